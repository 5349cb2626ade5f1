/*
 * Stores Android Bundles in the database under a string key, turning each Bundle into bytes by
 * writing it into a Parcel and marshalling it, and back by unmarshalling those bytes into a fresh
 * Parcel and reading the Bundle out. All query handling is delegated to
 * MultipleKeyedEntityDaoImpl, which receives these two conversions plus the generated fetch, save
 * and delete queries.
 */
package health.pattern.mobile.core.persistence.db.dao

import android.os.Bundle
import android.os.Parcel
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.persistence.db.android.DbAndroidLargeState

class AndroidLargeStateDao(
    database: PatternDatabaseConnection,
) : MultipleKeyedEntityDao<Pair<String, Bundle>, String> by MultipleKeyedEntityDaoImpl<DbAndroidLargeState, Pair<String, Bundle>, String>(
        database = database,
        modelToDb = { entity ->
            val bundleData =
                run {
                    // Parcels come from a shared pool, so the finally block recycles this one even
                    // when writing or marshalling throws.
                    val parcel = Parcel.obtain()
                    try {
                        parcel.writeBundle(entity.second)
                        parcel.marshall()
                    } finally {
                        parcel.recycle()
                    }
                }

            DbAndroidLargeState(
                key = entity.first,
                bundleData = bundleData,
            )
        },
        dbToModel = { dbEntity ->
            val bundle =
                run {
                    val parcel = Parcel.obtain()
                    try {
                        // Unmarshalling leaves the read position at the end of the data, so it
                        // must be reset to 0 before readBundle can see anything.
                        parcel.unmarshall(dbEntity.bundleData, 0, dbEntity.bundleData.size)
                        parcel.setDataPosition(0)
                        // This class's loader is passed so that values of app classes inside the
                        // Bundle can be rebuilt.
                        parcel.readBundle(AndroidLargeStateDao::class.java.classLoader)
                    } finally {
                        parcel.recycle()
                    }
                }

            dbEntity.key to requireNotNull(bundle)
        },
        fetchByKey = { db, key -> db.dbAndroidLargeStateQueries.fetchByKey(key).executeAsOneOrNull() },
        fetchAll = { db -> db.dbAndroidLargeStateQueries.fetchAll().executeAsList() },
        save = { db, entity -> db.dbAndroidLargeStateQueries.save(entity) },
        deleteByKey = { db, id -> db.dbAndroidLargeStateQueries.deleteByKey(id) },
        deleteAll = { db -> db.dbAndroidLargeStateQueries.deleteAll() },
    )
