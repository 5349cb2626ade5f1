/*
 * Describes each kind of metric history screen as a serializable variant that gives an optional
 * screen title and the list of item producers that fill the screen. A caller gets a variant from
 * forTask or builds one directly, then calls getTitle with the resources and an optional plan, and
 * createProducers with the same resources. Most variants return one details producer built from
 * their own properties, while Top returns a long list of summary producers and no title.
 * usesTaskData is true unless a variant overrides it to false. Variant properties such as a unit,
 * exercise type, survey reference, activity uuid or day go only to the producers, and ViewContent
 * also uses its uuid for the title.
 */
package health.pattern.mobile.core.feature.history.builder

import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.AbbottDailyActivityDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.AfibBurdenDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.AfibEpisodesDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.BloodGlucoseDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.BloodPressureDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.BodyTemperatureDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.CompletedTasksDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.EcgDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.ExerciseDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.FeedingDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.FluidIntakeDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.FoodLogDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.HeartRateDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.JournalDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.MedicationDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.MeditationDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.NutritionalInformationDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.PainDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.SleepDurationDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.SleepRegularityIndexDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.SleepTimeDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.SpO2DetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.StepsDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.SurveyDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.TacrolimusLevelDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.ViewContentDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.WeightDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.details.WorkoutDetailsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.AbbottDailyActivityHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.AfibEpisodesHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.BloodGlucoseHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.BloodPressureHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.BodyTemperatureHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.CompletedTasksHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.EcgHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.ExerciseHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.FeedingHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.FluidIntakeHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.FoodLogHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.HeartRateHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.JournalHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.MedicationHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.MeditationHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.PainHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.SleepDurationHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.SleepRegularityIndexHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.SleepTimeHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.SpO2HistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.StepsHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.SurveyHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.TacrolimusLevelHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.TimeInAfibHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.ViewContentHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.WeightHistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.top.WorkoutHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForMass
import health.pattern.mobile.core.model.plan.Plan
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.getExercisesTitleString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

import java.io.Serializable

import org.threeten.bp.LocalDate

/**
 * Defines a view to be shown in a screen that displays metric history
 */
sealed interface HistoryBuilder: Serializable {
    /**
     * The title for this screen
     */
    fun getTitle(resources: HistoryResources, plan: Plan?): StringResource?

    /**
     * Whether metrics fetched by this history builder depend on task data
     */
    val usesTaskData: Boolean get() = true

    /**
     * Gets a list of producers for history items
     */
    fun createProducers(resources: HistoryResources): List<HistoryItemProducer>

