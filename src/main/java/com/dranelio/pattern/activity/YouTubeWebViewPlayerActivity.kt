/*
 * Plays one video in an embedded web player and completes the current task once playback passes a
 * set fraction of the video. newIntent packs the video ID, completion threshold and auto-dismiss
 * flag as extras, and onCreate reads them into properties that survive recreation. It then starts
 * the player with an EventListener. Progress events, state events and back navigation all lead to
 * completeTaskIfNeeded, which records a content-progress measurement in percent. When the player
 * reports Ended and autoDismiss is set, the listener runs the same back path that clears the video
 * and finishes.
 */
package com.dranelio.pattern.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.state
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.databinding.ActivityYoutubeWebviewPlayerBinding
import com.dranelio.pattern.extension.CompatBlendMode
import com.dranelio.pattern.extension.setColorFilter
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.view.YoutubeWebView.PlayerEvent
import com.dranelio.pattern.view.YoutubeWebView.PlayerState
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import java.lang.ref.WeakReference

class YouTubeWebViewPlayerActivity : TaskCompletionActivity() {

    companion object {
        private val EXTRA_VIDEO_ID =
            YouTubeWebViewPlayerActivity::class.qualifiedName!! + ".EXTRA_VIDEO_ID"
        private val EXTRA_COMPLETION_THRESHOLD =
            YouTubeWebViewPlayerActivity::class.qualifiedName!! + ".EXTRA_COMPLETION_THRESHOLD"
        private val EXTRA_AUTO_DISMISS =
            YouTubeWebViewPlayerActivity::class.qualifiedName!! + ".EXTRA_AUTO_DISMISS"

        @JvmStatic
        fun newIntent(
            context: Context,
            videoId: String,
            completionThreshold: Double?,
            autoDismiss: Boolean,
        ): Intent {
            return Intent(context, YouTubeWebViewPlayerActivity::class.java).apply {
                putExtra(EXTRA_VIDEO_ID, videoId)
                // A null threshold is stored as a null extra, and onCreate then falls back to 0.5.
                putExtra(EXTRA_COMPLETION_THRESHOLD, completionThreshold)
                putExtra(EXTRA_AUTO_DISMISS, autoDismiss)
            }
        }
    }

    private lateinit var binding: ActivityYoutubeWebviewPlayerBinding

    /**
     * These delegates persist across recreation, so values read once from the intent are still
     * there after a configuration change.
     */
    private var videoId: String? by nullableState(null)
    private var completionThreshold: Double? by nullableState(null)
    private var autoDismiss: Boolean by state(false)

    private var taskRequired: Boolean = false

    override val isTaskRequired: Boolean
        get() = taskRequired

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The base class may already have finished the activity, so returning here skips inflating
        // the layout and loading the video.
        if (isFinishing) return

        binding = ActivityYoutubeWebviewPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analyticsLogger.logOpenActivity(this)

        val intent = intent
        val binding = binding

        // Extras are read only on first creation; on recreation the state delegates already hold
        // the values.
        if (savedInstanceState == null && intent != null) {
            this.videoId = intent.getStringExtra(EXTRA_VIDEO_ID)
            // Above API 33 this uses the typed getSerializableExtra overload; otherwise a safe
            // cast turns a wrong type into null.
            this.completionThreshold = if (Build.VERSION.SDK_INT > 33) {
                intent.getSerializableExtra(EXTRA_COMPLETION_THRESHOLD, Double::class.javaObjectType)
            } else {
                intent.getSerializableExtra(EXTRA_COMPLETION_THRESHOLD) as? Double
            }
            this.autoDismiss = intent.getBooleanExtra(EXTRA_AUTO_DISMISS, false)
        }

        // Throws IllegalStateException when no video ID arrived, which is what makes the later
        // non-null assertion on videoId hold.
        check(videoId != null) { "YouTubeWebViewPlayerActivity created without a video ID" }
        if (completionThreshold == null) {
            completionThreshold = 0.5
        }

        binding.youtubeWebView.autoPlay = true
        binding.youtubeWebView.onPlayerEvent = EventListener(binding)
        binding.youtubeWebView.loadVideo(videoId!!)

        val progressBar = binding.playerLoadingBar.indeterminateDrawable
        progressBar.setColorFilter(
            ContextCompat.getColor(binding.playerLoadingBar.context, android.R.color.white),
            CompatBlendMode.SRC_IN,
        )
    }

    override fun onBackPressed() {
        // Clearing the video and detaching the listener first stops further player events from
        // re-entering completeTaskIfNeeded while the activity finishes.
        binding.youtubeWebView.clearVideo()
        binding.youtubeWebView.onPlayerEvent = null

        completeTaskIfNeeded()
        super.onBackPressed()
    }

    // Completes the task once the player is not playing and progress has reached the threshold.
    private fun completeTaskIfNeeded() {
        // The threshold is a fraction but is compared against whole-percent progress. For example,
        // 0.5 gives 50, so progress 49 is skipped and 50 completes; 0.755 truncates to 75.
        if (nonRequiredTask != null && task.isEligibleForCompletion &&
            !binding.youtubeWebView.playerState.isPlaying &&
            binding.youtubeWebView.playbackProgress >= (completionThreshold!! * 100).toInt()
        ) {
            // The measurement records the actual progress reached, for example 62 percent, not the
            // threshold.
            val measurement = ValueMeasurementBuilder.of(
                MeasurementType.contentProgress,
                binding.youtubeWebView.playbackProgress.toDouble(),
                MeasurementUnit.percent,
            ).atPointInTime(task = task).build()

            defaultLogger?.log(this, LogLevel.Debug, "Completing task", null)
            taskUpdater.completeTask(task, measurement, openedFrom)
        }
    }

    // Holds the binding weakly so player events are ignored once it is gone.
    private inner class EventListener(binding: ActivityYoutubeWebviewPlayerBinding) : (PlayerEvent) -> Unit {

        private val binding = WeakReference(binding)

        override fun invoke(event: PlayerEvent) {
            // Events that arrive after the captured binding has been collected are dropped.
            if (binding.get() == null) return
            when (event) {
                is PlayerEvent.PlayerReady -> {
                    this@YouTubeWebViewPlayerActivity.binding.playerLoadingContainer.visibility = GONE
                    this@YouTubeWebViewPlayerActivity.binding.youtubeWebView.visibility = VISIBLE
                }
                is PlayerEvent.PlaybackProgressChanged -> {
                    completeTaskIfNeeded()
                }
                is PlayerEvent.PlayerStateChanged -> {
                    completeTaskIfNeeded()

                    // Ending with autoDismiss reuses the back-press path, which clears the player
                    // and runs one more completion check before finishing.
                    if (event.state == PlayerState.Ended && autoDismiss) {
                        onBackPressed()
                    }
                }
            }
        }
    }
}
