package app.serialization

import com.apollographql.apollo3.api.P_2
import e1.c_2
import e1.d_2

/**
 * Wrapper around a JSON writer that forwards all calls to the wrapped writer, except that each
 * [P_2] value is replaced by [c1] and recorded in [values] under the path it was written at.
 */
internal class PathTrackingJsonWriter(private val wrappedWriter: d_2) : d_2 {
    /**
     * Keyed by path, so a second value written at the same path replaces the first.
     */
    val values: MutableMap<String, P_2> = mutableMapOf()

    override fun x(value: Long): PathTrackingJsonWriter = apply { wrappedWriter.x(value) }

    override fun l0(value: P_2): PathTrackingJsonWriter {
        // The path is read before c1 runs, so it is where the replaced value would have gone.
        values[wrappedWriter.path] = value
        // c1 is this class's own override and returns this wrapper, so chained calls keep
        // recording.
        return c1()
    }

    override fun N(value: c_2): PathTrackingJsonWriter = apply { wrappedWriter.N(value) }

    override fun C0(value: String): PathTrackingJsonWriter = apply { wrappedWriter.C0(value) }

    override fun U(value: Boolean): PathTrackingJsonWriter = apply { wrappedWriter.U(value) }

    override fun l(): PathTrackingJsonWriter = apply { wrappedWriter.l() }

    /**
     * Closing forwards only; recorded values stay readable afterwards.
     */
    override fun close() {
        wrappedWriter.close()
    }

    override fun g(): PathTrackingJsonWriter = apply { wrappedWriter.g() }

    override val path: String
        get() = wrappedWriter.path

    override fun h(): PathTrackingJsonWriter = apply { wrappedWriter.h() }

    override fun n(): PathTrackingJsonWriter = apply { wrappedWriter.n() }

    override fun o0(name: String): PathTrackingJsonWriter = apply { wrappedWriter.o0(name) }

    override fun c1(): PathTrackingJsonWriter = apply { wrappedWriter.c1() }

    override fun D(value: Double): PathTrackingJsonWriter = apply { wrappedWriter.D(value) }

    override fun y(value: Int): PathTrackingJsonWriter = apply { wrappedWriter.y(value) }
}
