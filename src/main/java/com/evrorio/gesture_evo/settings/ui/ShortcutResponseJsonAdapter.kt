/*
 * Converts ShortcutResponse objects to and from JSON with Moshi, treating all five fields as
 * non-null strings handled by one shared String adapter. fromJson matches each key against a fixed
 * option list and keeps values in local nullable slots. It builds the object only after the
 * closing brace, so key order does not matter. toJson writes the keys in a fixed order, using pkg
 * for packageName, and both directions reject null.
 */
package com.evrorio.gesture_evo.settings.ui

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShortcutResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ShortcutResponse>() {
    /**
     * Option indexes 0 to 4 follow this order and must stay aligned with the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "pkg", "uploadedBy", "scheme", "introduction")

    /**
     * Created once and shared by all five fields, since each is a plain String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ShortcutResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ShortcutResponse {
        var name: String? = null
        var packageName: String? = null
        var uploadedBy: String? = null
        var scheme: String? = null
        var introduction: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options; for example, {"id":1} has both its
            // name and its value skipped.
            when (reader.selectName(this.options)) {
                // A JSON null throws here, while an absent key is caught later as a missing
                // property.
                0 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)

                1 -> packageName = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("packageName", "pkg", reader)

                2 -> uploadedBy = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uploadedBy",
                        "uploadedBy", reader)

                3 -> scheme = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scheme",
                        "scheme", reader)

                4 -> introduction = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("introduction",
                        "introduction", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value, and any key never seen raises missingProperty with
        // both the Kotlin name and the JSON key.
        return ShortcutResponse(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                packageName = packageName ?: throw Util.missingProperty("packageName", "pkg", reader),
                uploadedBy = uploadedBy ?: throw Util.missingProperty("uploadedBy", "uploadedBy", reader),
                scheme = scheme ?: throw Util.missingProperty("scheme", "scheme", reader),
                introduction = introduction ?: throw Util.missingProperty("introduction", "introduction", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: ShortcutResponse?) {
        // The signature allows null, but null input is rejected here; wrapping the adapter with
        // nullSafe() handles null before this runs.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("pkg")
        this.stringAdapter.toJson(writer, value.packageName)
        writer.name("uploadedBy")
        this.stringAdapter.toJson(writer, value.uploadedBy)
        writer.name("scheme")
        this.stringAdapter.toJson(writer, value.scheme)
        writer.name("introduction")
        this.stringAdapter.toJson(writer, value.introduction)
        writer.endObject()
    }
}
