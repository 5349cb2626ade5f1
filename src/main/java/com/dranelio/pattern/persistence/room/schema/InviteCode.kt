/*
 * Room row storing an invite code as JSON, keyed by its href.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "InviteCode")
internal class InviteCode(
        @PrimaryKey val href: String,
        override val json: String) : JsonEntity
