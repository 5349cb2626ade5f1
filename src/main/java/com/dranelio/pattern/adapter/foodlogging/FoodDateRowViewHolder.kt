/*
 * Lets a food log row pick a day (today, yesterday or a picked other date) and a part of the day,
 * and reports the pair as one LocalDateTime. bind seeds both toggle groups and attaches listeners
 * that call updateSelectedDate, which reads the checked buttons back into a value. The picker
 * callback set in init shares otherDate and currentOnChange with bind, and before any bind a pick
 * only refreshes the Other label. updateOtherDate follows every change so the Other field matches
 * the checked day.
 */
package com.dranelio.pattern.adapter.foodlogging

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemFoodDateBinding
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.model.foodlog.FoodLogTimePeriod
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class FoodDateRowViewHolder(
    private val binding: ItemFoodDateBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds the Other day; bind resets it to the bound day even when that is today or yesterday,
     * and the picker replaces it.
     */
    private var otherDate: LocalDate = LocalDate.now()

    /** Change callback from the latest bind. */
    private var currentOnChange: ((LocalDateTime) -> Unit)? = null

    init {
        // Keeps the picked date, reports the change and refreshes the Other label and visibility.
        binding.datePickerTarget.onDateSet = { date ->
            otherDate = date
            val callback = currentOnChange
            if (callback != null) {
                updateSelectedDate(callback)
            } else {
                updateOtherDate()
            }
        }
        binding.otherDateInput.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                binding.datePickerTarget.showDatePicker()
            }
        })
        binding.datePickerTarget.maxDate = LocalDate.now()
    }

    fun bind(
        date: LocalDateTime,
        onChange: (LocalDateTime) -> Unit
    ) {
        val today = LocalDate.now()
        val yesterday = today.minusDays(1)

        otherDate = date.toLocalDate()
        currentOnChange = onChange

        // set up day selector
        binding.daySegmentedGroup.let { group ->
            group.clearOnButtonCheckedListeners()
            // Checked while no listeners are attached, so seeding the selection does not call
            // onChange.
            group.check(
                when (date.toLocalDate()) {
                    today -> R.id.daySegmentToday
                    yesterday -> R.id.daySegmentYesterday
                    else -> R.id.daySegmentOther
                }
            )
            // Only the newly checked button triggers a report, and the uncheck of the previous
            // button is ignored.
            group.addOnButtonCheckedListener { _, _, isChecked ->
                if (isChecked) {
                    updateSelectedDate(onChange)
                }
            }
        }

        // set up time of day selector
        binding.timeSegmentedGroup.let { group ->
            group.clearOnButtonCheckedListeners()
            group.check(
                when (FoodLogTimePeriod.dayPartForTime(date.toLocalTime())) {
                    RoutineDayPart.morning -> R.id.timeSegmentMorning
                    RoutineDayPart.afternoon -> R.id.timeSegmentAfternoon
                    RoutineDayPart.evening -> R.id.timeSegmentEvening
                    else -> R.id.timeSegmentMorning
                }
            )
            group.addOnButtonCheckedListener { _, _, isChecked ->
                if (isChecked) {
                    updateSelectedDate(onChange)
                }
            }
        }

        updateOtherDate()
    }

    private fun updateSelectedDate(onChange: (LocalDateTime) -> Unit) {
        // Today and yesterday are computed at selection time, so they follow the clock rather than
        // the bound value.
        val date = when (binding.daySegmentedGroup.checkedButtonId) {
            R.id.daySegmentToday -> LocalDate.now()
            R.id.daySegmentYesterday -> LocalDate.now().minusDays(1)
            R.id.daySegmentOther -> otherDate
            else -> LocalDate.now()
        }
        val dayPart = when (binding.timeSegmentedGroup.checkedButtonId) {
            R.id.timeSegmentMorning -> RoutineDayPart.morning
            R.id.timeSegmentAfternoon -> RoutineDayPart.afternoon
            R.id.timeSegmentEvening -> RoutineDayPart.evening
            else -> RoutineDayPart.morning
        }
        // The bound time of day is not kept: the time always comes from FoodLogTimePeriod for the
        // chosen part, e.g. Yesterday with Evening reports yesterday's date at the evening time.
        onChange(LocalDateTime.of(date, FoodLogTimePeriod.timeForDayPart(dayPart)))
        updateOtherDate()
    }

    private fun updateOtherDate() {
        binding.otherDateInput.setText(DateUtils.relativeDateUpToOneDay(otherDate))
        // The Other field shows only while the Other segment is checked.
        binding.otherDateContainer.visibility = if (binding.daySegmentedGroup.checkedButtonId == R.id.daySegmentOther) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
