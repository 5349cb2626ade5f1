/*
 * Subscription state for a chat, whose unread count may be null.
 */
package health.pattern.mobile.core.model.chat

interface GroupChatSubscription {

    val unreadCount: Int?
}
