/*
 * Persists plans by delegating to MultipleKeyedEntityDaoImpl, keyed by uuid string, with lambdas
 * that convert between Plan and DbPlan rows and run the dbPlanQueries calls.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.plan.Plan
import health.pattern.mobile.core.persistence.db.DbPlan
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

class PlanDao(
    database: PatternDatabaseConnection,
    jsonMapper: JsonMapper,
) : MultipleKeyedEntityDao<Plan, String> by MultipleKeyedEntityDaoImpl(
    database = database,
    modelToDb = { DbPlan(it.uuid, it.groupMember.href, it.encodeToJson(jsonMapper)) },
    dbToModel = { Plan.decodeFromJson(it.json, jsonMapper) },
    fetchByKey = { db, uuid -> db.dbPlanQueries.fetchByUuid(uuid).executeAsOneOrNull() },
    fetchAll = { it.dbPlanQueries.fetchAll().executeAsList() },
    save = { db, dbEntity -> db.dbPlanQueries.save(dbEntity) },
    deleteByKey = { db, uuid -> db.dbPlanQueries.deleteByUuid(uuid) },
    deleteAll = { it.dbPlanQueries.deleteAll() },
)
