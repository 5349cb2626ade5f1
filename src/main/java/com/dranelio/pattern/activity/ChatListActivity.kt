/*
 * Shows the user's group chats from a sync source, newest conversation first, and lets the user
 * join a chat or open it, optionally passing along an image received through a share intent.
 * onCreate records any shared image, and onResume registers the sync listener, shows cached data
 * and starts a sync whose callback redraws the list or shows an error. onPause removes the
 * listener. Tapping an unsubscribed chat posts a new subscription to the service and opens the
 * chat once it succeeds, while a subscribed chat opens straight away. The shared image goes to the
 * first chat opened and is then cleared.
 */
package com.dranelio.pattern.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.chat.ChatListAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityChatListBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.collectLatestWhileStarted
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.model.chat.GroupChatSubscription
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupChatSync
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.util.EnumUtils
import com.dranelio.pattern.util.TransitionUtils
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

/**
 * ChatListActivity shows in-app messaging chats, and allows the user to subscribe to chats
 *
 * @see com.dranelio.pattern.model.chat.GroupChatSubscription
 */
class ChatListActivity : AppCompatActivity() {
    @Inject lateinit var groupChatSync: GroupChatSync
    @Inject internal lateinit var groupMemberSync: GroupMemberSync
    @Inject lateinit var patternService: PatternService
    @Inject lateinit var analyticsLogger: AnalyticsLogger

    private val chatListAdapter = ChatListAdapter()
    private lateinit var contentStateManager: ContentStateManager
    private var sharedMediaUri: Uri? = null
    private var sharedMediaContentType: String? = null

    private lateinit var binding: ActivityChatListBinding

    /**
     * Registered only between onResume and onPause, so sync results that arrive while the activity
     * is paused do not touch its views.
     */
    private val groupChatSyncListener = object : SyncManager.Listener<List<GroupChat>> {
        override fun onSync(data: List<GroupChat>) {
            displayCurrentData()
        }

        override fun onFailure(error: Throwable) {
            displayError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)

        binding = ActivityChatListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpRecyclerView()

        val intent = intent
        // Only an ACTION_SEND intent whose type maps to an image MimeType sets the shared media;
        // any other intent leaves both fields null, which keeps the share banner hidden.
        if (intent != null && intent.action == Intent.ACTION_SEND && intent.type != null) {
            val type = EnumUtils.fromRawValue(intent.type, MimeType::class.java)
            if (type != null && type.isImage) {
                // Above TIRAMISU the typed getParcelableExtra overload is used; otherwise the
                // untyped overload is used.
                sharedMediaUri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
                } else {
                    intent.getParcelableExtra(Intent.EXTRA_STREAM)
                }
                sharedMediaContentType = intent.type
            }
        }

        // The retry listener holds the activity only weakly
        val activity = WeakReference(this)
        contentStateManager = ContentStateManager(this)
        contentStateManager.setRetryListener { activity.get()?.refreshData() }

        analyticsLogger.logOpenActivity(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Redraws the list each time the active group member href changes, but only while the
        // activity is at least started.
        groupMemberSync.activeGroupMemberHref.collectLatestWhileStarted(this) {
            displayCurrentData()
        }
    }

    override fun onResume() {
        super.onResume()

        groupChatSync.addListener(groupChatSyncListener)
        // Cached data is shown at once so the screen is not blank, and the sync started next
        // replaces it through the listener.
        displayCurrentData()
        refreshData()

        // Because openChat clears sharedMediaUri, returning here after opening a chat hides the
        // banner.
        binding.shareInfo.visibility = if (sharedMediaUri == null) View.GONE else View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        groupChatSync.removeListener(groupChatSyncListener)
    }

    private fun setUpRecyclerView() {
        binding.chatList.layoutManager = LinearLayoutManager(binding.chatList.context)
        binding.chatList.adapter = chatListAdapter
        binding.chatList.addItemDecoration(DividerItemDecoration(binding.chatList.context, DividerItemDecoration.VERTICAL))

        RecyclerViewItemClickSupport.addTo(binding.chatList).setOnItemClickListener { recyclerView, position, view ->
            val chat = chatListAdapter.chats[position]
            if (chat.subscription == null) {
                subscribeToChat(chat)
            } else {
                openChat(chat, false)
            }
        }

        binding.refreshLayout.setOnRefreshListener {
            refreshData()
        }
    }

