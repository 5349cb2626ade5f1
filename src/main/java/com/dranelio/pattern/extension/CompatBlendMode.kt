/*
 * Lists blend modes that do not depend on API level and maps each one to either the platform
 * BlendMode or the older PorterDuff.Mode. Each mapping is a self-contained when over all
 * constants, so adding a constant means adding a branch to both.
 */
package com.dranelio.pattern.extension

import android.graphics.BlendMode
import android.graphics.PorterDuff
import android.os.Build

import androidx.annotation.RequiresApi

enum class CompatBlendMode {
    CLEAR,
    SRC,
    DST,
    SRC_OVER,
    DST_OVER,
    SRC_IN,
    DST_IN,
    SRC_OUT,
    DST_OUT,
    SRC_ATOP,
    DST_ATOP,
    XOR,
    DARKEN,
    LIGHTEN,
    MULTIPLY,
    MODULATE,
    SCREEN,
    ADD,
    OVERLAY
    ;

    /**
     * Callable only on API 29 (Q) or later, where android.graphics.BlendMode exists; every
     * constant maps to the BlendMode of the same name except ADD.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun getBlendMode() = when (this) {
        CLEAR -> BlendMode.CLEAR
        SRC -> BlendMode.SRC
        DST -> BlendMode.DST
        SRC_OVER -> BlendMode.SRC_OVER
        DST_OVER -> BlendMode.DST_OVER
        SRC_IN -> BlendMode.SRC_IN
        DST_IN -> BlendMode.DST_IN
        SRC_OUT -> BlendMode.SRC_OUT
        DST_OUT -> BlendMode.DST_OUT
        SRC_ATOP -> BlendMode.SRC_ATOP
        DST_ATOP -> BlendMode.DST_ATOP
        XOR -> BlendMode.XOR
        DARKEN -> BlendMode.DARKEN
        LIGHTEN -> BlendMode.LIGHTEN
        MULTIPLY -> BlendMode.MULTIPLY
        MODULATE -> BlendMode.MODULATE
        SCREEN -> BlendMode.SCREEN
        // BlendMode has no ADD constant; PLUS is its additive mode, matching the
        // PorterDuff.Mode.ADD used below.
        ADD -> BlendMode.PLUS
        OVERLAY -> BlendMode.OVERLAY
    }

    /**
     * Works on every API level, for PorterDuff-based drawing APIs.
     */
    fun getPorterDuffMode() = when (this) {
        CLEAR -> PorterDuff.Mode.CLEAR
        SRC -> PorterDuff.Mode.SRC
        DST -> PorterDuff.Mode.DST
        SRC_OVER -> PorterDuff.Mode.SRC_OVER
        DST_OVER -> PorterDuff.Mode.DST_OVER
        SRC_IN -> PorterDuff.Mode.SRC_IN
        DST_IN -> PorterDuff.Mode.DST_IN
        SRC_OUT -> PorterDuff.Mode.SRC_OUT
        DST_OUT -> PorterDuff.Mode.DST_OUT
        SRC_ATOP -> PorterDuff.Mode.SRC_ATOP
        DST_ATOP -> PorterDuff.Mode.DST_ATOP
        XOR -> PorterDuff.Mode.XOR
        DARKEN -> PorterDuff.Mode.DARKEN
        LIGHTEN -> PorterDuff.Mode.LIGHTEN
        // PorterDuff.Mode has no MODULATE, so on this path MODULATE and MULTIPLY give the same
        // mode, unlike in getBlendMode.
        MULTIPLY, MODULATE -> PorterDuff.Mode.MULTIPLY
        SCREEN -> PorterDuff.Mode.SCREEN
        ADD -> PorterDuff.Mode.ADD
        OVERLAY -> PorterDuff.Mode.OVERLAY
    }
}
