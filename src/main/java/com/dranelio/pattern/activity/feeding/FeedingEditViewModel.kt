/*
 * Backs a screen that shows, creates or edits a feeding. It turns the UserFeeding passed in the
 * launch intent into a mutable, parcelable SavedState, mirrors that into an immutable State
 * exposed as a StateFlow, and sends the result to PatternService on save or discontinue. Each
 * setter writes to savedState first and then patches innerState through modifyState, recomputing
 * derived flags such as canSave from savedState. Scheduled times are changed through a draft that
 * is confirmed, discarded or cancelled. The screen must set finish so the view model can close it
 * after a successful request.
 */
package com.dranelio.pattern.activity.feeding

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.state
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.formatOrNull
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.input.DecimalInputValidator
import com.dranelio.pattern.model.feeding.UserFeeding
import com.dranelio.pattern.model.schedule.DailyRepeatingEvent
import com.dranelio.pattern.model.schedule.Schedule
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.feeding.FeedingType
import health.pattern.mobile.core.model.schedule.Freq
import health.pattern.mobile.core.resource.StringResource
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class FeedingEditViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel(), StatefulInstance by statefulInstance() {

    companion object {

        /**
         * Extra keys are prefixed with the class name; prepareIntent writes both extras, and init
         * reads them back through the SavedStateHandle.
         */
        private val EXTRA_USER_FEEDING = "${FeedingEditViewModel::class.qualifiedName!!}.EXTRA_USER_FEEDING"

        private val EXTRA_ALLOW_EDITING = "${FeedingEditViewModel::class.qualifiedName!!}.EXTRA_ALLOW_EDITING"

        /**
         * init reads an entry under this key as proof of restoration, so the intent extras are
         * then ignored.
         */
        private val KEY_SAVED_STATE = "${FeedingEditViewModel::class.qualifiedName!!}.KEY_SAVED_STATE"

        /**
         * Call this on the launching intent; init reads both values only when no saved state
         * exists yet.
         */
        fun prepareIntent(intent: Intent, userFeeding: UserFeeding, allowEditing: Boolean) {
            intent.putExtra(EXTRA_USER_FEEDING, userFeeding)
            intent.putExtra(EXTRA_ALLOW_EDITING, allowEditing)
        }
    }

    /**
     * Both services are filled in by coreComponent.inject in init; reading them before that
     * throws, because they are lateinit.
     */
    @Inject
    internal lateinit var groupMemberSync: GroupMemberSync
    @Inject
    internal lateinit var patternService: PatternService

    /**
     * Every setter writes the form here first, so a restored instance can rebuild the whole screen
     * from this value alone.
     */
    private var savedState: SavedState by state(
        bundler = ParcelableBundler(SavedState::class.java),
        initialValue = SavedState.fromFeeding(UserFeeding.initial(), false),
    )

    /**
     * The list order defines the indexes used by setSelectedType and typeSelectedIndex: 0 is
     * individual, 1 is continuous.
     */
    private val types = listOf(FeedingType.individual, FeedingType.continuous)

    /**
     * Index 0 (null) means no calories picked; initialState shows it as an empty label, and save
     * sends it as 0.0.
     */
    private val caloriesValues = listOf(null, 20.0, 22.0, 24.0, 27.0, 30.0)

    data class ConfigState(
        val startingDate: String,
        val types: List<StringResource>,
        val typeSelectedIndex: Int,
        val editing: Boolean,
    )

    data class DetailsState(
        val feedingAmount: String,
        val feedingAmountRequired: Boolean,
        val caloriesValues: List<String>,
        val caloriesSelectedIndex: Int,
        val caloriesPickerExpanded: Boolean,
        val tubeFlushAmount: String,
        val notes: String,
        val editing: Boolean,
    )

    /**
     * An index of null marks a draft for a new time, and a duration of null hides the duration
     * field.
     */
    data class EditingScheduledTimeState(
        val index: Int?,
        val startTime: StringResource,
        val duration: StringResource?,
        val canConfirm: Boolean,
    )

    /**
     * SaveProgress is shown but never written to savedState, so it does not come back after
     * restoration.
     */
    enum class Dialog {
        TypeChange,
        SaveProgress,
        SaveError,
        DiscontinuationConfirmation,
    }

    /**
     * Immutable snapshot the screen observes; initialState builds it from savedState and the
     * setters patch it.
     */
    data class State(
        val config: ConfigState,
        val details: DetailsState,
        val scheduledTimes: List<StringResource>,
        val editingScheduledTime: EditingScheduledTimeState?,
        val editing: Boolean,
        val canSave: Boolean,
        val canDiscontinue: Boolean,
        val dialog: Dialog?,
    )

    /**
     * Assigned in init only after savedState is settled, because initialState reads from it.
     */
    private val innerState: MutableStateFlow<State>
    val state: StateFlow<State>

    /**
     * With editing off the title is the view title, and with editing on an empty href means the
     * feeding is not on the server yet.
     */
    val title: StringResource
        get() =
            if (!savedState.editing)
                StringResource.forId(R.string.edit_feeding_title_view)
            else if (savedState.feeding.href.isEmpty())
                StringResource.forId(R.string.edit_feeding_title_new)
            else
                StringResource.forId(R.string.edit_feeding_title_edit)


    /**
     * Called after a successful save or discontinue; while it is null, a success only hides the
     * dialog.
     */
    var finish: (() -> Unit)? = null

    init {
        // Must run before any request so the lateinit services are set.
        Application.getInstance().coreComponent.inject(this)

        if (savedStateHandle.contains(KEY_SAVED_STATE)) {
            restoreFromSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
        } else {
            // Missing extras fall back to a fresh feeding with editing turned off.
            savedState = SavedState.fromFeeding(
                savedStateHandle.get<UserFeeding>(EXTRA_USER_FEEDING) ?: UserFeeding.initial(),
                savedStateHandle.get<Boolean>(EXTRA_ALLOW_EDITING) ?: false
            )
        }

        // Registers savedState so its later changes go into the handle.
        addToSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)

        innerState = MutableStateFlow(initialState())
        state = innerState.asStateFlow()
    }

    /**
     * If the type changes, the list of scheduled times is cleared, and the TypeChange dialog opens
     * only when there were times to lose. Example: two times under individual, then picking index
     * 1, leaves an empty list and shows TypeChange.
     */
    fun setSelectedType(index: Int) {
        // The index must be 0 or 1; anything else throws.
        val selectedType = types[index]
        var modal: Dialog? = null

        // Switching the type drops the existing scheduled times
        if (selectedType != savedState.type) {
            if (savedState.scheduledTimes.isNotEmpty()) {
                modal = Dialog.TypeChange
            }
            savedState.dialog = modal
            savedState.scheduledTimes.clear()
        }

        // Must precede modifyState, because feedingAmountRequired, updatedScheduledTimes and
        // canSave all read savedState.
        savedState.type = selectedType

        modifyState {
            it.copy(config = it.config.copy(
                typeSelectedIndex = index,
            ), details = it.details.copy(
                feedingAmountRequired = feedingAmountRequired,
            ), scheduledTimes = updatedScheduledTimes(),
                canSave = canSave(),
                dialog = modal,
            )
        }
    }

    fun setFeedingAmount(amount: String) {
        // Accept keeps the typed text and its parsed value. Reject keeps the previous text and
        // value, so an invalid keystroke leaves the field unchanged.
        val (newText, newAmount) = DecimalInputValidator.validateInput(amount).let {
            when (it) {
                is DecimalInputValidator.Result.Accept -> Pair(amount, it.value)
                is DecimalInputValidator.Result.Reject -> Pair(innerState.value.details.feedingAmount, savedState.feedingAmount)
            }
        }

        // canSave is recomputed because the feeding amount is required for continuous feedings.
        savedState.feedingAmount = newAmount
        modifyState {
            it.copy(details = it.details.copy(
                feedingAmount = newText,
            ), canSave = canSave())
        }
    }

    /**
     * UI-only state that is not stored in savedState; after restoration the picker starts
     * collapsed.
     */
    fun setCaloriesPickerExpanded(expanded: Boolean) {
        modifyState {
            it.copy(details = it.details.copy(
                caloriesPickerExpanded = expanded,
            ))
        }
    }

    fun setSelectedCalories(index: Int) {
        // canSave is not recomputed, because calories play no part in it.
        savedState.calories = caloriesValues[index]
        modifyState {
            it.copy(details = it.details.copy(
                caloriesSelectedIndex = index,
            ))
        }
    }

    /**
     * Validated like the feeding amount, but it does not affect canSave.
     */
    fun setTubeFlushAmount(amount: String) {
        val (newText, newAmount) = DecimalInputValidator.validateInput(amount).let {
            when (it) {
                is DecimalInputValidator.Result.Accept -> Pair(amount, it.value)
                is DecimalInputValidator.Result.Reject -> Pair(innerState.value.details.tubeFlushAmount, savedState.tubeFlushAmount)
            }
        }

        savedState.tubeFlushAmount = newAmount
        modifyState {
            it.copy(details = it.details.copy(
                tubeFlushAmount = newText,
            ))
        }
    }

    fun setNotes(notes: String) {
        savedState.notes = notes
        modifyState {
            it.copy(details = it.details.copy(
                notes = notes,
            ))
        }
    }

    fun addScheduledTime() {
        // A draft with no index makes confirm append a new entry.
        savedState.editingScheduledTime = EditingScheduledTime(null, null, null)
        modifyState {
            it.copy(editingScheduledTime = updatedEditingScheduledTime())
        }
    }

    fun editScheduledTime(index: Int) {
        val scheduledTime = savedState.scheduledTimes[index]
        // The draft keeps the entry's index so confirm replaces it in place.
        savedState.editingScheduledTime = EditingScheduledTime(
            index,
            scheduledTime.startTime,
            scheduledTime.duration
        )
        modifyState {
            it.copy(editingScheduledTime = updatedEditingScheduledTime())
        }
    }

    /**
     * Gives the pickers their starting value; returns null when no draft is open.
     */
    fun currentStartTimeForEditingScheduledTime(): LocalTime? {
        return savedState.editingScheduledTime?.startTime
    }

    fun currentDurationForEditingScheduledTime(): Duration? {
        return savedState.editingScheduledTime?.duration
    }

    /**
     * Does nothing when no draft is open.
     */
    fun setStartTimeForEditingScheduledTime(startTime: LocalTime) {
        val scheduledTime = savedState.editingScheduledTime ?: return
        savedState.editingScheduledTime = scheduledTime.copy(startTime = startTime)
        modifyState {
            it.copy(editingScheduledTime = updatedEditingScheduledTime())
        }
    }

    fun setDurationForEditingScheduledTime(duration: Duration) {
        val scheduledTime = savedState.editingScheduledTime ?: return
        savedState.editingScheduledTime = scheduledTime.copy(duration = duration)
        modifyState {
            it.copy(editingScheduledTime = updatedEditingScheduledTime())
        }
    }

    /**
     * Returns silently without a start time, leaving the draft open. An edited entry keeps its
     * position and a new one is appended, so the list is not re-sorted: editing index 1 of [08:00,
     * 12:00] to 14:00 gives [08:00, 14:00], and then adding 06:00 puts it last.
     */
    fun confirmEditingScheduledTime() {
        val scheduledTime = savedState.editingScheduledTime ?: return

        val startTime = scheduledTime.startTime ?: return
        val newScheduledTime = ScheduledTime(startTime, scheduledTime.duration)

        if (scheduledTime.index != null) {
            savedState.scheduledTimes[scheduledTime.index] = newScheduledTime
        } else {
            savedState.scheduledTimes.add(newScheduledTime)
        }

        savedState.editingScheduledTime = null
        modifyState {
            it.copy(
                scheduledTimes = updatedScheduledTimes(),
                editingScheduledTime = updatedEditingScheduledTime(),
                canSave = canSave()
            )
        }
    }

    /**
     * Removes the entry under edit. For a new draft (index null) nothing is removed and the draft
     * stays open until cancelEditScheduledTime.
     */
    fun discardEditingScheduledTime() {
        val scheduledTime = savedState.editingScheduledTime ?: return

        if (scheduledTime.index != null) {
            savedState.scheduledTimes.removeAt(scheduledTime.index)
        } else {
            return
        }

        savedState.editingScheduledTime = null
        modifyState {
            it.copy(
                scheduledTimes = updatedScheduledTimes(),
                editingScheduledTime = updatedEditingScheduledTime(),
                canSave = canSave()
            )
        }
    }

    /**
     * Drops the draft and leaves the list as it was.
     */
    fun cancelEditScheduledTime() {
        savedState.editingScheduledTime = null
        modifyState {
            it.copy(
                editingScheduledTime = null,
            )
        }
    }

    /**
     * Only opens the confirmation dialog; discontinue sends the request.
     */
    fun confirmDiscontinuation() {
        modifyDialog(Dialog.DiscontinuationConfirmation)
    }

    fun hideDialog() {
        modifyDialog(null)
    }

    fun save() {
        // Null amounts are sent as 0.0; fromFeeding maps values of 0 or less back to null, so the
        // round trip keeps them empty. Durations go out as seconds, so 1h30m becomes 5400.
        val feeding = savedState.feeding.copy(
            startDate = savedState.startingDate,
            type = ServerEnum.wrap(savedState.type),
            amount = savedState.feedingAmount ?: 0.0,
            calories = savedState.calories ?: 0.0,
            tubeFlushAmount = savedState.tubeFlushAmount ?: 0.0,
            notes = savedState.notes,
            schedule = Schedule(
                description = "",
                freq = ServerEnum.wrap(Freq.DAILY),
                events = savedState.scheduledTimes.map {
                    DailyRepeatingEvent(
                        dayPart = null,
                        startTime = it.startTime,
                        endTime = null,
                        duration = it.duration?.seconds
                    )
                },
                byday = null,
                interval = null,
            ),
        )

        // Shown before the request starts; modifyDialog keeps it out of savedState.
        modifyDialog(Dialog.SaveProgress)

        viewModelScope.launch {
            // An empty href means a new feeding, created under the active group member;
            // requireNotNull throws when there is none.
            val response = if (feeding.href.isNotEmpty()) {
                patternService.updateFeeding(feeding.href, feeding)
            } else {
                patternService.createFeeding(requireNotNull(groupMemberSync.activeGroupMemberHref.value), feeding)
            }

            when (response) {
                is ApiResult.Success -> {
                    // Throws if the scope was cancelled while the request ran, so a cleared view
                    // model does not touch the state or call finish.
                    ensureActive()

                    hideDialog()
                    finish?.invoke()
                }
                is ApiResult.AnyError -> {
                    // Logs the error and then shows SaveError, which modifyDialog persists so it
                    // survives restoration.
                    defaultLogger?.log(this@FeedingEditViewModel,
                        LogLevel.Error,
                        "Could not save feeding",
                        response.error
                    )

                    ensureActive()

                    modifyDialog(Dialog.SaveError)
                }
            }
        }
    }

    /**
     * Sends the feeding as last loaded, with only its status changed, so unsaved edits in the form
     * are not included. canDiscontinue limits this to feedings that have an href.
     */
    fun discontinue() {
        val feeding = savedState.feeding.copy(
            status = ServerEnum.wrap(UserFeeding.Status.stopped),
        )

        modifyDialog(Dialog.SaveProgress)

        viewModelScope.launch {
            val response = patternService.updateFeeding(feeding.href, feeding)

            when (response) {
                is ApiResult.Success -> {
                    ensureActive()

                    hideDialog()
                    finish?.invoke()
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@FeedingEditViewModel,
                        LogLevel.Error,
                        "Could not save feeding",
                        response.error
                    )

                    ensureActive()

                    modifyDialog(Dialog.SaveError)
                }
            }
        }
    }

    /**
     * Also runs after restoration, so every field here must be derivable from savedState alone.
     */
    private fun initialState(): State {
        val decimalFormatter = NumberFormatter.decimal
        val integerFormatter = NumberFormatter.integer

        return State(
            config = ConfigState(
                startingDate = DateUtils.dayMonthYearFormat(savedState.startingDate),
                types = types.map { StringResource.forId(it.userFacingString) },
                typeSelectedIndex = types.indexOf(savedState.type).takeIf { it >= 0 } ?: 0,
                editing = savedState.editing,
            ),
            details = DetailsState(
                feedingAmount = decimalFormatter.formatOrNull(savedState.feedingAmount) ?: "",
                feedingAmountRequired = savedState.editing && feedingAmountRequired,
                caloriesValues = caloriesValues.map { integerFormatter.formatOrNull(it) ?: "" },
                caloriesSelectedIndex = (if (savedState.calories != null) caloriesValues.indexOf(savedState.calories) else 0).takeIf { it >= 0 } ?: 0,
                caloriesPickerExpanded = false,
                tubeFlushAmount = decimalFormatter.formatOrNull(savedState.tubeFlushAmount) ?: "",
                notes = savedState.notes ?: "",
                editing = savedState.editing,
            ),
            scheduledTimes = updatedScheduledTimes(),
            editingScheduledTime = updatedEditingScheduledTime(),
            editing = savedState.editing,
            canSave = canSave(),
            canDiscontinue = savedState.feeding.href.isNotBlank(),
            dialog = savedState.dialog,
        )
    }

    /**
     * The change lambda usually calls helpers that read savedState, so callers update savedState
     * before calling this.
     */
    private fun modifyState(change: (State) -> State) {
        val oldState = innerState.value
        val newState = change(oldState)

        innerState.value = newState
    }

    /**
     * Writes the dialog to the live state and, except for the save progress dialog, to the saved
     * state, so an open dialog survives restoration but a progress dialog without its request
     * does not.
     */
    private fun modifyDialog(dialog: Dialog?) {
        val oldState = innerState.value

        savedState.dialog = dialog.takeIf { it != Dialog.SaveProgress }
        innerState.value = oldState.copy(dialog = dialog)
    }

    /**
     * Fields are mutable and written to in place by the setters; writeToParcel and
     * createFromParcel must keep the same field order.
     */
    private data class SavedState(
        var feeding: UserFeeding,
        var startingDate: LocalDate,

        var type: FeedingType,
        var feedingAmount: Double?,
        var calories: Double?,
        var tubeFlushAmount: Double?,
        var notes: String?,

        var scheduledTimes: MutableList<ScheduledTime>,

        var editingScheduledTime: EditingScheduledTime?,

        var editing: Boolean,
        var dialog: Dialog?,
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<SavedState> {
            /**
             * An unknown type becomes individual, and amounts of 0 or less become null. Events
             * without a start time are dropped, and the rest are sorted by start time, with
             * duration seconds converted to Duration.
             */
            fun fromFeeding(feeding: UserFeeding, allowEditing: Boolean): SavedState {
                return SavedState(
                    feeding = feeding,
                    startingDate = feeding.startDate,
                    type = feeding.type.knownOr(FeedingType.individual),
                    feedingAmount = feeding.amount.takeIf { it > 0.0 },
                    calories = feeding.calories.takeIf { it > 0.0 },
                    tubeFlushAmount = feeding.tubeFlushAmount.takeIf { it > 0.0 },
                    notes = feeding.notes,
                    scheduledTimes = feeding.schedule.events?.mapNotNull {
                        ScheduledTime(
                            startTime = it.startTime ?: return@mapNotNull null,
                            duration = it.duration?.let { duration ->
                                Duration.ofSeconds(duration)
                            }
                        )
                    }?.sortedBy { it.startTime }?.toMutableList() ?: mutableListOf(),
                    editingScheduledTime = null,
                    editing = allowEditing,
                    dialog = null,
                )
            }

            /**
             * Each nullable double is preceded by an int flag, 0 for null and 1 for a value, as
             * written by writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(
                    feeding = UserFeeding.CREATOR.createFromParcel(parcel),
                    startingDate = parcel.readSerializable() as LocalDate,
                    type = FeedingType.valueOf(parcel.readString()!!),
                    feedingAmount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    calories = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    tubeFlushAmount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    notes = parcel.readString(),
                    scheduledTimes = (0..<parcel.readInt()).map {
                        parcel.readSerializable() as ScheduledTime
                    }.toMutableList(),
                    editingScheduledTime = parcel.readSerializable() as EditingScheduledTime?,
                    editing = parcel.readInt() != 0,
                    dialog = if (parcel.readInt() == 0) null else Dialog.valueOf(parcel.readString()!!),
                )
            }

            /**
             * Required by Parcelable.Creator; returns an array of nulls of the given size.
             */
            override fun newArray(size: Int): Array<out SavedState?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * The order here must match the reads in createFromParcel exactly; otherwise restoration
         * reads the wrong fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            feeding.writeToParcel(parcel, flags)
            parcel.writeSerializable(startingDate)
            parcel.writeString(type.name)
            if (feedingAmount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(feedingAmount!!)
            }
            if (calories == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(calories!!)
            }
            if (tubeFlushAmount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(tubeFlushAmount!!)
            }
            parcel.writeString(notes)
            parcel.writeInt(scheduledTimes.size)
            scheduledTimes.forEach {
                parcel.writeSerializable(it)
            }
            parcel.writeSerializable(editingScheduledTime)
            parcel.writeInt(if (editing) 1 else 0)
            if (dialog == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(dialog!!.name)
            }
        }
    }

    /**
     * Only continuous feedings need an amount; it is derived live from the current type.
     */
    private val feedingAmountRequired: Boolean get() = savedState.type == FeedingType.continuous

    /**
     * Serializable so each entry can be written with writeSerializable.
     */
    private data class ScheduledTime(
        val startTime: LocalTime,
        val duration: Duration?,
    ) : Serializable

    /**
     * Every field is nullable because the draft starts empty when adding a time.
     */
    private data class EditingScheduledTime(
        val index: Int?,
        val startTime: LocalTime?,
        val duration: Duration?,
    ) : Serializable

    /**
     * Each label is the start time, followed by " (duration)" when a duration is set, in list
     * order.
     */
    private fun updatedScheduledTimes(): List<StringResource> = savedState.scheduledTimes.map {
        val parts = mutableListOf<StringResource>()

        parts += StringResource.forString(DateUtils.formattedHours(it.startTime))

        if (it.duration != null) {
            parts += StringResource.forString(" (")
            parts += DurationFormatter.ofHoursAndMinutes.format(it.duration)
            parts += StringResource.forString(")")
        }

        StringResource.joining(parts)
    }

    /**
     * Returns null when no draft is open, which hides the time editor.
     */
    private fun updatedEditingScheduledTime(): EditingScheduledTimeState? {
        return savedState.editingScheduledTime?.let { editing ->
            val startTime = editing.startTime?.let {
                // Short localized time style; an unset start time gives an empty string.
                DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withZone(ZoneId.systemDefault()).format(it)
            } ?: ""
            // Continuous feedings always show a duration field, empty until one is picked
            val duration = editing.duration?.let {
                DurationFormatter.ofHoursAndMinutes.format(it)
            } ?: if (savedState.type == FeedingType.continuous) StringResource.forString("") else null

            // canConfirm needs a start time, and for continuous feedings a duration too.
            // Individual with 09:00 is true; continuous with 09:00 and no duration is false.
            EditingScheduledTimeState(
                index = editing.index,
                startTime = StringResource.forString(startTime),
                duration = duration,
                canConfirm = editing.startTime != null && (savedState.type == FeedingType.individual || editing.duration != null),
            )
        }
    }

    /**
     * Example: continuous with a null amount gives false, individual with a null amount and one
     * time gives true, and any type with no times gives false.
     */
    private fun canSave(): Boolean {
        val feedingAmountValidation = when {
            savedState.feedingAmount != null && savedState.feedingAmount!! > 0.0 -> true
            else -> false
        }

        return (!feedingAmountRequired || feedingAmountValidation) && savedState.scheduledTimes.isNotEmpty()
    }
}
