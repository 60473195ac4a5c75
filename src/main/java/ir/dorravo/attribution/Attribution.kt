/*
 * Models attribution results; AttributionHolder keeps its two properties in a map, read and
 * written by property name.
 */
package ir.dorravo.attribution

import android.content.Context

enum class AttributionStatus { ATTRIBUTED, NOT_ATTRIBUTED_YET, ATTRIBUTION_NOT_NEEDED, UNKNOWN }

/** Where the user came from: ad, ad set, campaign, source, sub id, and the attribution's status. */
data class AttributionData(
    val acquisitionAd: String? = null,
    val acquisitionAdSet: String? = null,
    val acquisitionCampaign: String? = null,
    val acquisitionSource: String? = null,
    val acquisitionSubId: String? = null,
    val attributionStatus: AttributionStatus? = null
)

/** The SDK's attribution holder. */
class AttributionHolder {
    /** The delegate of the properties below, by their names. */
    val values = mutableMapOf<String, Any?>("deferredDeeplink" to null, "attributionData" to AttributionData())

    /**
     * Map delegation throws for an absent key, which is why values is created with both names
     * already in it.
     */
    var deferredDeeplink: String? by values
    var attributionData: AttributionData by values

    companion object {
        /**
         * ItemDelegates.read(values, properties[1]) gives the same object as attributionData.
         */
        val properties = arrayOf(AttributionHolder::deferredDeeplink, AttributionHolder::attributionData)
    }
}

/** Opens deeplinks in this app. */
class DeeplinkLauncher(val context: Context)
