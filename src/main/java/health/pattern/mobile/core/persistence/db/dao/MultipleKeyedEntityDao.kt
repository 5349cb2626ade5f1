package health.pattern.mobile.core.persistence.db.dao

/**
 * Adds single-row lookup and removal by key to the list operations.
 */
interface MultipleKeyedEntityDao<Entity : Any, Key : Any> : MultipleEntityDao<Entity> {
    fun fetch(key: Key): Entity?
    fun delete(key: Key)
}
