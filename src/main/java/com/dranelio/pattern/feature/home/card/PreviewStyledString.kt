package com.dranelio.pattern.feature.home.card

import com.dranelio.pattern.feature.home.HomeTheme
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.StringResource

/**
 * Plain text in the card's primary data style, for the card previews.
 */
internal fun previewStyledString(text: String): DeclarativeStyledString =
    DeclarativeStyledString(StringResource.forString(text), HomeTheme.typography.card.primaryData, emptyMap())
