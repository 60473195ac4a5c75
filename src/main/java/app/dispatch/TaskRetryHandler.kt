package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.TransitionEffect
import app.components.ComponentRegistry
import app.components.CoreComponent
import app.content.ContentBinder
import app.content.ContentState
import app.core.ZeroArgFunction
import app.crash.CrashChecker
import app.logging.LoggerHolder
import app.scheduling.SendPriority
import app.view.ViewRefresher
import app.work.RetryResult
import ir.dorravo.MetrixUnhandledException
import ir.dorravo.attribution.DeeplinkLauncher
import ir.dorravo.internal.CoreLifecycle_Provider
import ir.dorravo.internal.init.Initializer
import ir.dorravo.internal.task.MetrixTask
import ir.dorravo.lifecycle.ActivityLifecycleDispatcher
import ir.dorravo.messaging.AppCrash
import ir.dorravo.messaging.MessageSender_Provider
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred actions, chosen by [kind], on the captured values.
 */
class TaskRetryHandler(
  val first: Any?,
  val second: Any?,
  val third: Any?,
  val kind: Int
) : Lambda<Any>(0), ZeroArgFunction {

  /**
   * Each kind reads first, second and third as different types, so a kind paired with the wrong
   * values throws ClassCastException. Every branch returns Unit.
   */
  override fun invoke(): Any {
    when (kind) {
      0 -> {
        // The pre-init signal fires before components post-initialize; if postInitializeComponents
        // throws, the post-init signal never fires.
        CoreLifecycle_Provider.get().preInitSignal.fire()
        LoggerHolder.trace("Initialization", "Starting post initialization")
        (second as Initializer).postInitializeComponents(third as Context)
        LoggerHolder.info("Initialization", "Metrix initialization complete")
        CoreLifecycle_Provider.get().postInitSignal.fire()
      }

      1 -> (first as TransitionEffect).transitionImpl.beginDelayedTransition(second as ViewGroup, third)

      2 -> {
        val items = (second as ContentState).items
        ContentBinder.bindItems(first as ContentBinder, items)
        (third as ViewRefresher).refresh()
      }

      3 -> {
        val task = first as MetrixTask
        // -1 means no attempt limit was supplied, and then the task is always retried.
        if (task.workerParameters.inputData.getInt("%max_attempts_count", -1) != -1) {
          val parameters = task.workerParameters
          // runAttemptCount starts at zero, so with a limit of 3, attempts 0 and 1 retry and
          // attempt 2 aborts (2 + 1 >= 3).
          if (parameters.runAttemptCount + 1 >= parameters.inputData.getInt("%max_attempts_count", -1)) {
            LoggerHolder.warn(
              "Task",
              "Maximum number of attempts reached for task ${task.taskName}, the task will be aborted"
            )
            (second as () -> Unit).invoke()
            // Returning here keeps an aborted task from also being logged as a retry.
            return Unit
          }
        }
        MetrixTask.logResult(task, "Retry")
        (third as CallbackToFutureAdapter.Completer<Any>).set(RetryResult())
      }

      // When the flag is false, this kind does nothing.
      4 -> if ((first as Ref.BooleanRef).element) {
        val launcher = second as DeeplinkLauncher
        val uri = third as Uri
        val intent = Intent("android.intent.action.VIEW", uri)
        // Required when starting an activity from a Context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val context = launcher.context
        // Resolution is limited to this app's own package, so the link never opens in another app.
        intent.setPackage(context.packageName)
        val packageManager = context.packageManager
        // API 33 added the ResolveInfoFlags overload and deprecated the int one.
        val list: List<ResolveInfo> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(0))
        } else {
          packageManager.queryIntentActivities(intent, 0)
        }
        // With no matching activity, startActivity would throw, so an empty list only logs a
        // warning.
        if (list.size > 0) {
          LoggerHolder.info("Deeplink", "Opening deferred deeplink", "deeplink" to uri.toString())
          context.startActivity(intent)
        } else {
          LoggerHolder.warn("Deeplink", "Unable to open deeplink", "deeplink" to uri.toString())
        }
      }

      5 -> {
        val e = first as Throwable
        val thread = second as Thread
        // SDK exceptions are only logged and are not passed to the previous handler.
        if (CrashChecker.isSdkException(e)) {
          LoggerHolder.wtf(MetrixUnhandledException(e), "Thread" to thread.name)
        } else {
          // A crash message is queued only when the core component is registered and a sender
          // exists, and is then handed to the previous handler, if any.
          if (ComponentRegistry.getComponent(CoreComponent::class.java) != null) {
            val sender = MessageSender_Provider.get()
            if (sender != null) {
              sender.messageQueue.enqueue(AppCrash(), SendPriority.WHENEVER, false)
            }
          }
          (third as Thread.UncaughtExceptionHandler?)?.uncaughtException(thread, e)
        }
      }

      else -> for (listener in (first as ActivityLifecycleDispatcher).listeners) {
        // Any other kind forwards onActivityCreated to every listener, in list order.
        listener.onActivityCreated(second as Activity, third as Bundle?)
      }
    }
    return Unit
  }
}
