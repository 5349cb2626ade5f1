package health.pattern.mobile.core.model.biometric

/** An enum which represents the possible statuses of a [Rollup]. */
enum class RollupStatus {
    /**
     * complete and processing make mightHaveData true; error alone makes it false.
     */
    complete,
    processing,
    error
}
