/*
 * Renders one underlined link row for task and library cards. An ECG task becomes a tappable
 * download link that logs the tap and sends an OpenMedia action through onAction. Web-link content
 * instead shows a description and a link title that cannot be tapped. Every constructor injects
 * analyticsLogger. The binding is only created in onFinishInflate, so the view must be inflated
 * from XML before any configure call.
 */
package com.dranelio.pattern.view.card

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.home.TaskCardContent
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ViewCardLinkBinding
import com.dranelio.pattern.model.content.Content
import health.pattern.mobile.core.model.content.ContentType
import com.dranelio.pattern.model.content.UserContentItem
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.model.task.TaskType
import javax.inject.Inject

class LinkCardContentView : LinearLayout, TaskCardContentView, LibraryCardContentView, CardContentView.Actionable {

    /**
     * Set by the host to receive actions; only the ECG link invokes it, and a tap does nothing if
     * it is null.
     */
    override var onAction: ((CardContentViewAction) -> Unit)? = null
    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger
    /**
     * Assigned in onFinishInflate; reading it before inflation throws because the lateinit is
     * unset.
     */
    private lateinit var binding: ViewCardLinkBinding

    constructor(context: Context) : super(context) {
        Application.instance.coreComponent.inject(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        Application.instance.coreComponent.inject(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        Application.instance.coreComponent.inject(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = ViewCardLinkBinding.bind(this)
    }

    override fun configureWithTaskCardContent(taskCardContent: TaskCardContent) {
        val task = taskCardContent.task
        // Unknown or other task types leave the view as it is, keeping whatever text and click
        // state it already had.
        when (task.type.knownOrNull) {
            TaskType.takeECG -> {
                configureWithEcgTask(task)
            }
            TaskType.viewContent -> {
                // Null content or content that is not a web link also leaves the view unchanged.
                if (task.content != null && task.content.type.matches(ContentType.webLink)) {
                    configureWithContent(task.content, task.prompt)
                }
            }
            else -> {
                // Other task types are ignored
            }
        }
    }

    override fun configureWithContentItem(contentItem: UserContentItem) {
        // Returns early without touching the binding when the item has no content.
        contentItem.content ?: return
        configureWithContent(contentItem.content, prompt = null)
    }

    override fun onAppear() = Unit

    override fun onDisappear() = Unit

    private fun configureWithEcgTask(task: Task) {
        // Without a media link the method returns before changing anything.
        val ecgMediaLink = task.ecgMediaLink ?: return
        binding.linkDescription.text = null
        setLinkText(context.getString(R.string.download_ecg))
        // The tap is logged before the action is dispatched.
        binding.linkUrl.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                analyticsLogger.logTap(null, v!!)
                onAction?.invoke(CardContentViewAction.OpenMedia(ecgMediaLink))
            }
        })
        // Restored here because configureWithContent turns both flags off.
        binding.linkUrl.isFocusable = true
        binding.linkUrl.isClickable = true
    }

    /**
     * The prompt wins over the description: a task prompt is shown even when the content has its
     * own description.
     */
    private fun configureWithContent(content: Content, prompt: String?) {
        binding.linkDescription.text = prompt ?: content.description
        // Falls back from the title to the raw url, then to an empty string.
        val urlTitle: String = content.urlTitle ?: content.url ?: ""
        setLinkText(urlTitle)
        // Clears the ECG listener and flags so a view configured earlier for ECG no longer sends
        // OpenMedia.
        binding.linkUrl.setOnClickListener(null)
        binding.linkUrl.isFocusable = false
        binding.linkUrl.isClickable = false
    }

    private fun setLinkText(text: String) {
        // OR keeps the existing paint flags and adds underline, so repeated calls change nothing
        // further.
        binding.linkUrl.paintFlags = binding.linkUrl.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.linkUrl.text = text
    }
}
