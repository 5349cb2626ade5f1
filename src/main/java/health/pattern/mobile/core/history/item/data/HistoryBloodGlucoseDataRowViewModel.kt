/*
 * Describes a blood glucose entry in the history list, with the shared row fields plus optional
 * notes and a list of tag images.
 */
package health.pattern.mobile.core.history.item.data

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

/**
 * Background defaults to Primary, so callers pass it only for Secondary rows, and the data-class
 * copy and equality cover every field.
 */
data class HistoryBloodGlucoseDataRowViewModel(
    override val title: StyledString,
    override val info: HistoryBaseDataRowViewModel.Info?,
    override val badge: HistoryBaseDataRowViewModel.Badge?,
    override val detail: StyledString,
    val notes: StringResource?,
    val tagImages: List<ImageResource>,
    override val action: HistoryAction?,
    override val background: HistoryBaseDataRowViewModel.Background = HistoryBaseDataRowViewModel.Background.Primary,
) : HistoryBaseDataRowViewModel
