/*
 * Lists contacts fetched from PatternService and lets the user open a contact's details or start
 * an invite. Each resume triggers a fetch. A successful result is cached in internalContacts and
 * pushed into the adapter, while ContentStateManager switches between loading, retryable error and
 * content views. The cached list also drives the invite limit: when the active plan's support
 * group settings give a maxSize and the list has reached it, an alert is shown instead of the
 * invite screen. Injection in onCreate must complete before onResume starts loading.
 */
package com.dranelio.pattern.activity.more

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.more.CareCircleAdapter
import com.dranelio.pattern.databinding.ActivityCareCircleBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.nonRetainingNoArgs
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.model.contacts.InternalContact
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.NavView
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.getDefaultLogger
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class CareCircleActivity : MoreChildActivity() {

    private lateinit var binding: ActivityCareCircleBinding

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    internal lateinit var planSync: PlanSync

    private lateinit var contentStateManager: ContentStateManager

    private val careCircleAdapter = CareCircleAdapter()

    /**
     * Holds the last successfully loaded contacts. It stays empty until the first success and is
     * not cleared on a later failure.
     */
    private var internalContacts: List<InternalContact> = listOf()

    /**
     * Read fresh from the active plan on each access. It is null when there is no active plan or
     * no such settings, and then no invite limit applies.
     */
    private val supportGroupSettings get() = planSync.activePlan?.settings?.supportGroupSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything touches patternService or planSync, including the loadContacts
        // call from onResume.
        Application.get().coreComponent.inject(this)

        binding = ActivityCareCircleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpRecyclerView()
        contentStateManager = ContentStateManager(this)
        // Retry without keeping the activity alive
        contentStateManager.setRetryListener(nonRetainingNoArgs(Unit) { loadContacts() })

        analyticsLogger.logOpenActivity(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is refreshed after returning from the details or
        // invite screens.
        loadContacts()
    }

    override fun getNavView(): NavView {
        return binding.navView
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_add_new, menu)
        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add) {
            onInviteInternalContact()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpRecyclerView() {
        binding.contactList.layoutManager = LinearLayoutManager(this)
        binding.contactList.adapter = careCircleAdapter

        binding.contactList.addItemDecoration(
            DividerItemDecoration(binding.contactList.context, DividerItemDecoration.VERTICAL)
        )

        // The adapter may return null for a position that holds no contact, and such clicks are
        // ignored.
        RecyclerViewItemClickSupport.addTo(binding.contactList)
            .setOnItemClickListener { _, position, _ ->
                val contact = careCircleAdapter.getContactAtAbsolutePosition(position)
                    ?: return@setOnItemClickListener

                startActivity(ContactDetailsActivity.newIntent(this, contact))
            }
    }

    fun loadContacts() {
        // The loading state is only shown while nothing is cached, so a refresh keeps the existing
        // list visible.
        if (internalContacts.isEmpty()) {
            contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
        }

        lifecycleScope.launch {
            val contactsResult = patternService.internalContacts()
            // Throws if the lifecycle scope was cancelled while the request was in flight, so no
            // views are touched after the activity is destroyed.
            ensureActive()

            val contacts = when (contactsResult) {
                is ApiResult.AnyError -> {
                    getDefaultLogger()
                        ?.log(this, LogLevel.Error, "Could not load some contacts", contactsResult.error)
                    // Replaces the list with the error view even when earlier contacts are cached.
                    // The retry listener set in onCreate calls loadContacts again.
                    contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(this@CareCircleActivity))
                    return@launch
                }
                else -> (contactsResult as ApiResult.Success<List<InternalContact>>).data
            }

            internalContacts = contacts
            refreshContacts()

            contentStateManager.setState(ContentStateManager.State.content())
        }
    }

    private fun refreshContacts() {
        careCircleAdapter.contacts = internalContacts
    }

    private fun onInviteInternalContact() {
        val maxSize = supportGroupSettings?.maxSize
        if (maxSize != null) {
            val currentSize = internalContacts.size
            // With maxSize 5 and five loaded contacts, 5 >= 5, so the alert is shown. With four
            // contacts the invite screen opens. Before the first load the size is 0, so the limit
            // cannot block.
            if (currentSize >= maxSize) {
                // maxSize serves both as the plural quantity and as the format argument of the
                // message.
                val message = resources.getQuantityString(
                    R.plurals.maximum_contact_invites_reached, maxSize, maxSize
                )
                val dialog = GenericDialogFragment.Builder().buildAlert(message)
                DialogFragmentUtils.show(dialog, this, MAX_INVITES_DIALOG_TAG)
                return
            }
        }

        startActivity(Intent(this, InviteInternalContactActivity::class.java))
    }

    companion object {
        private const val MAX_INVITES_DIALOG_TAG = "MAX_INVITES_DIALOG_TAG"
    }
}
