/*
 * Reads and writes ActionItemsTag as a JSON object with keys tag and name, following the same
 * pattern as ActionConfigJsonAdapter. Keys are matched by index against the options table and
 * unknown keys are skipped. An explicit JSON null for either key throws, and missing keys leave
 * the empty-string defaults.
 */
package com.evrorio.gesture_evo.gesture.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActionItemsTagJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActionItemsTag>() {
    /**
     * Index 0 is tag and 1 is name; the when in fromJson relies on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("tag", "name")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "tag")

    override fun fromJson(reader: JsonReader): ActionItemsTag {
        var tag: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tag = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tag", "tag", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"name":"Back"} leaves tag as the empty string and sets name to Back.
        return ActionItemsTag().apply {
            tag?.let { this.tag = it }
            name?.let { this.name = it }
        }
    }

    override fun toJson(writer: JsonWriter, value_: ActionItemsTag?) {
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Both keys are always written, tag first, even when their values are empty strings.
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(" + "ActionItemsTag" + ")"
}
