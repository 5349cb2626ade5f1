/*
 * Tests MedicationsViewModel through a subclass that stubs its API client, strings, theme and time
 * formatting and records dialogs. Each test sets fields on dataState or on the view model
 * directly, calls one setter, then reads back dataState or the screen state on top of uiState. The
 * global modelFactory is replaced before each test, because setting a frequency builds schedules
 * through it. The tests cover respacing doses for hourly frequencies, single-dose edits for daily
 * ones, the weekday rules of weekly schedules, dose resets by dose form, and the grouping of the
 * medication list into sections.
 */
package health.pattern.mobile.core.medication

import health.pattern.mobile.core.formatter.time.TimeFormatter
import health.pattern.mobile.core.medication.api.MedicationApiClient
import health.pattern.mobile.core.medication.controller.MedicationsDataState
import health.pattern.mobile.core.medication.controller.MedicationsDataState.DoseSchedule
import health.pattern.mobile.core.medication.controller.MedicationsViewModel
import health.pattern.mobile.core.medication.resource.MedicationFormatters
import health.pattern.mobile.core.medication.resource.MedicationStrings
import health.pattern.mobile.core.medication.resource.MedicationTheme
import health.pattern.mobile.core.medication.screen.MedicationListScreenState
import health.pattern.mobile.core.medication.screen.MedicationListScreenState.Content.HealthKitState
import health.pattern.mobile.core.medication.screen.MedicationsScreenDialog
import health.pattern.mobile.core.medication.screen.MedicationsScreenState
import health.pattern.mobile.core.model.ModelFactory
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.medication.HsDoseForm
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.UserMedication
import health.pattern.mobile.core.model.medication.UserMedicationSource
import health.pattern.mobile.core.model.medication.UserMedicationStatus
import health.pattern.mobile.core.model.modelFactory
import health.pattern.mobile.core.model.schedule.DailyRepeatingEvent
import health.pattern.mobile.core.model.schedule.Freq
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.schedule.Schedule
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.textStub
import health.pattern.mobile.core.ui.NavigableState
import health.pattern.mobile.core.ui.NavigationItemState
import health.pattern.mobile.core.valuesStub
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.threeten.bp.LocalTime

class MedicationsViewModelTest {

    /**
     * Fills in the abstract dependencies. strings is a textStub rooted at "strings", so a resolved
     * string reads as its path, such as "strings.list.patternSection". The theme returns the same
     * image and colour for any pill, and the time formatter uses LocalTime.toString, which gives
     * "09:00"-style text.
     */
    private class TestMedicationsViewModel : MedicationsViewModel() {
        override val dataState = MedicationsDataState()
        override val uiState = NavigableState<MedicationsScreenState>(mutableListOf())
        override val apiClient: MedicationApiClient = valuesStub()
        override val strings: MedicationStrings = textStub("strings")
        override val theme = object : MedicationTheme {
            override fun pillImage(
                doseForm: ServerEnum<HsDoseForm>?,
                pillColor: ServerEnum<health.pattern.mobile.core.model.medication.PillColor>?,
                pillShape: ServerEnum<health.pattern.mobile.core.model.medication.PillShape>?,
            ): Pair<ImageResource, ColorResource> = ImageResource.forDrawableId(0) to ColorResource.forColor(0)
        }
        override val formatters = object : MedicationFormatters {
            override val time = object : TimeFormatter {
                override fun format(localTime: LocalTime) = StringResource.forString(localTime.toString())
            }
        }
        override val groupMemberHref = "groupMembers/1"
        var dialog: MedicationsScreenDialog? = null

        /**
         * Records the last dialog the view model asks to show instead of displaying it.
         */
        override fun modifyDialog(dialog: MedicationsScreenDialog?) {
            this.dialog = dialog
        }

        /**
         * HealthKit is always reported as unavailable, so no test depends on a platform health
         * store.
         */
        override suspend fun determineHealthKitState() = HealthKitState.Unavailable
    }

