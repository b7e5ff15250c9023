/*
 * Pairs a database path with the limit and order queried there.
 */
package query

import repo.Path

class QuerySpec(@JvmField val path: Path, @JvmField val params: QueryParams)
