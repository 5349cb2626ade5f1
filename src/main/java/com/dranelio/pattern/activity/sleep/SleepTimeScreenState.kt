/*
 * Holds the already formatted time text that the sleep time screen displays.
 */
package com.dranelio.pattern.activity.sleep

data class SleepTimeScreenState(val time: String)
