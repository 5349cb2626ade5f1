/*
 * Two orderings of measurements by start time, ascending or descending.
 */
package com.dranelio.pattern.model.measurement

enum class MeasurementSort { ascendingStartTime, descendingStartTime }
