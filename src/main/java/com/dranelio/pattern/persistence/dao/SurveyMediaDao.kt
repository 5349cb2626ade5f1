/*
 * Stores survey media as rows by copying href, content type and raw data field for field between
 * the model and the table schema. No JSON is involved, and the multiple-resource base class drives
 * both conversions.
 */
package com.dranelio.pattern.persistence.dao

import com.dranelio.pattern.model.survey.SurveyMedia
import com.dranelio.pattern.persistence.room.dao.SurveyMediaRoomDao

internal class SurveyMediaDao(val roomDao: SurveyMediaRoomDao) :
    BaseMultipleResourceDao<SurveyMedia, com.dranelio.pattern.persistence.room.schema.SurveyMedia, SurveyMediaRoomDao>(roomDao) {

  override fun createResourceFromEntity(entity: com.dranelio.pattern.persistence.room.schema.SurveyMedia) =
      SurveyMedia(
          href = entity.href,
          contentType = entity.contentType,
          data = entity.data
      )

  override fun createEntityFromResource(resource: SurveyMedia) =
      com.dranelio.pattern.persistence.room.schema.SurveyMedia(
          href = resource.href,
          contentType = resource.contentType,
          data = resource.data
      )
}
