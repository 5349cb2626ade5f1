/*
 * Declares list-wide storage that adds single and bulk save plus deleteAll to the fetch and
 * replace inherited from BaseDao.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection

interface MultipleEntityDao<Entity : Any> :
    BaseDao<List<Entity>> {
    val database: PatternDatabaseConnection
    fun save(entities: List<Entity>)
    fun save(entity: Entity)
    fun deleteAll()
}
