/*
 * Wraps a server-supplied enum value so that strings the client enum does not define are kept
 * instead of causing a failure. A value is either Known, holding an enum constant, or Unknown,
 * holding only the raw string; the companion builds either, and the accessors let callers read,
 * compare or act on the known value while treating unknown ones as non-matching.
 */
package health.pattern.mobile.core.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

sealed class ServerEnum<T : Enum<T>> : Serializable, Parcelable {

    companion object {

        @JvmStatic
        fun <T : Enum<T>> unknown(rawValue: String): ServerEnum<T> {
            return Unknown(rawValue)
        }

        @JvmStatic
        fun <T : Enum<T>> wrap(
            value: T
        ): ServerEnum<T> {
            return Known(value)
        }

        @JvmStatic
        fun <T : Enum<T>> wrapOrNull(
            value: T?
        ): ServerEnum<T>? {
            return value?.let { wrap(value = it) }
        }

        inline fun <reified T : Enum<T>> fromRawValue(
            rawValue: String
        ): ServerEnum<T> {
            // enumValueOf matches the constant name exactly, so with a constant DAILY the raw
            // value "daily" becomes Unknown("daily").
            return runCatching { wrap(value = enumValueOf<T>(rawValue)) }
                .getOrElse { unknown(rawValue = rawValue) }
        }

        inline fun <reified T : Enum<T>> fromRawValueOrNull(
            rawValue: String?
        ): ServerEnum<T>? {
            return rawValue?.let { rawValue ->
                fromRawValue(rawValue = rawValue)
            }
        }
    }

    val knownOrNull: T?
        get() = when (this) {
            is Known<T> -> value
            is Unknown<T> -> null
        }

    abstract val rawValue: String

    fun knownOr(fallback: T): T {
        return knownOrNull ?: fallback
    }

    infix fun matches(value: T): Boolean {
        return when (this) {
            is Known<T> -> this.value == value
            is Unknown<T> -> false
        }
    }

    /**
     * An empty argument list gives false.
     */
    fun isOneOf(vararg values: T) = values.any(::matches)

    fun isOneOf(values: Set<T>) = values.any(::matches)

    fun whenKnown(run: (T) -> Unit) {
        when (this) {
            is Known<T> -> run(value)
            is Unknown<T> -> Unit
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Known and Unknown differ in class, so a Known never equals an Unknown with the same raw
        // value.
        if (javaClass != other?.javaClass) return false
        other as ServerEnum<*>
        if (rawValue != other.rawValue) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes only rawValue, consistent with equals comparing rawValue.
        return rawValue.hashCode()
    }

    override fun toString(): String {
        return "ServerEnum(rawValue='$rawValue', known=${this is Known<T>})"
    }

    @Parcelize
    private class Known<T : Enum<T>>(
        val value: T
    ) : ServerEnum<T>() {

        override val rawValue: String
            get() = value.name
    }

    @Parcelize
    private class Unknown<T : Enum<T>>(
        override val rawValue: String
    ) : ServerEnum<T>()
}
