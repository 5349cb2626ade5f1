/*
 * Declares whole-value access: fetch may yield null, and replace accepts null.
 */
package health.pattern.mobile.core.persistence.db.dao

interface BaseDao<Entity> {
    fun fetch(): Entity?

    fun replace(replacement: Entity?)
}
