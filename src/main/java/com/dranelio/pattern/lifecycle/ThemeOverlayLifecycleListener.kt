/*
 * Themes each activity to match the active group member's app theme, or a debugger override that
 * takes precedence over it. Activities are tracked by weak reference from creation to destruction,
 * and each new one gets the overlay currently stored on the Application. The theme is recomputed
 * when a coroutine started at construction sees the active member href emit, and whenever the
 * override is set. When the computed overlay differs from the stored one, the new value is stored
 * and tracked activities are recreated so their new instances pick it up in onActivityCreated.
 */
package com.dranelio.pattern.lifecycle

import android.app.Activity
import android.os.Bundle
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.ThemeOverlayChangeIgnorable
import com.dranelio.pattern.model.group.GroupAccessibleSettings
import com.dranelio.pattern.persistence.GroupMemberSync
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Singleton
class ThemeOverlayLifecycleListener @Inject constructor(
    private val groupMemberSync: GroupMemberSync,
    scope: CoroutineScope,
) : ApplicationLifecycleListener() {

    /**
     * Weak references keep tracking from holding activities in memory, and the concurrent queue
     * lets updateThemeOverlayIfNeeded iterate while lifecycle callbacks add or remove entries.
     */
    private val createdActivities: ConcurrentLinkedQueue<WeakReference<Activity>> = ConcurrentLinkedQueue()

    /**
     * The theme picked in the in-app debugger, which wins over the group's; null gives the group's
     * theme back.
     */
    private var themeOverride: GroupAccessibleSettings.AppTheme? = null

    init {
        scope.launch {
            // The emitted href itself is unused; the update reads the active member from
            // groupMemberSync directly.
            groupMemberSync.activeGroupMemberHref.collectLatest {
                updateThemeOverlayIfNeeded()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        createdActivities.add(WeakReference(activity))
        val themeOverlayResourceId = Application.getInstance().themeOverlay
        // A null overlay leaves the activity's own theme in place; setTheme here takes effect
        // because the callback runs inside the activity's super.onCreate, before its views are
        // inflated.
        val resourceId = themeOverlayResourceId ?: return
        activity.setTheme(resourceId)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        createdActivities.removeAll {
            // Matching is by the referent's identity; entries whose activity has already been
            // collected are not matched here.
            it.get() == activity
        }
    }

    fun getThemeOverride(): GroupAccessibleSettings.AppTheme? = themeOverride

    fun setThemeOverride(theme: GroupAccessibleSettings.AppTheme?) {
        themeOverride = theme
        updateThemeOverlayIfNeeded()
    }

    internal fun updateThemeOverlayIfNeeded() {
        val groupMember = groupMemberSync.activeGroupMember
        // Unknown or missing themes fall to null, meaning no overlay; for example, no override and
        // a member theme of primaryPurple gives ThemeOverlay_PrimaryPurple.
        val appTheme = themeOverride ?: groupMember?.groupAccessibleSettings?.appTheme?.knownOrNull
        val themeOverlay = when (appTheme) {
            GroupAccessibleSettings.AppTheme.patternHealthBlue -> R.style.ThemeOverlay_Blue
            GroupAccessibleSettings.AppTheme.primaryPurple -> R.style.ThemeOverlay_PrimaryPurple
            else -> null
        }
        val application = Application.getInstance()
        val previousThemeOverlay = application.themeOverlay
        // Comparing first means repeated emissions with an unchanged theme, such as blue then blue
        // again, recreate nothing.
        if (themeOverlay != previousThemeOverlay) {
            Application.getInstance().themeOverlay = themeOverlay
            val activitiesToRecreate = createdActivities.filterNot {
                it.get() is ThemeOverlayChangeIgnorable
            }
            for (weakActivity in activitiesToRecreate) {
                // The null check skips activities collected between filtering and recreating.
                weakActivity.get()?.recreate()
            }
        }
    }
}
