package health.pattern.mobile.core.history.item.card

import health.pattern.mobile.core.resource.StringResource

/**
 * View model for History Card
 */
data class HistoryCardViewModel(

    /**
     * Title of the card
     */
    val title: StringResource,

    /**
     * Subtitle of the card
     */
    val subtitle: StringResource? = null,

    /**
     * List of possible selectors of the card
     */
    val selectors: List<HistoryCardSelector> = listOf(),

    /*
     * UI state provider of the card
    */
    val contentProvider: HistoryCardContentProvider

) {

    /**
     * Constructor for fixed content, will wrap [dataViewModel] with [HistoryCardContent.Data]
     */
    constructor(

        title: StringResource,

        subtitle: StringResource? = null,

        selectors: List<HistoryCardSelector> = listOf(),

        dataViewModel: Any

    ) : this(

        title,
        subtitle,
        selectors,

        HistoryCardContentProvider.Fixed(

            HistoryCardContent.Data(
                data = dataViewModel
            )
        )

    )

}
