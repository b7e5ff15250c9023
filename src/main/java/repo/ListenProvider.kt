/*
 * Starts listening on a query with an optional tag, and stops it.
 */
package repo

import query.QuerySpec

interface ListenProvider {
    fun startListening(query: QuerySpec, tag: Tag?, hashProvider: ListenCallback?, listener: ListenCallback?)

    fun stopListening(query: QuerySpec)
}
