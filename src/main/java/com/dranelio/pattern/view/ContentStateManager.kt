package com.dranelio.pattern.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.dranelio.pattern.R
import java.lang.ref.WeakReference

/**
 * Manages and visualizes the content state (e.g., loading, error, empty, content) of
 * an activity, fragment, or view by displaying a predefined {@link State state view} based on the
 * current {@link State state}.
 *
 * Each state can be visualized through a predefined view, which can be customized with states such
 * as messages and actions (e.g. retry button). The {@link State#Content} state removes the state view.
 */
class ContentStateManager {

    /**
     * Listens to retry clicks when a user press retry when on an error state ({@link State.Error}).
     */
    fun interface RetryListener {
        fun onRetry()
    }

    /**
     * Listens to action clicks when a user press the action when on an empty state ({@link State.Empty}).
     */
    fun interface ActionListener {
        fun onAction()
    }

    /**
     * The state of some screen's content.
     */
    sealed interface State {

        /**
         * The content is currently displayed.
         */
        data object Content : State

        /**
         * The content is loading and not available, a loading indicator should be shown.
         *
         * @param message The loading message. The text should be localized.
         */
        data class Loading(val message: CharSequence) : State

        /**
         * There was an error loading the content and it is currently unavailable.
         *
         * @param message The message to be displayed to the user. The text should be localized
         * @param allowRetry Whether the user shall be allowed to retry. NOTE the retry callback is not passed with this state.
         */
        data class Error(val message: CharSequence, val allowRetry: Boolean) : State

        /**
         * The content is empty, a placeholder must be shown.
         * This state is distinct from the {@link State#Content} state. Here a message must be displayed, whereas
         * on the {@link State#Content} state no message must be displayed.
         *
         * @param message The message to be displayed to the user. The text should be localized.
         * @param actionTitle Whether an action button needs to be shown. If null there is no button.
         */
        data class Empty(val message: CharSequence, val actionTitle: CharSequence?) : State

        companion object {

            /**
             * @see [State.Loading]
             */
            @JvmStatic
            fun loading(message: CharSequence): State = Loading(message)

            /**
             * @see [State.Error]
             */
            @JvmStatic
            fun error(message: CharSequence, allowRetry: Boolean): Error = Error(message, allowRetry)

            /**
             * @see [State.Empty]
             */
            fun empty(message: CharSequence, actionTitle: CharSequence?): Empty = Empty(message, actionTitle)

            /**
             * @see [State.Content]
             */
            @JvmStatic
            fun content(): State = Content

            /**
             * Creates a loading state with default message.
             */
            fun defaultLoadingState(context: Context): State =
                loading(
                    message = context.getString(R.string.default_content_loading)
                )

            /**
             * Creates a non-retryable error state with default message.
             */
            fun defaultErrorState(context: Context): State =
                error(
                    message = context.getString(R.string.default_content_error),
                    allowRetry = false
                )

            /**
             * Creates a retryable error state with default message.
             */
            fun defaultRetryableErrorState(context: Context): State =
                error(
                    message = context.getString(R.string.default_content_error),
                    allowRetry = true
                )

            /**
             * Creates an empty state with default message and no action button.
             */
            fun defaultEmptyState(context: Context): State =
                empty(
                    message = context.getString(R.string.default_content_empty),
                    actionTitle = null
                )
        }
    }

    /**
     * Held weakly so the manager does not keep the view hierarchy alive. Once the root is
     * collected, setState does nothing.
     */
    private val rootView: WeakReference<ViewGroup>

    private var retryListener: RetryListener? = null

    private var actionListener: ActionListener? = null

    /**
     * @param rootView A ViewGroup where the state view will be added, hiding all other content.
     */
    constructor(rootView: ViewGroup) {
        this.rootView = WeakReference(rootView)
    }

