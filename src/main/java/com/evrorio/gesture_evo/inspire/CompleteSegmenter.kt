/*
 * Splits text into the pieces between consecutive ICU word boundaries for the Chinese locale,
 * keeping spaces and punctuation as pieces of their own.
 */
package com.evrorio.gesture_evo.inspire

import android.icu.text.BreakIterator

import java.util.Locale

class CompleteSegmenter {
    /**
     * Each segment call resets this shared iterator's text, so calls on one instance must not
     * overlap.
     */
    private val iterator: BreakIterator = BreakIterator.getWordInstance(Locale.CHINA)

    fun segment(text: String): List<String> {
        val words = mutableListOf<String>()
        try {
            iterator.setText(text)
            var start = iterator.first()
            // For empty input the first next returns DONE, giving an empty list.
            var end = iterator.next()

            while (end != BreakIterator.DONE) {
                val word = text.substring(start, end)
                if (word.isNotEmpty()) {
                    words.add(word)
                }
                start = end
                end = iterator.next()
            }
        } catch (e: StringIndexOutOfBoundsException) {
            // Keep the words collected so far
        }

        return words
    }
}
