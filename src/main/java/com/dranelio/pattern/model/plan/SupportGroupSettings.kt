/*
 * Pairs a ServerEnum-wrapped support group type with an optional maximum size, made Parcelable
 * through @Parcelize.
 */
package com.dranelio.pattern.model.plan

import android.os.Parcelable
import health.pattern.mobile.core.model.ServerEnum
import kotlinx.parcelize.Parcelize

@Parcelize
data class SupportGroupSettings(
    val type: ServerEnum<SupportGroupType>,
    val maxSize: Int?,
) : Parcelable
