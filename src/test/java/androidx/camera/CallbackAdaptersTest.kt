/*
 * Robolectric tests for MultiCallbackAdapter, which is built from a target and a number and is
 * used through many callback interfaces. Every test appends what its targets receive to calls,
 * then compares that list, in order, with the expected values, so the order of the calls in each
 * test matters. The last tests drive the SDK itself through start, listener setting and waiting,
 * and check DispatchFunction1's result for each number.
 */
package androidx.camera

import android.location.Location
import androidx.camera.lifecycle.DispatchFunction1
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.audio.MultiCallbackAdapter
import api.PlatformApi
import api.PlatformDelegate
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.tasks.Task
import elements.TypedElement
import errors.ErrorCode
import factory.Factories
import geolocation.LocationClient
import geolocation.ServiceStatusRequest
import io.flutter.embedding.android.KeyboardManager
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.sentry.ILogger
import io.sentry.NoOpLogger
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.protocol.SentryId
import io.sentry.util.HintUtils
import ir.dorravo.analytics.MetrixAnalytics
import ir.dorravo.awaitSdk
import ir.dorravo.resetSdk
import ir.dorravo.startSdk
import kotlin.jvm.internal.Ref
import media.AudioAttributes
import media.MediaMetadata
import media.PlayerListener
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.PlayerHolder
import position.PositionCallback
import retrofit2.Converter
import sink.TimedCuesSink
import subtitle.SampleQueue
import subtitle.TimedCues
import support.DelegateHolder
import support.SampleEncoder
import text.CueGroup
import tracking.UserIdCallback

@RunWith(RobolectricTestRunner::class)
class CallbackAdaptersTest {
    /**
     * Fresh for each test, since JUnit creates a new instance per test method.
     */
    private val calls = mutableListOf<Any?>()

    @Test
    fun subtitleCuesAreQueuedOrDelivered() {
        // With a cutoff of 1000, both cues reach samples, but only the one at 1500 reaches
        // outputSamples, its data encoded by SampleEncoder.
        val queue = SampleQueue(cutoffTimeUs = 1_000)
        MultiCallbackAdapter(queue, 16).accept(TimedCues(listOf("early"), 500, 100))
        MultiCallbackAdapter(queue, 16).accept(TimedCues(listOf("late"), 1_500, 100))
        assertEquals(2, queue.samples.size)
        assertEquals(listOf(1_500L), queue.outputSamples.map { it.timeUs })
        assertEquals(SampleEncoder.encode(listOf("late"), 100).toList(), queue.outputSamples[0].data.toList())

        val cues = TimedCues(listOf("x"), 0, 1)
        // With a TimedCuesSink and number 0, the same TimedCues object is handed through
        // unchanged.
        MultiCallbackAdapter(TimedCuesSink { calls.add(it) }, 0).accept(cues)
        assertEquals(listOf<Any?>(cues), calls)
    }

    @Test
    fun converterGivesNullForAnEmptyBody() {
        // An empty body converts to null, while a non-empty body returns the wrapped converter's
        // result.
        val adapter = MultiCallbackAdapter(Converter<okhttp3.ResponseBody, String> { it.string() }, 0)
        assertNull(adapter.convert("".toResponseBody()))
        assertEquals("body", adapter.convert("body".toResponseBody()))
    }

    @Test
    fun platformMessagesReplyWithAResultOrAnErrorList() {
        // A handler's result comes back as a one-item list, and a thrown exception as a three-item
        // list starting with its simple class name and its toString.
        MultiCallbackAdapter(PlatformApi { 42 }, 18).onMessage(null) { calls.add(it) }
        MultiCallbackAdapter(PlatformApi { throw IllegalStateException("down") }, 18).onMessage(null) { calls.add(it) }
        val holder = DelegateHolder(PlatformDelegate { "old" })
        // The delegate is swapped after the adapter is built, and the reply still comes from the
        // new one, so the holder is read at call time.
        val adapter = MultiCallbackAdapter(holder, 0)
        holder.delegate = PlatformDelegate { "new" }
        adapter.onMessage(null) { calls.add(it) }

        assertEquals(listOf(42), calls[0])
        val error = calls[1] as List<*>
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: down"), error.take(2))
        assertEquals(3, error.size)
        assertEquals(listOf("new"), calls[2])
    }

