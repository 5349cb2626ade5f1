/*
 * Wraps the parent callback so Retrofit results reach the caller's handlers only while the given
 * lifecycle owner is not destroyed; each override checks the state first, then defers to the
 * parent's handling.
 */
package com.dranelio.pattern.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import retrofit2.Call
import retrofit2.Response

internal class LifecycleAwareApiCallback<C, T>(
    val lifecycleOwner: LifecycleOwner,
    caller: C,
    before: ((C) -> Unit)? = null,
    onSuccess: (C, Call<T>, Response<T>) -> Unit,
    onFailure: (C, Call<T>, Throwable) -> Unit
) : LambdaNonRetainingApiCallback<C, T>(caller, before, onSuccess, onFailure) {

    override fun onSuccess(call: Call<T>, response: Response<T>) {
        // Once the owner is destroyed the result is dropped silently, and no handler runs.
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        super.onSuccess(call, response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        super.onFailure(call, t)
    }
}
