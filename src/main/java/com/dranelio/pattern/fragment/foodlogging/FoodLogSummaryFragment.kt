/*
 * Shows a food log as a list of rows, lets the user switch into editing through a menu action, and
 * saves through the shared foodLogController. The fragment keeps no log state of its own. On
 * resume it copies the controller's values into the adapter. The adapter's callbacks write
 * meal-type and date edits back into the controller's foodLog and mark it dirty. The binding
 * exists only from onCreateView to onDestroyView, so every helper reaches the view through safe
 * calls.
 */
package com.dranelio.pattern.fragment.foodlogging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.foodlogging.FoodLogSummaryAdapter
import com.dranelio.pattern.databinding.FragmentFoodLogSummaryBinding
import com.dranelio.pattern.model.foodlogging.FoodLog
import com.dranelio.pattern.model.measurement.data.FoodType
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import org.threeten.bp.LocalDateTime

class FoodLogSummaryFragment : FoodLogBaseFragment() {

    /**
     * Cleared in onDestroyView so the fragment does not keep the destroyed view; while it is null,
     * the helpers below do nothing.
     */
    private var binding: FragmentFoodLogSummaryBinding? = null

    /**
     * Created once per fragment instance, so it outlives view recreation, and each onCreateView
     * attaches it to the new list.
     */
    private val adapter = FoodLogSummaryAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFoodLogSummaryBinding.inflate(inflater, container, false)
        // The binding must be assigned first; otherwise setUpRecyclerView returns early and the
        // save button gets no listener.
        setUpRecyclerView()
        setUpEvents()
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is bound to the view lifecycle at RESUMED, so the edit action appears only
        // while resumed and is removed together with the view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_edit, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                // When there is no controller, null == false is false, so the edit action stays
                // hidden.
                menu.findItem(R.id.action_edit).isVisible =
                    foodLogController?.isEditing == false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return if (menuItem.itemId == R.id.action_edit) {
                    startEditing()
                    true
                } else {
                    false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onStart() {
        super.onStart()
        updateTitle()
    }

    override fun onResume() {
        super.onResume()

        adapter.withDeferredUpdates {
            isEditing = foodLogController?.isEditing ?: false
            userEnteredDate = foodLogController?.allowDateEntry ?: false
            // With no controller, the list shows a blank meal dated now with no entries, in
            // read-only mode.
            foodLog = foodLogController?.foodLog ?: FoodLog(ServerEnum.wrap(FoodType.meal), LocalDateTime.now(), null, emptyList())
            displayedNutrientTags = foodLogController?.displayedNutrientTags ?: RelevantNutrient.DEFAULT_DISPLAYED_NUTRIENT_TAGS
        }

        updateSaveButtonVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setUpRecyclerView() {
        val binding = binding ?: return
        binding.rowList.adapter = adapter
        binding.rowList.layoutManager = LinearLayoutManager(binding.rowList.context)
        binding.rowList.addItemDecoration(
            DividerItemDecoration(binding.rowList.context, DividerItemDecoration.VERTICAL))
    }

    private fun setUpEvents() {
        adapter.callbacks.onMealTypeChanged = { type ->
            foodLogController?.apply {
                // The copy replaces only the type, and the title is then rebuilt because it is
                // derived from that type.
                foodLog = foodLog.copy(type = ServerEnum.wrap(type))
                isDirty = true
            }
            updateTitle()
        }
        adapter.callbacks.onDateChanged = { date ->
            foodLogController?.isDirty = true
            foodLogController?.apply {
                foodLog = foodLog.copy(date = date)
                isDirty = true
            }
        }
        adapter.callbacks.onAddEntry = {
            foodLogController?.goToSearch()
        }
        adapter.callbacks.onEditEntry = { entry ->
            foodLogController?.editEntry(entry, true)
        }
        adapter.callbacks.onEditDetails = {
            foodLogController?.editDetails()
        }
        binding?.saveBtn?.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                foodLogController?.saveMeal()
            }
        })
    }

    private fun updateTitle() {
        val controller = foodLogController ?: return
        val context = context ?: return

        // An unknown server value falls back to meal; when editing, the name is wrapped in the log
        // format for a new meal and in the edit format otherwise.
        var title = context.getString(controller.foodLog.type.knownOr(FoodType.meal).userFacingString)
        if (controller.isEditing) {
            title = if (controller.isNewMeal) {
                context.getString(R.string.food_summary_log_format, title)
            } else {
                context.getString(R.string.food_summary_edit_format, title)
            }
        }
        controller.setTitle(title, false)
    }

    private fun updateSaveButtonVisibility() {
        binding?.saveBtn?.apply {
            // The button is visible only when canSaveMeal is true, so a missing controller hides
            // it.
            visibility = if (foodLogController?.canSaveMeal == true) View.VISIBLE else View.GONE
        }
    }

    private fun startEditing() {
        foodLogController?.apply {
            isEditing = true
        }
        // The adapter does not read the controller's flag, so it has to be told directly.
        adapter.isEditing = true
        // Re-running onPrepareMenu hides the edit action now that isEditing is true.
        activity?.invalidateOptionsMenu()
        updateTitle()
        updateSaveButtonVisibility()
    }

    companion object {

        fun newInstance(): FoodLogSummaryFragment {
            return FoodLogSummaryFragment()
        }
    }
}
