/*
 * Stores Bundles in the database under string keys through largeStateDao. Restore works only once
 * per key: it reads the entry and then deletes it.
 */
package com.dranelio.pattern.persistence

import android.os.Bundle

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LargeStateStore @Inject constructor(
    private val databaseHelper: PatternDatabaseHelper
) {

    fun save(key: String, bundle: Bundle) {
        databaseHelper.database.largeStateDao.save(key to bundle)
    }

    fun restore(key: String): Bundle {
        // Throws IllegalArgumentException when nothing is stored under the key, including on a
        // second restore.
        val (storedKey, restored) = requireNotNull(databaseHelper.database.largeStateDao.fetch(key)) {
            "bundle not found for key: $key"
        }
        // Deletes using the key the DAO returned.
        delete(storedKey)
        return restored
    }

    fun delete(key: String) {
        databaseHelper.database.largeStateDao.delete(key)
    }
}
