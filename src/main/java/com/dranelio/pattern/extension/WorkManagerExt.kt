/*
 * Tags work requests so they can later be cancelled as a group, and enqueues one-time requests as
 * a single sequential chain.
 */
package com.dranelio.pattern.extension

import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import androidx.work.WorkRequest

const val PATTERN_WORK_TAG = "PATTERN_WORK_TAG"

@Suppress("UNCHECKED_CAST")
fun <B : WorkRequest.Builder<B, *>, W : WorkRequest> WorkRequest.Builder<B, W>.buildForPattern(): W {
    // build() on B is typed with a wildcard, hence the unchecked cast back to W.
    return addTag(PATTERN_WORK_TAG).build() as W
}

fun WorkManager.enqueueInOrder(vararg workRequests: OneTimeWorkRequest) {
    // The fold starts from null, so the first request opens the chain with beginWith and each
    // later one is appended with then. An empty vararg leaves null, and nothing is enqueued.
    workRequests.fold<OneTimeWorkRequest, WorkContinuation?>(null) { continuation, request ->
        continuation?.then(request) ?: beginWith(request)
    }?.enqueue()
}

/**
 * Cancels only work tagged through buildForPattern.
 */
fun WorkManager.cancelAllPatternWork(): Operation = cancelAllWorkByTag(PATTERN_WORK_TAG)
