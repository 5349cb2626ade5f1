/*
 * Room DAO for the FailedTaskUpdate table under the shared multi-row contract, keyed by the href
 * column.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.FailedTaskUpdate

@Dao
internal abstract class FailedTaskUpdateRoomDao : MultipleRowRoomDao<FailedTaskUpdate> {

    /**
     * Saving a row that clashes with a stored key removes the old row and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: FailedTaskUpdate)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<FailedTaskUpdate>)

    @Query("SELECT * FROM FailedTaskUpdate WHERE href=:key")
    abstract override fun fetchByKey(key: String): FailedTaskUpdate?

    @Query("SELECT * FROM FailedTaskUpdate")
    abstract override fun fetch(): List<FailedTaskUpdate>

    /**
     * Reads just the href column, giving the keys of every stored row without loading the full
     * entities; the list is empty when the table is.
     */
    @Query("SELECT href FROM FailedTaskUpdate")
    abstract fun fetchTaskHrefs(): List<String>

    @Query("DELETE FROM FailedTaskUpdate")
    abstract override fun deleteAll()

    @Query("SELECT COUNT() FROM FailedTaskUpdate")
    abstract override fun count(): Int

    @Query("DELETE FROM FailedTaskUpdate WHERE href=:key")
    abstract override fun deleteByKey(key: String)

    @Query("SELECT COUNT() FROM FailedTaskUpdate WHERE href=:key")
    abstract override fun countWithKey(key: String): Int

    /**
     * Deletes everything first, then inserts the list, so null leaves no entries recorded.
     */
    override fun replace(replacement: List<FailedTaskUpdate>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }
}
