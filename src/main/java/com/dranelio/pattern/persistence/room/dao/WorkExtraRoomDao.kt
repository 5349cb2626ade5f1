/*
 * Room data access object for the WorkExtra table, keyed by uuid; Room generates every query body,
 * and only replace is written by hand on top of them.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.WorkExtra

@Dao
internal abstract class WorkExtraRoomDao : MultipleRowRoomDao<WorkExtra> {
    @Query("SELECT * FROM WorkExtra")
    abstract override fun fetch(): List<WorkExtra>

    /**
     * This uses the default insert strategy, which aborts on an existing uuid, unlike the list
     * save below, which replaces the clashing row.
     */
    @Insert
    abstract override fun save(entity: WorkExtra)

    @Query("DELETE FROM WorkExtra WHERE uuid = :key")
    abstract override fun deleteByKey(key: String)

    @Query("SELECT * FROM WorkExtra WHERE uuid = :key LIMIT 1")
    abstract fun fetchByKey_2(key: String): WorkExtra?

    @Query("SELECT COUNT(*) FROM WorkExtra WHERE uuid = :key")
    abstract override fun countWithKey(key: String): Int

    @Query("DELETE FROM WorkExtra")
    abstract override fun deleteAll()

    @Query("SELECT COUNT(*) FROM WorkExtra")
    abstract override fun count(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<WorkExtra>)

    override fun replace(replacement: List<WorkExtra>?) {
        // The table is cleared first, so a null replacement leaves it empty rather than unchanged.
        deleteAll()
        replacement?.let { save(it) }
    }
}
