/*
 * Describes which exercises a screen works on: either one exercise by index, or a bulk list of
 * exercise types with an optional selected index. Each variant writes its own fields to a Parcel
 * and rebuilds itself through its CREATOR. Each CREATOR must read fields in exactly the order its
 * writeToParcel wrote them.
 */
package health.pattern.mobile.core.exercise.screen

import android.os.Parcel
import android.os.Parcelable

import health.pattern.mobile.core.model.exercise.ExerciseType

sealed class ExerciseScreenContext : Parcelable {

    data class Individual(
        val exerciseIndex: Int
    ) : ExerciseScreenContext() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The whole Individual payload is this single int, which createFromParcel reads back
            // directly.
            dest.writeInt(exerciseIndex)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Individual> {
                override fun createFromParcel(src: Parcel) =
                    Individual(src.readInt())

                override fun newArray(size: Int) =
                    arrayOfNulls<Individual>(size)
            }
        }
    }

    data class Bulk(
        val exerciseTypes: List<ExerciseType>,
        val exerciseTypeIndex: Int?
    ) : ExerciseScreenContext() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                // Layout is the count, each enum name, a 1/0 presence flag, then the index only if
                // the flag is 1; for example, [A, B] with index 1 writes 2, "A", "B", 1, 1, and
                // with a null index it writes 2, "A", "B", 0.
                writeInt(exerciseTypes.size)
                exerciseTypes.forEach { writeString(it.name) }
                writeInt(if (exerciseTypeIndex != null) 1 else 0)
                exerciseTypeIndex?.let(::writeInt)
            }
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Bulk> {
                override fun createFromParcel(src: Parcel) = with (src) {
                    val exerciseTypes = mutableListOf<ExerciseType>().apply {
                        // The count is read once, before the loop body reads any names.
                        repeat(times = readInt()) {
                            // valueOf throws if a written name matches no ExerciseType constant,
                            // and !! throws on a null string.
                            add(ExerciseType.valueOf(readString()!!))
                        }
                    }

                    val exerciseTypeIndex =
                        if (readInt() != 0) {
                            readInt()
                        } else {
                            null
                        }

                    Bulk(
                        exerciseTypes = exerciseTypes,
                        exerciseTypeIndex = exerciseTypeIndex
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<Bulk>(size)
            }
        }
    }
}
