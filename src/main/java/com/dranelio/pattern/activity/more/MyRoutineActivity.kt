/*
 * Lets the user edit a weekly routine as a list of groups, where each group pairs a set of
 * weekdays with one map of time components, and then validates the routine and uploads it.
 * setInitialData fetches the routine from PatternService, and applyUserRoutine folds its per-day
 * entries into groups with identical times before handing them to MyRoutineAdapter. Adapter and
 * time-picker callbacks arrive through the listener overrides at the bottom of the class. Each
 * edit copies the adapter's list, rebuilds the changed ViewModels and reassigns the whole list,
 * then sets dirty, which drives the save button. Picking a time takes two calls: showTimePicker
 * records the selection and onTimeSet consumes it. saveRoutine requires every day of the week to
 * be assigned and every group to pass DailyRoutineValidator before it sends the update and
 * refreshes userSync.
 */
package com.dranelio.pattern.activity.more

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.more.MyRoutineAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityMyRoutineBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.fragment.dialog.TimePickerDialogFragment
import com.dranelio.pattern.model.user.DailyRoutine
import com.dranelio.pattern.model.user.UserRoutine
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.util.DailyRoutineValidator
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.NavView
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalTime
import java.lang.ref.WeakReference
import javax.inject.Inject

class MyRoutineActivity :
        MoreChildActivity(),
        MyRoutineAdapter.Listener,
        TimePickerDialogFragment.OnTimeSetListener {

    /**
     * Tags identify the dialog fragments shown from here; SAVING_ROUTINE_DIALOG_TAG is also how
     * the progress dialog is found and dismissed once the save request returns.
     */
    companion object {
        private const val NOT_ALL_DAYS_ASSIGNED_DIALOG_TAG = "NOT_ALL_DAYS_ASSIGNED_DIALOG_TAG"
        private const val ALREADY_EXISTS_DIALOG_TAG = "ALREADY_EXISTS_DIALOG_TAG"
        private const val ROUTINE_VALIDATION_DIALOG_TAG = "ROUTINE_VALIDATION_DIALOG_TAG"
        private const val TIME_PICKER_DIALOG_TAG = "TIME_PICKER_DIALOG_TAG"
        private const val SAVE_ERROR_DIALOG_TAG = "SAVE_ERROR_DIALOG_TAG"
        private const val SAVING_ROUTINE_DIALOG_TAG = "SAVING_ROUTINE_DIALOG_TAG"
    }

    /**
     * Filled by coreComponent.inject in onCreate, so reading this or userSync before that call
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var patternService: PatternService

    @Inject
    lateinit var userSync: UserSync

    /**
     * The adapter's data is never mutated in place: every change builds a new list and assigns it
     * back.
     */
    private val myRoutineAdapter = MyRoutineAdapter()
    override fun getNavView(): NavView = binding.navView

    private lateinit var binding: ActivityMyRoutineBinding
    private lateinit var contentStateManager: ContentStateManager
    /**
     * A value of -1 means no time picker is pending; onTimeSet ignores a callback unless both this
     * and selectedComponent have been set by showTimePicker.
     */
    private var selectedPosition = -1
    private var selectedComponent: DailyRoutine.Component? = null
    /**
     * Mirrors the flag into the save button's enabled state, so it may only be assigned after
     * binding is inflated in onCreate.
     */
    private var dirty = false
        set(value) {
            field = value
            binding.saveBtn.isEnabled = value
        }

    /**
     * More than one supertype supplies listenerIdentifier, so Kotlin needs an explicit override;
     * this one delegates to OnTimeSetListener's version.
     */
    override val listenerIdentifier: String get() = super<TimePickerDialogFragment.OnTimeSetListener>.listenerIdentifier

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes before setInitialData and any click, because both reach patternService.
        Application.getInstance().coreComponent.inject(this)
        binding = ActivityMyRoutineBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpRecyclerView()
        binding.addBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                analyticsLogger.logTap(this@MyRoutineActivity, view)

                // Only allow adding if there are no other entries set to empty
                val newList = myRoutineAdapter.data.toMutableList()
                for (viewModel in newList) {
                    if (viewModel.daysOfWeek.isEmpty()) {
                        showEmptyRoutineAlreadyExistsDialog()
                        return
                    }
                }

                newList.add(MyRoutineAdapter.ViewModel(emptySet(), DailyRoutine.defaultTimes, true))
                myRoutineAdapter.data = newList

                analyticsLogger.logEvent(AnalyticsLogger.EventKey.AddRoutine)
            }
        })
        binding.saveBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                analyticsLogger.logTap(this@MyRoutineActivity, view)

                saveRoutine()
            }
        })

        contentStateManager = ContentStateManager(this)
        // Retry without keeping the activity alive
        val weakThis = WeakReference(this)
        contentStateManager.setRetryListener { weakThis.get()?.setInitialData() }

        setInitialData()
        analyticsLogger.logOpenActivity(this)
    }

    private fun setUpRecyclerView() {
        binding.routineList.layoutManager = LinearLayoutManager(binding.routineList.context)
        binding.routineList.isNestedScrollingEnabled = false
        binding.routineList.adapter = myRoutineAdapter
        myRoutineAdapter.listener = this
    }

    /**
     * Shows the loading state, then fetches the routine in lifecycleScope; ensureActive stops the
     * coroutine when the scope was cancelled during the request, before any view is touched.
     */
    fun setInitialData() {
        contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
        lifecycleScope.launch {
            val result = patternService.userRoutine()
            ensureActive()
            when (result) {
                is ApiResult.Success -> applyUserRoutine(result.data.orNull())
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@MyRoutineActivity, LogLevel.Error, "Could not fetch routine",result.error)
                    contentStateManager.setState(ContentStateManager.State.error(getString(R.string.routine_loading_error), false))
                }
            }
        }
    }

    /**
     * Returns the index of the other group whose differenceInTime to viewModel is smallest, or -1
     * when no other group exists. Because the comparison is strict, a tie keeps the lowest index:
     * diffs of 30, 10, 10 at indices 1–3 give 2. Other groups are recognised by inequality, not by
     * position.
     */
    private fun findClosestViewModelPosition(viewModel: MyRoutineAdapter.ViewModel): Int {
        var foundPosition = -1
        var smallestDiff = java.lang.Long.MAX_VALUE
        val data = myRoutineAdapter.data
        for (i in data.indices) {
            val item = data[i]
            if (item != viewModel) {
                val diff = item.differenceInTime(viewModel)
                if (diff < smallestDiff) {
                    foundPosition = i
                    smallestDiff = diff
                }
            }
        }

        return foundPosition
    }

    /**
     * With no stored routine, builds a non-deletable weekdays group and a deletable weekend group
     * from the default times and marks them dirty, so the defaults can be saved at once.
     */
    private fun applyUserRoutine(userRoutine: UserRoutine?) {
        val viewModels = mutableListOf<MyRoutineAdapter.ViewModel>()
        if (userRoutine == null) {
            viewModels.add(MyRoutineAdapter.ViewModel.createWeekdaysRoutine(DailyRoutine.defaultTimes, false))
            viewModels.add(MyRoutineAdapter.ViewModel.createWeekendRoutine(DailyRoutine.defaultTimes, true))
            dirty = true
        } else {
            // Each day joins the group whose times equal its own, otherwise it starts a new group.
            // New groups are created only when no match exists, so all groups have distinct times
            // and at most one matches. For example, Mon–Fri at one set of times and Sat–Sun at
            // another give two groups. Only the group created first is non-deletable.
            for (entry in userRoutine.dailyRoutines.entries) {
                val dailyRoutine = entry.value

                // Find a view model with the same times, add the current day of the week if found
                var foundExistingModel = false
                val modelIter = viewModels.listIterator()
                while (modelIter.hasNext()) {
                    val model = modelIter.next()
                    if (model.times == dailyRoutine.times) {
                        val newDays = model.daysOfWeek + entry.key
                        modelIter.set(MyRoutineAdapter.ViewModel(newDays, model.times, model.isDeletable));
                        foundExistingModel = true
                    }
                }

                if (!foundExistingModel) {
                    viewModels.add(MyRoutineAdapter.ViewModel(setOf(entry.key), dailyRoutine.times, viewModels.isNotEmpty()))
                }
            }
        }

        myRoutineAdapter.data = viewModels
        // Stays dirty only when defaults were generated; a loaded routine starts clean.
        dirty = userRoutine == null
        contentStateManager.setState(ContentStateManager.State.content())
    }

    /**
     * toRemove holds the days just checked, which must be taken from other groups, and
     * reclaimedDays holds the days just unchecked. Example: {Mon,Tue} becoming {Tue,Wed} sends Mon
     * to the closest other group and strips Wed from every other group, so each day stays in one
     * group. With no other group, unchecked days become unassigned, and saveRoutine later rejects
     * that.
     */
    private fun applyChangedWeekdays(position: Int, daysOfWeek: Set<DayOfWeek>) {
        val newList = myRoutineAdapter.data.toMutableList()
        val updated = newList[position]
        val toRemove = daysOfWeek - updated.daysOfWeek
        val reclaimedDays = updated.daysOfWeek - daysOfWeek

        // Add the deleted days to the closest other view model if one exists
        if (reclaimedDays.isNotEmpty()) {
            val foundPosition = findClosestViewModelPosition(updated)
            if (foundPosition != -1) {
                val closest = newList[foundPosition]
                val newDays = closest.daysOfWeek + reclaimedDays
                newList[foundPosition] = MyRoutineAdapter.ViewModel(newDays, closest.times, closest.isDeletable)
            }
        }

        // Take the newly assigned days away from every other view model
        if (toRemove.isNotEmpty()) {
            for (i in newList.indices) {
                val item = newList[i]
                if (item != updated) {
                    val existingDays = item.daysOfWeek
                    val intersection = existingDays intersect toRemove
                    if (intersection.isNotEmpty()) {
                        newList[i] = MyRoutineAdapter.ViewModel(existingDays - toRemove, item.times, item.isDeletable)
                    }
                }
            }
        }

        // The edited group is replaced last, because the earlier steps recognise it by equality
        // with the old ViewModel.
        newList[position] = MyRoutineAdapter.ViewModel(daysOfWeek, updated.times, updated.isDeletable)
        myRoutineAdapter.data = newList
        analyticsLogger.logEvent(AnalyticsLogger.EventKey.UpdateRoutine)
    }

    private fun applySelectedTime(position: Int, component: DailyRoutine.Component, time: LocalTime) {
        val newList = myRoutineAdapter.data.toMutableList()
        val updated = newList[position]
        // Map plus replaces only the chosen component's time and keeps the rest of the group's
        // times.
        val newTimes = updated.times + (component to time)
        newList[position] = MyRoutineAdapter.ViewModel(updated.daysOfWeek, newTimes, updated.isDeletable)
        myRoutineAdapter.data = newList
        analyticsLogger.logEvent(AnalyticsLogger.EventKey.UpdateRoutine)
    }

    /**
     * Remembers which group and component were opened, since onTimeSet receives only the time. The
     * current time may be absent from the map and is passed to the picker as it is.
     */
    private fun showTimePicker(position: Int, component: DailyRoutine.Component) {
        selectedPosition = position
        selectedComponent = component

        val viewModel = myRoutineAdapter.data[position]
        val time = viewModel.times[component]
        DialogFragmentUtils.showAndListen(TimePickerDialogFragment.newInstance(time), this, TIME_PICKER_DIALOG_TAG)
    }

    /**
     * Hands the deleted group's days to the closest group before removing it, so deletion leaves
     * no day unassigned unless it was the only group. foundPosition is used before removeAt, so
     * that index is still valid.
     */
    private fun deleteItem(position: Int) {
        val newList = myRoutineAdapter.data.toMutableList()
        val deleted = newList[position]
        val foundPosition = findClosestViewModelPosition(deleted)
        if (foundPosition != -1) {
            val closest = newList[foundPosition]
            val newDays = closest.daysOfWeek + deleted.daysOfWeek
            newList[foundPosition] = MyRoutineAdapter.ViewModel(newDays, closest.times, closest.isDeletable)
        }

        newList.removeAt(position)
        myRoutineAdapter.data = newList
        analyticsLogger.logEvent(AnalyticsLogger.EventKey.DeleteRoutine)
    }

    private fun saveRoutine() {
        // Check to make sure that all days of the week are assigned
        val data = myRoutineAdapter.data
        val assignedDays = HashSet<DayOfWeek>()
        for (viewModel in data) {
            assignedDays += viewModel.daysOfWeek
        }
        // Compares the union of all groups with the seven DayOfWeek values; groups covering
        // Mon–Fri and Sat total six days, so the dialog is shown and nothing is saved.
        if (assignedDays.size < DayOfWeek.values().size) {
            showNotAllDaysAssignedDialog()
            return
        }

        // Check for valid combination of times and create a UserRoutine instance if so
        val validator = DailyRoutineValidator()
        var userRoutine = UserRoutine.DEFAULT
        for (viewModel in data) {
            if (viewModel.daysOfWeek.isEmpty()) {
                // Map only has entries for assigned days.
                continue
            }

            // Each group's times are laid over DailyRoutine.default and validated. The first
            // invalid group shows its dialog and aborts the save; valid groups are written to
            // their days in the UserRoutine.
            val dailyRoutine = DailyRoutine.default.settingTimes(viewModel.times)
            val validationResult = validator.validate(dailyRoutine)
            if (validationResult != DailyRoutineValidator.Result.Valid) {
                validator.showDialogForResult(this, ROUTINE_VALIDATION_DIALOG_TAG, validationResult)
                return
            }

            userRoutine = userRoutine.settingDailyRoutine(dailyRoutine, viewModel.daysOfWeek)
        }

        // The progress dialog is shown before the request and dismissed after ensureActive, so a
        // cancelled save never touches fragment state.
        DialogFragmentUtils.show(ProgressDialogFragment.newInstance(this, R.string.saving_generic), this, SAVING_ROUTINE_DIALOG_TAG)
        lifecycleScope.launch {
            val result = patternService.updateUserRoutine(userRoutine)
            ensureActive()
            DialogFragmentUtils.dismissDialogByTagIfActive(this@MyRoutineActivity, SAVING_ROUTINE_DIALOG_TAG)

            when (result) {
                is ApiResult.Success -> {
                    // Copies the locally synced user with the saved routine so that local data
                    // matches the server; the step is skipped when no user is available.
                    val updatedUser = userSync.blockingLatest()?.copy(
                        routine = userRoutine
                    )

                    if (updatedUser != null) {
                        userSync.update(updatedUser)
                    }

                    // Cleared before leaving, so the save button is disabled as the screen closes.
                    dirty = false
                    analyticsLogger.logEvent(AnalyticsLogger.EventKey.SaveRoutine)
                    onBackPressed()
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@MyRoutineActivity, LogLevel.Error, "Could not save user routine", result.error)

                    val saveErrorDialog = GenericDialogFragment.Builder().buildAlert(this@MyRoutineActivity, R.string.routine_saving_error)
                    // showIfActive suits a result that arrives after the activity is no longer
                    // active.
                    DialogFragmentUtils.showIfActive(saveErrorDialog, this@MyRoutineActivity, SAVE_ERROR_DIALOG_TAG)
                }
            }
        }
    }

    private fun showEmptyRoutineAlreadyExistsDialog() {
        DialogFragmentUtils.show(GenericDialogFragment.Builder().buildAlert(this, R.string.empty_routine_already_exists), this, ALREADY_EXISTS_DIALOG_TAG)
    }

    private fun showNotAllDaysAssignedDialog() {
        DialogFragmentUtils.show(GenericDialogFragment.Builder().buildAlert(this, R.string.assign_all_days), this, NOT_ALL_DAYS_ASSIGNED_DIALOG_TAG)
    }

    /**
     * Marked dirty after the list is rebuilt, which enables saving.
     */
    override fun onSelectedWeekdaysChanged(position: Int, daysOfWeek: Set<DayOfWeek>) {
        applyChangedWeekdays(position, daysOfWeek)
        dirty = true
    }

    override fun onTimeComponentClicked(position: Int, component: DailyRoutine.Component) {
        showTimePicker(position, component)
    }

    override fun onDelete(position: Int) {
        deleteItem(position)
        dirty = true
    }

    /**
     * The tag is not used; a callback arriving without a pending selection is dropped.
     */
    override fun onTimeSet(tag: String?, time: LocalTime) {
        val component = selectedComponent ?: return
        if (selectedPosition == -1) {
            return
        }

        applySelectedTime(selectedPosition, component, time)
        dirty = true
    }
}
