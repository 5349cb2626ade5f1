/*
 * Turns a Kotlin Result into an Either: success goes left, failure goes right.
 */
package com.dranelio.pattern.extension

import com.dranelio.pattern.util.Either

fun <T> Result<T>.asEither(): Either<T, Throwable> =
    fold(onSuccess = { Either.left(it) }, onFailure = { Either.right(it) })
