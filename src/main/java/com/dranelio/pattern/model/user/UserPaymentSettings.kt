/*
 * Holds a user's preferred payment method and contact channel, each wrapped in ServerEnum; the
 * email and phone contact values may each be null.
 */
package com.dranelio.pattern.model.user

import health.pattern.mobile.core.model.ServerEnum

data class UserPaymentSettings(
    val preferredPaymentType: ServerEnum<PaymentType>,
    val preferredPaymentContact: ServerEnum<PaymentContact>,
    val paymentContactEmail: String?,
    val paymentContactPhone: String?
) {
    enum class PaymentType {
        paypal,
        venmo,
    }

    enum class PaymentContact {
        email,
        phone
    }
}