    /**
     * The companion holds the only factory shown. It maps tasks to variants, so some variants can
     * only be built directly.
     */
    companion object {
        // Returns null when the task has no history screen: an unrecognised type, an unmapped
        // type, or an exercise task without a usable first exercise. Callers must handle that
        // null. Surveys, Top, AfibBurden, AbbottDailyActivity, CompletedTasks,
        // NutritionalInformation, Pain and SleepRegularityIndex are never returned here.
        fun forTask(task: Task): HistoryBuilder? {
            // If knownOrNull yields null, the task type is treated as having no screen, and the
            // early return skips the when below.
            val type = task.type.knownOrNull ?: return null
            // Because this when has an else branch, a new TaskType value compiles without a
            // mapping and silently yields null. Add a branch here for any new type that should
            // open a history screen.
            return when (type) {
                TaskType.checkWeight -> {
                    // Each step in the chain can yield null: params, overrideUnit, or the result
                    // of forRawValue. Any null falls back to the preferred mass unit. For example,
                    // a task without params gets preferredMeasurementUnitForMass().
                    val unit =
                        task.params?.overrideUnit?.let { MeasurementUnit.forRawValue(it) }
                            ?: preferredMeasurementUnitForMass()
                    // The unit is stored in the data class, so two Weight builders with different
                    // units are not equal.
                    Weight(unit = unit)
                }
                // Most task types map to a parameterless data object, so the same instance is
                // returned for every task of that type.
                TaskType.checkHR -> HeartRate
                TaskType.checkBP -> BloodPressure
                TaskType.checkSpO2 -> SpO2
                // The task supplies no day, so day is left null. The producer decides what a null
                // day means.
                TaskType.logAfibEpisode -> AfibEpisodes(null)
                TaskType.checkBG -> BloodGlucose
                TaskType.meditate -> Meditation
                // recordSleep and setSleepGoals map to sleep variants whose usesTaskData is false.
                TaskType.recordSleep -> SleepDuration
                TaskType.setSleepGoals -> SleepTime
                TaskType.takeTemperature -> BodyTemperature
                // Only the first entry of the task's exercise list picks the variant. For
                // exercises [stretch, cardio], this returns Exercise(stretch), and the cardio
                // entry is ignored.
                TaskType.doMultipleExercises -> {
                    val firstExercise =
                        task.params?.exercises?.firstOrNull() ?: return null
                    // An exercise with a missing or unrecognised type returns null for the whole
                    // task rather than falling back to another exercise.
                    val exerciseType = firstExercise.type?.knownOrNull ?: return null
                    Exercise(exerciseType = exerciseType)
                }
                TaskType.takeMultipleMeds -> Medications
                TaskType.walkSteps -> Steps
                TaskType.takeECG -> Ecg
                // The task's activityUuid is passed through as-is, null included. ViewContent uses
                // it to find the title and to scope its producer.
                TaskType.viewContent -> ViewContent(task.activityUuid)
                TaskType.recordFluidIntake -> FluidIntake
                TaskType.logWorkout -> Workout
                TaskType.checkTacrolimusLevel -> TacrolimusLevel
                TaskType.recordJournalEntry -> Journal
                TaskType.logFood -> FoodLog
                // Every TaskType not listed above, such as a survey task if one exists, ends here
                // and gets no history screen from this factory.
                TaskType.logFeeding -> Feedings
                else -> null
            }
        }
    }

    /**
     * Metric history for weight
     */
    data class Weight(val unit: MeasurementUnit): HistoryBuilder {
        /**
         * The title is the same for every unit. The unit only changes what the producer builds.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.Weight.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> {
            // The stored unit and the resources go to the single details producer. A new list is
            // created on every call.
            return listOf(WeightDetailsHistoryItemProducer(unit, resources))
        }
    }

    /**
     * Metric history for heart rate
     */
    data object HeartRate: HistoryBuilder {
        /**
         * A data object is a singleton with generated equals, hashCode and toString. Because it is
         * Serializable, Kotlin also generates readResolve, so deserializing it yields the same
         * instance and when checks on it keep matching.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.HeartRate.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(HeartRateDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for blood pressure
     */
    data object BloodPressure: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.BloodPressure.title

