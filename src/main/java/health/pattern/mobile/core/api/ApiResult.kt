package health.pattern.mobile.core.api

import java.io.IOException

/**
 * Every variant except Success implements AnyError, so callers can read error without matching
 * each case.
 */
sealed class ApiResult<out T : Any> {

    /** Implemented by [ApiResult]s that contain an error. */
    sealed interface AnyError {
        /** The [Throwable] describing this [ApiResult]'s error. */
        val error: Throwable

        /** The same error as an [ApiResult] of another type. */
        fun <R : Any> adapt(): ApiResult<R> = when (this) {
            is ApiError<*> -> ApiError(statusCode, data)
            is NetworkError<*> -> NetworkError(error)
            is UnknownError<*> -> UnknownError(error)
            is NullBodyError<*> -> NullBodyError()
        }
    }

    class Success<T: Any>(val data: T) : ApiResult<T>()

    class ApiError<T: Any>(val statusCode: Int, val data: ApiErrorData?) :
        ApiResult<T>(), AnyError {

        /**
         * Each ApiError builds its own exception from the same statusCode and data.
         */
        override val error = ApiErrorException(statusCode, data)
    }

    class NetworkError<T: Any>(override val error: IOException) : ApiResult<T>(), AnyError

    class UnknownError<T: Any>(override val error: Throwable) : ApiResult<T>(), AnyError

    /** The API returned an unexpected null response. */
    class NullBodyError<T: Any>() : ApiResult<T>(), AnyError {

        override val error = IllegalStateException("Received unexpected null response body")
    }
}
