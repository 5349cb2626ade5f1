/*
 * Gives the app's database helper an in-memory database, built with a Jackson mapper over the
 * given ObjectMapper. The helper initializes itself at construction, so the persistence tests can
 * use it as soon as it is built.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.PatternInMemoryDatabaseConfiguration
import health.pattern.mobile.core.persistence.db.PatternInMemoryDatabaseFactory
import health.pattern.mobile.core.platform.JacksonJsonMapper

/** The app's database helper, over an in-memory database, for the persistence tests. */
class InMemoryDatabaseHelper(context: Context, private val objectMapper: ObjectMapper) : PatternDatabaseHelper() {
    init {
        // Runs at construction, so callers never have to initialize the helper themselves.
        initializeDatabase(context, 0)
    }

    override fun createDatabase(context: Context): PatternDatabase =
        PatternInMemoryDatabaseFactory.createPatternDatabase(
            PatternInMemoryDatabaseConfiguration(context, JacksonJsonMapper(objectMapper))
        )

    /**
     * Left empty: an in-memory database has no file to clear before it is reinitialized.
     */
    override fun prepareToReinitialize(context: Context) {}
}
