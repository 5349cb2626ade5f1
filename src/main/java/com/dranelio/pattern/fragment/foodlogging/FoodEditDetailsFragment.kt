/*
 * Edits a meal's optional photo and notes inside the food-logging flow. When the view is created,
 * it fills the embedded photo picker and the notes field from the controller's current food log.
 * On save, it reads them back and hands a MealDetails, or null, to the controller. The title is
 * set again each time the fragment starts.
 */
package com.dranelio.pattern.fragment.foodlogging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.FragmentFoodEditDetailsBinding
import com.dranelio.pattern.fragment.PhotoPickerFragment
import com.dranelio.pattern.model.foodlogging.MealDetails
import com.dranelio.pattern.util.TaskCompletionUtils
import com.dranelio.pattern.view.DebouncingOnClickListener

class FoodEditDetailsFragment : FoodLogBaseFragment() {

    companion object {
        fun newInstance() = FoodEditDetailsFragment()
    }

    private var binding: FragmentFoodEditDetailsBinding? = null
    /**
     * Looked up on every access, because the picker is a child fragment declared in the layout and
     * is not held by this class.
     */
    private val photoPicker: PhotoPickerFragment?
        get() {
            return childFragmentManager.findFragmentById(R.id.photoPickerFragment) as? PhotoPickerFragment
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFoodEditDetailsBinding.inflate(inflater, container, false)
        // Runs after inflation so that the binding is non-null inside setUpUserInterface.
        setUpUserInterface()
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Existing details are only loaded after the view exists, so that the child photo picker
        // can be found.
        setupInitialState()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding avoids holding views after they are destroyed, and later accesses
        // become no-ops through the null checks.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Falls back to an empty title when the fragment has no context.
        foodLogController?.setTitle(context?.getString(R.string.edit_notes_photo) ?: "", true)
    }

    private fun setUpUserInterface() {
        binding?.let { binding ->
            TaskCompletionUtils.setErrorWhenMaxLengthIsReached(binding.notesContainer)
            binding.saveBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(view: View) {
                    save()
                }
            })
        }
    }

    private fun setupInitialState() {
        val foodLogController = foodLogController
        val foodLog = foodLogController?.foodLog
        val details = foodLog?.details
        val binding = binding
        // With no saved details, the picker and notes keep their empty defaults.
        if (details != null && binding != null) {
            photoPicker?.pickedImage = details.image
            binding.notesText.setText(details.notes)
        }
    }

    private fun save() {
        val pickedImage = photoPicker?.pickedImage
        val notes = binding?.notesText?.text?.toString()
        // Only keep details when there is a photo or non-blank notes
        val details = if (pickedImage != null || !notes.isNullOrBlank()) {
            MealDetails(pickedImage, notes)
        } else {
            null
        }
        foodLogController?.saveDetails(details)
    }
}
