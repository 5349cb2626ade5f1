/*
 * Carries one exercise assigned to a user, implementing the core ExerciseInstance interface, and
 * can be both serialized and parceled. writeToParcel writes each field in declaration order.
 * Nullable Int, Long and Link fields get a leading int flag, while nullable strings rely on
 * writeString, which encodes null itself. createFromParcel reads the values back by position in
 * constructor-argument order, so the writer, the reader and the constructor must keep the same
 * field order.
 */
package com.dranelio.pattern.model.exercise

import android.os.Parcel
import android.os.Parcelable
import com.dranelio.pattern.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.exercise.ExerciseStatus
import health.pattern.mobile.core.model.exercise.ExerciseType
import java.io.Serializable
import kotlinx.parcelize.parcelableCreator

data class ExerciseInstance(
    override val exerciseUuid: String,
    override val userExerciseUuid: String,
    val exercise: Link,
    val userExercise: Link,
    override val name: String,
    override val type: ServerEnum<ExerciseType>,
    override val description: String?,
    override val sets: Int?,
    override val repetitions: Int?,
    override val intensity: Int?,
    override val duration: Long?,
    override val image: Link?,
    override val youtubeVideoId: String?,
    override val instructions: String?,
    override val notes: String?,
    val status: ServerEnum<ExerciseStatus>,
) : health.pattern.mobile.core.model.exercise.ExerciseInstance, Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(exerciseUuid)
        dest.writeString(userExerciseUuid)
        // Both links are non-null, so they are written inline with no flag or class name and are
        // read back through the Link creator.
        exercise.writeToParcel(dest, flags)
        userExercise.writeToParcel(dest, flags)
        dest.writeString(name)
        dest.writeParcelable(type, flags)
        dest.writeString(description)
        // For example, sets = 3 writes 1 and then 3, while null writes only 0, so the reader sees
        // 0 and reads no value.
        if (sets == null) {
            dest.writeInt(0) // false
        } else {
            dest.writeInt(1) // true
            dest.writeInt(sets)
        }
        if (repetitions == null) {
            dest.writeInt(0) // false
        } else {
            dest.writeInt(1) // true
            dest.writeInt(repetitions)
        }
        if (intensity == null) {
            dest.writeInt(0) // false
        } else {
            dest.writeInt(1) // true
            dest.writeInt(intensity)
        }
        // The presence flag is an int but the value is a long, so the reader must use readLong
        // here to stay aligned.
        if (duration == null) {
            dest.writeInt(0) // false
        } else {
            dest.writeInt(1) // true
            dest.writeLong(duration)
        }
        if (image == null) {
            dest.writeInt(0) // false
        } else {
            dest.writeInt(1) // true
            image.writeToParcel(dest, flags)
        }
        dest.writeString(youtubeVideoId)
        dest.writeString(instructions)
        dest.writeString(notes)
        // Status goes last and is read back with readParcelable, where !! throws if null comes
        // back.
        dest.writeParcelable(status, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExerciseInstance> = object : Parcelable.Creator<ExerciseInstance> {
            // Kotlin evaluates arguments left to right, so each read here consumes the value
            // written by the matching step in writeToParcel.
            override fun createFromParcel(parcel: Parcel): ExerciseInstance {
                return ExerciseInstance(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcelableCreator<Link>().createFromParcel(parcel),
                    parcelableCreator<Link>().createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readParcelable(ExerciseInstance::class.java.classLoader)!!,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcelableCreator<Link>().createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(ExerciseInstance::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<ExerciseInstance?> {
                return arrayOfNulls(size)
            }
        }
    }
}
