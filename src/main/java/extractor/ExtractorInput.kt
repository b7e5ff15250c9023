package extractor

import java.io.EOFException

/** A peek cursor over bytes held in memory. */
class ExtractorInput(private val data: ByteArray) {
    @JvmField
    var peekBufferPosition = 0

    /** Copies length bytes from the peek position and advances it. */
    @Throws(EOFException::class)
    fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        if (!advancePeekPosition(length, allowEndOfInput)) {
            return false
        }
        // The position has already moved, so the copy starts length bytes before it.
        System.arraycopy(data, peekBufferPosition - length, target, offset, length)
        return true
    }

    /**
     * Short of bytes, returns false when allowEndOfInput is set and no byte is left, and throws
     * otherwise.
     */
    @Throws(EOFException::class)
    fun advancePeekPosition(length: Int, allowEndOfInput: Boolean): Boolean {
        if (peekBufferPosition + length > data.size) {
            // A partial read at the end still throws; only a read that starts exactly at the end
            // can return false.
            if (allowEndOfInput && peekBufferPosition == data.size) {
                return false
            }
            throw EOFException()
        }
        peekBufferPosition += length
        return true
    }
}
