/*
 * Room row storing a challenge as JSON, with its href as primary key.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Challenge")
internal class Challenge(
        @PrimaryKey val href: String,
        override val json: String) : JsonEntity
