/*
 * Displays the instructions for a meditation step, passed in through the fragment arguments by
 * newInstance. The base class tells the flow controller to refresh navigation whenever this step
 * starts.
 */
package com.dranelio.pattern.fragment.meditation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranelio.pattern.databinding.FragmentMeditationInstructionsBinding

class MeditationInstructionsFragment : MeditationStepFragment() {

    private var binding: FragmentMeditationInstructionsBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return FragmentMeditationInstructionsBinding.inflate(inflater, container, false).apply {
            binding = this

            // Arguments survive fragment recreation, so the text is set again after a
            // configuration change; a missing value leaves the text empty.
            instructionsText.text = arguments?.getCharSequence(ARG_INSTRUCTIONS)
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding along with the destroyed views so they are not retained.
        binding = null
    }

    companion object {
        private const val ARG_INSTRUCTIONS = "ARG_INSTRUCTIONS"

        fun newInstance(instructions: CharSequence): MeditationInstructionsFragment {
            return MeditationInstructionsFragment().apply {
                arguments = Bundle().apply {
                    putCharSequence(ARG_INSTRUCTIONS, instructions)
                }
            }
        }
    }
}
