/*
 * Maps each PillShape value to the string resource ID for its user-facing name, one branch per
 * value. The when is used as an expression without an else, so it compiles only while every value
 * has a branch.
 */
package com.dranelio.pattern.extension

import androidx.annotation.StringRes

import com.dranelio.pattern.R

import health.pattern.mobile.core.model.medication.PillShape

val PillShape.userFacingString: Int
    @StringRes
    get() = when (this) {
        PillShape.bullet -> R.string.pill_shape_bullet
        PillShape.capsule -> R.string.pill_shape_capsule
        PillShape.clover -> R.string.pill_shape_clover
        PillShape.diamond -> R.string.pill_shape_diamond
        // Multi-word camelCase values map to snake_case keys, as doubleCircle maps to
        // pill_shape_double_circle.
        PillShape.doubleCircle -> R.string.pill_shape_double_circle
        PillShape.freeform -> R.string.pill_shape_freeform
        PillShape.gear -> R.string.pill_shape_gear
        PillShape.heptagon -> R.string.pill_shape_heptagon
        PillShape.hexagon -> R.string.pill_shape_hexagon
        PillShape.octagon -> R.string.pill_shape_octagon
        PillShape.oval -> R.string.pill_shape_oval
        PillShape.pentagon -> R.string.pill_shape_pentagon
        PillShape.rectangle -> R.string.pill_shape_rectangle
        PillShape.round -> R.string.pill_shape_round
        PillShape.semiCircle -> R.string.pill_shape_semi_circle
        PillShape.square -> R.string.pill_shape_square
        PillShape.tear -> R.string.pill_shape_tear
        PillShape.trapezoid -> R.string.pill_shape_trapezoid
        PillShape.triangle -> R.string.pill_shape_triangle
    }
