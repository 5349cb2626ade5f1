/*
 * Lets the user pick a meditation length and a rest length in hours and minutes, then passes them
 * to the flow controller as a count-down timer mode. Both pickers start from the controller's
 * defaults, or zero when no controller is attached. Every picker change is checked against the
 * controller's maximum. The set button checks that both durations are non-zero before applying.
 * The view binding exists only between onCreateView and onDestroyView.
 */
package com.dranelio.pattern.fragment.meditation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.meditation.MeditationTimerMode
import com.dranelio.pattern.databinding.FragmentMeditationTimerSetupBinding
import com.dranelio.pattern.extension.htmlToSpanned
import com.dranelio.pattern.extension.showIfActive
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.DurationPicker
import org.threeten.bp.Duration

class MeditationTimerSetupFragment : MeditationStepFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null while the fragment has no
     * view; later reads go through safe calls.
     */
    private var binding: FragmentMeditationTimerSetupBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentMeditationTimerSetupBinding.inflate(inflater, container, false).also {
            this.binding = it
        }

        binding.meditationDurationPrompt.text = getString(R.string.meditation_duration_prompt).htmlToSpanned()
        binding.restDurationPrompt.text = getString(R.string.rest_duration_prompt).htmlToSpanned()

        binding.meditationDurationPicker.apply {
            components = DurationPicker.Components.HoursAndMinutes
            duration = meditationFlowController?.defaultMeditationDuration ?: Duration.ZERO
            // The lambda uses the local non-null binding from onCreateView, so it does not depend
            // on the nullable field.
            onDurationChanged = { onDurationChanged(binding.meditationDurationPicker) }
        }

        binding.restDurationPicker.apply {
            components = DurationPicker.Components.HoursAndMinutes
            duration = meditationFlowController?.defaultRestDuration ?: Duration.ZERO
            onDurationChanged = { onDurationChanged(binding.restDurationPicker) }
        }

        binding.setButton.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                apply()
            }
        })

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * If there is no controller or no maximum, nothing is clamped. Example: with a one-hour
     * maximum, picking 1h30m resets the picker to one hour and shows an alert naming the formatted
     * maximum. It returns early when the fragment has no context.
     */
    private fun onDurationChanged(picker: DurationPicker) {
        val context = context ?: return

        meditationFlowController?.maximumDuration?.let { maxDuration ->
            if (picker.duration > maxDuration) {
                picker.duration = maxDuration

                val durationString = DurationFormatter.ofPositionalHoursAndMinutesAndSeconds.format(context, maxDuration)

                GenericDialogFragment.Builder().buildAlert(
                    title = context.getString(R.string.max_meditation_duration_format, durationString)
                ).showIfActive(this, MAX_EXCEEDED_DIALOG_TAG)
            }
        }
    }

    private fun apply() {
        // If the view is gone, the duration falls back to zero, so the zero-duration alert is
        // shown instead of applying.
        val meditationDuration = binding?.meditationDurationPicker?.duration ?: Duration.ZERO

        // Meditation is checked before rest, so when both are zero only the meditation alert
        // appears. Both alerts share one dialog tag.
        if (meditationDuration.isZero) {
            GenericDialogFragment.Builder().buildAlert(
                title = getString(R.string.meditation_duration_greater_than_zero)
            ).showIfActive(this, ZERO_DURATION_DIALOG_TAG)
            return
        }

        val restDuration = binding?.restDurationPicker?.duration ?: Duration.ZERO

        if (restDuration.isZero) {
            GenericDialogFragment.Builder().buildAlert(
                title = getString(R.string.rest_duration_greater_than_zero)
            ).showIfActive(this, ZERO_DURATION_DIALOG_TAG)
            return
        }

        // Reached only when both durations are positive. If no controller is attached, the click
        // does nothing.
        meditationFlowController?.applyTimerMode(
            MeditationTimerMode.CountDown(meditationDuration = meditationDuration, restDuration = restDuration)
        )
    }

    companion object {

        fun newInstance() = MeditationTimerSetupFragment()

        private const val MAX_EXCEEDED_DIALOG_TAG = "MAX_EXCEEDED_DIALOG_TAG"

        private const val ZERO_DURATION_DIALOG_TAG = "ZERO_DURATION_DIALOG_TAG"
    }
}
