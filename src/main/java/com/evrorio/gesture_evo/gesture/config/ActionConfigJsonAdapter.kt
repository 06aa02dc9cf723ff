/*
 * Reads and writes ActionConfig as a JSON object with nine named keys, and Moshi locates this
 * class by name for the @JsonClass type. fromJson matches each key against the options table and
 * collects present values in nullable locals. It then copies only those values onto a
 * default-constructed instance, so absent keys keep the class defaults. toJson always writes all
 * nine keys in the same order. The string, float and boolean delegate adapters are fetched once at
 * construction and shared by all calls.
 */
package com.evrorio.gesture_evo.gesture.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActionConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActionConfig>() {

    /**
     * selectName returns the position of a key in this list, so the when branches in fromJson
     * depend on this exact order; inserting a key in the middle shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "tag",
            "itemDiameter",
            "initRadius",
            "itemWarpOffset",
            "iconPadding",
            "iconCornerRadius",
            "actionOffsetX",
            "actionOffsetY",
            "subActionFollowConfig"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "tag")

    /**
     * A single Float adapter serves all seven Float fields, not just itemDiameter.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "itemDiameter")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "subActionFollowConfig")

    override fun fromJson(reader: JsonReader): ActionConfig {

        // null here means the key was not seen; a key present with an explicit JSON null never
        // reaches these locals because unexpectedNull throws.
        var tag: String? = null
        var itemDiameter: Float? = null
        var initRadius: Float? = null
        var itemWarpOffset: Float? = null
        var iconPadding: Float? = null
        var iconCornerRadius: Float? = null
        var actionOffsetX: Float? = null
        var actionOffsetY: Float? = null
        var subActionFollowConfig: Boolean? = null

        reader.beginObject()

        while (reader.hasNext()) {

            // A repeated key simply overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {

                0 -> tag = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tag", "tag", reader)

                1 -> itemDiameter = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("itemDiameter", "itemDiameter", reader)

                2 -> initRadius = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("initRadius", "initRadius", reader)

                3 -> itemWarpOffset = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("itemWarpOffset", "itemWarpOffset", reader)

                4 -> iconPadding = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("iconPadding", "iconPadding", reader)

                5 -> iconCornerRadius = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("iconCornerRadius", "iconCornerRadius", reader)

                6 -> actionOffsetX = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("actionOffsetX", "actionOffsetX", reader)

                7 -> actionOffsetY = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("actionOffsetY", "actionOffsetY", reader)

                8 -> subActionFollowConfig = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "subActionFollowConfig",
                        "subActionFollowConfig",
                        reader
                    )

                -1 -> {
                    // Unknown keys give -1; both the name and its whole value, nested or not, are
                    // skipped so the reader stays positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Example: {"tag":"A","extra":[1],"initRadius":200} gives tag A and initRadius 200, skips
        // extra, and leaves the other seven fields at the values ActionConfig's constructor set.
        val instance = ActionConfig()

        tag?.let { instance.tag = it }
        itemDiameter?.let { instance.itemDiameter = it }
        initRadius?.let { instance.initRadius = it }
        itemWarpOffset?.let { instance.itemWarpOffset = it }
        iconPadding?.let { instance.iconPadding = it }
        iconCornerRadius?.let { instance.iconCornerRadius = it }
        actionOffsetX?.let { instance.actionOffsetX = it }
        actionOffsetY?.let { instance.actionOffsetY = it }
        subActionFollowConfig?.let { instance.subActionFollowConfig = it }

        return instance
    }

    override fun toJson(writer: JsonWriter, value_: ActionConfig?) {

        // Only non-null values are accepted; writing a nullable ActionConfig needs this adapter
        // wrapped with nullSafe(), as the message says.
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)

        writer.name("itemDiameter")
        floatAdapter.toJson(writer, value_.itemDiameter)

        writer.name("initRadius")
        floatAdapter.toJson(writer, value_.initRadius)

        writer.name("itemWarpOffset")
        floatAdapter.toJson(writer, value_.itemWarpOffset)

        writer.name("iconPadding")
        floatAdapter.toJson(writer, value_.iconPadding)

        writer.name("iconCornerRadius")
        floatAdapter.toJson(writer, value_.iconCornerRadius)

        writer.name("actionOffsetX")
        floatAdapter.toJson(writer, value_.actionOffsetX)

        writer.name("actionOffsetY")
        floatAdapter.toJson(writer, value_.actionOffsetY)

        writer.name("subActionFollowConfig")
        booleanAdapter.toJson(writer, value_.subActionFollowConfig)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 34 equals the length of the result, GeneratedJsonAdapter(ActionConfig): 20
        // + 1 + 12 + 1 characters.
        return buildString(34) {
            append("GeneratedJsonAdapter")
            append('(')
            append("ActionConfig")
            append(')')
        }
    }
}
