/*
 * Runs WebDAVManager against a WebDavTestServer on the loopback address. The first test covers
 * login, folder creation, and the upload, listing and download of a 70,000-byte file; the second
 * covers the failures for a missing folder and a wrong password. Each test opens its own server in
 * use, so the server is stopped even when an assert fails.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebDAVManagerTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun backupIsUploadedListedAndDownloadedByteForByte() = runBlocking {
        WebDavTestServer("evo", "secret").use { server ->
            val manager = WebDAVManager(app)
            manager.login(server.url, "evo", "secret")
            assertTrue(manager.createDirectory("GestureEvoBackups").isSuccess)
            // A seeded Random gives the same bytes on every run, so a byte-for-byte comparison is
            // reproducible.
            val backup = File(app.cacheDir, "backup.zip").apply { writeBytes(Random(7).nextBytes(70_000)) }
            assertTrue(manager.uploadFile(backup, "GestureEvoBackups/backup_1.zip").isSuccess)

            val listed = manager.listFiles("GestureEvoBackups").getOrThrow()
            // A depth-1 listing returns the folder itself first, then its child file.
            assertEquals(listOf("GestureEvoBackups" to true, "backup_1.zip" to false), listed.map { it.name to it.isDirectory })
            // This time must equal the fixed last-modified header the server sends for every
            // entry, so the manager has to parse that header.
            assertEquals(1704096000000L, listed[1].modified?.time)

            val restored = File(app.cacheDir, "restored.zip")
            assertTrue(manager.downloadFile("GestureEvoBackups/backup_1.zip", restored).isSuccess)
            assertArrayEquals(backup.readBytes(), restored.readBytes())
        }
    }

    @Test
    fun missingFolderAndWrongPasswordFail() = runBlocking {
        WebDavTestServer("evo", "secret").use { server ->
            val manager = WebDAVManager(app)
            manager.login(server.url, "evo", "secret")
            // The backup screen creates the folder when listing fails with "not found".
            val missing = manager.listFiles("GestureEvoBackups").exceptionOrNull()
            // The server answers 404 for the missing folder, and the error message must say "not
            // found".
            assertTrue("$missing", missing?.message?.contains("not found", ignoreCase = true) == true)
            assertEquals(false, manager.fileExists("GestureEvoBackups").getOrThrow())
            assertTrue(manager.createDirectory("GestureEvoBackups").isSuccess)
            // The test requires a second create to succeed, even though the server answers 405
            // once the folder exists.
            assertTrue(manager.createDirectory("GestureEvoBackups").isSuccess)

            manager.login(server.url, "evo", "wrong")
            // With the wrong password every request gets 401, which fileExists must report as a
            // failure, not as false.
            assertTrue(manager.fileExists("GestureEvoBackups").isFailure)
        }
    }
}
