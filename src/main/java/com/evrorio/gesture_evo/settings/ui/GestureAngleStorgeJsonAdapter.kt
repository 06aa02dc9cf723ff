/*
 * Moshi adapter that reads and writes GestureAngleStorge as a JSON object with float fields "s"
 * and "e". fromJson walks the object's names and collects both fields, then builds the value.
 * toJson writes them back in the same order.
 */
package com.evrorio.gesture_evo.settings.ui

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GestureAngleStorgeJsonAdapter(moshi: Moshi) : JsonAdapter<GestureAngleStorge>() {
  private val options: JsonReader.Options = JsonReader.Options.of("s", "e")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "s")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GestureAngleStorge").append(')')
    }

  public override fun fromJson(reader: JsonReader): GestureAngleStorge {
    var s: Float? = null
    var e: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options, which is 0 for "s" and 1 for "e", or -1 for an
      // unknown name, whose name and value are skipped. If a key repeats, the last value wins.
      when (reader.selectName(options)) {
        // An explicit JSON null for either field throws instead of being stored.
        0 -> s = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("s", "s", reader)
        1 -> e = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("e", "e", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required, so an object that lacks either one throws a missing-property
    // error.
    return GestureAngleStorge(
        s = s ?: throw Util.missingProperty("s", "s", reader),
        e = e ?: throw Util.missingProperty("e", "e", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GestureAngleStorge?): Unit {
    if (value_ == null) {
      // A null value is rejected here, and writing nullable values needs nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("s")
    floatAdapter.toJson(writer, value_.s)
    writer.name("e")
    floatAdapter.toJson(writer, value_.e)
    writer.endObject()
  }
}
