package common

/** Decides which ID3 frames are decoded. */
fun interface FramePredicate {
    /**
     * True to decode the frame; majorVersion is 2, 3 or 4.
     */
    fun evaluate(majorVersion: Int, frameId: String): Boolean
}
