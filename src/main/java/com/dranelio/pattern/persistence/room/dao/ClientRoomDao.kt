/*
 * Keeps the Client table as one row: fetch and delete act on the whole table with no key, and
 * replace clears it before saving, so null leaves no client stored.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.Client

@Dao
internal abstract class ClientRoomDao : SingleRowRoomDao<Client> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(client: Client)

    @Query("SELECT * FROM Client")
    abstract override fun fetch(): Client?

    @Query("DELETE FROM Client")
    abstract override fun delete()

    override fun replace(replacement: Client?) {
        delete()
        replacement?.let { save(it) }
    }
}
