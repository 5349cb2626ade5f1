/*
 * Shows the closing message of a meditation flow, taken from the fragment arguments set by
 * newInstance. Navigation updates come from MeditationStepFragment on start.
 */
package com.dranelio.pattern.fragment.meditation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranelio.pattern.databinding.FragmentMeditationDoneBinding

class MeditationDoneFragment : MeditationStepFragment() {

    private var binding: FragmentMeditationDoneBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return FragmentMeditationDoneBinding.inflate(inflater, container, false).apply {
            binding = this

            // Reading from arguments rather than a field means the text is restored when the
            // fragment is recreated; a missing key shows empty text.
            finalMessageText.text = arguments?.getCharSequence(ARG_FINAL_MESSAGE)
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held while the fragment instance lives
        // on.
        binding = null
    }

    companion object {
        private const val ARG_FINAL_MESSAGE = "ARG_FINAL_MESSAGE"

        /**
         * The message travels in the arguments bundle, so it must be a CharSequence the bundle can
         * store.
         */
        fun newInstance(finalMessage: CharSequence): MeditationDoneFragment {
            return MeditationDoneFragment().apply {
                arguments = Bundle().apply {
                    putCharSequence(ARG_FINAL_MESSAGE, finalMessage)
                }
            }
        }
    }
}
