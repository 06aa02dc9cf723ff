/*
 * Checks that ActivationManager does not report the professional edition when its licence server
 * can't be reached, with or without a stored code. Each test runs on Robolectric's application
 * after the @Before step calls StubServers.stop, so checkActivationStatus and activateDevice only
 * meet a failing network.
 */
package com.evrorio.gesture_evo.utils

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.EvoApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// backend.example does not resolve here, which stands for a licence server that can't be reached
@RunWith(RobolectricTestRunner::class)
class ActivationManagerTest {
    // the licence server can't be reached: no stand-in runs
    @Before
    fun noServer() = stubservers.StubServers.stop()

    private val app = ApplicationProvider.getApplicationContext<EvoApplication>()

    @Test
    fun withoutStoredCodeOrReachableServerTheEditionIsNotProfessional() = runBlocking {
        ActivationManager.checkActivationStatus(app)
        assertFalse(ActivationManager.isProfessionalEdition())

        getBootSettingsStore(app).edit {
            it[PreferencesKeys.stringKey("device_uuid")] = "uuid-1"
            it[PreferencesKeys.stringKey("activation_code")] = "c".repeat(50)
        }
        // Setting the flag to true first shows that checkActivationStatus clears it, rather than
        // the false result being left over from the first check.
        ActivationManager.isProfessionalEdition = true
        ActivationManager.checkActivationStatus(app)
        assertFalse(ActivationManager.isProfessionalEdition())
    }

    @Test
    fun activationThatCannotReachTheServerFailsAndStoresNothing() = runBlocking {
        // runCatching keeps the thrown error from ending the test, so the asserts below can check
        // that the failed activation left no code in the boot settings store and no local
        // activation.
        val result = runCatching { ActivationManager.activateDevice(app, "d".repeat(50)) }
        assertEquals(true, result.isFailure)
        assertFalse(ActivationManager.isProfessionalEdition())
        assertNull(getBootSettingsStore(app).data.first()[PreferencesKeys.stringKey("activation_code")])
        assertFalse(ActivationManager.validateLocalActivation(app))
    }
}
