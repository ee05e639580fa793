package app.serialization

import com.apollographql.apollo3.api.Upload
import com.apollographql.apollo3.api.json.JsonNumber
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Wrapper around a JSON writer that forwards all calls to the wrapped writer, except that each
 * [Upload] value is replaced by [nullValue] and recorded in [values] under the path it was written at.
 */
internal class PathTrackingJsonWriter(private val wrappedWriter: JsonWriter) : JsonWriter {
    /**
     * Keyed by path, so a second value written at the same path replaces the first.
     */
    val values: MutableMap<String, Upload> = mutableMapOf()

    override fun value(value: Long): PathTrackingJsonWriter = apply { wrappedWriter.value(value) }

    override fun value(value: Upload): PathTrackingJsonWriter {
        // The path is read before nullValue runs, so it is where the replaced value would have gone.
        values[wrappedWriter.path] = value
        // nullValue is this class's own override and returns this wrapper, so chained calls keep
        // recording.
        return nullValue()
    }

    override fun value(value: JsonNumber): PathTrackingJsonWriter = apply { wrappedWriter.value(value) }

    override fun value(value: String): PathTrackingJsonWriter = apply { wrappedWriter.value(value) }

    override fun value(value: Boolean): PathTrackingJsonWriter = apply { wrappedWriter.value(value) }

    override fun endArray(): PathTrackingJsonWriter = apply { wrappedWriter.endArray() }

    /**
     * Closing forwards only; recorded values stay readable afterwards.
     */
    override fun close() {
        wrappedWriter.close()
    }

    override fun beginArray(): PathTrackingJsonWriter = apply { wrappedWriter.beginArray() }

    override val path: String
        get() = wrappedWriter.path

    override fun beginObject(): PathTrackingJsonWriter = apply { wrappedWriter.beginObject() }

    override fun endObject(): PathTrackingJsonWriter = apply { wrappedWriter.endObject() }

    override fun flush() {
        wrappedWriter.flush()
    }

    override fun name(name: String): PathTrackingJsonWriter = apply { wrappedWriter.name(name) }

    override fun nullValue(): PathTrackingJsonWriter = apply { wrappedWriter.nullValue() }

    override fun value(value: Double): PathTrackingJsonWriter = apply { wrappedWriter.value(value) }

    override fun value(value: Int): PathTrackingJsonWriter = apply { wrappedWriter.value(value) }
}
