package com.dranelio.pattern.extension

import health.pattern.mobile.core.model.foodlog.FoodType

/**
 * The label of the app's FoodType of the same name.
 */
val FoodType.userFacingString: Int
    get() = com.dranelio.pattern.model.measurement.data.FoodType.valueOf(name).userFacingString
