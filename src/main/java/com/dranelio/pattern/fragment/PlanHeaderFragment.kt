/*
 * A header fragment that shows the active member's plan name, up to two circular group logos and,
 * when one exists, that member's challenge progress. configurePlans and configureChallenge redraw
 * everything from the latest sync data and run on resume, on plan or challenge sync updates, and
 * on each change of activeGroupMemberHref. Tapping the front logo opens a popup picker when there
 * is more than one plan, and tapping the challenge opens its dialog. Choosing a member whose
 * onboarding is incomplete stores the href in pendingGroupMemberHref, then waits for
 * onDialogClosed before switching and restarting at StartActivity.
 */
package com.dranelio.pattern.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.RequestOptions
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.StartActivity
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.databinding.FragmentPlanHeaderBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.collectLatestWhileStarted
import com.dranelio.pattern.extension.createApiRelativeUri
import com.dranelio.pattern.extension.loadRemoteImageFromPath
import com.dranelio.pattern.extension.resolveThemeAttribute
import com.dranelio.pattern.fragment.dialog.ChallengeDialogFragment
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.persistence.ChallengeSync
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.PopupSelector
import com.dranelio.pattern.view.TextAppearanceSpan
import com.dranelio.pattern.view.ViewVisibilityRequestListener
import java.util.Collections
import javax.inject.Inject

/**
 * Implements OnDialogClosedListener so the pending-onboarding confirmation reports its button back
 * to this fragment.
 */
class PlanHeaderFragment : Fragment(), OnDialogClosedListener {

    @Inject
    internal lateinit var groupMemberSync: GroupMemberSync
    @Inject
    internal lateinit var planSync: PlanSync
    @Inject
    internal lateinit var challengeSync: ChallengeSync

    /**
     * Set in onCreateView; other methods reach views through safe calls, so they skip view updates
     * while it is null.
     */
    private var binding: FragmentPlanHeaderBinding? = null
    /**
     * Holds the open plan picker and is set back to null by the picker's onDismiss callback.
     */
    private var popupSelector: PopupSelector? = null

