/*
 * Room row storing a user as JSON, keyed by uuid.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "User")
internal class User(
        @PrimaryKey val uuid: String,
        override val json: String) : JsonEntity
