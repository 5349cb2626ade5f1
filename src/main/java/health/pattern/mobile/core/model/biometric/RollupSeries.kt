package health.pattern.mobile.core.model.biometric

/** An interface which represents a single data series within a rollup. */
interface RollupSeries {
    val data: List<RollupDataPoint>
    /**
     * Ids take the form biometric-suffix, where the suffix is a DerivationType or
     * RollupSeriesFlavor name. A null derivation matches any suffix, so weight-target matches
     * weight.
     */
    val id: String
}

/**
 * Determines whether a [RollupSeries] is for a [biometricType] and [derivationType].
 *
 * @param biometricType The [BiometricType] of the series.
 * @param derivationType The [DerivationType] of the series.
 */
fun RollupSeries.isFor(biometricType: BiometricType, derivationType: DerivationType?) = derivationType?.let { id == "${biometricType.name}-${it.name}" } ?: id.startsWith("${biometricType.name}-")

/**
 * Determines whether a [RollupSeries] is for a [biometricType] and [flavor].
 *
 * @param biometricType The [BiometricType] of the series.
 * @param flavor The [RollupSeriesFlavor] of the series.
 */
fun RollupSeries.isFor(biometricType: BiometricType, flavor: RollupSeriesFlavor) = id == "${biometricType.name}-${flavor.name}"
