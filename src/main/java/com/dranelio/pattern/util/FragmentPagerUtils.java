/*
 * Derives the tag FragmentPagerAdapter gives a page fragment from a view id and an item id. It
 * calls the adapter's makeFragmentName through reflection, and builds the same format by hand if
 * that call fails.
 */
package com.dranelio.pattern.util;

import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.reflect.Method;

public class FragmentPagerUtils {
    public static String makeFragmentName(int viewId, long id) {
        try {
            Method makeFragmentName = FragmentPagerAdapter.class
                    .getDeclaredMethod("makeFragmentName", Integer.TYPE, Long.TYPE);
            makeFragmentName.setAccessible(true);
            return (String) makeFragmentName.invoke(null, viewId, id);
        } catch (Exception e) {
            // If the reflective lookup fails, still generate the correct fragment name
            return "android:switcher:" + viewId + ":" + id;
        }
    }
}
