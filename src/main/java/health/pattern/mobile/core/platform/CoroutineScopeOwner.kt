package health.pattern.mobile.core.platform

import java.io.Closeable
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Provides the common logic for managing a coroutine scope, and canceling that coroutine scope
 * when the coroutine scope owner is closed for future work.
 *
 * Suspend functions run through [runInScope] launch a top-level coroutine within the coroutine
 * scope this class manages, and the caller waits for that coroutine to complete. If the managed
 * scope is cancelled before the work produced a result, a CancellationException is thrown to the
 * caller.
 */
abstract class CoroutineScopeOwner(
  scopeDispatcher: CoroutineDispatcher
) : Closeable {
  /** The coroutine scope this [CoroutineScopeOwner] owns. */
  protected val scope: CoroutineScope = CoroutineScope(
    SupervisorJob() +
      scopeDispatcher +
      CoroutineName(this::class.simpleName ?: toString())
  )

  /**
   * Cancels the coroutine scope this [CoroutineScopeOwner] is managing.
   */
  override fun close() {
    // Once cancelled, the scope never starts new coroutines, so later runInScope calls end in
    // CancellationException.
    scope.cancel()
  }

  /**
   * Runs the provided suspend function on the managed scope.
   *
   * See class KDoc for more details.
   */
  protected suspend fun <T> runInScope(block: suspend CoroutineScope.() -> T): T {
    // NotSet, rather than null, marks "no result", because T may itself be nullable.
    var outerResult: ScopeResult<T> = ScopeResult.NotSet()
    var failure: Throwable? = null
    // With the SupervisorJob, a failing block does not cancel other work in the scope; join
    // returns without rethrowing.
    scope.launch {
      try {
        outerResult = ScopeResult.Set(block())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        failure = e
      }
    }.join()
    // If the caller was cancelled, that cancellation wins over a result the block already
    // produced.
    coroutineContext.ensureActive()
    failure?.let { throw it }
    return when (val result = outerResult) {
      is ScopeResult.Set -> result.value
      is ScopeResult.NotSet -> throw CancellationException("Scope was cancelled while operation was in progress")
    }
  }

  /** Represents the result of a block of code, in a managed scope. */
  private sealed interface ScopeResult<T> {
    class NotSet<T> : ScopeResult<T>
    data class Set<T>(val value: T) : ScopeResult<T>
  }
}
