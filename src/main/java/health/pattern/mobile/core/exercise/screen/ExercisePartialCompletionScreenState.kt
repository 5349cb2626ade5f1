/*
 * Holds the exercise types listed on the partial-completion screen and the set of selected indices
 * into that list, and passes both through an Android Parcel. Each collection is written as a count
 * followed by its items. The private constructor reads each count back to know how many items to
 * take.
 */
package health.pattern.mobile.core.exercise.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource

data class ExercisePartialCompletionScreenState(
    val exerciseTypes: List<StringResource>,
    val selectedExerciseTypeIndices: Set<Int>
) : ExerciseScreenState, Parcelable {

    /**
     * For two types A and B with index 1 selected, the parcel holds 2, A, B, 1, 1, and reading it
     * rebuilds the list [A, B] and the set {1}.
     */
    private constructor(parcel: Parcel) : this(
        exerciseTypes = mutableListOf<StringResource>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(parcel.readSerializable() as StringResource)
            }
        },
        selectedExerciseTypeIndices = mutableSetOf<Int>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(parcel.readInt())
            }
        }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(exerciseTypes.size)
            exerciseTypes.forEach(::writeSerializable)
            writeInt(selectedExerciseTypeIndices.size)
            // A set holds no duplicates, so the reader adds exactly the number of distinct indices
            // given by the count.
            selectedExerciseTypeIndices.forEach(::writeInt)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ExercisePartialCompletionScreenState> {
        override fun createFromParcel(parcel: Parcel): ExercisePartialCompletionScreenState {
            return ExercisePartialCompletionScreenState(parcel)
        }

        override fun newArray(size: Int): Array<ExercisePartialCompletionScreenState?> {
            return arrayOfNulls(size)
        }
    }
}
