package ir.dorravo.attribution

import android.content.Context

enum class AttributionStatus { ATTRIBUTED, NOT_ATTRIBUTED_YET, ATTRIBUTION_NOT_NEEDED, UNKNOWN }

/** Where the user came from: ad, ad set, campaign, source, sub id, and the attribution's status. */
data class AttributionData(
    val a: String? = null,
    val b: String? = null,
    val c: String? = null,
    val d: String? = null,
    val e: String? = null,
    val f: AttributionStatus? = null
)

/** The SDK's attribution holder. */
class i_2 {
    /** The delegate of the properties below, by their names. */
    val i = mutableMapOf<String, Any?>("deferredDeeplink" to null, "attributionData" to AttributionData())

    var deferredDeeplink: String? by i
    var attributionData: AttributionData by i

    companion object {
        val j = arrayOf(i_2::deferredDeeplink, i_2::attributionData)
    }
}

/** Opens deeplinks in this app. */
class DeeplinkLauncher(val context: Context)
