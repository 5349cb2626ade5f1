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
    val uuid: String,
    val createTime: Instant,
    val updateTime: Instant,

    val message: String?,
    val status: ServerEnum<Status>,
    val user: Link?,

    val imageUrl: String?,
    val color: String?,

    val media: String?,
    val mediaType: String?,
    val mediaThumb: String?,

    val fromModerator: Boolean,
    val fromSystem: Boolean,
    val fromAdmin: Boolean,

    val groupMember: Link?,
    val groupAdmin: Link?,
) : Parcelable {

    /**
     * Derived from status and excluded from JSON, so it is never serialized as a field. Only
     * deleted messages are hidden; submitted and rejected ones still count as visible.
     */
    @get:JsonIgnore
    val isVisible: Boolean
        get() = status.isOneOf(Status.approved, Status.submitted, Status.rejected)

    enum class Status {
        submitted,
        approved,
        rejected,
        deleted
    }
}
