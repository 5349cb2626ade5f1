package health.pattern.mobile.core.persistence.db.dao

/**
 * Used for persisting a single domain object.
 */
interface SingleEntityDao<Entity> : BaseDao<Entity> {
    /**
     * Removes the stored object, if there is one.
     */
    fun delete()
}
