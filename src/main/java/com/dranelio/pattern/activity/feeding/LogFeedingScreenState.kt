/*
 * Holds everything the log-feeding screen shows and saves it into a Parcel one field at a time.
 * writeToParcel and CREATOR.createFromParcel must visit the fields in the same order with the same
 * encoding, because Parcel values carry no names. Reordering a field, or adding one on only one
 * side, shifts every later read. Text resources travel as Serializable and booleans as ints, while
 * the nested feeding states use the Parcel code that Parcelize generates for them.
 */
package com.dranelio.pattern.activity.feeding

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator
import java.io.Serializable

/**
 * Parcelable is implemented by hand here, so any new property must be added to both writeToParcel
 * and createFromParcel.
 */
data class LogFeedingScreenState(
    val icon: Int?,
    val title: StringResource,
    val feedingInfo: List<StringResource>,
    val typeSelectionVisible: Boolean,
    val tube: DataState.RegularFeeding?,
    val bottle: DataState.RegularFeeding?,
    val breast: DataState.BreastFeeding?,
    val notes: String,
    val notesError: StringResource?,
    val confirmationDialog: StringResource?,
    val saveEnabled: Boolean,
    val skipVisible: Boolean,
) : FeedingScreenState, Parcelable {

    /**
     * Each subclass is read back through parcelableCreator of its concrete type, because no type
     * tag is written to say which subclass a slot holds.
     */
    sealed class DataState : Parcelable {
        @Parcelize
        data class RegularFeeding(
            val volume: String = "",
            val duration: StringResource? = null,
        ) : DataState()

        @Parcelize
        data class BreastFeeding(
            val leftDuration: StringResource? = null,
            val leftDurationPlaceholder: StringResource? = null,
            val rightDuration: StringResource? = null,
            val rightDurationPlaceholder: StringResource? = null,
        ) : DataState()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(icon)
        }
        parcel.writeSerializable(title as Serializable)
        // The count comes first so the reader knows how many entries to read: two entries write 2
        // and then two resources, and the reader builds List(2) from them.
        parcel.writeInt(feedingInfo.size)
        for (info in feedingInfo) {
            parcel.writeSerializable(info as Serializable)
        }
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (typeSelectionVisible) 1 else 0)
        if (tube == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tube.writeToParcel(parcel, flags)
        }
        if (bottle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bottle.writeToParcel(parcel, flags)
        }
        if (breast == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            breast.writeToParcel(parcel, flags)
        }
        // notes is never null, which lets the reader assert readString with !!.
        parcel.writeString(notes)
        // Nullable serializables need no presence flag, because Parcel's writeSerializable records
        // null itself and readSerializable returns null for it.
        parcel.writeSerializable(notesError as Serializable?)
        parcel.writeSerializable(confirmationDialog as Serializable?)
        parcel.writeInt(if (saveEnabled) 1 else 0)
        parcel.writeInt(if (skipVisible) 1 else 0)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it when
         * unparcelling.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<LogFeedingScreenState> {
            override fun createFromParcel(parcel: Parcel): LogFeedingScreenState {
                // Named arguments are evaluated in source order, so this list must follow the
                // write order. Each flag int is read before its value, and the value is read only
                // when the flag is nonzero.
                return LogFeedingScreenState(
                    icon = if (parcel.readInt() == 0) null else parcel.readInt(),
                    title = parcel.readSerializable() as StringResource,
                    feedingInfo = List(parcel.readInt()) { parcel.readSerializable() as StringResource },
                    typeSelectionVisible = parcel.readInt() != 0,
                    tube = if (parcel.readInt() == 0) null else parcelableCreator<DataState.RegularFeeding>().createFromParcel(parcel),
                    bottle = if (parcel.readInt() == 0) null else parcelableCreator<DataState.RegularFeeding>().createFromParcel(parcel),
                    breast = if (parcel.readInt() == 0) null else parcelableCreator<DataState.BreastFeeding>().createFromParcel(parcel),
                    notes = parcel.readString()!!,
                    notesError = parcel.readSerializable() as StringResource?,
                    confirmationDialog = parcel.readSerializable() as StringResource?,
                    saveEnabled = parcel.readInt() != 0,
                    skipVisible = parcel.readInt() != 0,
                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<LogFeedingScreenState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
