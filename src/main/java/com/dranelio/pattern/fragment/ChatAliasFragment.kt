/*
 * Lets the user choose a chat avatar icon from a snapping horizontal carousel, a background color
 * from ten swatches and an alias, then saves them as the active group member's chat profile. When
 * the view is created it loads either approved profiles (if the user has the
 * requireApprovedChatProfile feature) or plain icons. It then either picks random values for a new
 * profile or fetches the current profile to preselect its values. Scroll-idle, spinner and swatch
 * callbacks keep selectedIcon, selectedAlias and selectedColor up to date. saveProfile reads those
 * three fields, sends the profile and finishes the activity on success.
 */
package com.dranelio.pattern.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.ObjectListSpinnerAdapter
import com.dranelio.pattern.adapter.chat.ChatIconAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.FragmentChatAliasBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.model.chat.ChatIcon
import com.dranelio.pattern.model.chat.ChatProfile
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.util.ChatUtils
import com.dranelio.pattern.util.ColorUtils
import com.dranelio.pattern.view.CarouselLayoutManager
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import com.dranelio.pattern.view.SpacingDecorator
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.lang.ref.WeakReference
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class ChatAliasFragment : Fragment() {

    /**
     * Injected in onCreate through coreComponent, so none of these may be used before onCreate
     * runs.
     */
    @Inject lateinit var analyticsLogger: AnalyticsLogger
    @Inject lateinit var groupMemberSync: GroupMemberSync
    @Inject lateinit var patternService: PatternService
    @Inject lateinit var userSync: UserSync

    /**
     * Non-null only between onCreateView and onDestroyView; every helper that touches views
     * returns early or skips when it is null.
     */
    private var binding: FragmentChatAliasBinding? = null

    /**
     * Belongs to the fragment instance rather than the view, so its profiles list outlives view
     * recreation and is the list that all position lookups index into.
     */
    private val adapter: ChatIconAdapter = ChatIconAdapter()
    private var snapHelper: LinearSnapHelper? = null

    private var isCreatingProfile = false
    private var requiresApprovedProfile = false
    private var requiresExplanation = false
    /**
     * Icon name to the approved aliases offered for it. It stays empty in free-form mode, so
     * applySelectedIcon never repopulates the spinner there.
     */
    private var aliasesPerIconName: Map<String, List<String>> = emptyMap()

    private var aliasSpinnerAdapter: ObjectListSpinnerAdapter<String>? = null

    private var contentStateManager: ContentStateManager? = null

    /**
     * Compared in applySelectedIcon so that a repeated selection of the same icon does nothing;
     * null until the first icon is applied.
     */
    private var selectedIcon: String? = null
    private var selectedAlias: String? = null
    /**
     * White until a loaded profile or a random pick replaces it.
     */
    private var selectedColor = Color.WHITE

    private val random = Random()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)
        // Missing arguments default to false, which means editing an existing profile with no
        // explanation page.
        isCreatingProfile = arguments?.getBoolean(ARG_CREATING_PROFILE, false) ?: false
        requiresExplanation = arguments?.getBoolean(ARG_REQUIRES_EXPLANATION, false) ?: false
        // Read once; it decides which endpoint is loaded, whether the alias comes from the spinner
        // or the free-form field, and whether a random alias is chosen.
        requiresApprovedProfile = userSync.hasFeature(UserFeature.requireApprovedChatProfile)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is stored in the property before the setUp calls below, because each of them
        // reads this.binding and silently returns if it is null.
        val binding = FragmentChatAliasBinding.inflate(inflater, container, false).also { this.binding = it }

        setUpRecyclerView()
        setUpAliasEntry()
        setUpColorPickers()

        binding.nextBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = onNextClick(v)
        })
        binding.saveBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = onSaveClick(v)
        })

        contentStateManager = ContentStateManager(binding.root).also {
            // The retry listener reaches the binding only through a weak reference, so it holds no
            // strong reference to the view. A retry reruns the same loader that the initial load
            // used.
            val weakBinding = WeakReference(binding)
            it.setRetryListener {
                weakBinding.get()?.let {
                    if (requiresApprovedProfile) loadApprovedProfiles() else loadIcons()
                }
            }
        }

        if (requiresApprovedProfile) {
            loadApprovedProfiles()
        } else {
            loadIcons()
        }

        return binding.root
    }

    /**
     * Drops only view-scoped objects; the icon adapter and the selection state stay with the
     * fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        contentStateManager = null
        aliasSpinnerAdapter = null
        snapHelper = null
        binding = null
    }

    private fun setUpRecyclerView() {
        val binding = this.binding ?: return
        val resources = this.resources

        val weakRecyclerView = WeakReference(binding.iconList)

        binding.iconList.apply {
            layoutManager = CarouselLayoutManager(context)
            adapter = this@ChatAliasFragment.adapter
            // 16dp horizontal and 25dp vertical spacing, converted to pixels for SpacingDecorator.
            val horizontalMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
            val verticalMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, resources.displayMetrics)
            addItemDecoration(SpacingDecorator(horizontalMargin.toInt(), verticalMargin.toInt()))

            // Icon width plus the spacing on both sides
            val totalWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, resources.displayMetrics) + horizontalMargin * 2

            // On every layout pass, pads both sides so that the first and last items can scroll to
            // the center. The padding is half the list width minus half of one item slot. For
            // example, at density 3 the slot is 80·3 + 48·2 = 336px, so a 1080px list gets 540 −
            // 168 = 372px on each side.
            val globalListener = ViewTreeObserver.OnGlobalLayoutListener {
                weakRecyclerView.get()?.let { recyclerView ->
                    val margin = (recyclerView.measuredWidth / 2) - (totalWidth.toInt() / 2)
                    recyclerView.setPadding(margin, 0, margin, 0)
                }
            }

            viewTreeObserver.addOnGlobalLayoutListener(globalListener)

            // The selection follows whatever icon the snap helper settles in the center, so it is
            // applied only once scrolling goes idle. Drags are logged as analytics scroll events.
            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> selectCenteredIcon()
                        RecyclerView.SCROLL_STATE_DRAGGING -> analyticsLogger.logScroll(null, recyclerView)
                    }
                }
            })
        }

        // A tap only scrolls the tapped icon to the center; the idle scroll state then selects it.
        RecyclerViewItemClickSupport.addTo(binding.iconList).setOnItemClickListener { recyclerView, position, v ->
            weakRecyclerView.get()?.let { it.smoothScrollToPosition(position) }
        }

        // Kept so that selectCenteredIcon can ask which child is currently snapped to the center.
        snapHelper = LinearSnapHelper().also { it.attachToRecyclerView(binding.iconList) }
    }

    /**
     * Only one alias input is visible: the spinner of approved aliases in approved mode, the
     * free-form field otherwise.
     */
    private fun setUpAliasEntry() {
        val binding = this.binding ?: return

        aliasSpinnerAdapter = ObjectListSpinnerAdapter(binding.aliasSpinner.context, mutableListOf())
        binding.aliasSpinner.adapter = aliasSpinnerAdapter
        binding.aliasSpinner.setOnItemClickListener { _, _, position, _ ->
            onAliasChanged(position)
        }
        binding.aliasContainer.visibility = if (requiresApprovedProfile) View.VISIBLE else View.GONE
        binding.aliasFreeformContainer.visibility = if (requiresApprovedProfile) View.GONE else View.VISIBLE
    }

    private fun setUpColorPickers() {
        val binding = this.binding ?: return

        // The swatch at index i shows and selects ICON_COLORS[i], so the number of pickers must
        // match the size of that array.
        val colorPickers = arrayOf(
            binding.colorPicker1, binding.colorPicker2, binding.colorPicker3, binding.colorPicker4,
            binding.colorPicker5, binding.colorPicker6, binding.colorPicker7, binding.colorPicker8,
            binding.colorPicker9, binding.colorPicker10
        )
        for (i in colorPickers.indices) {
            colorPickers[i].also { picker ->
                ChatUtils.setAvatarColor(picker, ICON_COLORS[i])
                picker.setOnClickListener(object : DebouncingOnClickListener() {
                    override fun doClick(v: View) = onColorPickerClick(v, i)
                })
            }
        }
    }

    private fun loadApprovedProfiles() {
        // The coroutine is tied to the view lifecycle. ensureActive stops it after the network
        // call if the view has since been destroyed, before any UI is touched.
        viewLifecycleOwner.lifecycleScope.launch {
            contentStateManager?.setState(ContentStateManager.State.defaultLoadingState(requireContext()))

            val result = patternService.approvedChatProfiles()
            ensureActive()
            when (result) {
                is ApiResult.Success -> applyProfiles(result.data)
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@ChatAliasFragment, LogLevel.Error, "Could not load profiles", result.error)
                    contentStateManager?.setState(ContentStateManager.State.defaultRetryableErrorState(requireContext()))
                }
            }
        }
    }

    private fun loadIcons() {
        // Same flow as loadApprovedProfiles, but it requests the plain icon list.
        viewLifecycleOwner.lifecycleScope.launch {
            contentStateManager?.setState(ContentStateManager.State.defaultLoadingState(requireContext()))

            val result = patternService.chatIcons()
            ensureActive()
            when (result) {
                is ApiResult.Success -> applyIcons(result.data)
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@ChatAliasFragment, LogLevel.Error, "Could not load icons", result.error)
                    contentStateManager?.setState(ContentStateManager.State.defaultRetryableErrorState(requireContext()))
                }
            }
        }
    }

    /**
     * Groups profiles by icon name. The first profile seen for each icon becomes that icon's
     * carousel entry, and every profile adds its alias to the icon's list. Example: [(a1, cat),
     * (a2, cat), (a3, dog)] gives carousel [cat, dog] with map cat→[a1, a2], dog→[a3]. Profiles
     * without an icon name are dropped, and null aliases are not added.
     */
    private fun applyProfiles(profiles: List<ChatProfile>) {
        val iconProfiles = mutableListOf<ChatProfile>()
        val aliasesPerIconName = mutableMapOf<String, MutableList<String>>()
        profiles.forEach { profile ->
            profile.iconName?.let { iconName ->
                aliasesPerIconName.getOrPut(iconName) {
                    iconProfiles.add(profile)
                    mutableListOf()
                }.also { profile.alias?.let { alias -> it.add(alias) } }
            }
        }
        this.aliasesPerIconName = aliasesPerIconName
        adapter.profiles = iconProfiles
        configureProfile()
    }

    /**
     * Wraps each icon in a ChatProfile with no alias or color, and clears the alias map so that
     * icon selection never touches the spinner.
     */
    private fun applyIcons(icons: List<ChatIcon>) {
        aliasesPerIconName = emptyMap()
        adapter.profiles = icons.map { icon ->
            ChatProfile(null, icon.name, icon.imageUrl, null)
        }
        configureProfile()
    }

    /**
     * A new profile gets random values and shows content right away; with requiresExplanation the
     * flipper starts on child 1, and onNextClick moves it to 0. An existing profile is fetched
     * first.
     */
    private fun configureProfile() {
        if (isCreatingProfile) {
            selectValuesForProfile(null)
            contentStateManager?.setState(ContentStateManager.State.content())
            binding?.contentFlipper?.displayedChild = if (requiresExplanation) 1 else 0
        } else {
            loadCurrentProfile()
        }
    }

    private fun loadCurrentProfile() {
        // Without an active group member href, it logs and returns without making a request.
        val href = groupMemberSync.activeGroupMemberHref.value
        if (href == null) {
            defaultLogger?.log(this@ChatAliasFragment, LogLevel.Error, "Could not load user profile", null)
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            val result = patternService.groupMemberChatProfile(href)
            ensureActive()
            when {
                result is ApiResult.Success -> {
                    selectValuesForProfile(result.data)
                    contentStateManager?.setState(ContentStateManager.State.content())
                }
                // A 404 means the member has no chat profile yet, so it is handled exactly like
                // creating one.
                result is ApiResult.ApiError && result.statusCode == 404 -> {
                    selectValuesForProfile(null)
                    contentStateManager?.setState(ContentStateManager.State.content())
                }
                result is ApiResult.AnyError -> {
                    defaultLogger?.log(this@ChatAliasFragment, LogLevel.Error, "Could not load user profile", result.error)
                    contentStateManager?.setState(ContentStateManager.State.defaultRetryableErrorState(requireContext()))
                }
            }
        }
    }

    /**
     * Each field falls back to random on its own. The icon must be applied before the alias: in
     * approved mode, applying an icon refills the spinner and picks a random alias, which a stored
     * alias then overrides.
     */
    private fun selectValuesForProfile(profile: ChatProfile?) {
        profile?.iconName?.let { iconName ->
            selectIcon(iconName)
        } ?: selectRandomIcon()

        profile?.alias?.let { alias ->
            selectAlias(alias)
        } ?: run {
            // In free-form mode a missing alias leaves the text field as it is.
            if (requiresApprovedProfile) {
                selectRandomAlias()
            }
        }

        profile?.color?.let { hexColor ->
            selectColor(Color.parseColor(hexColor))
        } ?: selectRandomColor()
    }

    /**
     * findSnapView returns the child nearest the snap point; NO_POSITION covers a view that no
     * longer maps to an adapter item.
     */
    private fun selectCenteredIcon() {
        val binding = this.binding ?: return
        val centerView = snapHelper?.findSnapView(binding.iconList.layoutManager)
        if (centerView != null) {
            val position = binding.iconList.getChildAdapterPosition(centerView)
            if (position == RecyclerView.NO_POSITION) return
            applySelectedIcon(adapter.profiles[position].iconName)
        }
    }

    /**
     * The selection is applied directly rather than through the scroll-idle callback, so it takes
     * effect even when no scroll event fires.
     */
    private fun selectIconAt(pos: Int) {
        binding?.also { binding ->
            binding.iconList.scrollToPosition(pos)
            binding.iconList.smoothScrollToPosition(pos)
        }
        applySelectedIcon(adapter.profiles[pos].iconName)
    }

    /**
     * An unknown icon name gives -1 and leaves the current selection unchanged.
     */
    private fun selectIcon(iconName: String?) {
        adapter.profiles.indexOfFirst { it.iconName == iconName }.also { position ->
            if (position >= 0) selectIconAt(position)
        }
    }

    private fun selectRandomIcon() {
        // Picks uniformly among the adapter's items.
        selectIconAt(random.nextInt(adapter.itemCount))
    }

    private fun applySelectedIcon(iconName: String?) {
        // Guards against scroll-idle callbacks for an icon that is already selected, which would
        // otherwise refill the spinner and re-randomize the alias.
        if (selectedIcon == iconName) return
        selectedIcon = iconName
        // Icons with no entry in aliasesPerIconName leave the spinner contents and selectedAlias
        // untouched.
        iconName?.let { name ->
            aliasesPerIconName[name]?.also {
                aliasSpinnerAdapter?.clear()
                aliasSpinnerAdapter?.addAll(it.map { alias ->
                    ObjectListSpinnerAdapter.Value(alias, alias)
                })
                selectRandomAlias()
            }
        }
    }

    /**
     * Writes the alias to both the spinner and the free-form field, so whichever one is visible
     * shows it. An alias not found in the spinner leaves the spinner's selection as it was.
     */
    private fun selectAlias(alias: String?) {
        selectedAlias = alias

        aliasSpinnerAdapter?.getItemPositionWhere { it == alias }?.let { index ->
            binding?.aliasSpinner?.setSelection(index)
        }

        binding?.aliasFreeformField?.setText(alias)
    }

    private fun selectRandomAlias() {
        val index = random.nextInt(aliasSpinnerAdapter?.count ?: 0)
        // Spinner items are ObjectListSpinnerAdapter.Value wrappers, so the alias string is taken
        // from their value.
        selectAlias(aliasSpinnerAdapter?.getItem(index)?.let { it as ObjectListSpinnerAdapter.Value<*> }?.value as String?)
    }

    private fun selectColor(color: Int) {
        selectedColor = color
        // Pushes the color to the icon adapter so the carousel icons are drawn on it.
        adapter.backgroundColor = selectedColor
    }

    private fun selectRandomColor() {
        selectColor(ICON_COLORS[random.nextInt(ICON_COLORS.size)])
    }

    private fun saveProfile() {
        val binding = this.binding ?: return
        // In free-form mode the typed text replaces selectedAlias, and a blank entry shows an
        // inline error and aborts. In approved mode the spinner's selectedAlias is used as it is.
        if (!requiresApprovedProfile) {
            selectedAlias = binding.aliasFreeformField.text.toString()
            if (selectedAlias.isNullOrBlank()) {
                binding.aliasFreeformContainer.errorText = getString(R.string.please_enter_alias)
                return
            }
        }

        // The image URL is left null; the profile carries the alias, the icon name and the color
        // as a hex string.
        val profile = ChatProfile(selectedAlias, selectedIcon, null, ColorUtils.toHex(selectedColor, false))

        val href = groupMemberSync.activeGroupMemberHref.value
        if (href == null) {
            defaultLogger?.log(this@ChatAliasFragment, LogLevel.Error, "Could not save profile", null)
            return
        }

        // The progress dialog is shown before the request and dismissed once a response arrives,
        // whatever the outcome.
        DialogFragmentUtils.show(ProgressDialogFragment.newInstance(requireContext(), R.string.saving_alias), this, SAVING_PROGRESS_DIALOG_TAG)
        viewLifecycleOwner.lifecycleScope.launch {
            val result = patternService.updateGroupMemberChatProfile(href, profile)
            ensureActive()
            DialogFragmentUtils.dismissDialogByTagIfActive(this@ChatAliasFragment, SAVING_PROGRESS_DIALOG_TAG)
            when {
                result is ApiResult.Success -> {
                    analyticsLogger.logEvent(AnalyticsLogger.EventKey.ChatAliasSet)
                    activity?.finish()
                }
                // A 422 is reported as the alias already being in use. This branch comes before
                // the generic error branch, so it is the one taken for that status.
                result is ApiResult.ApiError && result.statusCode == 422 -> {
                    DialogFragmentUtils.showIfActive(
                            GenericDialogFragment.Builder().buildAlert(requireContext(), R.string.alias_in_use), this@ChatAliasFragment, SAVE_ERROR_DIALOG_TAG)
                }
                result is ApiResult.AnyError -> {
                    defaultLogger?.log(this@ChatAliasFragment, LogLevel.Error, "Could not save profile", result.error)
                    DialogFragmentUtils.showIfActive(
                        GenericDialogFragment.Builder().buildAlert(requireContext(), R.string.could_not_save_alias), this@ChatAliasFragment, SAVE_ERROR_DIALOG_TAG)
                }
            }
        }
    }

    private fun onAliasChanged(position: Int) {
        val binding = this.binding ?: return
        analyticsLogger.logTap(null, binding.aliasSpinner)

        // Spinner items are Value wrappers; the alias string is their value.
        val item = binding.aliasSpinner.getItemAtPosition(position) as ObjectListSpinnerAdapter.Value<*>
        selectAlias(item.value as String?)
    }

    private fun onColorPickerClick(colorPicker: View, colorIndex: Int) {
        analyticsLogger.logTap(null, colorPicker)
        selectColor(ICON_COLORS[colorIndex])
    }

    private fun onNextClick(view: View) {
        analyticsLogger.logTap(null, view)
        // Leaves the explanation page (child 1) for the editor page (child 0).
        binding?.also { it.contentFlipper.displayedChild = 0 }
    }

    private fun onSaveClick(view: View) {
        analyticsLogger.logTap(null, view)
        saveProfile()
    }

    companion object {
        private const val ARG_CREATING_PROFILE = "ARG_CREATING_PROFILE"
        private const val ARG_REQUIRES_EXPLANATION = "ARG_REQUIRES_EXPLANATION"

        private const val SAVE_ERROR_DIALOG_TAG = "SAVE_ERROR_DIALOG_TAG"
        private const val SAVING_PROGRESS_DIALOG_TAG = "SAVING_PROGRESS_DIALOG_TAG"

        /**
         * The order must match colorPicker1 through colorPicker10, since a swatch's index selects
         * its color here.
         */
        private val ICON_COLORS = intArrayOf(
            Color.parseColor("#1ABC9C"), // Turquoise
            Color.parseColor("#2ECC71"), // Emerland
            Color.parseColor("#3498DB"), // Peter River
            Color.parseColor("#9B59B6"), // Amethyst
            Color.parseColor("#34495E"), // Wet Asphalt
            Color.parseColor("#F1C40F"), // Sun Flower
            Color.parseColor("#E67E22"), // Carrot
            Color.parseColor("#E74C3C"), // Alizarin
            Color.parseColor("#C0392B"), // Pomegranate
            Color.parseColor("#95A5A6")  // Concrete
        )

        /**
         * The flags go into the fragment arguments, which onCreate reads back, so they also
         * survive when the system recreates the fragment.
         */
        fun newInstance(isCreatingProfile: Boolean, requiresExplanation: Boolean): ChatAliasFragment {
            return ChatAliasFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_CREATING_PROFILE, isCreatingProfile)
                    putBoolean(ARG_REQUIRES_EXPLANATION, requiresExplanation)
                }
            }
        }
    }
}
