/*
 * Converts GestureActionItem to and from JSON objects with Moshi. fromJson walks the object's
 * keys, matches each against options by index, and keeps every value in a local variable, with a
 * flag for the nullable ones. It then copies only the keys that were present onto a fresh
 * GestureActionItem, so absent keys keep that item's defaults. toJson writes the seven keys in a
 * fixed order. Both directions share the three delegate adapters, which are built once from the
 * Moshi instance passed in.
 */
package com.evrorio.gesture_evo.gesture.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GestureActionItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GestureActionItem>() {
    /**
     * selectName returns an index into this list, so the when branches 0 to 6 in fromJson must
     * follow this order; for example, "iconType" is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag", "name", "subActionListTag",
        "icon", "iconType", "firstStageLink", "secondStageLink")

    /**
     * Non-null delegate used only for tag; the field name is passed so Moshi can name it in error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "tag")

    /**
     * One delegate shared by all five nullable string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val iconTypeAdapter: JsonAdapter<IconType> = moshi.adapter<IconType>(IconType::class.java,
        emptySet(), "iconType")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("GestureActionItem").append(')')
    }

    override fun fromJson(reader: JsonReader): GestureActionItem {
        var tag: String? = null
        var name: String? = null
        // The flags separate an explicit JSON null from a missing key: {"name":null} sets
        // item.name to null, while {} leaves the default in place.
        var nameSet: Boolean = false
        var subActionListTag: String? = null
        var subActionListTagSet: Boolean = false
        var icon: String? = null
        var iconSet: Boolean = false
        var iconType: IconType? = null
        var firstStageLink: String? = null
        var firstStageLinkSet: Boolean = false
        var secondStageLink: String? = null
        var secondStageLinkSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tag = stringAdapter.fromJson(reader)
                    if (tag == null) {
                        // tag and iconType reject a JSON null outright, so their locals can be
                        // null only when the key was absent.
                        throw Util.unexpectedNull("tag", "tag", reader)
                    }
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameSet = true
                }
                2 -> {
                    subActionListTag = nullableStringAdapter.fromJson(reader)
                    subActionListTagSet = true
                }
                3 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    iconSet = true
                }
                4 -> {
                    iconType = iconTypeAdapter.fromJson(reader)
                    if (iconType == null) {
                        throw Util.unexpectedNull("iconType", "iconType", reader)
                    }
                }
                5 -> {
                    firstStageLink = nullableStringAdapter.fromJson(reader)
                    firstStageLinkSet = true
                }
                6 -> {
                    secondStageLink = nullableStringAdapter.fromJson(reader)
                    secondStageLinkSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields missing from the JSON keep the defaults of a fresh item.
        val item = GestureActionItem()
        // A null here can only mean a missing key, so the elvis keeps the default.
        item.tag = tag ?: item.tag
        if (nameSet) {
            item.name = name
        }
        if (subActionListTagSet) {
            item.subActionListTag = subActionListTag
        }
        if (iconSet) {
            item.icon = icon
        }
        item.iconType = iconType ?: item.iconType
        if (firstStageLinkSet) {
            item.firstStageLink = firstStageLink
        }
        if (secondStageLinkSet) {
            item.secondStageLink = secondStageLink
        }
        return item
    }

    override fun toJson(writer: JsonWriter,
                        value: GestureActionItem?) {
        if (value == null) {
            // A null item is refused; callers must wrap the adapter with nullSafe() to write
            // nulls.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)
        writer.name("name")
        // A null field is written with the null-safe delegate, so whether its key appears depends
        // on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("subActionListTag")
        nullableStringAdapter.toJson(writer, value.subActionListTag)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("iconType")
        iconTypeAdapter.toJson(writer, value.iconType)
        writer.name("firstStageLink")
        nullableStringAdapter.toJson(writer, value.firstStageLink)
        writer.name("secondStageLink")
        nullableStringAdapter.toJson(writer, value.secondStageLink)
        writer.endObject()
    }
}
