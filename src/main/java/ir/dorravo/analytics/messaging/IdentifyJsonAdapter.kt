/*
 * Reads and writes Identify objects as JSON objects with six fields: identity, plus five
 * properties that are set after construction. fromJson matches each key by its position in
 * options. It builds the object through either the primary or the defaults constructor, depending
 * on whether identity appeared, and then overlays the other parsed fields. toJson writes every
 * field in a fixed order and rejects a null value.
 */
package ir.dorravo.analytics.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.core.Duration
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

@Suppress("UNCHECKED_CAST")
class IdentifyJsonAdapter(moshi: Moshi) : JsonAdapter<Identify>() {
    /**
     * The index of each name here is its case number in the when inside fromJson, so reordering
     * these names means moving the cases too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "identity",
        "event",
        "id",
        "signature",
        "time",
        "type"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "identity")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "event")

    private val timeAdapter: JsonAdapter<Duration> =
        moshi.adapter(Duration::class.java, emptySet(), "time")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter")
        append('(')
        append("Identify")
        append(')')
    }

    /**
     * Cached after the first reflective lookup; Volatile makes a constructor stored by one thread
     * visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<Identify>? = null

    override fun fromJson(reader: JsonReader): Identify {
        var identity: String? = null
        var event: String? = null
        var id: String? = null
        var signature: String? = null
        var isNullSignature = false
        var time: Duration? = null
        var type: String? = null
        // Bit 0 set means identity takes its default value; -1 keeps that bit set and -2 clears
        // it.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    // Unknown keys are dropped without failing, and a repeated known key simply
                    // overwrites the earlier value.
                    continue
                }
                0 -> {
                    identity = nullableStringAdapter.fromJson(reader)
                    mask = -2
                }
                // A JSON null for event, id, time or type throws instead of keeping the default.
                1 -> event = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("event", "event", reader)
                2 -> id = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                3 -> {
                    signature = nullableStringAdapter.fromJson(reader)
                    // Set even when the JSON value is null, so an explicit null signature still
                    // replaces the default below.
                    isNullSignature = true
                }
                4 -> time = timeAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("time", "time", reader)
                5 -> type = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("type", "type", reader)
            }
        }
        reader.endObject()
        // For example, input without an identity key leaves mask at -1, so the defaults
        // constructor receives -1 and applies the default for identity.
        val identifyInstance: Identify = if (mask == -2) {
            Identify(identity)
        } else {
            val localConstructor: Constructor<Identify>? = constructorRef
            if (localConstructor == null) {
                val constructor = Identify::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
                constructor
            } else {
                localConstructor
            }.newInstance(identity, mask, null)
        }
        // Keys absent from the input leave the constructor's values in place, and keys that are
        // present override them.
        identifyInstance.let {
            it.event = event ?: it.event
            it.id = id ?: it.id
            it.signature = if (isNullSignature) signature else it.signature
            it.time = time ?: it.time
            it.type = type ?: it.type
        }
        return identifyInstance
    }

    override fun toJson(writer: JsonWriter, value: Identify?) {
        if (value == null) {
            // Callers that may pass null must wrap this adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identity")
        nullableStringAdapter.toJson(writer, value.identity)
        writer.name("event")
        stringAdapter.toJson(writer, value.event)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("signature")
        nullableStringAdapter.toJson(writer, value.signature)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
