/*
 * Enumerates the feature flags the app knows; only one constant exists.
 */
package com.dranelio.pattern.model.config

enum class FeatureFlag {
    enableMobileMultiPlatformHomeScreen
}
