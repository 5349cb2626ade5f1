/*
 * Room row storing a Bluetooth device as JSON, keyed by its address string.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "BluetoothDevice")
internal class BluetoothDevice(
        @PrimaryKey val address: String,
        override val json: String) : JsonEntity
