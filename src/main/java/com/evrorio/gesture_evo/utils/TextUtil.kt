/*
 * Scores how alike two strings are by their words. Each text is lowercased, split on whitespace
 * runs and counted into a word-to-count map. The cosine of the two count vectors is then returned,
 * ranging from 0 when no word is shared to 1 when the counts are proportional.
 */
package com.evrorio.gesture_evo.utils

import kotlin.math.sqrt

object TextUtil {
    /**
     * 计算两个字符串的相似度（基于余弦相似度）
     *
     * @param text1 第一个字符串
     * @param text2 第二个字符串
     * @return 相似度（0-1之间，值越大表示越相似）
     */
    fun calculateSimilarity(text1: String, text2: String): Double {
        // 将字符串转换为词频向量
        val vector1 = createVector(text1)
        val vector2 = createVector(text2)

        // 计算余弦相似度
        return calculateCosineSimilarity(vector1, vector2)
    }

    /**
     * 创建字符串的词频向量
     *
     * @param text 输入字符串
     * @return 包含词语和对应频率的映射
     */
    fun createVector(text: String): Map<String, Int> {
        val frequencyMap = mutableMapOf<String, Int>()
        // An empty or all-whitespace text yields a single "" entry, so a vector built here is never
        // empty.
        text.lowercase().trim().split("\\s+".toRegex()).forEach { word ->
            frequencyMap[word] = frequencyMap.getOrDefault(word, 0) + 1
        }
        return frequencyMap
    }

    /**
     * 计算两个向量的余弦相似度
     *
     * @param vector1 第一个向量
     * @param vector2 第二个向量
     * @return 余弦相似度值
     */
    fun calculateCosineSimilarity(vector1: Map<String, Int>, vector2: Map<String, Int>): Double {
        // 获取两个向量共有的词语
        val allWords = vector1.keys.intersect(vector2.keys)

        // 计算点积
        val dotProduct = allWords.sumOf { word ->
            (vector1[word] ?: 0) * (vector2[word] ?: 0)
        }.toDouble()

        // 计算各自的模长
        val magnitude1 = sqrt(vector1.values.sumOf { it * it }.toDouble())
        val magnitude2 = sqrt(vector2.values.sumOf { it * it }.toDouble())

        // 返回余弦相似度
        return dotProduct / (magnitude1 * magnitude2)
    }
}
