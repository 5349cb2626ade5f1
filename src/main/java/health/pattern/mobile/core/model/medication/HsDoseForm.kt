package health.pattern.mobile.core.model.medication

/**
 * Used through ServerEnum in Medication.hsDoseForm; constants are lowercase camelCase like the
 * other medication enums.
 */
enum class HsDoseForm {
    /** Pill shaped solid */
    tablet,

    /** Encapsulated solid */
    capsule,

    /** Aerosol for inhalation into the lungs */
    inhalant,
    spray,
    cream,
    foam,

    /** Soap or body wash */
    liquidCleanser,
    lotion,
    gel,
    ointment,
    powder,
    oil,
    paste,
    injection,
    oralLiquid,
    drops,
    granules,

    /** Hard, dissolvable sweet */
    lozenge,

    /** Non-dissolvable substance (e.g. a chew bar) only intended to be chewed (not swallowed) */
    bar,

    /** Part surface, compressible sweet. Must be chewed, not swallowed. */
    gum,

    /** Contraceptive ring */
    ring,

    /** Cotton substance material not meant for wearing e.g. wipe */
    pad,

    /** Material meant to be inserted into a body cavity (usually the mouth) to absorb/dissolve
     * some part of the substance */
    strip,

    /**
     * Distinct from tape, which is a flexible strip used as an adhesive patch.
     */
    patch,

    suppository,

    /** A thin substrate of a gel substance, sometimes with flavoring, that dissolves under the tongue. */
    wafer,

    /** Water soluble dissolved in the mouth, or dissolvable into something else. */
    film,

    /** Thin, flexible strip meant as an adhesive patch. */
    tape,

    /** Packaging of something that needs to be emptied. */
    pack,

    /** Plastic device that holds medication and is screwed into ballpoint pen holder. */
    cartridge,

    /** Forms not listed here. */
    other;
}
