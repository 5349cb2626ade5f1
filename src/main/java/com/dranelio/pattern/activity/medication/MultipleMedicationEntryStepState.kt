/*
 * Holds the state of a step that records several medication doses one after another, and writes it
 * to and reads it from an Android Parcel by hand. The outer state wraps a Progress and an index.
 * Progress carries the task reference, the location it was opened from, the doses, and the Results
 * recorded so far. Each Result pairs an Action with an optional skip reason. Every
 * createFromParcel must read fields in exactly the order its writeToParcel writes them, because a
 * Parcel stores no field names.
 */
package com.dranelio.pattern.activity.medication

import android.os.Parcel
import android.os.Parcelable
import com.dranelio.pattern.analytics.AnalyticsLogger.TaskEventFromLocation
import com.dranelio.pattern.model.medication.MedicationDose
import health.pattern.mobile.core.model.measurement.data.MedSkipReason

/**
 * By default, progress has an empty taskHref, the home origin and no doses.
 */
data class MultipleMedicationEntryStepState(
    val progress: Progress = Progress("", TaskEventFromLocation.home, mutableListOf()),
    val currentIndex: Int = 0,
) : Parcelable {

    data class Progress(
        val taskHref: String,
        val from: TaskEventFromLocation,
        val doses: MutableList<MedicationDose>,
        val results: MutableList<Result>,
        var singleSkipReason: Boolean,
        var current: Int,
    ) : Parcelable {

        /**
         * Starts a fresh run with no results, singleSkipReason false and current 0.
         */
        constructor(
            taskHref: String,
            from: TaskEventFromLocation,
            doses: MutableList<MedicationDose>,
        ) : this(
            taskHref = taskHref,
            from = from,
            doses = doses,
            results = mutableListOf(),
            singleSkipReason = false,
            current = 0,
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(taskHref)
            // The enum is stored by name and restored with valueOf, which throws if the stored
            // name no longer matches a constant.
            parcel.writeString(from.name)
            // The size prefix lets the reader rebuild the list: two doses write 2 and then two
            // dose bodies, and MutableList(2) reads back exactly two.
            parcel.writeInt(doses.size)
            doses.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeInt(results.size)
            results.forEach { it.writeToParcel(parcel, flags) }
            // The Boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
            parcel.writeInt(if (singleSkipReason) 1 else 0)
            parcel.writeInt(current)
        }

        companion object CREATOR : Parcelable.Creator<Progress> {
            override fun createFromParcel(parcel: Parcel): Progress {
                return Progress(
                    taskHref = parcel.readString()!!,
                    from = TaskEventFromLocation.valueOf(parcel.readString()!!),
                    doses = MutableList(parcel.readInt()) { MedicationDose.CREATOR.createFromParcel(parcel) },
                    results = MutableList(parcel.readInt()) { Result.CREATOR.createFromParcel(parcel) },
                    singleSkipReason = parcel.readInt() != 0,
                    current = parcel.readInt(),
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Progress>(size)
        }
    }

    data class Result(
        val action: Action,
        val reason: MedSkipReason?,
        val otherReason: String?,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(action.name)
            // A marker int of 0 means null, and 1 is followed by the name; the reader reads a name
            // only after seeing 1.
            if (reason == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(reason.name)
            }
            // writeString accepts null, so otherReason needs no marker.
            parcel.writeString(otherReason)
        }

        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel) = Result(
                action = Action.valueOf(parcel.readString()!!),
                reason = if (parcel.readInt() == 0) null else MedSkipReason.valueOf(parcel.readString()!!),
                otherReason = parcel.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<Result>(size)
        }
    }

    enum class Action {
        TookIt,
        Soon,
        SkippedIt,
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Progress is written inline rather than through writeParcelable, so CREATOR must read
        // Progress before currentIndex.
        progress.writeToParcel(parcel, flags)
        parcel.writeInt(currentIndex)
    }

    companion object CREATOR : Parcelable.Creator<MultipleMedicationEntryStepState> {
        override fun createFromParcel(parcel: Parcel) = MultipleMedicationEntryStepState(
            progress = Progress.CREATOR.createFromParcel(parcel),
            currentIndex = parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<MultipleMedicationEntryStepState>(size)
    }
}
