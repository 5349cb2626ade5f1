/*
 * Persists Message models by handing every DAO call to a MultipleKeyedEntityDaoImpl wired to the
 * dbMessageQueries. Each message is saved as a DbMessage row holding its uuid, group member href,
 * created and viewed values, plus its full JSON encoding. Reads rebuild the model from the JSON
 * column alone.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.message.Message
import health.pattern.mobile.core.persistence.db.DbMessage
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * Rows are keyed by uuid, and fetch(key) returns null when executeAsOneOrNull finds no row.
 */
class MessageDao(
    database: PatternDatabaseConnection,
    jsonMapper: JsonMapper,
) : MultipleKeyedEntityDao<Message, String> by
MultipleKeyedEntityDaoImpl(
        database,
        { it.let { DbMessage(it.uuid, it.groupMember.href, it.created, it.viewed, it.encodeToJson(jsonMapper)) } },
        { Message.decodeFromJson(it.json, jsonMapper) },
        { db, key -> db.dbMessageQueries.fetchByUuid(key).executeAsOneOrNull() },
        { db -> db.dbMessageQueries.fetchAll().executeAsList() },
        { db, entity -> db.dbMessageQueries.save(entity) },
        { db, key -> db.dbMessageQueries.deleteByUuid(key) },
        { db -> db.dbMessageQueries.deleteAll() },
    )
