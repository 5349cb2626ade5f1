/*
 * Forwards each volume text to the shared handler together with its fixed FeedingDataType.
 */
package com.dranelio.pattern.activity.feeding

private class VolumeChangeHandler(
    private val onVolumeChange: (FeedingDataType, String) -> Unit,
    private val type: FeedingDataType
) : (String) -> Unit {
    override fun invoke(volume: String) {
        onVolumeChange(type, volume)
    }
}
