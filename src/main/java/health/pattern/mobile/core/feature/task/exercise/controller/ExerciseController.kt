package health.pattern.mobile.core.feature.task.exercise.controller

import health.pattern.mobile.core.feature.task.exercise.resource.ExerciseFormatters
import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseAdditionalDataScreenState
import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseScreenState
import health.pattern.mobile.core.model.exercise.ExerciseInstance
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.NavigableState
import health.pattern.mobile.core.ui.NavigationItemState

/**
 * Drives the exercise completion flow.
 *
 * Holds the full exercise list and the collected result for each exercise via [dataState].
 */
internal interface ExerciseController :
  ExerciseSummaryScreenStateFactory,
  ExerciseAdditionalDataScreenStateFactory,
  ExerciseSkipReasonScreenStateFactory,
  ExerciseEndTimeScreenStateFactory {
  /** All exercises being completed in this flow. */
  val exercises: List<ExerciseInstance>

  /** Collected results for all exercises. */
  val dataState: ExerciseDataState

  /** Formats dates, times, and durations. */
  val formatters: ExerciseFormatters

  /** Whether exercises must be completed individually. */
  val requireIndividualCompletion: Boolean

  /** Whether exercise completion requires start and end timestamps. */
  val requireStartAndEndTimestamps: Boolean

  /** Whether exercise completion requires additional measurements. */
  val requireAdditionalMeasurements: Boolean

  /** Stack-based UI state driving the exercise completion screens. */
  val uiState: NavigableState<ExerciseScreenState>

  /**
   * Optional callback invoked when the completion flow finishes.
   * The owner must assign this before the completion flow begins.
   */
  var finish: (() -> Unit)?

  /** The prompt shown above all exercise types. */
  val prompt: String

  /** Distinct known exercise types of [exercises], in list order. */
  val exerciseTypes get() = linkedSetOf<ExerciseType>().apply {
    // Unknown types are dropped, and the linked set keeps each type's first appearance, e.g. types
    // A, B, A give A, B.
    exercises.forEach { it.type.whenKnown { add(it) } }
  }

  /**
   * Returns the additional data types required by [exercise]. [Data.Notes] is included only when
   * [includeNotes] is true, which should be false in list contexts where notes are not applicable.
   */
  fun additionalDataFor(exercise: ExerciseInstance, includeNotes: Boolean = true): Set<ExerciseAdditionalDataScreenState.Data> = buildSet {
    if (exercise.sets != null) {
      add(ExerciseAdditionalDataScreenState.Data.Sets)
    }

    if (exercise.repetitions != null) {
      add(ExerciseAdditionalDataScreenState.Data.Reps)
    }

    if (exercise.duration != null) {
      add(ExerciseAdditionalDataScreenState.Data.Duration)
    }

    if (exercise.intensity != null) {
      add(ExerciseAdditionalDataScreenState.Data.Intensity)
    }

    // Heart rate is only requested when both duration and intensity are tracked.
    if (containsAll(setOf(
        ExerciseAdditionalDataScreenState.Data.Duration,
        ExerciseAdditionalDataScreenState.Data.Intensity))) {
      // This check must come after the Duration and Intensity adds above, since it reads the set
      // built so far.
      add(ExerciseAdditionalDataScreenState.Data.HeartRate)
    }

    if (includeNotes) {
      add(ExerciseAdditionalDataScreenState.Data.Notes)
    }
  }

  /**
   * Returns all unique [Data] needed across every exercise of [exerciseType] in the list.
   * [Data.Notes] is excluded since it is not meaningful in a shared or list context.
   */
  fun additionalDataFor(exerciseType: ExerciseType): Set<ExerciseAdditionalDataScreenState.Data> = buildSet {
    // Exercises of the same type may track different fields, so the union of their needs is
    // returned.
    exercises
      .filter { it.type.matches(exerciseType) }
      .forEach { addAll(additionalDataFor(it, includeNotes = false)) }
  }

  /**
   * Returns the current result for [context], or null if not yet collected. For bulk contexts all
   * exercises share the same result, so the first available is returned.
   */
  fun currentResult(context: ExerciseScreenContext): ExerciseDataState.Result? = when (context) {
    is ExerciseScreenContext.Individual -> {
      // exerciseIndex must be a valid index into exercises, or this throws.
      exercises[context.exerciseIndex].userExerciseUuid.let { uuid -> dataState.results[uuid] }
    }
    is ExerciseScreenContext.Bulk -> {
      // A non-null exerciseTypeIndex narrows the context to that single type; null covers every
      // listed type.
      val uuids = exercises.filter { exercise ->
        context.exerciseTypeIndex?.let { exercise.type.matches(context.exerciseTypes[it]) }
            ?: exercise.type.isOneOf(context.exerciseTypes.toSet())
      }.map { it.userExerciseUuid }
      // Picks the first matching key in the iteration order of dataState.results, not in list
      // order; returns null when no exercise covered by the context has a result yet.
      dataState.results.keys.firstOrNull { it in uuids }?.let { uuid -> dataState.results[uuid] }
    }
  }

  /**
   * Writes [result] into [dataState] for all exercises covered by [context].
   */
  fun applyResult(context: ExerciseScreenContext, result: ExerciseDataState.Result) {
    when (context) {
      is ExerciseScreenContext.Individual -> {
        val uuid = exercises[context.exerciseIndex].userExerciseUuid
        // Overwrites any earlier result for this exercise.
        dataState.results[uuid] = result
      }
      is ExerciseScreenContext.Bulk -> {
        exercises.filter { exercise ->
          context.exerciseTypeIndex?.let { exercise.type.matches(context.exerciseTypes[it]) }
              ?: exercise.type.isOneOf(context.exerciseTypes.toSet())
        }.map { it.userExerciseUuid }.forEach { uuid ->
          dataState.results[uuid] = result
        }
      }
    }
  }

  /**
   * Goes back to the previous step in the exercise flow.
   * @return True if an event was handled by this operation.
   */
  fun goBack() = uiState.pop()

  /**
   * Sets the initial state of the exercise controller upon entering the completion flow.
   */
  fun setInitialUiState() {
    // Replaces the whole stack, so the summary screen becomes the only item.
    uiState.replace(
      items = listOf(navigationItem(createExerciseSummaryScreenState(controller = this))),
      forward = true
    )
  }

  /**
   * Wraps [contentState] in a [NavigationItemState] with the standard completion flow title,
   * [Strings.Task.Exercise.Title.complete].
   */
  fun <C : ExerciseScreenState> navigationItem(contentState: C): NavigationItemState<C> = NavigationItemState(
    titleRes = Strings.Task.Exercise.Title.complete,
    titleFormatArgs = StringResource.forString(""),
    contentState = contentState
  )

  /**
   * Navigates to skip reason collection for the exercise types not in [exerciseTypes].
   * @return True if exercises were skipped, false if all were completed.
   */
  fun askForBulkSkipReasonIfNeeded(exerciseTypes: List<ExerciseType>): Boolean {
    // Equal sizes mean "nothing skipped" only when the selection holds distinct known types drawn
    // from exerciseTypes.
    return if (exerciseTypes.size != this.exerciseTypes.size) {
      val skippedExerciseTypes = this.exerciseTypes.filterNot(exerciseTypes::contains)
      // Skipped types keep the order of exerciseTypes, and all of them share one skip reason
      // screen.
      uiState.push(navigationItem(createExerciseSkipReasonScreenState(
        controller = this,
        context = ExerciseScreenContext.Bulk(
          exerciseTypes = skippedExerciseTypes,
          exerciseTypeIndex = null
        )
      )))
      true
    } else {
      false
    }
  }

  /**
   * Pushes the end time screen if timestamps are required, otherwise calls [finish].
   */
  fun askForEndTimeIfNeededOrFinish() {
    if (requireStartAndEndTimestamps) {
      uiState.push(navigationItem(createExerciseEndTimeScreenState(controller = this)))
    } else {
      // If finish was never assigned, nothing happens and no screen is pushed.
      finish?.invoke()
    }
  }

  /**
   * Collects and starts bulk exercise completion for the selected [exerciseTypes].
   * Exercise types with no required fields are completed instantly.
   * Exercise types with required fields are pushed to the additional data screen.
   * Otherwise unselected exercise types are offered a skip reason, or the flow moves on to the end time.
   */
  fun startBulkCompletion(exerciseTypes: List<ExerciseType>) {
    // Notes are excluded per type, so an empty set here means no exercise of that type tracks
    // sets, reps, duration or intensity.
    val requiredDataByExerciseType = exerciseTypes.associateWith(::additionalDataFor)
    val exerciseTypesWithoutAdditionalData = exerciseTypes.filter {
      requiredDataByExerciseType[it].isNullOrEmpty()
    }
    val exerciseTypesWithAdditionalData = exerciseTypes.filter {
      requiredDataByExerciseType[it].isNullOrEmpty().not()
    }
    if (exerciseTypesWithoutAdditionalData.isNotEmpty()) {
      // Types that need no extra data are marked completed right away, before any screen is
      // pushed.
      applyResult(
        context = ExerciseScreenContext.Bulk(
          exerciseTypes = exerciseTypesWithoutAdditionalData,
          exerciseTypeIndex = null
        ),
        result = ExerciseDataState.Result.Completed()
      )
    }
    if (exerciseTypesWithAdditionalData.isNotEmpty()) {
      // The additional data screen starts at index 0, and its data list belongs to that first type
      // only.
      val firstExerciseType = exerciseTypesWithAdditionalData[0]
      uiState.push(navigationItem(createExerciseAdditionalDataScreenState(
        controller = this,
        context = ExerciseScreenContext.Bulk(
          exerciseTypes = exerciseTypesWithAdditionalData,
          exerciseTypeIndex = 0
        ),
        data = requiredDataByExerciseType[firstExerciseType].orEmpty().toList()
      )))
    } else {
      // Reached only when every selected type needed no extra data, so skip reasons or the end
      // time follow immediately.
      if (!askForBulkSkipReasonIfNeeded(exerciseTypes)) {
        askForEndTimeIfNeededOrFinish()
      }
    }
  }
}
