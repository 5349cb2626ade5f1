package com.dranelio.pattern.persistence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dranelio.pattern.auth.LogoutController
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.util.Listenable
import com.dranelio.pattern.util.ListenerList
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [SyncManager] manages the lifecycle of a resource sync.
 *
 * It can be [update]d with a resource or use the [makeRequest] and [transformResponseBody]
 * to fetch and transform API responses into [Resource] models.
 *
 * To provide a [blockingLatest] value, the new values from syncs or updates must be [save]d
 * to a persistence store mechanism.
 *
 */
abstract class SyncManager<Resource : Any, ResponseBody : Any>(
    context: Context,
    private val syncScope: CoroutineScope,
    resetAction: String = LogoutController.ACTION_LOGOUT
) : Listenable<SyncManager.Listener<Resource>> {

    override val listeners: ListenerList<Listener<Resource>> = ListenerList()

    /**
     * Returns a stored [Resource], blocking the current thread to do it.
     */
    abstract fun blockingLatest(): Resource?

    /**
     * Returns a [ApiResult] from performing the service request.
     */
    protected abstract suspend fun makeRequest(): ApiResult<out ResponseBody>

    /**
     * Transform the API response body into a [Resource].
     */
    protected abstract fun transformResponseBody(body: ResponseBody): Resource

    /**
     * Save a [Resource] to the persistence store.
     */
    protected abstract suspend fun save(data: Resource)

    /**
     * Remove the stored [Resource]; called when the reset action is broadcast.
     */
    protected abstract suspend fun reset()

    private val resetBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // onReceive returns before reset() finishes, because the reset runs later in
            // syncScope.
            syncScope.launch {
                reset()
            }
        }
    }

    init {
        LocalBroadcastManager.getInstance(context).apply {
            // This registers for resetAction, which defaults to the logout action, so stored data
            // is cleared on logout.
            registerReceiver(resetBroadcastReceiver, IntentFilter(resetAction))
        }
    }

    /**
     * Updates the sync manager with [data] and persists it.
     */
    suspend fun update(data: Resource) {
        // The work runs in syncScope and the caller only waits for it. join() does not rethrow a
        // failure of the launched job; that failure goes to syncScope's own handling.
        syncScope.launch {
            internalUpdate(data, listener = null)
        }.join()
    }

    /**
     * Updates the sync manager with [data] and persists it.
     */
    @JvmOverloads
    fun update(data: Resource, listener: Listener<Resource>? = null) {
        syncScope.launch {
            try {
                internalUpdate(data, listener)
            } catch (error: Throwable) {
                // Cancellation is passed on rather than logged as a failed update.
                error.rethrowIfCancellation()

                defaultLogger?.log(
                    this@SyncManager,
                    LogLevel.Error,
                    "Resource update failed",
                    error
                )
            }
        }
    }

    /**
     * Makes a request to fetch a new resource and persists it.
     */
    suspend fun sync() {
        syncScope.launch {
            internalSync(null)
        }.join()
    }

    /**
     * Makes a request to fetch a new resource and persists it.
     */
    @JvmOverloads
    fun sync(listener: Listener<Resource>? = null) {
        syncScope.launch {
            try {
                internalSync(listener)
            } catch (error: Throwable) {
                error.rethrowIfCancellation()

                defaultLogger?.log(
                    this@SyncManager,
                    LogLevel.Error,
                    "Resource sync failed",
                    error
                )
            }
        }
    }

    /**
     * Combine the results from a [request] by patient membership.
     */
    protected suspend fun <T : Any> combineGroupMemberRequests(
        groupMemberSync: GroupMemberSync,
        request: suspend (GroupMember) -> ApiResult<out List<T>>
    ): ApiResult<out List<T>> = supervisorScope {
        // One concurrent request is made per member, in the order of the stored members. With no
        // stored members the result is a Success with an empty list.
        val requests = groupMemberSync
            .blockingLatest()
            .orEmpty()
            .map { member -> async { request(member) } }

        try {
            val responses = requests.awaitAll()

            val elements = mutableListOf<T>().apply {
                for (response in responses) {
                    when (response) {
                        is ApiResult.Success -> {
                            addAll(response.data)
                        }
                        is ApiResult.AnyError -> return@supervisorScope response
                    }
                }
            }

            ApiResult.Success(elements as List<T>)
        } catch (cause: Throwable) {
            cause.rethrowIfCancellation()

            ApiResult.UnknownError(cause)
        }
    }

    private suspend fun internalSync(listener: Listener<Resource>?) {
        var updateStarted = false
        try {
            when (val response = makeRequest()) {
                is ApiResult.Success -> {
                    val obj = transformResponseBody(response.data)
                    updateStarted = true
                    internalUpdate(obj, listener)
                }
                is ApiResult.AnyError -> throw response.error
            }
        } catch (error: Throwable) {
            // Listeners are always called on the main thread. Any failure, including a request
            // error or a failed transform, reaches listeners before being rethrown to the caller.
            if (!updateStarted) {
                withContext(Dispatchers.Main) {
                    listeners.fire { it.onFailure(error) }
                    listener?.onFailure(error)
                }
            }

            throw error
        }
    }

    private suspend fun internalUpdate(data: Resource, listener: Listener<Resource>?) {
        try {
            save(data)

            // Listeners are notified only after save() returns, so they fire after the new value
            // has been handed to the store.
            withContext(Dispatchers.Main) {
                listeners.fire { it.onSync(data) }
                listener?.onSync(data)
            }
        } catch (error: Throwable) {
            withContext(Dispatchers.Main) {
                listeners.fire { it.onFailure(error) }
                listener?.onFailure(error)
            }

            throw error
        }
    }

    fun interface Listener<Resource : Any> {
        fun onSync(data: Resource)
        /**
         * This is a no-op by default, so a listener may handle successes only.
         */
        fun onFailure(error: Throwable) {}

        companion object {
            /**
             * The listener built here reacts only to successes and ignores failures.
             */
            fun <Resource : Any> onSync(call: (Resource) -> Unit): Listener<Resource> =
                object : Listener<Resource> {
                    override fun onSync(data: Resource) {
                        call(data)
                    }
                }
        }
    }
}
