/*
 * Lets Java callers run suspend functions, either launched on a coroutine scope or run blocking
 * until they return. The Lifecycle and LifecycleOwner overloads resolve to the lifecycle's
 * coroutine scope and delegate to the scope overload. The scope overload runs the call and passes
 * its outcome to the callback on the result dispatcher, which defaults to Main: a value as left, a
 * thrown error as right.
 */
@file:JvmName("CoroutineJavaBridge")

package com.dranelio.pattern.util

import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.dranelio.pattern.extension.rethrowIfCancellation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Utility for launching on a lifecycle coroutine scope from Java
 */
@JvmOverloads
fun <R> launch(
    lifecycle: Lifecycle,
    call: suspend () -> R,
    resultDispatcher: CoroutineDispatcher = Dispatchers.Main,
    onResult: Consumer<Either<R, Throwable>>?
): Job =
    launch(lifecycle.coroutineScope, call, resultDispatcher = resultDispatcher, onResult = onResult)

/**
 * Utility for launching on a lifecycle coroutine scope from Java
 */
@JvmOverloads
fun <R> launch(
    lifecycleOwner: LifecycleOwner,
    call: suspend () -> R,
    resultDispatcher: CoroutineDispatcher = Dispatchers.Main,
    onResult: Consumer<Either<R, Throwable>>?
): Job =
    launch(lifecycleOwner.lifecycle, call, resultDispatcher = resultDispatcher, onResult = onResult)

/**
 * Utility for launching on a coroutine scope from Java
 */
@JvmOverloads
fun <R> launch(
    scope: CoroutineScope,
    call: suspend () -> R,
    resultDispatcher: CoroutineDispatcher = Dispatchers.Main,
    onResult: Consumer<Either<R, Throwable>>?
): Job =
    scope.launch {
        try {
            val result = call()
            // Throws if the job was cancelled while the call ran, so a late result is not
            // delivered as a success.
            ensureActive()
            withContext(resultDispatcher) {
                // A null callback means the result is dropped without error.
                onResult?.accept(Either.left(result))
            }
        } catch (e: Throwable) {
            e.rethrowIfCancellation()
            withContext(resultDispatcher) {
                // Failures reach the callback on the same dispatcher as successes.
                onResult?.accept(Either.right(e))
            }
        }
    }

/**
 * Utility for running blocking in a coroutine from Java
 */
fun <R> runBlocking(call: suspend () -> R): R =
    kotlinx.coroutines.runBlocking { call() }
