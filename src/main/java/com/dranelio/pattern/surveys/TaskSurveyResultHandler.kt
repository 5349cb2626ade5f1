/*
 * Records a finished or abandoned survey against its task. Construction and deserialization both
 * inject the TaskStore and TaskUpdater from the application's core component. handleSurveyResult
 * then picks a status and passes the task, its measurements, the current time and the origin
 * location to TaskUpdater. The dependencies are transient, so readObject must inject them again
 * after the default fields are restored.
 */
package com.dranelio.pattern.surveys

import android.content.Context

import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.updater.TaskUpdater

import health.pattern.mobile.core.model.task.TaskStatus

import java.io.IOException
import java.io.ObjectInputStream

import javax.inject.Inject

import org.threeten.bp.Instant

/**
 * Task-related survey result handler.
 */
class TaskSurveyResultHandler(private val taskStatus: TaskStatus,
                              private val fromLocation: AnalyticsLogger.TaskEventFromLocation?): SurveyResultHandler {

    @Transient @Inject lateinit var taskStore: TaskStore
    @Transient @Inject lateinit var taskUpdater: TaskUpdater

    init {
        Application.instance.coreComponent.inject(this)
    }

    // Transient dependencies are not serialized, so inject them again after deserialization
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(stream: ObjectInputStream) {
        stream.defaultReadObject()
        Application.instance.coreComponent.inject(this)
    }

    override fun handleSurveyResult(context: Context, task: Task?, measurements: List<Measurement>,
                                    completed: Boolean) {
        // Nothing is recorded for a null task or an empty measurement list.
        if (task != null && measurements.isNotEmpty()) {
            // A completed survey applies the status given at construction, while an unfinished one
            // leaves the task inProgress.
            val status = when (completed) {
                true -> taskStatus
                else -> TaskStatus.inProgress
            }
            taskUpdater.updateTask(task, status, Instant.now(), measurements, fromLocation)
        }
    }
}
