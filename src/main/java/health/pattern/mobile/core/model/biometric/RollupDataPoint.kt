package health.pattern.mobile.core.model.biometric

/** An interface which represents a single data point for a rollup series. */
interface RollupDataPoint {
    val codes: Map<String, String>
    /**
     * x is an integral Long and y a Double, so only y can carry fractions.
     */
    val x: Long
    val y: Double
}
