package health.pattern.mobile.core.store

import health.pattern.mobile.core.platform.Result
import java.io.Closeable
import kotlinx.coroutines.flow.StateFlow

/**
 * Resource may itself be nullable, and both flows wrap it in a nullable again, so null can also
 * mean no value is held.
 */
interface SyncStoreInterface<Resource : Any?> : Closeable {
    /**
     * The latest result of the performing requests
     */
    val latestResult: StateFlow<Result<Resource>?>

    /**
     * The latest resource retrieved
     */
    val latest: StateFlow<Resource?>

    /**
     * Perform a request for a resource and emit the result to [latestResult]
     */
    suspend fun sync(): Result<Resource>

    /**
     * Bypasses the request interface and saves a value to the cache copy
     */
    suspend fun updateCache(data: Resource): Result<Resource>
}
