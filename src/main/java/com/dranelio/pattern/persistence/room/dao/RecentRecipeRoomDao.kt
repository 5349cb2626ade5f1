/*
 * Tracks recently used recipes, keyed by uuid, with a use counter; beyond the shared multi-row
 * contract it returns the rows with the most uses, up to a caller's limit.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dranelio.pattern.persistence.room.schema.RecentRecipe

@Dao
internal abstract class RecentRecipeRoomDao : MultipleRowRoomDao<RecentRecipe> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: RecentRecipe)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<RecentRecipe>)

    @Query("SELECT * FROM RecentRecipe WHERE uuid=:key")
    abstract override fun fetchByKey(key: String): RecentRecipe?

    @Query("SELECT * FROM RecentRecipe ORDER BY `uses` DESC LIMIT :limit")
    abstract fun fetchMostUsed(limit: Int): List<RecentRecipe>

    @Query("SELECT * FROM RecentRecipe")
    abstract override fun fetch(): List<RecentRecipe>

    @Query("DELETE FROM RecentRecipe")
    abstract override fun deleteAll()

    @Query("SELECT COUNT() FROM RecentRecipe")
    abstract override fun count(): Int

    @Query("DELETE FROM RecentRecipe WHERE uuid=:key")
    abstract override fun deleteByKey(key: String)

    @Query("SELECT COUNT() FROM RecentRecipe WHERE uuid=:key")
    abstract override fun countWithKey(key: String): Int

    override fun replace(replacement: List<RecentRecipe>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }

    /**
     * The read and the write share one transaction, so concurrent increments of one recipe cannot
     * both read the same count; the method is open so Room can wrap it.
     */
    @Transaction
    open fun incrementUsesOfRecipe(uuid: String, recipeJson: ByteArray) {
        val uses = fetchByKey(uuid)?.uses ?: 0
        // A new uuid is saved with uses 1 and a stored count of 7 becomes 8; the row is rewritten
        // whole, so recipeJson replaces the stored bytes.
        save(RecentRecipe(uuid, uses + 1, recipeJson))
    }
}
