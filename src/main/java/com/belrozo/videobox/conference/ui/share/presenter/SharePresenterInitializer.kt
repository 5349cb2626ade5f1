/*
 * Connects the share-out module to the app. initialize gives ShareOutModule the application
 * context and a factory that builds SharePresenterApiImpl, and each of these objects exposes the
 * meeting status, role and limit APIs. The three API objects are lazily created singletons held by
 * this object, so every SharePresenterApiImpl shares them. handleActivity attaches an activity to
 * the same meeting-status instance that those APIs return.
 */
package com.belrozo.videobox.conference.ui.share.presenter

import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.VideoBoxApplication
import us.zoom.core.helper.Logger2
import us.zoom.feature.shareout.ShareOutModule
import us.zoom.feature.shareout.api.MeetingStatusApi
import us.zoom.feature.shareout.api.ShareOutApi
import us.zoom.feature.shareout.api.ShareOutLimitApi
import us.zoom.feature.shareout.api.ShareOutRoleApi

/**
 * 1. for initialize share component instances;
 * 2. SharePresenterApiImpl offer instances for api.
 */
object SharePresenterInitializer {

    private const val TAG = "ShareComponentInitializer"

    fun initialize() {
        Logger2.info(TAG, "[initialize]")
        ShareOutModule.initialize(VideoBoxApplication.getNonNullAppContext()) {
            newApiImpl()
        }
    }

    /**
     * Created on first access without synchronization (LazyThreadSafetyMode.NONE), so the first
     * access needs to come from a single thread, or two instances could be built.
     */
    private val sharePresenterMeetingStatusApiImpl: SharePresenterMeetingStatusApiImpl by
    lazy(LazyThreadSafetyMode.NONE) {
        SharePresenterMeetingStatusApiImpl()
    }

    private val sharePresenterUserInfoApiImpl: MeetingRoleChecker by
    lazy(LazyThreadSafetyMode.NONE) {
        MeetingRoleChecker()
    }

    private val sharePresenterConfContextApiImpl: SharePresenterConfContextApiImpl by
    lazy(LazyThreadSafetyMode.NONE) {
        SharePresenterConfContextApiImpl()
    }

    /**
     * Each call builds a new wrapper, but its fields all refer to the shared lazy instances.
     */
    private fun newApiImpl() = SharePresenterApiImpl()

    private fun getConfContextApi() = sharePresenterConfContextApiImpl

    private fun getMeetingStatusApiImpl() = sharePresenterMeetingStatusApiImpl

    private fun getUserInfoApi() = sharePresenterUserInfoApiImpl

    /**
     * This also creates the meeting-status object if nothing has accessed it yet.
     */
    fun handleActivity(activity: FragmentActivity) {
        getMeetingStatusApiImpl().getActivityHolder().attach(activity)
    }

    class SharePresenterApiImpl : ShareOutApi {

        /**
         * Resolved once at construction, so these fields keep referring to the singletons held by
         * the enclosing object.
         */
        val meetingStatusApi = getMeetingStatusApiImpl()

        val userInfoApi = getUserInfoApi()

        val confContextApi: SharePresenterConfContextApiImpl = getConfContextApi()

        override fun provideMeetingStatusApi(): MeetingStatusApi {
            return meetingStatusApi
        }

        override fun provideRoleApi(): ShareOutRoleApi {
            return userInfoApi
        }

        override fun provideLimitApi(): ShareOutLimitApi {
            return confContextApi
        }
    }
}
