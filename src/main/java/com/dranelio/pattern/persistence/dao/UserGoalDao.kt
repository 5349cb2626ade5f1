/*
 * Stores each user goal as its full JSON, with the uuid and status raw value also copied into
 * their own columns. Reading ignores those columns and rebuilds the goal from the JSON alone.
 */
package com.dranelio.pattern.persistence.dao

import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.model.goal.UserGoal
import com.dranelio.pattern.persistence.room.dao.UserGoalRoomDao

internal class UserGoalDao(
  val roomDao: UserGoalRoomDao,
  private val objectMapper: ObjectMapper
) : BaseMultipleResourceDao<UserGoal,
    com.dranelio.pattern.persistence.room.schema.UserGoal, UserGoalRoomDao>(roomDao) {

  override fun createResourceFromEntity(entity: com.dranelio.pattern.persistence.room.schema.UserGoal): UserGoal {
    return objectMapper.readValue(entity.json, UserGoal::class.java)
  }

  override fun createEntityFromResource(resource: UserGoal): com.dranelio.pattern.persistence.room.schema.UserGoal {
    return com.dranelio.pattern.persistence.room.schema.UserGoal(
        resource.uuid,
        resource.status.rawValue,
        objectMapper.writeValueAsString(resource)
    )
  }
}
