/*
 * Keeps measurements that have not yet been verified, converting between the model and a row where
 * the measurement is stored as JSON bytes and the source location as its enum name. Beyond the
 * base class's list operations, it exposes the room DAO's most-recent query, mapped back through
 * createResourceFromEntity, and a trim down to a given count.
 */
package com.dranelio.pattern.persistence.dao

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.UnverifiedMeasurement
import com.dranelio.pattern.persistence.room.dao.UnverifiedMeasurementRoomDao
import com.dranelio.pattern.util.EnumUtils

internal class UnverifiedMeasurementDao(val roomDao: UnverifiedMeasurementRoomDao, private val objectMapper: ObjectMapper) :
    BaseMultipleResourceDao<UnverifiedMeasurement,
        com.dranelio.pattern.persistence.room.schema.UnverifiedMeasurement, UnverifiedMeasurementRoomDao>(roomDao) {

  override fun createResourceFromEntity(entity: com.dranelio.pattern.persistence.room.schema.UnverifiedMeasurement): UnverifiedMeasurement {
    return with(entity) {
      UnverifiedMeasurement(
          groupMemberHref = groupMemberHref,
          collectionTime = collectionTime,
          collectedFrom = EnumUtils.fromName(collectedFrom,
              AnalyticsLogger.TaskEventFromLocation::class.java, null),
          targetTaskHref = targetTaskHref,
          measurement = objectMapper.readValue(entity.measurementJson,
              object : TypeReference<Measurement>() {})
      )
    }
  }

  override fun createEntityFromResource(resource: UnverifiedMeasurement): com.dranelio.pattern.persistence.room.schema.UnverifiedMeasurement {
    return with(resource) {
      com.dranelio.pattern.persistence.room.schema.UnverifiedMeasurement(
          id = id,
          groupMemberHref = groupMemberHref,
          collectionTime = collectionTime,
          collectedFrom = collectedFrom?.name,
          targetTaskHref = targetTaskHref,
          measurementJson = objectMapper.writeValueAsBytes(measurement)
      )
    }
  }

  fun fetchMostRecent(): List<UnverifiedMeasurement> {
    return mapToResources(roomDao.fetchMostRecent())
  }

  fun keepMostRecent(count: Int) {
    roomDao.keepMostRecent(count)
  }
}
