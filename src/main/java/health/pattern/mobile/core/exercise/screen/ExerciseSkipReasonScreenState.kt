/*
 * Holds the skip-reason screen: its exercise context, the offered reasons, and an optional
 * free-text reason. The nested context is parcelled through its own Parcelable machinery, the
 * reasons as a count followed by serialized entries, and the text last.
 */
package health.pattern.mobile.core.exercise.screen

import android.os.Parcel
import android.os.Parcelable

import health.pattern.mobile.core.resource.StringResource

import java.io.Serializable

data class ExerciseSkipReasonScreenState(
    val context: ExerciseScreenContext,
    val reasons: List<StringResource>,
    val otherReason: String?
) : ExerciseScreenState {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // writeParcelable records the concrete subclass, so reading can locate the Individual
            // or Bulk CREATOR.
            writeParcelable(context, flags)
            writeInt(reasons.size)
            // Each StringResource goes through Java serialization, one entry per element after the
            // count.
            reasons.forEach(::writeSerializable)
            writeString(otherReason)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ExerciseSkipReasonScreenState> {
            override fun createFromParcel(src: Parcel) = with (src) {
                // This class's loader resolves the context subclasses, and !! turns a null read
                // into an exception.
                val context = readParcelable<ExerciseScreenContext>(
                    ExerciseSkipReasonScreenState::class.java.classLoader
                )!!

                // Entries come back as Serializable?, and the cast below does not check each
                // element.
                val reasons = mutableListOf<Serializable?>().apply {
                    repeat(times = readInt()) {
                        add(readSerializable())
                    }
                }

                // writeString and readString carry null, so a missing otherReason returns as null.
                val otherReason = readString()

                @Suppress("UNCHECKED_CAST")
                ExerciseSkipReasonScreenState(
                    context = context,
                    reasons = reasons as List<StringResource>,
                    otherReason = otherReason
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ExerciseSkipReasonScreenState>(size)
        }
    }
}
