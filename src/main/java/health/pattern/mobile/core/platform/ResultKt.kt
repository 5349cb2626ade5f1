package health.pattern.mobile.core.platform

/**
 * Brings in a sealed discriminator for [kotlin.Result], which cannot inherit from [kotlin.Result].
 */
public inline val <T> kotlin.Result<T>.sealed: Result<T>
  get() {
    val failureException = exceptionOrNull()
    if (failureException != null) return Result.Failure(failureException)
    // A success holding null fails here with IllegalArgumentException.
    val value = requireNotNull(getOrNull())
    return Result.Success(value)
  }
