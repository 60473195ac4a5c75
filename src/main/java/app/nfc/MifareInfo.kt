/*
 * Holds a type code plus size, block and sector figures, with sectorCount optional.
 */
package app.nfc

data class MifareInfo(
        val type: Int,
        val size: Int,
        val blockSize: Int,
        val blockCount: Int,
        val sectorCount: Int?
)
