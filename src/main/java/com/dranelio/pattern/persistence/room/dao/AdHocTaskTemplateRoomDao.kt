/*
 * Room DAO for the AdHocTaskTemplate table under the shared multi-row contract, where lookups,
 * counts and single deletes match the `key` column.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.AdHocTaskTemplate

@Dao
internal abstract class AdHocTaskTemplateRoomDao : MultipleRowRoomDao<AdHocTaskTemplate> {

    /**
     * REPLACE makes a save that clashes with a stored key delete the old row and insert this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: AdHocTaskTemplate)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<AdHocTaskTemplate>)

    /**
     * The column name is quoted because KEY is an SQLite keyword.
     */
    @Query("SELECT * FROM AdHocTaskTemplate WHERE `key`=:key")
    abstract override fun fetchByKey(key: String): AdHocTaskTemplate?

    @Query("SELECT * FROM AdHocTaskTemplate")
    abstract override fun fetch(): List<AdHocTaskTemplate>

    @Query("DELETE FROM AdHocTaskTemplate")
    abstract override fun deleteAll()

    @Query("SELECT COUNT() FROM AdHocTaskTemplate")
    abstract override fun count(): Int

    @Suppress("SqlInsertValues")
    @Query("DELETE FROM AdHocTaskTemplate WHERE `key`=:key")
    abstract override fun deleteByKey(key: String)

    @Query("SELECT COUNT() FROM AdHocTaskTemplate WHERE `key`=:key")
    abstract override fun countWithKey(key: String): Int

    /**
     * Empties the table before the insert, so it ends as exactly the given templates, or empty
     * when the list is null.
     */
    override fun replace(replacement: List<AdHocTaskTemplate>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }
}
