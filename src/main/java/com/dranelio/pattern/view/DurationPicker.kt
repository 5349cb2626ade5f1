/*
 * Lets the user pick a duration on up to three NumberPicker wheels for hours, minutes and seconds,
 * and reports changes through onDurationChanged. Each constructor inflates the binding, sets up
 * the wheels' ranges, labels and listeners, and then shows or hides the wheel groups for the
 * current components. The duration is read by adding up the three wheel values and written by
 * splitting a Duration into its parts. The shared scrollingPickers set lets the scroll and
 * value-change listeners work together, so a drag or fling reports only once, when it stops.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.core.view.isVisible
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ViewDurationPickerBinding
import com.dranelio.pattern.extension.capitalized
import com.dranelio.pattern.extension.hoursPart
import com.dranelio.pattern.extension.minutesPart
import com.dranelio.pattern.extension.secondsPart
import org.threeten.bp.Duration

/**
 * Picks a [Duration] by selecting hours, minutes, and/or seconds.
 */
class DurationPicker : FrameLayout {

    /**
     * Which components of the duration are shown for editing.
     */
    enum class Components {
        HoursAndMinutesAndSeconds,
        HoursAndMinutes,
        MinutesAndSeconds
    }

    /**
     * Every constructor inflates this and attaches it to this view before configurePickers and
     * configureComponents run, because both reach the wheels and groups through it.
     */
    private val binding: ViewDurationPickerBinding

    /**
     * Pickers whose wheel is currently being dragged or flung.
     */
    private val scrollingPickers = mutableSetOf<NumberPicker>()

    /**
     * Kotlin runs property initializers before these constructor bodies, so components is already
     * HoursAndMinutesAndSeconds when configureComponents first shows all three groups.
     */
    constructor(context: Context) : super(context) {
        binding = ViewDurationPickerBinding.inflate(LayoutInflater.from(context), this, true)
        configurePickers()
        configureComponents()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewDurationPickerBinding.inflate(LayoutInflater.from(context), this, true)
        configurePickers()
        configureComponents()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = ViewDurationPickerBinding.inflate(LayoutInflater.from(context), this, true)
        configurePickers()
        configureComponents()
    }

    /**
     * Callback for when the [duration] changes
     */
    var onDurationChanged: ((Duration) -> Unit)? = null

    /**
     * Which components of the [duration] may be set by the UI.
     *
     * Hours range from 0 to 23, minutes and seconds from 0 to 59.
     *
     * Hours, minutes, and seconds are hidden if they are not editable.
     */
    var components: Components = Components.HoursAndMinutesAndSeconds
        set(value) {
            // Only visibility is reapplied. A hidden wheel keeps its value and still counts in
            // duration, so hours at 2 stay part of the result after a switch to MinutesAndSeconds.
            field = value
            configureComponents()
        }

    /**
     * The duration value. See [components] for how values are limited.
     */
    var duration: Duration
        get() = Duration.ofHours(binding.hoursPicker.value.toLong())
            .plus(Duration.ofMinutes(binding.minutesPicker.value.toLong()))
            .plus(Duration.ofSeconds(binding.secondsPicker.value.toLong()))
        set(value) {
            // Each part goes straight onto its wheel, and the getter reverses this by adding the
            // parts up. For example, wheels at 1, 5 and 30 give 3930 seconds.
            binding.hoursPicker.value = value.hoursPart.toInt()
            binding.minutesPicker.value = value.minutesPart.toInt()
            binding.secondsPicker.value = value.secondsPart.toInt()
        }

    private fun configurePickers() {
        // Labels are zero-padded two-digit strings indexed from 0, so a wheel's value equals the
        // number it shows: value 7 displays "07".
        val hours = (0..23).map { String.format("%02d", it) }.toTypedArray()
        val minutes = (0..59).map { String.format("%02d", it) }.toTypedArray()

        binding.hoursPicker.minValue = 0
        // This comes from the label count, so maxValue is 23, and displayedValues then has the
        // length maxValue - minValue + 1 that NumberPicker expects.
        binding.hoursPicker.maxValue = hours.size - 1
        binding.hoursPicker.displayedValues = hours
        binding.hoursPicker.wrapSelectorWheel = true
        // While a wheel moves, it stays in scrollingPickers so that its value changes at each step
        // are ignored. On idle the wheel is removed and the final duration is reported once, so a
        // fling across ten hours gives one callback.
        binding.hoursPicker.setOnScrollListener { view, scrollState ->
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                scrollingPickers.remove(view)
                onDurationChanged?.invoke(duration)
            } else {
                scrollingPickers.add(view)
            }
        }
        // Taps on the increment/decrement areas and typed values change without scrolling.
        binding.hoursPicker.setOnValueChangedListener { view, _, _ ->
            if (view !in scrollingPickers) {
                onDurationChanged?.invoke(duration)
            }
        }

        // Minutes and seconds share the 60 labels and the same scroll and value-change logic as
        // hours.
        for (picker in listOf(
            binding.minutesPicker,
            binding.secondsPicker
        )) {
            picker.minValue = 0
            picker.maxValue = minutes.size - 1
            picker.displayedValues = minutes
            picker.wrapSelectorWheel = true
            picker.setOnScrollListener { view, scrollState ->
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    scrollingPickers.remove(view)
                    onDurationChanged?.invoke(duration)
                } else {
                    scrollingPickers.add(view)
                }
            }
            picker.setOnValueChangedListener { view, _, _ ->
                if (view !in scrollingPickers) {
                    onDurationChanged?.invoke(duration)
                }
            }
        }

        // Quantity 2 picks the plural form for each unit heading, which is then capitalized.
        binding.hoursText.text =
            resources.getQuantityString(R.plurals.duration_hours_full, 2).capitalized()
        binding.minutesText.text =
            resources.getQuantityString(R.plurals.duration_minutes_full, 2).capitalized()
        binding.secondsText.text =
            resources.getQuantityString(R.plurals.duration_seconds_full, 2).capitalized()
    }

    /**
     * Only group visibility changes here; wheel values and listeners are left alone.
     */
    private fun configureComponents() {
        when (components) {
            Components.HoursAndMinutesAndSeconds -> {
                binding.hoursGroup.isVisible = true
                binding.minutesGroup.isVisible = true
                binding.secondsGroup.isVisible = true
            }
            Components.HoursAndMinutes -> {
                binding.hoursGroup.isVisible = true
                binding.minutesGroup.isVisible = true
                binding.secondsGroup.isVisible = false
            }
            Components.MinutesAndSeconds -> {
                binding.hoursGroup.isVisible = false
                binding.minutesGroup.isVisible = true
                binding.secondsGroup.isVisible = true
            }
        }
    }
}
