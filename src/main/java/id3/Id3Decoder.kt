package id3

import common.FramePredicate
import metadata.MediaMetadata
import java.nio.charset.Charset

/**
 * Reads the frames of an ID3v2.2, v2.3 or v2.4 tag. Extended headers, unsynchronisation and frame
 * flags are not handled.
 */
class Id3Decoder(private val predicate: FramePredicate?) {
    /** Null unless data starts with an ID3 header of a major version from 2 to 4. */
    fun decode(data: ByteArray, size: Int): MediaMetadata? {
        // The header needs ten bytes: "ID3", version, revision, flags and a four-byte size.
        if (size < 10 || String(data, 0, 3, Charsets.ISO_8859_1) != "ID3") {
            return null
        }
        val majorVersion = data[3].toInt()
        if (majorVersion < 2 || majorVersion > 4) {
            return null
        }
        // The tag size leaves out the 10-byte header and is synchsafe: bytes 00 00 02 01 give 257,
        // so end is 267 unless size is smaller.
        val end = minOf(size, 10 + readInt(data, 6, 4, 7))
        // A v2.2 frame header has a 3-byte id and a 3-byte size; later versions add 2 flag bytes.
        val idLength = if (majorVersion == 2) 3 else 4
        val headerLength = if (majorVersion == 2) 6 else 10
        val frames = ArrayList<Pair<String, Any>>()
        var position = 10
        // A zero byte where a frame id starts is padding.
        while (position + headerLength <= end && data[position].toInt() != 0) {
            val frameId = String(data, position, idLength, Charsets.ISO_8859_1)
            val frameSize = when (majorVersion) {
                2 -> readInt(data, position + 3, 3, 8)
                // A v2.3 size uses all 8 bits of each byte, so a first byte of 0x80 or more makes
                // the size negative.
                3 -> readInt(data, position + 4, 4, 8)
                else -> readInt(data, position + 4, 4, 7)
            }
            val start = position + headerLength
            if (frameSize < 0 || start + frameSize > end) {
                break
            }
            if (predicate == null || predicate.evaluate(majorVersion, frameId)) {
                val body = data.copyOfRange(start, start + frameSize)
                val isText = frameId[0] == 'T' && frameId != "TXXX"
                frames.add(Pair(frameId, if (isText) decodeText(body) else body))
            }
            position = start + frameSize
        }
        return MediaMetadata(frames)
    }

    /** Big-endian, bitsPerByte of each byte: 8 for plain sizes, 7 for synchsafe ones. */
    private fun readInt(data: ByteArray, offset: Int, count: Int, bitsPerByte: Int): Int {
        var value = 0
        for (i in offset until offset + count) {
            value = (value shl bitsPerByte) or (data[i].toInt() and ((1 shl bitsPerByte) - 1))
        }
        return value
    }

    /** The first byte names the encoding; trailing NULs are dropped. */
    private fun decodeText(body: ByteArray): String {
        if (body.isEmpty()) {
            return ""
        }
        val charset: Charset = when (body[0].toInt()) {
            1 -> Charsets.UTF_16
            2 -> Charsets.UTF_16BE
            3 -> Charsets.UTF_8
            else -> Charsets.ISO_8859_1
        }
        return String(body, 1, body.size - 1, charset).trimEnd('\u0000')
    }
}
