package shared

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Opens the events database, creating its one table. */
class SchemaManager(version: Int, context: Context, name: String) : SQLiteOpenHelper(context, name, null, version) {
    override fun onCreate(db: SQLiteDatabase) {
        // An _id column declared INTEGER PRIMARY KEY is the rowid, and is assigned when it is left
        // out.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, payload BLOB NOT NULL)")
    }

    /** The events are dropped with their table. */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change wipes the stored events; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS events")
        onCreate(db)
    }

    companion object {
        const val SCHEMA_VERSION = 1
    }
}
