/*
 * Room row read and written by WorkExtraRoomDao, holding JSON keyed by uuid.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "WorkExtra")
internal class WorkExtra(
        @PrimaryKey val uuid: String,
        override val json: String) : JsonEntity
