package app.core

import java.io.IOException

/** Reads unsigned values and byte runs from a source. */
interface Reader {
    @Throws(IOException::class)
    fun read(bytes: ByteArray, byteCount: Int): Int

    /**
     * Returns a Short so that unsigned values up to 255 stay non-negative; getUInt16 widens to Int
     * for the same reason.
     */
    @Throws(IOException::class)
    fun getUInt8(): Short

    @Throws(IOException::class)
    fun getUInt16(): Int

    @Throws(IOException::class)
    fun skip(total: Long): Long
}

/** Thrown when a read finds the end of input before any byte. */
class EndOfFileException : IOException()
