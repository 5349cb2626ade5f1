/*
 * Starts activities with a slide animation and finishes them with a slide. With a shared view, it
 * uses a scene transition and slides the current window out toward the left edge. Without one, it
 * falls back to custom enter and exit animation resources.
 */
package com.dranelio.pattern.util

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.transition.Slide
import android.view.Gravity
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.dranelio.pattern.R

object TransitionUtils {
    @JvmStatic
    fun startActivitySliding(current: Activity, sharedView: View?, activityClass: Class<*>) {
        val intent = Intent(current, activityClass)
        startActivitySliding(current, sharedView, intent)
    }

    fun startActivitySliding(current: Activity, sharedView: View?, intent: Intent) {
        val options = if (sharedView != null) {
            val slide = Slide()
            slide.slideEdge = Gravity.LEFT
            // Excluding the status and navigation bar backgrounds keeps them from sliding along
            // with the content.
            slide.excludeTarget(android.R.id.statusBarBackground, true)
            slide.excludeTarget(android.R.id.navigationBarBackground, true)
            // Set before the options are built and startActivity runs, so it applies to this exit.
            current.window.exitTransition = slide

            // The shared view's transitionName becomes the shared element name, so the started
            // activity needs a view with the same name for the shared transition to match.
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                current,
                sharedView,
                sharedView.transitionName
            ).toBundle()
        } else {
            ActivityOptions.makeCustomAnimation(
                current,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            ).toBundle()
        }
        current.startActivity(intent, options)
    }

    fun finishSliding(current: Activity) {
        // overridePendingTransition applies to the transition just requested, so this belongs
        // right after finish().
        current.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
