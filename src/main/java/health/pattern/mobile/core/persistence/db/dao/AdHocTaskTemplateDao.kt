package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.task.AdHocTaskTemplate
import health.pattern.mobile.core.persistence.db.DbAdHocTaskTemplate
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * Rows are keyed by the group member href. Only the json column is read back, so the href and
 * type are stored alongside it but never used to rebuild the template.
 */
class AdHocTaskTemplateDao(
    database: PatternDatabaseConnection,
    jsonMapper: JsonMapper,
) : MultipleEntityDao<AdHocTaskTemplate> by MultipleEntityDaoImpl(
    database = database,
    modelToDb = { entity ->
        DbAdHocTaskTemplate(
            groupMemberHref = entity.groupMember.href,
            type = entity.type.rawValue,
            json = entity.encodeToJson(jsonMapper),
        )
    },
    dbToModel = { dbEntity ->
        AdHocTaskTemplate.decodeFromJson(dbEntity.json, jsonMapper)
    },
    fetchAll = { db -> db.dbAdHocTaskTemplateQueries.fetchAll().executeAsList() },
    save = { db, entity -> db.dbAdHocTaskTemplateQueries.save(entity) },
    deleteAll = { db -> db.dbAdHocTaskTemplateQueries.deleteAll() },
)
