/*
 * Pushes integers through a Publisher and records what each subscriber receives. The first test
 * covers a filter, a FilterChain added directly and a subscriber that throws. The second covers
 * debounce, whose delivery comes later and is awaited with the TestSupport helpers.
 */
package app.flow

import app.core.Duration
import ir.dorravo.awaitSdk
import ir.dorravo.waitUntil
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PublisherTest {
    @Test
    fun filteredCountedAndFailingSubscribers() {
        val publisher = Publisher<Int>()
        val even = mutableListOf<Int>()
        val everyThird = mutableListOf<Int>()
        val errors = mutableListOf<String>()
        publisher.addFilter { it % 2 == 0 }
        publisher.subscribe({ errors.add("even ${it.message}") }) { even.add(it) }
        // This chain still receives 3, so the even filter added earlier does not reach it; its own
        // 3 lets through 3 and 6 of 1 to 7.
        publisher.addSubscriber(FilterChain(Executor(null, { everyThird.add(it) }, { errors.add("third ${it.message}") }), arrayListOf(), null, 3))
        // Its exception on 4 goes only to its own error callback, and delivery to the other
        // subscribers goes on.
        publisher.subscribe({ errors.add("failing ${it.message}") }) { if (it == 4) throw IllegalStateException("four") }

        (1..7).forEach(publisher::notifySubscribers)

        assertEquals(listOf(2, 4, 6), even)
        assertEquals(listOf(3, 6), everyThird)
        assertEquals(listOf("failing four"), errors)
    }

    @Test
    fun debouncedSubscriberGetsOnlyTheLastOfABurst() {
        val publisher = Publisher<Int>()
        val received = mutableListOf<Int>()
        publisher.debounce(Duration(100, TimeUnit.MILLISECONDS))
        publisher.subscribe({}) { received.add(it) }

        (1..3).forEach(publisher::notifySubscribers)
        // Right after the burst nothing has arrived, since the 100 ms wait has not yet passed.
        awaitSdk()
        assertEquals(emptyList<Int>(), received)
        waitUntil { received.isNotEmpty() }
        assertEquals(listOf(3), received)
    }
}
