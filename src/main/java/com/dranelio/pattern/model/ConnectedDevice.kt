/*
 * Lists what is needed to show any connected device: a unique id, a name, service text, and
 * optional local or remote icons.
 */
package com.dranelio.pattern.model

import health.pattern.mobile.core.resource.AsyncImageResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource

interface ConnectedDevice {
    val uniqueIdentifier: String

    val displayName: StringResource

    val serviceDescription: StringResource

    val localIcon: ImageResource?

    val remoteIcon: AsyncImageResource?
}
