/*
 * Shows a fragment whose whole view is a single layout resource, which newInstance stores in the
 * arguments bundle and onCreateView inflates.
 */
package com.dranelio.pattern.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class GenericContentFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(
            arguments
                ?.getInt(ARG_CONTENT_LAYOUT_ID, -1)
                ?.takeIf { it >= 0 }
                ?: throw IllegalArgumentException("GenericContentFragment created without a layout ID"),
            container,
            false
        )

    companion object {
        fun newInstance(@LayoutRes contentLayoutId: Int) = GenericContentFragment().apply {
            arguments = bundleOf(ARG_CONTENT_LAYOUT_ID to contentLayoutId)
        }
    }
}

private const val ARG_CONTENT_LAYOUT_ID = "ARG_CONTENT_LAYOUT_ID"
