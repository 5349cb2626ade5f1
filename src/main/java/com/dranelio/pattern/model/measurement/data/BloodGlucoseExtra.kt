/*
 * Implements the core BloodGlucoseExtra interface as a data class holding a ServerEnum type and a
 * Set of ServerEnum tags, so equal tags are kept once.
 */
package com.dranelio.pattern.model.measurement.data

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseTag
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseType

data class BloodGlucoseExtra(

    override val type: ServerEnum<BloodGlucoseType>,
    override val tags: Set<ServerEnum<BloodGlucoseTag>>

): health.pattern.mobile.core.model.measurement.data.BloodGlucoseExtra