    /**
     * Records the result on success, and only the error code on failure.
     */
    private val methodResult = object : MethodChannel.Result {
        override fun success(result: Any?) {
            calls.add(result)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            calls.add(errorCode)
        }
    }

    @Test
    fun locationCallbacks() {
        val client = LocationClient(locationOptions = "high accuracy")
        // A settings success copies the client's options into requestedOptions.
        MultiCallbackAdapter(client, 22).onSuccess(LocationSettingsResponse(null))
        assertEquals("high accuracy", client.requestedOptions)

        val positions = object : PositionCallback {
            override fun onPosition(position: Location?) {
                calls.add(position)
            }

            override fun onError(errorCode: ErrorCode) {
                calls.add(errorCode)
            }
        }
        val location = Location("gps")
        // Success gives the Location itself; failure with number 22 gives
        // errorWhileAcquiringPosition; a SuccessCallback with 1 receives the plain value 7.
        MultiCallbackAdapter(positions, 0).onSuccess(location)
        MultiCallbackAdapter(positions, 22).onFailure(Exception("no fix"))
        MultiCallbackAdapter(position.SuccessCallback { calls.add("success $it") }, 1).onSuccess(7)

        val status = MultiCallbackAdapter(ServiceStatusRequest(methodResult), 0)
        // A usable network alone reports true, neither usable reports false, and a null response
        // or a failed task both report locationServicesDisabled through error.
        status.onComplete(Task(LocationSettingsResponse(LocationSettingsStates(isGpsUsable = false, isNetworkLocationUsable = true))))
        status.onComplete(Task(LocationSettingsResponse(LocationSettingsStates(isGpsUsable = false, isNetworkLocationUsable = false))))
        status.onComplete(Task(null))
        status.onComplete(Task(null, Exception("off")))
        assertEquals(
            listOf(location, ErrorCode.errorWhileAcquiringPosition, "success 7", true, false, "locationServicesDisabled", "locationServicesDisabled"),
            calls
        )
    }

    @Test
    fun playerEventsReachTheListener() {
        val listener = object : PlayerListener {
            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
                calls.add(mediaMetadata)
            }

            override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
                calls.add(audioAttributes)
            }

