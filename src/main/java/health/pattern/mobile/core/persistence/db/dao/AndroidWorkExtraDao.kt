/*
 * Stores and retrieves DbAndroidWorkExtra rows keyed by a string uuid by handing every operation
 * to a MultipleKeyedEntityDaoImpl set up with the dbAndroidWorkExtraQueries statements. The row
 * type is also the model type, so both mapping lambdas pass values through unchanged. Only the
 * query lambdas tie the generic delegate to this table.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.persistence.db.android.DbAndroidWorkExtra

class AndroidWorkExtraDao(
    database: PatternDatabaseConnection,
) : MultipleKeyedEntityDao<DbAndroidWorkExtra, String> {
    /**
     * Key lookups use fetchByUuid with executeAsOneOrNull, which yields null when no row matches
     * the key and throws if more than one row does.
     */
    private val delegate =
        MultipleKeyedEntityDaoImpl<DbAndroidWorkExtra, DbAndroidWorkExtra, String>(
            database = database,
            modelToDb = { it },
            dbToModel = { it },
            fetchByKey = { db, keyValue -> db.dbAndroidWorkExtraQueries.fetchByUuid(keyValue).executeAsOneOrNull() },
            fetchAll = { db -> db.dbAndroidWorkExtraQueries.fetchAll().executeAsList() },
            save = { db, row -> db.dbAndroidWorkExtraQueries.save(row) },
            deleteByKey = { db, keyValue -> db.dbAndroidWorkExtraQueries.deleteByUuid(keyValue) },
            deleteAll = { db -> db.dbAndroidWorkExtraQueries.deleteAll() },
        )

    override val database: PatternDatabaseConnection get() = delegate.database

    override fun fetch(key: String): DbAndroidWorkExtra? = delegate.fetch(key)

    override fun fetch(): List<DbAndroidWorkExtra>? = delegate.fetch()

    override fun save(entity: DbAndroidWorkExtra) = delegate.save(entity)

    override fun delete(key: String) = delegate.delete(key)

    override fun deleteAll() = delegate.deleteAll()

    override fun save(entities: List<DbAndroidWorkExtra>) = delegate.save(entities)

    override fun replace(replacement: List<DbAndroidWorkExtra>?) = delegate.replace(replacement)
}
