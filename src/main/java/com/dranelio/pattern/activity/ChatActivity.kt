/*
 * Shows one group chat as a reversed message list, pages messages from the network, and lets the
 * user send text and pictures once a chat profile is confirmed. Messages load through
 * loadNewerData and loadOlderData, which share loadingState so a new page request is not started
 * while one is running; resumes, chat syncs, pull-to-refresh, retry and scrolling all feed into
 * them. The profile check gates the send and attach buttons, and its success also shows the
 * welcome message and uploads media shared into the activity. Pictures go from the camera or
 * picker into a temp file, are recompressed to JPEG and passed to uploadMedia. The running
 * transfer is kept in currentMediaTransfer so the progress dialog can cancel it.
 */
package com.dranelio.pattern.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.ImmutableList
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.state
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.bundler.SerializableBundler
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.result.TakePictureResultContract
import com.dranelio.pattern.adapter.chat.ChatAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityChatBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.collectLatestWhileStarted
import com.dranelio.pattern.fragment.dialog.DeterminateProgressDialogFragment
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.media.UserMediaOpenHandler
import com.dranelio.pattern.model.UserMediaLink
import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.model.chat.GroupChatMessage
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupChatSync
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.routing.DeepLinkHandler
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import org.threeten.bp.Instant

/**
 * Properties declared with state, nullableState and lateInitState are written to the Bundle by
 * saveInstanceState in onSaveInstanceState and read back by restoreInstanceState in onCreate; the
 * delegation to statefulInstance() supplies both calls.
 */
