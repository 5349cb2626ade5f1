/*
 * Supplies FirebaseAnalytics to the graph through FirebaseAnalytics.getInstance with the graph's
 * Context. The @Singleton scope makes the component keep one result.
 */
package com.dranelio.pattern.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AnalyticsModule {

    @Provides
    @Singleton
    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics =
            FirebaseAnalytics.getInstance(context)
}
