package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.model.message.Message
import health.pattern.mobile.core.persistence.db.dao.MessageDao
import health.pattern.mobile.core.platform.Result
import health.pattern.mobile.core.platform.rethrowIfCancellation
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Messages of every group member, cached in the database newest first. The active value holds
 * the active member's messages.
 */
abstract class MessageStore<PlatformMessage : Message, PlatformGroupMember : GroupMember>(
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    groupMemberStore: GroupMemberStore<PlatformGroupMember>,
    daoMaker: ((MessageDao) -> Any?) -> Any?,
    remoteCompanion: suspend (GroupMember) -> ApiResult<List<PlatformMessage>>,
    refreshOnInit: Boolean,
) : GroupMemberBasedDatabaseCachedSyncStore<Message, PlatformMessage, List<PlatformMessage>?, MessageDao, PlatformGroupMember>(
    scopeDispatcher,
    ioDispatcher,
    groupMemberStore,
    daoMaker,
    remoteCompanion,
    { groupMember, messages ->
        messages?.filter { message ->
            message.groupMember.href == groupMember?.href
        }
    },
    refreshOnInit
) {
    /**
     * Sends the changed message to the server.
     */
    protected abstract suspend fun updateMessageInServer(message: PlatformMessage?)

    protected abstract suspend fun postNotificationForMessage(message: PlatformMessage)

    override suspend fun saveToCache(resource: List<PlatformMessage>): Result<List<PlatformMessage>> =
        super.saveToCache(resource.sortedWith(MessageStoreSaveToCacheSortByDescending<PlatformMessage>()))

    /**
     * Applies [update] to [message] and to every cached message with the same collapse key, saves
     * them, and sends those that are not local only to the server.
     */
    suspend fun updateMessageAndCollapsed(
        message: PlatformMessage,
        update: (PlatformMessage) -> PlatformMessage,
    ): kotlin.Result<List<PlatformMessage>> = try {
        val cached = latest.value ?: listOf()
        // A null collapse key never groups messages, so only the message itself changes.
        val collapsed = message.collapseKey?.let { key ->
            cached.filter { it.collapseKey == key && it.uuid != message.uuid }
        } ?: listOf()
        val updated = (listOf(message) + collapsed).map(update)
        val updatedByUuid = updated.associateBy { it.uuid }
        val merged = cached.map { updatedByUuid[it.uuid] ?: it } +
            updated.filter { new -> cached.none { it.uuid == new.uuid } }
        updateCache(merged).value()
        updated.filter { !it.localOnly }.forEach { updateMessageInServer(it) }
        kotlin.Result.success(updated)
    } catch (e: Throwable) {
        e.rethrowIfCancellation()
        kotlin.Result.failure(e)
    }
}