    /**
     * Written by configurePlans and read by showPlanPicker, so the picker opens only after a
     * redraw has seen two or more plans.
     */
    private var hasMultiplePlans = false
    /**
     * Href picked in the popup whose onboarding is incomplete, held until the confirmation dialog
     * reports its result.
     */
    private var pendingGroupMemberHref: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit sync fields before onViewCreated and onResume read them.
        Application.getInstance().coreComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPlanHeaderBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.brandImageContainerFg?.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                showPlanPicker()
            }
        })

        binding?.challengeContainer?.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                showChallengeDetails()
            }
        })

        planSync.addListener(viewLifecycleOwner) { configurePlans() }
        challengeSync.addListener(viewLifecycleOwner) { configureChallenge() }

        // Each new activeGroupMemberHref value redraws both the plan and the challenge parts,
        // since both filter by it.
        groupMemberSync.activeGroupMemberHref.collectLatestWhileStarted(viewLifecycleOwner) {
            configurePlans()
            configureChallenge()
        }
    }

    override fun onResume() {
        super.onResume()
        configurePlans()
        configureChallenge()
    }

    private fun configurePlans() {
        // With no plan data yet the header is left as it was.
        val plans = planSync.blockingLatest()?.toMutableList() ?: return
        val preferredHref = groupMemberSync.activeGroupMemberHref.value
        // Move the plan of the active group member to the front
        val preferredIndex = plans.indexOfFirst { it.groupMember.href == preferredHref }
        // Example: plans [A, B, C] with C active gives index 2, and the swap yields [C, B, A];
        // index 0 or -1 (no match) keeps the order, so the first plan is shown.
        if (preferredIndex > 0) {
            Collections.swap(plans, 0, preferredIndex)
        }
        val plan = plans.firstOrNull() ?: return
        val planName = plan.userFacingName
        // Padding with two nulls then taking two keeps exactly two entries, e.g. one plan with
        // logo L gives [L, null], three plans give the first two logos.
        val groupLogos = (plans.map { it.group?.circleLogo } + listOf(null, null)).take(2)
        hasMultiplePlans =  plans.size > 1

        binding?.apply {
            this.planName.apply {
                text = planName
                visibility = if (planName.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            // groupLogos always has two entries, so both logo slots are updated, and with one plan
            // the background pair gets no logo.
            listOf(
                Pair(brandImageContainerFg, brandImageFg),
                Pair(brandImageContainerBg, brandImageBg)
            ).zip(groupLogos).forEach { (views, groupLogo) ->
                val (container, imageView) = views
                // Each slot starts hidden and any earlier load on its image view is cancelled; for
                // a remote logo the container is handed to ViewVisibilityRequestListener.
                container.visibility = View.GONE
                imageView.cancelRemoteImageLoading()
                if (groupLogo != null) {
                    imageView.loadRemoteImageFromPath(
                        groupLogo,
                        authenticatedRequest = false,
                        requestOptions = RequestOptions.circleCropTransform(),
                        listener = ViewVisibilityRequestListener(container)
                    )
                } else if (hasMultiplePlans) {
                    imageView.setImageResource(R.drawable.pattern_logo_circle)
                     container.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun configureChallenge() {
        val preferredHref = groupMemberSync.activeGroupMemberHref.value
        // The challenge is matched by the same active href; null data or no match hides the whole
        // challenge container.
        val challenge = challengeSync.blockingLatest()?.find {
            it.groupMember.href == preferredHref
        } ?: run {
            binding?.challengeContainer?.visibility = View.GONE
            return
        }
        val progress = challenge.currentValue
        // currentValue both selects the plural form and is formatted into it.
        val text = resources.getQuantityString(
            R.plurals.challenge_button_label,
            progress,
            progress
        )
        // Text before the first newline gets the numeric appearance and the rest, newline
        // included, the plain one; without a newline no spans are set.
        val endOfFirstLine = text.indexOf("\n")
        val styledText = SpannableString(text)
        binding?.let {
            if (endOfFirstLine > -1) {
                styledText.setSpan(
                    TextAppearanceSpan(it.root.context, R.style.TextAppearance_Pattern_ChallengeIndicator_Numeric),
                    0,
                    endOfFirstLine,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                styledText.setSpan(
                    TextAppearanceSpan(it.root.context, R.style.TextAppearance_Pattern_ChallengeIndicator),
                    endOfFirstLine,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            it.challengeProgressLabel.text = styledText
            // The fraction is scaled and truncated, so 0.427 gives 42.
            it.challengeProgressBar.progress = (challenge.progress * 100).toInt()
            it.challengeContainer.visibility = View.VISIBLE
        }
    }

    private fun showPlanPicker() {
        // The fragment's own view is the popup anchor, so nothing opens without it.
        val view = this.view ?: return
        if (!hasMultiplePlans) return

        val context = requireContext()
        val selectedHref = groupMemberSync.activeGroupMemberHref.value
        // Entries are sorted by userFacingName, so the picker order does not follow the header's
        // swapped order.
        val items = (planSync.blockingLatest() ?: listOf()).sortedBy { it.userFacingName }
            .map { plan ->
            val title = SpannableString(plan.userFacingName)
            if (plan.groupMember.href == selectedHref) {
                val selectedTextAppearance = TextAppearanceSpan(
                    context,
                    R.style.TextAppearance_Pattern_Headline7
                )
                val selectedColor = ForegroundColorSpan(
                    context.resolveThemeAttribute(
                        com.google.android.material.R.attr.colorPrimary,
                        ContextCompat.getColor(context, R.color.primary)
                    )
                )
                // The active entry gets the Headline7 appearance and colorPrimary, falling back to
                // R.color.primary when the theme lacks the attribute.
                title.setSpan(selectedTextAppearance, 0, title.length, 0)
                title.setSpan(selectedColor, 0, title.length, 0)
            }

            // The tag carries the group member href so a selection can be mapped back to a member.
            SimpleListAdapter.Item(
                plan.group?.circleLogo?.let {
                    SimpleListAdapter.Item.Image.Remote(
                        createApiRelativeUri(context, it).toString(),
                        authenticated = false,
                        requestOptions = RequestOptions()
                    )
                } ?: SimpleListAdapter.Item.Image.Resource(R.drawable.pattern_logo_circle),
                title,
                null,
                tag = plan.groupMember.href
            )
        }

        // The bottom of the view's visible rect is the vertical offset, placing the popup below
        // the header.
        val anchorRect = Rect()
        view.getGlobalVisibleRect(anchorRect)

        popupSelector = PopupSelector.showInView(
            view,
            items,
            PopupSelector.ArrowDirection.Top,
            0.1f,
            0,
            anchorRect.bottom,
            resources.getDimension(R.dimen.ad_hoc_popup_selector_width).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0
        ).apply {
            // Tags that are not strings are ignored.
            onItemSelected = {
                (it.tag as? String)?.let { groupMemberHref -> onItemClick(groupMemberHref) }
            }
            onDismiss = { popupSelector = null }
        }
    }

    private fun onItemClick(groupMemberHref: String) {
        // The href is looked up in group member data, not plan data; missing data or no match
        // leaves the selection unchanged.
        val plans = groupMemberSync.blockingLatest() ?: return
        val plan = plans.find { it.href == groupMemberHref } ?: return
        if (plan.onboardingComplete) {
            groupMemberSync.setActiveGroupMemberHref(groupMemberHref)
        } else {
            // The href is kept because the dialog result arrives later in onDialogClosed.
            pendingGroupMemberHref = groupMemberHref
            DialogFragmentUtils.showIfActiveAndListen(
                GenericDialogFragment.Builder().buildConfirmation(
                    requireContext(),
                    R.string.pending_onboarding_dialog_message
                ),
                this, PENDING_ONBOARDING_DIALOG_TAG
            )
        }
    }

    private fun showChallengeDetails() {
        DialogFragmentUtils.showIfActive(ChallengeDialogFragment(), this, CHALLENGE_DIALOG_TAG)
    }

    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        if (tag == PENDING_ONBOARDING_DIALOG_TAG && clickedButtonId == DialogButtonId.Positive) {
            // Only the positive button of the onboarding dialog switches the member; other buttons
            // or tags do nothing.
            val groupMemberHref = pendingGroupMemberHref ?: return
            groupMemberSync.setActiveGroupMemberHref(groupMemberHref)
            // After switching, StartActivity is launched and the current activity finished, so the
            // app restarts its start flow with the new member.
            activity?.let { activity ->
                activity.startActivity(StartActivity.newIntent(activity))
                activity.finish()
            }
        }
    }

    companion object {
        /**
         * These tags let onDialogClosed tell which dialog closed.
         */
        private const val PENDING_ONBOARDING_DIALOG_TAG = "PENDING_ONBOARDING_DIALOG_TAG"
        private const val CHALLENGE_DIALOG_TAG = "CHALLENGE_DIALOG_TAG"
    }
}
