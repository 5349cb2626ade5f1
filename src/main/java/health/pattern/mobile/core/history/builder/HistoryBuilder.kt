/*
 * Describes each history screen as a builder that gives a title and an ordered list of item
 * producers, all built from the same HistoryResources. Top builds the overview, which has a null
 * title and one top-level producer per metric. Every other variant builds a details screen with
 * exactly one details producer, and the variants that take a parameter pass it straight into that
 * producer. getTitle and createProducers are independent, so they can be called in any order and
 * more than once; each createProducers call builds new producer instances. The forTask extension
 * at the end picks the details builder for a task.
 */
package health.pattern.mobile.core.history.builder

import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.producer.details.AbbottDailyActivityDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.AfibBurdenDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.AfibEpisodesDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.BloodGlucoseDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.BloodPressureDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.BodyTemperatureDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.CompletedTasksDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.EcgDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.ExerciseDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.FeedingDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.FluidIntakeDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.FoodLogDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.HeartRateDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.JournalDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.MedicationDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.MeditationDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.NutritionalInformationDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.PainDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.SleepDurationDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.SleepRegularityIndexDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.SleepTimeDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.SpO2DetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.StepsDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.SurveyDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.TacrolimusLevelDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.ViewContentDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.WeightDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.WorkoutDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.AbbottDailyActivityHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.AfibEpisodesHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.BloodGlucoseHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.BloodPressureHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.BodyTemperatureHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.CompletedTasksHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.EcgHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.ExerciseHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.FeedingHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.FluidIntakeHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.FoodLogHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.HeartRateHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.JournalHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.MedicationHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.MeditationHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.PainHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.SleepDurationHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.SleepRegularityIndexHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.SleepTimeHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.SpO2HistoryItemProducer
import health.pattern.mobile.core.history.producer.top.StepsHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.SurveyHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.TacrolimusLevelHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.TimeInAfibHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.ViewContentHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.WeightHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.WorkoutHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForMass
import health.pattern.mobile.core.model.plan.Plan
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource

import java.io.Serializable

import org.threeten.bp.LocalDate

/**
 * Each variant is either a singleton object, for a screen with no parameter, or a data class with
 * one property that selects what the screen shows. Data-class equality compares that property, so
 * two Exercise builders with the same type are equal. Extending Serializable lets a builder be
 * serialized as one value.
 */
interface HistoryBuilder : Serializable {
    /**
     * Defaults to true. Six variants override it with false: AbbottDailyActivity, SleepDuration,
     * SleepRegularityIndex, SleepTime, Steps and Workout. Top keeps the default. A new variant
     * that reads no task data must override the flag itself, because the default applies without
     * any warning.
     */
    val usesTaskData: Boolean get() = true

    /**
     * Top is the only variant here that returns null. ViewContent is the only one that reads plan;
     * every other variant ignores it, so a null plan changes no title except ViewContent's.
     */
    fun getTitle(resources: HistoryResources, plan: Plan?): StringResource?
    fun createProducers(resources: HistoryResources): List<HistoryItemProducer>

    /**
     * Left empty so that forTask, declared below as an extension on the companion, can be called
     * as HistoryBuilder.forTask(task).
     */
    companion object;

    /**
     * The overview screen has no title of its own. It builds top-level producers rather than
     * details producers.
     */
    object Top : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? = null

