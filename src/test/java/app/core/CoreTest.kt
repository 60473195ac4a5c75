/*
 * Checks core helpers only through their visible results. Duration is tested for equality across
 * units, for ordering and for its text form. A Moshi built once with
 * FunctionLambda.REGISTER_ADAPTER converts Identify both ways, two adapters write a fixed value,
 * and FunctionLambda constants are applied as predicates and formatters. No state is shared
 * between tests except that Moshi instance.
 */
package app.core

import app.json.LazyMapJsonAdapter
import app.json.ValueJsonAdapter
import app.queue.QueuedEvent
import app.scheduling.SendPriority
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import ir.dorravo.analytics.messaging.Identify
import ir.dorravo.messaging.AppCrash
import java.util.concurrent.TimeUnit
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    @Test
    fun durationsCompareAndFormatByMilliseconds() {
        val second = Duration(1, TimeUnit.SECONDS)
        assertEquals(1000L, second.toMillis())
        assertEquals(Duration(1000, TimeUnit.MILLISECONDS), second)
        assertNotEquals(Duration(999, TimeUnit.MILLISECONDS), second)
        // Exactly -1, 0 and 1 are expected, so compareTo must return a sign rather than a
        // difference in milliseconds.
        assertEquals(listOf(-1, 0, 1), listOf(500L, 1000L, 1001L).map { Duration(it, TimeUnit.MILLISECONDS).compareTo(second) })
        // 90061001 ms is 86400000 + 3600000 + 60000 + 1000 + 1, which is one of every unit, and
        // each unit prints with its plural name even at 1.
        assertEquals("1 days 1 hours 1 minutes 1 seconds 1 milliseconds", Duration(90061001, TimeUnit.MILLISECONDS).format())
        // Units at zero are dropped, and the expected text then begins with a space.
        assertEquals(" 2 minutes", Duration(2, TimeUnit.MINUTES).format())
        assertEquals("0", Duration(0, TimeUnit.DAYS).format())
    }

    /**
     * REGISTER_ADAPTER receives the builder before build(), so whatever it adds belongs to this
     * Moshi.
     */
    private val moshi = Moshi.Builder().also { FunctionLambda.REGISTER_ADAPTER(it) }.build()

    @Test
    fun identifyGoesToJsonAndBack() {
        val adapter = moshi.adapter(Identify::class.java)
        val identify = Identify("user-1").apply { time = Duration(5, TimeUnit.SECONDS) }
        val json = adapter.toJson(identify)
        // Time goes out in milliseconds (5 s gives 5000), and event and type appear although the
        // test never sets them.
        assertEquals("""{"identity":"user-1","event":"identify","id":"${identify.id}","time":5000,"type":"systemEvent"}""", json)
        val back = adapter.fromJson(json)!!
        assertEquals(listOf("user-1", identify.id, identify.time), listOf(back.identity, back.id, back.time))

        // A missing identity reads as null, while an explicit null event must fail with
        // JsonDataException.
        assertNull(adapter.fromJson("""{"id":"x"}""")!!.identity)
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"event":null}""") }
    }

    @Test
    fun valueAdaptersWriteTheirValue() {
        fun written(adapter: app.json.BaseJsonAdapter) = Buffer().also { adapter.toJson(moshi, com.squareup.moshi.JsonWriter.of(it)) }.readUtf8()
        assertEquals("""[1,"a"]""", written(object : ValueJsonAdapter() {
            override val value = listOf(1, "a")
        }))
        assertEquals("""{"k":"v"}""", written(object : LazyMapJsonAdapter() {
            override val value = linkedMapOf("k" to "v")
        }))
    }

    @Test
    fun functionLambdas() {
        val immediate = QueuedEvent(AppCrash(), SendPriority.IMMEDIATE, false)
        val whenever = QueuedEvent(AppCrash(), SendPriority.WHENEVER, false)
        assertEquals(listOf(true, false), listOf(immediate, whenever).map(FunctionLambda.IS_IMMEDIATE))
        assertEquals(listOf(false, true), listOf(immediate, whenever).map(FunctionLambda.IS_WHENEVER))
        assertEquals(listOf(false, true), listOf(immediate, whenever).map(FunctionLambda.IS_WHENEVER_TRIGGER))
        assertEquals(false, FunctionLambda.NEGATE(true))
        assertEquals(true, FunctionLambda.IDENTITY(true))
        // Only the low byte is kept: -1 gives FF and 256 gives 00, each as two uppercase digits
        // followed by a colon.
        assertEquals(listOf("FF:", "FF:", "00:", "0A:"), listOf(255, -1, 256, 10).map(FunctionLambda.HEX_FORMAT))
    }
}
