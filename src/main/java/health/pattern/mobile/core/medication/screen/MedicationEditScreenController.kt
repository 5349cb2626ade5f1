/*
 * Default methods for a medication edit screen, built on the shared state of
 * MedicationsController. The prepareSavedState methods fill dataState first, and
 * createInitialMedicationEditScreenState then derives the whole MedicationEditScreenState from it.
 * Each setter checks its picker index, writes the choice into dataState, and rebuilds only the
 * affected slice of the top content state from dataState. Strength choices arrive asynchronously:
 * loadVariations launches a request, and variationsLoaded fills variations and selects an entry
 * through setStrength. save and the status actions show a progress dialog and hand a built
 * UserMedication to a launched coroutine.
 */
package health.pattern.mobile.core.medication.screen

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.medication.controller.MedicationsController
import health.pattern.mobile.core.medication.controller.MedicationsDataState
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelFactory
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
import health.pattern.mobile.core.model.schedule.Freq
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.schedule.Schedule
import health.pattern.mobile.core.model.schedule.copy
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.DayOfWeek
import health.pattern.mobile.core.time.durationOfHours
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.localTimeOf
import health.pattern.mobile.core.time.shortDisplayName
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.LocalTime
import kotlin.coroutines.coroutineContext

interface MedicationEditScreenController : MedicationsController {

    companion object {
        /**
         * setReason and setInstructions cut input to this many characters, and show the warning
         * once the input reaches it, so a 300-character entry is warned about even though nothing
         * is cut.
         */
        const val REASON_MAX_LENGTH = 300
        const val INSTRUCTIONS_MAX_LENGTH = 300
    }

    /**
     * Strength options, in the same order as strengthValues in the screen state. This is filled by
     * variationsLoaded, and while it is null setStrength ignores every index.
     */
    var variations: List<Medication>?
    var doseScheduleTimeToSet: Int?
    var onShowTimePicker: ((LocalTime) -> Unit)?

    fun ignore() {
        // This only opens the confirmation dialog. The status changes only when confirmIgnore
        // runs.
        modifyDialog(MedicationsScreenDialog.ConfirmIgnore)
    }

    fun confirmIgnore() {
        // Goes through updateUserMedicationStatus, which requires an existing userMedication and
        // throws if there is none.
        updateUserMedicationStatus(UserMedicationStatus.ignored)
    }

    fun discontinue() {
        modifyDialog(MedicationsScreenDialog.ConfirmDiscontinue)
    }

    fun confirmDiscontinue() {
        // Discontinuing is stored as the completed status.
        updateUserMedicationStatus(UserMedicationStatus.completed)
    }

    fun reactivate() {
        // Unlike ignore and discontinue, reactivation has no confirmation step.
        updateUserMedicationStatus(UserMedicationStatus.active)
    }

