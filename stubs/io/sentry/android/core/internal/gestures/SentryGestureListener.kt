// Stand-in for Sentry's Android gesture listener (not served as a jar), acting on the real IScope.
package io.sentry.android.core.internal.gestures

import io.sentry.IScope
import io.sentry.ITransaction

/**
 * Sentry's listener takes an activity and options, not a transaction.
 */
class SentryGestureListener(val activeTransaction: ITransaction?) {
    companion object {
        /** Makes the listener's transaction the scope's. */
        @JvmStatic
        fun e(listener: SentryGestureListener, scope: IScope) {
            listener.activeTransaction?.let { scope.setTransaction(it) }
        }

        /** Stores the scope's transaction in transactions[0]. */
        @JvmStatic
        fun d(transactions: Array<ITransaction>, scope: IScope) {
            scope.transaction?.let { transactions[0] = it }
        }
    }
}
