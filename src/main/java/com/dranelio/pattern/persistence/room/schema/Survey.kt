/*
 * Room row storing a survey as JSON, keyed by href.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Survey")
internal class Survey(
        @PrimaryKey val href: String,
        override val json: String) : JsonEntity
