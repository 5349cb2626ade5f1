/*
 * Treats the User table as one row: fetch reads it with no key, delete empties it, and replace
 * deletes before saving, so a null user leaves the table empty.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.User

@Dao
internal abstract class UserRoomDao : SingleRowRoomDao<User> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: User)

    @Query("SELECT * FROM User")
    abstract override fun fetch(): User?

    @Query("DELETE FROM User")
    abstract override fun delete()

    override fun replace(replacement: User?) {
        delete()
        replacement?.let { save(it) }
    }
}
