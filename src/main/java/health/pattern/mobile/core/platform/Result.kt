package health.pattern.mobile.core.platform

/**
 * A [Result] wrapper. Allows forcing handling Failures.
 */
sealed class Result<T> {
  class Failure<T>(val throwable: Throwable) : Result<T>()
  class Success<T>(val value: T) : Result<T>()

  /**
   * Returns the value or rethrows the stored throwable unchanged.
   */
  @Throws(Throwable::class)
  fun value(): T = when (this) {
    is Success -> value
    is Failure -> throw throwable
  }

  /**
   * Returns the value, or null for a failure.
   */
  fun valueOrNull(): T? = (this as? Success)?.value
}
