/*
 * Y-axis minimum, maximum and step for a biometric chart; each may be null.
 */
package com.dranelio.pattern.model.biometrics

data class ChartOptions(
    override val yAxisMin: Int?,
    override val yAxisMax: Int?,
    override val yAxisIncrement: Double?,
) : health.pattern.mobile.core.model.biometric.ChartOptions
