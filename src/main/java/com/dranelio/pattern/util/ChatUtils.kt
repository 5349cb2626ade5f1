/*
 * Tints a chat avatar's background shape with a fill color and a darker border of the same hue.
 */
package com.dranelio.pattern.util

import android.graphics.drawable.GradientDrawable
import android.view.View

import com.dranelio.pattern.R

object ChatUtils {

    fun setAvatarColor(avatarView: View, color: Int) {
        // Views whose background isn't a GradientDrawable are left unchanged.
        val drawable = avatarView.background as? GradientDrawable ?: return
        // Mutating gives this view its own drawable state, so other avatars sharing the drawable
        // keep their colors.
        val mutatedDrawable = drawable.mutate() as GradientDrawable
        mutatedDrawable.setColor(color)
        mutatedDrawable.setStroke(avatarView.resources.getDimensionPixelSize(R.dimen.chat_icon_border_width),
                                  ColorUtils.darkenColor(color))
    }
}
