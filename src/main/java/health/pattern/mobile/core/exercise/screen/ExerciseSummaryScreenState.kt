/*
 * Holds the summary screen: a prompt, optional start-time label, value and error, the exercise
 * names, and a primary and optional secondary action. The names are written as a string list and
 * every other field is written with Java serialization. createFromParcel reads the fields back in
 * the same order and casts each one.
 */
package health.pattern.mobile.core.exercise.screen

import android.os.Parcel
import android.os.Parcelable

import health.pattern.mobile.core.resource.StringResource

import org.threeten.bp.LocalDateTime

data class ExerciseSummaryScreenState(
    val prompt: StringResource,
    val startTime: StringResource? = null,
    val startTimeValue: LocalDateTime? = null,
    val startTimeError: StringResource? = null,
    val exerciseNames: List<String>,
    val primaryAction: StringResource,
    val secondaryAction: StringResource?
) : ExerciseScreenState {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeSerializable(prompt)
            // writeSerializable records nulls, so optional fields read back as null and their
            // nullable casts succeed.
            writeSerializable(startTime)
            writeSerializable(startTimeValue)
            writeSerializable(startTimeError)
            writeStringList(exerciseNames)
            writeSerializable(primaryAction)
            writeSerializable(secondaryAction)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ExerciseSummaryScreenState> {
            override fun createFromParcel(src: Parcel) = with (src) {
                ExerciseSummaryScreenState(
                    prompt = readSerializable() as StringResource,
                    startTime = readSerializable() as StringResource?,
                    startTimeValue = readSerializable() as LocalDateTime?,
                    startTimeError = readSerializable() as StringResource?,
                    exerciseNames = createStringArrayList()!!,
                    primaryAction = readSerializable() as StringResource,
                    secondaryAction = readSerializable() as StringResource?
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ExerciseSummaryScreenState>(size)
        }
    }
}
