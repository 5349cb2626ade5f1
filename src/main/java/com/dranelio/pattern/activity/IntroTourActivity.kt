/*
 * Runs the intro tour screen. onCreate injects its dependencies, inflates the layout, fills a
 * four-page pager and keeps the progress dots on the selected page. The button logs the tap and
 * calls getStarted. getStarted stores the shown flag, opens authentication in its welcome mode and
 * closes this screen.
 */
package com.dranelio.pattern.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.auth.AuthenticationActivity
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityIntroTourBinding
import com.dranelio.pattern.databinding.FragmentIntroTourWelcomePageBinding
import com.dranelio.pattern.fragment.IntroTourVideoPageFragment
import com.dranelio.pattern.security.PinCodeSkippable
import com.dranelio.pattern.security.SecureStorage
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.authentication.controller.AuthenticationViewModel
import javax.inject.Inject

/**
 * Shown before the first authentication: a welcome page and three video pages. Getting started
 * records that the tour was shown and goes on to authentication.
 */
class IntroTourActivity : AppCompatActivity(), PinCodeSkippable {

    @Inject
    internal lateinit var secureStorage: SecureStorage

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    private lateinit var binding: ActivityIntroTourBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any read of the injected lateinit fields; reading one earlier throws.
        Application.instance.coreComponent.inject(this)

        binding = ActivityIntroTourBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.viewPager.adapter = PageAdapter()
        // The adapter and the dots both use PAGE_COUNT, so the dots always match the pages.
        binding.progressDots.totalDots = PAGE_COUNT
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Pager position and dot index coincide; for example, page 2 lights the third dot.
                binding.progressDots.currentDotIndex = position
            }
        })

        binding.getStartedBtn.setText(R.string.get_started)
        binding.getStartedBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                // Logged before getStarted, which finishes this activity.
                analyticsLogger.logTap(this@IntroTourActivity, v)
                getStarted()
            }
        })

        analyticsLogger.logOpenActivity(this)
    }

    private fun getStarted() {
        secureStorage.put(SecureStorage.Key.IntroTourShown, true)
        startActivity(AuthenticationActivity.newIntent(this, AuthenticationViewModel.InitialMode.Welcome))
        // Finishing removes the tour from the back stack, so Back from authentication does not
        // return here.
        finish()
    }

    override fun shouldSkipPinCodeEntry(): Boolean {
        return true
    }

    /**
     * Pages are created lazily by position, and the adapter is bound to this activity's fragment
     * manager and lifecycle.
     */
    private inner class PageAdapter : FragmentStateAdapter(this) {
        override fun getItemCount() = PAGE_COUNT

        /**
         * Position 0 is the welcome page and 1 to 3 are the videos. With four pages, only position
         * 3 reaches else, which shows the last video.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> WelcomePageFragment()
            1 -> IntroTourVideoPageFragment.newInstance(R.raw.intro_tour_overview, R.string.intro_tour_overview)
            2 -> IntroTourVideoPageFragment.newInstance(R.raw.intro_tour_chat, R.string.intro_tour_chat)
            else -> IntroTourVideoPageFragment.newInstance(R.raw.intro_tour_virgil, R.string.intro_tour_virgil)
        }
    }

    /**
     * A public nested class, not inner, so the system can recreate it from its class with no
     * arguments after the activity is restored.
     */
    class WelcomePageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FragmentIntroTourWelcomePageBinding.inflate(inflater, container, false).apply {
                welcomeText.setText(R.string.intro_tour_welcome)
                infoText.setText(R.string.intro_tour_connected_platform)
            }.root
    }

    companion object {
        private const val PAGE_COUNT = 4
    }
}
