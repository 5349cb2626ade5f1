/*
 * Identifies a food by type and identifier; asEntryId joins them as rawValue/identifier.
 */
package com.dranelio.pattern.model.foodlogging

import health.pattern.mobile.core.model.ServerEnum

data class FoodReference(
    val identifier: String,
    val type: ServerEnum<Food.Type>
) {
    val asEntryId: String
        get() = "${type.rawValue}/$identifier"
}
