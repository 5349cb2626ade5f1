/*
 * Holds one piece of server content as a parcelable data class that implements the core content
 * model, and derives media details from its links. fullMediaLink picks an image or media link and
 * names its file. groupMemberMediaLink repackages that result for the core, and encodeToJson hands
 * this object to a mapper.
 */
package com.dranelio.pattern.model.content

import android.net.Uri
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.model.GroupMemberMediaLink
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.Mission
import com.dranelio.pattern.model.UserMediaLink
import com.dranelio.pattern.model.checklist.ChecklistEntry
import com.dranelio.pattern.model.exercise.ExerciseInstance
import com.dranelio.pattern.util.EnumUtils

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.content.ContentType
import health.pattern.mobile.core.platform.JsonMapper
import health.pattern.mobile.core.platform.PlatformJsonMapping

import kotlinx.parcelize.Parcelize

@Parcelize
data class Content(
    override val type: ServerEnum<ContentType>,
    override val title: String,
    override val text: String?,
    override val description: String?,
    override val videoId: String?,
    override val thumbnailUrl: String?,
    override val url: String?,
    override val urlTitle: String?,
    val missions: List<Mission>?,
    override val checklistEntries: List<ChecklistEntry>?,
    val exercise: ExerciseInstance?,
    override val imageLink: Link?,
    override val mediaLink: Link?,
    override val mediaType: String?
): health.pattern.mobile.core.model.content.Content, Parcelable {
    /**
     * Converts the raw mediaType string through EnumUtils and is null whenever mediaType is null;
     * the getter annotation keeps this derived value out of JSON.
     */
    @get:JsonIgnore
    val mimeType: MimeType? get() = mediaType?.let { EnumUtils.fromRawValue(it, MimeType::class.java) }

    @get:JsonIgnore
    val fullMediaLink: UserMediaLink? get() {
        // imageLink takes priority and is always labelled PNG; mediaLink is used only when
        // mediaType is also set, otherwise the getter returns null.
        val (url, fileType, name) = when {
            imageLink != null -> Triple(imageLink.href, MimeType.Png.rawValue, imageLink.title)
            mediaLink != null && mediaType != null -> Triple(mediaLink.href, mediaType, mediaLink.title)
            else -> return null
        }

        // The file name falls back from the URL's last path segment to the link title to a fixed
        // default, so ".../files/a.mp4" gives "a.mp4".
        return UserMediaLink(
            url,
            fileType,
            Uri.parse(url).lastPathSegment ?: name ?: "contentMedia"
        )
    }

    /**
     * The same media as fullMediaLink, for the core's media actions.
     */
    @get:JsonIgnore
    override val groupMemberMediaLink: GroupMemberMediaLink?
        get() = fullMediaLink?.let { GroupMemberMediaLink(it.href, it.contentType, it.fileName) }

    /**
     * The mapping pairs the core Content interface with this class before the mapper encodes it.
     */
    override fun encodeToJson(mapper: JsonMapper): String =
        mapper.encodeToJson(this, PlatformJsonMapping(health.pattern.mobile.core.model.content.Content::class, Content::class))

    enum class Type {
        category,
        plainText,
        image,
        media,
        webLink,
        youTube,
        missionList,
        checklist,
        survey,
        exercise
    }
}
