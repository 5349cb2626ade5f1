/*
 * Room DAO for the BluetoothDevice table under the shared multi-row contract, where every lookup,
 * count and single delete matches the id column against the string key.
 */
package com.dranelio.pattern.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelio.pattern.persistence.room.schema.BluetoothDevice

@Dao
internal abstract class BluetoothDeviceRoomDao : MultipleRowRoomDao<BluetoothDevice> {

    /**
     * REPLACE means saving a device whose key clashes with a stored row deletes that row and
     * inserts this one, so repeated saves update rather than fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entity: BluetoothDevice)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun save(entities: List<BluetoothDevice>)

    @Query("SELECT * FROM BluetoothDevice WHERE id=:key")
    abstract override fun fetchByKey(key: String): BluetoothDevice?

    @Query("SELECT * FROM BluetoothDevice")
    abstract override fun fetch(): List<BluetoothDevice>

    @Query("DELETE FROM BluetoothDevice")
    abstract override fun deleteAll()

    @Query("SELECT COUNT() FROM BluetoothDevice")
    abstract override fun count(): Int

    @Query("DELETE FROM BluetoothDevice WHERE id=:key")
    abstract override fun deleteByKey(key: String)

    @Query("SELECT COUNT() FROM BluetoothDevice WHERE id=:key")
    abstract override fun countWithKey(key: String): Int

    /**
     * Clears the table before saving, so null or an empty list ends with no devices stored.
     */
    override fun replace(replacement: List<BluetoothDevice>?) {
        deleteAll()
        replacement?.apply { save(this) }
    }
}
