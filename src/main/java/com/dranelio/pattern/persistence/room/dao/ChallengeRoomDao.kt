/*
 * Room DAO for the Challenge table following the shared multi-row contract; single-row lookups,
 * counts and deletes all match the id column.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.Challenge

@Dao
internal abstract class ChallengeRoomDao : MultipleRowRoomDao<Challenge> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: Challenge)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<Challenge>)

    /**
     * Returns null when no challenge has this id.
     */
    @Query("SELECT * FROM Challenge WHERE id=:key")
    abstract override fun fetchByKey(key: String): Challenge?

    @Query("SELECT * FROM Challenge")
    abstract override fun fetch(): List<Challenge>

    @Query("DELETE FROM Challenge")
    abstract override fun deleteAll()

    @Query("SELECT COUNT() FROM Challenge")
    abstract override fun count(): Int

    @Query("DELETE FROM Challenge WHERE id=:key")
    abstract override fun deleteByKey(key: String)

    @Query("SELECT COUNT() FROM Challenge WHERE id=:key")
    abstract override fun countWithKey(key: String): Int

    /**
     * A full swap: deleteAll runs before the save, so the table afterwards holds only the given
     * challenges, or none when the argument is null.
     */
    override fun replace(replacement: List<Challenge>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }
}
