/*
 * Gives access to the PersistentConnection the repo was built with.
 */
package repo

import connection.PersistentConnection

class Repo(@JvmField val connection: PersistentConnection)
