/*
 * A rollup series identified by id, holding its list of data points.
 */
package com.dranelio.pattern.model.biometrics

data class RollupSeries(
    override val id: String,
    override val data: List<RollupDataPoint>,
) : health.pattern.mobile.core.model.biometric.RollupSeries
