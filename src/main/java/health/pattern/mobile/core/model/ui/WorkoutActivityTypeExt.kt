/*
 * Supplies the display label for a WorkoutActivityType by mapping each constant to the
 * Strings.WorkoutActivityType entry of the same name. Unlike TaskType, no two constants here share
 * a label, so every activity shows its own text. The mapping is a single exhaustive when that runs
 * on each read of the property, with nothing cached and no fallback branch.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.measurement.data.WorkoutActivityType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

/**
 * The getter returns the StringResource held in Strings. The names on the two sides of each branch
 * match exactly, so renaming a constant or a Strings entry means editing the matching branch here.
 */
val WorkoutActivityType.userFacingString: StringResource
    get() {
        // With no else branch the when must be exhaustive, so a new WorkoutActivityType constant
        // stops compilation until both a branch and a Strings entry exist for it. Branches follow
        // alphabetical order with other placed last. Each branch matches one distinct constant, so
        // reordering them changes no result.
        return when (this) {
            WorkoutActivityType.americanFootball -> Strings.WorkoutActivityType.americanFootball
            WorkoutActivityType.archery -> Strings.WorkoutActivityType.archery
            WorkoutActivityType.australianFootball -> Strings.WorkoutActivityType.australianFootball
            WorkoutActivityType.badminton -> Strings.WorkoutActivityType.badminton
            WorkoutActivityType.barre -> Strings.WorkoutActivityType.barre
            WorkoutActivityType.baseball -> Strings.WorkoutActivityType.baseball
            WorkoutActivityType.basketball -> Strings.WorkoutActivityType.basketball
            WorkoutActivityType.bowling -> Strings.WorkoutActivityType.bowling
            WorkoutActivityType.boxing -> Strings.WorkoutActivityType.boxing
            WorkoutActivityType.climbing -> Strings.WorkoutActivityType.climbing
            WorkoutActivityType.coreTraining -> Strings.WorkoutActivityType.coreTraining
            WorkoutActivityType.cricket -> Strings.WorkoutActivityType.cricket
            WorkoutActivityType.crossCountrySkiing -> Strings.WorkoutActivityType.crossCountrySkiing
            WorkoutActivityType.crossTraining -> Strings.WorkoutActivityType.crossTraining
            WorkoutActivityType.curling -> Strings.WorkoutActivityType.curling
            WorkoutActivityType.cycling -> Strings.WorkoutActivityType.cycling
            WorkoutActivityType.dance -> Strings.WorkoutActivityType.dance
            // downhillSkiing, crossCountrySkiing, snowboarding and snowSports are separate
            // constants with separate labels, and none of them falls back to snowSports.
            WorkoutActivityType.downhillSkiing -> Strings.WorkoutActivityType.downhillSkiing
            WorkoutActivityType.elliptical -> Strings.WorkoutActivityType.elliptical
            WorkoutActivityType.equestrianSports -> Strings.WorkoutActivityType.equestrianSports
            WorkoutActivityType.fencing -> Strings.WorkoutActivityType.fencing
            WorkoutActivityType.fishing -> Strings.WorkoutActivityType.fishing
            WorkoutActivityType.flexibility -> Strings.WorkoutActivityType.flexibility
            // functionalStrengthTraining and traditionalStrengthTraining keep distinct labels, as
            // do coreTraining and crossTraining above.
            WorkoutActivityType.functionalStrengthTraining -> Strings.WorkoutActivityType.functionalStrengthTraining
            WorkoutActivityType.golf -> Strings.WorkoutActivityType.golf
            WorkoutActivityType.gymnastics -> Strings.WorkoutActivityType.gymnastics
            // handCycling has its own label rather than sharing the label of cycling.
            WorkoutActivityType.handCycling -> Strings.WorkoutActivityType.handCycling
            WorkoutActivityType.handball -> Strings.WorkoutActivityType.handball
            // highIntensityIntervalTraining maps to the full-length Strings entry of the same
            // name, with no abbreviated form on either side.
            WorkoutActivityType.highIntensityIntervalTraining -> Strings.WorkoutActivityType.highIntensityIntervalTraining
            WorkoutActivityType.hiking -> Strings.WorkoutActivityType.hiking
            WorkoutActivityType.hockey -> Strings.WorkoutActivityType.hockey
            WorkoutActivityType.hunting -> Strings.WorkoutActivityType.hunting
            WorkoutActivityType.jumpRope -> Strings.WorkoutActivityType.jumpRope
            WorkoutActivityType.kickboxing -> Strings.WorkoutActivityType.kickboxing
            WorkoutActivityType.lacrosse -> Strings.WorkoutActivityType.lacrosse
            WorkoutActivityType.martialArts -> Strings.WorkoutActivityType.martialArts
            WorkoutActivityType.mindAndBody -> Strings.WorkoutActivityType.mindAndBody
            WorkoutActivityType.mixedCardio -> Strings.WorkoutActivityType.mixedCardio
            // Group constants such as paddleSports, skatingSports and surfingSports map to their
            // own entries, not to one shared sports label.
            WorkoutActivityType.paddleSports -> Strings.WorkoutActivityType.paddleSports
            WorkoutActivityType.pilates -> Strings.WorkoutActivityType.pilates
            WorkoutActivityType.play -> Strings.WorkoutActivityType.play
            WorkoutActivityType.preparationAndRecovery -> Strings.WorkoutActivityType.preparationAndRecovery
            WorkoutActivityType.racquetball -> Strings.WorkoutActivityType.racquetball
            WorkoutActivityType.rowing -> Strings.WorkoutActivityType.rowing
            WorkoutActivityType.rugby -> Strings.WorkoutActivityType.rugby
            WorkoutActivityType.running -> Strings.WorkoutActivityType.running
            WorkoutActivityType.sailing -> Strings.WorkoutActivityType.sailing
            WorkoutActivityType.skatingSports -> Strings.WorkoutActivityType.skatingSports
            WorkoutActivityType.snowSports -> Strings.WorkoutActivityType.snowSports
            WorkoutActivityType.snowboarding -> Strings.WorkoutActivityType.snowboarding
            WorkoutActivityType.soccer -> Strings.WorkoutActivityType.soccer
            WorkoutActivityType.softball -> Strings.WorkoutActivityType.softball
            WorkoutActivityType.squash -> Strings.WorkoutActivityType.squash
            // stairClimbing and stairs are two constants with two labels, so whichever code picks
            // between them decides which text the user sees.
            WorkoutActivityType.stairClimbing -> Strings.WorkoutActivityType.stairClimbing
            WorkoutActivityType.stairs -> Strings.WorkoutActivityType.stairs
            WorkoutActivityType.stepTraining -> Strings.WorkoutActivityType.stepTraining
            WorkoutActivityType.surfingSports -> Strings.WorkoutActivityType.surfingSports
            WorkoutActivityType.swimming -> Strings.WorkoutActivityType.swimming
            WorkoutActivityType.tableTennis -> Strings.WorkoutActivityType.tableTennis
            WorkoutActivityType.taiChi -> Strings.WorkoutActivityType.taiChi
            WorkoutActivityType.tennis -> Strings.WorkoutActivityType.tennis
            WorkoutActivityType.trackAndField -> Strings.WorkoutActivityType.trackAndField
            WorkoutActivityType.traditionalStrengthTraining -> Strings.WorkoutActivityType.traditionalStrengthTraining
            WorkoutActivityType.volleyball -> Strings.WorkoutActivityType.volleyball
            WorkoutActivityType.walking -> Strings.WorkoutActivityType.walking
            // waterFitness, waterPolo and waterSports each map to their own entry, and waterSports
            // is not used as a shared label for the others.
            WorkoutActivityType.waterFitness -> Strings.WorkoutActivityType.waterFitness
            WorkoutActivityType.waterPolo -> Strings.WorkoutActivityType.waterPolo
            WorkoutActivityType.waterSports -> Strings.WorkoutActivityType.waterSports
            // The wheelchair run pace and walk pace get separate labels.
            WorkoutActivityType.wheelchairRunPace -> Strings.WorkoutActivityType.wheelchairRunPace
            WorkoutActivityType.wheelchairWalkPace -> Strings.WorkoutActivityType.wheelchairWalkPace
            WorkoutActivityType.wrestling -> Strings.WorkoutActivityType.wrestling
            WorkoutActivityType.yoga -> Strings.WorkoutActivityType.yoga
            // other is an ordinary constant with its own label. The getter does not route
            // unmatched values to it, because the exhaustive when leaves no value unmatched.
            WorkoutActivityType.other -> Strings.WorkoutActivityType.other
        }
    }
