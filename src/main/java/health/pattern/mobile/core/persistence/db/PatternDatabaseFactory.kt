/*
 * Builds the app's encrypted SQLDelight database on Android and, when a legacy database name is
 * configured, copies the legacy data into it before returning the wrapper. createPatternDatabase
 * opens the new store through a SQLCipher SupportFactory and builds PatternDatabaseConnection with
 * the column adapters. It then calls migrateLegacyDatabase, which opens the old file through
 * createLegacyDatabaseDriver and reads each table with the queryForList helper. Each migration
 * step logs and swallows its own failure, so a broken legacy table never stops the new database
 * from being returned.
 */
package health.pattern.mobile.core.persistence.db

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.persistence.db.adapter.failedTaskUpdateAdapter
import health.pattern.mobile.core.persistence.db.adapter.iosWorkRequestAdapter
import health.pattern.mobile.core.persistence.db.adapter.messageAdapter
import health.pattern.mobile.core.persistence.db.adapter.taskAdapter
import health.pattern.mobile.core.persistence.db.adapter.unverifiedMeasurementAdapter
import health.pattern.mobile.core.persistence.db.android.DbAndroidLargeState
import health.pattern.mobile.core.persistence.db.android.DbAndroidWorkExtra
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import net.sqlcipher.database.SupportFactory

/**
 * Holds no state, and each call opens its own drivers.
 */
object PatternDatabaseFactory {
    /**
     * The legacy copy runs synchronously inside this call, so the caller waits for it. A failed
     * migration leaves only a log entry and a new database without the legacy rows.
     */
    fun createPatternDatabase(configuration: PatternDatabaseConfiguration): PatternDatabase {
        // The passphrase array is kept when a legacy database is to be migrated, because
        // migrateLegacyDatabase reuses configuration.passphrase. The legacy driver opens with
        // clearKey = true on its own copy of the key, so only that copy is zeroed.
        val driver = AndroidSqliteDriver(
            schema = PatternDatabaseConnection.schema,
            context = configuration.context,
            name = configuration.databaseName,
            factory = SupportFactory(
                configuration.passphrase,
                object : SQLiteDatabaseHook {
                    // Nothing needs to run before the key is applied, but the hook interface
                    // requires both callbacks.
                    override fun preKey(database: SQLiteDatabase) {}

                    override fun postKey(database: SQLiteDatabase) {
                        // Write-ahead logging is switched on right after keying, so it applies to
                        // the connection as soon as it is usable.
                        database.enableWriteAheadLogging()
                    }
                },
                configuration.legacyDatabaseName == null,
            ),
        )
        // The connection is built before migration because the copied rows are written through its
        // query objects.
        val newConnection = PatternDatabaseConnection(
            driver,
            failedTaskUpdateAdapter,
            iosWorkRequestAdapter,
            messageAdapter,
            taskAdapter,
            unverifiedMeasurementAdapter,
        )
        // A null legacy name skips migration. Any exception escaping migrateLegacyDatabase, such
        // as the legacy file failing to open, is logged here and the new database is still
        // returned.
        configuration.legacyDatabaseName?.let { legacyDbName ->
            try {
                migrateLegacyDatabase(
                    context = configuration.context,
                    legacyDbName = legacyDbName,
                    key = configuration.passphrase,
                    newConnection = newConnection,
                )
            } catch (e: Throwable) {
                defaultLogger?.log(this, LogLevel.Error, "Could not migrate data from legacy database, proceeding without legacy data", e)
            }
        }
        // The connection and the wrapper share the same driver instance.
        return PatternDatabaseImpl(
            connection = newConnection,
            driver = driver,
            jsonMapper = configuration.jsonMapper,
        )
    }

    /**
     * This opens the legacy database for the given [legacyDbName] and [key] without creating or upgrading it.
     * Using this, we can iterate through the data using plain SQL.
     */
    fun createLegacyDatabaseDriver(
        context: Context,
        legacyDbName: String,
        key: ByteArray,
        clearKey: Boolean,
    ): AndroidSqliteDriver {
        // The open helper is built directly rather than through a SQLDelight schema, so no create
        // or migrate step from the new schema ever runs against the legacy file.
        val openHelper = SupportFactory(
            key,
            object : SQLiteDatabaseHook {
                override fun preKey(database: SQLiteDatabase) {}

                override fun postKey(database: SQLiteDatabase) {
                    // The legacy database is read with SQLCipher 3 compatibility settings
                    database.execSQL("PRAGMA cipher_compatibility = 3;")
                    database.enableWriteAheadLogging()
                }
            },
            clearKey,
        ).create(
            SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(legacyDbName)
                .callback(
                    object : SupportSQLiteOpenHelper.Callback(26) {
                        // Both callbacks do nothing. A missing legacy file is created with no
                        // tables, and queries against those absent tables then fail inside the
                        // caller's per-table try blocks.
                        override fun onCreate(db: SupportSQLiteDatabase) = Unit
                        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
                    },
                )
                .noBackupDirectory(false)
                .allowDataLossOnRecovery(false)
                .build(),
        )
        // Without a schema, this driver is only useful for plain SQL such as queryForList.
        return AndroidSqliteDriver(openHelper)
    }

