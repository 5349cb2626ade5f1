/*
 * Lists the four states an SMS setting can take.
 */
package com.dranelio.pattern.model.user

enum class SmsSetting {
    optedIn,
    optedOut,
    muted,
    notEnabled,
}