    /**
     * An index outside variations, or variations still being null, makes this a no-op. With
     * resetDose, tablets and capsules default to one pill and other forms to 0, the "other" entry.
     * The dose index is looked up in [1,2,3,4,0], so a dose of 1 selects 0 and a dose of 0 selects
     * 4. The pill state is rebuilt because the new variation can have a different dose form.
     */
    fun setStrength(index: Int, resetDose: Boolean) {
        val medication = variations?.getOrNull(index) ?: return
        dataState.variation = medication
        if (resetDose) {
            dataState.dose = if (medication.hsDoseForm?.isOneOf(HsDoseForm.tablet, HsDoseForm.capsule) == true) 1 else 0
        }
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(
                strengthSelectedIndex = index,
                doseSelectedIndex = getDoseValues().indexOfFirst { it.first == dataState.dose },
                pillState = createPillStateFromSavedState()
            )
        }
    }

    fun setStrengthPickerExpanded(expanded: Boolean) {
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(strengthPickerExpanded = expanded)
        }
    }

    /**
     * The index points into [1,2,3,4,0]. Index 4 stores 0, which save turns into no quantity.
     */
    fun setDose(index: Int) {
        val (n, _) = getDoseValues().getOrNull(index) ?: return
        dataState.dose = n
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(doseSelectedIndex = index)
        }
    }

    fun setDosePickerExpanded(expanded: Boolean) {
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(dosePickerExpanded = expanded)
        }
    }

    /**
     * The index follows MedicationFrequency.entries, the same order as frequencyValues. The dose
     * rows and weekdays are replaced by the new frequency's template schedule, so times chosen
     * earlier are lost.
     */
    fun setFrequency(index: Int) {
        val frequency = MedicationFrequency.entries.getOrNull(index) ?: return
        dataState.frequency = frequency
        prepareSavedStateForSchedule(frequency.getRecurringSchedule())
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(
                weekdaySelectedIndices = createWeekdaySelectedIndicesFromSavedState(),
                doseSchedules = createDoseSchedulesFromSavedState(),
                frequencySelectedIndex = index
            )
        }
    }

    fun setFrequencyPickerExpanded(expanded: Boolean) {
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(frequencyPickerExpanded = expanded)
        }
    }

    /**
     * The warning uses the raw length before cutting. The screen keeps the cut text as typed,
     * while dataState gets it trimmed, or null when blank. For example, 305 characters become 300
     * with a warning, and "  " stays on screen but is stored as null.
     */
    fun setReason(reason: String) {
        val warning = reason.length >= REASON_MAX_LENGTH
        val truncated = reason.take(REASON_MAX_LENGTH)
        dataState.reason = truncated.takeUnless { it.isBlank() }?.trim()
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(
                reason = truncated,
                reasonError = if (warning) strings.edit.maxTextLength(REASON_MAX_LENGTH) else null
            )
        }
    }

    /**
     * Same rules as setReason: warn at the limit, show the cut text, and store a trimmed value or
     * null.
     */
    fun setInstructions(instructions: String) {
        val warning = instructions.length >= INSTRUCTIONS_MAX_LENGTH
        val truncated = instructions.take(INSTRUCTIONS_MAX_LENGTH)
        dataState.instructions = truncated.takeUnless { it.isBlank() }?.trim()
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(
                instructions = truncated,
                instructionsError = if (warning) strings.edit.maxTextLength(INSTRUCTIONS_MAX_LENGTH) else null
            )
        }
    }

    fun setPillShapePickerExpanded(expanded: Boolean) {
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(pillState = pillState?.copy(shapePickerExpanded = expanded))
        }
    }

    /**
     * Index 0 is the "-" entry with a null shape. Choosing it clears the choice, so the pill image
     * falls back to the medication's own shape.
     */
    fun setPillShape(index: Int) {
        val (pillShape, _) = getPillShapeValues().getOrNull(index) ?: return
        dataState.pillShape = pillShape
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(pillState = createPillStateFromSavedState())
        }
    }

    fun setPillColorPickerExpanded(expanded: Boolean) {
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(pillState = pillState?.copy(colorPickerExpanded = expanded))
        }
    }

    /**
     * As with shapes, index 0 clears the colour and lets the medication's own colour show.
     */
    fun setPillColor(index: Int) {
        val (pillColor, _) = getPillColorValues().getOrNull(index) ?: return
        dataState.pillColor = pillColor
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(pillState = createPillStateFromSavedState())
        }
    }

    /**
     * Only DayPart rows have a picker. A Time row or an out-of-range index returns the state
     * unchanged.
     */
    fun setSchedulePickerExpanded(doseIndex: Int, expanded: Boolean) {
        uiState.modifyTopContentState<MedicationEditScreenState> {
            val ds = doseSchedules.getOrNull(doseIndex)
            if (ds is MedicationEditScreenState.DoseScheduleState.DayPart) {
                copy(
                    doseSchedules = doseSchedules.toMutableList().apply {
                        set(doseIndex, ds.copy(pickerExpanded = expanded))
                    }
                )
            } else this
        }
    }

    /**
     * scheduleIndex covers the six day parts plus a final custom entry with a null part. Custom
     * turns the row into a Time at 08:00, so index 6 gives Time(08:00). Choosing custom again
     * resets a time already picked.
     */
    fun setSchedule(doseIndex: Int, scheduleIndex: Int) {
        if (doseIndex !in dataState.doseSchedules.indices) return
        val (part, _) = getScheduleValues().getOrNull(scheduleIndex) ?: return
        dataState.doseSchedules[doseIndex] = part?.let {
            MedicationsDataState.DoseSchedule.DayPart(it)
        } ?: MedicationsDataState.DoseSchedule.Time(localTimeOf(8, 0))
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(doseSchedules = createDoseSchedulesFromSavedState())
        }
    }

    /**
     * This does nothing when weekdays is null, which is the case for any schedule that is not
     * weekly. Unchecking the last remaining day returns before storing, so at least one day always
     * stays selected.
     */
    fun setWeekdayChecked(index: Int, checked: Boolean) {
        val weekdays = dataState.weekdays?.toMutableSet() ?: return
        val value = getByDayValues().getOrNull(index) ?: return
        if (checked) weekdays.add(value) else weekdays.remove(value)
        if (weekdays.isEmpty()) return
        dataState.weekdays = weekdays
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(weekdaySelectedIndices = createWeekdaySelectedIndicesFromSavedState())
        }
    }

    /**
     * Only Time rows open the picker. Day-part rows and invalid indices are ignored.
     */
    fun showTimePicker(scheduleIndex: Int) {
        val schedule = dataState.doseSchedules.getOrNull(scheduleIndex) as? MedicationsDataState.DoseSchedule.Time ?: return
        doseScheduleTimeToSet = scheduleIndex
        onShowTimePicker?.invoke(schedule.time)
    }

    /**
     * Needs a frequency and an index recorded by showTimePicker. For the hourly frequencies, every
     * other row is moved from the changed row by whole intervals. For example, with q6h and three
     * rows, setting row 1 to 09:00 gives row 0 03:00 and row 2 15:00. LocalTime addition wraps
     * past midnight, so with q8h, row 0 at 20:00 makes row 1 04:00.
     */
    fun setTime(time: LocalTime) {
        val frequency = dataState.frequency ?: return
        val changedIndex = doseScheduleTimeToSet ?: return
        if (changedIndex !in dataState.doseSchedules.indices) return
        dataState.doseSchedules[changedIndex] = MedicationsDataState.DoseSchedule.Time(time)
        val timeIncrement = getHourlyFrequencies()[frequency]
        if (timeIncrement != null) {
            for (scheduleIndex in dataState.doseSchedules.indices) {
                if (scheduleIndex == changedIndex) continue  // Already updated
                val offset = (scheduleIndex - changedIndex) * timeIncrement.seconds
                dataState.doseSchedules[scheduleIndex] = MedicationsDataState.DoseSchedule.Time(time.plus(durationOfSeconds(offset)))
            }
        }
        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(doseSchedules = createDoseSchedulesFromSavedState())
        }
    }

    /**
     * Throws when neither variation nor medication is set; a picked variation wins over the base
     * medication. A new record is saved as active with the pattern source, while an existing one
     * keeps its own status and source. A dose of 0 or null saves no quantity.
     */
    fun save() {
        val medication = requireNotNull(dataState.variation ?: dataState.medication)
        val medicationHref = modelFactory.link(medication.href, null)
        val existingUserMedication = dataState.userMedication
        val source = existingUserMedication?.source ?: ServerEnum.wrap(UserMedicationSource.pattern)
        val status = existingUserMedication?.status ?: ServerEnum.wrap(UserMedicationStatus.active)
        val frequency = dataState.frequency ?: MedicationFrequency.other
        val quantity = dataState.dose
            ?.takeIf { it > 0 }
            ?.let { modelFactory.quantity(it.toDouble()) }
        // Each dose row becomes a daily repeating event, keyed by its day part or by its clock
        // time.
        val recurringFrequencies = dataState.doseSchedules
            .map {
                when (it) {
                    is MedicationsDataState.DoseSchedule.DayPart -> modelFactory.dailyRepeatingEvent(it.dayPart)
                    is MedicationsDataState.DoseSchedule.Time -> modelFactory.dailyRepeatingEvent(it.time)
                }
            }
        // When the frequency has no template schedule, schedule is null and the dose rows and
        // weekdays are not saved. byday stays null unless weekdays were kept for a weekly
        // schedule.
        val schedule = frequency.getRecurringSchedule()
            ?.copy(
                byday = dataState.weekdays?.toList(),
                events = recurringFrequencies
            )
        val userMedication = modelFactory.userMedication(
            uuid = existingUserMedication?.uuid.orEmpty(),
            href = existingUserMedication?.href.orEmpty(),
            medicationLink = medicationHref,
            medication = null,
            status = status,
            source = source,
            sourceName = existingUserMedication?.sourceName,
            frequency = ServerEnum.wrap(frequency),
            schedule = schedule,
            reason = dataState.reason,
            instructions = dataState.instructions,
            quantity = quantity,
            pillColor = ServerEnum.wrapOrNull(dataState.pillColor),
            pillShape = ServerEnum.wrapOrNull(dataState.pillShape),
        )
        // True when the record has no href. New records are built with an empty href, so this
        // marks them.
        val newLink = userMedication.href.isBlank()

        // The progress dialog is shown before the save coroutine starts.
        modifyDialog(MedicationsScreenDialog.SaveProgress)
        scope.launch { saveUserMedication(this, newLink, userMedication) }
    }

    /**
     * Loads an existing record into dataState. A fractional quantity is truncated, so 1.5 becomes
     * a dose of 1, and an unrecognised frequency becomes other. variation is cleared so the base
     * medication is used until variationsLoaded picks a strength.
     */
    fun prepareSavedStateForUserMedication(userMedication: UserMedication) {
        dataState.userMedication = userMedication
        dataState.medication = userMedication.medication
        dataState.variation = null
        dataState.dose = userMedication.quantity?.value?.toInt() ?: 0
        dataState.frequency = userMedication.frequency.knownOr(MedicationFrequency.other)
        dataState.instructions = userMedication.instructions
        dataState.reason = userMedication.reason
        dataState.pillShape = userMedication.pillShape?.knownOrNull
        dataState.pillColor = userMedication.pillColor?.knownOrNull
        prepareSavedStateForSchedule(userMedication.schedule)
    }

    /**
     * Defaults for adding a medication: no dose, frequency qd, no notes or pill choices, and dose
     * rows taken from the qd template schedule.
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
        prepareSavedStateForSchedule(dataState.frequency?.getRecurringSchedule())
    }

    fun loadVariations() {
        val medication = dataState.medication ?: return
        // Variations are looked up by group when there is one. Failed requests are logged and
        // leave no strengths to choose from.
        val rxcui = medication.groupRxcui ?: medication.rxcui ?: return
        scope.launch { loadVariations(this, rxcui, medication) }
    }

    /**
     * Requires dataState.medication, so a prepareSavedState method must run first. Non-pill forms
     * get an empty dose list and a dose index of -1. strengthValues starts null and is filled by
     * variationsLoaded.
     */
    fun createInitialMedicationEditScreenState(): Pair<StringResource, MedicationEditScreenState> {
        val medication = requireNotNull(dataState.medication)
        val doseValues = if (medicationIsPill()) getDoseValues() else listOf()
        val doseIndex = doseValues.indexOfFirst { it.first == (dataState.dose ?: 0) }
        val frequency = dataState.frequency ?: MedicationFrequency.other
        val frequencyValues = MedicationFrequency.entries.map { strings.edit.medicationFrequency(it) }
        val frequencyIndex = MedicationFrequency.entries.indexOf(frequency)
        val weekdayValues = getWeekdayValues()
        val weekdaySelectedIndices = createWeekdaySelectedIndicesFromSavedState()
        val scheduleValues = getScheduleValues().map { it.second }
        val doseSchedules = createDoseSchedulesFromSavedState()
        val instructions = dataState.instructions.orEmpty()
        val reason = dataState.reason.orEmpty()
        val pillState = createPillStateFromSavedState()
        val isNew = dataState.userMedication == null
        // An existing record is active only when its status matches active, so completed or
        // ignored records are read-only.
        val isActive = isNew || dataState.userMedication?.status?.matches(UserMedicationStatus.active) == true
        val title = if (isNew) strings.edit.titleNew else if (isActive) strings.edit.title else strings.edit.titleView
        val isPatternOwned = isNew || dataState.userMedication?.source?.matches(UserMedicationSource.pattern) == true
        // Inactive records allow no edits. New or pattern-sourced records allow every field.
        // Records from other sources allow schedule edits only.
        val editState = when {
            !isActive -> MedicationEditScreenState.EditState.None
            isPatternOwned -> MedicationEditScreenState.EditState.All
            else -> MedicationEditScreenState.EditState.ScheduleOnly
        }
        // Which actions appear: a new record gets none of the three. An active record from another
        // source can be ignored or discontinued. An active pattern-sourced record can only be
        // discontinued. An inactive record can only be reactivated.
        val canIgnore = !isPatternOwned && isActive
        val canDiscontinue = !isNew && isActive
        val canReactivate = !isNew && !isActive
        val medicationName = medication.displayName?.let { strings.nonLocalized(it) } ?: strings.unspecified

        return title to MedicationEditScreenState(
            name = medicationName,
            strengthPickerExpanded = false,
            dosePickerExpanded = false,
            reason = reason,
            reasonError = null,
            instructions = instructions,
            instructionsError = null,
            pillState = pillState,
            editState = editState,
            canSave = isActive,
            canIgnore = canIgnore,
            canDiscontinue = canDiscontinue,
            canReactivate = canReactivate,
            doseValues = doseValues.map { it.second },
            doseSelectedIndex = doseIndex,
            frequencyPickerExpanded = false,
            frequencyValues = frequencyValues,
            frequencySelectedIndex = frequencyIndex,
            weekdayValues = weekdayValues,
            weekdaySelectedIndices = weekdaySelectedIndices,
            scheduleValues = scheduleValues,
            doseSchedules = doseSchedules,
            strengthValues = null,
            strengthSelectedIndex = 0,
        )
    }

    /**
     * Requires an existing record. The copy gets the new status, and both the old and the new
     * records are passed to updateUserMedication behind a progress dialog.
     */
    private fun updateUserMedicationStatus(status: UserMedicationStatus) {
        val existingUserMedication = requireNotNull(dataState.userMedication)
        val userMedication = existingUserMedication.copy(null, ServerEnum.wrap(status))
        modifyDialog(MedicationsScreenDialog.SaveProgress)
        scope.launch { updateUserMedication(this, existingUserMedication, userMedication) }
    }

    /**
     * Gives [1,2,3,4,0]. The 0 entry is last and stands for the "other" pill count.
     */
    private fun getDoseValues(): List<Pair<Int, StringResource>> {
        val defined = (1..4).map { n -> n to strings.edit.pillCount(n) }
        val other = 0 to strings.edit.otherPillCount
        return defined + other
    }

    private fun getScheduleValues(): List<Pair<RoutineDayPart?, StringResource>> {
        val defined = listOf(
            RoutineDayPart.morning,
            RoutineDayPart.atLunch,
            RoutineDayPart.afternoon,
            RoutineDayPart.evening,
            RoutineDayPart.atDinner,
            RoutineDayPart.atBed,
        ).map { part -> part to strings.edit.dayPart(part) }
        // The null custom entry must stay last: createDoseSchedulesFromSavedState takes size - 1
        // as its index.
        val other = null to strings.edit.custom
        return defined + other
    }

    /**
     * Monday-first labels in the same order as getByDayValues, so checkbox indices match the
     * stored codes.
     */
    private fun getWeekdayValues(): List<StringResource> {
        return listOf(
            DayOfWeek.Monday,
            DayOfWeek.Tuesday,
            DayOfWeek.Wednesday,
            DayOfWeek.Thursday,
            DayOfWeek.Friday,
            DayOfWeek.Saturday,
            DayOfWeek.Sunday
        ).map { day -> strings.nonLocalized(day.shortDisplayName) }
    }

    /**
     * Codes stored in the schedule's byday list. Their order defines the weekday indices.
     */
    private fun getByDayValues(): List<String> {
        return listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")
    }

    /**
     * The "-" entry comes first, so a null saved colour matches index 0.
     */
    private fun getPillColorValues(): List<Pair<PillColor?, StringResource>> {
        val defined = PillColor.entries.map { color -> color to strings.edit.pillColor(color) }
        val other = null to strings.nonLocalized("-")
        return listOf(other) + defined
    }

    /**
     * Same layout as the colours: index 0 is "-" for no shape.
     */
    private fun getPillShapeValues(): List<Pair<PillShape?, StringResource>> {
        val defined = PillShape.entries.map { color -> color to strings.edit.pillShape(color) }
        val other = null to strings.nonLocalized("-")
        return listOf(other) + defined
    }

    /**
     * Only these frequencies show plain time rows and get their doses spaced by setTime.
     */
    private fun getHourlyFrequencies(): Map<MedicationFrequency, Duration> = mapOf(
        MedicationFrequency.q4h to durationOfHours(4L),
        MedicationFrequency.q6h to durationOfHours(6L),
        MedicationFrequency.q8h to durationOfHours(8L),
        MedicationFrequency.q12h to durationOfHours(12L),
    )

    /**
     * The same tablet-or-capsule rule setStrength uses for its default dose, applied to the
     * variation first and then to the base medication.
     */
    private fun medicationIsPill(): Boolean {
        val medication = dataState.variation ?: dataState.medication ?: return false
        return medication.hsDoseForm?.isOneOf(HsDoseForm.tablet, HsDoseForm.capsule) == true
    }

    /**
     * Rebuilds the dose rows from scratch. A known day part wins over a start time, and events
     * with neither are dropped.
     */
    private fun prepareSavedStateForSchedule(schedule: Schedule?) {
        dataState.doseSchedules.clear()
        dataState.weekdays = null
        schedule?.let {
            dataState.doseSchedules.addAll(
                (it.events ?: listOf()).mapNotNull { event ->
                    val dayPart = event.dayPart?.knownOrNull
                    val time = event.startTime
                    when {
                        dayPart != null -> MedicationsDataState.DoseSchedule.DayPart(dayPart)
                        time != null -> MedicationsDataState.DoseSchedule.Time(time)
                        else -> null
                    }
                }
            )
            // Weekdays are kept only for weekly schedules. Any other schedule leaves them null,
            // which turns the weekday toggles off.
            if (it.freq?.matches(Freq.WEEKLY) == true) {
                dataState.weekdays = it.byday?.toSet()
            }
        }
    }

    /**
     * Returns null when weekdays is null. Stored codes that are not among the seven known codes
     * are ignored.
     */
    private fun createWeekdaySelectedIndicesFromSavedState(): Set<Int>? {
        return dataState.weekdays
            ?.let { weekdays ->
                getByDayValues().mapIndexedNotNull { index: Int, s: String ->
                    index.takeIf { weekdays.contains(s) }
                }.toSet()
            }
    }

    /**
     * Returns an empty list while no frequency is set. Row labels are numbered from 1.
     */
    private fun createDoseSchedulesFromSavedState(): List<MedicationEditScreenState.DoseScheduleState> {
        val frequency = dataState.frequency ?: return listOf()
        val scheduleValues = getScheduleValues()
        val customScheduleIndex = scheduleValues.size - 1
        return dataState.doseSchedules.mapIndexed { doseIndex, doseSchedule ->
            val label = strings.edit.doseTitle(doseIndex + 1)
            when (doseSchedule) {
                is MedicationsDataState.DoseSchedule.DayPart -> MedicationEditScreenState.DoseScheduleState.DayPart(
                    label,
                    false,
                    scheduleValues.indexOfFirst { it.first == doseSchedule.dayPart }.coerceAtLeast(0),
                    null,
                    null,
                )
                is MedicationsDataState.DoseSchedule.Time -> {
                    // For hourly frequencies, a time is shown as its own time row. For other
                    // frequencies, it is shown as a day-part row with custom selected and the time
                    // beside it.
                    if (getHourlyFrequencies().contains(frequency)) {
                        MedicationEditScreenState.DoseScheduleState.Time(
                            strings.edit.time,
                            formatters.time.format(doseSchedule.time),
                            doseSchedule.time
                        )
                    } else {
                        MedicationEditScreenState.DoseScheduleState.DayPart(
                            label,
                            false,
                            customScheduleIndex,
                            formatters.time.format(doseSchedule.time),
                            doseSchedule.time
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no medication or when it is not a pill, so the pill controls are
     * hidden.
     */
    private fun createPillStateFromSavedState(): MedicationEditScreenState.PillState? {
        val medication = dataState.variation ?: dataState.medication ?: return null
        val colorValues = getPillColorValues()
        val shapeValues = getPillShapeValues()
        if (!medicationIsPill()) return null

        // Saved choices take precedence over the medication's own pill appearance
        val pillColor = ServerEnum.wrapOrNull(dataState.pillColor) ?: medication.pillColor
        val pillShape = ServerEnum.wrapOrNull(dataState.pillShape) ?: medication.pillShape
        val (image, color) = theme.pillImage(medication.hsDoseForm, pillColor, pillShape)
        return MedicationEditScreenState.PillState(
            image = image,
            color = color,
            colorPickerExpanded = false,
            colorValues = colorValues.map { it.second },
            colorSelectedIndex = colorValues.indexOfFirst { it.first == dataState.pillColor },
            shapePickerExpanded = false,
            shapeValues = shapeValues.map { it.second },
            shapeSelectedIndex = shapeValues.indexOfFirst { it.first == dataState.pillShape },
        )
    }

    /**
     * Each variation is labelled by its strength and form, or by the other-strength text when that
     * is missing.
     */
    suspend fun variationsLoaded(medication: Medication, variations: List<Medication>) {
        val variationState = variations.map {
            (it.strengthAndFormString?.let { value -> strings.nonLocalized(value) }
                ?: strings.edit.otherStrength) to it
        }.toMutableList()
        // A non-empty list gets a final other-strength entry. Without a group, that entry is the
        // medication itself; with a group, it is the medication fetched by the group id. When the
        // fetch fails, the error is logged and no entry is added.
        if (variationState.isNotEmpty()) {
            val groupRxcui = medication.groupRxcui
            if (groupRxcui == null) {
                variationState.add(strings.edit.otherStrength to medication)
            } else {
                when (val result = apiClient.medication(groupRxcui)) {
                    is ApiResult.Success -> {
                        variationState.add(strings.edit.otherStrength to result.data)
                    }
                    is ApiResult.AnyError -> {
                        val e = result.error
                        defaultLogger?.log(this, LogLevel.Error, "Could not load group", e)
                    }
                    else -> Unit
                }
            }
        }
        this.variations = variationState.map { it.second }
        // Throws if the coroutine was cancelled during the request, so the screen is not updated.
        coroutineContext.ensureActive()

        uiState.modifyTopContentState<MedicationEditScreenState> {
            copy(strengthValues = variationState.map { it.first })
        }

        // An empty list gives index -1, which setStrength ignores. Existing records and grouped
        // medications select the entry whose rxcui matches, or nothing if none matches. A new,
        // ungrouped medication selects the first entry. The dose is never reset here.
        if (variationState.isEmpty() || dataState.userMedication != null || medication.groupRxcui != null) {
            val index = variationState.indexOfFirst { (_, m) -> m.rxcui == medication.rxcui }
            setStrength(index, resetDose = false)
        } else {
            setStrength(0, resetDose = false)
        }
    }
}