    /**
     * JUnit creates a new test class instance for each test method, so every test starts from an
     * empty data state and navigation stack.
     */
    private val viewModel = TestMedicationsViewModel()

    /**
     * The replacement delegates everything else to a values stub. A daily event keeps its day part
     * with no start time, and a schedule keeps only freq, events and byday, which is all these
     * tests read back.
     */
    @Before
    fun setUpModelFactory() {
        // The frequency templates build their schedules through the model factory.
        modelFactory = object : ModelFactory by valuesStub<ModelFactory>() {
            override fun dailyRepeatingEvent(dayPart: RoutineDayPart): DailyRepeatingEvent =
                valuesStub("dayPart" to ServerEnum.wrap(dayPart), "startTime" to null)

            override fun schedule(
                description: String,
                freq: ServerEnum<Freq>?,
                events: List<DailyRepeatingEvent>?,
                byday: List<String>?,
                interval: Int?,
            ): Schedule = valuesStub("freq" to freq, "events" to events, "byday" to byday)
        }
    }

    /**
     * Assumes every dose schedule is a Time, so it fails on day-part schedules; whole-minute times
     * format as "HH:mm".
     */
    private fun times() = viewModel.dataState.doseSchedules.map { (it as DoseSchedule.Time).time.toString() }

    @Test
    fun `a time set on an hourly frequency spaces the other doses evenly around it`() {
        // q6h with four doses starts every dose at 08:00, so the spacing checked below can only
        // come from setTime.
        viewModel.dataState.frequency = MedicationFrequency.q6h
        repeat(4) { viewModel.dataState.doseSchedules += DoseSchedule.Time(LocalTime.of(8, 0)) }
        // Selects which dose setTime edits; index 1 is the second dose.
        viewModel.doseScheduleTimeToSet = 1

        // With dose 1 at 09:00 and six hours between doses, dose 0 becomes 09:00 − 6h = 03:00,
        // dose 2 becomes 15:00 and dose 3 becomes 21:00.
        viewModel.setTime(LocalTime.of(9, 0))

        // Earlier doses move back and later ones forward; 21:00 plus six hours wraps to 03:00.
        assertEquals(listOf("03:00", "09:00", "15:00", "21:00"), times())
    }

    @Test
    fun `a time set on a daily frequency changes only that dose`() {
        // bid is a daily frequency, so no spacing applies and the other dose keeps 08:00.
        viewModel.dataState.frequency = MedicationFrequency.bid
        repeat(2) { viewModel.dataState.doseSchedules += DoseSchedule.Time(LocalTime.of(8, 0)) }
        viewModel.doseScheduleTimeToSet = 0

        viewModel.setTime(LocalTime.of(7, 30))

        assertEquals(listOf("07:30", "08:00"), times())
    }

    @Test
    fun `a weekly schedule starts on Monday and keeps at least one weekday`() {
        // setFrequency takes an index into MedicationFrequency.entries, not the enum value itself.
        viewModel.setFrequency(MedicationFrequency.entries.indexOf(MedicationFrequency.weekly))
        assertEquals(setOf("MO"), viewModel.dataState.weekdays)
        // Choosing weekly replaces the dose schedules with one morning day-part dose.
        assertEquals(RoutineDayPart.morning, (viewModel.dataState.doseSchedules.single() as DoseSchedule.DayPart).dayPart)

        // Unchecking the only weekday is ignored; Wednesday is index 2.
        viewModel.setWeekdayChecked(0, false)
        assertEquals(setOf("MO"), viewModel.dataState.weekdays)
        // Wednesday must be checked before Monday is unchecked; in the other order, the rule that
        // keeps at least one weekday would ignore the uncheck.
        viewModel.setWeekdayChecked(2, true)
        viewModel.setWeekdayChecked(0, false)
        assertEquals(setOf("WE"), viewModel.dataState.weekdays)
    }

