// Stand-in for Sentry's Android replay capture strategies (not served as a jar), acting on the real IScope.
package io.sentry.android.replay.capture

import io.sentry.IScope
import io.sentry.protocol.SentryId

/** Buffers a replay without sending it, so the scope holds no replay id. */
class BufferCaptureStrategy {
    companion object {
        @JvmStatic
        fun a(strategy: BufferCaptureStrategy, scope: IScope) = scope.setReplayId(SentryId.EMPTY_ID)
    }
}

/** Records the session's replay, and puts its id on the scope. */
class SessionCaptureStrategy(val currentReplayId: SentryId) {
    companion object {
        @JvmStatic
        fun b(strategy: SessionCaptureStrategy, scope: IScope) = scope.setReplayId(strategy.currentReplayId)
    }
}
