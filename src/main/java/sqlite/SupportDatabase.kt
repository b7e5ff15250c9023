package sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/** The database calls that the schema code makes. */
class SupportDatabase(@JvmField val database: SQLiteDatabase) {
    fun execSQL(sql: String) {
        database.execSQL(sql)
    }

    /**
     * Arguments bind to the ? placeholders in order, and the caller must close the cursor.
     */
    fun query(sql: String, args: Array<String>): Cursor = database.rawQuery(sql, args)
}
