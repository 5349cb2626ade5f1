package com.dranelio.pattern.persistence

import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.task.TaskUpdate
import com.dranelio.pattern.util.Listenable
import com.dranelio.pattern.util.ListenerList
import health.pattern.mobile.core.persistence.db.dao.TaskDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class FailedTaskUpdateStore(
    private val databaseHelper: PatternDatabaseHelper,
    private val ioDispatcher: CoroutineDispatcher,
) : Listenable<FailedTaskUpdateStore.Listener> {

    private val db get() = databaseHelper.database

    override val listeners = ListenerList<FailedTaskUpdateStore.Listener>()

    /**
     * Injection always uses Dispatchers.IO, while the primary constructor accepts another
     * dispatcher.
     */
    @Inject constructor(
        databaseHelper: PatternDatabaseHelper
    ) : this(databaseHelper, Dispatchers.IO)

    suspend fun save(update: TaskUpdate) {
        withContext(ioDispatcher) {
            db.failedTaskUpdateDao.save(update)
            val count = fetchCount()
            // Listeners are notified on the main thread, after the new count has been read on the
            // IO dispatcher.
            withContext(Dispatchers.Main) {
                listeners.fire { it.onCountChanged(count) }
            }
        }
    }

    suspend fun fetch(): List<Update> {
        return withContext(ioDispatcher) {
            val updates = db.failedTaskUpdateDao.fetch().orEmpty()
            val hrefs = updates.mapTo(LinkedHashSet()) { it.href }
            val tasks = db.taskDao.fetchMatching(TaskDao.Filter(hrefs = hrefs), false)
            val tasksByHref = tasks.groupBy { it.href }

            // Updates with no matching stored task are dropped. The first task per href is used,
            // and the order follows the stored updates.
            updates.mapNotNull { update ->
                tasksByHref[update.href]?.firstOrNull()?.let { task -> Update(task as Task, update as TaskUpdate) }
            }
        }
    }

    suspend fun fetchCount(): Int {
        return withContext(ioDispatcher) {
            // The count is of stored tasks whose href has a failed update, so updates whose task
            // is no longer stored are not counted, matching what fetch returns.
            val taskHrefs = db.failedTaskUpdateDao.fetchTaskHrefs().toSet()
            // With no failed hrefs, 0 is returned without querying the task table.
            if (taskHrefs.isNotEmpty()) {
                db.taskDao.countMatching(TaskDao.Filter(hrefs = taskHrefs)).toInt()
            } else {
                0
            }
        }
    }

    suspend fun delete(update: Update) {
        withContext(ioDispatcher) {
            db.failedTaskUpdateDao.delete(update.task.href)
            val count = fetchCount()
            withContext(Dispatchers.Main) {
                listeners.fire { it.onCountChanged(count) }
            }
        }
    }

    data class Update(
        val task: Task,
        val update: TaskUpdate
    )

    interface Listener {
        fun onCountChanged(count: Int)
    }

}
