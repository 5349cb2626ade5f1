/*
 * Treats the Plan table as one row: fetch reads it without any key, delete empties it, and replace
 * deletes first so a null plan leaves none stored.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.Plan

@Dao
internal abstract class PlanRoomDao : SingleRowRoomDao<Plan> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: Plan)

    @Query("SELECT * FROM Plan")
    abstract override fun fetch(): Plan?

    @Query("DELETE FROM Plan")
    abstract override fun delete()

    override fun replace(replacement: Plan?) {
        delete()
        replacement?.let { save(it) }
    }
}
