/*
 * Backs a medication add/edit screen by keeping two states in step: the mutable dataState, which
 * holds the values to be saved, and the MedicationEditScreenState on top of the navigation stack,
 * which holds picker indices and labels for the UI. A prepareSavedState call seeds dataState
 * first, then createInitialMedicationEditScreenState builds the screen, and loadVariations fills
 * the strength list once the API answers. Each setter checks its index against the matching
 * private value list, writes dataState, and rebuilds the affected part of the UI state from
 * dataState. save and the status actions show a progress dialog and finish the API call in a
 * coroutine on scope, closing the dialog and then refreshing or reporting an error.
 */
package health.pattern.mobile.core.feature.medication.screen

import android.os.Parcelable
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.medication.controller.MedicationsController
import health.pattern.mobile.core.feature.medication.controller.MedicationsDataState
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.medication.HsDoseForm
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.model.medication.UserMedication
import health.pattern.mobile.core.model.medication.UserMedicationSource
import health.pattern.mobile.core.model.medication.UserMedicationStatus
import health.pattern.mobile.core.model.medication.copy
import health.pattern.mobile.core.model.medication.strengthAndFormString
import health.pattern.mobile.core.model.modelFactory
import health.pattern.mobile.core.model.schedule.Freq
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.schedule.Schedule
import health.pattern.mobile.core.model.schedule.copy
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.DayOfWeek
import health.pattern.mobile.core.time.durationOfHours
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.localTimeOf
import health.pattern.mobile.core.time.shortDisplayName
import health.pattern.mobile.core.ui.NavigableState
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.LocalTime
import kotlin.coroutines.coroutineContext

/**
 * Every method works on dataState and uiState, which this interface does not declare, so an
 * implementer must provide them, along with scope, apiClient, theme and formatters.
 */
interface MedicationEditScreenController : MedicationsController {

    /**
     * Index of the dose schedule whose time is currently being picked.
     */
    var doseScheduleTimeToSet: Int?
    var variations: List<Medication>?

    var onShowTimePicker: ((LocalTime) -> Unit)?

    fun prepareSavedStateForUserMedication(userMedication: UserMedication) {
        // Copies an existing record into dataState so that editing starts from its saved values.
        dataState.userMedication = userMedication
        dataState.medication = userMedication.medication
        dataState.variation = null
        // The quantity is truncated to a whole pill count, so 1.5 becomes 1; a missing quantity
        // becomes 0, the "other" entry of the dose picker.
        dataState.dose = userMedication.quantity?.value?.toInt() ?: 0
        // A frequency the client does not recognise falls back to other, while an unknown pill
        // shape or color becomes null below, which shows as the "-" entry.
        dataState.frequency = userMedication.frequency.knownOr(MedicationFrequency.other)
        dataState.instructions = userMedication.instructions
        dataState.reason = userMedication.reason
        dataState.pillShape = userMedication.pillShape?.knownOrNull
        dataState.pillColor = userMedication.pillColor?.knownOrNull
        prepareSavedStateForSchedule(userMedication.schedule)
    }

    /**
     * Seeds dataState for a medication that has no user record yet: once daily, no dose, no notes
     * or pill overrides, and the default schedule of qd.
     */
    fun prepareSavedStateForMedication(medication: Medication) {
        dataState.userMedication = null
        dataState.medication = medication
        dataState.variation = null
        dataState.dose = 0
        dataState.frequency = MedicationFrequency.qd
        dataState.instructions = null
        dataState.reason = null
        dataState.pillShape = null
        dataState.pillColor = null
        prepareSavedStateForSchedule(dataState.frequency?.recurringSchedule)
    }

    /**
     * Rebuilds the dose rows from a schedule, and also runs on every frequency change. It clears
     * the old rows and weekdays first, so a null schedule leaves no rows.
     */
    private fun prepareSavedStateForSchedule(schedule: Schedule?) {
        dataState.doseSchedules.clear()
        dataState.weekdays = null
        schedule?.run {
            // An event with a day part becomes a DayPart row even if it also has a start time, an
            // event with only a time becomes a Time row, and an event with neither is dropped.
            val doseScheduleParts = events.orEmpty().mapNotNull {
                val dayPart = it.dayPart?.knownOrNull
                val time = it.startTime
                when {
                    dayPart != null -> MedicationsDataState.DoseSchedule.DayPart(dayPart)
                    time != null -> MedicationsDataState.DoseSchedule.Time(time)
                    else -> null
                }
            }
            dataState.doseSchedules.addAll(doseScheduleParts)
            // Weekdays stay null unless the schedule repeats weekly, and setWeekdayChecked relies
            // on that null to ignore taps.
            if (freq?.matches(Freq.WEEKLY) == true) {
                dataState.weekdays = byday?.toSet()
            }
        }
    }

