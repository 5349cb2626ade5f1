/*
 * Parcelable request that pairs a measurement type with requested and required counts.
 */
package com.dranelio.pattern.model.measurement

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MeasurementRequest(
    val type: MeasurementTypeDefinition,
    val requestedCount: Int,
    val requiredCount: Int,
) : Parcelable
