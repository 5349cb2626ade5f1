/*
 * Room row for a user goal keyed by uuid, with a status column beside its JSON.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "UserGoal")
internal class UserGoal(
        @PrimaryKey val uuid: String,
        val status: String,
        val json: String)