    /**
     * The dose picker order is counts 1 to 4 at indices 0 to 3, then value 0 ("other") at index 4.
     * A dose of 0 therefore maps to index 4, and a dose of 5 maps to -1.
     */
    private fun getDoseValues() = (1..4).map { it to Strings.Medication.pillCount(it) } +
            (0 to Strings.Medication.Edit.otherPillCount)

    /**
     * Six day parts take indices 0 to 5, and the null "custom" entry takes the last index, 6,
     * which stands for a specific clock time.
     */
    private fun getScheduleValues() = listOf(
        RoutineDayPart.morning,
        RoutineDayPart.atLunch,
        RoutineDayPart.afternoon,
        RoutineDayPart.evening,
        RoutineDayPart.atDinner,
        RoutineDayPart.atBed,
    ).map { it to it.userFacingString } + (null to Strings.Medication.Edit.custom)

    private fun getWeekdayValues() = listOf(
        DayOfWeek.Monday,
        DayOfWeek.Tuesday,
        DayOfWeek.Wednesday,
        DayOfWeek.Thursday,
        DayOfWeek.Friday,
        DayOfWeek.Saturday,
        DayOfWeek.Sunday,
    ).map { StringResource.forString(it.shortDisplayName) }

    /**
     * Shares its order with getWeekdayValues, so a checkbox index selects the same day in both
     * lists.
     */
    private fun getByDayValues() = listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")

    /**
     * Index 0 is the null "-" entry, so picking it clears the override and the medication's own
     * color is used.
     */
    private fun getPillColorValues() = listOf<Pair<PillColor?, StringResource>>(null to StringResource.forString("-")) +
            (PillColor.entries.map { it to it.userFacingString })

    private fun getPillShapeValues() = listOf<Pair<PillShape?, StringResource>>(null to StringResource.forString("-")) +
            (PillShape.entries.map { it to it.userFacingString })

    /**
     * Frequencies whose doses are a fixed number of hours apart. Their Time rows are shown as
     * plain times and shifted together in setTime.
     */
    private fun getHourlyFrequencies() = mapOf(
        MedicationFrequency.q4h to durationOfHours(4),
        MedicationFrequency.q6h to durationOfHours(6),
        MedicationFrequency.q8h to durationOfHours(8),
        MedicationFrequency.q12h to durationOfHours(12),
    )

    /**
     * A chosen strength variation takes precedence over the base medication. Only tablets and
     * capsules count as pills, which turns on the dose picker and the pill appearance section.
     */
    private fun getMedicationIsPill() =
        (dataState.variation ?: dataState.medication)?.hsDoseForm?.isOneOf(
            HsDoseForm.tablet, HsDoseForm.capsule
        ) == true

    fun setStrengthPickerExpanded(expanded: Boolean) {
        uiState.modifyTopContentState<MedicationEditScreenState> { copy(strengthPickerExpanded = expanded) }
    }

    /**
     * An index with no loaded variation, including -1, does nothing. With resetDose, a pill
     * defaults to 1 (picker index 0) and anything else to 0 (picker index 4).
     */
    fun setStrength(index: Int, resetDose: Boolean) {
        val variation = variations?.getOrNull(index) ?: return
        this.dataState.variation = variation
        if (resetDose) {
            dataState.dose = if (variation.hsDoseForm?.isOneOf(HsDoseForm.tablet, HsDoseForm.capsule) == true) 1 else 0
        }
        uiState.modifyTopContentState<MedicationEditScreenState> {
            // The dose index is looked up again because resetDose may have changed the dose, and
            // the pill state is rebuilt because the new variation may change the dose form and
            // image.
            val doseIndex = getDoseValues().indexOfFirst { it.first == dataState.dose }
            copy(
                strengthIndex = index,
                doseIndex = doseIndex,
                pillState = createPillStateFromSavedState()
            )
        }
    }

