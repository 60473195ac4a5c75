/*
 * Lets tests start, reset and keep pace with the SDK. Waiting works by posting a latch countdown
 * to the SDK's thread. startSdk() and waitUntil() both end with that wait, so checks see finished
 * work.
 */
package ir.dorravo

import android.content.Context
import app.components.ComponentRegistry
import ir.dorravo.internal.init.Initializer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import ir.dorravo.internal.MetrixInternals

/** Waits until every task queued on the SDK's thread so far has run. */
fun awaitSdk() {
    val done = CountDownLatch(1)
    MetrixInternals.post { done.countDown() }
    // The assertion turns a stalled SDK thread into a failure after five seconds instead of a hung
    // test.
    assertTrue(done.await(5, TimeUnit.SECONDS))
}

/** Waits, five seconds at most, until [condition] holds, as delayed work runs on the SDK's thread. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    // Polls every 20 ms; if the condition never holds, the loop just stops and the caller's own
    // assertion reports it.
    while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
    awaitSdk()
}

/** Forgets an earlier start: the SDK's state lives as long as the test JVM. */
fun resetSdk() {
    ComponentRegistry.components.clear()
    MetrixInternals.coreComponent = null
}

/** Starts the SDK as an app does and waits for its start to finish. */
fun startSdk(): Context {
    val context = RuntimeEnvironment.getApplication()
    Initializer().initialize(context)
    awaitSdk()
    return context
}