        /**
         * Like the other single-metric variants, this returns a fresh one-element list per call.
         * Nothing is cached between calls.
         */
        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer>  =
            listOf(BloodPressureDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for blood glucose
     */
    data object BloodGlucose: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.BloodGlucose.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(BloodGlucoseDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for blood oxygen
     */
    data object SpO2: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.SpO2.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(SpO2DetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for sleep duration
     */
    data object SleepDuration: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.SleepDuration.title

        /**
         * This producer uses the same resources instance that the caller passed to getTitle.
         */
        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(SleepDurationDetailsHistoryItemProducer(resources))

        /**
         * Overrides the interface default of true with a stored false. Callers that check
         * usesTaskData treat this screen as independent of task data.
         */
        override val usesTaskData = false
    }

    /**
     * Metric history for sleep time
     */
    data object SleepTime: HistoryBuilder {
        /**
         * Uses detailsTitle instead of title from the same string group. The plan argument is
         * ignored.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.SleepTime.detailsTitle

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(SleepTimeDetailsHistoryItemProducer(resources))

        /**
         * SleepTime, like SleepDuration, reports that it does not use task data.
         */
        override val usesTaskData = false
    }

    /**
     * Metric history for body temperature
     */
    data object BodyTemperature: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.BodyTemperature.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer>  =
            listOf(BodyTemperatureDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for exercise
     */
    data class Exercise(val exerciseType: ExerciseType): HistoryBuilder {
        /**
         * The title is derived from the stored exercise type, so each exercise type gets its own
         * heading. The resources and plan are not used.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            exerciseType.getExercisesTitleString()

        /**
         * The same exerciseType chosen by forTask scopes the details producer.
         */
        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(ExerciseDetailsHistoryItemProducer(exerciseType, resources))
    }

    /**
     * Metric history for steps
     */
    data object Steps: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.Steps.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(StepsDetailsHistoryItemProducer(resources))

        /**
         * Steps is one of the variants whose usesTaskData is false.
         */
        override val usesTaskData = false
    }

    /**
     * Metric history for fluid intake
     */
    data object FluidIntake: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.FluidIntake.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(FluidIntakeDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for workouts
     */
    data object Workout: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.Workouts.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(WorkoutDetailsHistoryItemProducer(resources))

        /**
         * Workout also overrides usesTaskData to false, even though forTask builds it from a
         * logWorkout task.
         */
        override val usesTaskData = false
    }

    /**
     * Metric history for journal entries
     */
    data object Journal: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.Journal.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(JournalDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for food log
     */
    data object FoodLog: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.FoodLog.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(FoodLogDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for meditation
     */
    data object Meditation: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.Meditation.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(MeditationDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for tacrolimus levels
     */
    data object TacrolimusLevel: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.TacrolimusLevel.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(TacrolimusLevelDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for ECGs
     */
    data object Ecg: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.Ecg.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(EcgDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for medications
     */
    data object Medications: HistoryBuilder {
        /**
         * Uses detailsTitle, like SleepTime and SleepRegularityIndex.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.Medications.detailsTitle

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(MedicationDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for surveys
     */
    data class Surveys(val reference: SurveyHistoryItemProducer.SurveyReference): HistoryBuilder {
        /**
         * The title is the same for every survey. The reference only reaches the producer. This
         * variant is built only outside forTask.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.Survey.title

        /**
         * Passes the reference unchanged, so equal references give equal Surveys builders under
         * data class equality.
         */
        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(SurveyDetailsHistoryItemProducer(reference, resources))
    }

    /**
     * Metric history for content
     */
    data class ViewContent(val activityUuid: String?): HistoryBuilder {
        /**
         * Looks for the first plan activity whose uuid equals activityUuid. If the plan is null,
         * has no activities, or has no match, the generic content title is used. For example, with
         * plan = null this always yields Strings.History.ViewContent.title.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            plan?.activities?.find { it.uuid == activityUuid }?.let {
                // The activity's description text is wrapped with StringResource.forString, so the
                // matched activity supplies the heading itself.
                StringResource.forString(it.description)
            } ?: Strings.History.ViewContent.title

        /**
         * The producer receives the possibly null activityUuid, the same value the title lookup
         * used.
         */
        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(ViewContentDetailsHistoryItemProducer(activityUuid, resources))
    }

    /**
     * Metric history for feedings
     */
    data object Feedings: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.Feeding.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> =
            listOf(FeedingDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for a top-level landing screen
     */
    data object Top: HistoryBuilder {
        /**
         * Returns null unconditionally, which the nullable return type of getTitle allows. Callers
         * must cope with a landing screen that has no title.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) = null

        /**
         * The return type is inferred from the list elements. ExerciseHistoryItemProducer appears
         * once for each of five exercise types, so each type gets its own entry. Producers are
         * handed back in exactly this order. Adding or removing one here changes only the landing
         * screen, not any details variant.
         */
        override fun createProducers(resources: HistoryResources) = listOf(
            CompletedTasksHistoryItemProducer(resources),
            TimeInAfibHistoryItemProducer(resources),
            AfibEpisodesHistoryItemProducer(resources),
            WeightHistoryItemProducer(resources),
            HeartRateHistoryItemProducer(resources),
            BloodPressureHistoryItemProducer(resources),
            BloodGlucoseHistoryItemProducer(resources),
            SleepDurationHistoryItemProducer(resources),
            SleepTimeHistoryItemProducer(resources),
            SleepRegularityIndexHistoryItemProducer(resources),
            MedicationHistoryItemProducer(resources),
            ExerciseHistoryItemProducer(ExerciseType.strength, resources),
            ExerciseHistoryItemProducer(ExerciseType.stretch, resources),
            ExerciseHistoryItemProducer(ExerciseType.pain, resources),
            ExerciseHistoryItemProducer(ExerciseType.cardio, resources),
            ExerciseHistoryItemProducer(ExerciseType.mindfulness, resources),
            PainHistoryItemProducer(resources),
            StepsHistoryItemProducer(resources),
            BodyTemperatureHistoryItemProducer(resources),
            EcgHistoryItemProducer(resources),
            ViewContentHistoryItemProducer(resources),
            FluidIntakeHistoryItemProducer(resources),
            WorkoutHistoryItemProducer(resources),
            TacrolimusLevelHistoryItemProducer(resources),
            JournalHistoryItemProducer(resources),
            FoodLogHistoryItemProducer(resources),
            SurveyHistoryItemProducer(resources),
            MeditationHistoryItemProducer(resources),
            AbbottDailyActivityHistoryItemProducer(resources),
            SpO2HistoryItemProducer(resources),
            FeedingHistoryItemProducer(resources),
        )
    }

    /**
     * Metric history for AFib burden
     */
    data object AfibBurden: HistoryBuilder {
        /**
         * AfibBurden has no TaskType mapping in forTask, so it is only built directly.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.AfibBurden.title

        /**
         * This return type is inferred rather than declared. It stays a valid override only while
         * it remains a subtype of List<HistoryItemProducer>, which holds here through list
         * covariance.
         */
        override fun createProducers(resources: HistoryResources) =
            listOf(AfibBurdenDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for AFib episodes
     */
    data class AfibEpisodes(val day: LocalDate?): HistoryBuilder {
        /**
         * The title ignores the day. The same heading shows whether day is null or set.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.AfibEpisodes.title

        /**
         * The possibly null day goes straight to the producer, so AfibEpisodes(null) from forTask
         * and a builder with a set day differ only in what the producer receives.
         */
        override fun createProducers(resources: HistoryResources) =
            listOf(AfibEpisodesDetailsHistoryItemProducer(day, resources))
    }

    /**
     * Metric history for Abbott daily activity
     */
    data object AbbottDailyActivity: HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.AbbottDailyActivity.title

        /**
         * Declared before createProducers here, but member order has no effect. This variant
         * reports that it does not use task data.
         */
        override val usesTaskData = false

        override fun createProducers(resources: HistoryResources) =
            listOf(AbbottDailyActivityDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for completed tasks
     */
    data object CompletedTasks: HistoryBuilder {
        /**
         * CompletedTasks has a details variant here, and the same metric also appears as the first
         * summary producer in Top.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.CompletedTasks.title

        override fun createProducers(resources: HistoryResources) =
            listOf(CompletedTasksDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for nutritional information
     */
    data object NutritionalInformation: HistoryBuilder {
        /**
         * NutritionalInformation has no summary producer in Top and no branch in forTask, so it is
         * reached only by direct construction.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.NutritionalInformation.title

        override fun createProducers(resources: HistoryResources) =
            listOf(NutritionalInformationDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for pain
     */
    data object Pain: HistoryBuilder {
        /**
         * Pain pairs with the PainHistoryItemProducer listed in Top but is never returned by
         * forTask.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.Pain.title

        override fun createProducers(resources: HistoryResources) =
            listOf(PainDetailsHistoryItemProducer(resources))
    }

    /**
     * Metric history for Sleep Regularity Index
     */
    data object SleepRegularityIndex: HistoryBuilder {
        /**
         * Uses the detailsTitle entry of the SleepRegularity string group.
         */
        override fun getTitle(resources: HistoryResources, plan: Plan?) =
            Strings.History.SleepRegularity.detailsTitle

        override fun createProducers(resources: HistoryResources) =
            listOf(SleepRegularityIndexDetailsHistoryItemProducer(resources))

        /**
         * This is the last of the variants that override usesTaskData to false, alongside
         * SleepDuration, SleepTime, Steps, Workout and AbbottDailyActivity.
         */
        override val usesTaskData = false
    }
}
