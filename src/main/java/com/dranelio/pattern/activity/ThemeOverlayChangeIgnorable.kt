package com.dranelio.pattern.activity

/**
 * Marker interface for activities that ignore theme overlay changes.
 */
internal interface ThemeOverlayChangeIgnorable
