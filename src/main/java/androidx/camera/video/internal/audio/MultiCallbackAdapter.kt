/*
 * One class implements many unrelated callback interfaces. Each instance captures a single target
 * object and a selector integer, both fixed at construction. Every callback method casts target to
 * the type its branch expects and forwards the call, so a selector that does not match the
 * callback being invoked fails at the cast with a ClassCastException. Several methods have no when
 * block and ignore the selector entirely. The class keeps no mutable state of its own; everything
 * it changes lives in the target or in the callback arguments.
 */
package androidx.camera.video.internal.audio

import api.PlatformApi
import api.PlatformDelegate
import tracking.UserIdCallback
import sink.TimedCuesSink
import android.location.Location
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import arrays.ArrayUtils
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import errors.ErrorCode
import events.ListenerEvent
import events.ValueConsumer
import geolocation.LocationClient
import geolocation.ServiceStatusRequest
import media.AudioAttributes
import media.MediaMetadata
import media.PlayerListener
import io.flutter.embedding.android.KeyChannelResponder
import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.flutter.SentryFlutterPlugin
import io.sentry.flutter.SentryFlutterReplayRecorder
import io.sentry.util.HintUtils
import io.sentry.util.LogUtils
import subtitle.EncodedSample
import subtitle.SampleQueue
import subtitle.TimedCues
import ir.dorravo.analytics.UserIdListener
import kotlin.jvm.internal.Ref
import lists.ListUtils
import player.PlayerHolder
import position.PositionCallback
import position.SuccessCallback
import support.DelegateHolder
import support.SampleEncoder
import text.CueGroup
import okhttp3.ResponseBody
import retrofit2.Converter

