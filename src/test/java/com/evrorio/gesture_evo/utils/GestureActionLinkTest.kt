package com.evrorio.gesture_evo.utils

import com.evrorio.gesture_evo.gesture.config.GestureActionType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GestureActionLinkTest {
    @Test
    fun buildThenParseGivesTheSameAction() {
        val link = GestureActionLink(GestureActionType.OPEN_APP, isFreeform = true, userId = 10).apply {
            addParams("pkg", "com.tencent.mm")
            addParams("uri", "https://a.b/?q=1&r=2")
        }
        // The uri parameter holds reserved characters, so the expected text shows it
        // percent-encoded and parsing must decode it back.
        val text = link.buildLink()
        // Building twice must give the same text, so buildLink must not change the link.
        assertEquals(text, link.buildLink())
        assertEquals("gesture-evo://action/OPEN_APP?pkg=com.tencent.mm&uri=https%3A%2F%2Fa.b%2F%3Fq%3D1%26r%3D2" +
            "&freeform=true&newWindow=false&timeout=false&userId=10", text)

        val parsed = GestureActionLink().parseLink(text)
        assertEquals(link, parsed)
        assertEquals("com.tencent.mm", parsed.getPkg())
        // isDualOpen reads true for this link, which was built with userId 10.
        assertEquals(true, parsed.isDualOpen())
    }

    @Test
    fun unknownTypeParsesToNoneAndEmptyLinkChangesNothing() {
        // The lower-case "open_app" does not match OPEN_APP and parses to NONE.
        assertEquals(GestureActionType.NONE, GestureActionLink().parseLink("gesture-evo://action/open_app").actionType)
        val link = GestureActionLink(GestureActionType.SEARCH)
        // Empty text leaves the link's existing SEARCH type in place.
        assertEquals(GestureActionType.SEARCH, link.parseLink("").actionType)
    }
}
