/*
 * Supplies the core history module with the app's measurement converter.
 */
package com.dranelio.pattern.core.history

import com.dranelio.pattern.core.converter.measurement.MeasurementConverter
import health.pattern.mobile.core.history.resource.HistoryConverters as CoreHistoryConverters

object HistoryConverters : CoreHistoryConverters {
    /**
     * As a property of an object, it is created once, on first access, and shared by all callers.
     */
    override val measurement = MeasurementConverter()
}
