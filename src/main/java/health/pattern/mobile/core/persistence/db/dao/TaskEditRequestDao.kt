/*
 * Stores TaskEditRequest models by delegating every MultipleKeyedEntityDao operation to
 * MultipleKeyedEntityDaoImpl, which is given lambdas for mapping and for each query on
 * dbTaskEditRequest. On save, uuid, href, groupMemberHref, taskUuid and the status raw value are
 * copied into their own columns, and the whole model is also encoded into the json column. On
 * load, only json is decoded, so the separate columns serve lookups while the JSON is what comes
 * back as the model.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.task.TaskEditRequest
import health.pattern.mobile.core.persistence.db.DbTaskEditRequest
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * The key is the uuid string, which is the table's primary key, so fetchByKey matches at most one
 * row and returns null when none matches.
 */
class TaskEditRequestDao(
        database: PatternDatabaseConnection,
        jsonMapper: JsonMapper
) :
        MultipleKeyedEntityDao<TaskEditRequest, String> by MultipleKeyedEntityDaoImpl<
                DbTaskEditRequest,
                TaskEditRequest,
                String>(
                database = database,
                // mapper
                modelToDb = {
                    DbTaskEditRequest(
                            uuid = it.uuid,
                            href = it.href,
                            groupMemberHref = it.groupMemberHref,
                            taskUuid = it.taskUuid,
                            status = it.status.rawValue,
                            json = it.encodeToJson(jsonMapper)
                    )
                },
                dbToModel = {
                    TaskEditRequest.decodeFromJson(it.json, jsonMapper)
                },
                fetchByKey = { keyed, uuid ->
                    keyed
                            .dbTaskEditRequestQueries
                            .fetchByUuid(uuid = uuid)
                            .executeAsOneOrNull()
                },
                fetchAll = {
                    it.dbTaskEditRequestQueries.fetchAll().executeAsList()
                },
                // persistence
                save = { keyed, obj -> keyed.dbTaskEditRequestQueries.save(obj) },
                // removal
                deleteByKey = { keyed, uuid ->
                    keyed.dbTaskEditRequestQueries.deleteByUuid(uuid = uuid)
                },
                deleteAll = { it.dbTaskEditRequestQueries.deleteAll() }
        )
