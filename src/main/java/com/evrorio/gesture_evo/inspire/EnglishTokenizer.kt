/*
 * Re-tokenizes a list of segments so that each run of ASCII letters and digits becomes one token
 * and every other character becomes its own token; a run never joins across segment boundaries.
 */
package com.evrorio.gesture_evo.inspire

class EnglishTokenizer {
    fun tokenize(input: List<String>): List<String> {
        if (input.isEmpty()) return emptyList()

        val tokens = mutableListOf<String>()
        val currentWord = StringBuilder()

        // For example, ["ab c", "d"] gives ab, space, c, d: the space flushes ab, and the end of
        // the first segment flushes c.
        for (i in input.indices) {
            for (char in input[i]) {
                when {
                    isEnglishLetter(char) -> currentWord.append(char)
                    else -> {
                        if (currentWord.isNotEmpty()) {
                            tokens.add(currentWord.toString())
                            currentWord.clear()
                            tokens.add(char.toString())
                        } else {
                            tokens.add(char.toString())
                        }
                    }
                }
            }
            if (i < input.size - 1 && currentWord.isNotEmpty()) {
                tokens.add(currentWord.toString())
                currentWord.clear()
            }
        }

        if (currentWord.isNotEmpty()) {
            tokens.add(currentWord.toString())
        }

        return tokens
    }

    private fun isEnglishLetter(char: Char): Boolean {
        return (char in 'A'..'Z') || (char in 'a'..'z') || (char in '0'..'9')
    }
}
