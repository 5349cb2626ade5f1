package androidx.tracing;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Outlined platform API calls.
 */
public final class Trace$$ExternalSyntheticApiModelOutline0 {

    /**
     * Create TriggerContentUri used at JobInfo and JobParameters.
     */
    public static JobInfo.TriggerContentUri m(Uri uri, int flags) {
        // TriggerContentUri exists only from API 24; flags are passed through unchecked.
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * Create RemoteUserInfo for the given package, pid and uid.
     */
    public static MediaSessionManager.RemoteUserInfo m(String packageName,
            int pid, int uid) {
        // RemoteUserInfo exists only from API 28.
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    /**
     * Create a new TracingConfig.Builder.
     */
    public static TracingConfig.Builder m() {
        // TracingConfig.Builder exists only from API 28.
        return new TracingConfig.Builder();
    }

    /** Does nothing. */
    public static void m_2() {}

    /**
     * Forward to ViewPager2.saveAttributeDataForStyleable.
     */
    public static void m(ViewPager2 viewPager2, Context context, int[] R,
            AttributeSet attrs, TypedArray t, int defStyleAttr, int defStyleRes) {
        // View.saveAttributeDataForStyleable exists only from API 29, so callers must check the
        // SDK level before calling this.
        viewPager2.saveAttributeDataForStyleable(context, R, attrs, t, defStyleAttr,
                defStyleRes);
    }
}
