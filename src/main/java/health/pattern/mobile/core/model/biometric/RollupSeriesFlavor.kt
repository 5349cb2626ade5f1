package health.pattern.mobile.core.model.biometric

/** An enum which represents the flavor of a rollup series. */
enum class RollupSeriesFlavor {
    /**
     * Names are matched as series id suffixes, e.g. steps-target, so renaming a constant breaks
     * the lookup.
     */
    target,
    accumulation
}
