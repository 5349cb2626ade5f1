/*
 * Parcelable description of a measurement type: its data type, display name and group strings,
 * plus a server-backed enum name.
 */
package com.dranelio.pattern.model.measurement

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType

@Parcelize
data class MeasurementTypeDefinition(
    val dataType: String,
    val displayName: String,
    val group: String,
    val name: ServerEnum<MeasurementType>
) : Parcelable
