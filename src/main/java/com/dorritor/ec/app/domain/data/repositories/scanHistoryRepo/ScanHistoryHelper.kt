/*
 * Stores scan history in one SQLite table holding the scan code, the product code and the time,
 * with an autoincrement id that keeps insertion order. Dao reads every row ordered by id, or
 * deletes every row, each through the helper's own database handle.
 */
package com.dorritor.ec.app.domain.data.repositories.scanHistoryRepo

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The scan history database; each DAO call opens and closes it. */
class ScanHistoryHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "scan_code TEXT NOT NULL, spu TEXT NOT NULL, time INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun getDao() = Dao()

    inner class Dao {
        /** Every scan, in stored order. */
        fun getAll(): List<ScanHistoryEntity> {
            val all = ArrayList<ScanHistoryEntity>()
            // use closes the database after the query, so the cursor is read in full inside it and
            // the list is returned afterwards.
            readableDatabase.use { db ->
                db.query(TABLE, arrayOf("scan_code", "spu", "time"), null, null, null, null, "id").use {
                    // Columns are read by position in projection order: 0 is scan_code, 1 is spu,
                    // 2 is time. An empty table gives an empty list.
                    while (it.moveToNext()) all.add(ScanHistoryEntity(it.getString(0), it.getString(1), it.getLong(2)))
                }
            }
            return all
        }

        fun deleteAllScanHistoryEntity() {
            writableDatabase.use { it.delete(TABLE, null, null) }
        }
    }

    companion object {
        const val DB_NAME = "scan_history.db"
        const val TABLE = "scan_history"
    }
}
