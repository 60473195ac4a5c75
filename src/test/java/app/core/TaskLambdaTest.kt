/*
 * Calls TaskLambda with the number that picks its action, plus the arguments that action takes,
 * then checks the effect. In these cases 0 checks the current thread, 1 writes and 2 opens shared
 * preferences, and 3 gives a datastore file. Code 7 sends attribution to a Flutter sink, and 8
 * runs a debouncer's action by token. ReferrerConnection is tested separately, with a lambda that
 * counts each connection callback.
 */
package app.core

import android.content.Context
import android.os.Binder
import app.datastore.PreferenceStoreDelegate
import app.plugin.AttributionStreamListener
import app.plugin.SessionIdStreamListener
import app.referrer.ReferrerConnection
import app.referrer.ReferrerService
import app.referrer.ReferrerServiceProxy
import app.storage.Persister
import app.tasks.Sink
import app.tasks.TaskRunner
import debounce.Debouncer
import io.flutter.plugin.common.EventChannel
import ir.dorravo.attribution.AttributionData
import ir.dorravo.attribution.AttributionHolder
import ir.dorravo.attribution.AttributionStatus
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TaskLambdaTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun threadCheckPassesOnlyOnTheTargetThread() {
        val error = AssertionError("wrong thread")
        TaskLambda(0, Thread.currentThread(), error).invoke()
        // On any other thread the very error passed in is thrown, not a new one, hence assertSame.
        assertSame(error, assertThrows(AssertionError::class.java) { TaskLambda(0, Thread(), error).invoke() })
    }

    @Test
    fun storageKinds() {
        // Android hands out one SharedPreferences instance per name, so assertSame shows that code
        // 2 opens the file named "store".
        val preferences = TaskLambda(2, context, "store").invoke()
        assertSame(context.getSharedPreferences("store", Context.MODE_PRIVATE), preferences)
        // Code 1 stores the Sink's key and value through TaskRunner and Persister, and the value
        // must be readable right after invoke().
        TaskLambda(1, TaskRunner(Persister(context.getSharedPreferences("store", Context.MODE_PRIVATE))), Sink("k", "v")).invoke()
        assertEquals("v", context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("k", null))
        // Code 3 maps the delegate's name to filesDir/datastore/<name>.preferences_pb.
        assertEquals(File(context.filesDir, "datastore/settings.preferences_pb"), TaskLambda(3, context, PreferenceStoreDelegate("settings")).invoke())
    }

    @Test
    fun sessionIdAndAttributionReachOnlyAListeningSink() {
        val sent = mutableListOf<Any?>()
        val sink = EventChannel.EventSink { sent.add(it) }
        val sessionListener = SessionIdStreamListener()
        val attributionListener = AttributionStreamListener()
        val holder = AttributionHolder().apply {
            attributionData = AttributionData(
                acquisitionAd = "ad", acquisitionCampaign = "spring", attributionStatus = AttributionStatus.ATTRIBUTED
            )
        }
        // Both are sent before any sink listens, so neither may surface later; the expected list
        // holds only what follows onListen.
        sessionListener.onSessionIdChanged("unheard")
        TaskLambda(7, attributionListener, holder).invoke()

        sessionListener.streamHandler.onListen(null, sink)
        attributionListener.streamHandler.onListen(null, sink)
        sessionListener.onSessionIdChanged("s1")
        TaskLambda(7, attributionListener, holder).invoke()

        // Unset attribution fields go out as empty strings, and the status goes out as its enum
        // name.
        val attribution = mapOf(
            "acquisitionAd" to "ad", "acquisitionAdSet" to "", "acquisitionCampaign" to "spring",
            "acquisitionSource" to "", "acquisitionSubId" to "", "attributionStatus" to "ATTRIBUTED"
        )
        assertEquals(listOf("s1", attribution), sent)
    }

    @Test
    fun debouncedActionRunsOnlyForTheCurrentToken() {
        var runs = 0
        val debouncer = Debouncer(Duration(1, TimeUnit.SECONDS)).apply {
            action = { runs++ }
            token = "current"
        }
        // Only a token equal to the debouncer's current token runs the action, so runs ends at 1.
        TaskLambda(8, debouncer, "stale").invoke()
        TaskLambda(8, debouncer, "current").invoke()
        assertEquals(1, runs)
    }

    @Test
    fun referrerConnectionPicksTheLocalServiceOrAProxy() {
        var connected = 0
        val connection = ReferrerConnection { connected++ }
        val local = object : ReferrerService {
            override fun asBinder() = Binder()
        }
        // After attachInterface, queryLocalInterface for this descriptor yields local itself,
        // which the connection is expected to keep without a proxy.
        val localBinder = Binder().apply { attachInterface(local, "com.farsitel.bazaar.referrerprovider.ReferrerProviderService") }
        connection.onServiceConnected(null, localBinder)
        assertSame(local, connection.referrerService)

        val remote = Binder()
        // A bare Binder has no local interface, so it comes back wrapped in a proxy over that same
        // binder.
        connection.onServiceConnected(null, remote)
        assertTrue(connection.referrerService is ReferrerServiceProxy)
        assertSame(remote, connection.referrerService!!.asBinder())

        // A null binder clears the service, yet the callback still counts all three connections.
        connection.onServiceConnected(null, null)
        assertNull(connection.referrerService)
        assertEquals(3, connected)
    }
}
