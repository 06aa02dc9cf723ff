/*
 * Loads a replacement icon bitmap for an app from an icon pack by matching the app's launch
 * component against the pack's appfilter XML. loadIcon resolves the launch intent to a component
 * string. getResourceName then walks the XML for a start tag whose first attribute equals that
 * string and takes its second attribute as a drawable name, which loadIcon decodes from the pack's
 * resources.
 */
package com.evrorio.gesture_evo.utils.icon

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.evrorio.gesture_evo.EvoApplication

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object IconPack {
    fun loadIcon(packageName: String, iconPackPkg: String = "None"): Bitmap? {
        return runCatching {
            val launchActivity =
                EvoApplication.application.packageManager.getLaunchIntentForPackage(packageName)
                    ?: return@runCatching null
            val componentString =
                launchActivity.resolveActivity(EvoApplication.application.packageManager)?.toString()
                    ?: return@runCatching null
            val packRes = EvoApplication.application.packageManager.getResourcesForApplication(iconPackPkg)
            val drawableName = getResourceName(packRes, iconPackPkg, componentString)
            if (drawableName != null)
                BitmapFactory.decodeResource(
                    packRes,
                    packRes.getIdentifier(drawableName, "drawable", iconPackPkg)
                )
            else null
        }.getOrNull()
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun getResourceName(
        res: Resources,
        packageName: String,
        componentName: String
    ): String? {
        val parser = res.getXml(res.getIdentifier("appfilter", "xml", packageName))
        try {
            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    // Attributes are checked by position, not by name, so the component must be the
                    // first attribute and the drawable name the second.
                    if (parser.eventType == XmlPullParser.START_TAG && parser.getAttributeValue(
                            0
                        ) == componentName
                    ) {
                        return parser.getAttributeValue(1)
                    }
                } catch (_: Throwable) { }
                parser.next()
            }
            return null
        } finally {
            parser.close()
        }
    }
}
