package com.dranelio.pattern.worker

import androidx.work.Data

import com.dranelio.pattern.model.task.TaskUpdate

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.task.TaskStatus

import org.threeten.bp.Instant

/**
 * Null status and finishTime are left out rather than stored, so reading them back gives null
 * again.
 */
fun TaskUpdate.toWorkInputData(): Data {
    val builder = Data.Builder()
        .putLong("createTime", createTime.toEpochMilli())
        .putString("href", href)
        .putBoolean("isNewAdHoc", isNewAdHoc)
        .putBoolean("containsValidMeasurements", containsValidMeasurements)

    status?.let { builder.putString("status", it.rawValue) }
    finishTime?.let { builder.putLong("finishTime", it.toEpochMilli()) }

    return builder.build()
}

fun TaskUpdate.Companion.fromWorkInputData(data: Data): TaskUpdate? {
    // -1 marks an absent createTime. Any negative value, including a pre-1970 instant, makes the
    // data malformed and returns null.
    val createTimeMilli = data.getLong("createTime", -1L)
    val createTime = if (createTimeMilli >= 0) {
        Instant.ofEpochMilli(createTimeMilli)
    } else {
        return null
    }

    // A missing href likewise rejects the whole update.
    val href = data.getString("href") ?: return null

    val isNewAdHoc = if (data.hasKeyWithValueOfType<Boolean>("isNewAdHoc")) {
        data.getBoolean("isNewAdHoc", false)
    } else {
        // For work that another version of the worker scheduled.
        data.getBoolean("adHoc", false)
    }

    val status = data.getString("status")?. let { ServerEnum.wrap<TaskStatus>(it) }

    // Unlike createTime, a missing or negative finishTime is allowed and becomes null.
    val finishTimeMilli = data.getLong("finishTime", -1L)
    val finishTime = if (finishTimeMilli >= 0) {
        Instant.ofEpochMilli(finishTimeMilli)
    } else {
        null
    }

    val containsValidMeasurements = data.getBoolean("containsValidMeasurements", false)

    return TaskUpdate(
        createTime = createTime,
        href = href,
        isNewAdHoc = isNewAdHoc,
        status = status,
        finishTime = finishTime,
        containsValidMeasurements = containsValidMeasurements
    )
}
