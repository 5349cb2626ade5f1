package health.pattern.mobile.core.history.item.card

/**
 * Enum used for choosing what use case card data will use
 */
enum class HistoryCardContentType {
    /**
     * Chosen per card through HistoryCard.cardType to pick column data, link or chart.
     */
    TwoColumnData,
    ThreeColumnData,
    SingleColumnData,
    Link,
    Chart
}
