/*
 * Response holding the token, meeting ID and registration token for a meeting.
 */
package com.dranelio.pattern.network.dto

data class ZoomMeetingDetailsResponse(
    val token: String,
    val meetingId: String,
    val registrationToken: String,
)
