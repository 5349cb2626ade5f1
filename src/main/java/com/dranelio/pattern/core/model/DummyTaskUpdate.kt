/*
 * Defines a file-private TaskUpdate that holds only a creation instant and an href; Kotlin's
 * private keeps it visible in this file alone.
 */
package com.dranelio.pattern.core.model

import health.pattern.mobile.core.model.task.TaskUpdate
import health.pattern.mobile.core.platform.JsonMapper

import org.threeten.bp.Instant

private data class DummyTaskUpdate(
  override val createTime: Instant,
  override val href: String
) : TaskUpdate {
  override fun encodeToJson(mapper: JsonMapper): String {
    TODO("Not yet implemented")
  }
}
