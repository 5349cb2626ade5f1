package com.dranelio.pattern.util

import android.telephony.PhoneNumberFormattingTextWatcher

/**
 * Formats a phone number as it is typed, in the style of the given region (e.g. "US").
 */
class PhoneNumberTextWatcher(regionCode: String) : PhoneNumberFormattingTextWatcher(regionCode)
