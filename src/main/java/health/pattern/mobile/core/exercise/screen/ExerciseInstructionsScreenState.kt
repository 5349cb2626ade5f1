/*
 * Holds what the single-exercise instructions screen shows, from name and sets and reps to media,
 * notes and whether buttons appear, and flattens it into an Android Parcel. writeToParcel and the
 * private constructor walk the fields in one fixed order, mixing strings, serializable objects and
 * an int. Adding or moving a field means changing both places the same way.
 */
package health.pattern.mobile.core.exercise.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource

data class ExerciseInstructionsScreenState(
    val context: ExerciseScreenContext.Individual,
    val name: String,
    val positionInList: StringResource?,
    val setsAndReps: Pair<String, String>?,
    val intensity: StringResource?,
    val duration: StringResource?,
    val imagePath: String?,
    val youtubeVideoId: String?,
    val personalNotes: String?,
    val instructions: String?,
    val showButtons: Boolean
) :
    ExerciseScreenState, Parcelable {
    /**
     * The nested context is written first with its own writeToParcel. Its CREATOR therefore reads
     * exactly its part of the parcel before the remaining fields are read.
     */
    private constructor(parcel: Parcel) : this(
        context = ExerciseScreenContext.Individual.CREATOR.createFromParcel(parcel),
        name = parcel.readString() as String,
        positionInList = parcel.readSerializable() as StringResource?,
        setsAndReps = parcel.readSerializable() as Pair<String, String>?,
        intensity = parcel.readSerializable() as StringResource?,
        duration = parcel.readSerializable() as StringResource?,
        imagePath = parcel.readString(),
        youtubeVideoId = parcel.readString(),
        personalNotes = parcel.readString(),
        instructions = parcel.readString(),
        showButtons = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        context.writeToParcel(parcel, flags)
        parcel.writeString(name)
        parcel.writeSerializable(positionInList)
        // Kotlin's Pair is serializable, so both strings go in as one object, or as null when the
        // pair is absent.
        parcel.writeSerializable(setsAndReps)
        parcel.writeSerializable(intensity)
        parcel.writeSerializable(duration)
        parcel.writeString(imagePath)
        parcel.writeString(youtubeVideoId)
        parcel.writeString(personalNotes)
        parcel.writeString(instructions)
        parcel.writeInt(if (showButtons) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ExerciseInstructionsScreenState> {
        override fun createFromParcel(parcel: Parcel): ExerciseInstructionsScreenState {
            return ExerciseInstructionsScreenState(parcel)
        }

        override fun newArray(size: Int): Array<ExerciseInstructionsScreenState?> {
            return arrayOfNulls(size)
        }
    }
}
