/*
 * Maps abstract or interface model types from the shared core package to concrete app classes, so
 * that Jackson builds these app classes when JSON is read into the core types. The mappings only
 * take effect once this module is registered on an ObjectMapper.
 */
package com.dranelio.pattern.core.json

import com.fasterxml.jackson.databind.module.SimpleModule
import com.dranelio.pattern.model.measurement.data.ExerciseDoneParams

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseExtra
import health.pattern.mobile.core.model.measurement.data.BreastFeeding
import health.pattern.mobile.core.model.measurement.data.ExerciseDone
import health.pattern.mobile.core.model.measurement.data.Feeding
import health.pattern.mobile.core.model.measurement.data.FeedingSkip

class CoreJsonModule : SimpleModule() {
    init {
        addAbstractTypeMapping(Feeding::class.java, com.dranelio.pattern.model.measurement.data.Feeding::class.java)
        addAbstractTypeMapping(BreastFeeding::class.java, com.dranelio.pattern.model.measurement.data.BreastFeeding::class.java)
        addAbstractTypeMapping(ExerciseDone::class.java, ExerciseDoneParams::class.java)
        addAbstractTypeMapping(BloodGlucoseExtra::class.java, com.dranelio.pattern.model.measurement.data.BloodGlucoseExtra::class.java)
        addAbstractTypeMapping(FeedingSkip::class.java, com.dranelio.pattern.model.measurement.data.FeedingSkip::class.java)
        // Link maps to the app's own Link class in the same way, so any nested links are built as
        // that class too.
        addAbstractTypeMapping(Link::class.java, com.dranelio.pattern.model.Link::class.java)
    }
}
