package health.pattern.mobile.core.model.biometric

/** An enum which represents the granularity of a derivation. */
enum class DerivationGranularity {
    /**
     * The first constant is latest, then buckets widen from an hour to a week; declaration order
     * sets ordinals.
     */
    latest,
    oneHour,
    oneDay,
    oneWeek
}