    fun setDosePickerExpanded(expanded: Boolean) {
        uiState.modifyTopContentState<MedicationEditScreenState> { copy(dosePickerExpanded = expanded) }
    }

    fun setDose(index: Int) {
        getDoseValues().getOrNull(index)?.let {
            this.dataState.dose = it.first
            uiState.modifyTopContentState<MedicationEditScreenState> { copy(doseIndex = index) }
        }
    }

    fun setFrequencyPickerExpanded(expanded: Boolean) {
        uiState.modifyTopContentState<MedicationEditScreenState> { copy(frequencyPickerExpanded = expanded) }
    }

    /**
     * Picking a frequency throws away the current dose rows and weekdays and replaces them with
     * that frequency's default schedule, so custom times are lost.
     */
    fun setFrequency(index: Int) {
        val frequency = MedicationFrequency.entries.getOrNull(index) ?: return
        this.dataState.frequency = frequency
        prepareSavedStateForSchedule(frequency.recurringSchedule)
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(
                frequencyIndex = index,
                selectedWeekdayIndices = createWeekdaySelectedIndicesFromSavedState(),
                doseSchedules = createDoseSchedulesFromSavedState(),
            )
        }
    }

    /**
     * Does nothing when weekdays is null, that is when the frequency is not weekly.
     */
    fun setWeekdayChecked(index: Int, checked: Boolean) {
        val weekdays = this.dataState.weekdays?.toMutableSet() ?: return
        val weekday = getByDayValues().getOrNull(index) ?: return
        if (checked) {
            weekdays.add(weekday)
        } else {
            weekdays.remove(weekday)
        }
        // Unchecking the last remaining day is ignored, so a weekly schedule always keeps at least
        // one day. The UI state is left unchanged in that case.
        if (weekdays.isEmpty()) {
            return
        }
        this.dataState.weekdays = weekdays
        uiState.modifyTopContentState<MedicationEditScreenState> { copy(selectedWeekdayIndices = createWeekdaySelectedIndicesFromSavedState()) }
    }

    fun setInstructions(instructions: String) {
        // Text at or past 300 characters is cut to 300 and flagged. The UI keeps the cut text as
        // typed, while dataState stores it trimmed, or null when blank.
        val tooLong = instructions.length >= INSTRUCTIONS_MAX_LENGTH
        val trimmedInstructions = instructions.take(INSTRUCTIONS_MAX_LENGTH)
        this.dataState.instructions = when {
            trimmedInstructions.isBlank() -> null
            else -> trimmedInstructions.trim()
        }
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(
                instructions = trimmedInstructions,
                instructionsError = if (tooLong) Strings.Common.Error.maxTextLength(INSTRUCTIONS_MAX_LENGTH) else null
            )
        }
    }

    fun setReason(reason: String) {
        // Follows the same limit, trimming and blank-to-null rules as setInstructions.
        val tooLong = reason.length >= REASON_MAX_LENGTH
        val trimmedReason = reason.take(REASON_MAX_LENGTH)
        this.dataState.reason = when {
            trimmedReason.isBlank() -> null
            else -> trimmedReason.trim()
        }

        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(
                reason = trimmedReason,
                reasonError = if (tooLong) Strings.Common.Error.maxTextLength(REASON_MAX_LENGTH) else null,
            )
        }
    }

    fun setPillShapePickerExpanded(expanded: Boolean) {
        // Changes only the UI flag and leaves dataState untouched. When there is no pill state,
        // because the medication is not a pill, it stays null.
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(
                pillState = this.pillState?.copy(
                    shapePickerExpanded = expanded
                )
            )
        }
    }

    /**
     * Index 0 stores null, which clears the shape override. The pill state is rebuilt so that the
     * image follows the choice.
     */
    fun setPillShape(index: Int) {
        val pillShape = getPillShapeValues().getOrNull(index) ?: return

        this.dataState.pillShape = pillShape.first
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(pillState = createPillStateFromSavedState())
        }
    }

    fun setPillColorPickerExpanded(expanded: Boolean) {
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(
                pillState = pillState?.copy(
                    colorPickerExpanded = expanded
                )
            )
        }
    }

    fun setPillColor(index: Int) {
        // Index 0 stores null, which falls back to the medication's own color in
        // createPillStateFromSavedState.
        val pillColor = getPillColorValues().getOrNull(index) ?: return
        this.dataState.pillColor = pillColor.first
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(pillState = createPillStateFromSavedState())
        }
    }

    fun setSchedulePickerExpanded(doseIndex: Int, expanded: Boolean) {
        uiState.modifyTopContentState<MedicationEditScreenState> {
            // Only DayPart rows have a dropdown. A Time row or an index out of range returns the
            // state unchanged.
            val current = doseSchedules.getOrNull(doseIndex) as? MedicationEditScreenState.DoseScheduleState.DayPart
                ?: return@modifyTopContentState this
            val doseSchedules = doseSchedules.toMutableList().apply {
                this[doseIndex] = current.copy(expanded = expanded)
            }
            copy(doseSchedules = doseSchedules)
        }
    }

    /**
     * Opens the picker only for Time rows, and remembers the row in doseScheduleTimeToSet so that
     * setTime knows which one to change.
     */
    fun showTimePicker(scheduleIndex: Int) {
        val time =
            this.dataState.doseSchedules.getOrNull(scheduleIndex) as? MedicationsDataState.DoseSchedule.Time ?: return
        doseScheduleTimeToSet = scheduleIndex
        this.onShowTimePicker?.invoke(time.time)
    }

    /**
     * Does nothing when no frequency is set, when no picker was opened, or when the remembered row
     * no longer exists.
     */
    fun setTime(time: LocalTime) {
        val frequency = this.dataState.frequency ?: return
        val doseIndex = doseScheduleTimeToSet ?: return
        if (!this.dataState.doseSchedules.indices.contains(doseIndex)) {
            return
        }

        this.dataState.doseSchedules[doseIndex] = MedicationsDataState.DoseSchedule.Time(time)

        // For hourly frequencies the other doses are shifted relative to the edited one.
        val period = getHourlyFrequencies()[frequency]
        if (period != null) {
            // Each other row is set to the edited time plus period × (row − edited row). For q6h
            // with row 1 set to 09:00, row 0 becomes 03:00 and row 2 becomes 15:00. The offset is
            // negative for earlier rows.
            for (i in this.dataState.doseSchedules.indices) {
                if (i == doseIndex) {
                    continue
                }
                // LocalTime arithmetic wraps around midnight, so 22:00 plus 4 hours gives 02:00.
                val offset = durationOfSeconds(period.seconds * (i - doseIndex))
                this.dataState.doseSchedules[i] =
                    MedicationsDataState.DoseSchedule.Time(time.plus(offset))
            }
        }
        uiState.modifyTopContentState<MedicationEditScreenState> { copy(doseSchedules = createDoseSchedulesFromSavedState()) }
    }

    /**
     * Picking a day part stores it. Picking "custom" (index 6, value null) replaces the row with a
     * time of 08:00, whatever time the row had before.
     */
    fun setSchedule(doseIndex: Int, scheduleIndex: Int) {
        if (!this.dataState.doseSchedules.indices.contains(doseIndex)) return
        val scheduleValue = getScheduleValues().getOrNull(scheduleIndex) ?: return
        val schedule = scheduleValue.first
        this.dataState.doseSchedules[doseIndex] = when {
            schedule != null -> MedicationsDataState.DoseSchedule.DayPart(schedule)
            else -> MedicationsDataState.DoseSchedule.Time(localTimeOf(8, 0))
        }

        uiState.modifyTopContentState<MedicationEditScreenState> { copy(doseSchedules = createDoseSchedulesFromSavedState()) }
    }

    fun save() {
        // Throws if neither a variation nor a medication was prepared.
        val medication = requireNotNull(dataState.variation ?: dataState.medication)
        val link = modelFactory.link(medication.href, null)
        // An existing record keeps its source and status; a new one is marked as pattern-sourced
        // and active.
        val source = dataState.userMedication?.source ?: ServerEnum.wrap(UserMedicationSource.pattern)
        val status = dataState.userMedication?.status ?: ServerEnum.wrap(UserMedicationStatus.active)
        val frequency = dataState.frequency ?: MedicationFrequency.other
        val dose = dataState.dose
        // A dose of 0, the "other" entry, is saved with no quantity.
        val quantity = if (dose != null && dose > 0) modelFactory.quantity(dose) else null
        // The frequency's default schedule serves as a template. Its events are replaced by the
        // current dose rows and its days by the selected weekdays. A frequency with no default
        // schedule saves none.
        var schedule = frequency.recurringSchedule
        if (schedule != null) {
            val events = dataState.doseSchedules.map {
                when (it) {
                    is MedicationsDataState.DoseSchedule.DayPart -> modelFactory.dailyRepeatingEvent(it.dayPart)
                    is MedicationsDataState.DoseSchedule.Time -> modelFactory.dailyRepeatingEvent(it.time)
                }
            }
            schedule = schedule.copy(events, dataState.weekdays?.toList())
        }
        val userMedication = modelFactory.userMedication(
            dataState.userMedication?.uuid ?: "",
            dataState.userMedication?.href ?: "",
            link,
            null,
            status,
            source,
            dataState.userMedication?.sourceName,
            ServerEnum.wrap(frequency),
            schedule,
            dataState.reason,
            dataState.instructions,
            quantity,
            ServerEnum.wrapOrNull(dataState.pillColor),
            ServerEnum.wrapOrNull(dataState.pillShape),
        )
        // A new record has no user medication, so the href above is empty, and that is what
        // chooses add over update in saveMedicationJob.
        val isNew = userMedication.href.isBlank()
        // The progress dialog opens before launching, and saveMedicationJob closes it on both
        // success and failure.
        modifyDialog(MedicationsScreenDialog.SaveProgress)
        scope.launch {
            saveMedicationJob(isNew, userMedication)
        }
    }

    /**
     * Only asks for confirmation. The status changes in confirmDiscontinue.
     */
    fun discontinue() {
        modifyDialog(MedicationsScreenDialog.ConfirmDiscontinue)
    }

    fun confirmDiscontinue() {
        // Completes the medication.
        updateUserMedicationStatus(UserMedicationStatus.completed)
    }

    fun ignore() {
        modifyDialog(MedicationsScreenDialog.ConfirmIgnore)
    }

    fun confirmIgnore() {
        // Marks the medication as ignored.
        updateUserMedicationStatus(UserMedicationStatus.ignored)
    }

    fun reactivate() {
        // Reactivates with no confirmation dialog.
        updateUserMedicationStatus(UserMedicationStatus.active)
    }

    private fun updateUserMedicationStatus(status: UserMedicationStatus) {
        // Throws for a medication that has no user record yet. The update call receives both the
        // old and the new record.
        val old = requireNotNull(dataState.userMedication)
        val userMedication = old.copy(null, ServerEnum.wrap(status))
        modifyDialog(MedicationsScreenDialog.SaveProgress)
        scope.launch {
            updateStatusJob(old, userMedication)
        }
    }

    /**
     * Maps the selected day codes back to checkbox indices, or null when the schedule is not
     * weekly.
     */
    private fun createWeekdaySelectedIndicesFromSavedState() =
        this.dataState.weekdays?.let { weekdays ->
            getByDayValues().mapIndexedNotNull { index, value -> if (weekdays.contains(value)) index else null }
                .toSet()
        }

    /**
     * Turns the dose rows into UI rows titled by dose number (index 0 gives dose 1), or an empty
     * list when no frequency is set.
     */
    private fun createDoseSchedulesFromSavedState() =
        dataState.frequency?.let { frequency ->
            val lastScheduleIndex = getScheduleValues().lastIndex
            this.dataState.doseSchedules.mapIndexed { index, schedule ->
                val title = Strings.Medication.Edit.doseTitle(index + 1)
                when (schedule) {
                    is MedicationsDataState.DoseSchedule.DayPart -> {
                        MedicationEditScreenState.DoseScheduleState.DayPart(
                            title,
                            false,
                            getScheduleValues().indexOfFirst { it.first == schedule.dayPart }.coerceAtLeast(0),
                            null,
                            null
                        )
                    }

                    is MedicationsDataState.DoseSchedule.Time -> {
                        // Under an hourly frequency a time row shows as a plain time. Otherwise it
                        // shows as a dropdown set to "custom" (the last index) with the formatted
                        // time beside it.
                        if (getHourlyFrequencies().containsKey(frequency)) {
                            MedicationEditScreenState.DoseScheduleState.Time(
                                Strings.Medication.Edit.time,
                                formatters.time.format(schedule.time),
                                schedule.time
                            )
                        } else {
                            MedicationEditScreenState.DoseScheduleState.DayPart(
                                title,
                                false,
                                lastScheduleIndex,
                                formatters.time.format(schedule.time),
                                schedule.time
                            )
                        }
                    }
                }
            }
        } ?: emptyList()

    /**
     * Returns null when there is no medication or it is not a pill, which hides the pill section.
     */
    private fun createPillStateFromSavedState(): MedicationEditScreenState.PillState? {
        val medication = this.dataState.variation ?: this.dataState.medication ?: return null
        val colorValues = getPillColorValues()
        val shapeValues = getPillShapeValues()
        return if (getMedicationIsPill()) {
            // A null selection matches the "-" entry at index 0, so the pickers never end up at
            // -1.
            val colorIndex = colorValues.indexOfFirst { it.first == this.dataState.pillColor }
            val shapeIndex = shapeValues.indexOfFirst { it.first == this.dataState.pillShape }
            // The image uses the user's override when set, and otherwise the medication's own
            // color or shape.
            val color = (ServerEnum.wrapOrNull(this.dataState.pillColor) ?: medication.pillColor)
            val shape = (ServerEnum.wrapOrNull(this.dataState.pillShape) ?: medication.pillShape)
            val image = theme.pillImage(medication.hsDoseForm, color, shape)
            MedicationEditScreenState.PillState(
                image.first, image.second,
                false, colorValues.map { it.second }, colorIndex,
                false, shapeValues.map { it.second }, shapeIndex
            )
        } else null
    }

    /**
     * Needs dataState to be prepared first, and throws when no medication is set. The strength
     * list starts null and is filled by variationsLoaded.
     */
    fun createInitialMedicationEditScreenState(): Pair<StringResource, MedicationEditScreenState> {
        val medication = this.dataState.medication ?: requireNotNull(this.dataState.medication)
        // Non-pill medications get an empty dose list, so doseIndex below becomes -1.
        val doseValues = if (getMedicationIsPill()) getDoseValues() else emptyList()
        val isNew = this.dataState.userMedication == null

        // A new entry counts as active and owned. For an existing one, status active and source
        // pattern are checked, and an unknown status counts as inactive.
        val isActive = when {
            isNew -> true
            else -> this.dataState.userMedication?.status?.matches(UserMedicationStatus.active) == true
        }

        val isPatternOwned = when {
            isNew -> true
            else -> this.dataState.userMedication?.source?.matches(UserMedicationSource.pattern) == true
        }

        val screenTitle = when {
            isNew -> Strings.Medication.Edit.Title.new
            isActive.not() -> Strings.Medication.Edit.Title.view
            else -> Strings.Medication.Edit.Title.edit
        }

        // Inactive: EditState.None. Active and owned: EditState.All. Active but from another
        // source: only the schedule can be edited. Ignoring is offered only for active records
        // from another source, and discontinue or reactivate only for existing records.
        val editState = when {
            isActive -> {
                when {
                    isPatternOwned -> MedicationEditScreenState.EditState.All
                    else -> MedicationEditScreenState.EditState.ScheduleOnly
                }
            }
            else -> MedicationEditScreenState.EditState.None
        }
        val canIgnore = isPatternOwned.not() && isActive
        val canDiscontinue = isActive && isNew.not()
        val canReactivate = isActive.not() && isNew.not()
        val state = MedicationEditScreenState(
            title = medication.displayName?.let { StringResource.forString(it) } ?: Strings.Medication.unspecified,
            strengthPickerExpanded = false,
            strengthValues = null,
            strengthIndex = 0,
            dosePickerExpanded = false,
            doseValues = doseValues.map { it.second },
            doseIndex = doseValues.indexOfFirst { it.first == (this.dataState.dose ?: 0) },
            frequencyPickerExpanded = false,
            frequencyValues = MedicationFrequency.entries.map { it.userFacingString },
            frequencyIndex = MedicationFrequency.entries.indexOf(
                this.dataState.frequency ?: MedicationFrequency.other
            ),
            weekdayValues = getWeekdayValues(),
            selectedWeekdayIndices = createWeekdaySelectedIndicesFromSavedState(),
            scheduleValues = getScheduleValues().map { it.second },
            doseSchedules = createDoseSchedulesFromSavedState(),
            instructions = this.dataState.instructions.orEmpty(),
            instructionsError = null,
            reason = this.dataState.reason.orEmpty(),
            reasonError = null,
            pillState = createPillStateFromSavedState(),
            editState = editState,
            isActive = isActive,
            canIgnore = canIgnore,
            canDiscontinue = canDiscontinue,
            canReactivate = canReactivate,
        )
        return screenTitle to state
    }

    /**
     * Labels each variation by its strength and form, or "other strength" when there is none.
     */
    private suspend fun variationsLoaded(medication: Medication, variations: List<Medication>) {
        val medications = variations.map {
            (it.strengthAndFormString?.let { strength -> StringResource.forString(strength) }
                ?: Strings.Medication.Edit.otherStrength) to it
        }.toMutableList()
        // When at least one variation exists, an extra "other strength" entry is added at the end:
        // the base medication itself when it has no group, or the fetched group medication. If
        // that fetch fails, the entry is left out and the error is only logged.
        if (medications.any()) {
            val groupRxcui = medication.groupRxcui
            if (groupRxcui == null) {
                medications.add(Strings.Medication.Edit.otherStrength to medication)
            }
            else {
                when (val result = this.apiClient.medication(groupRxcui)) {
                    is ApiResult.Success -> medications.add(Strings.Medication.Edit.otherStrength to result.data)
                    is ApiResult.AnyError -> {
                        defaultLogger?.log(
                            this@MedicationEditScreenController,
                            LogLevel.Error,
                            "Could not load group",
                            result.error
                        )
                    }
                }
            }
        }
        this.variations = medications.map { it.second }

        // Stops here if the coroutine was cancelled during the API calls, before the UI is
        // touched.
        coroutineContext.ensureActive()
        uiState.modifyTopContentState<MedicationEditScreenState> { copy(strengthValues = medications.map { it.first }) }

        // Existing records and grouped medications select the variation whose rxcui matches, where
        // no match gives -1 and setStrength ignores it. A new ungrouped medication selects the
        // first entry. The dose is not reset in either case.
        if (medications.isEmpty() || dataState.userMedication != null || medication.groupRxcui != null) {
            setStrength(medications.indexOfFirst { it.second.rxcui == medication.rxcui }, false)
        } else {
            setStrength(0, false)
        }
    }

    fun loadVariations() {
        val medication = this.dataState.medication ?: return
        // Uses the group id when there is one, so that all strengths of the group are listed.
        val id = medication.groupRxcui ?: medication.rxcui
        scope.launch { loadVariationsBlock(id, medication) }
    }

    private suspend fun loadVariationsBlock(
        id: String,
        medication: Medication,
    ) {
        // On failure the error is logged and passed to onError, and the strength list stays null.
        when (val result = this@MedicationEditScreenController.apiClient.medications(id)) {
            is ApiResult.Success -> variationsLoaded(medication, result.data)
            is ApiResult.AnyError -> {
                defaultLogger?.log(this@MedicationEditScreenController, LogLevel.Error, "Could not load data", result.error)
                onError(result.error)
            }
        }
    }

    /**
     * Chooses add or update from isNew. Either way the progress dialog is closed before refreshing
     * or reporting the error.
     */
    private suspend fun saveMedicationJob(isNew: Boolean, userMedication: UserMedication) {
        val result = if (isNew) apiClient.addUserMedication(userMedication) else
            apiClient.updateUserMedication(userMedication)
        result.onSuccess {
            closeDialog()
            refresh()
        }.onFailure {
            closeDialog()
            onError(it)
        }
    }

    private suspend fun updateStatusJob(old: UserMedication, userMedication: UserMedication) {
        val result = apiClient.updateUserMedication(old, userMedication)
        result.onSuccess {
            closeDialog()
            refresh()
        }.onFailure {
            closeDialog()
            onError(it)
        }
    }

    companion object {
        /**
         * Character limits for instructions and reason, used both to cut the input and to word the
         * error message.
         */
        const val INSTRUCTIONS_MAX_LENGTH = 300
        const val REASON_MAX_LENGTH = 300
    }
}

/**
 * Replaces the content state of the top navigation item when it is a [T] and notifies the listener.
 */
private inline fun <reified T : Parcelable> NavigableState.modifyTopContentState(transform: T.() -> T) {
    // Does nothing when the stack is empty or the top item holds a different state type.
    val index = stack.lastIndex.takeIf { it >= 0 } ?: return
    val item = stack[index]
    val contentState = item.contentState as? T ?: return
    val newContentState = contentState.transform()
    // Replaces the stack item, then notifies. The listener is called even when the transform
    // returned the state unchanged.
    stack[index] = item.copy(contentState = newContentState)
    onTopContentStateChange(newContentState)
}