    /**
     * Constructs a ContentStateManager using an Activity to automatically determine the root view group.
     *
     * @param activity The activity whose first content child view group will hold the state views.
     * @throws IllegalArgumentException If the parent view cannot be determined.
     */
    constructor(activity: Activity) {
        // Child 0 of android.R.id.content is the activity's own layout root. It must be a
        // ViewGroup or construction fails.
        val rootViewGroup = activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup
        require(rootViewGroup != null) { "Could not get the root view group for the activity" }

        this.rootView = WeakReference(rootViewGroup)
    }

    fun setRetryListener(retryListener: RetryListener?) {
        this.retryListener = retryListener
    }

    fun setActionListener(actionListener: ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Sets the display state of the manager and updates the view accordingly.
     *
     * @param state The new state of this class as defined by {@link State}.
     */
    fun setState(state: State) {
        val rootView = rootView.get() ?: return

        // At most one state view exists at a time, found by its tag. The old one is always removed
        // first, so setting Content only removes it.
        val existingView: View? = rootView.findViewWithTag(CONTENT_STATE_VIEW_TAG)

        if (existingView != null) {
            rootView.removeView(existingView)
        }

        val view = createViewForState(state) ?: return

        configureViewForState(state, view)

        view.tag = CONTENT_STATE_VIEW_TAG

        addToRootView(view)
    }

    private fun createViewForState(state: State): View? {
        // Inflated with the root as parent so its layout params are resolved, but not attached
        // yet. addToRootView does the attaching.
        val context = rootView.get()?.context ?: return null
        val inflater = LayoutInflater.from(context)
        return when (state) {
            is State.Loading -> inflater.inflate(R.layout.view_content_loading, rootView.get(), false)
            is State.Error -> inflater.inflate(R.layout.view_content_error, rootView.get(), false)
            is State.Empty -> inflater.inflate(R.layout.view_content_empty, rootView.get(), false)
            is State.Content -> null
        }
    }

    private fun configureViewForState(state: State, view: View) {
        when (state) {
            is State.Loading -> view.findViewById<TextView>(R.id.contentLoadingMessage)?.let { textView ->
                textView.text = state.message
            }

            is State.Error -> run {
                view.findViewById<TextView>(R.id.contentErrorMessage)?.let { textView ->
                    textView.text = state.message
                }

                val retryButton = view.findViewById<Button>(R.id.retryBtn)

                // Visibility is set explicitly in both branches because allowRetry can differ on
                // each Error state.
                retryButton?.visibility = when (state.allowRetry) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }

                // The listener is read at click time, so a retry listener set after setState is
                // still used.
                retryButton?.setOnClickListener(
                    object : DebouncingOnClickListener() {
                        override fun doClick(v: View) {
                            retryListener?.onRetry()
                        }
                    }
                )
            }

            is State.Empty -> run {
                view.findViewById<TextView>(R.id.contentEmptyMessage)?.let { textView ->
                    textView.text = state.message
                }

                val actionButton = view.findViewById<Button>(R.id.actionBtn)

                actionButton?.text = state.actionTitle

                // xor(true) negates the test, so noTitle is true when actionTitle is null.
                actionButton?.visibility = (state.actionTitle != null).xor(true).let { noTitle ->
                    when (noTitle) {
                        true -> View.GONE
                        false -> View.VISIBLE
                    }
                }

                // Unlike the other lookups, this one is not optional. The empty layout must
                // contain actionBtn.
                actionButton!!.setOnClickListener(
                    object : DebouncingOnClickListener() {
                        override fun doClick(v: View) {
                            actionListener?.onAction()
                        }
                    }
                )
            }

            is State.Content -> run {
               //no-op
            }
        }
    }

    /**
     * Added as the last child and sized to MATCH_PARENT so it covers the root. The size is updated
     * after addView because updateLayoutParams requires non-null layoutParams.
     */
    private fun addToRootView(child: View) {
        rootView.get()?.addView(child)
        child.updateLayoutParams<ViewGroup.LayoutParams> {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    companion object {

        /**
         * Qualified with the class name so it does not match unrelated view tags. findViewWithTag
         * compares tags with equals.
         */
        private val CONTENT_STATE_VIEW_TAG = "${ContentStateManager::class.qualifiedName!!}.CONTENT_STATE_VIEW_TAG"

    }

}
