/*
 * Crash screen that shows the text passed in the "msg" extra under the app's version name; its
 * button writes the shown text to a timestamped file in the shared Documents folder.
 */
package com.evrorio.gesture_evo.utils

import android.content.ContentValues
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evrorio.gesture_evo.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class CrashShowActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash)
        val message = findViewById<TextView>(R.id.msg)!!
        val msg = intent.getStringExtra("msg")
        // Null or empty text leaves the layout's own text in the msg view.
        if(!TextUtils.isEmpty(msg)){
            message.text = msg
        }
        findViewById<TextView>(R.id.version)!!.text = getVersionName()
        // 保存日志: writes the shown message to a file in Documents.
        findViewById<View>(R.id.backup)!!.setOnClickListener { saveMsg(message.text.toString()) }
    }

    private fun saveMsg(msg: String?) {
        // Before Android 10 the file is opened by its absolute path; from 10 on, a MediaStore row
        // is inserted and its stream is opened. Either branch yields null if the file can't be
        // opened.
        val out = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                .toString() + File.separator
            val fileName = path + "searchEVO-crash-" + System.currentTimeMillis() + ".log"
            try {
                FileOutputStream(fileName)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            }
        } else {
            val values = ContentValues()
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, "searchEVO-crash-${System.currentTimeMillis()}")
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "text/plain")
            values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS)
            //Android 获取外部存储目录文件操作对象
            val external = MediaStore.Files.getContentUri("external")
            val contentResolver = applicationContext.contentResolver
            //Uri 代表了要操作的数据
            val insertUri = contentResolver.insert(external, values)
            try {
                //获取输出流
                contentResolver.openOutputStream(insertUri!!)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            }
        }
        // Nothing is written when no stream was obtained. msg must be non-null; its bytes are
        // copied in 1024-byte chunks, and the stream is closed even when a write fails.
        out?.let {
            try {
                val inputStream = ByteArrayInputStream(msg!!.toByteArray())
                val buf = ByteArray(1024)
                var len: Int
                // read returns -1 once the byte array is used up, which ends the copy; len holds
                // each chunk's size.
                while (inputStream.read(buf).also { len = it } != -1) {
                    it.write(buf, 0, len)
                }
                it.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // 关闭输出流
                try {
                    it.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }


    private fun getVersionName(): String {
        return try {
            // A NameNotFoundException yields "None", and the trailing toString turns a null
            // versionName into the text "null".
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "None"
        }.toString()
    }
}
