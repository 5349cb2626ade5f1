/*
 * Reports facts about the running app and device (package name, version name, OS release,
 * manufacturer and model, preferred language) and checks Google Play services. The properties read
 * Application.instance on every access and cache nothing, so the application object must exist
 * first. isPlayServicesAvailable sorts the Play services result into three cases, and
 * showPlayServicesErrorDialog takes the one case that carries an error code and shows the
 * library's dialog for it.
 */
package com.dranelio.pattern.util

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.os.LocaleListCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.dranelio.pattern.Application

object EnvironmentUtils {
    /**
     * Request code the error dialog uses when it starts its resolution, so an activity can
     * recognize the result.
     */
    private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

    sealed class PlayServicesAvailability {
        object Available : PlayServicesAvailability()
        class UserResolvableError(val errorCode: Int) : PlayServicesAvailability()
        object Unavailable : PlayServicesAvailability()
    }

    @JvmStatic
    val appPackage: String
        get() = Application.instance.packageName

    @JvmStatic
    val appVersion: String
        get() = try {
            // A null versionName and a failed package lookup both give "unknown".
            Application.instance.packageManager.getPackageInfo(appPackage, 0).versionName ?: "unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            "unknown"
        }

    @JvmStatic
    val osVersion: String
        get() = Build.VERSION.RELEASE ?: Build.VERSION.SDK_INT.toString()

    @JvmStatic
    val deviceType: String
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"

    /**
     * The user's first preferred language as a BCP 47 tag, e.g. "en-US".
     */
    @JvmStatic
    fun getPreferredLanguage(): String =
        LocaleListCompat.getAdjustedDefault()[0]?.toLanguageTag() ?: "en"

    /**
     * True when the androidx test instrumentation is on the class path, as in test runs.
     */
    @JvmStatic
    fun isRunningInstrumentedTests(): Boolean = try {
        // Loading the class only tests that it is present; its result is not used.
        Class.forName("androidx.test.platform.app.InstrumentationRegistry")
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    @JvmStatic
    fun isPlayServicesAvailable(): PlayServicesAvailability {
        val availability = GoogleApiAvailability.getInstance()
        val resultCode = availability.isGooglePlayServicesAvailable(Application.instance)
        return when {
            resultCode == ConnectionResult.SUCCESS -> PlayServicesAvailability.Available
            // Any code other than SUCCESS lands here only when the library calls it user
            // resolvable; all other failures are Unavailable.
            availability.isUserResolvableError(resultCode) -> PlayServicesAvailability.UserResolvableError(resultCode)
            else -> PlayServicesAvailability.Unavailable
        }
    }

    @JvmStatic
    fun showPlayServicesErrorDialog(activity: Activity, error: PlayServicesAvailability.UserResolvableError) {
        // getErrorDialog can give null, and then no dialog is shown.
        GoogleApiAvailability.getInstance()
            .getErrorDialog(activity, error.errorCode, PLAY_SERVICES_RESOLUTION_REQUEST)
            ?.show()
    }
}
