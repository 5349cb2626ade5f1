/*
 * Shows a horizontal logo that starts as a bundled drawable and switches to a remote image once a
 * path is known. The path can come straight from a caller, from a group's horizontalLogo, or from
 * the active plan held by the injected PlanSync, and each of these routes ends in loadFromPath.
 * The last path is remembered, so that each time the view is attached it resets to the default
 * logo and then reloads, either from the global plan when the XML flag is set or from the stored
 * path.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.loadRemoteImageFromPath
import com.dranelio.pattern.model.group.GroupLink
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.persistence.PlanSync
import javax.inject.Inject

class HorizontalLogoImageView : AppCompatImageView {

    companion object {
        private val DEFAULT_IMAGE_RES = R.drawable.pattern_logo
        private val LOADING_IMAGE_RES = R.drawable.pattern_logo_grayscale
        /**
         * A failed remote load shows the same drawable as the default state.
         */
        private val FAILURE_IMAGE_RES = DEFAULT_IMAGE_RES
    }

    // When true, the logo is loaded from the active plan once the view is attached to the window.
    // Otherwise the consuming code is responsible for calling one of the loadFrom* methods.
    private var loadFromGlobalPlan: Boolean = false
    /**
     * Holds the last value given to loadFromPath; it is reused when the view is attached again and
     * decides whether a pending load must be cancelled.
     */
    private var logoPath: String? = null

    constructor(context: Context) : super(context, null) {
        commonInit(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        commonInit(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        commonInit(context, attrs, defStyleAttr)
    }

    private fun commonInit(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs,
                    R.styleable.HorizontalLogoImageView,
                    defStyleAttr,
                    0)
            try {
                loadFromGlobalPlan = a.getBoolean(R.styleable.HorizontalLogoImageView_loadFromGlobalPlan, false)
            } finally {
                a.recycle()
            }
        }

        // In the layout editor preview nothing is injected and planSync stays uninitialised, which
        // is why onAttachedToWindow checks isInEditMode before reading it.
        if (!isInEditMode) {
            Application.instance.coreComponent.inject(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scaleType = ScaleType.FIT_CENTER

        // Each attach resets to the default logo before any plan- or path-based reload, so a detached and
        // reattached view never keeps a stale remote image.
        setImageResource(DEFAULT_IMAGE_RES)

        if (!isInEditMode) {
            if (loadFromGlobalPlan) {
                loadFromPlan(planSync.activePlan)
            } else if (logoPath != null) {
                loadFromPath(logoPath)
            }
        }
    }

    /**
     * This is filled by the inject call in commonInit; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit internal var planSync: PlanSync

    fun loadFromPlan(plan: Plan?) {
        loadFromGroup(plan?.group)
    }

    fun loadFromGroup(group: GroupLink?) {
        loadFromPath(group?.horizontalLogo)
    }

    /**
     * A non-null path starts a remote load with the grayscale logo as placeholder. A null path
     * shows the default logo and cancels a load only if one was started earlier; for example,
     * loadFromPath("a") followed by loadFromPath(null) cancels and then resets.
     */
    fun loadFromPath(logoPath: String?) {
        if (logoPath != null) {
            loadRemoteImageFromPath(logoPath, false, LOADING_IMAGE_RES, FAILURE_IMAGE_RES)
        } else {
            if (this.logoPath != null) {
                cancelRemoteImageLoading()
            }
            setImageResource(DEFAULT_IMAGE_RES)
        }

        // This is stored only after the branch above, so the null case can still see whether the
        // previous path was set.
        this.logoPath = logoPath
    }

}
