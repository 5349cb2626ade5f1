/*
 * Picks a medication picture from dose form, pill shape and pill color. The first
 * getMedicationImage returns an image resource with an optional tint color. The Context overload
 * resolves both and applies the tint as a color filter, so changes to the mapping belong in the
 * first one only.
 */
package com.dranelio.pattern.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.CompatBlendMode
import com.dranelio.pattern.extension.setColorFilter
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.medication.HsDoseForm
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource

object MedImageUtils {

    /**
     * Dose form is checked first, so shape and color are ignored for injections, drops, inhalants
     * and oral liquids, and the returned color is null for them. Example: a known tablet with no
     * shape and a blue color gives med_oval tinted with pillBlue.
     */
    @JvmStatic
    fun getMedicationImage(doseForm: ServerEnum<HsDoseForm>?, pillColor: ServerEnum<PillColor>?,
                           pillShape: ServerEnum<PillShape>?): Pair<ImageResource, ColorResource?> {
        when (doseForm?.knownOrNull) {
            HsDoseForm.injection -> return Pair(ImageResource.forDrawableId(R.drawable.med_injection), null)
            HsDoseForm.drops -> return Pair(ImageResource.forDrawableId(R.drawable.med_drops), null)
            HsDoseForm.inhalant -> return Pair(ImageResource.forDrawableId(R.drawable.med_inhaler), null)
            HsDoseForm.oralLiquid -> return Pair(ImageResource.forDrawableId(R.drawable.med_liquid), null)
            // Unknown or missing dose form falls back to the generic prescription image
            null -> return Pair(ImageResource.forDrawableId(R.drawable.med_rx), null)
            else -> {}
        }
        var colorResource: ColorResource? = null
        // Reaching here means the dose form is known and is not one of the four fixed forms.
        // Freeform reuses the rectangle drawable. A missing or unknown shape falls back to the
        // dose form: tablet gives oval, capsule gives capsule, and anything else gives the generic
        // prescription image.
        val imageResource = ImageResource.forDrawableId(when (pillShape?.knownOrNull) {
            PillShape.bullet -> R.drawable.med_bullet
            PillShape.capsule -> R.drawable.med_capsule
            PillShape.clover -> R.drawable.med_clover
            PillShape.diamond -> R.drawable.med_diamond
            PillShape.doubleCircle -> R.drawable.med_double_circle
            PillShape.freeform -> R.drawable.med_rectangle
            PillShape.gear -> R.drawable.med_gear
            PillShape.heptagon -> R.drawable.med_heptagon
            PillShape.hexagon -> R.drawable.med_hexagon
            PillShape.octagon -> R.drawable.med_octagon
            PillShape.oval -> R.drawable.med_oval
            PillShape.pentagon -> R.drawable.med_pentagon
            PillShape.rectangle -> R.drawable.med_rectangle
            PillShape.round -> R.drawable.med_circle
            PillShape.semiCircle -> R.drawable.med_semi
            PillShape.square -> R.drawable.med_square
            PillShape.tear -> R.drawable.med_teardrop
            PillShape.trapezoid -> R.drawable.med_trapezoid
            PillShape.triangle -> R.drawable.med_triangle
            else -> when (doseForm?.knownOrNull) {
                HsDoseForm.tablet -> R.drawable.med_oval
                HsDoseForm.capsule -> R.drawable.med_capsule
                else -> R.drawable.med_rx
            }
        })
        // A missing or unknown color leaves colorResource null, which the Context overload treats
        // as no tint.
        when (pillColor?.knownOrNull) {
            PillColor.black -> colorResource = ColorResource.forId(R.color.pillBlack)
            PillColor.blue -> colorResource = ColorResource.forId(R.color.pillBlue)
            PillColor.brown -> colorResource = ColorResource.forId(R.color.pillBrown)
            PillColor.gray -> colorResource = ColorResource.forId(R.color.pillGray)
            PillColor.green -> colorResource = ColorResource.forId(R.color.pillGreen)
            PillColor.orange -> colorResource = ColorResource.forId(R.color.pillOrange)
            PillColor.pink -> colorResource = ColorResource.forId(R.color.pillPink)
            PillColor.purple -> colorResource = ColorResource.forId(R.color.pillPurple)
            PillColor.red -> colorResource = ColorResource.forId(R.color.pillRed)
            PillColor.turquoise -> colorResource = ColorResource.forId(R.color.pillTurquoise)
            PillColor.white -> colorResource = ColorResource.forId(R.color.pillWhite)
            PillColor.yellow -> colorResource = ColorResource.forId(R.color.pillYellow)
            null -> {}
        }
        return Pair(imageResource, colorResource)
    }

    @JvmStatic
    fun getMedicationImage(context: Context, doseForm: ServerEnum<HsDoseForm>?, pillColor: ServerEnum<PillColor>?,
                           pillShape: ServerEnum<PillShape>?): Drawable? {
        val (imageResource: ImageResource, colorResource: ColorResource?) = getMedicationImage(doseForm, pillColor,
                pillShape)
        val drawable: Drawable? = imageResource.resolve(context)
        // Without a color the drawable is returned as resolved, with no filter.
        colorResource ?: return drawable
        // mutate() keeps the filter off the state shared with other drawables from the same
        // resource, and MODULATE multiplies the image's colors by the pill color. A null drawable
        // is returned untouched.
        drawable?.mutate()?.setColorFilter(colorResource.resolve(context), CompatBlendMode.MODULATE)
        return drawable
    }
}
