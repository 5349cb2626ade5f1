/*
 * Loads a bundled asset as text, and builds an android.resource URI for a resource id; the two
 * static methods share no state.
 */
package com.dranelio.pattern.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.AnyRes;

import com.dranelio.pattern.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceUtils {
    private static final String TAG = "ResourceUtils";

    public static String loadAssetFileAsString(Context context, String filename) {
        BufferedReader reader = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = context.getAssets().open(filename);
            reader = new BufferedReader(new InputStreamReader(json));
            String str;
            // The flag adds a newline only between lines, so line endings come out as plain \n and
            // any trailing newline is dropped.
            boolean first = true;
            while ((str = reader.readLine()) != null) {
                if (first) {
                    first = false;
                } else {
                    buf.append('\n');
                }
                buf.append(str);
            }

            return buf.toString();
        } catch (IOException ex) {
            Log.e(TAG, "Error opening asset " + filename);
            // When opening or reading fails, the caller gets null, never a partial string.
            return null;
        } finally {
            // reader is null only when opening the asset threw, which leaves nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Log.e(TAG, "Error closing asset " + filename);
                }
            }
        }
    }

    public static Uri getUriForResource(Context context, @AnyRes int resId) {
        Resources resources = context.getResources();
        // The result has scheme android.resource, the package name as authority, and a path of the
        // type then the entry name, for example drawable/icon.
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resId))
                .appendPath(resources.getResourceTypeName(resId))
                .appendPath(resources.getResourceEntryName(resId))
                .build();
    }
}
