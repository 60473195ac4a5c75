// Stand-in for the work library's worker data and results (served only as an AAR).
package androidx.work

/** A worker's data: values by key. */
class Data(private val values: Map<String, Any?>) {
    fun getInt(key: String, defaultValue: Int): Int = values[key] as? Int ?: defaultValue

    fun getString(key: String): String? = values[key] as? String

    companion object {
        @JvmField
        val EMPTY = Data(emptyMap())
    }
}

/**
 * Unlike the work library's, Result.Failure here carries no output data.
 */
abstract class ListenableWorker {
    /** The result of a work. */
    abstract class Result {
        /** The result of a failed work. */
        class Failure : Result()

        /** The result of a successful work, with its output data. */
        class Success(val outputData: Data) : Result()
    }
}
