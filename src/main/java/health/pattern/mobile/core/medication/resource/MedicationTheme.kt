package health.pattern.mobile.core.medication.resource

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.medication.HsDoseForm
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource

interface MedicationTheme {
    /**
     * Every argument may be null, yet an image must always be returned; the tint colour is null
     * for an image that keeps its own colours.
     */
    fun pillImage(
        doseForm: ServerEnum<HsDoseForm>?,
        pillColor: ServerEnum<PillColor>?,
        pillShape: ServerEnum<PillShape>?,
    ): Pair<ImageResource, ColorResource?>
}
