package health.pattern.mobile.core.store

import health.pattern.mobile.core.model.message.Message

// Orders messages by creation time, newest first
class MessageStoreSaveToCacheSortByDescending<T> : Comparator<Message> {
    /**
     * The arguments are swapped to put the newest first. A null created sorts last.
     */
    override fun compare(
        first: Message,
        second: Message
    ): Int = compareValues(second.created, first.created)
}
