/*
 * Extends the list DAO implementation with fetch and delete by key. The shared lambdas go straight
 * to the parent, and this class keeps only fetchByKey and deleteByKey. Because the connection and
 * dbToModel come from the parent, a keyed read decodes rows the same way fetch() does.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection

class MultipleKeyedEntityDaoImpl<DbEntity : Any, ModelEntity : Any, Key : Any>(
    database: PatternDatabaseConnection,
    modelToDb: (ModelEntity) -> DbEntity,
    dbToModel: (DbEntity) -> ModelEntity,
    private val fetchByKey: (PatternDatabaseConnection, Key) -> DbEntity?,
    fetchAll: (PatternDatabaseConnection) -> List<DbEntity>,
    save: (PatternDatabaseConnection, DbEntity) -> Unit,
    private val deleteByKey: (PatternDatabaseConnection, Key) -> Unit,
    deleteAll: (PatternDatabaseConnection) -> Unit,
) : MultipleEntityDaoImpl<DbEntity, ModelEntity>(database, modelToDb, dbToModel, fetchAll, save, deleteAll),
    MultipleKeyedEntityDao<ModelEntity, Key> {

    /**
     * A missing row gives null without calling dbToModel; fetchByKey is the constructor lambda.
     */
    override fun fetch(key: Key): ModelEntity? = fetchByKey.invoke(database, key)?.let { dbToModel(it) }

    /**
     * Runs outside any transaction, unlike replace.
     */
    override fun delete(key: Key) {
        deleteByKey.invoke(database, key)
    }
}
