package com.dranelio.pattern.model.content

import android.net.Uri
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.Mission
import com.dranelio.pattern.model.UserMediaLink
import com.dranelio.pattern.model.checklist.ChecklistEntry
import com.dranelio.pattern.model.exercise.ExerciseInstance
import com.dranelio.pattern.util.EnumUtils

import health.pattern.mobile.core.model.ServerEnum

import kotlinx.parcelize.Parcelize

@Parcelize
data class Content(
    val type: ServerEnum<Type>,
    val title: String,
    val text: String?,
    val description: String?,
    val videoId: String?,
    val thumbnailUrl: String?,
    val url: String?,
    val urlTitle: String?,
    val missions: List<Mission>?,
    val checklistEntries: List<ChecklistEntry>?,
    val exercise: ExerciseInstance?,
    val imageLink: Link?,
    val mediaLink: Link?,
    val mediaType: String?
): Parcelable {
    @get:JsonIgnore
    val mimeType: MimeType? get() = mediaType?.let { EnumUtils.fromRawValue(it, MimeType::class.java) }

    @get:JsonIgnore
    val fullMediaLink: UserMediaLink? get() {
        val (url, fileType, name) = when {
            imageLink != null -> Triple(imageLink.href, MimeType.Png.rawValue, imageLink.title)
            mediaLink != null && mediaType != null -> Triple(mediaLink.href, mediaType, mediaLink.title)
            else -> return null
        }

        return UserMediaLink(
            url,
            fileType,
            Uri.parse(url).lastPathSegment ?: name ?: "contentMedia"
        )
    }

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
