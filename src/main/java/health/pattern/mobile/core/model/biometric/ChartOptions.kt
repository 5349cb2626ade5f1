package health.pattern.mobile.core.model.biometric

/** An interface which represents the chart options for rollup queries. */
interface ChartOptions {
    /**
     * The increment can be fractional while the axis bounds are whole numbers; any of the three
     * may be null.
     */
    val yAxisIncrement: Double?
    val yAxisMax: Int?
    val yAxisMin: Int?
}