    private fun refreshData() {
        // The loading state replaces the screen only when nothing is shown yet; a refresh over
        // existing chats keeps the list visible under the swipe indicator.
        if (chatListAdapter.chats.isEmpty()) {
            contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
        }
        groupChatSync.sync(null)
    }

    private fun displayCurrentData() {
        binding.refreshLayout.isRefreshing = false
        // A null cache gives an empty list that still counts as content. Sorting puts the newest
        // latest message first and chats with no message last: A at 10:00, B at 11:00 and C with
        // none sort as B, A, C, because rhs is compared to lhs.
        chatListAdapter.chats = (groupChatSync.blockingLatest() ?: emptyList()).sortedWith { lhs, rhs ->
            val lhsCreateTime = lhs.latestMessage
            val rhsCreateTime = rhs.latestMessage
            if (lhsCreateTime != null && rhsCreateTime != null) {
                rhsCreateTime.createTime.compareTo(lhsCreateTime.createTime)
            } else if (lhsCreateTime != null) {
                -1
            } else if (rhsCreateTime != null) {
                1
            } else {
                0
            }
        }
        contentStateManager.setState(ContentStateManager.State.content())
    }

    private fun displayError() {
        binding.refreshLayout.isRefreshing = false
        contentStateManager.setState(ContentStateManager.State.error(getString(R.string.chat_list_network_error), true))
    }

    private fun displayJoinError() {
        DialogFragmentUtils.showIfActive(
            GenericDialogFragment.Builder().buildAlert(this, R.string.chat_join_error),
            this,
            JOIN_ERROR_DIALOG_TAG
        )
    }

    private fun subscribeToChat(chat: GroupChat) {
        // With no active group member the tap does nothing: no dialog and no request.
        val groupMemberLink = groupMemberSync.activeGroupMemberHref.value ?: return

        DialogFragmentUtils.show(
            ProgressDialogFragment.newInstance(this, R.string.joining),
            this,
            JOINING_DIALOG_TAG
        )

        lifecycleScope.launch {
            // The request body carries the current time and a link to the active group member.
            val subscription = GroupChatSubscription("", "", Instant.now(), false, null, Link(groupMemberLink, null))
            // The chat must have a group with a non-null groupUuid for this call to be made.
            val result = patternService.createGroupChatSubscription(chat.group!!.groupUuid!!, chat.uuid, subscription)
            // If the activity was destroyed during the request, the coroutine stops here before it
            // touches dialogs or starts another activity.
            ensureActive()
            DialogFragmentUtils.dismissDialogByTagIfActive(this@ChatListActivity, JOINING_DIALOG_TAG)
            when (result) {
                is ApiResult.Success -> {
                    // The chat is rebuilt with the subscription the server returned, so
                    // ChatActivity receives it as subscribed. The welcome message is requested
                    // only on this fresh join.
                    val subscribedChat = chat.copy(subscription = result.data)
                    analyticsLogger.logEvent(AnalyticsLogger.EventKey.ChatSubscribe, subscribedChat)
                    openChat(subscribedChat, true)
                }

                is ApiResult.AnyError -> {
                    // On failure the error is logged, and an alert is shown only if the activity
                    // is still active.
                    health.pattern.mobile.core.log.defaultLogger?.log(
                        this@ChatListActivity,
                        LogLevel.Error,
                        "Could not subscribe to chat",
                        result.error
                    )
                    displayJoinError()
                }
            }
        }
    }

    private fun openChat(chat: GroupChat, showWelcomeMessage: Boolean) {
        TransitionUtils.startActivitySliding(
            this,
            null,
            ChatActivity.newIntent(this, chat, sharedMediaUri, sharedMediaContentType, showWelcomeMessage)
        )
        // Clearing the fields means a shared image is attached to only the first chat opened from
        // this screen.
        sharedMediaUri = null
        sharedMediaContentType = null
    }

    companion object {
        /**
         * The tag lets the progress dialog be found and dismissed after the request finishes.
         */
        private const val JOINING_DIALOG_TAG = "JOINING_DIALOG_TAG"
        private const val JOIN_ERROR_DIALOG_TAG = "JOIN_ERROR_DIALOG_TAG"
    }
}
