/*
 * Persists Survey models in the database keyed by their href, storing each survey whole as a JSON
 * string. The generic keyed operations come from MultipleKeyedEntityDaoImpl, which receives
 * lambdas that convert between Survey and DbSurvey and run the dbSurveyQueries statements.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.survey.Survey
import health.pattern.mobile.core.persistence.db.DbSurvey
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.platform.JsonMapper

/**
 * A survey whose href is null cannot be converted for storage, because requireNotNull throws
 * IllegalArgumentException; fetchByKey yields null rather than throwing when no row matches.
 */
public class SurveyDao(
    database: PatternDatabaseConnection,
    jsonMapper: JsonMapper,
) : MultipleKeyedEntityDao<Survey, String> by MultipleKeyedEntityDaoImpl(
    database = database,
    modelToDb = { s: Survey ->
        DbSurvey(
            href = requireNotNull(s.href),
            json = s.encodeToJson(jsonMapper),
        )
    },
    dbToModel = { dbSurvey ->
        Survey.decodeFromJson(
            json = dbSurvey.json,
            mapper = jsonMapper,
        )
    },
    fetchByKey = { db, href ->
        db.dbSurveyQueries
            .fetchByHref(href)
            .executeAsOneOrNull()
    },
    fetchAll = { db ->
        db.dbSurveyQueries
            .fetchAll()
            .executeAsList()
    },
    save = { db, dbEntity ->
        db.dbSurveyQueries
            .save(dbEntity)
    },
    deleteByKey = { db, href ->
        db.dbSurveyQueries
            .deleteByHref(href)
    },
    deleteAll = { db ->
        db.dbSurveyQueries.deleteAll()
    },
) {
    // Checks for a stored row by href without decoding its JSON; executeAsOne expects the exists
    // query to return exactly one row.
    public fun exists(href: String): Boolean =
        database.dbSurveyQueries
            .exists(href)
            .executeAsOne()
}
