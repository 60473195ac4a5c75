// Stand-in for a media player library's subtitle samples.
package subtitle

class TimedCues(val content: List<String>, val startTimeUs: Long, val durationUs: Long)

class EncodedSample(val timeUs: Long, val data: ByteArray)

/** Keeps every sample, and the ones it outputs. */
class SampleQueue(val cutoffTimeUs: Long) {
    val samples = mutableListOf<EncodedSample>()
    val outputSamples = mutableListOf<EncodedSample>()

    fun output(sample: EncodedSample) {
        outputSamples.add(sample)
    }
}
