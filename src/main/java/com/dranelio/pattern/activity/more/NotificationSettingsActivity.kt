/*
 * Shows the user's notification settings in a list and opens an edit screen for a tapped row.
 * onCreate has to run first: it injects patternService, inflates the binding, wires the list and
 * creates contentStateManager, and the refresh and click code rely on all of these. The adapter
 * holds the fetched settings, and while its notificationSettings is null nothing has loaded yet.
 * Each refresh fetches from the service and then switches the content state to the list or to an
 * error message, and the retry listener calls the same refresh.
 */
package com.dranelio.pattern.activity.more

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.more.NotificationSettingsAdapter
import com.dranelio.pattern.databinding.ActivityNotificationSettingsBinding
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.util.TransitionUtils
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.NavView
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class NotificationSettingsActivity : MoreChildActivity() {

    @Inject internal lateinit var patternService: PatternService

    private lateinit var binding: ActivityNotificationSettingsBinding
    private lateinit var contentStateManager: ContentStateManager

    private val notificationSettingsAdapter = NotificationSettingsAdapter()

    override fun getNavView(): NavView = binding.navView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens before any fetch, because the first refresh only runs in onResume,
        // after onCreate.
        Application.instance.coreComponent.inject(this)

        binding = ActivityNotificationSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analyticsLogger.logOpenActivity(this)

        setUpRecyclerView()

        contentStateManager = ContentStateManager(this)
        // Weak reference so the retry listener does not keep the activity alive
        val weakActivity = WeakReference(this)
        contentStateManager.setRetryListener {
            weakActivity.get()?.refreshNotificationSettings()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, including the first one after onCreate and each return from
        // the edit screen.
        refreshNotificationSettings()
    }

    private fun setUpRecyclerView() {
        binding.notificationsList.layoutManager = LinearLayoutManager(this)
        binding.notificationsList.adapter = notificationSettingsAdapter
        binding.notificationsList.addItemDecoration(DividerItemDecoration(
            binding.notificationsList.context,
            DividerItemDecoration.VERTICAL
        ))
        RecyclerViewItemClickSupport.addTo(binding.notificationsList)
            .setOnItemClickListener { _, position, _ ->
                val settings = notificationSettingsAdapter.notificationSettings ?: return@setOnItemClickListener
                // getOrNull ignores positions outside the current list, for example position 5
                // when the adapter holds 3 settings.
                val setting = notificationSettingsAdapter.settings.getOrNull(position) ?: return@setOnItemClickListener

                TransitionUtils.startActivitySliding(
                    this,
                    binding.navView,
                    EditNotificationSettingsActivity.newIntent(this, settings, setting)
                )
            }
    }

    private fun refreshNotificationSettings() {
        // The loading state appears only before the first load, so later refreshes keep the old
        // list on screen while the request runs.
        if (notificationSettingsAdapter.notificationSettings == null) {
            contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
        }

        lifecycleScope.launch {
            // ensureActive throws if the lifecycle scope was cancelled while the request was
            // running, so a finished activity never applies the result.
            val result = patternService.userNotificationSettings().also { ensureActive() }
            if (result is ApiResult.Success) {
                notificationSettingsAdapter.notificationSettings = result.data
                contentStateManager.setState(ContentStateManager.State.content())
            } else if (result is ApiResult.AnyError) {
                defaultLogger?.log(
                    this@NotificationSettingsActivity,
                    LogLevel.Error,
                    "Could not fetch notification settings",
                    result.error
                )
                contentStateManager.setState(
                    ContentStateManager.State.error(
                        getString(R.string.notification_settings_loading_error),
                        true
                    )
                )
            }
        }
    }
}
