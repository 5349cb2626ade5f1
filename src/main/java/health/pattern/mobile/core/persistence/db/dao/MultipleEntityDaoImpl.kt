/*
 * Implements the list DAO by converting models to and from database rows with constructor lambdas,
 * then running the supplied query lambdas against one shared connection. Calls that write several
 * rows run inside database.transaction, while a single save and deleteAll run without one.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection

open class MultipleEntityDaoImpl<DbEntity : Any, ModelEntity : Any>(
    override val database: PatternDatabaseConnection,
    protected val modelToDb: (ModelEntity) -> DbEntity,
    protected val dbToModel: (DbEntity) -> ModelEntity,
    private val fetchAll: (PatternDatabaseConnection) -> List<DbEntity>,
    internal val save: (PatternDatabaseConnection, DbEntity) -> Unit,
    private val deleteAll: (PatternDatabaseConnection) -> Unit,
) : MultipleEntityDao<ModelEntity> {

    override fun fetch(): List<ModelEntity> = fetchAll(database).map { dbToModel(it) }

    override fun save(entity: ModelEntity) {
        // save.invoke calls the lambda property, not this method, even though both share the name.
        save.invoke(database, modelToDb(entity))
    }

    /**
     * The whole list is written inside one transaction instead of one write per entity.
     */
    override fun save(entities: List<ModelEntity>) = database.transaction {
        entities.forEach { entity -> save.invoke(database, modelToDb(entity)) }
    }

    /**
     * Deletes everything, then reinserts, all in one transaction, so a null or empty replacement
     * leaves the table empty.
     */
    override fun replace(replacement: List<ModelEntity>?) {
        database.transaction {
            deleteAll.invoke(database)
            replacement?.forEach {
                save.invoke(database, modelToDb(it))
            }
        }
    }

    override fun deleteAll() {
        deleteAll.invoke(database)
    }
}
