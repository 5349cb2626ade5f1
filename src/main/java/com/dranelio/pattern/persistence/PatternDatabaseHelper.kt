/*
 * Opens the app database and checks it with a user query. On failure it closes the database, lets
 * the subclass clean up and retries once before giving up. reset runs the same sequence from
 * scratch.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.persistence.db.PatternDatabase

abstract class PatternDatabaseHelper {
  lateinit var database: PatternDatabase
    protected set

  protected abstract fun createDatabase(context: Context): PatternDatabase
  protected abstract fun prepareToReinitialize(context: Context)

  protected fun initializeDatabase(context: Context, attempts: Int) {
    // Attempt 0 and one retry at 1 are allowed, and a second failure recurses with 2, so this
    // throws IllegalStateException.
    check(attempts <= 1) { "Could not initialize database after two attempts" }

    try {
      database = createDatabase(context)

      // kick off initial query to verify database works
      database.userDao.fetch()
    } catch (e: Throwable) {
      defaultLogger?.log(this, LogLevel.Error, "Could not initialize database", e)
      closeDatabase()
      prepareToReinitialize(context)
      initializeDatabase(context, attempts + 1)
    }
  }

  fun closeDatabase() {
    // Nothing is open yet when the very first creation failed.
    if (::database.isInitialized) {
      database.close()
    }
  }

  open fun reset(context: Context) {
    closeDatabase()
    prepareToReinitialize(context)
    initializeDatabase(context, 0)
  }
}
