package health.pattern.mobile.core.persistence.db.dao

/**
 * Parameter for possible Null-filtering.
 *
 * Available options:
 * - [Value]: filter where value equals given non-null value
 * - [Null]: filter where value is null
 * - [NullOrValue]: filter where value is either null or equal given non-null value
 */
sealed class NullableFilterValue<T> {
    data class Value<T>(val value: T) : NullableFilterValue<T>()
    /**
     * Not a data class, so two Null instances are never equal to each other.
     */
    class Null<T> : NullableFilterValue<T>()
    data class NullOrValue<T>(val value: T) : NullableFilterValue<T>()
}
