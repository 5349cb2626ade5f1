/*
 * Lists kinds of workout activity and gives each one a display string through the `Displayable`
 * contract, where `userFacingString` maps the receiving constant to an Android string resource id.
 * The mapping is a `when` with one branch per constant and no `else`, so it is exhaustive. A new
 * constant added without a branch will not compile, and removing a constant means deleting its
 * branch too.
 */
package com.dranelio.pattern.model.workout

import com.dranelio.pattern.R
import com.dranelio.pattern.model.Displayable

/**
 * Constant names are spelled exactly as written, in lower camel case, and `name` and `valueOf` use
 * these exact spellings. Renaming a constant therefore changes any string produced from it.
 */
enum class WorkoutActivityType : Displayable {
    /**
     * Declaration order sets `ordinal` and the order of `values()`, so inserting a constant shifts
     * the ordinal of every later one. The list is sorted by character code (so `handCycling`
     * precedes `handball`), with `other` placed last.
     */
    americanFootball,
    archery,
    australianFootball,
    badminton,
    barre,
    baseball,
    basketball,
    bowling,
    boxing,
    climbing,
    coreTraining,
    cricket,
    crossCountrySkiing,
    crossTraining,
    curling,
    cycling,
    dance,
    downhillSkiing,
    elliptical,
    equestrianSports,
    fencing,
    fishing,
    flexibility,
    functionalStrengthTraining,
    golf,
    gymnastics,
    handCycling,
    handball,
    highIntensityIntervalTraining,
    hiking,
    hockey,
    hunting,
    jumpRope,
    kickboxing,
    lacrosse,
    martialArts,
    mindAndBody,
    mixedCardio,
    paddleSports,
    pilates,
    play,
    preparationAndRecovery,
    racquetball,
    rowing,
    rugby,
    running,
    sailing,
    skatingSports,
    snowSports,
    snowboarding,
    soccer,
    softball,
    squash,
    stairClimbing,
    stairs,
    stepTraining,
    surfingSports,
    swimming,
    tableTennis,
    taiChi,
    tennis,
    trackAndField,
    traditionalStrengthTraining,
    volleyball,
    walking,
    waterFitness,
    waterPolo,
    waterSports,
    wheelchairRunPace,
    wheelchairWalkPace,
    wrestling,
    yoga,
    /**
     * `other` closes the constant list, and the semicolon after it is required because the enum
     * declares a member below.
     */
    other;

    /**
     * This is a getter, not a stored field, so the `when` runs on every read. It returns only the
     * resource id; turning that id into text needs a `Context` or `Resources` supplied by the
     * caller.
     */
    override val userFacingString: Int
        get() = when (this) {
            // Each branch names `workout_activity_type_` followed by the constant in snake case;
            // for example, `crossCountrySkiing` yields
            // `R.string.workout_activity_type_cross_country_skiing`. A resource that does not
            // exist fails at compile time, because `R` is generated from the resources.
            americanFootball -> R.string.workout_activity_type_american_football
            archery -> R.string.workout_activity_type_archery
            australianFootball -> R.string.workout_activity_type_australian_football
            badminton -> R.string.workout_activity_type_badminton
            barre -> R.string.workout_activity_type_barre
            baseball -> R.string.workout_activity_type_baseball
            basketball -> R.string.workout_activity_type_basketball
            bowling -> R.string.workout_activity_type_bowling
            boxing -> R.string.workout_activity_type_boxing
            climbing -> R.string.workout_activity_type_climbing
            coreTraining -> R.string.workout_activity_type_core_training
            cricket -> R.string.workout_activity_type_cricket
            crossCountrySkiing -> R.string.workout_activity_type_cross_country_skiing
            crossTraining -> R.string.workout_activity_type_cross_training
            curling -> R.string.workout_activity_type_curling
            cycling -> R.string.workout_activity_type_cycling
            dance -> R.string.workout_activity_type_dance
            downhillSkiing -> R.string.workout_activity_type_downhill_skiing
            elliptical -> R.string.workout_activity_type_elliptical
            equestrianSports -> R.string.workout_activity_type_equestrian_sports
            fencing -> R.string.workout_activity_type_fencing
            fishing -> R.string.workout_activity_type_fishing
            flexibility -> R.string.workout_activity_type_flexibility
            functionalStrengthTraining -> R.string.workout_activity_type_functional_strength_training
            golf -> R.string.workout_activity_type_golf
            gymnastics -> R.string.workout_activity_type_gymnastics
            handCycling -> R.string.workout_activity_type_hand_cycling
            handball -> R.string.workout_activity_type_handball
            highIntensityIntervalTraining -> R.string.workout_activity_type_high_intensity_interval_training
            hiking -> R.string.workout_activity_type_hiking
            hockey -> R.string.workout_activity_type_hockey
            hunting -> R.string.workout_activity_type_hunting
            jumpRope -> R.string.workout_activity_type_jump_rope
            kickboxing -> R.string.workout_activity_type_kickboxing
            lacrosse -> R.string.workout_activity_type_lacrosse
            martialArts -> R.string.workout_activity_type_martial_arts
            mindAndBody -> R.string.workout_activity_type_mind_and_body
            mixedCardio -> R.string.workout_activity_type_mixed_cardio
            paddleSports -> R.string.workout_activity_type_paddle_sports
            pilates -> R.string.workout_activity_type_pilates
            play -> R.string.workout_activity_type_play
            preparationAndRecovery -> R.string.workout_activity_type_preparation_and_recovery
            racquetball -> R.string.workout_activity_type_racquetball
            rowing -> R.string.workout_activity_type_rowing
            rugby -> R.string.workout_activity_type_rugby
            running -> R.string.workout_activity_type_running
            sailing -> R.string.workout_activity_type_sailing
            skatingSports -> R.string.workout_activity_type_skating_sports
            snowSports -> R.string.workout_activity_type_snow_sports
            snowboarding -> R.string.workout_activity_type_snowboarding
            soccer -> R.string.workout_activity_type_soccer
            softball -> R.string.workout_activity_type_softball
            squash -> R.string.workout_activity_type_squash
            stairClimbing -> R.string.workout_activity_type_stair_climbing
            // `stairClimbing` and `stairs` are distinct constants with distinct resources, so
            // neither one is shown with the other's label.
            stairs -> R.string.workout_activity_type_stairs
            stepTraining -> R.string.workout_activity_type_step_training
            surfingSports -> R.string.workout_activity_type_surfing_sports
            swimming -> R.string.workout_activity_type_swimming
            tableTennis -> R.string.workout_activity_type_table_tennis
            taiChi -> R.string.workout_activity_type_tai_chi
            tennis -> R.string.workout_activity_type_tennis
            trackAndField -> R.string.workout_activity_type_track_and_field
            traditionalStrengthTraining -> R.string.workout_activity_type_traditional_strength_training
            volleyball -> R.string.workout_activity_type_volleyball
            walking -> R.string.workout_activity_type_walking
            waterFitness -> R.string.workout_activity_type_water_fitness
            waterPolo -> R.string.workout_activity_type_water_polo
            waterSports -> R.string.workout_activity_type_water_sports
            // The two wheelchair pace constants are mapped separately, so each keeps its own
            // label.
            wheelchairRunPace -> R.string.workout_activity_type_wheelchair_run_pace
            wheelchairWalkPace -> R.string.workout_activity_type_wheelchair_walk_pace
            wrestling -> R.string.workout_activity_type_wrestling
            yoga -> R.string.workout_activity_type_yoga
            // `other` has its own resource like every other constant, so it shows a real label
            // instead of having no branch.
            other -> R.string.workout_activity_type_other
        }
}
