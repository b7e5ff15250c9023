package util

/** A byte array read from a position that moves forward. */
class ParsableByteArray(limit: Int) {
    @JvmField
    val data = ByteArray(limit)

    private var position = 0

    fun setPosition(p: Int) {
        position = p
    }

    fun skipBytes(n: Int) {
        // There is no bounds check, and reading past data throws ArrayIndexOutOfBoundsException.
        position += n
    }

    /** Big-endian. */
    fun readUnsignedInt24(): Int = (readUnsignedByte() shl 16) or (readUnsignedByte() shl 8) or readUnsignedByte()

    /** Four bytes of 7 bits each: 00 00 02 01 is 257. */
    fun readSynchSafeInt(): Int =
        (readUnsignedByte() shl 21) or (readUnsignedByte() shl 14) or (readUnsignedByte() shl 7) or readUnsignedByte()

    /**
     * Masking with 0xFF turns the byte -1 into 255.
     */
    private fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF
}
