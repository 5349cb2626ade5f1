/*
 * Wraps the platform work manager so that a single block is held on the task store while work
 * tagged as task-sync blocking is unfinished. The count goes up right away when such work is
 * enqueued. Later it is replaced by the number of unfinished tagged work items, which a live query
 * observed for the whole lifetime of the process reports. setPendingBlockingWorkCount calls the
 * task store only when the count crosses zero, so each block is paired with one release.
 */
package com.dranelio.pattern.worker

import android.os.Handler
import android.os.Looper
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkRequest
import com.dranelio.pattern.persistence.TaskStore
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.lang.ref.WeakReference

class WorkManager(private val workManager: androidx.work.WorkManager, private val taskStore: TaskStore) {
    private var pendingBlockingWorkCount = 0
    /**
     * Holds the last value passed to the setter, so that only changes across zero reach the task
     * store.
     */
    private var previousBlockingWorkCount = 0
    private fun setPendingBlockingWorkCount(value: Int) {
        pendingBlockingWorkCount = value
        defaultLogger?.log(this, LogLevel.Debug, "New blocking work count is $value, previous was $previousBlockingWorkCount", null)
        // Example: going from 0 to 2 blocks once, from 2 to 1 does nothing, and from 1 to 0
        // releases.
        if (value > 0 && previousBlockingWorkCount == 0) {
            taskStore.singleBlock()
        } else if (value == 0 && previousBlockingWorkCount > 0) {
            taskStore.singleRelease()
        }
        previousBlockingWorkCount = value
    }

    companion object {
        const val PATTERN_WORK_TAG = "PATTERN_WORK_TAG"
        const val TASK_SYNC_BLOCKING_WORK_TAG = "TASK_SYNC_BLOCKING_WORK_TAG"
    }

    init {
        // observeForever must be called on the main thread
        Handler(Looper.getMainLooper()).post {
            val liveData = workManager.getWorkInfosByTagLiveData(TASK_SYNC_BLOCKING_WORK_TAG)

            // The observer is never removed, so it holds this manager only weakly and stops acting
            // once the manager is gone.
            val weakRef = WeakReference(this)
            liveData.observeForever {
                val ref = weakRef.get() ?: return@observeForever
                // Only work that has not finished counts; a null list leaves the count unchanged.
                val count = it?.count { item ->
                    val state = item.state
                    !state.isFinished
                } ?: return@observeForever
                ref.setPendingBlockingWorkCount(count)
            }
        }
    }

    fun enqueue(tags: Set<String>?, workRequest: WorkRequest) {
        blockTaskSyncIfNeeded(tags)
        workManager.enqueue(workRequest)
    }

    /**
     * Unlike enqueue, this takes no tags, so unique work never raises the blocking count here.
     */
    fun enqueueUnique(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP, workRequest: OneTimeWorkRequest) {
        workManager.enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, workRequest)
    }

    fun enqueueInOrder(tags: Set<String>?, vararg workRequests: OneTimeWorkRequest) {
        blockTaskSyncIfNeeded(tags)

        var continuation: WorkContinuation? = null
        for (request in workRequests) {
            // The first request starts the chain and each later one runs after the one before it;
            // with no requests, nothing is enqueued.
            continuation = continuation?.then(request) ?: workManager.beginWith(request)
        }
        continuation?.enqueue()
    }

    fun cancelAllWork() {
        workManager.cancelAllWorkByTag(PATTERN_WORK_TAG)
    }

    private fun blockTaskSyncIfNeeded(tags: Set<String>?) {
        if (tags?.contains(TASK_SYNC_BLOCKING_WORK_TAG) == true) {
            defaultLogger?.log(this, LogLevel.Debug, "Enqueuing blocking work", null)
            setPendingBlockingWorkCount(pendingBlockingWorkCount + 1)
        }
    }
}
