/*
 * Data-class implementation of the core linked measurement source, tying a group member to a
 * provider id.
 */
package com.dranelio.pattern.model.measurement.source

data class LinkedMeasurementSource(
    override val groupMemberHref: String,
    override val provider: String,
    override val providerId: String,
): health.pattern.mobile.core.model.measurement.source.LinkedMeasurementSource
