/*
 * Persists task updates that failed, storing each one as a JSON row keyed by its task href
 * together with its creation time. All keyed reads, saves and deletes are delegated to
 * MultipleKeyedEntityDaoImpl. That implementation is given lambdas that convert between TaskUpdate
 * and DbFailedTaskUpdate and that run the matching generated queries.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.task.TaskUpdate
import health.pattern.mobile.core.persistence.db.DbFailedTaskUpdate
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * The fetchByKey lambda gives null for an unknown href, because executeAsOneOrNull returns null
 * when no row matches instead of throwing.
 */
class FailedTaskUpdateDao(
    database: PatternDatabaseConnection,
    jsonMapper: JsonMapper,
) : MultipleKeyedEntityDao<TaskUpdate, String> by MultipleKeyedEntityDaoImpl(
    database = database,
    modelToDb = { DbFailedTaskUpdate(taskHref = it.href, createTime = it.createTime, json = it.encodeToJson(jsonMapper)) },
    dbToModel = { TaskUpdate.decodeFromJson(it.json, jsonMapper) },
    fetchByKey = { db, taskHref -> db.dbFailedTaskUpdateQueries.fetchByTaskHref(taskHref).executeAsOneOrNull() },
    fetchAll = { it.dbFailedTaskUpdateQueries.fetchAll().executeAsList() },
    save = { db, dbEntity -> db.dbFailedTaskUpdateQueries.save(dbEntity) },
    deleteByKey = { db, taskHref -> db.dbFailedTaskUpdateQueries.deleteByTaskHref(taskHref) },
    deleteAll = { it.dbFailedTaskUpdateQueries.deleteAll() },
) {
    /**
     * Returns the task hrefs of all stored failed task updates.
     */
    fun fetchTaskHrefs(): List<String> = database.dbFailedTaskUpdateQueries.fetchTaskHrefs().executeAsList()
}
