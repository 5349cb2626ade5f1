package com.dranelio.pattern.extension

import android.os.Build
import android.widget.PopupMenu

/**
 * [PopupMenu.setForceShowIcon] is only available from API 29; on older versions the
 * internal popup helper is reached through reflection.
 */
fun PopupMenu.setForceShowIconCompat(force: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        setForceShowIcon(force)
    } else {
        try {
            // mPopup is a private framework field; if it is missing or renamed, the catch below
            // leaves the icon setting unchanged.
            val fMenuHelper = javaClass.getDeclaredField("mPopup").apply { isAccessible = true }
            val menuHelper = fMenuHelper.get(this)
            if (menuHelper != null) {
                // The primitive boolean type is needed to match the Java method signature.
                menuHelper.javaClass.getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                    .invoke(menuHelper, force)
            }
        } catch (error: Throwable) {
            // not a critical failure
        }
    }
}
