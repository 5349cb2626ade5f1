/*
 * Gives the shared home feature one measurement converter, created once and held by a singleton
 * object.
 */
package com.dranelio.pattern.feature.home

import com.dranelio.pattern.core.converter.measurement.MeasurementConverter

object HomeConverters : health.pattern.mobile.core.feature.home.resource.HomeConverters {

    override val measurement = MeasurementConverter()
}
