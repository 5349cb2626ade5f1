/*
 * Room DAO for the Message table under the shared multi-row contract, with each keyed query
 * matching the uid column.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.Message

@Dao
internal abstract class MessageRoomDao : MultipleRowRoomDao<Message> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: Message)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<Message>)

    /**
     * Yields null when no message carries this uid.
     */
    @Query("SELECT * FROM Message WHERE uid=:key")
    abstract override fun fetchByKey(key: String): Message?

    @Query("SELECT * FROM Message")
    abstract override fun fetch(): List<Message>

    @Query("DELETE FROM Message")
    abstract override fun deleteAll()

    /**
     * Counts all stored messages; 0 for an empty table.
     */
    @Query("SELECT COUNT() FROM Message")
    abstract override fun count(): Int

    @Query("DELETE FROM Message WHERE uid=:key")
    abstract override fun deleteByKey(key: String)

    @Query("SELECT COUNT() FROM Message WHERE uid=:key")
    abstract override fun countWithKey(key: String): Int

    /**
     * Clearing before inserting makes the table mirror the given list exactly; a null list leaves
     * it empty.
     */
    override fun replace(replacement: List<Message>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }
}
