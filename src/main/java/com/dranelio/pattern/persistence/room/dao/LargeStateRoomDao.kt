/*
 * Stores LargeState rows addressed by a string key: insert overwrites a clashing row, fetch
 * returns null when the key is absent, and delete removes one key or, through deleteAll, every
 * row.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.LargeState

@Dao
internal interface LargeStateRoomDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(largeState: LargeState)

    @Query("SELECT * FROM LargeState WHERE `key`=:key")
    fun fetch(key: String): LargeState?

    @Query("DELETE FROM LargeState WHERE `key`=:key")
    fun delete(key: String)

    @Query("DELETE FROM LargeState")
    fun deleteAll()
}