/** Adapter for many callback interfaces; [selector] picks the behaviour and [target] holds the captured value. */
class MultiCallbackAdapter(val target: Any?, val selector: Int) :
    CallbackToFutureAdapter.Resolver<Any?>, OnSuccessListener<Any?>, KeyEventChannel.EventResponseHandler, OnCompleteListener<Any?>, ScopeCallback,
    HintUtils.SentryHintFallback, Scope.IWithPropagationContext, UserIdListener, ValueConsumer<Any?>,
    BasicMessageChannel.MessageHandler<Any?>, OnFailureListener, Converter<Any?, Any?>, ListenerEvent<Any?> {
    /**
     * Ignores the selector and always treats target as an AudioSource. The value returned by
     * AudioSource.a is what CallbackToFutureAdapter uses as the future's debug label.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? =
        AudioSource.a(target as AudioSource, completer)

    /**
     * Selector 16 turns the cues into an encoded sample and queues it. Every other selector hands
     * the cues unchanged to a TimedCuesSink.
     */
    override fun accept(p0: Any?) {
        when (selector) {
            16    
            -> {
                // A null argument or any other type fails here. Passing the cast smart-casts p0
                // for the lines that follow.
                p0 as TimedCues 

                (target as SampleQueue).let { inputQueue ->
                    val sample = EncodedSample(p0.startTimeUs, SampleEncoder.encode(p0.content, p0.durationUs))
                    // The sample is always appended to samples, even when the check below keeps it
                    // from being output.
                    inputQueue.samples.add(sample)
                    // -9223372036854775807L marks an unset time
                    if (inputQueue.cutoffTimeUs == -9223372036854775807L || p0.startTimeUs >= inputQueue.cutoffTimeUs) {
                        // With cutoffTimeUs at 5000, a cue starting at 4999 is only stored, while
                        // one starting at 5000 is also output.
                        inputQueue.output(sample)
                    }
                }
            }
        
            else    
            -> {
                p0 as TimedCues 

                (target as TimedCuesSink).deliver(p0)
            }
        }
    }

    /**
     * Selectors outside 5 to 10 set target, a PropagationContext, on the scope.
     */
    override fun run(p0: IScope) {
        // Selectors 5 to 10 each hand the scope, together with target cast to the type that helper
        // expects, to a separate static helper.
        when (selector) {
            5    
            -> SentryGestureListener.e(target as SentryGestureListener, p0)
            6    
            -> SentryGestureListener.d(target as kotlin.Array<ITransaction>, p0)
            7    
            -> BufferCaptureStrategy.a(target as BufferCaptureStrategy, p0)
            8    
            -> SessionCaptureStrategy.b(target as SessionCaptureStrategy, p0)
            9    
            -> SentryFlutterPlugin.c(target as kotlin.String, p0)
            10    
            -> SentryFlutterReplayRecorder.h(target as Ref.ObjectRef<*>, p0)
            else -> p0.setPropagationContext(target as PropagationContext)
        }
    }

    /**
     * Selector 11 logs, through target as the logger, that p0 is not an instance of p1. Any other
     * selector passes p0 to target as a nullable consumer and ignores p1.
     */
    override fun accept(p0: Any?, p1: Class<*>) {
        when (selector) {
            11    
            -> LogUtils.logNotInstanceOf(p1, p0, target as ILogger)

            else -> (target as HintUtils.SentryNullableConsumer<Any?>).accept(p0)
        }
    }

    /**
     * Only a body whose length is exactly 0 short-circuits to null. An unknown length, reported by
     * OkHttp as -1, still reaches the delegate converter.
     */
    override fun convert(p0: Any?): Any? {
        val value = p0 as ResponseBody 

        return if (value.contentLength() != 0L) (target as Converter<ResponseBody, *>).convert(value) else null
    }

    /**
     * Both branches reply exactly once per message: with the wrapped result on success, or with an
     * error list if anything is thrown. Selector 18 calls fetch on a PlatformApi; any other
     * selector calls query on the holder's delegate.
     */
    override fun onMessage(p0: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (selector) {
            18    
            -> {
                // This cast sits outside the try, so a wrong target type propagates instead of
                // becoming an error reply.
                val api = target as PlatformApi
                val list: List<*> = try {
                    ListUtils.wrap(api.fetch())
                } catch (e: Throwable) {
                    // The error reply is a three-element list: the exception's simple class name,
                    // its toString text, and a string combining the cause with the full stack
                    // trace.
                    ArrayUtils.asList(
                        arrayOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                        )
                    )
                }
                reply.reply(list)
            }

            else -> {
                val holder = target as DelegateHolder
                val list: List<*> = try {
                    // The delegate cast sits inside the try, so a wrong delegate type is sent back
                    // as an error list rather than thrown.
                    ListUtils.wrap((holder.delegate as PlatformDelegate).query())
                } catch (e: Throwable) {
                    ArrayUtils.asList(
                        arrayOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                        )
                    )
                }
                reply.reply(list)
            }
        }
    }

    /**
     * The received context is ignored; a freshly constructed PropagationContext is set on the
     * target scope instead.
     */
    override fun accept(p0: PropagationContext) {
        (target as IScope).setPropagationContext(PropagationContext())
    }

    /**
     * Ignores the selector and forwards the framework's handled flag, together with the target
     * callback, to KeyChannelResponder.a.
     */
    override fun onFrameworkResponse(p0: Boolean) {
        KeyChannelResponder.a(target as KeyboardManager.Responder.OnKeyEventHandledCallback, p0)
    }

    override fun onSuccess(p1: Any?) {
        when (selector) {
            22    
            -> {
                p1 as LocationSettingsResponse? 

                val client = target as LocationClient
                // Ignores the settings response and starts position updates using the options
                // already stored on the client.
                client.requestPositionUpdates(client.locationOptions)
            }
        
            1    
            -> (target as SuccessCallback).invoke(p1)

            else -> (target as PositionCallback).onPosition(p1 as Location? )
        }
    }

    /**
     * Ignores both the selector and the exception's details. It always logs the fixed message and
     * reports errorWhileAcquiringPosition to the target callback.
     */
    override fun onFailure(p0: Exception) {
        Log.e("Geolocator", "Error trying to get last the last known GPS location")
        (target as PositionCallback).onError(ErrorCode.errorWhileAcquiringPosition)
    }

    /**
     * p1 is the listener being notified, and target supplies the payload. The default branch reads
     * the player's metadata at call time rather than when the adapter was built.
     */
    override fun invoke(p1: Any?) {
        when (selector) {
            26    
            -> (p1 as PlayerListener).onMediaMetadataChanged(target as MediaMetadata)
            27    
            -> (p1 as PlayerListener).onAudioAttributesChanged(target as AudioAttributes)
            28    
            -> (p1 as PlayerListener).onCues(target as CueGroup)
            else -> (p1 as PlayerListener).onMediaMetadataChanged((target as PlayerHolder).player.mediaMetadata)
        }
    }

    /**
     * Selectors 3 and 4 pass the task to Firebase core helpers. Every other selector answers a
     * location-service status request.
     */
    override fun onComplete(p0: Task<Any?>) {
        when (selector) {
            3    
            -> FlutterFirebaseCorePlugin.h(target as GeneratedAndroidFirebaseCore.VoidResult, p0)
            4    
            -> FlutterFirebaseCorePlugin.o(target as GeneratedAndroidFirebaseCore.Result<*>, p0)
            else -> {
                if (p0.isSuccessful) {
                    (p0.result as LocationSettingsResponse?)?.let { response ->
                        val locationSettingsStates = response.locationSettingsStates
                        // For example, GPS unusable but network usable gives success(true).
                        // Missing settings states give success(false).
                        val hasLocationPermission =
                            locationSettingsStates != null &&
                                (locationSettingsStates.isGpsUsable || locationSettingsStates.isNetworkLocationUsable)

                        (target as ServiceStatusRequest).result.success(hasLocationPermission)
                    } ?: run {
                        // A successful task with a null result is reported exactly like a failed
                        // task, as locationServicesDisabled.
                        val error =
                            ErrorCode.locationServicesDisabled

                        (target as ServiceStatusRequest).result.error(
                            error.toString(),
                            error.toDescription(),
                            null
                        )
                    }
                } else {
                    val error =
                        ErrorCode.locationServicesDisabled

                    (target as ServiceStatusRequest).result.error(error.toString(),
                        error.toDescription(), null)
                }
            }
        }
    }

    /**
     * When userIdSink is null, the id is dropped without any error.
     */
    override fun onUserIdReceived(userId: String) {
        (target as UserIdCallback).handler.userIdSink?.success(userId)
    }
}