        /**
         * Builds 31 producers in the order listed, and this list is the only ordering the code
         * gives them. ExerciseHistoryItemProducer appears five times, once each for strength,
         * stretch, pain, cardio and mindfulness, so a new ExerciseType gets no overview item until
         * a line is added here. No producer in this list is named for nutritional information or
         * AFib burden.
         */
        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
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
     * forTask never returns this builder.
     */
    object AbbottDailyActivity : HistoryBuilder {
        /**
         * Overriding the default marks this screen as one that does not use task data.
         */
        override val usesTaskData: Boolean = false

        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.abbottDailyActivity.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            AbbottDailyActivityDetailsHistoryItemProducer(resources),
        )
    }

    /**
     * Unlike AfibEpisodes, it takes no day parameter, and forTask never returns it.
     */
    object AfibBurden : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.afibBurden.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            AfibBurdenDetailsHistoryItemProducer(resources),
        )
    }

    /**
     * day may be null and is forwarded unchanged to the details producer as a named argument.
     * forTask always builds this variant with a null day. Two builders are equal only when their
     * day values match.
     */
    data class AfibEpisodes(val day: LocalDate?) : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.afibEpisodes.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            AfibEpisodesDetailsHistoryItemProducer(day = day, resources),
        )
    }

    object BloodGlucose : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.bloodGlucose.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            BloodGlucoseDetailsHistoryItemProducer(resources),
        )
    }

    object BloodPressure : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.bloodPressure.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            BloodPressureDetailsHistoryItemProducer(resources),
        )
    }

    object BodyTemperature : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.bodyTemperature.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            BodyTemperatureDetailsHistoryItemProducer(resources),
        )
    }

    /**
     * forTask never returns this builder. It follows the same title-plus-single-producer pattern
     * as the other metric objects.
     */
    object CompletedTasks : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.completedTasks.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            CompletedTasksDetailsHistoryItemProducer(resources),
        )
    }

    object Ecg : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.ecg.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            EcgDetailsHistoryItemProducer(resources),
        )
    }

    /**
     * The title is looked up per exerciseType, so each exercise type gets its own heading while
     * every type uses the same details producer class. forTask builds this variant from a task's
     * first exercise.
     */
    data class Exercise(val exerciseType: ExerciseType) : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.exercises.title(exerciseType)

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            ExerciseDetailsHistoryItemProducer(exerciseType, resources = resources),
        )
    }

    /**
     * The title and producer are the feeding ones. forTask returns this object for logFeeding
     * tasks.
     */
    object Feedings : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.feeding.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            FeedingDetailsHistoryItemProducer(resources),
        )
    }

    object FluidIntake : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.fluidIntake.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            FluidIntakeDetailsHistoryItemProducer(resources),
        )
    }

    object FoodLog : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.foodLog.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            FoodLogDetailsHistoryItemProducer(resources),
        )
    }

    object HeartRate : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.heartRate.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            HeartRateDetailsHistoryItemProducer(resources),
        )
    }

    object Journal : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.journal.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            JournalDetailsHistoryItemProducer(resources),
        )
    }

    /**
     * Uses the medications detailsTitle string rather than a title field, unlike most variants.
     * SleepRegularityIndex and SleepTime do the same with their own detailsTitle strings.
     */
    object Medications : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.medications.detailsTitle

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            MedicationDetailsHistoryItemProducer(resources),
        )
    }

    object Meditation : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.meditation.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            MeditationDetailsHistoryItemProducer(resources),
        )
    }

    /**
     * Has a details producer but no counterpart in Top and no branch in forTask.
     */
    object NutritionalInformation : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.nutritionalInformation.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            NutritionalInformationDetailsHistoryItemProducer(resources),
        )
    }

    /**
     * Not returned by forTask. ExerciseType.pain is a separate screen, built through Exercise
     * rather than through this object.
     */
    object Pain : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.pain.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            PainDetailsHistoryItemProducer(resources)
        )
    }

    /**
     * forTask returns this object for recordSleep tasks even though usesTaskData is false here. A
     * task can therefore open a screen that is marked as not using task data.
     */
    object SleepDuration : HistoryBuilder {
        override val usesTaskData: Boolean = false

        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.sleepDuration.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            SleepDurationDetailsHistoryItemProducer(resources),
        )
    }

    /**
     * Not returned by forTask; like SleepTime, it takes its title from a detailsTitle string.
     */
    object SleepRegularityIndex : HistoryBuilder {
        override val usesTaskData: Boolean = false

        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.sleepRegularity.detailsTitle

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            SleepRegularityIndexDetailsHistoryItemProducer(resources),
        )
    }

    /**
     * forTask opens this screen for setSleepGoals tasks.
     */
    object SleepTime : HistoryBuilder {
        override val usesTaskData: Boolean = false

        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.sleepTime.detailsTitle

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            SleepTimeDetailsHistoryItemProducer(resources),
        )
    }

    object SpO2 : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.spO2.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            SpO2DetailsHistoryItemProducer(resources),
        )
    }

    /**
     * forTask opens this screen from walkSteps tasks, while the screen itself declares
     * usesTaskData false.
     */
    object Steps : HistoryBuilder {
        override val usesTaskData: Boolean = false

        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.steps.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            StepsDetailsHistoryItemProducer(resources),
        )
    }

    /**
     * reference is passed to the details producer as its first argument. The title is the same
     * generic survey string for every reference. Equality compares the reference, and forTask
     * never builds this variant.
     */
    data class Surveys(val reference: SurveyHistoryItemProducer.SurveyReference) : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.survey.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            SurveyDetailsHistoryItemProducer(reference, resources = resources),
        )
    }

    object TacrolimusLevel : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.tacrolimusLevel.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            TacrolimusLevelDetailsHistoryItemProducer(resources),
        )
    }

    /**
     * activityUuid may be null. It is passed unchanged both to the title lookup and to the details
     * producer.
     */
    data class ViewContent(val activityUuid: String?) : HistoryBuilder {
        // Uses the matching plan activity's description as title, else the generic one
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            plan?.activities?.firstOrNull { it.uuid == activityUuid }?.let {
                // Example: with activityUuid "a1" and a plan whose activities have uuids "a0" and
                // "a1", the second activity's description becomes the title, wrapped as given by
                // nonLocalized. With a null plan or no matching uuid, the generic viewContent
                // title is used. If several activities share the uuid, firstOrNull takes the
                // earliest one in the list.
                resources.strings.nonLocalized(it.description)
            } ?: resources.strings.viewContent.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            ViewContentDetailsHistoryItemProducer(activityUuid, resources),
        )
    }

    /**
     * unit is fixed when the builder is created and is passed to the details producer. forTask
     * takes it from the task's override, or else from the preferred mass unit.
     */
    data class Weight(val unit: MeasurementUnit) : HistoryBuilder {
        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.weight.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            WeightDetailsHistoryItemProducer(unit, resources),
        )
    }

    /**
     * forTask opens this screen for logWorkout tasks. Like the sleep and steps screens, it
     * declares usesTaskData false.
     */
    object Workout : HistoryBuilder {
        override val usesTaskData: Boolean = false

        override fun getTitle(resources: HistoryResources, plan: Plan?): StringResource? =
            resources.strings.workout.title

        override fun createProducers(resources: HistoryResources): List<HistoryItemProducer> = listOf(
            WorkoutDetailsHistoryItemProducer(resources),
        )
    }
}

