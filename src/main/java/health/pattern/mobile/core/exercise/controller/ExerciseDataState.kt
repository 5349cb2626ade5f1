/*
 * Keeps the runtime results of an exercise task (a result per string key, the exercise types
 * already done, start and end times and a final status) and flattens it into an Android Parcel and
 * back. writeToParcel and each Creator must write and read fields in exactly the same order,
 * because a Parcel holds no field names. Each result is written with writeParcelable, so a Result
 * can be a Completed or a Skipped one. Enums travel as their names and come back through valueOf,
 * which throws on a name the enum no longer has.
 */
package health.pattern.mobile.core.exercise.controller

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.data.ExerciseSkipReason
import health.pattern.mobile.core.model.task.TaskStatus
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

/**
 * Holds the runtime state of the exercise task.
 */
data class ExerciseDataState(
    val results: MutableMap<String, Result> = mutableMapOf(),
    val completedExerciseTypes: MutableSet<ExerciseType> = mutableSetOf(),
    var startTime: LocalDateTime? = null,
    var endTime: LocalDateTime? = null,
    var finalTaskStatus: TaskStatus = TaskStatus.completed
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Only Completed and Skipped extend this sealed type, and each has its own CREATOR for
     * readParcelable to find.
     */
    sealed class Result : Parcelable {
        data class Completed(
            val sets: Int? = null,
            val reps: Int? = null,
            val intensity: ExerciseIntensity? = null,
            val duration: Duration? = null,
            val heartRate: Double? = null,
            val notes: String? = null
        ) : Result() {
            override fun describeContents(): Int = 0
            /**
             * Fields are written in the order sets, reps, intensity, duration, heartRate, notes.
             * For example, sets=3 with reps=null writes the ints 1, 3, 0.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Nullable values are preceded by a flag: 0 for null, 1 for a present value
                if (sets == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(sets)
                }
                if (reps == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(reps)
                }
                if (intensity == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeString(intensity.name)
                }
                // No flag is written here, since writeSerializable can write a null itself and
                // readSerializable returns it as null.
                dest.writeSerializable(duration)
                if (heartRate == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeDouble(heartRate)
                }
                // writeString accepts null, so notes needs no flag.
                dest.writeString(notes)
            }

            class Creator : Parcelable.Creator<Completed> {
                /**
                 * Kotlin evaluates arguments left to right, so each flag is read before the value
                 * it guards, matching the write order.
                 */
                override fun createFromParcel(parcel: Parcel) = Completed(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else ExerciseIntensity.valueOf(parcel.readString()!!),
                    parcel.readSerializable() as Duration?,
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString()
                )

                override fun newArray(size: Int): Array<Completed?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Completed> = Creator()
            }
        }

        data class Skipped(
            val reason: ExerciseSkipReason,
            val otherReason: String?
        ) : Result() {
            override fun describeContents(): Int = 0
            /**
             * reason is non-null and goes as its enum name. otherReason may be null and goes as
             * is.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(reason.name)
                dest.writeString(otherReason)
            }

            class Creator : Parcelable.Creator<Skipped> {
                /**
                 * The !! relies on reason never having been written as null.
                 */
                override fun createFromParcel(parcel: Parcel) = Skipped(
                    ExerciseSkipReason.valueOf(parcel.readString()!!),
                    parcel.readString()
                )

                override fun newArray(size: Int): Array<Skipped?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Skipped> = Creator()
            }
        }
    }

    class Creator : Parcelable.Creator<ExerciseDataState> {
        override fun createFromParcel(parcel: Parcel): ExerciseDataState {
            // LinkedHashMap keeps the keys in the order they were written.
            val results = LinkedHashMap<String, Result>()
            val resultsSize = parcel.readInt()
            for (i in 0 until resultsSize) {
                // The class loader resolves the stored Completed or Skipped class name. The !!
                // expects no null results, which the map type guarantees on the write side.
                results[parcel.readString()!!] = parcel.readParcelable<Result>(ExerciseDataState::class.java.classLoader)!!
            }

            // LinkedHashSet keeps the written order of the types.
            val completedExerciseTypes = LinkedHashSet<ExerciseType>()
            val completedTypesSize = parcel.readInt()
            for (i in 0 until completedTypesSize) {
                completedExerciseTypes.add(ExerciseType.valueOf(parcel.readString()!!))
            }

            // startTime is read before endTime, as they were written.
            val startTime = parcel.readSerializable() as LocalDateTime?
            val endTime = parcel.readSerializable() as LocalDateTime?

            return ExerciseDataState(
                results = results,
                completedExerciseTypes = completedExerciseTypes,
                startTime = startTime,
                endTime = endTime,
                finalTaskStatus = TaskStatus.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ExerciseDataState?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExerciseDataState> = Creator()
    }

    /**
     * Layout: result count, then a key and result for each entry, then the type count and type
     * names, then start, end and status. For example, two results and one type give 2, k1, r1, k2,
     * r2, 1, name, start, end, status.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(results.size)
        for ((key, value) in results) {
            dest.writeString(key)
            dest.writeParcelable(value, flags)
        }
        dest.writeInt(completedExerciseTypes.size)
        for (type in completedExerciseTypes) {
            dest.writeString(type.name)
        }
        dest.writeSerializable(startTime)
        dest.writeSerializable(endTime)
        dest.writeString(finalTaskStatus.name)
    }
}
