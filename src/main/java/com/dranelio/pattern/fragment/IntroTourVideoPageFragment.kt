/*
 * Shows one intro-tour page: a looping video from a raw resource with a text string below or
 * beside it. newInstance stores both resource IDs in the arguments, onCreate copies them into
 * fields, and onCreateView sets the text and keeps the binding. Playback is set up in onResume and
 * paused and rewound in onPause. isPrepared records that the player has reported ready, so a later
 * resume can start playback without waiting for the listener.
 */
package com.dranelio.pattern.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dranelio.pattern.databinding.FragmentIntroTourVideoPageBinding
import com.dranelio.pattern.extension.getUriForResource

class IntroTourVideoPageFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentIntroTourVideoPageBinding? = null

    @RawRes private var video: Int = 0
    @StringRes private var text: Int = 0
    private var isPrepared: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt returns 0 for a missing key, so only a null arguments bundle reaches the throw.
        arguments?.getInt(ARG_VIDEO_RES)
            ?.let { video = it }
            ?: throw IllegalArgumentException("IntroTourVideoPageFragment created with missing arguments")
        arguments?.getInt(ARG_TEXT_RES)
            ?.let { text = it }
            ?: throw IllegalArgumentException("IntroTourVideoPageFragment created with missing arguments")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        FragmentIntroTourVideoPageBinding.inflate(inflater, container, false).apply {
            explanationText.setText(text)
            binding = this
        }.root

    override fun onResume() {
        super.onResume()
        binding?.apply {
            // The URI and listener are set again on every resume, not once per view.
            videoView.setVideoURI(root.context.getUriForResource(video))
            // Seek just past the start so the first frame is shown before playback
            videoView.seekTo(1)
            videoView.setOnPreparedListener { mp ->
                mp.isLooping = true
                isPrepared = true
                videoView.start()
            }
            // After a first prepare, start right away on resume instead of relying only on the
            // listener.
            if (isPrepared) {
                videoView.start()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding?.videoView?.pause()
        binding?.videoView?.seekTo(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the listener stops the player callback from starting playback or setting
        // isPrepared after the binding is dropped.
        binding?.videoView?.setOnPreparedListener(null)
        binding = null
    }

    companion object {
        fun newInstance(
            @RawRes video: Int,
            @StringRes text: Int
        ) = IntroTourVideoPageFragment().apply {
            arguments = bundleOf(
                ARG_VIDEO_RES to video,
                ARG_TEXT_RES to text
            )
        }
    }
}

private const val ARG_VIDEO_RES: String = "ARG_VIDEO_RES"
private const val ARG_TEXT_RES: String = "ARG_TEXT_RES"
