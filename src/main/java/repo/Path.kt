package repo

/** A location in the database tree, as its segments from the root. */
class Path(private val segments: List<String>) {
    /**
     * Returns the list the path was built with, not a copy.
     */
    fun asList(): List<String> = segments
}
