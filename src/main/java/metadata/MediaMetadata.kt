package metadata

/** Decoded frames in tag order: each id with its text, or its raw bytes for a frame that is not text. */
class MediaMetadata(@JvmField val frames: List<Pair<String, Any>>)
