/*
 * Converts FreeTriggerConfig objects to and from a JSON object with Moshi, one key per property.
 * The constructor asks the Moshi instance for one adapter per value type, and each adapter is
 * reused by every property of that type, both when reading and when writing. Reading collects each
 * recognised key into a local holder, then builds a fresh FreeTriggerConfig and overwrites only
 * the properties that were present. Writing always emits all fifteen keys, in the same order as
 * the options table. The adapter keeps no mutable state between calls.
 */
package com.evrorio.gesture_evo.gesture.config

import com.evrorio.gesture_evo.gesture.ui.GestureType
import com.evrorio.gesture_evo.settings.ui.GestureAngleStorge
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class FreeTriggerConfigJsonAdapter(moshi: Moshi) : JsonAdapter<FreeTriggerConfig>() {
    /**
     * Key names in the order selectName indexes them: position 0 is tag and position 14 is
     * gestureAngleMap. The when branches in fromJson depend on this order, so inserting or
     * reordering a name shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag", "name", "state",
            "xRelativeValue", "yRelativeValue", "width", "height", "gravity", "enable", "blackList",
            "whiteList", "actionMap", "quadrantValue", "gestureActionList", "gestureAngleMap")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "tag")

    /**
     * Shared by state, width, height, gravity and quadrantValue. The last argument is only the
     * property name Moshi reports in its diagnostics; it does not bind the adapter to state.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "state")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java,
            emptySet(), "xRelativeValue")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "enable")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "blackList")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter<Map<String, String>>(Types.newParameterizedType(MutableMap::class.java,
            String::class.java, String::class.java), emptySet(), "actionMap")

    /**
     * The only adapter whose result may be null on purpose, because gestureActionList is the only
     * property that accepts JSON null.
     */
    private val nullableListOfGestureActionItemAdapter: JsonAdapter<List<GestureActionItem>?> =
            moshi.adapter<List<GestureActionItem>?>(Types.newParameterizedType(List::class.java,
            GestureActionItem::class.java), emptySet(), "gestureActionList")

    private val mapOfGestureTypeGestureAngleStorgeAdapter:
            JsonAdapter<Map<GestureType, GestureAngleStorge>> =
            moshi.adapter<Map<GestureType, GestureAngleStorge>>(Types.newParameterizedType(MutableMap::class.java,
            GestureType::class.java, GestureAngleStorge::class.java), emptySet(), "gestureAngleMap")

    /**
     * Returns a fixed label naming the adapter and FreeTriggerConfig. The capacity of 39 equals
     * the label's length (21 + 17 + 1), so the builder never grows.
     */
    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("FreeTriggerConfig").append(')') }


    /**
     * Every holder starts as null, which means the key has not been seen. After the whole object
     * is consumed, the holders that were filled replace the matching defaults on a new instance.
     */
    public override fun fromJson(reader: JsonReader): FreeTriggerConfig {
        var tagInternal: String? = null
        var nameInternal: String? = null
        var stateInternal: Int? = null
        var xRelativeValueInternal: Float? = null
        var yRelativeValueInternal: Float? = null
        var widthInternal: Int? = null
        var heightInternal: Int? = null
        var gravityInternal: Int? = null
        var enableInternal: Boolean? = null
        var blackListInternal: List<String>? = null
        var whiteListInternal: List<String>? = null
        var actionMapInternal: Map<String, String>? = null
        var quadrantValueInternal: Int? = null
        var gestureActionListInternal: List<GestureActionItem>? = null
        // Needed because a null holder cannot tell an absent key from an explicit null. Without
        // this flag, {"gestureActionList":null} would keep the default list instead of clearing
        // it.
        var gestureActionListSet = false
        var gestureAngleMapInternal: Map<GestureType, GestureAngleStorge>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching options entry, or -1 for any other key.
            // If a key is repeated in the input, it is read again and the last value wins.
            when (reader.selectName(options)) {
                // A JSON null for a non-nullable property throws through Util.unexpectedNull
                // instead of falling back to the default. Only a missing key yields the default.
                0 -> tagInternal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "tag",
                    "tag",
                    reader
                )
                1 -> nameInternal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )
                2 -> stateInternal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "state",
                    "state",
                    reader
                )
                3 -> xRelativeValueInternal = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("xRelativeValue", "xRelativeValue", reader)
                4 -> yRelativeValueInternal = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("yRelativeValue", "yRelativeValue", reader)
                5 -> widthInternal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "width",
                    "width",
                    reader
                )
                6 -> heightInternal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "height",
                    "height",
                    reader
                )
                7 -> gravityInternal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "gravity",
                    "gravity",
                    reader
                )
                8 -> enableInternal = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "enable",
                    "enable",
                    reader
                )
                9 -> blackListInternal = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("blackList", "blackList", reader)
                10 ->
                        whiteListInternal = listOfStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                        "whiteList",
                        "whiteList",
                        reader
                    )
                11 ->
                        actionMapInternal = mapOfStringStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                        "actionMap",
                        "actionMap",
                        reader
                    )
                12 ->
                        quadrantValueInternal = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                        "quadrantValue",
                        "quadrantValue",
                        reader
                    )
                13 -> {
                    gestureActionListInternal = nullableListOfGestureActionItemAdapter.fromJson(reader)
                    gestureActionListSet = true
                }
                14 ->
                        gestureAngleMapInternal = mapOfGestureTypeGestureAngleStorgeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gestureAngleMap", "gestureAngleMap",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well, including nested objects or arrays;
                    // otherwise the next hasNext or selectName call would meet a value where it
                    // expects a key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace after the last key, leaving the reader past this object for
        // the caller.
        reader.endObject()
        // Starts from the defaults of the no-argument constructor. For example,
        // {"name":"a","width":5} gives a config with name "a", width 5, and every other property
        // as FreeTriggerConfig() sets it.
        return FreeTriggerConfig().also {
            it.tag = tagInternal ?: it.tag
            it.name = nameInternal ?: it.name
            it.state = stateInternal ?: it.state
            it.xRelativeValue = xRelativeValueInternal ?: it.xRelativeValue
            it.yRelativeValue = yRelativeValueInternal ?: it.yRelativeValue
            it.width = widthInternal ?: it.width
            it.height = heightInternal ?: it.height
            it.gravity = gravityInternal ?: it.gravity
            it.enable = enableInternal ?: it.enable
            it.blackList = blackListInternal ?: it.blackList
            it.whiteList = whiteListInternal ?: it.whiteList
            it.actionMap = actionMapInternal ?: it.actionMap
            it.quadrantValue = quadrantValueInternal ?: it.quadrantValue
            // Assigned even when the value read was null, so an explicit null clears the list
            // while an absent key keeps the constructor default.
            if (gestureActionListSet) {
                it.gestureActionList = gestureActionListInternal
            }
            it.gestureAngleMap = gestureAngleMapInternal ?: it.gestureAngleMap
        }
    }

    /**
     * Writes every property unconditionally. A config read from partial JSON therefore comes back
     * out with all fifteen keys, its defaults filled in.
     */
    public override fun toJson(writer: JsonWriter, value_: FreeTriggerConfig?) {
        // A null config is rejected here. Callers that need to write a nullable config must wrap
        // this adapter with nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("state")
        intAdapter.toJson(writer, value_.state)
        writer.name("xRelativeValue")
        floatAdapter.toJson(writer, value_.xRelativeValue)
        writer.name("yRelativeValue")
        floatAdapter.toJson(writer, value_.yRelativeValue)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("gravity")
        intAdapter.toJson(writer, value_.gravity)
        writer.name("enable")
        booleanAdapter.toJson(writer, value_.enable)
        writer.name("blackList")
        listOfStringAdapter.toJson(writer, value_.blackList)
        writer.name("whiteList")
        listOfStringAdapter.toJson(writer, value_.whiteList)
        writer.name("actionMap")
        mapOfStringStringAdapter.toJson(writer, value_.actionMap)
        writer.name("quadrantValue")
        intAdapter.toJson(writer, value_.quadrantValue)
        writer.name("gestureActionList")
        nullableListOfGestureActionItemAdapter.toJson(writer, value_.gestureActionList)
        writer.name("gestureAngleMap")
        // Ends with gestureAngleMap, so the written key order matches the options table. Output
        // from this method can therefore be read back by fromJson key for key.
        mapOfGestureTypeGestureAngleStorgeAdapter.toJson(writer, value_.gestureAngleMap)
        writer.endObject()
    }
}
