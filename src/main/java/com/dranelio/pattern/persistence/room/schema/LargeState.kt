/*
 * Room row storing a byte array of bundle data under a string key.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "LargeState")
internal class LargeState(
        @PrimaryKey val key: String,
        val bundleData: ByteArray)
