/*
 * Displays one piece of text content handed over through the launching intent and lets the user
 * close it with a done button. On a fresh start onCreate reads the content from the intent; after
 * recreation the state-backed property restores it instead. The text, title and button setup all
 * depend on that content. The debounced done button logs the tap, completes the optional task when
 * it is eligible, and then goes back.
 */
package com.dranelio.pattern.activity.content

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.databinding.ActivityTextContentBinding
import com.dranelio.pattern.model.content.Content
import com.dranelio.pattern.view.DebouncingOnClickListener

class TextContentActivity : TaskCompletionActivity() {

    private lateinit var binding: ActivityTextContentBinding
    /**
     * Stored in and restored from the instance state bundle, which is why onCreate reads the
     * intent only when savedInstanceState is null.
     */
    private var content: Content? by nullableState(ParcelableBundler(Content::class.java))

    override val isTaskRequired = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base onCreate has already finished the activity, the layout and content are never
        // set up.
        if (isFinishing) return

        binding = ActivityTextContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analyticsLogger.logOpenActivity(this)

        if (savedInstanceState == null && intent != null) {
            // The class-typed overload is used only when SDK_INT is 34 or above; level 33 and
            // below use the untyped form.
            content = if (Build.VERSION.SDK_INT > 33) {
                intent.getParcelableExtra(EXTRA_CONTENT, Content::class.java)
            } else {
                intent.getParcelableExtra(EXTRA_CONTENT)
            }
        }

        content?.let {
            title = it.title

            // When text is null, the description is shown instead.
            binding.textView.text = it.text ?: it.description

            binding.doneBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    onDoneClick(v)
                }
            })
        } ?: throw IllegalArgumentException("TextContentActivity invoked without a content")
    }

    private fun onDoneClick(view: View) {
        analyticsLogger.logTap(this, view)
        // Nothing is completed when there is no optional task or it is not eligible; the screen
        // still closes below.
        nonRequiredTask?.let {
            if (it.isEligibleForCompletion) {
                taskUpdater.completeTask(it, null, openedFrom)
            }
        }
        onBackPressed()
    }

    companion object {
        /**
         * Prefixing the key with the class name keeps it from clashing with other extras.
         */
        private val EXTRA_CONTENT = TextContentActivity::class.java.name + ".EXTRA_CONTENT"

        @JvmStatic
        fun newIntent(context: Context, content: Content): Intent {
            return Intent(context, TextContentActivity::class.java).apply {
                putExtra(EXTRA_CONTENT, content)
            }
        }
    }

}
