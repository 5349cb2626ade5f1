/*
 * Caches a single platform config, fetched by a request that takes no arguments, through
 * PlatformConfigDao, and answers feature queries from it.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.config.PlatformConfig
import health.pattern.mobile.core.persistence.db.dao.PlatformConfigDao
import kotlinx.coroutines.CoroutineDispatcher

abstract class PlatformConfigStore<PlatformPlatformConfig : PlatformConfig>(
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    withDao: (PlatformConfigDao.() -> Any?) -> Any?,
    request: suspend () -> ApiResult<PlatformPlatformConfig>,
    refreshOnInit: Boolean
) : DatabaseCachedSyncStore<PlatformConfig, PlatformPlatformConfig, PlatformConfigDao>(
    scopeDispatcher,
    ioDispatcher,
    withDao,
    request,
    refreshOnInit
) {
    /**
     * Reads the current cached value without syncing. It returns false when no config is cached
     * yet or its features are null.
     */
    open fun isFeatureEnabled(name: String): Boolean = latest.value?.features?.contains(
        name
    ) ?: false
}
