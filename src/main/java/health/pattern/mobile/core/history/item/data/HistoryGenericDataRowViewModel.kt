/*
 * Describes a generic history row implementing HistoryBaseDataRowViewModel, with styled title and
 * detail, optional info, badge, notes and action, and a background. Only title and detail must be
 * given; background defaults to Primary and the others to null.
 */
package health.pattern.mobile.core.history.item.data

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

data class HistoryGenericDataRowViewModel(
    override val title: StyledString,
    override val info: HistoryBaseDataRowViewModel.Info? = null,
    override val badge: HistoryBaseDataRowViewModel.Badge? = null,
    override val detail: StyledString,
    val notes: StringResource? = null,
    override val action: HistoryAction? = null,
    override val background: HistoryBaseDataRowViewModel.Background = HistoryBaseDataRowViewModel.Background.Primary,
) : HistoryBaseDataRowViewModel
