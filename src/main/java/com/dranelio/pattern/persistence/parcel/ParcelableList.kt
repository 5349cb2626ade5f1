package com.dranelio.pattern.persistence.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.parcelize.TypeParceler

/**
 * A [ParcelableList] is strictly for storing [list]s of [Parcelable]s for passthrough purposes.
 * Use plainly with a `list` parameter to create the backing list (`ParcelableList(listOf(item))`
 * or use helpers [parcelabeListOf].
 */
@Parcelize
@TypeParceler<List<Parcelable?>, ParcelableDataListParceler>
/**
 * The class delegates to the backing list, so it can be used wherever a List is expected. Its
 * elements are parceled through ParcelableDataListParceler.
 */
data class ParcelableList<E: @RawValue Parcelable?>(val list: List<E>) : Parcelable, List<E> by list

inline fun <reified E: Parcelable?> parcelabeListOf(): ParcelableList<E> = ParcelableList(emptyList())
inline fun <reified E: Parcelable?> parcelabeListOf(vararg elements: E): ParcelableList<E> = ParcelableList(listOf(*elements))
