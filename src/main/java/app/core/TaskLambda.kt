/*
 * Bundles several deferred tasks into one no-argument function, picking the task by kind and
 * taking its inputs from p1 and p2. The tasks cover a thread check, handing a sink to a runner,
 * locating preference storage, batching log messages per key, setting a custom user attribute,
 * pushing session and attribution data to stream listeners, running a debounced action and storing
 * a referrer service. Each branch casts p1 and p2 to the types it needs, so the caller must pair
 * each kind with matching arguments.
 */
package app.core

import android.content.Context
import android.os.IBinder
import android.os.IInterface

import ir.dorravo.analytics.updateUser
import ir.dorravo.attribution.AttributionData
import ir.dorravo.attribution.AttributionHolder

import java.io.File
import java.util.concurrent.TimeUnit

import app.datastore.PreferenceStoreDelegate
import app.delegates.ItemDelegates
import app.flow.Publisher
import app.logging.LogFunction
import app.logging.LogItem
import app.logging.Logger
import app.plugin.AttributionStreamListener
import app.plugin.SessionIdStreamListener
import debounce.Debouncer
import app.reactive.Subscriptions
import app.referrer.ReferrerConnection
import app.referrer.ReferrerService
import app.referrer.ReferrerServiceProxy
import app.tasks.Sink
import app.tasks.TaskRunner

class TaskLambda(val kind: Int, val p1: Any?, val p2: Any?) : () -> Any {
    /**
     * Only kinds 2 and 3 return a value; every other branch ends in Unit.
     */
    override fun invoke(): Any {
        when (kind) {
            // Throws the supplied AssertionError unless the current thread is the given one, so a
            // caller can require that it runs on an expected thread.
            0 -> {
                val targetThread = p1 as Thread
                val assertion = p2 as AssertionError
                if (Thread.currentThread() != targetThread) throw assertion
            }
            1 -> {
                val executor = p1 as TaskRunner
                val next = p2 as Sink
                executor.handler.persist(next)
            }
            // MODE_PRIVATE keeps the preferences file readable only by this app.
            2 -> {
                val context = p1 as Context
                val prefsName = p2 as String
                return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            }
            // Builds the DataStore path under the app's files directory, using the application
            // context so any context gives the same path; a delegate named settings maps to
            // datastore/settings.preferences_pb.
            3 -> {
                val context = p1 as Context
                val name = (p2 as PreferenceStoreDelegate).name
                val fileName = name + ".preferences_pb"
                return File(context.applicationContext.filesDir, "datastore/$fileName")
            }
            4 -> {
                val log = p1 as LogItem
                val key = log.aggregationKey
                val intervalMillis = log.aggregationTime
                // Logs lacking either an aggregation key or an aggregation time are ignored here.
                if (key != null && intervalMillis != null) {
                    val dispatcher = p2 as Logger
                    val logs = dispatcher.aggregatedLogs
                    if (!logs.containsKey(key)) logs[key] = mutableListOf()
                    // A missing message is stored as an empty string, so the number of collected
                    // entries still matches the number of logs.
                    logs[key]?.add(log.message ?: "")
                    val batchingPublishers = dispatcher.aggregationJobs
                    // The publisher for a key is created, debounced by the aggregation time and
                    // subscribed only once; its subscriber keeps the first log seen for that key,
                    // and later logs only add their message and notify the existing publisher.
                    if (!batchingPublishers.containsKey(key)) {
                        val publisher = Publisher<Boolean>()
                        val duration = Duration(intervalMillis, TimeUnit.MILLISECONDS)
                        publisher.debounce(duration)
                        Subscriptions.subscribe(
                            publisher,
                            arrayOf<String>(),
                            LogFunction(dispatcher, key, log, 0)
                        )
                        batchingPublishers[key] = publisher
                    }
                    val publisher = batchingPublishers[key] as Publisher<Boolean>?
                    publisher?.notifySubscribers(true)
                }
            }
            5 -> {
                val attrKey = p1 as String
                val attrValue = p2
                val errorMessage = "Unable to set custom user attribute with key $attrKey"
                // The error is reported only when errors are not suppressed; without the
                // component, nothing is stored either way. Writing and signalling changes happen
                // only when the value changes, so setting the same value twice signals once.
                updateUser(errorMessage) { update(attributes.customAttributes, attrKey, attrValue) }
            }
            // If no event sink is attached, the session id is dropped rather than kept for later.
            6 -> {
                val handler = p1 as SessionIdStreamListener
                val sessionId = p2 as String
                val eventSink = handler.streamHandler.eventSink
                if (eventSink != null) {
                    eventSink.success(sessionId)
                }
            }
            // Reads the attribution data stored under the second entry of
            // AttributionHolder.properties and sends it as a map of strings; each missing field
            // becomes an empty string and the status is sent by its enum name.
            7 -> {
                val attributionHolder = p2 as AttributionHolder
                val properties = AttributionHolder.properties
                val attributionData = ItemDelegates.read(attributionHolder.values, properties[1]) as AttributionData
                val handler = p1 as AttributionStreamListener
                val attributionJson = mapOf(
                    "acquisitionAd" to (attributionData.acquisitionAd ?: ""),
                    "acquisitionAdSet" to (attributionData.acquisitionAdSet ?: ""),
                    "acquisitionCampaign" to (attributionData.acquisitionCampaign ?: ""),
                    "acquisitionSource" to (attributionData.acquisitionSource ?: ""),
                    "acquisitionSubId" to (attributionData.acquisitionSubId ?: ""),
                    "attributionStatus" to (attributionData.attributionStatus?.name ?: "")
                )

                val eventSink = handler.streamHandler.eventSink
                if (eventSink != null) {
                    eventSink.success(attributionJson)
                }
            }
            8 -> {
                val registration = p1 as Debouncer
                val command = p2 as String
                // The action runs only when the token matches the command exactly; a null action
                // is skipped.
                if (registration.token == command) registration.action?.invoke()
            }
            else -> {
                // Any other kind finishes a referrer service binding: a null binder clears the
                // service, and a binder with no matching local interface is wrapped in
                // ReferrerServiceProxy.
                val binder = p2 as IBinder?
                val referrerService: ReferrerService?
                if (binder == null) {
                    referrerService = null
                } else {
                    // Use the local implementation when the binder lives in this process.
                    val localInterface: IInterface? =
                        binder.queryLocalInterface("com.farsitel.bazaar.referrerprovider.ReferrerProviderService")
                    referrerService =
                        if (localInterface is ReferrerService) localInterface else ReferrerServiceProxy(binder)
                }
                val service = p1 as ReferrerConnection
                // The service is stored before onConnected runs, so the callback can already use
                // it.
                service.referrerService = referrerService
                service.onConnected.invoke()
            }
        }
        return Unit
    }
}
