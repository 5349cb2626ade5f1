package com.dranelio.pattern.core.medication

import com.dranelio.pattern.util.MedImageUtils

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.medication.HsDoseForm
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.medication.resource.MedicationTheme as CoreMedicationTheme

import kotlin.Pair

/**
 * Pill images come from MedImageUtils, so they match medication images elsewhere in the app.
 */
object MedicationTheme : CoreMedicationTheme {

    /**
     * Any of the three values may be null. They are all passed on unchanged. The result pairs the
     * image with the color to draw it in, or with null for an image that keeps its own colors.
     */
    override fun pillImage(
        doseForm: ServerEnum<HsDoseForm>?,
        pillColor: ServerEnum<PillColor>?,
        pillShape: ServerEnum<PillShape>?
    ): Pair<ImageResource, ColorResource?> {
        return MedImageUtils.getMedicationImage(doseForm, pillColor, pillShape)
    }
}
