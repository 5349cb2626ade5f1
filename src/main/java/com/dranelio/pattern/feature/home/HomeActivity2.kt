/*
 * Hosts the home screen: a Compose view inside a view-binding layout, with a floating ad hoc task
 * button over it. Injection runs first in onCreate. The view model then loads resources, and
 * HomeScreen gets the view model, the button's eligibility and a callback that recomputes the
 * button. Eligibility is recomputed on resume and on updates from the view model's content state
 * and the active template store, both collected against the RESUMED state. onResume and onPause
 * pass foreground and background transitions to the view model.
 */
package com.dranelio.pattern.feature.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.AdHocTaskPresenter
import com.dranelio.pattern.activity.BaseAuthenticatedActivity
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.databinding.ActivityHome2Binding
import com.dranelio.pattern.extension.collectUpdatesWhile
import com.dranelio.pattern.extension.setEdgeToEdgeContentView
import com.dranelio.pattern.media.GroupMemberMediaOpenHandler
import com.dranelio.pattern.persistence.AdHocTaskFactory
import com.dranelio.pattern.persistence.AdHocTaskTemplateStore
import com.dranelio.pattern.persistence.GroupMemberStore
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.routing.TaskRouter
import com.dranelio.pattern.routing.ViewContentTaskHandler
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.resource.ResourceContext
import javax.inject.Inject
import javax.inject.Named
import okhttp3.Call
import okhttp3.OkHttpClient
import org.threeten.bp.LocalDate

class HomeActivity2 : BaseAuthenticatedActivity(),
    AdHocTaskPresenter,
    GroupMemberMediaOpenHandler {

    @Inject
    override lateinit var groupMemberStore: GroupMemberStore

    @Inject
    override lateinit var adHocTaskTemplateStore: AdHocTaskTemplateStore

    @Inject
    override lateinit var taskRouter: TaskRouter

    @Inject
    override lateinit var adHocTaskFactory: AdHocTaskFactory

    @Inject
    override lateinit var taskStore: TaskStore

    @Inject
    override lateinit var viewContentTaskHandler: ViewContentTaskHandler

    private lateinit var binding: ActivityHome2Binding

    @Inject
    @Named("downloadProgressTracking")
    internal lateinit var httpClient: OkHttpClient

    override var currentMediaDownloadCall: Call? = null

    @Inject
    lateinit var viewModelDependencies: HomeViewModel.Dependencies
    /**
     * The delegate is lazy and its factory reads viewModelDependencies, so the first access must
     * come after the inject call in onCreate.
     */
    internal val viewModel: HomeViewModel by viewModels { HomeViewModel.provideFactory(viewModelDependencies) }

    /**
     * Compose state, so HomeScreen recomposes when eligibility changes; it ignores
     * hiddenMomentarily.
     */
    internal val hasFloatingAdHocButton = mutableStateOf(false)

    override val httpClientForDownload: OkHttpClient
        get() = httpClient

    private val resourceContext = ResourceContext(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede the view model and store accesses below, since every injected lateinit
        // field throws if read before this call.
        Application.getInstance().coreComponent.inject(this)
        binding = ActivityHome2Binding.inflate(layoutInflater)
        setEdgeToEdgeContentView(binding.root)

        // A tap opens the ad hoc menu anchored to the tapped view, in the activity's lifecycle
        // scope.
        binding.adHocFab.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                presentAdHocMenu(v, lifecycleScope)
            }
        })

        viewModel.refreshResources(resourceContext)

        binding.composeView.setContent {
            PatternTheme {
                HomeScreen(
                    viewModel,
                    hasFloatingAdHocButton.value,
                    ::refreshAdHocButton
                )
            }
        }
        // Both the content state and the template list feed the same recompute, so either change
        // can show or hide the button.
        viewModel.contentState.stateFlow.collectUpdatesWhile(this, Lifecycle.State.RESUMED) { refreshAdHocButton() }
        adHocTaskTemplateStore.latestActive.collectUpdatesWhile(this, Lifecycle.State.RESUMED) { refreshAdHocButton() }
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumeFromBackground()
        refreshAdHocButton()
    }

    override fun onPause() {
        super.onPause()
        viewModel.goToBackground()
    }

    /**
     * True only when at least one active template exists and the active group member's setting is
     * exactly true; a null member, null settings or an empty template list gives false.
     */
    private val shouldShowAdHocButton: Boolean
        get() = !(adHocTaskTemplateStore.latestActive.value.isNullOrEmpty()) && groupMemberStore.latestActive.value?.groupAccessibleSettings?.showFloatingAdHocButton == true

    /**
     * hiddenMomentarily hides only the view button: eligible with hiddenMomentarily true gives
     * GONE, yet hasFloatingAdHocButton stays true.
     */
    internal fun refreshAdHocButton(hiddenMomentarily: Boolean = false) {
        val shouldShowAdHocButton = shouldShowAdHocButton
        binding.adHocFab.visibility = if (shouldShowAdHocButton && !hiddenMomentarily) View.VISIBLE else View.GONE
        hasFloatingAdHocButton.value = shouldShowAdHocButton
    }

    companion object {
        /**
         * The view model writes the optional day into the intent's configuration.
         */
        @JvmStatic fun newIntent(context: Context, day: LocalDate?): Intent {
            val intent = Intent(context, HomeActivity2::class.java)
            HomeViewModel.configureIntent(intent, day)
            return intent
        }
    }
}
