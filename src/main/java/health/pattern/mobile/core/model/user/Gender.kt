/*
 * Lists the gender choices for a user, including an option to decline.
 */
package health.pattern.mobile.core.model.user

public enum class Gender {
    male,
    female,
    other,
    preferNotToSay,
}
