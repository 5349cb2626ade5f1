/*
 * Holds optional start instants for an in-progress meditation and rest period.
 */
package health.pattern.mobile.core.model.meditation

import org.threeten.bp.Instant

interface MeditationState {
    val inProgressMeditationStart: Instant?
    val inProgressRestStart: Instant?
}
