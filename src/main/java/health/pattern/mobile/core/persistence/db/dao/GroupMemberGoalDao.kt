/*
 * Stores group member goals keyed by their uuid string by handing every MultipleKeyedEntityDao
 * call to MultipleKeyedEntityDaoImpl, which is set up with mapping and query lambdas. Each goal is
 * saved as a row holding its uuid, member href, raw status and full JSON, and it is read back by
 * decoding only that JSON.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.goal.GroupMemberGoal
import health.pattern.mobile.core.persistence.db.DbGroupMemberGoal
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * Fetching by uuid uses executeAsOneOrNull, so an unknown uuid gives null instead of an error.
 */
class GroupMemberGoalDao(
    database: PatternDatabaseConnection,
    jsonMapper: JsonMapper
): MultipleKeyedEntityDao<GroupMemberGoal, String> by MultipleKeyedEntityDaoImpl<DbGroupMemberGoal, GroupMemberGoal, String>(
    database,
    { DbGroupMemberGoal(it.uuid, it.groupMember.href, it.status.rawValue, it.encodeToJson(jsonMapper)) },
    { GroupMemberGoal.decodeFromJson(it.json, jsonMapper) },
    { database, key -> database.dbGroupMemberGoalQueries.fetchByUuid(key).executeAsOneOrNull() },
    { database -> database.dbGroupMemberGoalQueries.fetchAll().executeAsList() },
    { database, entity -> database.dbGroupMemberGoalQueries.save(entity) },
    { database, key -> database.dbGroupMemberGoalQueries.deleteByUuid(key) },
    { database -> database.dbGroupMemberGoalQueries.deleteAll() },
)
