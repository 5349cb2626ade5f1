package health.pattern.mobile.core.model.biometric

import health.pattern.mobile.core.model.ServerEnum

/** An interface which represents a rollup. */
interface Rollup {
    val chartOptions: ChartOptions?
    val displayName: String?
    val modified: Long
    /**
     * seriesFor filters this list by id. With no match it returns an empty list, and several
     * series can match when derivation is null.
     */
    val series: List<RollupSeries>
    /**
     * Only complete and processing make mightHaveData true; an error status makes it false.
     */
    val status: ServerEnum<RollupStatus>
}

/**
 * Gets a value indicating whether there may be data for the [Rollup].
 *
 * This is true when the status is complete or still processing.
 */
val Rollup.mightHaveData: Boolean
    get() = status.isOneOf(RollupStatus.complete, RollupStatus.processing)

/**
 * Gets the [RollupSeries] for a [biometricType] and [derivationType].
 *
 * @param biometricType The [BiometricType] for which to get the series.
 * @param derivationType The [DerivationType] of the series, or null to match any derivation.
 */
fun Rollup.seriesFor(biometricType: BiometricType, derivationType: DerivationType?): List<RollupSeries> = series.filter { it.isFor(biometricType, derivationType) }

/**
 * Gets the [RollupSeries] for a [biometricType] and [flavor].
 *
 * @param biometricType The [BiometricType] for which to get the series.
 * @param flavor The [RollupSeriesFlavor] of the series.
 */
fun Rollup.seriesFor(biometricType: BiometricType, flavor: RollupSeriesFlavor): List<RollupSeries> = series.filter { it.isFor(biometricType, flavor) }
