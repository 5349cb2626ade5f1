package health.pattern.mobile.core.platform

/**
 * Brings in a sealed discriminator for [kotlin.Result], which cannot inherit from [kotlin.Result].
 */
public inline val <T> kotlin.Result<T>.sealed: Result<T>
  get() {
    val failureException = exceptionOrNull()
    if (failureException != null) return Result.Failure(failureException)
    // A success may hold null when T is nullable.
    val value = getOrThrow()
    return Result.Success(value)
  }
