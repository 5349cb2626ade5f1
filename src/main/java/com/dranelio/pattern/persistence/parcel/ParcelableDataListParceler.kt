package com.dranelio.pattern.persistence.parcel

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler

/**
 * Parcels a list element by element, each with its own class, so one list may mix Parcelable types
 * and hold nulls.
 */
object ParcelableDataListParceler : Parceler<List<Parcelable?>> {
    override fun create(parcel: Parcel): List<Parcelable?> =
        List(parcel.readInt()) {
            @Suppress("DEPRECATION")
            parcel.readParcelable(ParcelableDataListParceler::class.java.classLoader)
        }

    override fun List<Parcelable?>.write(parcel: Parcel, flags: Int) {
        parcel.writeInt(size)
        forEach { parcel.writeParcelable(it, flags) }
    }
}
