/*
 * Sends a finished survey's measurements as a clone of the surveyed task, tagged with the stored
 * edit-request UUID, through an injected task updater.
 */
package com.dranelio.pattern.surveys

import android.content.Context
import com.dranelio.pattern.Application
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.updater.TaskUpdater
import java.io.ObjectInputStream
import javax.inject.Inject

/**
 * A survey result handler that edits a task.
 *
 * @param taskEditRequestUuid The request UUID to send with the edit request.
 */
class EditTaskSurveyResultHandler(private val taskEditRequestUuid: String) : SurveyResultHandler {
    @Inject
    @Transient
    lateinit var taskUpdater: TaskUpdater

    init {
        Application.getInstance().coreComponent.inject(this)
    }

    /**
     * Java deserialization hook: the transient updater is not read from the stream, so it is
     * injected again after the default fields are restored.
     */
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        Application.getInstance().coreComponent.inject(this)
    }

    override fun handleSurveyResult(context: Context, task: Task?, measurements: List<Measurement>, completed: Boolean) {
        // With no task or no measurements nothing is sent; the completed flag is ignored.
        if (task != null && measurements.isNotEmpty()) {
            taskUpdater.cloneTask(task.href, measurements, taskEditRequestUuid = taskEditRequestUuid)
        }
    }
}
