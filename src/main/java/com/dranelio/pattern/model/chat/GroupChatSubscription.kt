/*
 * A Parcelable record of one user's subscription to a group chat. Only unreadCount, which may be
 * null, is exposed through the core GroupChatSubscription interface.
 */
package com.dranelio.pattern.model.chat

import android.os.Parcelable
import com.dranelio.pattern.model.Link
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant

@Parcelize
data class GroupChatSubscription(
    val href: String,
    val uuid: String,

    val lastMessageReadTime: Instant,
    val moderator: Boolean,
    override val unreadCount: Int?,
    val groupMember: Link?
) : health.pattern.mobile.core.model.chat.GroupChatSubscription, Parcelable
