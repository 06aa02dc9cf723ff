/*
 * Converts SearchEngine objects to and from JSON objects through Moshi. fromJson matches each key
 * against a fixed name list, keeps what it reads in local holders, then starts from a
 * default-constructed SearchEngine and overwrites only the fields the JSON supplied, so missing
 * keys keep the constructor defaults. toJson writes every field under the same thirteen names in a
 * fixed order. The per-type delegate adapters are looked up once in the constructor and shared by
 * both directions.
 */
package com.evrorio.gesture_evo.search.config

import com.evrorio.gesture_evo.gesture.config.IconType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchEngineJsonAdapter(moshi: Moshi) : JsonAdapter<SearchEngine>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * must follow this exact order; for example "iconType" is index 4 and "showInSearchEngineList"
     * is 12.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag", "name", "engineType", "icon",
        "iconType", "textIcon", "searchLink", "externJumpLink", "externJumpPackage", "targetPackage",
        "targetActivity", "autoInputEnter", "showInSearchEngineList")

    /**
     * Used for tag only; a JSON null for tag makes fromJson throw instead of storing it.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "tag")

    /**
     * One String adapter serves every optional string field; "name" is only the label handed to
     * Moshi, and JSON null values pass through it and are stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val engineTypeAdapter: JsonAdapter<EngineType> =
        moshi.adapter(EngineType::class.java, emptySet(), "engineType")

    private val iconTypeAdapter: JsonAdapter<IconType> =
        moshi.adapter(IconType::class.java, emptySet(), "iconType")

    /**
     * Primitive boolean delegate shared by both flag fields; a JSON null for either flag is
     * rejected in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "autoInputEnter")

    /**
     * Returns a fixed label naming the adapted type, independent of any instance state.
     */
    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(").append("SearchEngine").append(')')
        }
    }

    /**
     * Throws JsonDataException through Util.unexpectedNull when tag, engineType, iconType or
     * either flag is explicitly null; unknown keys are tolerated.
     */
    override fun fromJson(reader: JsonReader): SearchEngine {
        reader.beginObject()

        // For the non-null fields, null here means the key was not seen, which later decides
        // whether the constructor default is kept.
        var tag: String? = null
        var name: String? = null
        var engineType: EngineType? = null
        var icon: String? = null
        var iconType: IconType? = null
        var textIcon: String? = null
        var searchLink: String? = null
        var externJumpLink: String? = null
        var externJumpPackage: String? = null
        var targetPackage: String? = null
        var targetActivity: String? = null
        var autoInputEnter: Boolean? = null
        var showInSearchEngineList: Boolean? = null

        // Optional string fields cannot use null to mean absent, because an explicit JSON null is
        // a real value; these flags record that the key appeared. Example: {"name":null} sets
        // _set_name to 1 and later clears result.name, while omitting "name" leaves the default.
        var _set_name = 0
        var _set_icon = 0
        var _set_textIcon = 0
        var _set_searchLink = 0
        var _set_externJumpLink = 0
        var _set_externJumpPackage = 0
        var _set_targetPackage = 0
        var _set_targetActivity = 0

        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value overwrites the earlier
            // one in the local holder.
            when (reader.selectName(options)) {
                0 -> {
                    val v = stringAdapter.fromJson(reader)
                    if (v == null) throw Util.unexpectedNull("tag", "tag", reader)
                    tag = v
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    _set_name = 1
                }
                2 -> {
                    val v = engineTypeAdapter.fromJson(reader)
                    if (v == null) throw Util.unexpectedNull("engineType", "engineType", reader)
                    engineType = v
                }
                3 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    _set_icon = 1
                }
                4 -> {
                    val v = iconTypeAdapter.fromJson(reader)
                    if (v == null) throw Util.unexpectedNull("iconType", "iconType", reader)
                    iconType = v
                }
                5 -> {
                    textIcon = nullableStringAdapter.fromJson(reader)
                    _set_textIcon = 1
                }
                6 -> {
                    searchLink = nullableStringAdapter.fromJson(reader)
                    _set_searchLink = 1
                }
                7 -> {
                    externJumpLink = nullableStringAdapter.fromJson(reader)
                    _set_externJumpLink = 1
                }
                8 -> {
                    externJumpPackage = nullableStringAdapter.fromJson(reader)
                    _set_externJumpPackage = 1
                }
                9 -> {
                    targetPackage = nullableStringAdapter.fromJson(reader)
                    _set_targetPackage = 1
                }
                10 -> {
                    targetActivity = nullableStringAdapter.fromJson(reader)
                    _set_targetActivity = 1
                }
                11 -> {
                    val v = booleanAdapter.fromJson(reader)
                    if (v == null) throw Util.unexpectedNull("autoInputEnter", "autoInputEnter", reader)
                    autoInputEnter = v
                }
                12 -> {
                    val v = booleanAdapter.fromJson(reader)
                    if (v == null) throw Util.unexpectedNull("showInSearchEngineList", "showInSearchEngineList", reader)
                    showInSearchEngineList = v
                }
                -1 -> {
                    // Keys outside the options list are consumed with their values and ignored, so
                    // extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Fails if the object is not properly closed; the loop has already consumed every name and
        // value.
        reader.endObject()

        // Defaults come from the no-argument constructor of SearchEngine; only values actually
        // read replace them.
        val result = SearchEngine()
        // The Elvis keeps the constructor default when the key was missing; an explicit null never
        // reaches here because it already threw.
        result.tag = tag ?: result.tag
        if (_set_name == 1) result.name = name
        result.engineType = engineType ?: result.engineType
        if (_set_icon == 1) result.icon = icon
        result.iconType = iconType ?: result.iconType
        if (_set_textIcon == 1) result.textIcon = textIcon
        if (_set_searchLink == 1) result.searchLink = searchLink
        if (_set_externJumpLink == 1) result.externJumpLink = externJumpLink
        if (_set_externJumpPackage == 1) result.externJumpPackage = externJumpPackage
        if (_set_targetPackage == 1) result.targetPackage = targetPackage
        if (_set_targetActivity == 1) result.targetActivity = targetActivity
        result.autoInputEnter = autoInputEnter ?: result.autoInputEnter
        result.showInSearchEngineList = showInSearchEngineList ?: result.showInSearchEngineList
        return result
    }

    /**
     * Only non-null values are accepted; callers that must write null use the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: SearchEngine?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written in the same order as options; a null optional field becomes JSON null,
        // or is dropped with its name when the writer does not serialize nulls.
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("engineType")
        engineTypeAdapter.toJson(writer, value_.engineType)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("iconType")
        iconTypeAdapter.toJson(writer, value_.iconType)
        writer.name("textIcon")
        nullableStringAdapter.toJson(writer, value_.textIcon)
        writer.name("searchLink")
        nullableStringAdapter.toJson(writer, value_.searchLink)
        writer.name("externJumpLink")
        nullableStringAdapter.toJson(writer, value_.externJumpLink)
        writer.name("externJumpPackage")
        nullableStringAdapter.toJson(writer, value_.externJumpPackage)
        writer.name("targetPackage")
        nullableStringAdapter.toJson(writer, value_.targetPackage)
        writer.name("targetActivity")
        nullableStringAdapter.toJson(writer, value_.targetActivity)
        writer.name("autoInputEnter")
        booleanAdapter.toJson(writer, value_.autoInputEnter)
        writer.name("showInSearchEngineList")
        booleanAdapter.toJson(writer, value_.showInSearchEngineList)
        writer.endObject()
    }
}
