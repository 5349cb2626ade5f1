package com.dranelio.pattern.activity.feeding

import android.os.Parcelable

/**
 * Common parcelable type for the feeding screen's saved states.
 */
sealed interface FeedingScreenState : Parcelable
