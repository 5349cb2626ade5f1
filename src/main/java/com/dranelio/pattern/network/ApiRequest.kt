/*
 * Launches a suspend API request in a coroutine and hands its ApiResult to a Java Consumer on the
 * main thread. The Lifecycle and LifecycleOwner overloads both resolve to the scope version, so
 * the job is tied to that lifecycle's coroutine scope. makeWithFeedback builds on the
 * LifecycleOwner overload. It shows a progress dialog before the call, dismisses it when the
 * result arrives, and shows an alert on error.
 */
package com.dranelio.pattern.network

import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import health.pattern.mobile.core.api.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ApiRequest {

    @JvmStatic
    fun <R : Any> make(scope: CoroutineScope, request: suspend () -> ApiResult<R>, onResult: Consumer<ApiResult<@JvmWildcard R>>): Job {
        return scope.launch {
            val result = request()
            // If the scope was cancelled while request ran, this throws CancellationException and
            // onResult is never called.
            ensureActive()
            // Switching to Main lets onResult touch views whatever dispatcher the request used.
            withContext(Dispatchers.Main) {
                onResult.accept(result)
            }
        }
    }

    @JvmStatic
    fun <R : Any> make(lifecycle: Lifecycle, request: suspend () -> ApiResult<R>, onResult: Consumer<ApiResult<@JvmWildcard R>>): Job {
        return make(lifecycle.coroutineScope, request, onResult)
    }

    @JvmStatic
    fun <R : Any> make(lifecycleOwner: LifecycleOwner, request: suspend () -> ApiResult<R>, onResult: Consumer<ApiResult<@JvmWildcard R>>): Job {
        return make(lifecycleOwner.lifecycle, request, onResult)
    }

    @JvmStatic
    fun <R : Any> makeWithFeedback(activity: AppCompatActivity, request: suspend () -> ApiResult<R>, progressTag: String, progressMessage: Int, failureTag: String, failureMessage: Int, onSuccess: Consumer<R>?): Job {
        DialogFragmentUtils.showIfActive(ProgressDialogFragment.newInstance(activity, progressMessage), activity, progressTag)
        // AppCompatActivity is a LifecycleOwner, so the job is cancelled along with the activity's
        // lifecycle scope.
        return make(activity, request) { result: ApiResult<R> ->
            DialogFragmentUtils.dismissDialogByTagIfActive(activity, progressTag)
            // A result that is neither Success nor AnyError only dismisses the progress dialog. A
            // null onSuccess does the same on success.
            if (result is ApiResult.Success) {
                onSuccess?.accept(result.data)
            } else if (result is ApiResult.AnyError) {
                DialogFragmentUtils.showIfActive(GenericDialogFragment.Builder().buildAlert(activity, failureMessage), activity, failureTag)
            }
        }
    }
}
