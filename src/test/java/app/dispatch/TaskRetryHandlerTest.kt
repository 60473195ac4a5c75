/*
 * Covers the actions that TaskRetryHandler runs by number code, and the SDK's crash handler. Code
 * 2 here, like code 1 in LogFunction, binds content and refreshes a view. Code 4 opens a deeplink
 * only when it is enabled and resolvable, and code 6 forwards activity creation to the
 * dispatcher's listeners. Tests that start the SDK or read the Robolectric log rely on setUp
 * clearing both first.
 */
package app.dispatch

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.content.ContentBinder
import app.content.ContentState
import app.logging.LogFunction
import ir.dorravo.attribution.DeeplinkLauncher
import ir.dorravo.lifecycle.ActivityLifecycleDispatcher
import ir.dorravo.messaging.AppCrash
import ir.dorravo.messaging.MessageSender_Provider
import ir.dorravo.resetSdk
import ir.dorravo.startSdk
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TaskRetryHandlerTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetSdk()
        // The deeplink and crash tests search the log for their entries, so earlier output must be
        // gone.
        ShadowLog.clear()
    }

    @Test
    fun contentIsBoundAndTheViewRefreshed() {
        var refreshes = 0
        val binder = ContentBinder()
        TaskRetryHandler(binder, ContentState(listOf("a")), app.view.ViewRefresher { refreshes++ }, 2).invoke()
        assertEquals(listOf("a"), binder.items)
        // LogFunction with code 1 must bind and refresh like code 2, even when invoked with null,
        // so refreshes ends at 2.
        LogFunction(binder, ContentState(listOf("b")), app.view.ViewRefresher { refreshes++ }, 1).invoke(null)
        assertEquals(listOf("b"), binder.items)
        assertEquals(2, refreshes)
    }

    /**
     * Code 4 takes the on/off switch as a BooleanRef, then the launcher and the Uri.
     */
    private fun openDeeplink(enabled: Boolean, uri: String) =
        TaskRetryHandler(Ref.BooleanRef().apply { element = enabled }, DeeplinkLauncher(application), Uri.parse(uri), 4).invoke()

    @Test
    fun deeplinkOpensOnlyWhenAnActivityOfTheAppResolvesIt() {
        val component = ComponentName(application, "app.DeeplinkActivity")
        // Adds one activity of this app that handles VIEW intents with the shop scheme in the
        // default category, so only shop links resolve.
        shadowOf(application.packageManager).apply {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("shop")
            })
        }
        // The shadow records started activities; nextStartedActivity removes and returns the
        // oldest one, or null when none is left.
        val started = shadowOf(application)

        openDeeplink(false, "shop://item/1")
        assertNull(started.nextStartedActivity)
        // Here the launcher is enabled but the link cannot be resolved, so nothing starts and a
        // warning is logged instead of an exception escaping.
        openDeeplink(true, "other://item/1")
        assertNull(started.nextStartedActivity)
        assertTrue(ShadowLog.getLogs().any { it.type == Log.WARN && it.msg == "Unable to open deeplink" })
        openDeeplink(true, "shop://item/1")
        assertEquals(Uri.parse("shop://item/1"), started.nextStartedActivity.data)
    }

    @Test
    fun crashHandlerLogsSdkExceptionsAndPassesOthersOn() {
        val passedOn = mutableListOf<Throwable>()
        // This handler is set before startSdk(), so it is the one the SDK's handler is expected to
        // pass foreign crashes on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn.add(e) }
        startSdk()
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        // The two errors differ only in the class of their single stack frame, one of which is
        // inside the SDK's package, so that frame must tell them apart.
        val sdkError = IllegalStateException("sdk").apply { stackTrace = arrayOf(StackTraceElement("ir.dorravo.Sync", "run", "Sync.kt", 1)) }
        val appError = IllegalStateException("app").apply { stackTrace = arrayOf(StackTraceElement("com.example.Main", "run", "Main.kt", 1)) }

        handler.uncaughtException(Thread.currentThread(), sdkError)
        // The SDK's error is logged at ASSERT level as the cause of another throwable, and it does
        // not reach the earlier handler.
        assertTrue(ShadowLog.getLogs().any { it.type == Log.ASSERT && it.throwable?.cause === sdkError })
        handler.uncaughtException(Thread.currentThread(), appError)

        assertEquals(listOf(appError), passedOn)
        assertEquals(1, MessageSender_Provider.get()!!.messageQueue.events.count { it.message is AppCrash })
    }

    @Test
    fun activityCreationReachesEveryListenerInOrder() {
        val calls = mutableListOf<String>()
        val dispatcher = ActivityLifecycleDispatcher()
        listOf("first", "second").forEach { name ->
            dispatcher.listeners.add(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    calls.add(name)
                }
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        }
        // Code 6 takes the dispatcher, an unstarted activity and a null bundle, and the listeners
        // must hear it in the order they were added.
        TaskRetryHandler(dispatcher, Robolectric.buildActivity(Activity::class.java).get(), null, 6).invoke()
        assertEquals(listOf("first", "second"), calls)
    }
}
