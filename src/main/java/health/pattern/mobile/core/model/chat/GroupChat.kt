/*
 * Read-only view of a chat group: its id, an optional name, its subscription state and its latest
 * message.
 */
package health.pattern.mobile.core.model.chat

interface GroupChat {

    val uuid: String
    val name: String?
    val subscription: GroupChatSubscription?
    val latestMessage: GroupChatMessage?
}
