package health.pattern.mobile.core.feature.medication.resource

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.medication.HsDoseForm
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource

/**
 * Visual resources for the medication feature. Each pillImage argument may be null, and the result
 * pairs an image with a color resource.
 */
public interface MedicationTheme {
    /**
     * Provide the icon for a pill based on its type, color and shape. If there is no specific
     * image for the particular combination, this should return some fallback image.
     */
    public fun pillImage(
        doseForm: ServerEnum<HsDoseForm>?,
        pillColor: ServerEnum<PillColor>?,
        pillShape: ServerEnum<PillShape>?
    ): Pair<ImageResource, ColorResource>
}
