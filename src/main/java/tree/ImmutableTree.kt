package tree

import repo.Path

/** A tree of values keyed by path segment; any node may hold a value. */
class ImmutableTree(private val value: Any?, private val children: Map<String, ImmutableTree> = emptyMap()) {
    /** The value at path, or null where there is none; a null path is the root. */
    fun get(path: Path?): Any? {
        var node = this
        for (segment in path?.asList().orEmpty()) {
            // A missing segment ends the lookup with null, not with an ancestor's value.
            node = node.children[segment] ?: return null
        }
        return node.value
    }

    /** Visits each node that has a value, parent before children, passing each result on as the next accum. */
    fun fold(accum: Any?, visitor: TreeVisitor): Any? = fold(null, accum, visitor)

    private fun fold(path: Path?, accum: Any?, visitor: TreeVisitor): Any? {
        // A null value skips the visitor, but the children are still visited.
        var result = if (value != null) visitor.onNodeValue(path, value, accum) else accum
        for ((segment, child) in children) {
            result = child.fold(Path(path?.asList().orEmpty() + segment), result, visitor)
        }
        return result
    }
}
