/*
 * Shows a video card body with a thumbnail and a text line, filled either from a task card or from
 * a library content item. Both entry points lead to configureWithContent, which reads binding, so
 * configuring only works after onFinishInflate has bound the layout. Only the task path checks
 * that the content type matches youTube and can supply a prompt.
 */
package com.dranelio.pattern.view.card

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.dranelio.pattern.adapter.home.TaskCardContent
import com.dranelio.pattern.databinding.ViewCardYoutubeVideoBinding
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.loadRemoteImageFromUrl
import com.dranelio.pattern.model.content.Content
import health.pattern.mobile.core.model.content.ContentType
import com.dranelio.pattern.model.content.UserContentItem

class YoutubeVideoCardContentView : LinearLayout, TaskCardContentView, LibraryCardContentView {

    /**
     * Bound in onFinishInflate; a configure call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewCardYoutubeVideoBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.binding = ViewCardYoutubeVideoBinding.bind(this)
    }

    override fun configureWithTaskCardContent(taskCardContent: TaskCardContent) {
        // Task cards with no content, or with non-YouTube content, return early and leave the view
        // showing whatever it last displayed.
        val content = taskCardContent.task.content ?: return
        if (content.type.matches(ContentType.youTube)) {
            configureWithContent(content, taskCardContent.task.prompt)
        }
    }

    override fun configureWithContentItem(contentItem: UserContentItem) {
        val content = contentItem.content ?: return
        configureWithContent(content, null)
    }

    private fun configureWithContent(content: Content, prompt: String?) {
        // A task prompt, when given, takes the place of the content description.
        binding.videoDescription.text = prompt ?: content.description

        if (content.thumbnailUrl != null) {
            binding.videoThumbnail.loadRemoteImageFromUrl(content.thumbnailUrl, false, null, null, null)
        } else {
            // Cancelling first keeps a load started by an earlier configure call from filling the
            // thumbnail after it has been cleared.
            binding.videoThumbnail.cancelRemoteImageLoading()
            binding.videoThumbnail.setImageDrawable(null)
        }
    }

    override fun onAppear() {
    }

    override fun onDisappear() {
    }
}
