/*
 * One chart point: a Long x, a Double y and string code pairs.
 */
package com.dranelio.pattern.model.biometrics

data class RollupDataPoint(
    override val x: Long,
    override val y: Double,
    override val codes: Map<String, String>,
) : health.pattern.mobile.core.model.biometric.RollupDataPoint
