/*
 * Shows a recipe's name, servings, ingredient list and nutrition rows, and lets the user move from
 * viewing to editing and then save, copy or delete the recipe. The fragment keeps no recipe data
 * of its own: it reads and writes everything through a RecipeEditController taken from the host
 * context in onAttach, and skips that work whenever the weak reference is empty. onResume pulls
 * controller state into the inputs and the adapter's sections. The text watchers push edits back
 * and mark the controller dirty, and updateButtons picks the visible actions from the controller's
 * mode. startEditing, reached from the toolbar edit item, switches View mode to Edit mode.
 */
package com.dranelio.pattern.fragment.recipe

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.foodlogging.FoodNutrientRow
import com.dranelio.pattern.adapter.recipe.RecipeEditAdapter
import com.dranelio.pattern.databinding.FragmentRecipeEditBinding
import com.dranelio.pattern.model.foodlogging.consolidated
import com.dranelio.pattern.model.foodlogging.sortedByDisplayOrder
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import java.lang.ref.WeakReference

class RecipeEditFragment : Fragment() {
    /**
     * Replaced in onAttach. If the host does not implement RecipeEditController, this holds null
     * and every controller call below does nothing.
     */
    var controller: WeakReference<RecipeEditController?> = WeakReference(null)

    /**
     * Non-null only between onCreateView and onDestroyView. Helpers reach it through binding?, so
     * a call outside that window skips the view work.
     */
    private var binding: FragmentRecipeEditBinding? = null

