/*
 * Holds one received push notification, identified solely by its id.
 */
package com.dranelio.pattern.feature.debugger

import org.threeten.bp.Instant

class PushNotification(
    val id: Long,
    val date: Instant,
    val payload: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PushNotification

        // Date and payload are ignored, so two records sharing an id are equal.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
