/*
 * Data class implementing the core Feeding interface, where the prescribed and actual volumes are
 * required doubles and the duration and notes may be null.
 */
package com.dranelio.pattern.model.measurement.data

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.feeding.FeedingType

data class Feeding(

    override val prescribedVolume: Double,
    override val actualVolume: Double,
    override val duration: Long?,
    override val feedingType: ServerEnum<FeedingType>,
    override val notes: String?

) : health.pattern.mobile.core.model.measurement.data.Feeding