/**
 * The details history of the task's metric, or null for a task type that has none. A weight task's
 * overrideUnit wins over the preferred mass unit; an exercise task opens its first exercise's type.
 */
fun HistoryBuilder.Companion.forTask(task: Task): HistoryBuilder? =
    when (task.type.knownOrNull ?: return null) {
        // A task type with no known value makes the whole function return null before any branch
        // runs. For weight, the unit comes from the task's overrideUnit through
        // MeasurementUnit.forRawValue. If params or overrideUnit is null, or that lookup gives
        // null, preferredMeasurementUnitForMass() is used instead.
        TaskType.checkWeight -> HistoryBuilder.Weight(
            task.params?.overrideUnit?.let { MeasurementUnit.forRawValue(it) } ?: preferredMeasurementUnitForMass()
        )
        // The branches that return singleton objects share them across tasks, so every task of a
        // given type gets the same instance.
        TaskType.checkHR -> HistoryBuilder.HeartRate
        TaskType.checkBP -> HistoryBuilder.BloodPressure
        TaskType.checkSpO2 -> HistoryBuilder.SpO2
        // An episodes screen opened from a task never carries a day.
        TaskType.logAfibEpisode -> HistoryBuilder.AfibEpisodes(null)
        TaskType.checkBG -> HistoryBuilder.BloodGlucose
        TaskType.meditate -> HistoryBuilder.Meditation
        // recordSleep opens sleep duration and setSleepGoals opens sleep time. Neither opens
        // SleepRegularityIndex.
        TaskType.recordSleep -> HistoryBuilder.SleepDuration
        TaskType.setSleepGoals -> HistoryBuilder.SleepTime
        TaskType.takeTemperature -> HistoryBuilder.BodyTemperature
        // Only the first exercise decides the screen: exercises [stretch, cardio] give
        // Exercise(stretch). The branch gives null when params or the exercise list is null, when
        // the list is empty, or when the first exercise's type is missing or unknown. Later
        // exercises are never tried.
        TaskType.doMultipleExercises ->
            task.params?.exercises?.firstOrNull()?.type?.knownOrNull?.let { HistoryBuilder.Exercise(it) }
        // Maps to Medications without reading params, so the result does not depend on which or
        // how many medications the task lists.
        TaskType.takeMultipleMeds -> HistoryBuilder.Medications
        TaskType.walkSteps -> HistoryBuilder.Steps
        TaskType.takeECG -> HistoryBuilder.Ecg
        // A null activityUuid is passed through as is. ViewContent then falls back to the generic
        // title unless some plan activity's uuid also equals null.
        TaskType.viewContent -> HistoryBuilder.ViewContent(task.activityUuid)
        TaskType.recordFluidIntake -> HistoryBuilder.FluidIntake
        TaskType.logWorkout -> HistoryBuilder.Workout
        TaskType.checkTacrolimusLevel -> HistoryBuilder.TacrolimusLevel
        TaskType.recordJournalEntry -> HistoryBuilder.Journal
        TaskType.logFood -> HistoryBuilder.FoodLog
        // Known types without a branch fall to the else and return null. A type that gains a
        // details screen therefore needs its own branch in this when.
        TaskType.logFeeding -> HistoryBuilder.Feedings
        else -> null
    }
