/*
 * Syncs messages from the server by fetching each group member's messages in parallel and merging
 * them with those already stored. makeRequest gathers the remote lists. save fills in collapse
 * keys, keeps local-only messages and sorts newest first before the base class stores them.
 * saveSome merges a partial batch by uuid through save.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.message.Message
import com.dranelio.pattern.network.PatternService
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.message.MessageCategory
import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.dao.MessageDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

@Singleton
class MessageSync @Inject constructor(
  context: Context,
  syncScope: CoroutineScope,
  databaseHelper: PatternDatabaseHelper,
  val patternService: PatternService,
  private val groupMemberSync: GroupMemberSync
) : DatabaseSyncManager<List<health.pattern.mobile.core.model.message.Message>, List<Message>, List<Message>, MessageDao, PatternDatabaseHelper>(context, syncScope, databaseHelper, PatternDatabase::messageDao) {
  /**
   * One request is started per member of the latest stored group-member list, so no members gives
   * an empty Success.
   */
  override suspend fun makeRequest() = supervisorScope {
    val groupMembers = groupMemberSync.blockingLatest() ?: listOf()
    val requests = groupMembers.map {
      async {
        patternService.messages(it.href)
      }
    }
    // Results are checked in member order, so the first error found is returned even if later
    // requests succeeded.
    try {
      val results = requests.awaitAll()
        .map {
          when (it) {
            is ApiResult.Success -> it.data
            is ApiResult.AnyError -> return@supervisorScope it
          }
        }

      ApiResult.Success(results.flatten().toMutableList())
    } catch (e: Throwable) {
      e.rethrowIfCancellation()

      ApiResult.UnknownError(e)
    }
  }

  override fun transformResponseBody(body: List<Message>): List<Message> {
    return body
  }

  override suspend fun save(data: List<Message>) {
    val savedData = blockingLatest() ?: listOf()
    // A missing collapse key is taken from an equal stored message, and a planChanged message
    // still without one gets its category's raw value.
    val newData = data.map { remote ->
      val expected = remote.copy(
        localOnly = false,
        collapseKey = remote.collapseKey ?: savedData.firstOrNull { it == remote }?.collapseKey
      )

      expected.takeIf {
        expected.collapseKey != null || !expected.category.isOneOf(MessageCategory.planChanged)
      } ?: expected.copy(collapseKey = expected.category.rawValue)
    }.toMutableList().apply {
      // Stored local-only messages absent from the remote list are kept rather than dropped.
      addAll(savedData.filter { it.localOnly && !contains(it) })
    }
    if (newData.size > 1) {
      newData.sortByDescending { it.created }
    }
    super.save(newData)
  }

  suspend fun saveSome(data: List<Message>) {
    // Matching uuids replace stored messages in place with the first incoming match, and other
    // incoming messages are appended, each copy of a repeated uuid included.
    val dataUUIDs = data.map { it.uuid }.toSet()
    val existingDataMessages = mutableSetOf<String>()
    val existingData = blockingLatest()?.toMutableList() ?: mutableListOf()
    existingData.forEachIndexed { index, message ->
      if (dataUUIDs.contains(message.uuid)) {
        existingData[index] = data.first { it.uuid == message.uuid }
        existingDataMessages += message.uuid
      }
    }
    existingData += data.filter { it.uuid !in existingDataMessages }

    save(existingData)
  }
}
