/*
 * Names each kind of notice card that HomeFeedBuilder can add.
 */
package com.dranelio.pattern.adapter.home

enum class NoticeCardIdentifier {
	FailedTaskUpdates,
	UnverifiedMeasurements,
}
