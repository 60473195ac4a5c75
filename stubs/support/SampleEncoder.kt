// Stand-in for a media player library's subtitle encoder.
package support

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

object SampleEncoder {
    /** Encodes the duration, the number of cues and each cue's text. */
    fun encode(content: List<String>, durationUs: Long): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeLong(durationUs)
            out.writeInt(content.size)
            content.forEach(out::writeUTF)
        }
        return bytes.toByteArray()
    }
}
