/*
 * Reads typed Parcelable and Serializable extras from an Intent, using the class-checked getters
 * on newer SDKs and the deprecated untyped getters otherwise. The reified type parameter supplies
 * the Class object the typed getters need.
 */
package com.dranelio.pattern.extension

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Parcelable> Intent.parcelableExtra(key: String): T? {
    // The check is strictly above TIRAMISU, so API 33 itself takes the deprecated branch.
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra(key)
    }
}

/**
 * Returns Array<out Parcelable>, not Array<T>, so callers still cast elements themselves.
 */
inline fun <reified T : Parcelable> Intent.parcelableArrayExtra(key: String): Array<out Parcelable>? {
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableArrayExtra(key)
    }
}

inline fun <reified T : Parcelable> Intent.parcelableArrayListExtra(key: String): ArrayList<T>? {
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayListExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableArrayListExtra(key)
    }
}

inline fun <reified T : Serializable> Intent.serializableExtra(key: String): T? {
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, T::class.java)
    } else {
        // as? T, with T reified, gives null instead of throwing when the stored value has another
        // type.
        @Suppress("DEPRECATION")
        getSerializableExtra(key) as? T
    }
}
