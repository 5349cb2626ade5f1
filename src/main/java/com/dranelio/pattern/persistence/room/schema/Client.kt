/*
 * Room row holding one client's JSON, keyed by its uuid string.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Client")
internal class Client(
        @PrimaryKey val uuid: String,
        override val json: String) : JsonEntity
