package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.persistence.db.dao.BaseDao
import health.pattern.mobile.core.platform.Result
import health.pattern.mobile.core.platform.rethrowIfCancellation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

open class DatabaseCachedSyncStore<CoreResource : Any, PlatformResource : CoreResource, Dao : BaseDao<CoreResource>>(
    scopeDispatcher: CoroutineDispatcher,
    protected val ioDispatcher: CoroutineDispatcher,
    protected val withDao: (Dao.() -> Any?) -> Any?,
    request: suspend () -> ApiResult<PlatformResource>,
    refreshOnInit: Boolean,
) : SyncStore<PlatformResource>(scopeDispatcher, request), DatabaseCachedSyncStoreInterface<PlatformResource> {

    /**
     * Optional delay in milliseconds before each cache read.
     * Default null means no delay.
     */
    var refreshDelay: Long? = null

    private val currentRefreshMutex = Mutex()
    private var currentRefreshResult: Deferred<Result<PlatformResource>>? = null

    /**
     * Builds the store from a callback-style request.
     * [unused] only distinguishes this overload from the primary constructor on the JVM.
     */
    constructor(
        scopeDispatcher: CoroutineDispatcher,
        ioDispatcher: CoroutineDispatcher,
        withDao: (Dao.() -> Any?) -> Any?,
        requestWithCompletion: ((ApiResult<PlatformResource>) -> Unit) -> Unit,
        refreshOnInit: Boolean,
        @Suppress("UNUSED_PARAMETER") unused: Boolean,
    ) : this(
        scopeDispatcher,
        ioDispatcher,
        withDao,
        {
            // requestWithCompletion must invoke its callback exactly once; a second resume throws
            // IllegalStateException.
            suspendCoroutine { continuation ->
                requestWithCompletion { continuation.resume(it) }
            }
        },
        refreshOnInit,
    )

    init {
        if (refreshOnInit) {
            scope.launch {
                latestOrRefresh()
            }
        }
    }

    /**
     * Returns the latest resource, lazily refreshing from cache if no in-memory value exists.
     */
    override suspend fun latestOrRefresh(): PlatformResource? {
        // A cache read runs only while latestResult is null; latest.value is returned whether or
        // not that read succeeded.
        if (latestResult.value == null) {
            refreshFromCache()
        }
        return latest.value
    }

    /**
     * Refreshes the store value from the persistent cache and emits the result.
     *
     * Runs on the store scope. Concurrent calls share a single in-flight cache read.
     */
    override suspend fun refreshFromCache(): Result<PlatformResource> = runInScope {
        // The slot is checked and filled under one lock, so concurrent callers share one read.
        // A cancelled deferred left in the slot is skipped, so a new read starts instead of
        // rethrowing the old cancellation.
        val refreshResult = currentRefreshMutex.withLock {
            // Started lazily so the deferred is published in currentRefreshResult before the read
            // begins; the await below, or a concurrent caller's await, starts it.
            currentRefreshResult?.takeIf { !it.isCancelled } ?: async(start = CoroutineStart.LAZY) {
            val result: Result<PlatformResource> = withContext(ioDispatcher) {
                try {
                    refreshDelay?.let { delay(it) }
                    @Suppress("UNCHECKED_CAST")
                    val value = withDao { fetch() } as PlatformResource
                    // Checked after the DAO call so a cancelled refresh never yields Success.
                    ensureActive()
                    Result.Success(value)
                } catch (throwable: Throwable) {
                    // Cancellation propagates; any other error becomes Result.Failure.
                    throwable.rethrowIfCancellation()
                    Result.Failure(throwable)
                }
            }

            // Nothing is emitted if the refresh was cancelled after the read finished.
            ensureActive()
            emitResult(result)

            result
            }.also { currentRefreshResult = it }
        }

        // The slot is cleared once the read completes, so a later call reads the cache again.
        refreshResult.await().also {
            currentRefreshMutex.withLock {
                if (currentRefreshResult === refreshResult) currentRefreshResult = null
            }
        }
    }

    override suspend fun saveToCache(resource: PlatformResource): Result<PlatformResource> {
        val result: Result<PlatformResource> = withContext(ioDispatcher) {
            try {
                withDao { replace(resource) }
                Result.Success(resource)
            } catch (throwable: Throwable) {
                throwable.rethrowIfCancellation()
                Result.Failure(throwable)
            }
        }
        return result
    }

}
