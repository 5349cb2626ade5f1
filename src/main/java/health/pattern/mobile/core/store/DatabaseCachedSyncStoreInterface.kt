/*
 * Adds two cache-aware reads to the sync store contract, one from the latest value or a refresh
 * and one from the cache.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.platform.Result

interface DatabaseCachedSyncStoreInterface<Resource>: SyncStoreInterface<Resource> {
  suspend fun latestOrRefresh(): Resource?

  suspend fun refreshFromCache(): Result<Resource>
}
