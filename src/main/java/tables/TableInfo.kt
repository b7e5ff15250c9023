package tables

import java.util.Objects
import sqlite.SupportDatabase

/** A table's columns, foreign keys and indices, as declared or as read from a live database. */
data class TableInfo(
    val name: String,
    val columns: Map<String, Column>,
    val foreignKeys: Set<ForeignKey>,
    val indices: Set<Index>
) {
    companion object {
        /** Reads tableName's definition through the pragma table functions. */
        @JvmStatic
        fun read(db: SupportDatabase, tableName: String): TableInfo {
            val columns = HashMap<String, Column>()
            for (row in rows(db, "SELECT name, type, dflt_value, \"notnull\", pk FROM pragma_table_info(?)", tableName)) {
                // The pk value is the column's 1-based position in the primary key, or 0 if it is
                // not part of it; createdFrom is fixed at 2, and equality ignores it.
                columns[row[0]!!] = Column(row[4]!!.toInt(), 2, row[0]!!, row[1]!!, row[2], row[3] == "1")
            }
            // One foreign key spans the rows that share an id, in seq order.
            val foreignKeys = rows(
                db,
                "SELECT id, \"table\", on_delete, on_update, \"from\", \"to\" FROM pragma_foreign_key_list(?) ORDER BY id, seq",
                tableName
            ).groupBy { it[0] }.values.map { key ->
                ForeignKey(key[0][1]!!, key[0][2]!!, key[0][3]!!, key.map { it[4]!! }, key.map { it[5]!! })
            }.toSet()
            // Origin c: indices made by CREATE INDEX, not by a key or a constraint.
            val indices = rows(db, "SELECT name, \"unique\" FROM pragma_index_list(?) WHERE origin = 'c'", tableName)
                .map { index ->
                    val indexColumns = rows(db, "SELECT name FROM pragma_index_info(?) ORDER BY seqno", index[0]!!)
                    // Column order follows seqno, so the same columns in another order make a
                    // different index.
                    Index(index[0]!!, indexColumns.map { it[0]!! }, index[1] == "1")
                }.toSet()
            return TableInfo(tableName, columns, foreignKeys, indices)
        }

        private fun rows(db: SupportDatabase, sql: String, name: String): List<List<String?>> {
            val rows = ArrayList<List<String?>>()
            // The use block closes the cursor even when reading throws.
            db.query(sql, arrayOf(name)).use { cursor ->
                while (cursor.moveToNext()) {
                    // Every value is read as a string, so flags compare as text such as "1".
                    rows.add(List(cursor.columnCount) { cursor.getString(it) })
                }
            }
            return rows
        }
    }
}

/** Equal when all but createdFrom are equal, so a declared column matches one read from the database. */
class Column(
    @JvmField val primaryKeyPosition: Int,
    @JvmField val createdFrom: Int,
    @JvmField val name: String,
    @JvmField val type: String,
    @JvmField val defaultValue: String?,
    @JvmField val notNull: Boolean
) {
    /**
     * Two columns that differ only in createdFrom are equal, and hashCode leaves it out too so
     * that it matches.
     */
    override fun equals(other: Any?): Boolean = other is Column && primaryKeyPosition == other.primaryKeyPosition &&
        name == other.name && type == other.type && defaultValue == other.defaultValue && notNull == other.notNull

    override fun hashCode(): Int = Objects.hash(primaryKeyPosition, name, type, defaultValue, notNull)

    override fun toString(): String =
        "Column(name=$name, type=$type, notNull=$notNull, primaryKeyPosition=$primaryKeyPosition, defaultValue=$defaultValue)"
}

/**
 * The column lists pair by position: columnNames[i] references referenceColumnNames[i].
 */
data class ForeignKey(
    val referenceTable: String,
    val onDelete: String,
    val onUpdate: String,
    val columnNames: List<String>,
    val referenceColumnNames: List<String>
)

data class Index(val name: String, val columns: List<String>, val unique: Boolean)
