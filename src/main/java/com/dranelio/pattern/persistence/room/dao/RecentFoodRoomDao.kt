/*
 * Tracks recently used foods with a per-identifier use counter; besides the shared multi-row
 * contract it can return the rows with the most uses, up to a caller's limit.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dranelio.pattern.persistence.room.schema.RecentFood

@Dao
internal abstract class RecentFoodRoomDao : MultipleRowRoomDao<RecentFood> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: RecentFood)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<RecentFood>)

    @Query("SELECT * FROM RecentFood WHERE `identifier`=:key")
    abstract override fun fetchByKey(key: String): RecentFood?

    @Query("SELECT * FROM RecentFood ORDER BY `uses` DESC LIMIT :limit")
    abstract fun fetchMostUsed(limit: Int): List<RecentFood>

    @Query("SELECT * FROM RecentFood")
    abstract override fun fetch(): List<RecentFood>

    @Query("DELETE FROM RecentFood")
    abstract override fun deleteAll()

    @Query("SELECT COUNT() FROM RecentFood")
    abstract override fun count(): Int

    @Query("DELETE FROM RecentFood WHERE `identifier`=:key")
    abstract override fun deleteByKey(key: String)

    @Query("SELECT COUNT() FROM RecentFood WHERE `identifier`=:key")
    abstract override fun countWithKey(key: String): Int

    override fun replace(replacement: List<RecentFood>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }

    /**
     * One transaction covers the read and the write, so two increments of the same food cannot
     * both read the same count and lose one; Room only wraps open methods like this.
     */
    @Transaction
    open fun incrementUsesOfFood(identifier: String, foodJson: String) {
        // An unseen food starts from 0 and is stored with 1; a stored count of 3 is saved as 4.
        val uses = fetchByKey(identifier)?.uses ?: 0
        save(RecentFood(identifier, uses + 1, foodJson))
    }
}
