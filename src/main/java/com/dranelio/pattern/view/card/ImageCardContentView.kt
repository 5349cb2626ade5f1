/*
 * Shows the picture for task cards and library cards. Both entry points pass into
 * configureWithContent. It takes the image link for image content or the media link for media
 * content and loads it with an authenticated request, using one placeholder for both loading and
 * errors. Any case without a URL cancels pending loading and removes the drawable, so a reused
 * view does not keep an earlier picture. The appear and disappear callbacks do nothing.
 */
package com.dranelio.pattern.view.card

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.home.TaskCardContent
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.loadRemoteImageFromPath
import com.dranelio.pattern.model.content.Content
import health.pattern.mobile.core.model.content.ContentType
import com.dranelio.pattern.model.content.UserContentItem
import health.pattern.mobile.core.model.task.TaskType

class ImageCardContentView: AppCompatImageView,
    TaskCardContentView,
    LibraryCardContentView {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun configureWithTaskCardContent(taskCardContent: TaskCardContent) {
        val task = taskCardContent.task
        val content = task.content
        // Only view-content tasks that carry content get an image; every other task clears the
        // view.
        if (task.type.matches(TaskType.viewContent) && content != null) {
            configureWithContent(content)
        } else {
            clearImage()
        }
    }

    override fun configureWithContentItem(contentItem: UserContentItem) {
        val content = contentItem.content
        if (content != null) {
            configureWithContent(content)
        } else {
            clearImage()
        }
    }

    private fun configureWithContent(content: Content) {
        // Any other type, or one that knownOrNull maps to null, falls to else and clears the
        // image.
        val imageHref = when (content.type.knownOrNull) {
            ContentType.image -> content.imageLink?.href
            ContentType.media -> content.mediaLink?.href
            else -> null
        }
        if (imageHref != null) {
            loadRemoteImageFromPath(
                path = imageHref,
                authenticatedRequest = true,
                placeholderRes = R.drawable.media_placeholder_image,
                errorRes = R.drawable.media_placeholder_image,
            )
        } else {
            clearImage()
        }
    }

    private fun clearImage() {
        // Cancels any remote load from an earlier configure call before removing the drawable.
        cancelRemoteImageLoading()
        setImageDrawable(null)
    }

    override fun onAppear() {
        // Nothing to do here
    }

    override fun onDisappear() {
        // Nothing to do here
    }
}
