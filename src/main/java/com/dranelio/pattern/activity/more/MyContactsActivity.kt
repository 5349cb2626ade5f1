/*
 * Shows the user's contacts by combining external contacts and care team members fetched from
 * PatternService. Each resume calls loadContacts, which runs both requests in parallel. If either
 * request fails, it shows a retryable error. Otherwise it flattens the teams into members tagged
 * with their team name, stores both lists in fields and passes the merged list to the adapter.
 * Tapping a row opens that contact's details, and the adapter's listener callback opens the screen
 * for adding an external contact.
 */
package com.dranelio.pattern.activity.more

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.adapter.more.MyContactsAdapter
import com.dranelio.pattern.databinding.ActivityMyContactsBinding
import com.dranelio.pattern.model.careteam.CareTeam
import com.dranelio.pattern.model.careteam.CareTeamMember
import com.dranelio.pattern.model.contacts.Contact
import com.dranelio.pattern.model.contacts.ExternalContact
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.NavView
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class MyContactsActivity : MoreChildActivity(), MyContactsAdapter.Listener {
    @Inject
    internal lateinit var patternService: PatternService
    @Inject
    internal lateinit var planSync: PlanSync
    @Inject
    internal lateinit var userSync: UserSync

    private lateinit var binding: ActivityMyContactsBinding
    private val myContactsAdapter = MyContactsAdapter()
    private lateinit var contentStateManager: ContentStateManager


    /**
     * Results of the last successful load, kept across reloads. While either list is non-empty, a
     * reload leaves the current rows visible instead of showing the loading state.
     */
    private var externalContacts: List<ExternalContact> = emptyList()
    private var careTeamMembers: List<CareTeamMember> = emptyList()

    override fun getNavView(): NavView = binding.navView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.get().coreComponent.inject(this)

        binding = ActivityMyContactsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpRecyclerView()

        contentStateManager = ContentStateManager(this)

        // Weak reference so the retry listener does not keep the activity alive
        val thisWeak = WeakReference(this)
        // The retry listener reruns the same load that onResume triggers.
        contentStateManager.setRetryListener {
            thisWeak.get()?.loadContacts()
        }

        analyticsLogger.logOpenActivity(this)
    }

    /**
     * Reloads on every resume, including when returning from screens started from this list.
     */
    override fun onResume() {
        super.onResume()
        loadContacts()
    }

    private fun setUpRecyclerView() {
        myContactsAdapter.listener = this
        binding.contactList.layoutManager = LinearLayoutManager(this)
        binding.contactList.adapter = myContactsAdapter
        binding.contactList.addItemDecoration(DividerItemDecoration(binding.contactList.context, DividerItemDecoration.VERTICAL))
        // The click position goes through getContactAtAbsolutePosition; positions that yield no
        // contact are ignored.
        RecyclerViewItemClickSupport.addTo(binding.contactList).setOnItemClickListener { _, position, _ ->
            val contact = myContactsAdapter.getContactAtAbsolutePosition(position) ?: return@setOnItemClickListener
            startActivity(ContactDetailsActivity.newIntent(this, contact))
        }
    }

    fun loadContacts() {
        // The full loading state is shown only before anything has loaded. For example, after a
        // load that returned 3 contacts, the next resume keeps those 3 rows on screen while the
        // requests run.
        if (externalContacts.isEmpty() && careTeamMembers.isEmpty()) {
            contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
        }

        lifecycleScope.launch {
            // Both requests start concurrently, and awaitAll suspends until both have finished.
            val externalContactDeferred = async { patternService.externalContacts() }
            val careTeamsDeferred = async { patternService.personalCareTeams() }
            val results = awaitAll(externalContactDeferred, careTeamsDeferred)
            // Stops here if the coroutine was cancelled while waiting, so views are not updated
            // after lifecycleScope has been cancelled.
            ensureActive()

            // An error from either request aborts the whole update and logs each error separately.
            // The stored lists keep their previous values, but the error state replaces the
            // content.
            val errors = results.filterIsInstance<ApiResult.AnyError>()
            if (errors.isNotEmpty()) {
                errors.forEach {
                    defaultLogger?.log(this@MyContactsActivity, LogLevel.Error, "Could not load some contacts", it.error)
                }
                contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(this@MyContactsActivity))
                return@launch
            }

            // These casts depend on the check above, which has already ruled out AnyError.
            // Awaiting a finished deferred returns its value immediately.
            externalContacts = (externalContactDeferred.await() as ApiResult.Success).data
            val teams: List<CareTeam> = (careTeamsDeferred.await() as ApiResult.Success).data
            val members: MutableList<CareTeamMember> = mutableListOf()

            // Each member is tagged with its team's name before being collected. For example, team
            // A with 2 members and team B with 1 produce 3 members, in the order A, A, B.
            for (it in teams) {
                it.members.forEach { member ->
                    member.careTeamName = it.name
                }
                members.addAll(it.members)
            }

            careTeamMembers = members

            refreshContacts()
            contentStateManager.setState(ContentStateManager.State.content())
        }


    }

    /**
     * Builds a new list with external contacts first, then care team members, and assigns it to
     * the adapter.
     */
    private fun refreshContacts() {
        val contacts = mutableListOf<Contact>()
        contacts.addAll(externalContacts)
        contacts.addAll(careTeamMembers)
        myContactsAdapter.contacts = contacts
    }

    /**
     * Called through MyContactsAdapter.Listener, which is registered in setUpRecyclerView.
     */
    override fun onAddExternalContact() {
        startActivity(Intent(this, EditExternalContactActivity::class.java))
    }

}
