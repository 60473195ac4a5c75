/*
 * Checks LoggerHolder output against Robolectric's log, and a Logger's aggregation. Items at or
 * above the default writer's level reach the log with the shared tag prefix, data and throwable.
 * Items that share an aggregation key come out as one ListLogItem, after which the Logger keeps no
 * aggregation state.
 */
package app.logging

import android.util.Log
import ir.dorravo.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggingTest {
    @Before
    fun setUp() = ShadowLog.clear()

    @Test
    fun itemsReachLogcatAtOrAboveTheWritersLevel() {
        val error = IllegalStateException("broken")
        // Debug is below the default writer's level, so it must not appear, while info and above
        // do.
        LoggerHolder.debug("Init", "hidden")
        LoggerHolder.info("Init", "started")
        LoggerHolder.warn("Network", "slow")
        LoggerHolder.error("Network", "failed", error)
        LoggerHolder.infoItem().apply {
            message = "with data"
            addTags("Tagged with a long name")
            addData(3, "count")
            showLogData = true
        }.log()

        val logs = ShadowLog.getLogs()
        // With showLogData set, the data follows the message in braces after two spaces.
        assertEquals(
            listOf(Log.INFO to "started", Log.WARN to "slow", Log.ERROR to "failed", Log.INFO to "with data  {count=3}"),
            logs.map { it.type to it.msg }
        )
        // A tag is the shared prefix, a space and the item's tag, cut to 23 characters, so the
        // long tag keeps only "Tagged with a lo".
        assertEquals("Metrix Init", logs[0].tag)
        assertSame(error, logs[2].throwable)
        assertEquals("Metrix Tagged with a lo", logs[3].tag)

        // With TRACE enabled and tags off, a TRACE item goes out as VERBOSE under the bare prefix.
        AndroidLogWriter(LogLevel.TRACE, includeLogData = false, includeTags = false)
            .write(LogItem(LoggerHolder, "trace line", level = LogLevel.TRACE))
        assertEquals(Log.VERBOSE to "Metrix", ShadowLog.getLogs().last().let { it.type to it.tag })
    }

    @Test
    fun itemsWithOneAggregationKeyComeOutAsOneListItem() {
        val written = mutableListOf<LogItem>()
        val logger = object : Logger() {}
        logger.writers.add(object : LogWriter {
            override fun write(logItem: LogItem) {
                written.add(logItem)
            }
        })
        fun aggregated(key: String, message: String) = LogItem(logger, message, level = LogLevel.INFO).apply {
            aggregationKey = key
            // Items with one key inside the 200 aggregation time are gathered into one output.
            aggregationTime = 200
        }.log()

        aggregated("retry", "first")
        aggregated("retry", "second")
        aggregated("retry", "third")
        aggregated("alone", "single")
        // Aggregated output appears only after the delay, so the test polls until both items are
        // written.
        waitUntil { written.size == 2 }

        assertEquals(2, written.size)
        val list = written.single { it is ListLogItem } as ListLogItem
        assertEquals(listOf("first", "second", "third"), list.aggregatedLogs)
        assertEquals("single", written.single { it !is ListLogItem }.message)
        assertTrue(logger.aggregatedLogs.isEmpty() && logger.aggregationJobs.isEmpty())
    }
}
