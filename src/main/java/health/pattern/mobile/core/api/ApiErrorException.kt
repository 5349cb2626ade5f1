/*
 * Throwable carrying an API error's status code and data, both shown in its message.
 */
package health.pattern.mobile.core.api

class ApiErrorException(val statusCode: Int, val data: ApiErrorData?) :
    Exception("ApiErrorException(statusCode=$statusCode, data=$data)") {

    override fun toString(): String {
        return message ?: ""
    }

}
