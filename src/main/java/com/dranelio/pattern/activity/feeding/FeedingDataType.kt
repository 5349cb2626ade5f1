package com.dranelio.pattern.activity.feeding

/**
 * The method by which a feeding was given.
 */
enum class FeedingDataType {
    /** Feeding performed with a tube */
    Tube,

    /** Feeding performed with the bottle */
    Bottle,

    /** Breast feeding */
    Breast
}
