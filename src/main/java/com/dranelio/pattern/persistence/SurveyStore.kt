/*
 * Moves survey and survey-media persistence onto a coroutine dispatcher, so each existence check,
 * fetch and save is a suspend call keyed by an href string. Every method reads its DAO through the
 * database helper when called, then runs the single DAO call inside withContext.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.model.survey.Survey
import com.dranelio.pattern.model.survey.SurveyMedia
import health.pattern.mobile.core.persistence.db.dao.SurveyDao
import health.pattern.mobile.core.persistence.db.dao.SurveyMediaDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class SurveyStore(
    private val databaseHelper: PatternDatabaseHelper,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * The injected constructor fixes the dispatcher to Dispatchers.IO, while the primary
     * constructor accepts any dispatcher.
     */
    @Inject
    constructor(databaseHelper: PatternDatabaseHelper) : this(databaseHelper, Dispatchers.IO)

    /**
     * These are getters rather than stored fields, so each access reads the database from the
     * helper at that moment.
     */
    private val surveyDao: SurveyDao get() = databaseHelper.database.surveyDao
    private val surveyMediaDao: SurveyMediaDao get() = databaseHelper.database.surveyMediaDao

    suspend fun isSurveyAvailable(href: String): Boolean = withContext(ioDispatcher) { surveyDao.exists(href) }

    /**
     * A null from the DAO passes through the nullable cast as null, but a non-null value that is
     * not a Survey throws ClassCastException.
     */
    suspend fun fetchSurvey(href: String): Survey? = withContext(ioDispatcher) { surveyDao.fetch(href) as Survey? }

    suspend fun saveSurvey(survey: Survey): Unit = withContext(ioDispatcher) { surveyDao.save(survey) }

    suspend fun isSurveyMediaAvailable(href: String): Boolean = withContext(ioDispatcher) { surveyMediaDao.exists(href) }

    suspend fun fetchSurveyMedia(href: String): SurveyMedia? = withContext(ioDispatcher) { surveyMediaDao.fetch(href) as SurveyMedia? }

    suspend fun saveSurveyMedia(surveyMedia: SurveyMedia): Unit = withContext(ioDispatcher) { surveyMediaDao.save(surveyMedia) }

}
