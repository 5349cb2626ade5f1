/*
 * Shows a list of daily routines in a RecyclerView, where each row has seven weekday toggles, a
 * daily routine view with clickable time components and a delete button that can be hidden. Each
 * row is built from an immutable ViewModel taken from the adapter's data list. User actions on a
 * row reach the adapter's listener, together with the row's current adapter position. Each
 * ViewHolder reaches the adapter through a weak reference. The isBinding flag holds back toggle
 * callbacks while bind sets the toggles itself.
 */
package com.dranelio.pattern.adapter.more

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.ImmutableBiMap
import com.dranelio.pattern.databinding.ItemRoutineBinding
import com.dranelio.pattern.model.user.DailyRoutine
import com.dranelio.pattern.view.DebouncingOnClickListener
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalTime
import org.threeten.bp.format.TextStyle

class MyRoutineAdapter : RecyclerView.Adapter<MyRoutineAdapter.ViewHolder>() {

    /**
     * Every callback gets the row's bindingAdapterPosition at the time of the user action, so it
     * indexes the current data list.
     */
    interface Listener {
        fun onSelectedWeekdaysChanged(position: Int, daysOfWeek: Set<DayOfWeek>)
        fun onTimeComponentClicked(position: Int, component: DailyRoutine.Component)
        fun onDelete(position: Int)
    }

    class ViewHolder(
        private val binding: ItemRoutineBinding,
        owner: MyRoutineAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Callbacks look the adapter up again at each event, and they do nothing once it has been
         * collected or while listener is null.
         */
        private val owner = WeakReference(owner)
        /**
         * Two-way map between days and toggle buttons; onDayToggled walks it to turn the checked
         * toggles back into a set of days.
         */
        private val dayToggles: ImmutableBiMap<DayOfWeek, ToggleButton> =
            ImmutableBiMap.copyOf(
                mapOf(
                    DayOfWeek.MONDAY to binding.weekdaySelector.mondayToggle,
                    DayOfWeek.TUESDAY to binding.weekdaySelector.tuesdayToggle,
                    DayOfWeek.WEDNESDAY to binding.weekdaySelector.wednesdayToggle,
                    DayOfWeek.THURSDAY to binding.weekdaySelector.thursdayToggle,
                    DayOfWeek.FRIDAY to binding.weekdaySelector.fridayToggle,
                    DayOfWeek.SATURDAY to binding.weekdaySelector.saturdayToggle,
                    DayOfWeek.SUNDAY to binding.weekdaySelector.sundayToggle
                )
            )

        init {
            for ((day, toggle) in dayToggles) {
                val localizedDayName = day.getDisplayName(TextStyle.SHORT, Locale.getDefault())
                toggle.text = localizedDayName
                // All three texts are set, so the label keeps the localized short day name whether
                // the toggle is on or off.
                toggle.textOn = localizedDayName
                toggle.textOff = localizedDayName
                toggle.setOnCheckedChangeListener { _, _ ->
                    onDayToggled()
                }
            }
            binding.dailyRoutine.onComponentClick = { component ->
                onTimeComponentClicked(component)
            }
            binding.deleteBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    onDeleteClicked()
                }
            })
        }

        // Set while bind() updates the toggles, so their change callbacks are not reported.
        private var isBinding = false

        fun bind(viewModel: ViewModel) {
            // Setting isChecked fires each toggle's change listener, and without this flag one
            // bind would send up to seven spurious weekday reports.
            isBinding = true
            for ((day, toggle) in dayToggles) {
                toggle.isChecked = day in viewModel.daysOfWeek
            }
            binding.dailyRoutine.setTimes(viewModel.times)
            // Replaces the handler set in init with one that also sends the click to the listener
            // at the current position, skipping rows that have no position.
            binding.dailyRoutine.onComponentClick = { component ->
                val position = this.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    owner.get()?.listener?.onTimeComponentClicked(position, component)
                }
            }
            // GONE rather than INVISIBLE, so a non-deletable row leaves no empty space for the
            // button.
            binding.deleteBtn.visibility = if (viewModel.isDeletable) {
                View.VISIBLE
            } else {
                View.GONE
            }
            isBinding = false
        }

        private fun onDayToggled() {
            val position = bindingAdapterPosition
            if (isBinding || position == RecyclerView.NO_POSITION) return
            // Reports the full checked set, not just the changed day: with Monday and Friday
            // checked, the set is {MONDAY, FRIDAY}.
            val daysOfWeek = dayToggles.filterValues { it.isChecked }.keys.toSet()
            owner.get()?.listener?.onSelectedWeekdaysChanged(position, daysOfWeek)
        }

        private fun onTimeComponentClicked(component: DailyRoutine.Component) {
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            owner.get()?.listener?.onTimeComponentClicked(position, component)
        }

        private fun onDeleteClicked() {
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            owner.get()?.listener?.onDelete(position)
        }
    }

    data class ViewModel(
        val daysOfWeek: Set<DayOfWeek>,
        val times: Map<DailyRoutine.Component, LocalTime>,
        val isDeletable: Boolean
    ) {

        companion object {
            @JvmStatic
            fun createWeekdaysRoutine(times: Map<DailyRoutine.Component, LocalTime>, deletable: Boolean): ViewModel {
                return ViewModel(
                    setOf(
                        DayOfWeek.MONDAY,
                        DayOfWeek.TUESDAY,
                        DayOfWeek.WEDNESDAY,
                        DayOfWeek.THURSDAY,
                        DayOfWeek.FRIDAY
                    ),
                    times,
                    deletable
                )
            }

            @JvmStatic
            fun createWeekendRoutine(times: Map<DailyRoutine.Component, LocalTime>, deletable: Boolean): ViewModel {
                return ViewModel(
                    setOf(
                        DayOfWeek.SATURDAY,
                        DayOfWeek.SUNDAY
                    ),
                    times,
                    deletable
                )
            }
        }

        /**
         * Adds up the absolute differences, in nanoseconds, of the components that both models
         * share, and a component missing from other adds 0. For example, 07:00 against 07:30 gives
         * 1,800,000,000,000.
         */
        fun differenceInTime(other: ViewModel): Long {
            return times.asSequence().sumOf { (component, time) ->
                val otherTime = other.times[component]
                    ?: return@sumOf 0L
                return@sumOf abs(time.toNanoOfDay() - otherTime.toNanoOfDay())
            }
        }
    }

    var listener: Listener? = null

    var data: List<ViewModel> = emptyList()
        set(value) {
            // Copies the list, so later changes to the caller's list don't change the rows, then
            // rebinds every row.
            field = value.toList()
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        val binding = ItemRoutineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, this)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }
}
