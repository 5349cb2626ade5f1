/*
 * Shows a loading placeholder row in the history list while a suspend content builder runs in the
 * given scope. When the builder finishes, the row becomes an error message, an empty message or a
 * request to replace itself. bind starts a build, and each new build cancels the job before it.
 * onRecycled cancels the running job and drops the retry closure. The retry button reruns the same
 * tag and builder.
 */
package com.dranelio.pattern.adapter.history.item

import android.view.View
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemHistoryDetailsLoadingPlaceholderBinding
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryLoadingPlaceholderViewHolder(
    private val binding: ItemHistoryDetailsLoadingPlaceholderBinding,
    private val buildScope: CoroutineScope
) : HistoryItemViewHolder(binding.root) {

    /**
     * The build coroutine for the current binding, kept so that a rebind, retry or recycle can
     * cancel it before its result reaches a view that now shows another item.
     */
    private var currentContentBuild: Job? = null
    /**
     * Each buildContent sets this to rerun itself with the same arguments; it is null before the
     * first bind and after recycling, so a click then does nothing.
     */
    private var retryAction: (() -> Unit)? = null

    init {
        binding.retryBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                retryAction?.invoke()
            }
        })
    }

    fun bind(viewModel: HistoryLoadingPlaceholderViewModel) {
        buildContent(viewModel.tag, viewModel.contentBuilder)
    }

    override fun onRecycled() {
        super.onRecycled()
        currentContentBuild?.cancel()
        retryAction = null
    }

    /**
     * Resets the row to loading-only first, so a retry or rebind never shows the previous message
     * or button while the builder runs.
     */
    private fun buildContent(tag: String, contentBuilder: suspend () -> HistoryLoadingPlaceholderContent) {
        with (binding) {
            messageText.visibility = View.GONE
            retryBtn.visibility = View.GONE
            loadingBar.visibility = View.VISIBLE
        }

        // Cancelling the earlier build means only the latest builder's result can configure the
        // views.
        currentContentBuild?.cancel()
        currentContentBuild = buildScope.launch {
            // These checks drop the work if the job was cancelled before the builder started or
            // while it ran, so a stale result is never applied.
            ensureActive()
            val placeholderContent = contentBuilder()
            ensureActive()

            // View changes go through the main dispatcher because buildScope may run the builder
            // elsewhere.
            withContext(Dispatchers.Main) {
                configureContent(placeholderContent)
            }
        }

        // Weak reference so the retry action does not keep the view holder alive
        val viewHolderRef = WeakReference(this)
        retryAction = {
            viewHolderRef.get()?.buildContent(tag, contentBuilder)
        }
    }

    /**
     * Hides the loading bar and chooses the row state from the content type. For Data, the row
     * shows nothing itself. It asks onAction, if one is set, to replace the placeholder tagged
     * content.tag with content.items, scrolling to the top when content.scrollToTop is true.
     */
    private fun configureContent(content: HistoryLoadingPlaceholderContent) {
        with(binding) {
            val context = root.context
            loadingBar.visibility = View.GONE
            when (content) {
                is HistoryLoadingPlaceholderContent.Error -> {
                    messageText.visibility = View.VISIBLE
                    // Retry is offered only for retryable errors; the message falls back to the
                    // default error string when customMessage is null.
                    retryBtn.visibility = if (content.retryable) View.VISIBLE else View.GONE

                    messageText.text = content.customMessage?.resolve(context)
                        ?: messageText.context.getString(R.string.history_card_default_error_message)
                }

                is HistoryLoadingPlaceholderContent.Empty -> {
                    messageText.visibility = View.VISIBLE
                    retryBtn.visibility = View.GONE

                    messageText.text = content.customMessage?.resolve(context)
                        ?: messageText.context.getString(R.string.history_card_default_empty_message)
                }

                is HistoryLoadingPlaceholderContent.Data -> {
                    messageText.visibility = View.GONE
                    retryBtn.visibility = View.GONE
                    onAction?.invoke(
                        HistoryAction.ReplaceLoadingPlaceholder(
                            content.tag,
                            content.items,
                            content.scrollToTop
                        )
                    )
                }
            }
        }
    }
}
