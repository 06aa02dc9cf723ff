/*
 * Converts a lowercase full-keyboard letter string into the key characters that the double-key and
 * T9 layouts record, one output character per input character.
 */
@file:JvmName("KeyboardViewKt")

package com.evrorio.gesture_evo.quick.ui

/**
 * Each pair of adjacent QWERTY letters collapses to its first; unlisted letters such as l and m,
 * and any other character, pass through, so "shi" becomes "agu".
 */
fun fullKeyToDoubleKey(pinyin: String): String {
    val input = pinyin
    val inputList = mutableListOf<Char>()
    for (c in input) {
        inputList.add(
            when (c) {
                'q', 'w'  -> 'q'
                'e', 'r'  -> 'e'
                't', 'y'  -> 't'
                'u', 'i'  -> 'u'
                'o', 'p'  -> 'o'
                'a', 's'  -> 'a'
                'd', 'f'  -> 'd'
                'g', 'h'  -> 'g'
                'j', 'k'  -> 'j'
                'z', 'x'  -> 'z'
                'c', 'v'  -> 'c'
                'b', 'n'  -> 'b'
                else        -> c
            }
        )
    }
    return inputList.joinToString("")
}

/**
 * Maps letters to phone keypad digits; uppercase letters and other characters are kept, so "shi"
 * becomes "744".
 */
fun fullKeyToT9(pinyin: String): String {
    val input = pinyin
    val inputList = mutableListOf<Char>()
    for (c in input) {
        inputList.add(
            when (c) {
                'a', 'b', 'c' -> '2'
                'd', 'e', 'f' -> '3'
                'g', 'h', 'i' -> '4'
                'j', 'k', 'l' -> '5'
                'm', 'n', 'o' -> '6'
                'p', 'q', 'r', 's' -> '7'
                't', 'u', 'v' -> '8'
                'w', 'x', 'y', 'z' -> '9'
                else -> c
            }
        )
    }
    return inputList.joinToString("")
}