class ChatActivity :
    AppCompatActivity(),
    UserMediaOpenHandler,
    StatefulInstance by statefulInstance() {

    /**
     * All injected fields are filled by coreComponent.inject in onCreate, so none of them may be
     * read before that call.
     */
    @Inject internal lateinit var analyticsLogger: AnalyticsLogger

    @Inject internal lateinit var deepLinkHandler: DeepLinkHandler
    @Inject internal lateinit var groupMemberSync: GroupMemberSync
    @Inject internal lateinit var groupChatSync: GroupChatSync
    @Inject internal lateinit var userSync: UserSync
    /**
     * This named client is the one handed to media downloads through httpClientForDownload.
     */
    @Inject @Named("downloadProgressTracking") internal lateinit var httpClient: OkHttpClient
    @Inject internal lateinit var patternService: PatternService

    /**
     * Created in onCreate after the views; setLoadingState uses it, so being lateinit, any load
     * state change before onCreate finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var contentStateManager: ContentStateManager

    // RecyclerView loading state
    private enum class LoadingState {
        /**
         * No request is running, so a new load may start.
         */
        Idle,
        /**
         * Loading while the adapter is still empty; the whole screen shows the loading state.
         */
        FirstLoad,
        LoadingNewer,
        LoadingOlder,
        /**
         * The last request failed; like Idle it lets a new load start, which is how retry and
         * pull-to-refresh recover.
         */
        Failed,
    }

    /**
     * Whether the active group member has a chat profile. It is not saved, so a recreated activity
     * starts at Unknown and asks the server again in onResume.
     */
    private enum class ProfileState {
        Unknown,
        Valid,
        Invalid,
    }

    /**
     * Fetches messages newer than the newest one shown, passing its update time, or null when the
     * list is empty. Calls made while another load runs are dropped by the guard below. On success
     * the list scrolls to position 0, the bottom of the reversed list, and the read marker is
     * advanced.
     */
    internal fun loadNewerData() {
        if (loadingState != LoadingState.Idle && loadingState != LoadingState.Failed) return

        if (chatAdapter.isEmpty) {
            setLoadingState(LoadingState.FirstLoad)
        } else {
            setLoadingState(LoadingState.LoadingNewer)
        }

        lifecycleScope.launch {
            val lastMessage = chatAdapter.newestMessage
            val result = patternService.groupChatMessages(
                chat.group!!.groupUuid!!, chat.uuid, null, lastMessage?.updateTime,
                MESSAGES_PER_REQUEST
            )
            // Throws CancellationException if the lifecycle scope was cancelled during the
            // request, so the views of a destroyed activity are not touched.
            ensureActive()
            if (result is ApiResult.Success) {
                chatAdapter.appendMessages(result.data)
                binding.messageList.smoothScrollToPosition(0)
                updateLastMessageRead()
                setLoadingState(LoadingState.Idle)
            } else if (result is ApiResult.AnyError) {
                defaultLogger?.log(this, LogLevel.Error, "Could not load newer messages", result.error)
                setLoadingState(LoadingState.Failed)
            }
        }
    }

    /**
     * Called from the scroll listener when the oldest message comes into view. It passes the
     * oldest message's update time in the slot where loadNewerData passes null, and null where
     * that passes the newest time. Unlike loadNewerData it neither scrolls nor touches the read
     * marker.
     */
    internal fun loadOlderData() {
        if (loadingState != LoadingState.Idle && loadingState != LoadingState.Failed) return

        setLoadingState(LoadingState.LoadingOlder)

        lifecycleScope.launch {
            val firstMessage = chatAdapter.oldestMessage
            val result = patternService.groupChatMessages(
                chat.group!!.groupUuid!!, chat.uuid, firstMessage?.updateTime, null,
                MESSAGES_PER_REQUEST
            )
            ensureActive()
            if (result is ApiResult.Success) {
                chatAdapter.appendMessages(result.data)
                setLoadingState(LoadingState.Idle)
            } else if (result is ApiResult.AnyError) {
                defaultLogger?.log(this, LogLevel.Error, "Could not load older messages", result.error)
                setLoadingState(LoadingState.Failed)
            }
        }
    }

    // State restoration state
    internal var chat by lateInitState<GroupChat>(ParcelableBundler(GroupChat::class.java))
    /**
     * Update time of the newest message known as read; seeded from the chat subscription on a
     * fresh start and compared with the newest loaded message in updateLastMessageRead.
     */
    private var lastMessageReadTime by nullableState<Instant>(SerializableBundler(Instant::class.java))
    /**
     * Set from the launch intent and cleared once the welcome dialog is shown, so it appears at
     * most once, also across recreation.
     */
    private var showWelcomeMessage: Boolean by state(false)
    /**
     * These two are saved state, so restoreInstanceState brings them back until the upload starts.
     */
    private var sharedMediaUri by nullableState<Uri>(ParcelableBundler(Uri::class.java))
    private var sharedMediaContentType by nullableState<String>(SerializableBundler(String::class.java))
    /**
     * Lets the alias screen open by itself only after the first failed profile check; being saved,
     * a rotation does not open it again.
     */
    private var profileCreationAutomaticallyShown: Boolean by state(false)

    // View state
    internal lateinit var binding: ActivityChatBinding
    /**
     * Built in setUpRecyclerView; its isEmpty, newestMessage and oldestMessage decide which
     * request loadNewerData and loadOlderData send.
     */
    internal lateinit var chatAdapter: ChatAdapter

    /**
     * Plain fields, not saved state: after recreation loading starts again from Idle.
     */
    private var loadingState = LoadingState.Idle
    private var profileState = ProfileState.Unknown

    /**
     * Holds either the upload Job from uploadMedia or the OkHttp Call set through
     * currentMediaDownloadCall; onDialogClosed cancels whichever it is when the progress dialog
     * closes.
     */
    internal var currentMediaTransfer: Any? = null
    /**
     * Registered only between onResume and onPause, so syncs while the activity is in the
     * background start no loads.
     */
    private val chatSyncListener = object : SyncManager.Listener<List<GroupChat>> {
        override fun onSync(data: List<GroupChat>) {
            loadNewerData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any @Inject field is read further down.
        Application.getInstance().coreComponent.inject(this)

        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intent = intent
        // Extras are read only on a fresh start; after recreation the saved state is used instead.
        // requireNotNull throws IllegalArgumentException when the chat extra is missing.
        if (savedInstanceState == null && intent != null) {
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                chat = requireNotNull(intent.getParcelableExtra(Extra.chat, GroupChat::class.java))
                sharedMediaUri = intent.getParcelableExtra(Extra.sharedMediaUri, Uri::class.java)
            } else {
                chat = requireNotNull(intent.getParcelableExtra(Extra.chat))
                sharedMediaUri = intent.getParcelableExtra(Extra.sharedMediaUri)
            }
            // Starting from the server's stored read time means opening the chat posts no update
            // unless newer messages exist.
            lastMessageReadTime = chat.subscription?.lastMessageReadTime
            showWelcomeMessage = intent.getBooleanExtra(Extra.showWelcomeMessage, false)
            sharedMediaContentType = intent.getStringExtra(Extra.sharedMediaContentType)
        } else if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }

        // chat must already be set here because the title is read from it.
        setUpUserInterface()

        contentStateManager = ContentStateManager(this)
        // Weak reference so the retry listener doesn't keep the activity alive
        val activityRef = WeakReference(this)
        contentStateManager.setRetryListener { activityRef.get()?.loadNewerData() }

        analyticsLogger.logOpenActivity(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // On each value the active group member href flow delivers, messages are reloaded and the
        // profile rechecked, since checkProfileIfNeeded needs that href.
        groupMemberSync.activeGroupMemberHref.collectLatestWhileStarted(this) {
            loadNewerData()
            checkProfileIfNeeded()
        }
    }

    override fun onResume() {
        super.onResume()

        groupChatSync.addListener(chatSyncListener)

        // If another load is already running, the loadingState guard drops this call.
        loadNewerData()
        updateSendButtonState()

        // Repeats the request only while the profile is Unknown or Invalid; once Valid it is
        // skipped.
        checkProfileIfNeeded()
    }

    override fun onPause() {
        super.onPause()

        groupChatSync.removeListener(chatSyncListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // The leave option is added only for forum chats; other chat types get no items from this
        // menu.
        if (chat.type.matches(GroupChat.Type.forum)) {
            menuInflater.inflate(R.menu.menu_chat_options, menu)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_leave_chat -> {
                leaveChat()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Each activity start from this screen passes through here: a VIEW intent with data is first
     * offered to deepLinkHandler, and the normal start is skipped only when that call returns
     * true.
     */
    override fun startActivity(intent: Intent) {
        val dataUri = intent.data

        if (!(TextUtils.equals(intent.action, Intent.ACTION_VIEW)
                && dataUri != null && deepLinkHandler.openDeepLinkUrl(this, dataUri, true))
        ) {
            super.startActivity(intent)
        }
    }

    private fun setUpUserInterface() {
        // Wires the compose box and both buttons, then the list; called once from onCreate after
        // chat is available.
        title = chat.name

        binding.composeText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    updateSendButtonState()
                }
            })

        // Instead of letting the user type without a profile, focus is dropped and a confirmation
        // dialog offers to create one; its answer arrives in onDialogClosed under
        // createProfilePrompt.
        binding.composeText.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            if (hasFocus && profileState in setOf(ProfileState.Unknown, ProfileState.Invalid)) {
                view.clearFocus()
                promptForProfileCreation()
            }
        }

        binding.attachBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                analyticsLogger.logTap(this@ChatActivity, v)

                // Each item of the media popup is passed to getMedia by its menu id.
                val popupMenu = PopupMenu(this@ChatActivity, binding.attachBtn).apply {
                    menuInflater.inflate(R.menu.menu_chat_media_options, menu)
                    setOnMenuItemClickListener { item ->
                        getMedia(item.itemId)
                        true
                    }
                }
                popupMenu.show()
            }
        })
        binding.sendBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                analyticsLogger.logTap(this@ChatActivity, v)

                // With no active group member nothing is sent and the button is left as it is.
                val activeGroupMemberHref = groupMemberSync.activeGroupMemberHref.value
                if (activeGroupMemberHref != null) {
                    // Hiding the button before the coroutine starts keeps a second tap from
                    // sending the same text twice.
                    binding.sendBtn.visibility = View.GONE
                    binding.sendProgressBar.visibility = View.VISIBLE

                    // The text is read before launching, so edits made while sending do not change
                    // what is sent.
                    val messageText = binding.composeText.text.toString()
                    lifecycleScope.launch {
                        sendChatMessage(this, activeGroupMemberHref, messageText)
                    }
                }
            }
        })

        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        chatAdapter = ChatAdapter(groupMemberSync, userSync)

        // reverseLayout puts position 0 at the bottom, so scrolling to 0 shows the newest message.
        val linearLayoutManager = LinearLayoutManager(this).apply {
            reverseLayout = true
        }
        binding.messageList.let {
            it.layoutManager = linearLayoutManager
            it.adapter = chatAdapter
        }
        // Only messages carrying both media and a media type react to taps (see
        // handleSelectedMessage).
        RecyclerViewItemClickSupport.addTo(binding.messageList).setOnItemClickListener { _, position, _ ->
            val message = chatAdapter.getMessageAtPosition(position)
            if (message != null) {
                handleSelectedMessage(message)
            }
        }

        // Set up loading of data
        binding.messageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The layout is reversed, so the last item is the oldest message
                val itemCount = chatAdapter.itemCount
                // Example: with 100 items, seeing position 99 requests the older page; repeated
                // scroll events during that request are ignored by the loadingState guard.
                if (itemCount > 0 && linearLayoutManager.findLastVisibleItemPosition() == itemCount - 1) {
                    loadOlderData()
                }
            }
        })
        // Pull-to-refresh asks only for newer messages; its spinner is stopped when
        // setLoadingState reaches Idle or Failed.
        binding.refreshLayout.setOnRefreshListener {
            loadNewerData()
        }
    }

    /**
     * Stores the state and updates three indicators: the full-screen content state, the
     * pull-to-refresh spinner and the adapter's loadingOlder flag.
     */
    private fun setLoadingState(state: LoadingState) {
        loadingState = state
        when (state) {
            LoadingState.Idle -> {
                contentStateManager.setState(ContentStateManager.State.content())
                binding.refreshLayout.isRefreshing = false
                chatAdapter.loadingOlder = false
            }
            LoadingState.FirstLoad -> {
                contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this@ChatActivity))
            }
            LoadingState.LoadingNewer -> {
                // Nothing to do
            }
            LoadingState.LoadingOlder -> {
                chatAdapter.loadingOlder = true
            }
            // The retry screen is shown only when there is nothing to display; otherwise the
            // messages stay and the user can pull to refresh.
            LoadingState.Failed -> {
                contentStateManager.setState(
                    if (chatAdapter.isEmpty) {
                        ContentStateManager.State.defaultRetryableErrorState(this@ChatActivity)
                    } else {
                        ContentStateManager.State.content()
                    }
                )
                binding.refreshLayout.isRefreshing = false
                chatAdapter.loadingOlder = false
            }
        }
    }

    /**
     * Without an active group member href only an error is logged and profileState stays as it
     * was. A Valid result is kept, so later calls make no request.
     */
    private fun checkProfileIfNeeded() {
        if (profileState in setOf(ProfileState.Unknown, ProfileState.Invalid)) {
            val activeGroupMemberHref = groupMemberSync.activeGroupMemberHref.value
            if (activeGroupMemberHref == null) {
                defaultLogger?.log(this@ChatActivity, LogLevel.Error, "Could not load user profile", null)
                return
            }
            lifecycleScope.launch {
                val result = patternService.groupMemberChatProfile(activeGroupMemberHref)
                ensureActive()
                if (result is ApiResult.Success) {
                    setProfileState(ProfileState.Valid)
                } else if (result is ApiResult.AnyError) {
                    defaultLogger?.log(this, LogLevel.Error, "Could not load user profile", result.error)
                    setProfileState(ProfileState.Invalid)
                    // The alias screen opens automatically only once per saved instance; later
                    // failures rely on the focus prompt in setUpUserInterface.
                    if (!profileCreationAutomaticallyShown) {
                        profileCreationAutomaticallyShown = true
                        showProfileCreation()
                    }
                }
            }
        }
    }

    /**
     * The positive answer is handled in onDialogClosed, which opens the alias screen.
     */
    private fun promptForProfileCreation() {
        DialogFragmentUtils.showIfActiveAndListen(
            GenericDialogFragment.Builder().buildConfirmation(this, R.string.create_alias_prompt),
            this, DialogTag.createProfilePrompt
        )
    }

    private fun showProfileCreation() {
        startActivity(ChatAliasActivity.newIntent(this, creatingProfile = true, requiresExplanation = true))
    }

    /**
     * Each change refreshes the buttons; only Valid goes on to the welcome message and shared
     * media, so neither happens without a profile.
     */
    private fun setProfileState(state: ProfileState) {
        profileState = state
        updateSendButtonState()
        if (state == ProfileState.Valid) {
            showWelcomeMessageIfNeeded()
        }
    }

    /**
     * Runs on each Valid result; the flag limits the dialog to one showing, and
     * uploadSharedMediaIfNeeded has nothing to do once its fields are cleared.
     */
    private fun showWelcomeMessageIfNeeded() {
        val welcomeMessage = chat.welcomeMessage
        if (!welcomeMessage.isNullOrBlank() && showWelcomeMessage) {
            showWelcomeMessage = false
            DialogFragmentUtils.showIfActive(
                GenericDialogFragment.Builder().buildAlert(welcomeMessage),
                this, DialogTag.welcomeMessage
            )
        }

        uploadSharedMediaIfNeeded()
    }

    /**
     * Needs both the shared URI and its content type. The temp file must be absent or deleted
     * first so an old capture is not reused. The saved fields are cleared right after preparing
     * starts, so a later Valid result does not send the same media again.
     */
    private fun uploadSharedMediaIfNeeded() {
        val sharedMediaUri = sharedMediaUri ?: return
        this.sharedMediaContentType ?: return

        val cachedFile = getCachedMediaFile(TEMP_CAPTURE_FILE_NAME)
        if (cachedFile != null && (!cachedFile.exists() || cachedFile.delete())) {
            preparePictureForUpload(sharedMediaUri, cachedFile)
            this.sharedMediaUri = null
            this.sharedMediaContentType = null
        } else {
            displayMediaFolderError()
        }
    }

    /**
     * Posts a new read time only when the newest loaded message is newer than the stored one; with
     * no stored time, Instant.MIN makes any message count. On success the time the server returns
     * is stored and the chat list is synced again.
     */
    private fun updateLastMessageRead() {
        chatAdapter.newestMessage?.let {
            if (it.updateTime > (lastMessageReadTime ?: Instant.MIN)) {
                // Without a subscription to this chat no read time is posted.
                val subscription = chat.subscription?.copy(lastMessageReadTime = it.updateTime)
                if (subscription != null) {
                    lifecycleScope.launch {
                        val result = patternService.updateGroupChatSubscription(
                            chat.group!!.groupUuid!!,
                            chat.uuid,
                            subscription.uuid,
                            subscription
                        )
                        ensureActive()
                        if (result is ApiResult.Success) {
                            defaultLogger?.log(this@ChatActivity, LogLevel.Debug, "Subscription updated", null)
                            lastMessageReadTime = result.data.lastMessageReadTime
                            groupChatSync.sync(null)
                        } else if (result is ApiResult.AnyError) {
                            defaultLogger?.log(this, LogLevel.Error, "Could not update subscription", result.error)
                        }
                    }
                }
            }
        }
    }

    /**
     * Tapped messages without media or a media type are ignored; others are downloaded and opened
     * through the UserMediaOpenHandler methods.
     */
    private fun handleSelectedMessage(message: GroupChatMessage) {
        val media = message.media ?: return
        val mediaType = message.mediaType ?: return
        downloadAndOpenMedia(UserMediaLink(media, mediaType, message.uuid))
    }

    /**
     * Example: text of only spaces with a Valid profile leaves send disabled at alpha 0.2 while
     * attach is enabled at 1.0; attach depends only on the profile.
     */
    private fun updateSendButtonState() {
        binding.sendBtn.isEnabled = !binding.composeText.text.isNullOrBlank() && profileState == ProfileState.Valid
        binding.sendBtn.alpha = if (binding.sendBtn.isEnabled) 1.0f else 0.2f
        binding.attachBtn.isEnabled = profileState == ProfileState.Valid
        binding.attachBtn.alpha = if (binding.attachBtn.isEnabled) 1.0f else 0.2f
    }

    /**
     * Does nothing when the user has no subscription; otherwise deletes it behind a progress
     * dialog and closes the screen on success.
     */
    private fun leaveChat() {
        val subscription = chat.subscription ?: return
        DialogFragmentUtils.show(
            ProgressDialogFragment.newInstance(this, R.string.leaving),
            this, DialogTag.leaving
        )
        lifecycleScope.launch {
            val result = patternService.deleteGroupChatSubscription(
                chat.group!!.groupUuid!!,
                chat.uuid,
                subscription.uuid
            )
            ensureActive()
            // The progress dialog is dismissed before the result is handled, for both outcomes.
            DialogFragmentUtils.dismissDialogByTagIfActive(this@ChatActivity, DialogTag.leaving)
            if (result is ApiResult.Success) {
                analyticsLogger.logEvent(AnalyticsLogger.EventKey.ChatUnsubscribe, chat)
                // Leaving closes the screen with the same slide animation as Back.
                onBackPressed()
            } else if (result is ApiResult.AnyError) {
                defaultLogger?.log(this, LogLevel.Error, "Could not unsubscribe from chat", result.error)
                displayLeaveError()
            }
        }
    }

    private fun displayLeaveError() {
        DialogFragmentUtils.showIfActive(
            GenericDialogFragment.Builder().buildAlert(this, R.string.chat_leave_error),
            this, DialogTag.leaveError
        )
    }

    // Media

    override val errorDialogTag: String = DialogTag.mediaError

    /**
     * On grant the picture action is run again through getMedia, which now passes the permission
     * check.
     */
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            getMedia(R.id.action_take_picture)
        } else {
            DialogFragmentUtils.show(
                GenericDialogFragment.Builder().buildAlert(getString(R.string.camera_permission_denied)),
                this, DialogTag.cameraPermission
            )
        }
    }

    /**
     * Clears the temp capture file first, so any picture that follows starts from an empty file;
     * if the file cannot be located or deleted, an error dialog is shown and nothing is launched.
     */
    internal fun getMedia(actionId: Int) {
        val captureFile = getCachedMediaFile(TEMP_CAPTURE_FILE_NAME)
        if (captureFile == null || (captureFile.exists() && !captureFile.delete())) {
            displayMediaFolderError()
            return
        }

        try {
            when {
                actionId == R.id.action_take_picture -> {
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // From API 24 a file URI may not be handed to another app, so the camera
                        // gets a content URI from the FileProvider; older versions use the file
                        // URI itself.
                        val captureUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            FileProvider.getUriForFile(
                                this@ChatActivity,
                                "health.pattern.android.fileprovider",
                                captureFile
                            )
                        } else {
                            Uri.fromFile(captureFile)
                        }

                        takePictureLauncher.launch(captureUri)
                    } else {
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
                // The picker only returns a content URI; the copy into the temp file happens in
                // preparePictureForUpload.
                actionId == R.id.action_pick_image -> choosePictureLauncher.launch("image/*")
            }
        } catch (e: ActivityNotFoundException) {
            // When no app handles the launch it is only logged; the user sees no dialog.
            defaultLogger?.log(this@ChatActivity, LogLevel.Error, "No app available to handle the intent", e)
        }
    }

    /**
     * The camera writes straight into the temp file, so null is passed as the content URI and no
     * copy is made. A failed or cancelled capture does nothing.
     */
    private val takePictureLauncher = registerForActivityResult(TakePictureResultContract()) { success ->
        if (!success) return@registerForActivityResult

        val cachedFile = getCachedMediaFile(TEMP_CAPTURE_FILE_NAME)
        if (cachedFile == null) {
            displayMediaFolderError()
        } else if (cachedFile.exists()) {
            preparePictureForUpload(null, cachedFile)
        }
    }

    /**
     * A null URI means nothing was picked and is shown as a preparing error.
     */
    private val choosePictureLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val cachedFile = getCachedMediaFile(TEMP_CAPTURE_FILE_NAME)
        if (cachedFile == null) {
            displayMediaFolderError()
        } else if (uri != null) {
            preparePictureForUpload(uri, cachedFile)
        } else {
            displayMediaPreparingError()
        }
    }

    /**
     * Shows a progress dialog, optionally copies contentUri into pictureFile, recompresses that
     * into the final file and uploads it as JPEG; any failed step shows the preparing error
     * instead.
     */
    private fun preparePictureForUpload(contentUri: Uri?, pictureFile: File) {
        DialogFragmentUtils.showIfActive(
            ProgressDialogFragment.newInstance(this, R.string.preparing),
            this, DialogTag.mediaPreparingProgress
        )

        lifecycleScope.launch {
            val finalFile = getCachedMediaFile(FINAL_CAPTURE_FILE_NAME)
            // Because && short-circuits, compression runs only when finalFile exists and the copy
            // step returned true.
            val prepared = finalFile != null && withContext(Dispatchers.IO) {
                try {
                    // Copy picked content into the capture file first
                    if (contentUri != null) {
                        // A null stream from the resolver counts as a failed copy.
                        val input = contentResolver.openInputStream(contentUri) ?: return@withContext false
                        input.use { source -> pictureFile.outputStream().use { source.copyTo(it) } }
                    }
                    true
                } catch (e: IOException) {
                    false
                }
            } && compressPicture(pictureFile, finalFile)
            DialogFragmentUtils.dismissDialogByTagIfActive(this@ChatActivity, DialogTag.mediaPreparingProgress)
            if (prepared && finalFile != null) {
                uploadMedia(finalFile, "image/jpeg")
            } else {
                displayMediaPreparingError()
            }
        }
    }

    /**
     * Decodes the whole file into a Bitmap and writes it as JPEG at quality 90 into destination;
     * returns false when decoding fails, otherwise the result of compress.
     */
    internal suspend fun compressPicture(source: File, destination: File): Boolean = withContext(Dispatchers.IO) {
        val bitmap = BitmapFactory.decodeFile(source.path) ?: return@withContext false
        destination.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /**
     * The progress dialog is shown with a listener, so closing or cancelling it reaches
     * onDialogClosed, which cancels the Job stored in currentMediaTransfer.
     */
    internal fun uploadMedia(mediaFile: File, contentType: String) {
        val progressDialog = DeterminateProgressDialogFragment.newInstance(
            this,
            R.string.sending,
            R.string.cancel
        )

        DialogFragmentUtils.showIfActiveAndListen(progressDialog, this, DialogTag.mediaProgress)

        currentMediaTransfer = lifecycleScope.launch {
            performMediaUpload(this, contentType, mediaFile, progressDialog)
        }
    }

    /**
     * Adds a just-sent message to the list without reloading, scrolls to it and optionally clears
     * the compose box.
     */
    internal fun appendSentMessage(message: GroupChatMessage, clearComposedText: Boolean) {
        analyticsLogger.logEvent(AnalyticsLogger.EventKey.ChatPostMessage, chat)
        // Setting the read time to the sent message keeps updateLastMessageRead from posting for
        // the user's own message.
        lastMessageReadTime = message.updateTime
        chatAdapter.appendMessages(ImmutableList.of(message))
        binding.messageList.smoothScrollToPosition(0)
        if (clearComposedText) {
            binding.composeText.setText(null)
        }
    }

    internal fun displayMediaFolderError() {
        DialogFragmentUtils.showIfActive(
            GenericDialogFragment.Builder().buildAlert(this, R.string.media_cache_error),
            this, errorDialogTag
        )
    }

    internal fun displayMediaPreparingError() {
        DialogFragmentUtils.showIfActive(
            GenericDialogFragment.Builder().buildAlert(this, R.string.media_preparing_error),
            this, DialogTag.mediaError
        )
    }

    internal fun displaySendMessageError() {
        DialogFragmentUtils.showIfActive(
            GenericDialogFragment.Builder().buildAlert(this, R.string.could_not_send_message),
            this, DialogTag.sendError
        )
    }

    // File operations
    internal fun getCachedMediaFile(fileName: String): File? {
        // Returns the path for fileName inside MEDIA_CACHE_DIR under the app's external Pictures
        // directory, or null when external storage is not mounted or the folder cannot be created;
        // the file itself is not created here.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            defaultLogger?.log(this@ChatActivity, LogLevel.Error, "External storage is not available", null)
            return null
        }

        val storageDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), MEDIA_CACHE_DIR)
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            defaultLogger?.log(this@ChatActivity, LogLevel.Error, "Failed to create media cache directory", null)
            return null
        }

        return File(storageDir.path + File.separator + fileName)
    }

    // UserMediaOpenHandler

    override val httpClientForDownload: OkHttpClient
        get() = httpClient

    /**
     * Downloads store their Call in the same field as uploads, so reading it yields null while an
     * upload Job is held.
     */
    override var currentMediaDownloadCall: Call?
        get() = currentMediaTransfer as? Call
        set(value) {
            currentMediaTransfer = value
        }

    override val downloadProgressDialogTag: String = DialogTag.mediaProgress

    /**
     * Downloaded media is cached in the same folder as captures, named by the link's fileName.
     */
    override fun getCachedMediaFile(context: Context, userMediaLink: UserMediaLink): File? {
        return getCachedMediaFile(userMediaLink.fileName)
    }

    /**
     * Closing the shared progress dialog cancels the current transfer whether it is a download
     * Call or an upload Job; only a positive answer to the profile prompt opens the alias screen.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        if (tag == DialogTag.mediaProgress) {
            currentMediaTransfer?.let {
                when (it) {
                    is Call -> it.cancel()
                    is Job -> it.cancel()
                }
            }
        } else if (tag == DialogTag.createProfilePrompt) {
            if (clickedButtonId == DialogButtonId.Positive) {
                showProfileCreation()
            }
        }
    }

    companion object {
        /**
         * Builds the launch intent; chat is required by onCreate, while the other extras may be
         * null or false.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            chat: GroupChat,
            sharedMediaUri: Uri?,
            sharedMediaContentType: String?,
            showWelcomeMessage: Boolean
        ): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                putExtra(Extra.chat, chat)
                putExtra(Extra.showWelcomeMessage, showWelcomeMessage)
                putExtra(Extra.sharedMediaUri, sharedMediaUri)
                putExtra(Extra.sharedMediaContentType, sharedMediaContentType)
            }
        }

        /**
         * Page size sent with each message request, for both newer and older pages.
         */
        private const val MESSAGES_PER_REQUEST = 100

        private val MEDIA_CACHE_DIR = "Pattern" + File.separator + "chatMedia"

        /**
         * The temp file receives the raw capture or copied content and the final file holds the
         * recompressed JPEG; both names are fixed, so each media action overwrites the previous
         * files.
         */
        private const val FINAL_CAPTURE_FILE_NAME = "capture.jpg"
        private const val TEMP_CAPTURE_FILE_NAME = "captureTemp"

        /**
         * Keys are prefixed with the class's qualified name so they do not clash with other extras
         * in the same intent.
         */
        private object Extra {
            val chat = ChatActivity::class.qualifiedName!! + ".EXTRA_CHAT"
            val showWelcomeMessage = ChatActivity::class.qualifiedName!! + ".EXTRA_SHOW_WELCOME_MESSAGE"
            val sharedMediaUri = ChatActivity::class.qualifiedName!! + ".EXTRA_SHARED_MEDIA_URI"
            val sharedMediaContentType = ChatActivity::class.qualifiedName!! + ".EXTRA_SHARED_MEDIA_CONTENT_TYPE"
        }

        /**
         * Tags identify dialogs for showing, dismissing and in onDialogClosed; mediaProgress is
         * shared by uploads and downloads, so closing either one cancels currentMediaTransfer.
         */
        private object DialogTag {
            const val welcomeMessage = "WELCOME_MESSAGE_DIALOG_TAG"
            const val createProfilePrompt = "CREATE_PROFILE_PROMPT_DIALOG_TAG"
            const val leaving = "LEAVING_DIALOG_TAG"
            const val leaveError = "LEAVE_ERROR_DIALOG_TAG"

            const val cameraPermission = "CAMERA_PERMISSION_DIALOG_TAG"
            const val mediaError = "MEDIA_ERROR_DIALOG_TAG"
            const val mediaPreparingProgress = "MEDIA_PREPARING_PROGRESS_DIALOG_TAG"
            const val mediaProgress = "MEDIA_PROGRESS_DIALOG_TAG"
            const val sendError = "SEND_ERROR_DIALOG_TAG"
        }
    }
}
