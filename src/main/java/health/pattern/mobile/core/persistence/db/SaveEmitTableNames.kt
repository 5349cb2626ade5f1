package health.pattern.mobile.core.persistence.db

/**
 * Reports the table changed by [DbTaskQueries.save] so listeners on it are notified.
 */
internal object SaveEmitTableNames : Function1<(String) -> Unit, Unit> {
    /**
     * This must equal the table name exactly, or watchers of that table miss the change.
     */
    override fun invoke(emit: (String) -> Unit) {
        emit("dbTask")
    }
}
