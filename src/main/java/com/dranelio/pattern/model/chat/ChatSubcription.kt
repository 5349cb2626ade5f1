/*
 * Exposes a chat's unread count and last read time, both nullable.
 */
package com.dranelio.pattern.model.chat

import android.os.Parcelable
import org.threeten.bp.Instant

interface ChatSubcription : Parcelable {
    val unreadCount: Int?
    val lastMessageReadTime: Instant?
}
