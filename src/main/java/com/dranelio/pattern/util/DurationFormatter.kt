/*
 * Turns a threeten Duration into a localized StringResource built from per-unit numbers and plural
 * unit labels. The constructor picks a contiguous slice of days, hours, minutes and seconds, a
 * style, zero padding, and the fraction digits and rounding for the last number; the companion
 * holds ready presets. format rounds the total once, splits it greedily from the largest unit
 * down, formats each amount, optionally tags it, pairs it with a label and interleaves separators
 * before joining.
 */
package com.dranelio.pattern.util

import android.content.Context

import com.dranelio.pattern.R

import health.pattern.mobile.core.resource.StringResource

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

import kotlin.math.ceil

import org.threeten.bp.Duration
import org.threeten.bp.temporal.ChronoUnit

/**
 * Constructor parameters without val (padding, fraction digits, rounding mode) are consumed only
 * when building the two number formatters below.
 */
class DurationFormatter(
    private val minimumUnit: ChronoUnit = ChronoUnit.SECONDS,
    private val maximumUnit: ChronoUnit = ChronoUnit.HOURS,
    private val style: Style = Style.Full,
    componentPadding: Int = 0,
    minimumUnitFractionDigits: IntRange = 0..0,
    minimumUnitRoundingMode: RoundingMode = RoundingMode.HALF_UP,
    private val customUnitSeparator: String? = null,
    private val customComponentSeparator: String? = null,
    private val numericStylingTag: String? = null,
) : health.pattern.mobile.core.formatter.duration.DurationFormatter {
    /**
     * Positional keeps zero-valued components and gives every unit an empty label, so only numbers
     * and separators remain.
     */
    enum class Style {
        Full, Brief, Positional
    }

    companion object {
        /**
         * Ordered largest to smallest; unitRange is a slice of this array, so no other unit can
         * appear in the output.
         */
        private val supportedUnitsInOrder = arrayOf(
            ChronoUnit.DAYS,
            ChronoUnit.HOURS,
            ChronoUnit.MINUTES,
            ChronoUnit.SECONDS)

        /**
         * Presets with numericStylingTag wrap each number in <s> and </s>, leaving unit labels
         * outside the tag.
         */
        val ofStyledDaysAndHoursAndMinutes = DurationFormatter(
            minimumUnit = ChronoUnit.MINUTES,
            maximumUnit = ChronoUnit.DAYS,
            numericStylingTag = "s")

        val ofStyledHoursAndMinutes = DurationFormatter(
            minimumUnit = ChronoUnit.MINUTES,
            maximumUnit = ChronoUnit.HOURS,
            numericStylingTag = "s")
        val ofHoursAndMinutes = DurationFormatter(
            minimumUnit = ChronoUnit.MINUTES,
            maximumUnit = ChronoUnit.HOURS)

        val ofStyledHoursAndMinutesAndSeconds = DurationFormatter(
            minimumUnit = ChronoUnit.SECONDS,
            maximumUnit = ChronoUnit.HOURS,
            numericStylingTag = "s")
        val ofHoursAndMinutesAndSeconds = DurationFormatter(
            minimumUnit = ChronoUnit.SECONDS,
            maximumUnit = ChronoUnit.HOURS)
        val ofBriefHoursAndMinutes = DurationFormatter(
            minimumUnit = ChronoUnit.MINUTES,
            maximumUnit = ChronoUnit.HOURS,
            style = Style.Brief)
        val ofStyledBriefHoursAndMinutes = DurationFormatter(
            minimumUnit = ChronoUnit.MINUTES,
            maximumUnit = ChronoUnit.HOURS,
            style = Style.Brief, numericStylingTag = "s")
        /**
         * One fraction digit makes the rounding step a tenth of an hour, so 1 h 44 min rounds
         * HALF_UP to 102 minutes and prints as 1.7 hours.
         */
        val ofFractionalHours = DurationFormatter(
            minimumUnit = ChronoUnit.HOURS,
            maximumUnit = ChronoUnit.HOURS,
            minimumUnitFractionDigits = 0..1)

        val ofStyledFractionalHours = DurationFormatter(
            minimumUnit = ChronoUnit.HOURS,
            maximumUnit = ChronoUnit.HOURS,
            minimumUnitFractionDigits = 0..1, numericStylingTag = "s")

        val ofBriefMinutesAndSeconds = DurationFormatter(
            minimumUnit = ChronoUnit.SECONDS,
            maximumUnit = ChronoUnit.MINUTES,
            style = Style.Brief)
        val ofBriefMinutes = DurationFormatter(
            minimumUnit = ChronoUnit.MINUTES,
            maximumUnit = ChronoUnit.MINUTES,
            style = Style.Brief)

        fun ofFull(minimumUnit: ChronoUnit, maximumUnit: ChronoUnit): DurationFormatter {
            return DurationFormatter(minimumUnit = minimumUnit, maximumUnit = maximumUnit, style = Style.Full)
        }

        /**
         * Positional presets pad to two digits and round DOWN, so 59.9 s through
         * ofPositionalMinutesAndSeconds gives minutes 00 and seconds 59 instead of a full minute.
         */
        val ofPositionalHoursAndMinutes = DurationFormatter(
            minimumUnit = ChronoUnit.MINUTES,
            maximumUnit = ChronoUnit.HOURS,
            style = Style.Positional,
            componentPadding = 2,
            minimumUnitRoundingMode = RoundingMode.DOWN)

        val ofPositionalHoursAndMinutesAndSeconds = DurationFormatter(
            minimumUnit = ChronoUnit.SECONDS,
            maximumUnit = ChronoUnit.HOURS,
            style = Style.Positional,
            componentPadding = 2,
            minimumUnitRoundingMode = RoundingMode.DOWN)

        val ofPositionalMinutesAndSeconds = DurationFormatter(
            minimumUnit = ChronoUnit.SECONDS,
            maximumUnit = ChronoUnit.MINUTES,
            style = Style.Positional,
            componentPadding = 2,
            minimumUnitRoundingMode = RoundingMode.DOWN)
    }

    /**
     * Formats whole amounts; componentPadding becomes the minimum integer digits, so 5 with
     * padding 2 prints 05. Uses the default locale at the time the instance is built.
     */
    internal val normalUnitFormatter = NumberFormat.getNumberInstance().apply {
        minimumIntegerDigits = componentPadding
        minimumFractionDigits = 0
        maximumFractionDigits = 0
    }
    /**
     * Used only for the last component when a leftover exists, but its maximumFractionDigits and
     * roundingMode also set the rounding step in format.
     */
    internal val minimumUnitFormatter = NumberFormat.getNumberInstance().apply {
        roundingMode = minimumUnitRoundingMode
        minimumIntegerDigits = componentPadding
        minimumFractionDigits = minimumUnitFractionDigits.first
        maximumFractionDigits = minimumUnitFractionDigits.last
    }
    /**
     * A unit outside the supported four keeps the default index, DAYS for the maximum and SECONDS
     * for the minimum. Example: MINUTES up to DAYS gives DAYS, HOURS, MINUTES.
     */
    private val unitRange = run {
        var maximumIndex = 0
        var minimumIndex = supportedUnitsInOrder.size - 1
        for ((index, unit) in supportedUnitsInOrder.withIndex()) {
            if (unit == maximumUnit) maximumIndex = index
            if (unit == minimumUnit) minimumIndex = index
        }
        // Units given in the wrong order fall back to everything from the maximum unit down
        if (minimumIndex < maximumIndex) {
            // Example: minimum HOURS with maximum MINUTES gives indices 1 and 2, so the slice
            // becomes MINUTES and SECONDS.
            minimumIndex = supportedUnitsInOrder.size - 1
        }
        supportedUnitsInOrder.sliceArray(maximumIndex..minimumIndex)
    }

    /**
     * Needs a Context only to resolve the resource ids and plurals into text.
     */
    fun format(context: Context, duration: Duration): String {
        return format(duration).resolve(context)
    }

    override fun format(duration: Duration): StringResource {
        val components = mutableListOf<Pair<Long, ChronoUnit>>()
        // Duration.toNanos throws ArithmeticException when the duration does not fit in a Long of
        // nanoseconds.
        var remainingTime = duration.toNanos()
        // Rounds the total once to the precision shown for the last unit, so a value that rounds
        // up carries into the larger units.
        val roundingStep = BigDecimal.valueOf(unitRange.last().duration.toNanos()).movePointLeft(minimumUnitFormatter.maximumFractionDigits)
        // Example: with ofHoursAndMinutes the step is 60,000,000,000 ns, so 90 min 40 s rounds
        // HALF_UP to 91 min; with ofFractionalHours the hour's nanoseconds divided by ten give a
        // 6-minute step.
        remainingTime = BigDecimal.valueOf(remainingTime).divide(roundingStep, 0, minimumUnitFormatter.roundingMode).multiply(roundingStep).toLong()

        // Greedy split: each unit takes as many whole units as fit and passes the rest down.
        for (unit in unitRange) {
            val amount = remainingTime / unit.duration.toNanos()
            // Zero amounts are dropped except in Positional style, or for the minimum unit when
            // nothing was added yet; so a zero duration with ofHoursAndMinutes still yields 0
            // minutes, and exactly 2 h in Full style yields only hours.
            if (amount > 0 || unit == minimumUnit && components.isEmpty() || style == Style.Positional) {
                components.add(amount to unit)
            }
            // After the loop remainingTime holds only what is smaller than the last unit, which is
            // nonzero only when fraction digits let the rounding step go below that unit.
            remainingTime -= amount * unit.duration.toNanos()
        }

        // Custom separators, when given, replace the style's resource defaults for every
        // component.
        val unitSeparator: StringResource =customUnitSeparator?.let { customSeparator ->
            StringResource.forString(customSeparator)
        } ?: defaultUnitSeparatorString(style)
        val componentSeparator: StringResource= customComponentSeparator?.let { customSeparator ->
            StringResource.forString(customSeparator)
        } ?: defaultComponentSeparatorString(style)


        val formattedDuration = components
            .asSequence()
            .withIndex()
            .flatMap { (index, component) ->

                val (value, packagedUnit) = component

                // The leftover goes into whatever component is last, which is not always the
                // minimum unit. With ofFractionalHours, 90 minutes leaves half an hour, so hours is
                // formatted from 1.5.
                val (formattedValue,numValue) = if (index == components.size - 1 && remainingTime > 0) {
                    // The numerator adds the leftover back to this component's whole amount; the
                    // ceiling becomes the plural quantity, so 1.5 hours uses the plural form for
                    // 2.
                    minimumUnitFormatter.format((remainingTime + value * packagedUnit.duration.toNanos()).toDouble() / packagedUnit.duration.toNanos()).let {
                        it to ceil((remainingTime + value * packagedUnit.duration.toNanos()).toDouble() / packagedUnit.duration.toNanos()).toInt()
                    }
                } else {
                    // Whole amounts format without fractions, and the plural quantity is the
                    // amount itself.
                    normalUnitFormatter.format(value).let { it to value.toInt() }
                }

                // Only the number gets wrapped, for example <s>1.5</s>; the unit label stays
                // outside.
                val tagsString = numericStylingTag?.let { tag ->
                    val start = "<$tag>"
                    val end = "</$tag>"
                    start + formattedValue + end
                } ?: formattedValue

                val formattedValueString = StringResource.forString(tagsString)

                // Uses the constructor style; the plural form follows numValue, not the formatted
                // text.
                val formattedUnitString = stringForUnit(component.second, numValue, style)


                // Each component emits exactly three resources: number, unit separator, label.
                listOf(formattedValueString, unitSeparator, formattedUnitString).asSequence()
            }

        // Each component contributes three resources (value, unit separator, unit)
        val formattedDurationComponents = formattedDuration.withIndex().fold(mutableListOf<StringResource>()) { acc, (index, value) ->
            if (index > 0 && index % 3 == 0) {
                // Inserted before items 3, 6, 9 and so on, giving number, unit separator, label,
                // component separator, number; nothing trails the last component.
                acc.add(componentSeparator)
            }

            acc.add(value)

            acc
        }

        return StringResource.joining(formattedDurationComponents)
    }

    /**
     * Maps a unit and style to a plural resource whose form is chosen by quantity; Positional gets
     * an empty label for every unit.
     */
    internal fun stringForUnit(unit: ChronoUnit, quantity: Int, style: Style): StringResource {
        return when (unit) {
            ChronoUnit.SECONDS -> {
                when (style) {
                    Style.Full -> StringResource.forPluralId(R.plurals.duration_seconds_full, quantity)
                    Style.Brief -> StringResource.forPluralId(R.plurals.duration_seconds_brief, quantity)
                    Style.Positional -> StringResource.forString("")
                }
            }
            ChronoUnit.MINUTES -> {
                when (style) {
                    Style.Full -> StringResource.forPluralId(R.plurals.duration_minutes_full, quantity)
                    Style.Brief -> StringResource.forPluralId(R.plurals.duration_minutes_brief, quantity)
                    Style.Positional -> StringResource.forString("")
                }
            }
            ChronoUnit.HOURS -> {
                when (style) {
                    Style.Full -> StringResource.forPluralId(R.plurals.duration_hours_full, quantity)
                    Style.Brief -> StringResource.forPluralId(R.plurals.duration_hours_brief, quantity)
                    Style.Positional -> StringResource.forString("")
                }
            }
            ChronoUnit.DAYS -> {
                when (style) {
                    Style.Full -> StringResource.forPluralId(R.plurals.duration_days_full, quantity)
                    Style.Brief -> StringResource.forPluralId(R.plurals.duration_days_brief, quantity)
                    Style.Positional -> StringResource.forString("")
                }
            }
            else -> {
                // Units other than the supported four get an empty label.
                StringResource.forString("")
            }
        }
    }

    /**
     * Resource strings used when no custom separator was passed; the component separator below
     * follows the same per-style choice.
     */
    private fun defaultUnitSeparatorString(style: Style): StringResource = when (style) {
        Style.Full -> StringResource.forId(R.string.duration_default_unit_separator_full)
        Style.Brief -> StringResource.forId(R.string.duration_default_unit_separator_brief)
        Style.Positional -> StringResource.forId(R.string.duration_default_unit_separator_positional)
    }

    private fun defaultComponentSeparatorString(style: Style): StringResource = when (style) {
        Style.Full -> StringResource.forId(R.string.duration_default_component_separator_full)
        Style.Brief -> StringResource.forId(R.string.duration_default_component_separator_brief)
        Style.Positional -> StringResource.forId(R.string.duration_default_component_separator_positional)
    }
}
