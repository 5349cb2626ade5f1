/*
 * Exercises the bulk-completion flow of the exercise view model through a subclass that fills its
 * abstract inputs with fixed values and text stubs. Each test starts bulk completion for some
 * exercise types, then inspects three outputs: the flag set by the finish callback, the results in
 * the data state, and the screen on top of the navigable stack. Because strings come from text
 * stubs, expected error texts are written as the member paths that produced them, arguments
 * included.
 */
package health.pattern.mobile.core.exercise

import health.pattern.mobile.core.exercise.controller.ExerciseDataState
import health.pattern.mobile.core.exercise.controller.ExerciseViewModel
import health.pattern.mobile.core.exercise.resource.ExerciseFormatters
import health.pattern.mobile.core.exercise.resource.ExerciseStrings
import health.pattern.mobile.core.exercise.screen.ExerciseAdditionalDataScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseAdditionalDataScreenState.Data
import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.exercise.screen.ExerciseScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseSkipReasonScreenState
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.exercise.ExerciseInstance
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.textStub
import health.pattern.mobile.core.ui.NavigableState
import health.pattern.mobile.core.valuesStub
import java.text.NumberFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.Duration

class ExerciseViewModelTest {

    /**
     * Only the exercises and whether extra measurements are required vary per test; individual
     * completion and start and end timestamps are always off.
     */
    private class TestExerciseViewModel(
        override val exercises: List<ExerciseInstance>,
        override val requireAdditionalMeasurements: Boolean = false,
    ) : ExerciseViewModel() {
        override val formatters = object : ExerciseFormatters {
            override val number = object : ExerciseFormatters.Number {
                // A real format, not a stub, in US locale with grouping off, so numbers such as
                // 18000 are plain digits whatever the machine's locale.
                override val nonGroupedInteger: NumberFormat =
                    NumberFormat.getIntegerInstance(Locale.US).apply { isGroupingUsed = false }
            }
            // Text stubs throw on any member that returns neither a StringResource nor an
            // interface, so these serve only members of that kind.
            override val duration: ExerciseFormatters.Duration = textStub("formatters.duration")
            override val date: ExerciseFormatters.Date = textStub("formatters.date")
        }
        /**
         * Each string member returns a StringResource holding its own path, which the assertions
         * compare against.
         */
        override val strings: ExerciseStrings = textStub("strings")
        override val prompt = "Exercises"
        override val requireIndividualCompletion = false
        override val requireStartAndEndTimestamps = false
        override val dataState = ExerciseDataState()
        /**
         * The stack starts empty; the view model pushes screens onto it and the tests read its
         * top.
         */
        override val uiState = NavigableState<ExerciseScreenState>(mutableListOf())

        var finished = false

        /**
         * finish only records that it was called, so the tests can check whether the flow ended.
         */
        init {
            finish = { finished = true }
        }
    }

    /**
     * Only the listed members can be answered and the name equals the uuid; reading any other
     * member throws, so a test fails if the view model reads more than these.
     */
    private fun exercise(uuid: String, type: ExerciseType, duration: Long? = null): ExerciseInstance = valuesStub(
        "userExerciseUuid" to uuid,
        "type" to ServerEnum.wrap(type),
        "name" to uuid,
        "sets" to null,
        "repetitions" to null,
        "duration" to duration,
        "intensity" to null,
    )

    private val strength = exercise("strength", ExerciseType.strength)
    private val stretch = exercise("stretch", ExerciseType.stretch)
    private val cardio = exercise("cardio", ExerciseType.cardio, duration = 1800)

    @Test
    fun `completing every type that has nothing to record finishes the task`() {
        val viewModel = TestExerciseViewModel(listOf(strength, stretch))

        viewModel.startBulkCompletion(listOf(ExerciseType.strength, ExerciseType.stretch))

        // With every exercise covered and no extra data required, the flow ends at once without
        // pushing any screen.
        assertTrue(viewModel.finished)
        assertTrue(viewModel.uiState.stack.isEmpty())
        assertEquals(
            setOf("strength", "stretch"),
            viewModel.dataState.results.filterValues { it is ExerciseDataState.Result.Completed }.keys,
        )
    }

    @Test
    fun `completing some types asks why the others were skipped`() {
        val viewModel = TestExerciseViewModel(listOf(strength, stretch))

        viewModel.startBulkCompletion(listOf(ExerciseType.strength))

        assertFalse(viewModel.finished)
        assertTrue(viewModel.dataState.results["strength"] is ExerciseDataState.Result.Completed)
        // The skipped type gets no result yet; a skip-reason screen is pushed for it instead.
        assertFalse("stretch" in viewModel.dataState.results)
        val skipReason = viewModel.uiState.top.contentState as ExerciseSkipReasonScreenState
        // The bulk context carries only the type left over, stretch.
        assertEquals(ExerciseScreenContext.Bulk(listOf(ExerciseType.stretch), null), skipReason.context)
    }

    @Test
    fun `recorded data is checked before the type counts as completed`() {
        val viewModel = TestExerciseViewModel(listOf(cardio), requireAdditionalMeasurements = true)

        viewModel.startBulkCompletion(listOf(ExerciseType.cardio))
        val dataScreen = viewModel.uiState.top.contentState as ExerciseAdditionalDataScreenState
        // With extra measurements required, a cardio exercise asks only for its duration.
        assertEquals(setOf(Data.Duration), dataScreen.data.keys)

        // A required value that is missing keeps the screen and records nothing.
        viewModel.advanceFromAdditionalData()
        assertEquals(StringResource.forString("strings.additionalData.durationRequired"), errorOf(viewModel, Data.Duration))
        assertFalse(viewModel.finished)

        // More than five hours is refused; exactly five hours is accepted.
        viewModel.setAdditionalData(Data.Duration, "18001")
        viewModel.advanceFromAdditionalData()
        // Five hours is 18000 seconds, so 18001 is one second over; the limit reaches the stub as
        // a Duration, whose ISO text PT5H shows in the expected path.
        assertEquals(
            StringResource.forString("strings.additionalData.maximumDurationExceeded(PT5H)"),
            errorOf(viewModel, Data.Duration),
        )
        viewModel.setAdditionalData(Data.Duration, "18000")
        // Only this advance with a valid value records the result and ends the flow.
        viewModel.advanceFromAdditionalData()

        assertTrue(viewModel.finished)
        assertEquals(
            Duration.ofHours(5),
            (viewModel.dataState.results["cardio"] as ExerciseDataState.Result.Completed).duration,
        )
    }

    /**
     * Reads one field's error on the current top screen; the cast fails if another screen is on
     * top, and null means the field has no entry or no error.
     */
    private fun errorOf(viewModel: TestExerciseViewModel, data: Data): StringResource? =
        (viewModel.uiState.top.contentState as ExerciseAdditionalDataScreenState).data[data]?.error
}
