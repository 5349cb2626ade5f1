/*
 * Serializable choice between interactive and read-only survey display; read-only adds a title and
 * an optional subtitle.
 */
package health.pattern.mobile.core.model.survey

import health.pattern.mobile.core.resource.StringResource
import java.io.Serializable

sealed class SurveyPresentationMode : Serializable {
    object Interactive : SurveyPresentationMode()
    data class ReadOnly(val title: StringResource, val subtitle: StringResource? = null) : SurveyPresentationMode()
}
