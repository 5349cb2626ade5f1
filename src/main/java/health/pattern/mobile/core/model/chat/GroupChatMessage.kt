/*
 * A chat message with optional text and the instant it was created.
 */
package health.pattern.mobile.core.model.chat

import org.threeten.bp.Instant

interface GroupChatMessage {

    val message: String?
    val createTime: Instant
}
