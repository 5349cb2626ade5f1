/*
 * Shows the running time of one meditation stage and reacts when a countdown ends. The stage and
 * the auto-advance choice come in through the arguments built by newInstance and are read in
 * onCreate. While the fragment is resumed, and only if the flow controller reports that this
 * stage's timer is running, a background Timer posts updateTimerDisplay to the UI thread every 500
 * ms. onPause cancels that Timer. Each update reads the stage state and timer mode, works out the
 * value to show and recolours the text, and once per stage it plays the timer sound and may
 * advance.
 */
package com.dranelio.pattern.fragment.meditation

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.android.material.R
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.state
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.activity.meditation.MeditationStage
import com.dranelio.pattern.activity.meditation.MeditationTimerMode
import com.dranelio.pattern.databinding.FragmentMeditationTimerBinding
import com.dranelio.pattern.extension.resolveThemeAttribute
import com.dranelio.pattern.util.DurationFormatter
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import org.threeten.bp.Duration

class MeditationTimerFragment : MeditationStepFragment(), StatefulInstance by statefulInstance() {

    /**
     * Set in onCreate from the arguments; reading it before then throws because it is lateinit.
     */
    lateinit var stage: MeditationStage

    /**
     * When true, a countdown reaching zero also moves the flow on to the next step.
     */
    private var shouldAutoAdvance = false

    /**
     * Non-null only between onCreateView and onDestroyView; updates outside that window change no
     * views.
     */
    private var binding: FragmentMeditationTimerBinding? = null

    private var timer: Timer? = null

    // Saved with the instance state so the timer sound plays only once per stage
    private var timerAlreadyReachedZero by state(false)

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On newer SDK levels the typed getSerializable overload is used; otherwise the untyped
        // result is cast, and a wrong type gives null.
        val stageArgument = arguments?.let {
            if (Build.VERSION.SDK_INT > 33) {
                it.getSerializable(ARG_STAGE, MeditationStage::class.java)
            } else {
                it.getSerializable(ARG_STAGE) as? MeditationStage
            }
        }
        // Throws IllegalArgumentException if the fragment was not built through newInstance.
        stage = requireNotNull(stageArgument) {
            "MeditationTimerFragment created without a stage"
        }
        shouldAutoAdvance = arguments?.getBoolean(ARG_SHOULD_AUTO_ADVANCE, false) ?: false
        if (savedInstanceState != null) {
            // Restores timerAlreadyReachedZero so that a recreated fragment does not replay the
            // sound for a stage that already finished.
            restoreInstanceState(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentMeditationTimerBinding.inflate(inflater, container, false).let {
            binding = it
            return@let it.root
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshes at once with events off, so resuming never plays the sound or advances; only
        // timer ticks pass true.
        updateTimerDisplay(false)
        if (meditationFlowController?.isTimerRunning(stage) == true) {
            startTimerForDisplay()
        }
    }

    override fun onPause() {
        super.onPause()

        stopTimerForDisplay()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        saveInstanceState(outState)
    }

    // endregion

    // region Public Methods

    companion object {
        fun newInstance(stage: MeditationStage, shouldAutoAdvance: Boolean): MeditationTimerFragment {
            return MeditationTimerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_STAGE, stage)
                    putBoolean(ARG_SHOULD_AUTO_ADVANCE, shouldAutoAdvance)
                }
            }
        }

        private const val ARG_STAGE = "ARG_STAGE"
        private const val ARG_SHOULD_AUTO_ADVANCE = "ARG_SHOULD_AUTO_ADVANCE"
    }

    // endregion

    // region Private Methods

    private fun updateTimerDisplay(triggerEvents: Boolean) {
        val flowController = meditationFlowController ?: return
        val state = flowController.getState(stage)

        val totalDuration = state.totalDuration ?: Duration.ZERO
        val timerRunning = state.isTimerRunning
        val maximumDuration = flowController.maximumDuration
        // Gives the shown value, whether the limit was hit, and whether a countdown finished.
        // Count up: a 75 min total against a 60 min maximum shows 60 and flags the limit. Count
        // down: a 90 min stage is first cut to 60; after 3 min, 57 remain, and completion is
        // reported once the remainder clamps to zero.
        val (timer, durationExceedingLimit, timerCompleted) = when (val mode = flowController.timerMode) {
            MeditationTimerMode.CountUp -> {
                val elapsed = minOf(totalDuration, maximumDuration)
                Triple(
                    elapsed,
                    elapsed >= maximumDuration,
                    false
                )
            }
            is MeditationTimerMode.CountDown -> {
                val count = when (stage) {
                    MeditationStage.Meditation -> mode.meditationDuration
                    MeditationStage.Rest -> mode.restDuration
                }.let { if (it < maximumDuration) it else maximumDuration }
                val remaining = maxOf(Duration.ZERO, count - totalDuration)
                Triple(
                    remaining,
                    false,
                    remaining == Duration.ZERO
                )
            }
        }

        binding?.let {
            val context = it.root.context
            // The error colour is used only while running past the limit, primary while running,
            // and the on-surface colour when stopped.
            if (durationExceedingLimit && timerRunning) {
                it.timerText.setTextColor(context.resolveThemeAttribute(
                    R.attr.colorError,
                    ContextCompat.getColor(context, com.dranelio.pattern.R.color.error)))
            } else if (timerRunning) {
                it.timerText.setTextColor(context.resolveThemeAttribute(
                    R.attr.colorPrimary,
                    ContextCompat.getColor(context, com.dranelio.pattern.R.color.primary)))
            } else {
                it.timerText.setTextColor(context.resolveThemeAttribute(
                    R.attr.colorOnSurface,
                    ContextCompat.getColor(context, com.dranelio.pattern.R.color.color_on_surface_emphasis_high)))
            }
            val formatter = DurationFormatter.ofPositionalHoursAndMinutesAndSeconds
            it.timerText.text = formatter.format(context, timer)
            // When the count-up limit is reached, the shown value equals the maximum, so this
            // message carries the maximum duration.
            it.maxExceededText.text = context.getString(
                com.dranelio.pattern.R.string.max_meditation_duration_format,
                formatter.format(context, timer))
            it.maxExceededText.visibility = if (durationExceedingLimit) View.VISIBLE else View.GONE
        }

        // Requires a running timer, a countdown at zero, a tick rather than a resume refresh, and
        // no earlier firing for this stage.
        if (timerRunning && timerCompleted && !timerAlreadyReachedZero && triggerEvents) {
            timerAlreadyReachedZero = true
            flowController.playTimerSound()
            if (shouldAutoAdvance) {
                flowController.moveToNextStep(false)
            }
        }
    }

    private fun startTimerForDisplay() {
        // The task holds the fragment only weakly; the reference is read again inside the posted
        // block because the fragment may be gone by then.
        val reference = WeakReference(this)
        val timerTask = object : TimerTask() {
            override fun run() {
                reference.get()?.activity?.runOnUiThread {
                    reference.get()?.updateTimerDisplay(true)
                }
            }
        }
        timer = Timer().also {
            // The first tick comes after 500 ms and then every 500 ms on the Timer's own thread,
            // which is why updates are posted to the UI thread.
            it.scheduleAtFixedRate(timerTask, 500, 500)
        }
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun stopTimerForDisplay() {
        timer?.cancel()
        timer = null
        // Lets the screen turn off again while the fragment is not visible.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    // endregion
}
