/*
 * Base ViewModel for task completion screens: it reads TaskCompletionData from the
 * SavedStateHandle and resolves the referenced task, first from an in-memory reference and
 * otherwise by a blocking TaskStore fetch. Dependencies are either passed in or injected before
 * commonInit runs, and the reference is cleared in onCleared.
 */
package com.dranelio.pattern.activity.taskcompletion

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.updater.TaskUpdater

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

@Suppress("UNUSED")
abstract class TaskCompletionViewModel private constructor(dummy: Unit, savedStateHandle: SavedStateHandle) : ViewModel(), StatefulInstance by statefulInstance() {
    /*
        The private primary constructor is only a delegation target for the public constructors.
     */

    @Inject protected lateinit var taskUpdater: TaskUpdater

    @Inject protected lateinit var taskStore: TaskStore

    /**
     * The task that was presented
     */
    lateinit var task: Task

    /**
     * Set only in commonInit; openedFrom and onCleared both read it, so they rely on construction
     * having succeeded.
     */
    protected lateinit var taskCompletionData: TaskCompletionData

    constructor(
        taskStore: TaskStore,
        taskUpdater: TaskUpdater,
        savedStateHandle: SavedStateHandle
    ) : this(Unit, savedStateHandle) {
        // Assigned before commonInit because its fetch fallback reads taskStore.
        this.taskStore = taskStore
        this.taskUpdater = taskUpdater
        commonInit(savedStateHandle)
    }

    constructor(savedStateHandle: SavedStateHandle) : this(Unit, savedStateHandle) {
        // Field injection fills taskStore and taskUpdater before commonInit needs taskStore.
        Application.instance.coreComponent.inject(this)
        commonInit(savedStateHandle)
    }

    /**
     * Where the task opened from, for logging purposes.
     */
    val openedFrom: AnalyticsLogger.TaskEventFromLocation get() = taskCompletionData.openedFrom

    private fun commonInit(savedStateHandle: SavedStateHandle) {
        val data = TaskCompletionData.fromSavedStateHandle(savedStateHandle)

        if (data != null) {
            this.taskCompletionData = data
            try {
                // Only when the reference lookup returns null does this block the calling thread
                // on a store fetch by the reference key; a null fetch result then counts as not
                // found.
                val realTask = TaskCompletionData.getTaskFromRef(taskCompletionData.taskRef)
                    ?: runBlocking {
                        taskStore.fetchTaskForHref(taskCompletionData.taskRef.key)
                    }
                    ?: throw IllegalStateException("Task not found")

                task = realTask
            } catch (error: Throwable) {
                defaultLogger?.log(this, LogLevel.Error, "Could not fetch task", error)
                // Each failure, a missing task included, is logged with its cause and then
                // rethrown as a new exception without that cause, so construction fails.
                throw IllegalStateException("Could not fetch task")
            }
        } else {
            throw IllegalStateException("""
            Subclass of TaskCompletionViewModel created with a saved state handle that does not 
            contain task completion data
            """)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with getTaskFromRef in commonInit: the reference is cleared once this ViewModel is
        // cleared.
        TaskCompletionData.clearTaskRef(taskCompletionData.taskRef)
    }
}
