/*
 * Checks MixedTaskHandler as a value provider and as the code that creates and validates table
 * schemas, using SQLite under Robolectric. Each drift case builds fresh tables with
 * createAllTables, changes one table, and then expects validateSchema to fail with a message
 * naming that table.
 */
package app.core

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shared.SchemaManager
import sqlite.SupportDatabase

@RunWith(RobolectricTestRunner::class)
class SchemaTest {
    @Test
    fun providerGivesItsValueOrTheEventsDatabase() {
        // A plain value given to the constructor comes straight back from get.
        assertEquals("value", MixedTaskHandler("value", 5).get())
        val context = RuntimeEnvironment.getApplication()
        // Wrapping the provider built from the application context yields a SchemaManager rather
        // than the context itself.
        val manager = MixedTaskHandler(MixedTaskHandler(context, 5), 0).get() as SchemaManager
        assertEquals("com.google.android.datatransport.events", manager.databaseName)
        // Opening the writable database creates the schema, so its version and the events table
        // can be checked.
        val db = manager.writableDatabase
        assertEquals(SchemaManager.SCHEMA_VERSION, db.version)
        db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", arrayOf("events")).use { assertTrue(it.moveToFirst()) }
    }

    @Test
    fun createdTablesAreValid() {
        assertTrue(MixedTaskHandler.validateSchema(createdDatabase()).isValid)
    }

    @Test
    fun eachDriftNamesItsTable() {
        val drifts = mapOf(
            "WorkSpec" to listOf("DROP INDEX index_WorkSpec_period_start_time"),
            "WorkProgress" to listOf(
                "DROP TABLE WorkProgress",
                "CREATE TABLE WorkProgress (work_spec_id TEXT NOT NULL, progress BLOB NOT NULL, PRIMARY KEY(work_spec_id))"
            ),
            "Preference" to listOf(
                "DROP TABLE Preference",
                "CREATE TABLE Preference (`key` TEXT, long_value INTEGER, PRIMARY KEY(`key`))"
            )
        )
        // Each drift gets a fresh database, so one altered table cannot hide another.
        for ((table, statements) in drifts) {
            val db = createdDatabase()
            statements.forEach { db.execSQL(it) }
            val result = MixedTaskHandler.validateSchema(db)
            assertFalse(table, result.isValid)
            // The mismatch message starts with the table name and a parenthesis, e.g. "WorkSpec("
            // for the dropped index.
            assertTrue(result.expectedFoundMsg, result.expectedFoundMsg!!.startsWith("$table("))
        }
    }

    private fun createdDatabase(): SupportDatabase {
        // SQLiteDatabase.create(null) gives an in-memory database that is lost when closed.
        val db = SupportDatabase(SQLiteDatabase.create(null))
        MixedTaskHandler.createAllTables(db)
        return db
    }
}
