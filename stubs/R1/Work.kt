// Stand-in for the work library's data and results, under their shrunk names (served only as an AAR).
package R1

/** A worker's data: values by key. */
class j(val a: Map<String, Any?>) {
    fun getInt(key: String, defaultValue: Int): Int = a[key] as? Int ?: defaultValue

    companion object {
        @JvmField
        val c = j(emptyMap())
    }
}

/** The result of a failed work. */
class p_2

/** The result of a successful work, with its output data. */
class r_2(val outputData: j)
