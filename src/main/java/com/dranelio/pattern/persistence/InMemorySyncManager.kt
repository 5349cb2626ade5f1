/*
 * Keeps the latest synced value in a single in-memory field, with nothing written to disk. A
 * read-write lock guards the field, so blockingLatest can be called from any thread while save and
 * reset write on Dispatchers.Default. The reset action defaults to the logout action.
 */
package com.dranelio.pattern.persistence

import android.content.Context

import com.dranelio.pattern.auth.LogoutController

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class InMemorySyncManager<Resource : Any, ResponseBody : Any>(
    context: Context,
    syncScope: CoroutineScope,
    resetAction: String = LogoutController.ACTION_LOGOUT
) : SyncManager<Resource, ResponseBody>(context, syncScope, resetAction) {

    private var currentValue: Resource? = null
    /**
     * The read lock lets many readers proceed together; the write lock shuts them out during save
     * and reset.
     */
    private val currentValueLock = ReentrantReadWriteLock()

    /**
     * Returns null before the first save and after every reset.
     */
    override fun blockingLatest(): Resource? {
        return currentValueLock.read {
            currentValue
        }
    }

    override suspend fun reset(): Unit = withContext(Dispatchers.Default) {
        currentValueLock.write {
            currentValue = null
        }
    }

    override suspend fun save(data: Resource): Unit = withContext(Dispatchers.Default) {
        currentValueLock.write {
            currentValue = data
        }
    }
}
