/*
 * A log entry with a time, text and severity Type; equality and hashing use only id, so entries
 * sharing an id match even when their text differs.
 */
package com.dranelio.pattern.feature.debugger

import org.threeten.bp.Instant

class LogMessage(
	val id: Long,
	val date: Instant,
	val message: String,
	val type: com.dranelio.pattern.feature.debugger.LogMessage.Type
) {
  	enum class Type {
Normal,
Warning,
Error
}

  override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LogMessage

        if (id != other.id) return false

        return true
    }

  override fun hashCode(): Int {
        return id.hashCode()
    }
}
