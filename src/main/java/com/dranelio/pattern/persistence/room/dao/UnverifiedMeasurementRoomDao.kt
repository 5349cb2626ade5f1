/*
 * Room DAO for UnverifiedMeasurement rows keyed by identifier; on top of the shared multi-row
 * contract it reads the 25 newest rows by timestamp and can trim the table down to the newest N.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.UnverifiedMeasurement

@Dao
internal abstract class UnverifiedMeasurementRoomDao : MultipleRowRoomDao<UnverifiedMeasurement> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: UnverifiedMeasurement)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<UnverifiedMeasurement>)

    @Query("SELECT * FROM UnverifiedMeasurement WHERE identifier=:key")
    abstract override fun fetchByKey(key: String): UnverifiedMeasurement?

    @Query("SELECT * FROM UnverifiedMeasurement ORDER BY `timestamp` DESC LIMIT 25")
    abstract fun fetchMostRecent(): List<UnverifiedMeasurement>

    @Query("SELECT * FROM UnverifiedMeasurement")
    abstract override fun fetch(): List<UnverifiedMeasurement>

    @Query("DELETE FROM UnverifiedMeasurement")
    abstract override fun deleteAll()

    @Query("SELECT COUNT() FROM UnverifiedMeasurement")
    abstract override fun count(): Int

    @Suppress("SqlInsertValues")
    @Query("DELETE FROM UnverifiedMeasurement WHERE identifier=:key")
    abstract override fun deleteByKey(key: String)

    @Query("SELECT COUNT() FROM UnverifiedMeasurement WHERE identifier=:key")
    abstract override fun countWithKey(key: String): Int

    /**
     * Deletes every row whose identifier is not among the count newest by timestamp: with 30 rows
     * and count 25 the 5 oldest go, with count 0 all rows go, and a negative count sets no limit
     * in SQLite so nothing is deleted.
     */
    @Query("DELETE FROM UnverifiedMeasurement WHERE identifier NOT IN " +
            "(SELECT identifier FROM UnverifiedMeasurement ORDER BY timestamp DESC LIMIT :count)")
    abstract fun keepMostRecent(count: Int)

    /**
     * Clears then inserts, so null leaves no measurements.
     */
    override fun replace(replacement: List<UnverifiedMeasurement>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }
}
