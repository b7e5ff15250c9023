/*
 * Tests MixedTaskHandler as a big-endian stream reader and as an ID3 peeker over ExtractorInput,
 * with tags built by hand through the tag and frame helpers. Tag sizes are written synchsafe, with
 * seven bits per byte. Frame sizes are synchsafe for major version 4 and plain for version 3, so
 * the last test checks that the reader picks the right form by version.
 */
package app.core

import extractor.ExtractorInput
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class StreamAndId3Test {
    @Test
    fun readsBigEndianThenWhatIsLeftThenThrows() {
        val reader = MixedTaskHandler(ByteArrayInputStream(byteArrayOf(1, 2, 3, 4, 5, 6)), 0)
        // Bytes 1 and 2 read big-endian give 1 * 256 + 2 = 258.
        assertEquals(258, reader.getUInt16())
        // Two of six bytes are used, so asking for 10 returns the 4 that are left.
        assertEquals(4, reader.read(ByteArray(10), 10))
        // A read at the end throws instead of returning 0.
        assertThrows(EndOfFileException::class.java) { reader.read(ByteArray(1), 1) }
    }

    @Test
    fun skipReadsWhereTheStreamCannotSkipAndStopsAtTheEnd() {
        val stream = object : ByteArrayInputStream(ByteArray(5)) {
            // A stream whose skip never moves forces the reader to read the bytes it skips.
            override fun skip(n: Long): Long = 0L
        }
        val reader = MixedTaskHandler(stream, 0)
        // A negative count skips nothing.
        assertEquals(0L, reader.skip(-1))
        assertEquals(3L, reader.skip(3))
        // Only 2 of the 5 bytes are left after skipping 3.
        assertEquals(2L, reader.skip(10))
    }

    @Test
    fun onlyTheFirstTagIsDecodedAndThePeekEndsAfterTheLast() {
        val first = tag(4, frame("TIT2", text("First"), true) + frame("PRIV", byteArrayOf(1, 2), true))
        val second = tag(4, frame("TIT2", text("Second"), true))
        // The twelve zero bytes after the tags lack the ID3 marker, so peeking stops there.
        val input = ExtractorInput(first + second + ByteArray(12))
        val metadata = MixedTaskHandler(3).peekId3Data(input, null)!!
        assertEquals(listOf("TIT2", "PRIV"), metadata.frames.map { it.first })
        assertEquals("First", metadata.frames[0].second)
        // The peek ends after the second tag although only the first one's frames are returned.
        assertEquals(first.size + second.size, input.peekBufferPosition)
    }

    @Test
    fun inputWithNoTagGivesNullAndLeavesThePeekAtTheStart() {
        val input = ExtractorInput(ByteArray(20))
        assertNull(MixedTaskHandler(3).peekId3Data(input, null))
        // Finding no tag leaves the peek position at 0.
        assertEquals(0, input.peekBufferPosition)
    }

    @Test
    fun plainAndSynchsafeFrameSizesDecodeAlikeAndThePredicateDropsFrames() {
        // 199 characters plus the encoding byte and terminator make a 201-byte body; that is over
        // 127, so the synchsafe size bytes (1, 73) differ from the plain ones (0, 201).
        val title = "t".repeat(199)
        for ((majorVersion, synchsafe) in listOf(3 to false, 4 to true)) {
            val frames = frame("TIT2", text(title), synchsafe) + frame("PRIV", byteArrayOf(1), synchsafe)
            val input = ExtractorInput(tag(majorVersion, frames))
            // The predicate rejects PRIV, so only the title frame is kept.
            val metadata = MixedTaskHandler(3).peekId3Data(input) { _, frameId -> frameId != "PRIV" }!!
            assertEquals(listOf<Pair<String, Any>>("TIT2" to title), metadata.frames)
        }
    }

    /**
     * ID3 text frame body: encoding byte 3 (UTF-8), the text, then a zero terminator.
     */
    private fun text(value: String): ByteArray = byteArrayOf(3) + value.toByteArray() + byteArrayOf(0)

    private fun frame(id: String, body: ByteArray, synchsafe: Boolean): ByteArray {
        val size = body.size
        val sizeBytes = if (synchsafe) {
            // Seven bits per byte, so only sizes below 16384 fit in the low two bytes.
            byteArrayOf(0, 0, (size shr 7).toByte(), (size and 0x7F).toByte())
        } else {
            byteArrayOf(0, 0, (size shr 8).toByte(), size.toByte())
        }
        // Frame layout: four-character id, four size bytes, two zero flag bytes, then the body.
        return id.toByteArray() + sizeBytes + byteArrayOf(0, 0) + body
    }

    private fun tag(majorVersion: Int, frames: ByteArray): ByteArray {
        val size = frames.size
        // Major version, revision 0 and flags 0, then a four-byte synchsafe size whose top two
        // bytes are zero.
        val header = byteArrayOf(majorVersion.toByte(), 0, 0, 0, 0, (size shr 7).toByte(), (size and 0x7F).toByte())
        return "ID3".toByteArray() + header + frames
    }
}
