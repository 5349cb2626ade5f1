/*
 * Reports progress as completed units out of a total count.
 */
package com.dranelio.pattern.util

interface ProgressCallback {

    fun onProgress(completed: Long, total: Long)
}
