/*
 * App-side implementation of the core UnverifiedMeasurement interface. It adds an optional
 * analytics location, which is exposed to the interface by its enum name.
 */
package com.dranelio.pattern.model.measurement

import com.dranelio.pattern.analytics.AnalyticsLogger

import org.threeten.bp.Instant

data class UnverifiedMeasurement(
    override val groupMemberHref: String,
    override val collectionTime: Instant,
    val collectedFrom: AnalyticsLogger.TaskEventFromLocation?,
    override val targetTaskHref: String?,
    override val measurement: Measurement,
) : health.pattern.mobile.core.model.measurement.UnverifiedMeasurement {
    /**
     * The id joins the measurement's source name and source unique id with a slash, so two
     * measurements with the same pair share an id.
     */
    override val id: String get() = "${measurement.sourceName}/${measurement.sourceUniqueId}"

    override val collectedFromRawValue: String? get() = collectedFrom?.name
}
