/*
 * Room DAO for the UserGoal table under the shared multi-row contract, keyed by the id column.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.UserGoal

@Dao
internal abstract class UserGoalRoomDao : MultipleRowRoomDao<UserGoal> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: UserGoal)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<UserGoal>)

    /**
     * Null when no goal has this id.
     */
    @Query("SELECT * FROM UserGoal WHERE id=:key")
    abstract override fun fetchByKey(key: String): UserGoal?

    @Query("SELECT * FROM UserGoal")
    abstract override fun fetch(): List<UserGoal>

    @Query("DELETE FROM UserGoal")
    abstract override fun deleteAll()

    @Query("SELECT COUNT() FROM UserGoal")
    abstract override fun count(): Int

    @Query("DELETE FROM UserGoal WHERE id=:key")
    abstract override fun deleteByKey(key: String)

    /**
     * Counts rows with this id; 0 means the goal is not stored.
     */
    @Query("SELECT COUNT() FROM UserGoal WHERE id=:key")
    abstract override fun countWithKey(key: String): Int

    /**
     * Replaces the whole table: goals not in the list are removed, and null removes them all.
     */
    override fun replace(replacement: List<UserGoal>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }
}
