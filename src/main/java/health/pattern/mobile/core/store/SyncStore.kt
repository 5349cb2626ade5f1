package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.platform.CoroutineScopeOwner
import health.pattern.mobile.core.platform.Result
import health.pattern.mobile.core.platform.rethrowIfCancellation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A store to manage a resource that needs to be synchronised with a server /
 * source of truth, via API calls, before emitting it.
 *
 * This is often done when the resouce needs to be refreshed, or might be in a stale / unknown state in
 * the cache, and a refetch is required.
 *
 * This means that this Store needs to be manually interacted with, via calling [sync] to actually initiate the fetch.
 */
public open class SyncStore<Resource : Any> internal constructor(
    scopeDispatcher: CoroutineDispatcher,
    /**
     * A request that will either attempt to fetch data or do some other operation, and pass back the result (as an [ApiResult]).
     *
     * NOTE: This function *must* always return a result in a timely manner.
     */
    internal val request: suspend () -> ApiResult<Resource>
) : CoroutineScopeOwner(scopeDispatcher), SyncStoreInterface<Resource> {
    // The extra flag only keeps this constructor's JVM signature apart from the primary one.
    public constructor(
        scopeDispatcher: CoroutineDispatcher,
        requestWithCompletion: ((ApiResult<Resource>) -> Unit) -> Unit,
        unused: Boolean
    ) : this(scopeDispatcher, request = suspend {
        // The callback must call its argument exactly once: a second call makes resume throw, and
        // never calling it leaves the caller suspended forever.
        suspendCoroutine { continuation ->
            requestWithCompletion { value ->
                continuation.resume(value)
            }
        }
    })

    // If non-null, this is the current sync operation that is resolving, to allow multiple callers to access the same sync operation.
    private var currentSyncResult: Deferred<Result<Resource>>? = null

    protected val innerLatestResult: MutableStateFlow<Result<Resource>?> = MutableStateFlow(null)
    protected val innerLatest: MutableStateFlow<Resource?> = MutableStateFlow(null)

    /**
     * A flow that emits the latest `Result<Resource>` that was synced.
     */
    override val latestResult: StateFlow<Result<Resource>?> = innerLatestResult.asStateFlow()

    /**
     * A flow that emits the latest `Resource` that was synced.
     *
     * Only updated when a result is successful.
     *
     * @see [latestResult]
     */
    override val latest: StateFlow<Resource?> = innerLatest.asStateFlow()

    /**
     * Mutex around acquiring a Sync Operation [Deferred]. Once the Deferred is acquired, the lock is unlocked.
     */
    private val currentSyncMutex: Mutex = Mutex()

    public open fun reset() {
        innerLatestResult.value = null
        innerLatest.value = null
        // Cancelling the children stops in-flight syncs and cache updates; their ensureActive
        // checks keep stale results from being emitted after the flows were cleared.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Posts a new result to the internal flows [innerLatestResult] and [innerLatest] (if the result is successful).
     */
    protected open suspend fun emitResult(result: Result<Resource>) {
        innerLatestResult.emit(result)
        // A failure leaves latest at its previous successful value.
        if (result is Result.Success) {
            innerLatest.emit(result.value)
        }
    }

    /**
     * Save a resource to the local cache, either after a sync or when it was updated via an external action.
     */
    protected open suspend fun saveToCache(resource: Resource): Result<Resource> {
        // By default nothing is persisted. Whatever this returns, success or failure, is what sync
        // and updateCache emit and return.
        return Result.Success(resource)
    }

    /**
     * [sync] will initiate a sync of the resource from the server, which will then be returned as a Result value.
     *
     * This is a suspending function, so should be called from within a coroutine scope.
     *
     * Multiple calls to [sync] before a result is returned will return the same result.
     */
    override suspend fun sync(): Result<Resource> {
        return runInScope {
            currentSyncMutex.lock()
            val currentSync = currentSyncResult
            // If an existing sync is in progress, just return that if it didn't get cancelled.
            if (currentSync != null && !currentSync.isCancelled) {
                currentSyncMutex.unlock()
                return@runInScope currentSync.await()
            }
            // A lazy start keeps the request from running until the first await. Later callers
            // that await the stored Deferred join the same run rather than starting another.
            val deferred = async(start = CoroutineStart.LAZY) {
                // Create a new deferred
                val sync = try {
                    val response = request()
                    // If the sync was cancelled while the request was in flight, for example by
                    // reset, this stops here so nothing is saved to the cache or emitted.
                    this.ensureActive()
                    when (response) {
                        is ApiResult.Success -> {
                            saveToCache(response.data)
                        }

                        is ApiResult.AnyError -> {
                            // Throwing sends API errors through the same catch, so they become
                            // Result.Failure like any other exception.
                            throw response.error
                        }
                    }
                } catch (e: Throwable) {
                    // Cancellation must keep propagating. Only other exceptions are turned into a
                    // Failure.
                    e.rethrowIfCancellation()
                    Result.Failure<Resource>(e)
                }

                this.ensureActive() // Always check to make sure our coroutine didn't get cancelled before emitting the result.
                emitResult(sync)
                sync
            }

            currentSyncResult = deferred
            currentSyncMutex.unlock()

            val result = deferred.await()
            // This is cleared only after a normal completion, so the next sync starts a new
            // request. If the await throws, the old Deferred stays stored, which is why the
            // cancelled check above skips it.
            currentSyncMutex.withLock {
                currentSyncResult = null
            }
            result
        }
    }

    override suspend fun updateCache(data: Resource): Result<Resource> {
        return runInScope {
            val result = saveToCache(data)
            this.ensureActive() // Always check to make sure our coroutine didn't get cancelled before emitting the result.
            emitResult(result)
            result
        }
    }

    internal companion object {
        /**
         * Given a list of [GroupMember]s, map each group member href to the result of a request using said member (in parallel),
         * and return all the results as a map of href to list for a successful end result (and return first failure if one occurs).
         */
        suspend fun <T> combineGroupMemberRequestsAsMap(
            groupMembers: List<GroupMember>,
            request: suspend (href: GroupMember) -> ApiResult<List<T>>
        ): ApiResult<Map<String, List<T>>> = coroutineScope {
            try {
                // All requests run in parallel. If one throws, awaitAll rethrows and the
                // coroutineScope cancels the rest. An empty list gives Success with an empty map.
                val requests = coroutineScope {
                    groupMembers.map { member ->
                        async { member.href to request(member) }
                    }.awaitAll()
                }.let { entries ->
                    val mapped = mutableMapOf<String, List<T>>()
                    // Entries are checked in groupMembers order, so the failure returned is the
                    // earliest member that failed, not the first to finish. A repeated href keeps
                    // the later member's data.
                    for ((href, result) in entries) {
                        when (result) {
                            is ApiResult.Success<List<T>> -> mapped[href] = result.data
                            is ApiResult.AnyError -> return@coroutineScope result.adapt()
                        }
                    }
                    mapped
                }
                ApiResult.Success(requests)
            } catch (e: Throwable) {
                e.rethrowIfCancellation()
                ApiResult.UnknownError(e)
            }
        }

        /**
         * Given a list of [GroupMember]s, map each group member href to the result of a request using said member (in parallel),
         * and return all the results as a flattened list for a successful end result (and return first failure if one occurs).
         */
        suspend fun <T> combineGroupMemberRequests(
            groupMembers: List<GroupMember>,
            request: suspend (href: GroupMember) -> ApiResult<List<T>>
        ): ApiResult<List<T>> = coroutineScope {
            // The flattened list follows the map's insertion order, which is member order, with
            // one entry per distinct href.
            when (val result = combineGroupMemberRequestsAsMap(groupMembers, request)) {
                is ApiResult.Success -> ApiResult.Success(result.data.flatMap { it.value })
                is ApiResult.AnyError -> result.adapt()
            }
        }
    }
}
