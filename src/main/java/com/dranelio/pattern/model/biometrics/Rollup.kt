/*
 * Concrete biometric rollup for the core Rollup interface, holding its series, a server-side
 * status, a Long modified value, and a display name and chart options that may be null.
 */
package com.dranelio.pattern.model.biometrics

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.biometric.RollupStatus

data class Rollup(
    override val series: List<RollupSeries>,
    override val status: ServerEnum<RollupStatus>,
    override val modified: Long,
    override val displayName: String?,
    override val chartOptions: ChartOptions?,
) : health.pattern.mobile.core.model.biometric.Rollup
