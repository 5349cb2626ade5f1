/*
 * Lists what every chat message exposes, whatever the chat kind: identity, timestamps, sender
 * Link, text, media fields and visibility, all Parcelable.
 */
package com.dranelio.pattern.model.chat

import android.os.Parcelable
import com.dranelio.pattern.model.Link
import org.threeten.bp.Instant

interface ChatMessage : Parcelable {
    val uuid: String
    val message: String?
    val createTime: Instant
    val updateTime: Instant
    val user: Link?
    val imageUrl: String?
    val color: String?
    val isVisible: Boolean
    val fromSystem: Boolean
    val media: String?
    val mediaType: String?
    val mediaThumb: String?
}
