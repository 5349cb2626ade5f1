/*
 * Implements SingleEntityDao over one stored row, using caller-supplied lambdas for the queries
 * and for converting between database and model types.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection

class SingleEntityDaoImpl<DbEntity, ModelEntity>(
    private val database: PatternDatabaseConnection,
    private val modelToDb: (ModelEntity) -> DbEntity,
    private val dbToModel: (DbEntity) -> ModelEntity,
    private val fetch: (PatternDatabaseConnection) -> DbEntity?,
    private val save: (PatternDatabaseConnection, DbEntity) -> Unit,
    private val delete: (PatternDatabaseConnection) -> Unit,
) : SingleEntityDao<ModelEntity> {
    override fun fetch(): ModelEntity? {
        return fetch.invoke(database)?.let(dbToModel)
    }

    override fun replace(replacement: ModelEntity?) {
        // Delete then save run in one transaction; a null replacement only clears the stored row.
        database.transaction {
            delete.invoke(database)
            if (replacement != null) {
                save.invoke(database, modelToDb.invoke(replacement))
            }
        }
    }

    override fun delete() {
        // Unlike replace, this runs outside a transaction.
        delete.invoke(database)
    }
}
