/*
 * Represents a message as a data class implementing the core message interface, with Jackson
 * leaving null fields out of the JSON. Updating the viewed or dismissed time returns a changed
 * copy instead of mutating. A card title falls back to the category's display string. A collection
 * extension reduces messages that share a collapse key to the newest one while keeping everything
 * else in order.
 */
package com.dranelio.pattern.model.message

import android.content.Context
import androidx.annotation.DrawableRes
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.model.Displayable
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.network.json.LocalOnly
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.message.MessageCategory
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.Instant

@JsonInclude(JsonInclude.Include.NON_NULL)
data class Message(
    override val uuid: String,
    val href: String,
    override val groupMember: Link,
    override val category: ServerEnum<MessageCategory>,
    override val created: Instant,
    override val sent: Instant?,
    override val viewed: Instant?,
    override val dismissed: Instant?,
    override val title: String?,
    /** Message body */
    override val message: String,
    /** Url for the external link */
    override val url: String?,
    override val expiresAfterSeconds: Long?,
    /** If true, this message should not be sent to the server */
    @LocalOnly override val localOnly: Boolean = false,
    /** If defined, only the newest message with the same collapse key will be displayed */
    @LocalOnly override val collapseKey: String? = null
) : health.pattern.mobile.core.model.message.Message {

    /**
     * Only viewed and dismissed are replaced; every other field carries over unchanged.
     */
    override fun copyFromCore(viewed: Instant?, dismissed: Instant?): Message =
        copy(viewed = viewed, dismissed = dismissed)

    @JsonIgnore
    fun getCardTitle(context: Context): String {
        // A missing or unrecognised category resolves to the unknown-category string. The lookup
        // runs even when a title is present.
        val categoryTitle =
            context.getString(category.knownOrNull?.userFacingString ?: R.string.message_category_unknown)
        // A non-null title always wins, even an empty one.
        return title ?: categoryTitle
    }
    
    /**
     * Each constant maps to a string and a drawable through an exhaustive when, so a new constant
     * won't compile until both mappings are added.
     */
    enum class Category : Displayable {
        planChanged,
        info,
        motivational,
        alert,
        personal;

        override val userFacingString: Int
            get() = when (this) {
                planChanged -> R.string.message_category_plan_changed
                info -> R.string.message_category_info
                motivational -> R.string.message_category_motivational
                alert -> R.string.message_category_alert
                personal -> R.string.message_category_personal
            }

        @DrawableRes
        fun imageResource() =
            when (this) {
                planChanged -> R.drawable.plan
                info -> R.drawable.info
                motivational -> R.drawable.motivational
                alert -> R.drawable.alert
                personal -> R.drawable.message
            }
    }

    override fun encodeToJson(mapper: JsonMapper): String {
        // Serialization goes through the shared message mapping rather than plain reflection.
        return mapper.encodeToJson(this, modelJsonMappings.message)
    }
}

/**
 * Each key keeps the slot of its first occurrence, replaced only by a strictly later created time.
 * For keys A(t=5), B, A(t=9), A(t=9) the result is A(t=9), B; on a tie the earlier entry stays.
 */
fun Collection<Message>.collapsed(): List<Message> {
    val result = mutableListOf<Message>()
    for (message in this) {
        val collapseKey = message.collapseKey
        if (collapseKey != null) {
            // Linear scan per keyed message, so cost grows quadratically with keyed messages.
            val existingIndex = result.indexOfFirst { it.collapseKey == collapseKey }
            if (existingIndex >= 0) {
                if (message.created.isAfter(result[existingIndex].created)) {
                    result[existingIndex] = message
                }
            } else {
                result.add(message)
            }
        } else {
            // Messages without a key are never merged, duplicates included.
            result.add(message)
        }
    }
    return result
}
