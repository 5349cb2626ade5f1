/*
 * Opens the debugger database once, in the background, and hands it to callers under a mutex. The
 * constructor locks the mutex and launches creation on the IO dispatcher, and the lock is released
 * when creation ends, so inDatabase calls suspend until then. On failure the file is deleted and
 * creation tried once more. If that also fails, the database stays null.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import health.pattern.mobile.core.persistence.debuggerdb.PatternDebuggerDatabase
import health.pattern.mobile.core.persistence.debuggerdb.PatternDebuggerDatabaseConfiguration
import health.pattern.mobile.core.persistence.debuggerdb.PatternDebuggerDatabaseFactory
import health.pattern.mobile.core.platform.rethrowIfCancellation
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Singleton
class DebuggerDatabaseConnection internal constructor(
    context: Context,
    applicationScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) {
    private var database: PatternDebuggerDatabase? = null
    private val mutex = Mutex()

    @Inject constructor(
        context: Context,
        applicationScope: CoroutineScope,
    ) : this(context, applicationScope, Dispatchers.IO)

    init {
        val configuration = PatternDebuggerDatabaseConfiguration(context, DATABASE_NAME)
        // Locked before the launch so no inDatabase call can run ahead of creation; tryLock always
        // succeeds on this new mutex.
        mutex.tryLock()
        // ATOMIC start means the coroutine begins even if the scope is already cancelled, so the
        // finally block is reached and the mutex is unlocked.
        applicationScope.launch(ioDispatcher, start = CoroutineStart.ATOMIC) {
            try {
                database = try {
                    PatternDebuggerDatabaseFactory.createPatternDebuggerDatabase(configuration)
                } catch (e: Throwable) {
                    e.rethrowIfCancellation()
                    // If creating the database fails, delete the database and try again
                    try {
                        context.deleteDatabase(DATABASE_NAME)
                        PatternDebuggerDatabaseFactory.createPatternDebuggerDatabase(configuration)
                    } catch (e: Throwable) {
                        null
                    }
                }
            } finally {
                mutex.unlock()
            }
        }
    }

    companion object {
        private const val DATABASE_NAME = "patternDebugger.db"
    }

    suspend fun <R> inDatabase(operation: (PatternDebuggerDatabase) -> R): R = mutex.withLock {
        // A failed creation leaves null here, so every later call throws IllegalStateException.
        val database = database ?: throw IllegalStateException()
        withContext(ioDispatcher) {
            operation(database)
        }
    }
}
