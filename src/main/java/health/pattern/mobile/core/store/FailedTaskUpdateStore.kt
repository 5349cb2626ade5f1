/*
 * Stores task updates through a DAO and pairs each one with its stored task when read back. save
 * and delete run on the IO dispatcher, then recompute count, so count already reflects the change
 * when they return. Subclasses supply createUpdate to build each pair.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskUpdate
import health.pattern.mobile.core.persistence.db.dao.FailedTaskUpdateDao
import health.pattern.mobile.core.persistence.db.dao.TaskDao
import health.pattern.mobile.core.platform.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class FailedTaskUpdateStore<PlatformTask: Task, PlatformTaskUpdate: TaskUpdate, PlatformUpdate: FailedTaskUpdateStore.TaskAndUpdate<PlatformTask, PlatformTaskUpdate>>(
  scopeDispatcher: CoroutineDispatcher,
  private val ioDispatcher: CoroutineDispatcher,
  private val withDao: ((FailedTaskUpdateDao) -> Any?) -> Any?,
  private val withTaskDao: (TaskDao.() -> Any?) -> Any?,
  refreshOnInit: Boolean
): CoroutineScopeOwner(scopeDispatcher) {
  protected abstract fun createUpdate(task: PlatformTask, taskUpdate: PlatformTaskUpdate): PlatformUpdate

  /**
   * Only this class writes the count; outside callers see it through the read-only count flow.
   */
  private val innerCount = MutableStateFlow(0)
  val count: StateFlow<Int> = innerCount.asStateFlow()

  init {
    if(refreshOnInit) {
      // The initial count load runs on the owned scope. If it fails, the error is logged and count
      // stays 0.
      scope.launch {
        try {
          innerCount.emit(fetchCount())
        } catch(e: Throwable) {
          defaultLogger?.log(this, LogLevel.Error, "Could not refresh count", e)
        }
      }
    }
  }

  fun reset() {
    innerCount.value = 0
    // Stops coroutines launched on scope, such as the initial count load.
    scope.coroutineContext.cancelChildren()
  }

  suspend fun save(update: PlatformTaskUpdate) {
    withContext(ioDispatcher) {
      withDao { it.save(update) }
      innerCount.emit(fetchCount())
    }
  }

  suspend fun fetch(): List<PlatformUpdate> {
    return withContext(ioDispatcher) {
      // Casts are needed because withDao returns Any?. A null fetch becomes an empty list.
      val updates = withDao { it.fetch().orEmpty() } as List<PlatformTaskUpdate>
      // Hrefs are deduplicated in insertion order. Tasks are grouped by href so each update needs
      // only a map lookup.
      val tasksByHref = (withTaskDao { fetchMatching(TaskDao.Filter(hrefs = updates.mapTo(LinkedHashSet()) { it.href }), false) } as List<PlatformTask>).groupBy { it.href }
      // Updates with no matching task are dropped. For example, updates for hrefs a and b with
      // only task a stored yield one pair.
      updates.mapNotNull { update -> tasksByHref[update.href]?.firstOrNull()?.let { createUpdate(it, update) } }
    }
  }

  suspend fun delete(update: PlatformUpdate) {
    withContext(ioDispatcher) {
      withDao { it.delete(update.task.href) }
      innerCount.emit(fetchCount())
    }
  }

  /**
   * Counts stored tasks matching the update hrefs, not update rows, so updates whose task is
   * missing are left out. An empty set returns 0 without querying tasks.
   */
  private fun fetchCount(): Int {
    val taskHrefs = withDao { it.fetchTaskHrefs().toSet() } as Set<String>
    return if(taskHrefs.isNotEmpty()) withTaskDao { countMatching(TaskDao.Filter(hrefs = taskHrefs)).toInt() } as Int else 0
  }

  interface TaskAndUpdate<PlatformTask: Task, PlatformTaskUpdate: TaskUpdate> {
    val task: PlatformTask
    val update: PlatformTaskUpdate
  }
}
