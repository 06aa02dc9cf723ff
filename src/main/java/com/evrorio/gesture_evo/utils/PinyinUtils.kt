/*
 * Search keys of a name through pinyin4j: each Chinese character becomes its first reading in
 * lowercase without tones (ü as v), and any other character is kept, lowercased.
 */
package com.evrorio.gesture_evo.utils

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

object PinyinUtils {
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    private fun pinyin(c: Char): String? = PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull()

    // Full pinyin: "微信" gives "weixin"
    fun getPinyinParse(s: String): String = buildString { s.forEach { append(pinyin(it) ?: it.lowercaseChar()) } }

    // Initials: "微信" gives "wx"
    fun getPinyinFP(s: String): String = buildString { s.forEach { append(pinyin(it)?.first() ?: it.lowercaseChar()) } }
}