    private val adapter = RecipeEditAdapter()
    /**
     * Set by the text watchers to whether the latest text differs from the controller's stored
     * value. Validation uses them to keep errors off fields that the last edit did not change.
     */
    private var nameHasChanged = false
    private var servingsHasChanged = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecipeEditBinding.inflate(inflater, container, false)
        setUpRecyclerView()
        setUpEvents()
        // The non-null assertion holds because binding was assigned two lines above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_edit, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                val editMenuItem = menu.findItem(R.id.action_edit)
                // Both a missing controller and a null mode make this comparison false, so the
                // edit item is hidden unless the mode is known to be not editing.
                editMenuItem.isVisible = controller.get()?.mode?.isEditing == false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.action_edit) {
                    startEditing()
                    return true
                }
                return false
            }
        }
        // Registered against the view lifecycle at RESUMED, so the menu is shown only while the
        // view is resumed and is removed when the view is destroyed.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null for a host that does not implement the interface, rather than
        // throwing.
        controller = WeakReference(context as? RecipeEditController)
    }

    override fun onStart() {
        super.onStart()
        controller.get()?.setTitleForMode()
    }

    override fun onResume() {
        super.onResume()
        // updateData's setText calls fire the text watchers, which already run validation and
        // button updates. The explicit updateButtons still covers the case where no controller
        // value changed.
        updateData()
        updateButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setUpRecyclerView() {
        binding?.let {
            it.rowList.adapter = adapter
            it.rowList.layoutManager = LinearLayoutManager(it.rowList.context)
            it.rowList.addItemDecoration(DividerItemDecoration(it.rowList.context, DividerItemDecoration.VERTICAL))
        }
    }

    private fun setUpEvents() {
        binding?.apply {
            nameInput.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                        // not needed
                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        // not needed
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val nameText = s?.toString() ?: ""
                        controller.get()?.let {
                            // Compared before the assignment below. Example: the stored name is
                            // "Soup" and the user types "Soupy", so the flag is true and isDirty
                            // becomes true. Because isDirty is OR-ed, it stays true even if the
                            // text goes back to "Soup".
                            nameHasChanged = nameText != it.name
                            it.name = nameText
                            it.isDirty = it.isDirty || nameHasChanged
                        }
                        updateValidation()
                        updateButtons()
                    }
                }
            )

            servingsInput.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                        // not needed
                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        // not needed
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val servingsText = s?.toString() ?: ""
                        controller.get()?.let {
                            // Servings are stored as raw text here. Whether the value is
                            // acceptable is left to the controller's isServingsValid.
                            servingsHasChanged = servingsText != it.servings
                            it.servings = servingsText
                            it.isDirty = it.isDirty || servingsHasChanged
                        }
                        updateValidation()
                        updateButtons()
                    }
                }
            )

            // The primary button passes true and the secondary passes false to saveRecipe. The
            // debouncing listener base class handles clicks through doClick.
            primaryActionBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    controller.get()?.saveRecipe(true)
                }
            })
            secondaryActionBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    controller.get()?.saveRecipe(false)
                }
            })
            copyBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    controller.get()?.let {
                        it.copyRecipe()
                    }
                }
            })
            deleteBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    controller.get()?.deleteRecipe()
                }
            })
        }

        // The add row opens search, and tapping an ingredient opens it with deletion allowed.
        adapter.callbacks.onAddEntry = {
            controller.get()?.goToSearch()
        }
        adapter.callbacks.onEditEntry = { entry ->
            controller.get()?.editEntry(entry, allowDelete = true)
        }
    }

    private fun updateData() {
        val mode = controller.get()?.mode
        // A missing controller or mode leaves the screen read-only.
        val isEditing = mode?.isEditing ?: false

        binding?.apply {
            val name = controller.get()?.name
            val servings = controller.get()?.servings
            // setText triggers the watchers. Setting the controller's own value makes them record
            // the field as unchanged.
            nameInput.setText(name)
            nameInput.isEnabled = isEditing
            servingsInput.setText(servings)
            servingsInput.isEnabled = isEditing
        }

        adapter.withDeferredUpdates {
            this.isEditing = isEditing

            val entries = controller.get()?.entries ?: emptyList()
            val displayedNutrientTags = controller.get()?.displayedNutrientTags ?: RelevantNutrient.DEFAULT_DISPLAYED_NUTRIENT_TAGS

            // Gathers the nutrients of every serving of every entry, then keeps and consolidates
            // only the tags in the displayed set before sorting them into display order.
            val allNutrients = entries.flatMap { it.servings }.flatMap { it.nutrients }
            val filteredNutrients = allNutrients.consolidated { it.usdaTag in displayedNutrientTags }
            val sortedNutrients = filteredNutrients.sortedByDisplayOrder()

            // Tags with no matching RelevantNutrient are dropped rather than shown.
            val nutrition = sortedNutrients
                .mapNotNull {
                    val nutrient = RelevantNutrient.fromUsdaTag(it.usdaTag)
                    return@mapNotNull if (nutrient != null) {
                        FoodNutrientRow(nutrient, it.value)
                    } else {
                        null
                    }
                }

            sections = buildList {
                add(
                    RecipeEditAdapter.Section.Ingredients(
                        buildList {
                            // The add row appears first, and only while editing.
                            if (isEditing) {
                                add(RecipeEditAdapter.IngredientRow.Add)
                            }
                            addAll(entries.map(RecipeEditAdapter.IngredientRow::Ingredient))
                        }
                    )
                )

                // The nutrition section is left out entirely when no rows survive the filtering.
                if (nutrition.isNotEmpty()) {
                    add(RecipeEditAdapter.Section.NutritionalInfo(nutrition))
                }
            }
        }
    }

    private fun updateValidation() {
        val name = controller.get()?.name
        val servingsValid = controller.get()?.isServingsValid ?: false

        binding?.apply {
            // Example: the user clears "Soup" to an empty field, so the name is blank and changed,
            // and the required-name error appears. A name that started blank and was never edited
            // shows no error.
            val nameError = if (name.isNullOrBlank() && nameHasChanged) getString(R.string.recipe_name_is_required) else null
            nameInputContainer.errorText = nameError

            val servingsError = if (!servingsValid && servingsHasChanged) getString(R.string.invalid_recipe_servings) else null
            servingsContainer.errorText = servingsError
        }
    }

    private fun updateButtons() {
        // Without a controller or mode, the method returns early and the buttons keep their
        // previous state.
        val controller = controller.get() ?: return

        val mode = controller.mode ?: return
        // Reads the field through this because the local val shadows it.
        val canSave = this.controller.get()?.canSaveRecipe ?: false
        // Create and Copy offer save-and-log when canAddToLog is true, View offers only copy, and
        // Edit offers delete only while editing.
        val (hasDelete, hasCopy, hasSaveAndLog) = when (mode) {
            is RecipeEditController.Mode.Create -> Triple(false, false, mode.canAddToLog)
            is RecipeEditController.Mode.View -> Triple(false, true, false)
            is RecipeEditController.Mode.Edit -> Triple(mode.isEditing, false, false)
            is RecipeEditController.Mode.Copy -> Triple(false, false, mode.canAddToLog)
        }

        binding?.apply {
            primaryActionBtn.setText(
                if (hasSaveAndLog) R.string.recipe_save_and_log else R.string.save
            )
            // The primary button shows only while editing, and the secondary button only alongside
            // save-and-log. Both are enabled only when canSaveRecipe is true.
            primaryActionBtn.visibility = if (mode.isEditing) View.VISIBLE else View.GONE
            primaryActionBtn.isEnabled = canSave

            secondaryActionBtn.setText(R.string.save)
            secondaryActionBtn.visibility = if (hasSaveAndLog) View.VISIBLE else View.GONE
            secondaryActionBtn.isEnabled = canSave

            copyBtn.visibility = if (hasCopy) View.VISIBLE else View.GONE

            deleteBtn.visibility = if (hasDelete) View.VISIBLE else View.GONE
        }
    }

    private fun startEditing() {
        val mode = controller.get()?.mode
        // Only View mode can enter editing here; any other mode, or a null mode, is ignored.
        if (mode !is RecipeEditController.Mode.View) {
            return
        }

        controller.get()?.let {
            // The new Edit mode keeps the same recipe UUID.
            it.mode = RecipeEditController.Mode.Edit(mode.recipeUuid)
            it.setTitleForMode()
        }
        adapter.isEditing = true
        // Invalidating the menu makes onPrepareMenu run again, which hides the edit item now that
        // the mode is editing.
        activity?.invalidateOptionsMenu()

        updateData()
        updateButtons()
    }

    companion object {
        /**
         * Takes no arguments, because the fragment gets all of its state from the controller
         * attached in onAttach.
         */
        fun newInstance(): RecipeEditFragment {
            return RecipeEditFragment()
        }
    }
}
