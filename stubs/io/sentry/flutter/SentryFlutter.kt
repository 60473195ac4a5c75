// Stand-in for Sentry's Flutter plugin and replay recorder (not served as jars), acting on the real IScope.
package io.sentry.flutter

import io.sentry.IScope
import io.sentry.Integration
import io.sentry.protocol.SentryId
import kotlin.jvm.internal.Ref

class SentryFlutterPlugin {
    companion object {
        /** Puts the replay id that Flutter sent on the scope. */
        @JvmStatic
        fun c(replayId: String, scope: IScope) = scope.setReplayId(SentryId(replayId))

        /** The name of an integration. */
        @JvmStatic
        fun e(integration: Integration): String = integration.javaClass.simpleName
    }
}

class SentryFlutterReplayRecorder {
    companion object {
        /** Reads the scope's replay id into [ref]. */
        @JvmStatic
        fun h(ref: Ref.ObjectRef<*>, scope: IScope) {
            @Suppress("UNCHECKED_CAST")
            (ref as Ref.ObjectRef<SentryId?>).element = scope.replayId
        }
    }
}
