/*
 * Keeps the end-time screen's label, chosen date-time and optional error, and carries them through
 * an Android Parcel. writeToParcel writes all three as serializable objects, and the private
 * constructor reads them back in the same order when the platform calls it through CREATOR.
 */
package health.pattern.mobile.core.exercise.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.LocalDateTime

data class ExerciseEndTimeScreenState(
    val endTime: StringResource,
    val endTimeValue: LocalDateTime,
    val endTimeError: StringResource? = null,
) :
    ExerciseScreenState, Parcelable {
    /**
     * Fields must be read in the order writeToParcel wrote them. A null endTimeError that was
     * written there comes back as null here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readSerializable() as StringResource,
        parcel.readSerializable() as LocalDateTime,
        parcel.readSerializable() as StringResource?,
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeSerializable(endTime)
            writeSerializable(endTimeValue)
            writeSerializable(endTimeError)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ExerciseEndTimeScreenState> {
        override fun createFromParcel(parcel: Parcel): ExerciseEndTimeScreenState {
            return ExerciseEndTimeScreenState(parcel)
        }

        override fun newArray(size: Int): Array<ExerciseEndTimeScreenState?> {
            return arrayOfNulls(size)
        }
    }
}
