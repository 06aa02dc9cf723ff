/*
 * Reads and writes StoreDomainAPP as a JSON object with the keys pkg, domain and redirectLink.
 * Parsing collects each field into a local and tracks in a bit mask which defaultable parameter
 * was given. It then either calls the plain constructor or calls the default-argument constructor
 * through reflection, so a missing redirectLink becomes "". Writing always emits all three keys.
 */
package com.evrorio.gesture_evo.settings.ui

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("ClassName")
class StoreDomainAPPJsonAdapter(moshi: Moshi): JsonAdapter<StoreDomainAPP>() {

    /**
     * The order here fixes what selectName returns: 0 for pkg, 1 for domain and 2 for
     * redirectLink.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pkg","domain","redirectLink")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(),"pkg")
    /**
     * The reflective lookup is cached once and shared across threads.
     */
    @Volatile
    private var constructorRef: Constructor<StoreDomainAPP>? = null
    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("StoreDomainAPP").append(")")
        }
    }

    override fun fromJson(reader: JsonReader): StoreDomainAPP? {
        var pkg: String? = null
        var domain: String? = null
        var redirectLink: String? = null
        // All bits start set, meaning "use the default". Bit value 4 stands for redirectLink, the
        // third constructor parameter.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped. A repeated key simply overwrites the earlier
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is rejected here, while an absent key is reported after
                // the loop.
                0 -> pkg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pkg",
                    "pkg",reader)
                1 -> domain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain",
                    "domain",reader)
                2 -> {
                    redirectLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "redirectLink","redirectLink",reader)
                    // -5 is ~4, so this clears only the redirectLink bit.
                    mask1 = mask1 and -5
                }
                else -> Unit
            }
        }
        reader.endObject()
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        return if (mask1 == -5) {
            if (pkg == null) {
                throw Util.missingProperty("pkg","pkg",reader)
            }
            if (domain == null) {
                throw Util.missingProperty("domain","domain",reader)
            }
            // redirectLink is non-null here, because the bit is cleared only after it is assigned.
            StoreDomainAPP(pkg, domain, redirectLink!!)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // A Kotlin constructor with defaults also has a form taking an Int mask and a
                // marker argument. This looks that form up.
                localConstructor = StoreDomainAPP::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Here redirectLink is null, and the set mask bit makes the constructor substitute "".
            localConstructor.newInstance(
                pkg ?: throw Util.missingProperty("pkg","pkg",reader),
                domain ?: throw Util.missingProperty("domain","domain",reader),
                redirectLink,
                mask1,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: StoreDomainAPP?) {
        if (value_ == null) {
            // Nullable values must be handled by a nullSafe wrapper instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("pkg")
        stringAdapter.toJson(writer, value_.pkg)

        writer.name("domain")
        stringAdapter.toJson(writer, value_.domain)

        // redirectLink is written even when it is the empty default.
        writer.name("redirectLink")
        stringAdapter.toJson(writer, value_.redirectLink)

        writer.endObject()
    }

}
