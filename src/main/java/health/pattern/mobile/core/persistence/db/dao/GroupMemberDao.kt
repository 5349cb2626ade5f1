/*
 * Stores group members as JSON rows keyed by each member's uuid, delegating keyed reads, saves and
 * deletes to MultipleKeyedEntityDaoImpl through mapping and query lambdas.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.persistence.db.DbGroupMember
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * Only the uuid is kept as its own column, and every other field is read back from the JSON by
 * GroupMember.decodeFromJson. A lookup by an absent uuid yields null through executeAsOneOrNull.
 */
class GroupMemberDao(
    database: PatternDatabaseConnection,
    jsonMapper: JsonMapper,
) : MultipleKeyedEntityDao<GroupMember, String> by MultipleKeyedEntityDaoImpl(
    database = database,
    modelToDb = { DbGroupMember(it.uuid, json = it.encodeToJson(jsonMapper)) },
    dbToModel = { GroupMember.decodeFromJson(json = it.json, jsonMapper) },
    fetchByKey = { db, uuid -> db.dbGroupMemberQueries.fetchByUuid(uuid).executeAsOneOrNull() },
    fetchAll = { it.dbGroupMemberQueries.fetchAll().executeAsList() },
    save = { db, dbEntity -> db.dbGroupMemberQueries.save(dbEntity) },
    deleteByKey = { db, uuid -> db.dbGroupMemberQueries.deleteByUuid(uuid) },
    deleteAll = { it.dbGroupMemberQueries.deleteAll() },
)
