package health.pattern.mobile.core.model.biometric

/** An enum which represents the type of derivation to apply to a biometric reading. */
enum class DerivationType {
    /**
     * Constant names form the suffix of series ids, e.g. weight-mean, as matched by
     * RollupSeries.isFor.
     */
    sum,
    mean,
    min,
    max,
    count
}
