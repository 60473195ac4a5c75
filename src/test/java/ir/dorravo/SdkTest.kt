/*
 * Runs the public SDK API end to end under Robolectric. It covers the start and its two init
 * signals, events and revenues queued as messages, and user attribute setters with their change
 * signal. It also covers session and user id listeners, and worker tasks turned into WorkManager
 * results. Each test resets the SDK, and work that the API posts to the SDK's thread is awaited
 * before any check.
 */
package ir.dorravo

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.analytics.AnalyticsComponent
import app.callback.TaskCallbacks
import app.components.ComponentRegistry
import app.scheduling.SendPriority
import app.task.TaskAction
import app.work.RetryResult
import ir.dorravo.analytics.MetrixAnalytics
import ir.dorravo.analytics.MetrixAnalytics.User
import ir.dorravo.analytics.UserAttributesHolder_Provider
import ir.dorravo.analytics.messaging.CustomEvent
import ir.dorravo.analytics.messaging.Revenue
import ir.dorravo.internal.CoreLifecycle_Provider
import ir.dorravo.internal.task.MetrixTask
import ir.dorravo.messaging.MessageSender_Provider
import java.util.UUID
import java.util.concurrent.TimeUnit
import model.Channel
import model.Currency
import model.Gender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SdkTest {
    @Before
    fun setUp() {
        resetSdk()
        ShadowLog.clear()
    }

    @Test
    fun startRunsPostInitializationAndFiresBothSignals() {
        val fired = mutableListOf<String>()
        val lifecycle = CoreLifecycle_Provider.get()
        // These are subscribed before startSdk() so that neither signal is missed; each handler
        // records the name of the thread it ran on.
        lifecycle.preInitSignal.subscribe({}) { fired.add("pre on ${Thread.currentThread().name}") }
        lifecycle.postInitSignal.subscribe({}) { fired.add("post on ${Thread.currentThread().name}") }
        // Before the start this second provider throws UninitializedPropertyAccessException; after
        // the start it must hand out the same lifecycle as the first provider.
        val beforeStart = runCatching { ir.dorravo.attribution.di.CoreLifecycle_Provider.get() }
        assertTrue(beforeStart.exceptionOrNull() is UninitializedPropertyAccessException)

        startSdk()

        // Pre comes before post, and both run on the SDK's named thread, not on the test thread.
        assertEquals(listOf("pre on Metrix", "post on Metrix"), fired)
        assertTrue(ComponentRegistry.getComponent(AnalyticsComponent::class.java) != null)
        assertTrue(ShadowLog.getLogs().any { it.msg == "Metrix initialization complete" && it.tag == "Metrix Initialization" })
        assertSame(lifecycle, ir.dorravo.attribution.di.CoreLifecycle_Provider.get())
    }

    @Test
    fun eventsAndRevenuesQueueOneMessageEach() {
        startSdk()
        // Plain calls fill the first field and ByName calls fill the second, leaving the other
        // null; a revenue given no currency is expected in IRR.
        MetrixAnalytics.newEvent("buy", mapOf("item" to "book"))
        MetrixAnalytics.newEventByName("Purchase")
        MetrixAnalytics.newRevenue("pay", 12.5)
        MetrixAnalytics.newRevenueByName("Payment", 3.0, Currency.USD)
        // The calls are handed to the SDK's thread, so the queue is read only after that thread
        // has caught up.
        awaitSdk()

        val queued = MessageSender_Provider.get()!!.messageQueue.events
        assertEquals(
            listOf(
                CustomEvent("buy", null, mapOf("item" to "book")),
                CustomEvent(null, "Purchase", null),
                Revenue("pay", null, 12.5, Currency.IRR),
                Revenue(null, "Payment", 3.0, Currency.USD)
            ),
            queued.map { it.message }
        )
        assertTrue(queued.all { it.priority == SendPriority.WHENEVER })
    }

    @Test
    fun userSettersStoreTheirValuesAndSignalOnlyChanges() {
        startSdk()
        val holder = UserAttributesHolder_Provider.INSTANCE.get()!!
        var signals = 0
        holder.changes.subscribe({}) { signals++ }

        User.setCity("Tehran")
        User.setCity("Tehran")
        User.setGender(Gender.FEMALE)
        User.setBirthday(631152000000L)
        User.setCustomAttribute("plan", "gold")
        User.setUserCustomId("user-7")
        User.channelDisabled(Channel.SMS)
        awaitSdk()

        val attributes = holder.attributes
        assertEquals(7, signals)
        // setUserCustomId fills both userCustomId and customUserId, while custom attributes and
        // channels are kept apart from values.
        assertEquals(
            mapOf("city" to "Tehran", "gender" to Gender.FEMALE, "birthday" to 631152000000L, "userCustomId" to "user-7", "customUserId" to "user-7"),
            attributes.values
        )
        assertEquals(mapOf("plan" to "gold"), attributes.customAttributes)
        assertEquals(false, attributes.channels[Channel.SMS])

        // Deleting the id removes userCustomId but leaves customUserId as an empty string;
        // enabling the channel turns it back to true.
        User.deleteUserCustomId()
        User.channelEnabled(Channel.SMS)
        awaitSdk()
        assertNull(attributes.values["userCustomId"])
        assertEquals("", attributes.values["customUserId"])
        assertEquals(true, attributes.channels[Channel.SMS])

        User.setUserCustomId("user-8")
        // Setting null ends in the same state as deleteUserCustomId().
        User.setUserCustomId(null)
        awaitSdk()
        assertNull(attributes.values["userCustomId"])
        assertEquals("", attributes.values["customUserId"])
    }

    @Test
    fun publicCallBeforeTheStartReportsTheErrorAndStoresNothing() {
        // There is no startSdk() here: the call logs an error instead of throwing, and no holder
        // is created.
        User.setEmail("a@b.c")
        awaitSdk()
        assertTrue(ShadowLog.getLogs().any { it.type == android.util.Log.ERROR && it.msg.startsWith("Unable to set user attribute email") })
        assertNull(UserAttributesHolder_Provider.INSTANCE.get())
    }

    @Test
    fun listenersHearTheSessionAndUserIds() {
        startSdk()
        val sessionIds = mutableListOf<String>()
        val sessionNumbers = mutableListOf<Int>()
        val userIds = mutableListOf<String>()
        // These listeners are set after the first start, yet they are expected to hear session 1
        // and then session 2 from the second start.
        MetrixAnalytics.setSessionIdListener { sessionIds.add(it) }
        MetrixAnalytics.setSessionNumberListener { sessionNumbers.add(it) }
        MetrixAnalytics.setUserIdListener { userIds.add(it) }
        awaitSdk()
        startSdk()

        assertEquals(listOf(1, 2), sessionNumbers)
        assertEquals(2, sessionIds.toSet().size)
        // 36 characters is the usual text length of a UUID; the user id is heard only once across
        // both starts.
        assertEquals(36, sessionIds[0].length)
        assertEquals(listOf(ComponentRegistry.getComponent(AnalyticsComponent::class.java)!!.userId), userIds)
    }

    /**
     * Gives the task three allowed attempts and the given attempt number, runs it through
     * TaskAction, and waits up to five seconds for the completer's result.
     */
    private fun runTask(attempt: Int, work: (TaskCallbacks) -> Unit): Any {
        val parameters = WorkerParameters(UUID.randomUUID(), Data(mapOf("%max_attempts_count" to 3)), attempt)
        val task = MetrixTask("sync", parameters, work)
        return CallbackToFutureAdapter.getFuture { completer -> TaskAction(task, completer).invoke() }
            .get(5, TimeUnit.SECONDS)
    }

    @Test
    fun workerTaskReportsItsOutcome() {
        assertTrue(runTask(0) { it.onSuccess() } is ListenableWorker.Result.Success)
        assertTrue(runTask(0) { it.onRetry() } is RetryResult)
        // At attempt 2 of 3 a retry becomes a Failure, while at attempt 0 it stays a RetryResult.
        assertTrue(runTask(2) { it.onRetry() } is ListenableWorker.Result.Failure)
        assertTrue(runTask(0) { it.onFailure() } is ListenableWorker.Result.Failure)
    }
}
