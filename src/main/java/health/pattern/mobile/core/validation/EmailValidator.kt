package health.pattern.mobile.core.validation

/**
 * Checks the form of an email address: a local part, an @ and a domain with at least one dot.
 */
object EmailValidator {
    private val emailAddress = Regex(
        "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
    )

    fun isValid(email: String): Boolean = emailAddress.matches(email)
}
