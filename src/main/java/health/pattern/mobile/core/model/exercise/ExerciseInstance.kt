package health.pattern.mobile.core.model.exercise

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.time.durationOfSeconds
import org.threeten.bp.Duration

/** An interface which represents a logged exercise instance for a user. */
interface ExerciseInstance {

    /**
     * intensityValue and durationValue convert the nullable raw fields below; a null raw value
     * gives null.
     */
    val description: String?

    /** The amount of time spent exercising in seconds. */
    val duration: Long?

    /** The UUID of the actual exercise. */
    val exerciseUuid: String

    val image: Link?

    val instructions: String?

    /** The intensity value for the exercise between 0 and 10. */
    val intensity: Int?

    val name: String

    val notes: String?

    /**
     * intensityValue maps only the raw intensities 0, 5 and 10; any other value, e.g. 7, gives
     * null.
     */
    val repetitions: Int?

    val sets: Int?

    val type: ServerEnum<ExerciseType>

    /** The UUID of the [ExerciseInstance]. */
    val userExerciseUuid: String

    /** The video ID of a YouTube video of the exercise. */
    val youtubeVideoId: String?
}

/** Gets the intensity for the instance. */
val ExerciseInstance.intensityValue: ExerciseIntensity?
    get() = intensity?.let { ExerciseIntensity.fromRawValue(it) }

/** Gets the duration for the instance. */
val ExerciseInstance.durationValue: Duration?
    get() = duration?.let { durationOfSeconds(it) }
