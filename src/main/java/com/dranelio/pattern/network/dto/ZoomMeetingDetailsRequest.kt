/*
 * Request body naming the visit whose Zoom meeting details are wanted.
 */
package com.dranelio.pattern.network.dto

data class ZoomMeetingDetailsRequest(val visitUuid: String)
