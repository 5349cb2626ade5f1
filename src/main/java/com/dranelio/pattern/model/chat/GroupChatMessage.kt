/*
 * A Jackson-mapped, @Parcelize data class for one group chat message that implements both the
 * app's ChatMessage and the core GroupChatMessage interfaces. Its only logic is the visibility
 * flag derived from the server-supplied status.
 */
package com.dranelio.pattern.model.chat

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.model.Link
import health.pattern.mobile.core.model.ServerEnum
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant

@Parcelize
data class GroupChatMessage(
    val href: String,
    override val uuid: String,
    override val createTime: Instant,
    override val updateTime: Instant,

    override val message: String?,
    val status: ServerEnum<Status>,
    override val user: Link?,

    override val imageUrl: String?,
    override val color: String?,

    override val media: String?,
    override val mediaType: String?,
    override val mediaThumb: String?,

    val fromModerator: Boolean,
    override val fromSystem: Boolean,
    val fromAdmin: Boolean,

    val groupMember: Link?,
    val groupAdmin: Link?,
) : ChatMessage, health.pattern.mobile.core.model.chat.GroupChatMessage {

    /**
     * Computed from status rather than stored: submitted, approved and rejected messages are
     * visible, and deleted ones are not. JsonIgnore keeps this property out of Jackson's JSON
     * output.
     */
    @get:JsonIgnore
    override val isVisible: Boolean
        get() = status.isOneOf(Status.approved, Status.submitted, Status.rejected)

    enum class Status {
        submitted,
        approved,
        rejected,
        deleted
    }
}