            override fun onCues(cueGroup: CueGroup) {
                calls.add(cueGroup)
            }
        }
        val metadata = MediaMetadata("song")
        val attributes = AudioAttributes(1)
        val cues = CueGroup(listOf("hi"))
        // The adapter is built while the player's metadata is "old"; replacing it before invoke
        // makes the listener get the "current" one.
        val holder = PlayerHolder(PlayerHolder.Player(MediaMetadata("old")))
        val current = MultiCallbackAdapter(holder, 0)
        holder.player.mediaMetadata = MediaMetadata("current")

        // Numbers 26, 27 and 28 deliver metadata, audio attributes and cues to the matching
        // listener methods.
        MultiCallbackAdapter(metadata, 26).invoke(listener)
        MultiCallbackAdapter(attributes, 27).invoke(listener)
        MultiCallbackAdapter(cues, 28).invoke(listener)
        current.invoke(listener)
        assertEquals(listOf(metadata, attributes, cues, holder.player.mediaMetadata), calls)
    }

    @Test
    fun sentryScopeCallbacksAndHintFallbacks() {
        val scope = Scope(SentryOptions())
        val replayId = SentryId()
        // Running the id's string with 9 and then the ref with 10 leaves the ref holding an equal
        // SentryId.
        MultiCallbackAdapter(replayId.toString(), 9).run(scope)
        val ref = Ref.ObjectRef<SentryId>()
        MultiCallbackAdapter(ref, 10).run(scope)
        assertEquals(replayId, ref.element)

        val context = PropagationContext()
        // A PropagationContext with 0 is set on the scope as the same object, and the scope with 0
        // takes the next context it accepts.
        MultiCallbackAdapter(context, 0).run(scope)
        assertSame(context, scope.propagationContext)
        MultiCallbackAdapter(scope, 0).accept(PropagationContext())
        assertNotSame(context, scope.propagationContext)

        // The nullable consumer receives a hint of the right class, while the logger with 11 logs
        // a type-mismatch message instead.
        MultiCallbackAdapter(HintUtils.SentryNullableConsumer<Any?> { calls.add(it) }, 0).accept("hint", String::class.java)
        val logger = object : ILogger by NoOpLogger.getInstance() {
            override fun log(level: SentryLevel, message: String, vararg args: Any?) {
                calls.add(String.format(message, *args))
            }

            override fun isEnabled(level: SentryLevel?) = true
        }
        MultiCallbackAdapter(logger, 11).accept(1, String::class.java)
        assertEquals(listOf("hint", "java.lang.Integer is not java.lang.String"), calls)
    }

    @Test
    fun keyEventsAndFirebaseResults() {
        // A handled key event arrives as true; with 3 a void result reports done, and with 4 a
        // result reports the task's value or its exception's message.
        MultiCallbackAdapter(KeyboardManager.Responder.OnKeyEventHandledCallback { calls.add(it) }, 0).onFrameworkResponse(true)
        val voidResult = object : GeneratedAndroidFirebaseCore.VoidResult {
            override fun success() {
                calls.add("done")
            }

            override fun error(error: Throwable) {
                calls.add(error)
            }
        }
        val result = object : GeneratedAndroidFirebaseCore.Result<String> {
            override fun success(result: String) {
                calls.add(result)
            }

            override fun error(error: Throwable) {
                calls.add(error.message)
            }
        }
        MultiCallbackAdapter(voidResult, 3).onComplete(Task(null))
        MultiCallbackAdapter(result, 4).onComplete(Task("app"))
        MultiCallbackAdapter(result, 4).onComplete(Task(null, Exception("failed")))
        assertEquals(listOf(true, "done", "app", "failed"), calls)
    }

    @Test
    fun userIdReachesTheFlutterSinkWhileItListens() {
        resetSdk()
        startSdk()
        val callback = UserIdCallback()
        // Before onListen the handler has no sink, so this first setting adds nothing to calls.
        MetrixAnalytics.setUserIdListener(MultiCallbackAdapter(callback, 0))
        awaitSdk()
        callback.handler.onListen(null, EventChannel.EventSink { calls.add(it) })
        // The setter calls the new listener with the current id at once, so this second setting
        // sends exactly one 36-character id to the sink.
        MetrixAnalytics.setUserIdListener(MultiCallbackAdapter(callback, 0))
        awaitSdk()
        assertEquals(1, calls.size)
        assertEquals(36, (calls[0] as String).length)
    }

    @Test
    fun dispatchFunctionSelectors() {
        val element = object : TypedElement {}
        // provider must be set before number 1 is tried, since it is lateinit.
        Factories.provider = { "made" }
        // 0 gives the same object as ProcessCameraProvider.b(null), and 1 gives the provider's
        // result. 2 passes a TypedElement through and turns anything else into null, and 3 gives
        // the string ShutdownHookIntegration for that integration.
        assertSame(ProcessCameraProvider.b(null), DispatchFunction1(0).invoke(null))
        assertEquals("made", DispatchFunction1(1).invoke(null))
        assertSame(element, DispatchFunction1(2).invoke(element))
        assertNull(DispatchFunction1(2).invoke("text"))
        assertEquals("ShutdownHookIntegration", DispatchFunction1(3).invoke(io.sentry.ShutdownHookIntegration()))
    }
}
