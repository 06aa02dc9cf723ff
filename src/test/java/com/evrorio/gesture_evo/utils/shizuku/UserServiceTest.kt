/*
 * Checks that UserService.execute returns a command's exit code, standard error and standard
 * output. The 200,000-byte output is larger than a typical pipe buffer, so the test finishes
 * within its 20-second timeout only if the output is drained while the process is still running.
 */
package com.evrorio.gesture_evo.utils.shizuku

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserServiceTest {
    @Test(timeout = 20_000)
    fun executeReturnsExitCodeErrorAndOutputBeyondAPipeBuffer() {
        val result = UserService().execute(
            listOf("sh", "-c", "head -c 200000 /dev/zero | tr '\\0' a; echo oops >&2; exit 3"), null, null
        )
        assertEquals(3, result.exitCode)
        assertEquals("oops\n", result.error)
        assertEquals(200000, result.output!!.length)
    }
}
