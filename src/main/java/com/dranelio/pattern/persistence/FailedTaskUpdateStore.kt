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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The core's store of failed task updates. save, fetch and delete are the core's; its count is
 * handed on to the app's listeners.
 */
@Singleton
class FailedTaskUpdateStore(
    private val databaseHelper: PatternDatabaseHelper,
    private val ioDispatcher: CoroutineDispatcher,
) : health.pattern.mobile.core.store.FailedTaskUpdateStore<Task, TaskUpdate, FailedTaskUpdateStore.TaskAndUpdate>(
    Dispatchers.Default,
    ioDispatcher,
    { start -> start(databaseHelper.database.failedTaskUpdateDao) },
    { start -> start(databaseHelper.database.taskDao) },
    true
), Listenable<FailedTaskUpdateStore.Listener> {

    private val db get() = databaseHelper.database

    override val listeners = ListenerList<FailedTaskUpdateStore.Listener>()

    /**
     * Injection always uses Dispatchers.IO, while the primary constructor accepts another
     * dispatcher.
     */
    @Inject constructor(
        databaseHelper: PatternDatabaseHelper
    ) : this(databaseHelper, Dispatchers.IO)

    init {
        // Listeners are notified on the main thread of each new count, which the core's store
        // recomputes after every save or delete.
        scope.launch {
            count.collect { count ->
                withContext(Dispatchers.Main) {
                    listeners.fire { it.onCountChanged(count) }
                }
            }
        }
    }

    override fun createUpdate(task: Task, taskUpdate: TaskUpdate) = TaskAndUpdate(task, taskUpdate)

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

    suspend fun delete(update: Update) = delete(TaskAndUpdate(update.task, update.update))

    /**
     * What the app's screens hold; every one that fetch returns is a [TaskAndUpdate].
     */
    interface Update : health.pattern.mobile.core.store.FailedTaskUpdateStore.TaskAndUpdate<Task, TaskUpdate>

    data class TaskAndUpdate(
        override val task: Task,
        override val update: TaskUpdate
    ) : Update

    interface Listener {
        fun onCountChanged(count: Int)
    }

}
