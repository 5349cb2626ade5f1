/*
 * Room row for a recently used food, keyed by identifier, with a use count and JSON.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "RecentFood")
internal class RecentFood(
        @PrimaryKey val identifier: String,
        val uses: Int,
        val foodJson: String)
