/*
 * Stand-in for the on-device OCR engine PpOCR (its model and native library are not served by any
 * registry), written from its caller MlKitOcr: it hands the bitmap to Debian's tesseract
 * (tesseract-ocr with the chi_sim and eng data, run as a process) and gives one result per text
 * line, with the line's four corners (clockwise from top left) and its text.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import java.io.File
import java.io.IOException

class PpOCR {
    class OcrResultModel(val points: List<Point>, val label: String)
    class OcrResult(val outputRawResult: List<OcrResultModel>)

    private lateinit var workDir: File

    fun initModelSync(context: Context) {
        workDir = context.cacheDir
    }

    fun runSync(bitmap: Bitmap): Result<OcrResult> = runCatching {
        val image = File.createTempFile("ocr", ".png", workDir)
        try {
            image.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val command = ProcessBuilder("tesseract", image.path, "stdout", "-l", "chi_sim+eng", "tsv")
            // On a busy machine tesseract's OpenMP threads slow it down many times over (a second
            // became a minute here); one thread keeps it steady.
            command.environment()["OMP_THREAD_LIMIT"] = "1"
            val process = command.redirectError(ProcessBuilder.Redirect.DISCARD).start()
            val tsv = process.inputStream.bufferedReader().readLines()
            if (process.waitFor() != 0) throw IOException("tesseract exited with ${process.exitValue()}")
            // Columns: level page block paragraph line word left top width height confidence text.
            // Level 5 rows are words; the words of one line are joined into one result.
            val lines = tsv.drop(1).map { it.split('\t') }
                .filter { it.size == 12 && it[0] == "5" && it[11].isNotBlank() }
                .groupBy { it.subList(1, 5) }.values
            OcrResult(lines.map { words ->
                val left = words.minOf { it[6].toInt() }
                val top = words.minOf { it[7].toInt() }
                val right = words.maxOf { it[6].toInt() + it[8].toInt() }
                val bottom = words.maxOf { it[7].toInt() + it[9].toInt() }
                val text = words.joinToString(" ") { it[11] }.replace(Regex("(?<=\\p{IsHan}) (?=\\p{IsHan})"), "")
                OcrResultModel(listOf(Point(left, top), Point(right, top), Point(right, bottom), Point(left, bottom)), text)
            })
        } finally {
            image.delete()
        }
    }
}
