/*
 * Holds an optional advertising id and limited-tracking flag, both shown by toString.
 */
package app.core

data class OaidInfo(
    val oaid: String?,
    val isLimitedOaidTracking: Boolean?
) {
    override fun toString(): String {
        return "OaidInfo(oaid=$oaid, isLimitedOaidTracking=$isLimitedOaidTracking)"
    }
}
