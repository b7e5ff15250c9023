/*
 * Called for each node value in a fold, returning the next accumulator.
 */
package tree

import repo.Path

interface TreeVisitor {
    fun onNodeValue(path: Path?, value: Any?, accum: Any?): Any?
}
