package com.dranelio.pattern.util

/**
 * One of two values: by convention a result on the left, an error on the right.
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()
    data class Right<out R>(val value: R) : Either<Nothing, R>()

    companion object {
        @JvmStatic
        fun <L> left(value: L): Either<L, Nothing> = Left(value)

        @JvmStatic
        fun <R> right(value: R): Either<Nothing, R> = Right(value)
    }
}
