/*
 * Runs the feeding-log task screen flow. User inputs live in a parcelable SavedState registered
 * with the SavedStateHandle, and a navigation stack holds the screen states: the ad-hoc type
 * picker, the log form and the skip-reason list. The top screen is published through
 * overallUiState. Each setter changes SavedState and then rebuilds the top screen state by copying
 * it, writes that copy back into the stack and fires onTopContentStateChange, so the shown
 * MutableState updates in place. Pushes and pops instead emit a new State with a forward or
 * backward transition. The save, confirm and skip paths all end in saveAndFinish, which turns the
 * inputs into measurements, updates the task and calls finish.
 */
package com.dranelio.pattern.activity.feeding

import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.instancestatesaver.state
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel
import com.dranelio.pattern.compose.content.NavigationFlowState
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.extension.ellipsized
import com.dranelio.pattern.extension.parseOrNull
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.measurement.data.BreastFeeding
import com.dranelio.pattern.model.measurement.data.Feeding
import com.dranelio.pattern.model.measurement.data.FeedingSkip
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.feeding.FeedingType
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.FeedingSkipReason
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.NavigableState
import health.pattern.mobile.core.ui.NavigationItemState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class FeedingViewModel : TaskCompletionViewModel {

    /**
     * commonInit reads task, which comes from the superclass, so it can only run after super has
     * been called.
     */
    constructor(savedStateHandle: SavedStateHandle) : super(savedStateHandle) {
        commonInit(savedStateHandle)
    }

    /**
     * Same setup as the other constructor; only the store and updater handed to the superclass
     * differ.
     */
    constructor(taskStore: TaskStore, taskUpdater: TaskUpdater, savedStateHandle: SavedStateHandle) :
            super(taskStore, taskUpdater, savedStateHandle) {
        commonInit(savedStateHandle)
    }

    /**
     * Called by showDurationPicker with the stored duration of the chosen field, or null if none
     * is set yet. The picked value is expected back through setDuration.
     */
    var onShowDurationPicker: ((Duration?) -> Unit)? = null

    /**
     * Invoked as the last step of saveAndFinish, after the task update; if it is null, nothing
     * further happens.
     */
    var finish: (() -> Unit)? = null

    /**
     * Assigned in commonInit on a fresh start, otherwise filled by restoreFromSavedStateHandle; it
     * holds the raw inputs that the screen states are formatted from.
     */
    var savedState: SavedState by lateInitState(ParcelableBundler(SavedState::class.java))

    /**
     * Starts empty; commonInit pushes the first screen on a fresh start. The last stack entry is
     * the screen shown.
     */
    private val uiState: NavigableState<FeedingScreenState>
            by state(ParcelableBundler(NavigableState::class.java), NavigableState(mutableListOf()))

    /**
     * Assigned in commonInit; only this class writes it, while outside code reads the read-only
     * view below.
     */
    private lateinit var innerOverallUiState: MutableStateFlow<State>
    lateinit var overallUiState: StateFlow<State>

    private fun commonInit(savedStateHandle: SavedStateHandle) {
        // The key exists only if a previous instance registered its state, so its presence means
        // this is a restore and the stack already holds screens.
        if (KEY_SAVED_STATE in savedStateHandle) {
            // Restoring previously saved state
            restoreFromSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
        } else {
            // New activity, this instance was not restored
            // Compute the feeding type to use here since we also need this for creation of the log feeding screen state
            val feedingType = task.params?.feeding?.type?.knownOrNull ?: FeedingType.individual
            // Must be assigned before createLogFeedingScreenState, which reads
            // savedState.feedingType and may write savedState.tube.
            savedState = SavedState(
                feedingType = feedingType,
                tube = null,
                bottle = null,
                breast = null,
                durationInput = null,
                notes = null,
                otherReason = null,
            )
            // Ad-hoc tasks first ask for the feeding type. The picker shows the labels of
            // FEEDING_TYPES in list order, so a picked index maps straight back into that list in
            // setAdHocFeedingType.
            val topScreenState = if (task.adHoc) {
                FeedingAdHocScreenState(FEEDING_TYPES.map { it.second })
            } else {
                createLogFeedingScreenState()
            }
            uiState.replace(listOf(NavigationItemState(contentState = topScreenState)), true)
        }
        // Runs in both branches, so a restored instance keeps saving its state under the same key.
        addToSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
        // The first emission has no transition, since nothing was shown before it; it wraps
        // whatever screen is on top, fresh or restored.
        innerOverallUiState = MutableStateFlow(
            value = State(
                contentState = mutableStateOf(uiState.top.contentState),
                contentTransition = NavigationFlowState.Transition.None,
            )
        )
        overallUiState = innerOverallUiState.asStateFlow()

        // A push or pop emits a whole new State with its own MutableState, so collectors get a new
        // flow value carrying the direction to animate.
        uiState.onTopChange = onTopChange@ { forward, _, itemState ->
            innerOverallUiState.value = State(
                contentState = mutableStateOf(itemState.contentState),
                contentTransition = if (forward) {
                    NavigationFlowState.Transition.Forward
                } else {
                    NavigationFlowState.Transition.Backward
                },
            )
        }
        // A change to the top screen only sets the MutableState inside the current State. The
        // flow's value object stays the same, so no transition is emitted, and Compose readers
        // recompose with the new content.
        uiState.onTopContentStateChange = onTopContentStateChange@ { contentState ->
            innerOverallUiState.value.contentState.value = contentState
        }
    }

    /**
     * An index outside FEEDING_TYPES is ignored. A valid pick resets every input and pushes a new
     * log form above the picker, so goBack returns to the picker, and choosing again starts from
     * blank inputs.
     */
    fun setAdHocFeedingType(index: Int) {
        FEEDING_TYPES.getOrNull(index)?.run {
            savedState = SavedState(
                feedingType = first,
                tube = null,
                bottle = null,
                breast = null,
                durationInput = null,
                notes = null,
                otherReason = null,
            )
            uiState.push(
                NavigationItemState(contentState = createLogFeedingScreenState())
            )
        }
    }

    /**
     * Checking a type always creates an empty entry, so unchecking and checking again drops the
     * volume and durations entered before. Unchecking sets the entry to null, which also removes
     * that type from the save.
     */
    fun setTypeChecked(type: FeedingDataType, checked: Boolean) {
        when (type) {
            FeedingDataType.Tube -> {
                val state = if (checked) {
                    SavedState.DataState.RegularFeeding(type = FeedingDataType.Tube)
                } else {
                    null
                }
                savedState.tube = state
            }

            FeedingDataType.Bottle -> {
                val state = if (checked) {
                    SavedState.DataState.RegularFeeding(type = FeedingDataType.Bottle)
                } else {
                    null
                }
                savedState.bottle = state
            }

            FeedingDataType.Breast -> {
                val state = if (checked) {
                    SavedState.DataState.BreastFeeding()
                } else {
                    null
                }
                savedState.breast = state
            }
        }
        updateLogFeedingScreenState()
    }

    /**
     * Blank input parses to null and clears the volume. Non-blank text that doesn't parse returns
     * early without refreshing the screen. For example, "120" stores 120.0, "" stores null, and
     * "12a" changes nothing. An unchecked type has a null entry, so the value is dropped.
     */
    fun setVolume(type: FeedingDataType, volume: String) {
        val parsedVolume = NumberFormatter.nonGroupedInteger.parseOrNull(volume)?.toDouble()
        if (volume.isNotBlank() && parsedVolume == null) return
        when (type) {
            FeedingDataType.Tube -> {
                savedState.tube?.volume = parsedVolume
            }

            FeedingDataType.Bottle -> {
                savedState.bottle?.volume = parsedVolume
            }

            // Breast feeding has no volume, so passing Breast throws IllegalStateException.
            FeedingDataType.Breast -> error("Breast type is unsupported for this method")
        }
        updateLogFeedingScreenState()
    }

    /**
     * Records which field the picker is editing, so that setDuration, which receives only a
     * duration, knows where to write it. leftBreast matters only for Breast.
     */
    fun showDurationPicker(type: FeedingDataType, leftBreast: Boolean = true) {
        val (input, duration) = when (type) {
            FeedingDataType.Tube -> SavedState.DurationInput.Tube to savedState.tube?.duration
            FeedingDataType.Bottle -> SavedState.DurationInput.Bottle to savedState.bottle?.duration

            FeedingDataType.Breast ->
                if (leftBreast) {
                    SavedState.DurationInput.LeftBreast to savedState.breast?.leftDuration
                } else {
                    SavedState.DurationInput.RightBreast to savedState.breast?.rightDuration
                }
        }
        // durationInput is never cleared, so every later setDuration writes to the field chosen
        // here until another picker is opened.
        savedState.durationInput = input
        onShowDurationPicker?.invoke(duration)
    }

    fun setDuration(duration: Duration?) {
        // If no picker has been opened, the call does nothing and the screen is not refreshed.
        when (savedState.durationInput ?: return) {
            SavedState.DurationInput.Tube -> {
                savedState.tube?.duration = duration
            }

            SavedState.DurationInput.Bottle -> {
                savedState.bottle?.duration = duration
            }

            SavedState.DurationInput.LeftBreast -> {
                savedState.breast?.leftDuration = duration
            }

            SavedState.DurationInput.RightBreast -> {
                savedState.breast?.rightDuration = duration
            }
        }
        updateLogFeedingScreenState()
    }

    fun setNotes(notes: String) {
        // Reuses the other-reason limit. The error appears once the length reaches the limit, and
        // anything past it is cut off. For example, 305 characters are cut to 300 and flagged.
        val notesBreached = notes.length >= OTHER_REASON_MAX_LENGTH
        val notes = notes.take(OTHER_REASON_MAX_LENGTH)
        // The saved note is trimmed and becomes null when blank, while the screen below keeps the
        // untrimmed text so the cursor and field content stay as typed.
        savedState.notes = notes.takeIf { it.isNotBlank() }?.trim()
        // If the stack is empty or the top is not the log form, the note is still stored but no
        // screen is updated.
        val index = uiState.stack.lastIndex.takeIf { it >= 0 } ?: return
        val item = uiState.stack[index]
        val contentState = item.contentState as? LogFeedingScreenState ?: return
        val newContentState = contentState.copy(
            notes = notes,
            notesError = if (notesBreached) {
                StringResource.forId(
                    R.string.error_max_text_length_format,
                    OTHER_REASON_MAX_LENGTH,
                )
            } else {
                null
            },
        )
        uiState.stack[index] = item.copy(contentState = newContentState)
        uiState.onTopContentStateChange?.invoke(newContentState)
    }

    fun save() {
        // Only tube and bottle volumes are compared with the prescribed amount; a breast-only log
        // always saves directly. For example, tube 100 plus bottle 50 against an expected 200
        // shows a confirmation naming 150 and 200. An exact match, or no prescribed amount, saves
        // at once.
        val expectedFeeding = task.params?.feeding?.amount
        val tubeValue = savedState.tube?.volume ?: 0.0
        val bottleValue = savedState.bottle?.volume ?: 0.0
        val actualFeeding = tubeValue + bottleValue
        // The values are Doubles compared with exact equality, so the totals must match the
        // prescribed amount exactly to skip the dialog.
        if ((savedState.tube != null || savedState.bottle != null) &&
            expectedFeeding != null &&
            actualFeeding != expectedFeeding
        ) {
            val errorMessage = StringResource.forId(
                R.string.feeding_activity_amount_confirmation,
                StringResource.forId(
                    R.string.feeding_activity_feeding_amount,
                    NumberFormatter.decimal.format(actualFeeding),
                ),
                StringResource.forId(
                    R.string.feeding_activity_feeding_amount,
                    NumberFormatter.decimal.format(expectedFeeding),
                ),
            )
            val index = uiState.stack.lastIndex.takeIf { it >= 0 } ?: return
            val item = uiState.stack[index]
            val contentState = item.contentState as? LogFeedingScreenState ?: return
            val newContentState = contentState.copy(
                confirmationDialog = errorMessage,
            )
            uiState.stack[index] = item.copy(contentState = newContentState)
            uiState.onTopContentStateChange?.invoke(newContentState)
        } else {
            saveAndFinish(null)
        }
    }

    /**
     * Clears the dialog from the screen state first, then saves, whatever the amounts are.
     */
    fun confirmSave() {
        cancelConfirmation()
        saveAndFinish(null)
    }

    /**
     * Does nothing if the top screen is not the log form, for example after a skip screen was
     * pushed.
     */
    fun cancelConfirmation() {
        val index = uiState.stack.lastIndex.takeIf { it >= 0 } ?: return
        val item = uiState.stack[index]
        val contentState = item.contentState as? LogFeedingScreenState ?: return
        val newContentState = contentState.copy(
            confirmationDialog = null,
        )
        uiState.stack[index] = item.copy(contentState = newContentState)
        uiState.onTopContentStateChange?.invoke(newContentState)
    }

    /**
     * The reasons are listed in the declaration order of FeedingSkipReason, and setSkipReason maps
     * the chosen index back through the same values() array.
     */
    fun skipFeeding() {
        uiState.push(
            NavigationItemState(
                contentState = FeedingSkipScreenState(
                    reasons = FeedingSkipReason.values().map { StringResource.forId(it.userFacingString) },
                    otherReason = null,
                    otherReasonError = null,
                )
            )
        )
    }

    /**
     * An out-of-range index is ignored. Picking "other" does not save: it only turns otherReason
     * from null into text so the screen can show the input field, and it keeps any text already
     * typed. Any other reason saves at once as a refused task.
     */
    fun setSkipReason(index: Int) {
        val reason = FeedingSkipReason.values().getOrNull(index) ?: return
        if (reason == FeedingSkipReason.other) {
            val index = uiState.stack.lastIndex.takeIf { it >= 0 } ?: return
            val item = uiState.stack[index]
            val contentState = item.contentState as? FeedingSkipScreenState ?: return
            val newContentState = contentState.copy(
                otherReason = contentState.otherReason ?: "",
            )
            uiState.stack[index] = item.copy(contentState = newContentState)
            uiState.onTopContentStateChange?.invoke(newContentState)
        } else {
            saveAndFinish(reason)
        }
    }

    /**
     * Uses the same length rule as setNotes. The stored reason is trimmed, or null when blank,
     * while the field shows the text as typed, cut to the limit.
     */
    fun setOtherReason(otherReason: String) {
        val reasonBreached = otherReason.length >= OTHER_REASON_MAX_LENGTH
        val otherReason = otherReason.take(OTHER_REASON_MAX_LENGTH)
        savedState.otherReason = otherReason.takeIf { it.isNotBlank() }?.trim()
        val index = uiState.stack.lastIndex.takeIf { it >= 0 } ?: return
        val item = uiState.stack[index]
        val contentState = item.contentState as? FeedingSkipScreenState ?: return
        val newContentState = contentState.copy(
            otherReason = otherReason,
            otherReasonError = if (reasonBreached) {
                StringResource.forId(
                    R.string.error_max_text_length_format,
                    OTHER_REASON_MAX_LENGTH,
                )
            } else {
                null
            },
        )
        uiState.stack[index] = item.copy(contentState = newContentState)
        uiState.onTopContentStateChange?.invoke(newContentState)
    }

    /**
     * Saves the stored other reason, which can be null if the user left the field blank.
     */
    fun confirmOtherReason() {
        saveAndFinish(FeedingSkipReason.other)
    }

    /**
     * Returns whatever pop returns. When a pop changes the top screen, onTopChange emits a
     * backward transition.
     */
    fun goBack() = uiState.pop()

    /**
     * Builds the form's header lines in a fixed order: amount, calories, tube flush, then notes.
     * Each numeric value is added only when it is above zero. For continuous feedings this also
     * overwrites savedState.tube, so calling it again resets any tube input.
     */
    private fun createLogFeedingScreenState(): LogFeedingScreenState {
        val (icon, title) = when (savedState.feedingType) {
            FeedingType.individual -> TaskType.logFeeding.getImageResource() to R.string.feeding_activity_title_individual
            FeedingType.continuous -> null to R.string.feeding_activity_title_continuous
        }
        val params = mutableListOf<StringResource>()
        task.params?.feeding?.amount?.let { amount ->
            if (amount > 0) {
                val formattedAmount = StringResource.forId(
                    R.string.feeding_activity_feeding_amount,
                    NumberFormatter.decimal.format(amount),
                )
                params.add(
                    StringResource.forId(
                        R.string.feeding_activity_feeding_amount_label,
                        formattedAmount,
                    )
                )
            }
        }
        task.params?.feeding?.calories?.let { calories ->
            if (calories > 0) {
                val formattedCalories = StringResource.forId(
                    R.string.feeding_activity_calories,
                    NumberFormatter.integer.format(calories),
                )
                params.add(
                    StringResource.forId(
                        R.string.feeding_activity_calories_label,
                        formattedCalories,
                    )
                )
            }
        }
        task.params?.feeding?.tubeFlushAmount?.let { tubeFlushAmount ->
            if (tubeFlushAmount > 0) {
                val formattedTubeFlushAmount = StringResource.forId(
                    R.string.feeding_activity_feeding_amount,
                    NumberFormatter.decimal.format(tubeFlushAmount),
                )
                params.add(
                    StringResource.forId(
                        R.string.feeding_activity_tube_flush_amount,
                        formattedTubeFlushAmount,
                    )
                )
            }
        }

        val note = task.params?.feeding?.notes?.takeIf { it.isNotBlank() }
        if (note != null) {
            // Header notes are capped at INFO_NOTES_MAX_LENGTH. A 55-character note is ellipsized
            // and uses the truncated label format, while one of 40 characters or fewer is shown in
            // full.
            if (note.length > INFO_NOTES_MAX_LENGTH) {
                val truncatedNotes = note.ellipsized(INFO_NOTES_MAX_LENGTH)
                params += StringResource.forId(
                    R.string.feeding_activity_notes_truncated_label_format,
                    truncatedNotes,
                )
            } else {
                params += StringResource.forId(
                    R.string.feeding_activity_notes_label_format,
                    note,
                )
            }
        }
        // Continuous feedings are logged through the tube, prefilled with the scheduled duration
        if (savedState.feedingType == FeedingType.continuous) {
            // The scheduled duration is in seconds and is kept only when positive. For example,
            // 5400 becomes a 1h30m duration, and 0 or a missing value leaves it null.
            savedState.tube = SavedState.DataState.RegularFeeding(
                type = FeedingDataType.Tube,
                volume = null,
                duration = task.params?.feeding?.duration
                    ?.takeIf { it > 0 }
                    ?.let { Duration.ofSeconds(it) },
            )
        }

        // The form starts with save disabled. Even a continuous feeding, whose tube is prefilled,
        // needs a volume first, which comes through setVolume and so triggers
        // updateLogFeedingScreenState.
        return LogFeedingScreenState(
            icon = icon,
            title = StringResource.forId(title),
            feedingInfo = params,
            typeSelectionVisible = savedState.feedingType == FeedingType.individual,
            tube = when (savedState.feedingType) {
                // An individual feeding starts with no type checked; the user picks types through
                // setTypeChecked.
                FeedingType.individual -> null
                FeedingType.continuous -> savedState.tube.let {
                    LogFeedingScreenState.DataState.RegularFeeding(
                        duration = it?.duration?.let { duration -> DurationFormatter.ofBriefHoursAndMinutes.format(duration) },
                    )
                }
            },
            bottle = null,
            breast = null,
            notes = "",
            notesError = null,
            confirmationDialog = null,
            saveEnabled = false,
            skipVisible = task.params?.feeding?.uuid != null,
        )
    }

    /**
     * Formats the current SavedState into the top log form and works out whether save is enabled.
     * It does nothing if the top screen is not the log form.
     */
    private fun updateLogFeedingScreenState() {
        val numberFormat = NumberFormatter.nonGroupedInteger
        val durationFormat = DurationFormatter.ofBriefHoursAndMinutes
        val anyTypeChecked = savedState.tube != null ||
                savedState.bottle != null ||
                savedState.breast != null

        // A type that is not checked counts as filled in. A checked tube or bottle needs a volume
        // above zero, and a checked breast needs at least one side's duration. For example, tube
        // 80 with breast unchecked enables save, while tube 0 disables it.
        val tubFieldsFilledIn = savedState.tube?.let { (it.volume ?: 0.0) > 0.0 } ?: true
        val bottleFieldsFilledIn = savedState.bottle?.let { (it.volume ?: 0.0) > 0.0 } ?: true
        val breastFieldsFilledIn = savedState.breast?.let { it.leftDuration != null || it.rightDuration != null } ?: true
        // Also requires at least one type to be checked, so with nothing checked save stays
        // disabled even though every per-type check passes.
        val isAllDataInputted = anyTypeChecked && tubFieldsFilledIn && bottleFieldsFilledIn && breastFieldsFilledIn

        val index = uiState.stack.lastIndex.takeIf { it >= 0 } ?: return
        val item = uiState.stack[index]
        val contentState = item.contentState as? LogFeedingScreenState ?: return
        val newContentState = contentState.copy(
            tube = savedState.tube?.let {
                LogFeedingScreenState.DataState.RegularFeeding(
                    volume = it.volume?.let { volume -> numberFormat.format(volume) } ?: "",
                    duration = it.duration?.let { duration -> durationFormat.format(duration) },
                )
            },
            bottle = savedState.bottle?.let {
                LogFeedingScreenState.DataState.RegularFeeding(
                    volume = it.volume?.let { volume -> numberFormat.format(volume) } ?: "",
                    duration = it.duration?.let { duration -> durationFormat.format(duration) },
                )
            },
            breast = savedState.breast?.let { breastState ->
                LogFeedingScreenState.DataState.BreastFeeding(
                    leftDuration = breastState.leftDuration?.let { duration -> durationFormat.format(duration) },
                    leftDurationPlaceholder = if (breastState.rightDuration != null) {
                        StringResource.forId(R.string.feeding_activity_optional)
                    } else {
                        null
                    },
                    rightDuration = breastState.rightDuration?.let { duration -> durationFormat.format(duration) },
                    rightDurationPlaceholder = if (breastState.leftDuration != null) {
                        StringResource.forId(R.string.feeding_activity_optional)
                    } else {
                        null
                    },
                )
            },
            saveEnabled = isAllDataInputted,
        )
        uiState.stack[index] = item.copy(contentState = newContentState)
        uiState.onTopContentStateChange?.invoke(newContentState)
    }

    /**
     * With no reason, each checked type, in the order tube, bottle, breast, becomes one
     * measurement and the task is marked completed. If nothing is checked, the list stays empty.
     * With a reason, a single skip measurement is recorded and the task is marked refused.
     */
    private fun saveAndFinish(reason: FeedingSkipReason?) {
        val measurements = mutableListOf<Measurement>()
        val completedStatus = if (reason == null) {
            // Every regular-feeding measurement carries the full prescribed amount, or 0.0 when
            // none is set; actual volumes are recorded per type.
            val expectedFeeding = task.params?.feeding?.amount ?: 0.0
            listOfNotNull(
                savedState.tube,
                savedState.bottle,
                savedState.breast,
            ).forEach { data ->
                val type = when (data.type) {
                    FeedingDataType.Tube -> MeasurementType.tubeFeeding
                    FeedingDataType.Bottle -> MeasurementType.bottleFeeding
                    FeedingDataType.Breast -> MeasurementType.breastFeeding
                }
                // Durations are stored as whole seconds, and the same notes are attached to every
                // measurement.
                val value = when (data) {
                    is SavedState.DataState.RegularFeeding -> Feeding(
                        prescribedVolume = expectedFeeding,
                        actualVolume = data.volume ?: 0.0,
                        duration = data.duration?.seconds,
                        feedingType = ServerEnum.wrap(savedState.feedingType),
                        notes = savedState.notes,
                    )

                    is SavedState.DataState.BreastFeeding -> BreastFeeding(
                        leftDuration = data.leftDuration?.seconds,
                        rightDuration = data.rightDuration?.seconds,
                        notes = savedState.notes,
                    )
                }
                measurements.add(
                    JsonMeasurementBuilder.of(type, value)
                        .atPointInTime(task = task)
                        .build()
                )
            }
            TaskStatus.completed
        } else {
            // Throws IllegalArgumentException when the task has no feeding UUID; skipVisible hides
            // the skip entry in that case.
            val uuid = requireNotNull(task.params?.feeding?.uuid) {
                "Feeding UUID is required to skip a feeding"
            }
            val value = FeedingSkip(
                userFeedingUuid = uuid,
                reason = ServerEnum.wrap(reason),
                otherReason = savedState.otherReason,
            )
            measurements.add(
                JsonMeasurementBuilder.of(MeasurementType.feedingSkip, value)
                    .atPointInTime(task = task)
                    .build()
            )
            TaskStatus.refused
        }
        // The finish time is taken here, at save time, rather than when inputs were entered.
        taskUpdater.updateTask(
            task = task,
            status = completedStatus,
            finishTime = Instant.now(),
            measurements = measurements,
            from = openedFrom,
        )
        finish?.invoke()
    }

    companion object {
        /**
         * Built from the fully qualified class name so the key won't collide with other entries in
         * the same handle.
         */
        @JvmStatic
        private val KEY_SAVED_STATE = FeedingViewModel::class.qualifiedName!! + ".KEY_SAVED_STATE"

        /**
         * The order defines the indexes used by the ad-hoc picker and by setAdHocFeedingType.
         */
        @JvmStatic
        private val FEEDING_TYPES = listOf(
            FeedingType.individual to StringResource.forId(R.string.feeding_activity_type_individual),
            FeedingType.continuous to StringResource.forId(R.string.feeding_activity_type_continuous),
        )

        /**
         * Public, and used as the limit for both the typed notes and the other skip reason.
         */
        const val OTHER_REASON_MAX_LENGTH = 300
        /**
         * Limits only the task's own notes shown in the form header, not the user's notes.
         */
        private const val INFO_NOTES_MAX_LENGTH = 40
    }

    /**
     * The MutableState lets the top screen change in place without a new flow emission, while the
     * transition describes how this State was reached.
     */
    data class State(
        val contentState: MutableState<FeedingScreenState>,
        override val contentTransition: NavigationFlowState.Transition,
    ) : NavigationFlowState

    /**
     * Holds the raw, unformatted inputs; its properties are mutable and changed in place by the
     * setters. The screen states are rebuilt from it.
     */
    @Parcelize
    data class SavedState(
        var feedingType: FeedingType,
        var tube: DataState.RegularFeeding?,
        var bottle: DataState.RegularFeeding?,
        var breast: DataState.BreastFeeding?,
        var durationInput: DurationInput?,
        var notes: String?,
        var otherReason: String?,
    ) : Parcelable {
        /**
         * Which field a pending duration-picker result should be written to.
         */
        enum class DurationInput {
            Tube,
            Bottle,
            LeftBreast,
            RightBreast,
        }

        /**
         * type is what saveAndFinish uses to choose the measurement type for each checked entry.
         */
        sealed interface DataState : Parcelable {
            val type: FeedingDataType

            /**
             * Shared by tube and bottle entries, with type telling them apart; a null volume is
             * saved as 0.0.
             */
            @Parcelize
            data class RegularFeeding(
                override val type: FeedingDataType,
                var volume: Double? = null,
                var duration: Duration? = null,
            ) : DataState

            /**
             * type defaults to Breast, which is how setTypeChecked builds it; either side's
             * duration may be null.
             */
            @Parcelize
            data class BreastFeeding(
                override val type: FeedingDataType = FeedingDataType.Breast,
                var leftDuration: Duration? = null,
                var rightDuration: Duration? = null,
            ) : DataState
        }
    }
}