    /**
     * Copies seven legacy tables into the new connection, one try block per table so that a
     * failure in one table does not skip the rest. It then closes and deletes the legacy file.
     */
    private fun migrateLegacyDatabase(
        context: Context,
        legacyDbName: String,
        key: ByteArray,
        newConnection: PatternDatabaseConnection,
    ) {
        val legacyDb = createLegacyDatabaseDriver(
            context = context,
            legacyDbName = legacyDbName,
            key = key.copyOf(),
            clearKey = true,
        )
        // A NULL column makes requireNotNull throw, which abandons the whole table rather than
        // just the row. The catch below logs it and moves on.
        try {
            // Only the first client row is saved, and any further rows are read but dropped. An
            // empty table saves nothing.
            legacyDb.queryForList("SELECT uuid, json FROM client") { cursor ->
                DbClient(
                    uuid = requireNotNull(cursor.getString(0)),
                    json = requireNotNull(cursor.getString(1)),
                )
            }.firstOrNull()?.let { client ->
                newConnection.dbClientQueries.save(client)
            }
        } catch (e: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not migrate client from legacy database", e)
        }
        try {
            // Follows the same single-row rule as the client, with columns mapped by position to
            // href and then json.
            legacyDb.queryForList("SELECT href, json FROM invite_code") { cursor ->
                DbInviteCode(
                    requireNotNull(cursor.getString(0)),
                    requireNotNull(cursor.getString(1)),
                )
            }.firstOrNull()?.let { inviteCode ->
                newConnection.dbInviteCodeQueries.save(inviteCode)
            }
        } catch (e: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not migrate invite code from legacy database", e)
        }
        try {
            // Multi-row tables are read fully into memory first and then written inside one
            // transaction. A failing save rolls back that table's inserts, while tables copied
            // earlier stay committed.
            legacyDb.queryForList("SELECT address, json FROM bluetooth_device") { cursor ->
                DbBluetoothDevice(
                    systemId = requireNotNull(cursor.getString(0)),
                    json = requireNotNull(cursor.getString(1)),
                )
            }.let { bluetoothDevices ->
                newConnection.transaction {
                    bluetoothDevices.forEach { bluetoothDevice ->
                        newConnection.dbBluetoothDeviceQueries.save(bluetoothDevice)
                    }
                }
            }
        } catch (e: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not migrate bluetooth devices from legacy database", e)
        }
        try {
            // The uses count comes from getLong, so a NULL uses value ends this table's copy.
            legacyDb.queryForList("SELECT identifier, uses, food_json FROM recent_food") { cursor ->
                DbRecentFood(
                    identifier = requireNotNull(cursor.getString(0)),
                    uses = requireNotNull(cursor.getLong(1)),
                    foodJson = requireNotNull(cursor.getString(2)),
                )
            }.let { recentFoods ->
                newConnection.transaction {
                    recentFoods.forEach { recentFood ->
                        newConnection.dbRecentFoodQueries.save(recentFood)
                    }
                }
            }
        } catch (e: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not migrate recent foods from legacy database", e)
        }
        try {
            // recipe_json is read as a blob and decoded by Kotlin's String(ByteArray), which uses
            // UTF-8. For example, the bytes 0x7B 0x7D become "{}".
            legacyDb.queryForList("SELECT uuid, uses, recipe_json FROM recent_recipe") { cursor ->
                DbRecentRecipe(
                    uuid = requireNotNull(cursor.getString(0)),
                    uses = requireNotNull(cursor.getLong(1)),
                    recipeJson = String(requireNotNull(cursor.getBytes(2))),
                )
            }.let { recentRecipes ->
                newConnection.transaction {
                    recentRecipes.forEach { recentRecipe ->
                        newConnection.dbRecentRecipeQueries.save(recentRecipe)
                    }
                }
            }
        } catch (e: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not migrate recent recipes from legacy database", e)
        }
        try {
            legacyDb.queryForList("SELECT uuid, json FROM work_extra") { cursor ->
                DbAndroidWorkExtra(
                    uuid = requireNotNull(cursor.getString(0)),
                    json = requireNotNull(cursor.getString(1)),
                )
            }.let { workExtras ->
                newConnection.transaction {
                    workExtras.forEach { workExtra ->
                        newConnection.dbAndroidWorkExtraQueries.save(workExtra)
                    }
                }
            }
        } catch (e: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not migrate work extras from legacy database", e)
        }
        try {
            // bundle_data is copied as raw bytes, with no decoding.
            legacyDb.queryForList("SELECT key, bundle_data FROM large_state") { cursor ->
                DbAndroidLargeState(
                    key = requireNotNull(cursor.getString(0)),
                    bundleData = requireNotNull(cursor.getBytes(1)),
                )
            }.let { largeStates ->
                newConnection.transaction {
                    largeStates.forEach { largeState ->
                        newConnection.dbAndroidLargeStateQueries.save(largeState)
                    }
                }
            }
        } catch (e: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not migrate large states from legacy database", e)
        }
        // Every table block catches its own error, so closing and deleting run even when some
        // tables failed to copy. The rows that were not copied are lost with the file. Closing
        // comes first so the file is no longer held open when it is deleted.
        legacyDb.close()
        context.deleteDatabase(legacyDbName)
    }

    /**
     * Runs a query with no bound parameters and collects one mapped value per row. A null
     * identifier keeps the statement out of the driver's statement cache.
     */
    private fun <T> AndroidSqliteDriver.queryForList(
        sql: String,
        mapper: (SqlCursor) -> T,
    ): List<T> {
        return executeQuery(
            identifier = null,
            sql = sql,
            mapper = { cursor ->
                val result = mutableListOf<T>()
                while (cursor.next().value) {
                    // The mapper reads only the current row and must not advance the cursor
                    // itself, since the loop's next() already does that.
                    result += mapper(cursor)
                }
                QueryResult.Value(result)
            },
            parameters = 0,
        ).value
    }
}