    @Test
    fun `a new strength resets the dose to one pill only for tablets and capsules`() {
        // setStrength indexes into variations: index 0 is a capsule and index 1 is an injection.
        viewModel.variations = listOf(medication(HsDoseForm.capsule), medication(HsDoseForm.injection))

        viewModel.setStrength(0, resetDose = true)
        assertEquals(1, viewModel.dataState.dose)

        viewModel.setStrength(1, resetDose = true)
        // The dose was 1 after the capsule, so a reset for an injection sets it back to 0 rather
        // than to one pill.
        assertEquals(0, viewModel.dataState.dose)
    }

    @Test
    fun `own medications come first and other sources are grouped by name with unnamed ones last`() {
        // Medication 2 comes from the app's own source. Medications 1, 3 and 4 are active and come
        // from FHIR, named Clinic B, unnamed and Clinic A. Medication 5 is from Clinic B but
        // completed, so it belongs only on the inactive tab.
        viewModel.userMedications = listOf(
            userMedication("1", UserMedicationSource.fhir, "Clinic B"),
            userMedication("2", UserMedicationSource.pattern, null),
            userMedication("3", UserMedicationSource.fhir, null),
            userMedication("4", UserMedicationSource.fhir, "Clinic A"),
            userMedication("5", UserMedicationSource.fhir, "Clinic B", UserMedicationStatus.completed),
        )
        // setSelectedMedicationListTab rewrites the content state on top of the stack, so a
        // Content screen has to be pushed first.
        viewModel.uiState.push(
            NavigationItemState(contentState = MedicationListScreenState.Content(listOf(), 1, listOf(), HealthKitState.Unavailable))
        )

        viewModel.setSelectedMedicationListTab(0)

        val sections = (viewModel.uiState.top.contentState as MedicationListScreenState.Content).sections
        // Expected order: the own section, then named sources alphabetically (Clinic A before
        // Clinic B), then unnamed sources under the "other" section.
        assertEquals(
            listOf(
                text("strings.list.patternSection") to listOf("2"),
                text("strings.nonLocalized(Clinic A)") to listOf("4"),
                text("strings.nonLocalized(Clinic B)") to listOf("1"),
                text("strings.list.otherSection") to listOf("3"),
            ),
            sections.map { section -> section.title to section.medications.map { it.id } },
        )

        // The second tab holds every medication that is not active.
        viewModel.setSelectedMedicationListTab(1)
        val inactive = (viewModel.uiState.top.contentState as MedicationListScreenState.Content).sections
        assertEquals(
            listOf(text("strings.nonLocalized(Clinic B)") to listOf("5")),
            inactive.map { section -> section.title to section.medications.map { it.id } },
        )
    }

    /**
     * Wraps a literal so it can be compared with section titles that the strings stub resolves to
     * their path text.
     */
    private fun text(string: String) = StringResource.forString(string)

    /**
     * A medication stub carrying only the fields these tests need: dose form, display name and
     * rxcui.
     */
    private fun medication(doseForm: HsDoseForm): Medication =
        valuesStub("hsDoseForm" to ServerEnum.wrap(doseForm), "displayName" to "Medication", "rxcui" to "1")

    /**
     * Builds an active once-daily user medication by default; the fields the tests never read are
     * null.
     */
    private fun userMedication(
        uuid: String,
        source: UserMedicationSource,
        sourceName: String?,
        status: UserMedicationStatus = UserMedicationStatus.active,
    ): UserMedication = valuesStub(
        "uuid" to uuid,
        "status" to ServerEnum.wrap(status),
        "source" to ServerEnum.wrap(source),
        "sourceName" to sourceName,
        "medication" to null,
        "schedule" to null,
        "frequency" to ServerEnum.wrap(MedicationFrequency.qd),
        "instructions" to null,
        "pillColor" to null,
        "pillShape" to null,
    )
}
