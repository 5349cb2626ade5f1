/*
 * Stores failed task updates as table rows by turning each part into JSON text, with the task
 * update's href and create time copied into their own columns beside it. The multiple-resource
 * base class calls the two conversion methods when moving between rows and model objects.
 */
package com.dranelio.pattern.persistence.dao

import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.model.task.FailedTaskUpdate
import com.dranelio.pattern.model.task.TaskMeasurementsUpdate
import com.dranelio.pattern.model.task.TaskUpdate
import com.dranelio.pattern.persistence.room.dao.FailedTaskUpdateRoomDao

internal class FailedTaskUpdateDao(
  val roomDao: FailedTaskUpdateRoomDao,
  private val objectMapper: ObjectMapper
) : BaseMultipleResourceDao<FailedTaskUpdate,
    com.dranelio.pattern.persistence.room.schema.FailedTaskUpdate, FailedTaskUpdateRoomDao>(roomDao) {

  override fun createResourceFromEntity(entity: com.dranelio.pattern.persistence.room.schema.FailedTaskUpdate): FailedTaskUpdate {
    val taskUpdate = objectMapper.readValue(entity.taskUpdateJson, TaskUpdate::class.java)
    // A row without measurements JSON yields a null measurements update, and no parse is
    // attempted.
    val measurementsUpdate = entity.measurementsUpdateJson?.let { measurementsUpdateJson ->
      objectMapper.readValue(measurementsUpdateJson, TaskMeasurementsUpdate::class.java)
    }

    return FailedTaskUpdate(taskUpdate, measurementsUpdate)
  }

  override fun createEntityFromResource(resource: FailedTaskUpdate): com.dranelio.pattern.persistence.room.schema.FailedTaskUpdate {
    val taskUpdateJson = objectMapper.writeValueAsString(resource.taskUpdate)
    val measurementsUpdateJson = resource.measurementsUpdate?.let { objectMapper.writeValueAsString(resource.measurementsUpdate) }

    return com.dranelio.pattern.persistence.room.schema.FailedTaskUpdate(
        resource.taskUpdate.href,
        resource.taskUpdate.createTime,
        taskUpdateJson,
        measurementsUpdateJson)
  }

  /**
   * Returns href values straight from the room DAO, with no JSON parsing.
   */
  fun fetchTaskHrefs(): List<String> {
    return roomDao.fetchTaskHrefs()
  }
}
