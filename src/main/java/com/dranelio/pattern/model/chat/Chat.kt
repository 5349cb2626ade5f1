/*
 * Defines what every chat exposes: identity, display text and avatar resources, the newest message
 * and the user's subscription state, all Parcelable so chats can be passed between Android
 * components.
 */
package com.dranelio.pattern.model.chat

import android.os.Parcelable
import health.pattern.mobile.core.resource.AsyncImageResource
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource

/**
 * Common interface representing a chat.
 */
interface Chat : Parcelable {
    val uuid: String
    val displayName: StringResource
    val notificationName: StringResource
    val initials: String?
    val profileColor: ColorResource
    val profileImage: AsyncImageResource?
    val welcomeMessage: String?
    val latestMessage: ChatMessage?
    val useAliases: Boolean
    val subscription: ChatSubcription?
    val isUnsubscribable: Boolean
}
