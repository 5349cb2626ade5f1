/*
 * Room row storing a plan as JSON, keyed by uuid.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Plan")
internal class Plan(
        @PrimaryKey val uuid: String,
        override val json: String) : JsonEntity
