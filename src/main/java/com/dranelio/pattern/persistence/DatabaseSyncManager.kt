/*
 * Persists a synced resource through a DAO and keeps an in-memory copy of it for callers.
 * blockingLatest fills the copy from the DAO on first use, and save writes to the DAO and then
 * replaces the copy. reset drops only the copy, so the next read reloads from the database. Every
 * read and write of the copy happens under the write lock of one ReentrantReadWriteLock.
 */
package com.dranelio.pattern.persistence

import android.content.Context

import com.dranelio.pattern.auth.LogoutController

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.dao.BaseDao

import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * CoreResource is what the DAO stores; PlatformResource is the subtype handed to callers, assumed
 * by a cast in blockingLatest.
 */
public abstract class DatabaseSyncManager<CoreResource : Any, PlatformResource: CoreResource, ResponseBody : Any, Dao : BaseDao<CoreResource>, DbHelper : PatternDatabaseHelper>(
    context: Context,
    syncScope: CoroutineScope,
    private val databaseHelper: DbHelper,
    private val daoAccessor: (PatternDatabase) -> Dao,
    resetAction: String = LogoutController.ACTION_LOGOUT,
) : SyncManager<PlatformResource, ResponseBody>(
    context = context,
    syncScope = syncScope,
    resetAction = resetAction,
) {

    /**
     * This is looked up from the helper's current database on every access, so no DAO instance is
     * held here.
     */
    protected val dao: Dao
        get() = daoAccessor(databaseHelper.database)

    private val currentValueLock = ReentrantReadWriteLock()
    private var currentValue: PlatformResource? = null

    override fun blockingLatest(): PlatformResource? {
        currentValueLock.writeLock().lock()

        // A null result or a failed fetch leaves the cache empty, so the next call fetches again.
        // Holding the lock meanwhile keeps concurrent callers from fetching twice.
        if (currentValue == null) {
            try {
                // The DAO decodes through the app's JSON mappings, so what it returns is the
                // platform type.
                @Suppress("UNCHECKED_CAST")
                currentValue = dao.fetch() as PlatformResource?
            } catch (t: Throwable) {
                defaultLogger?.log(this, LogLevel.Error, "Could not fetch data", t)
            }
        }

        return currentValue.apply {
            currentValueLock.writeLock().unlock()
        }
    }

    override suspend fun reset() {
        withContext(Dispatchers.IO) {
            // TODO: Do we want to delete all data in the db here?
            currentValueLock.writeLock().lock()
            currentValue = null
            currentValueLock.writeLock().unlock()
        }
    }

    override suspend fun save(data: PlatformResource) {
        withContext(Dispatchers.IO) {
            try {
                dao.replace(data)
            } catch (t: Throwable) {
                defaultLogger?.log(this, LogLevel.Error, "Could not save data", t)
            }

            // The cache is set even if replace failed, so reads return this data until a reset
            // makes them reload what the DAO holds.
            currentValueLock.writeLock().lock()
            currentValue = data
            currentValueLock.writeLock().unlock()
        }
    }

}
