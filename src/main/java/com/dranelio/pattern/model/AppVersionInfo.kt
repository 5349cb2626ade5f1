/*
 * Parcelable record of an app version, its support status wrapped in ServerEnum, and an optional
 * update URL.
 */
package com.dranelio.pattern.model

import android.os.Parcelable
import health.pattern.mobile.core.model.ServerEnum
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppVersionInfo(val version: String, val status: ServerEnum<Status>, val updateUrl: String?) : Parcelable {

    enum class Status() {
        supported,
        unsupported,
        defunct
    }
}
