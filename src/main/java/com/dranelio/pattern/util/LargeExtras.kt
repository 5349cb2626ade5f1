package com.dranelio.pattern.util

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps values too large for an Intent in memory, keyed by [keySelector]; only a small [Ref] to
 * the key travels in the Intent. Entries live until they are removed or the process ends.
 */
class LargeExtras<T : Any, K : Any>(private val keySelector: (T) -> K) {

    private val values = ConcurrentHashMap<K, T>()

    /**
     * Stores [value], replacing any value under the same key, and returns its ref.
     */
    fun add(value: T): Ref<K> {
        val key = keySelector(value)
        values[key] = value
        return Ref(key)
    }

    /**
     * Null when nothing is stored under the ref, e.g. after the process was restarted.
     */
    operator fun get(ref: Ref<K>): T? = values[ref.key]

    fun remove(ref: Ref<K>): T? = values.remove(ref.key)

    class Ref<K : Any>(val key: K) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeValue(key)
        }

        override fun equals(other: Any?): Boolean = other is Ref<*> && other.key == key

        override fun hashCode(): Int = key.hashCode()

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Ref<*>> = object : Parcelable.Creator<Ref<*>> {
                override fun createFromParcel(parcel: Parcel): Ref<*> =
                    Ref(parcel.readValue(Ref::class.java.classLoader)!!)

                override fun newArray(size: Int): Array<Ref<*>?> = arrayOfNulls(size)
            }
        }
    }
}
