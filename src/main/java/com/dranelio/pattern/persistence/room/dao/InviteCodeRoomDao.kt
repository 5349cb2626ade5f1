/*
 * Treats the InviteCode table as one row: fetch reads it without a key, delete empties it, and
 * replace deletes before saving, so passing null clears the stored code.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.InviteCode

@Dao
internal abstract class InviteCodeRoomDao : SingleRowRoomDao<InviteCode> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: InviteCode)

    @Query("SELECT * FROM InviteCode")
    abstract override fun fetch(): InviteCode?

    @Query("DELETE FROM InviteCode")
    abstract override fun delete()

    override fun replace(replacement: InviteCode?) {
        delete()
        replacement?.let { save(it) }
    }
}
