/*
 * Persists SurveyMedia records keyed by href, mapping each one field by field to a DbSurveyMedia
 * row. The generic keyed operations come from MultipleKeyedEntityDaoImpl, given
 * dbSurveyMediaQueries calls, and rows read back are rebuilt through modelFactory.surveyMedia.
 */
package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.modelFactory
import health.pattern.mobile.core.model.survey.SurveyMedia
import health.pattern.mobile.core.persistence.db.DbSurveyMedia
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection

/**
 * The model's data field is stored in the data_ column and read back from it; fetchByKey yields
 * null instead of throwing when no row has the requested href.
 */
public class SurveyMediaDao(
    database: PatternDatabaseConnection,
) : MultipleKeyedEntityDao<SurveyMedia, String> by MultipleKeyedEntityDaoImpl(
    database = database,
    modelToDb = { m ->
        DbSurveyMedia(
            href = m.href,
            contentType = m.contentType,
            data_ = m.data,
        )
    },
    dbToModel = { dbMedia ->
        modelFactory.surveyMedia(
            href = dbMedia.href,
            contentType = dbMedia.contentType,
            data = dbMedia.data_,
        )
    },
    fetchByKey = { db, href ->
        db.dbSurveyMediaQueries
            .fetchByHref(href)
            .executeAsOneOrNull()
    },
    fetchAll = { db ->
        db.dbSurveyMediaQueries
            .fetchAll()
            .executeAsList()
    },
    save = { db, m ->
        db.dbSurveyMediaQueries
            .save(m)
    },
    deleteByKey = { db, href ->
        db.dbSurveyMediaQueries
            .deleteByHref(href)
    },
    deleteAll = { db ->
        db.dbSurveyMediaQueries.deleteAll()
    },
) {
    // Checks for a stored row by href without loading the media data; executeAsOne expects the
    // exists query to return exactly one row.
    public fun exists(href: String): Boolean =
        database.dbSurveyMediaQueries
            .exists(href)
            .executeAsOne()
}
