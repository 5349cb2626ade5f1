/*
 * Models a logged meal and converts it both ways between itself and a task's measurements.
 * toMeasurementsAndMedia flattens the meal into a meal information measurement, then a food
 * serving measurement per serving plus one nutrient measurement per nutrient, all tied by a shared
 * group key. Recipe entries also add a recipe serving measurement that lists the keys of their
 * servings. fromTask reverses this: it parses measurements with the shared Jackson mapper, pairs
 * nutrients to servings by group key and servings to recipes by the listed ids. Parcelable is
 * implemented by hand, so the write and read orders must stay identical.
 */
package com.dranelio.pattern.model.foodlogging

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.core.type.TypeReference
import com.dranelio.pattern.model.ImageSource
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.measurement.data.FoodType
import com.dranelio.pattern.model.measurement.data.MealInformation
import com.dranelio.pattern.model.measurement.data.RecipeServing
import com.dranelio.pattern.model.measurement.data.FoodServing as FoodServingMeasurementData
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.network.json.SharedObjectMapper
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.foodlog.FoodLogTimePeriod
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import health.pattern.mobile.core.model.measurement.MeasurementType
import java.util.UUID
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import kotlinx.parcelize.parcelableCreator

/**
 * A meal holds its server food type, a local date-time, optional notes and image, and its entries
 * in order; copy and equality come from the data class.
 */
data class FoodLog(
    val type: ServerEnum<FoodType>,
    val date: LocalDateTime,
    val details: MealDetails?,
    val entries: List<FoodLogEntry>
) : Parcelable {

    /**
     * Each distinct food reference across every serving of every entry; the set drops repeats when
     * one food appears in several servings.
     */
    val uniqueFoodReferences: Set<FoodReference>
        get() = entries
            .flatMap { entry -> entry.servings }
            .map { serving -> serving.food.reference }
            .toSet()

    /**
     * Gathers every nutrient from every serving of every entry into one flat list and hands it,
     * with the filter, to consolidated; the default filter accepts every nutrient.
     */
    fun consolidateNutrients(
        shouldInclude: (FoodNutrient) -> Boolean = { true }
    ): List<FoodNutrient> {
        return entries
            .flatMap { entry -> entry.servings }
            .flatMap { serving -> serving.nutrients }
            .consolidated(shouldInclude)
    }

    fun consolidateRelevantNutrients(): List<FoodNutrient> {
        // Keeps only nutrients whose USDA tag maps to a RelevantNutrient; a tag with no match
        // yields null and is filtered out.
        return consolidateNutrients { RelevantNutrient.fromUsdaTag(it.usdaTag) != null }
    }

    fun applyingNutrients(foodNutrientsList: List<FoodNutrients>): FoodLog {
        // Returns a copy with each entry updated by its own applyingNutrients; type, date and
        // details carry over and this instance is left unchanged.
        return copy(entries = entries.map { entry -> entry.applyingNutrients(foodNutrientsList) })
    }

    /**
     * Returns the measurements built for the task plus a local meal image when there is one; a
     * remote image is not returned, but its existing measurement is added to the list instead.
     */
    fun toMeasurementsAndMedia(task: Task): Pair<List<Measurement>, ImageSource.Local?> {
        val measurements = mutableListOf<Measurement>()

        // The meal type moves across by its raw server value, the same way fromTask moves it back.
        val mealInformation = MealInformation(type = ServerEnum.fromRawValue(type.rawValue), date = date)
        // The meal information measurement comes first and carries the meal notes, which fromTask
        // reads back from this same measurement.
        measurements += JsonMeasurementBuilder.of(MeasurementType.mealInformation, mealInformation)
            .atPointInTime(task = task)
            .withNotes(details?.notes)
            .build()

        // resultRecipeFoodServingMeasurementIds collects, per entry, the group keys made for a
        // recipe's servings; it stays empty for plain food entries.
        entries.forEach { entry ->
            val resultRecipeFoodServingMeasurementIds = mutableListOf<String>()

            entry.servings.forEach { serving ->
                val servingMeasurements = mutableListOf<JsonMeasurementBuilder>()

                val groupKey: String

                when (entry.source) {
                    is FoodLogEntry.Source.Food -> {
                        // A plain food entry uses its own id as the group key, and the same key is
                        // passed to identifiedBy for the serving measurement.
                        groupKey = entry.id
                    }

                    is FoodLogEntry.Source.Recipe -> {
                        // Each recipe serving gets a fresh random key, so two servings of one
                        // recipe never share a group; the key is recorded for the recipe
                        // measurement. Example: a recipe entry with three servings yields three
                        // keys, and its recipe serving measurement lists all three.
                        groupKey = UUID.randomUUID().toString()
                        resultRecipeFoodServingMeasurementIds += groupKey
                    }
                }

                // Copies the serving's food, unit, quantity and weight into the stored measurement
                // shape; nutrients travel as separate measurements below.
                val foodServing = FoodServingMeasurementData(
                    food = serving.food,
                    servingUnit = serving.unit,
                    servingQuantity = serving.quantity,
                    servingWeight = serving.weight
                )
                servingMeasurements += JsonMeasurementBuilder.of(
                    MeasurementType.foodServing,
                    foodServing
                ).identifiedBy(groupKey)
                    .atPointInTime(task = task)

                // One nutrient measurement per nutrient; a serving with no nutrients adds none.
                servingMeasurements += serving.nutrients.map { nutrient ->
                    JsonMeasurementBuilder.of(
                        MeasurementType.foodNutrient,
                        nutrient
                    ).atPointInTime(task = task)
                }

                // The serving builder and its nutrient builders all join the same group; fromTask
                // later pairs nutrients with their serving by comparing group keys.
                servingMeasurements.forEach { it.belongingToGroup(groupKey) }
                measurements += servingMeasurements.map { it.build() }
            }

            // Runs after every serving of the entry, so the id list is complete before a recipe
            // measurement is built; plain food entries add nothing here.
            when (entry.source) {
                is FoodLogEntry.Source.Food -> {
                    // no-op
                }

                is FoodLogEntry.Source.Recipe -> {
                    val recipeServing = RecipeServing(
                        uuid = entry.source.recipeUuid,
                        name = entry.source.recipeName,
                        servings = entry.source.servings,
                        foodServingMeasurementIds = resultRecipeFoodServingMeasurementIds
                    )
                    // The recipe measurement is identified by the entry id rather than a serving
                    // key and is not placed in any group.
                    measurements += JsonMeasurementBuilder.of(
                        MeasurementType.recipeServing,
                        recipeServing
                    ).atPointInTime(task = task)
                        .identifiedBy(entry.id)
                        .build()
                }
            }
        }

        // Only a local image is handed back to the caller; a remote image already has a
        // measurement, which is reused as is, and absent details or image give null.
        val mealImage = when (val image = details?.image) {
            is ImageSource.Local -> image
            is ImageSource.Remote -> {
                measurements += image.measurement
                null
            }

            null -> null
        }

        return measurements to mealImage
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<FoodLog> {

            override fun createFromParcel(parcel: Parcel): FoodLog {
                // Reads in the exact order writeToParcel writes: type, date, details flag and
                // details, entry count, then each entry. A null type throws at the non-null
                // assertion.
                val type = parcel.readParcelable<ServerEnum<FoodType>>(FoodLog::class.java.classLoader)!!
                val date = parcel.readSerializable() as LocalDateTime
                // hasDetails is true when the flag is 0, the value writeToParcel writes for null
                // details, so a true value here leads to null details.
                val hasDetails = parcel.readInt() == 0
                val details = if (hasDetails) null else parcelableCreator<MealDetails>().createFromParcel(parcel)
                val entries = mutableListOf<FoodLogEntry>().apply {
                    // The entry count written first says how many entries follow; a count of 0
                    // gives an empty list.
                    repeat(parcel.readInt()) {
                        add(FoodLogEntry.CREATOR.createFromParcel(parcel))
                    }
                }

                return FoodLog(
                    type = type,
                    date = date,
                    details = details,
                    entries = entries
                )
            }

            override fun newArray(size: Int): Array<FoodLog?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Rebuilds a meal from the task's measurements in one pass, then assembles entries: recipe
         * entries first, then leftover servings as single-serving food entries. userEnteredDate
         * matters only when no meal information measurement parses.
         */
        fun fromTask(task: Task, userEnteredDate: Boolean): FoodLog {
            var mealInformation: MealInformation? = null
            var mealNotes: String? = null
            var mealImage: ImageSource? = null

            val foodServingsInTask = mutableListOf<FoodServingInTask>()
            val recipeServingsInTask = mutableListOf<RecipeServingInTask>()

            // Measurements of other or unknown types are ignored. When several meal information or
            // photo measurements exist, the last one in task order wins.
            task.measurements.forEach { measurement ->
                when (measurement.type.knownOrNull) {
                    MeasurementType.mealInformation -> {
                        val mealInformationInTask = if (
                            measurement.type.matches(MeasurementType.mealInformation) && measurement.json != null
                        ) {
                            try {
                                // convertValue throws IllegalArgumentException when the JSON does
                                // not fit the type; that case becomes null and is logged below
                                // instead of failing the whole rebuild.
                                SharedObjectMapper.getInstance().convertValue(
                                    measurement.json,
                                    object : TypeReference<MealInformation>() {}
                                )
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                        } else {
                            null
                        }

                        if (mealInformationInTask == null) {
                            // Logging is skipped when no default logger is set; either way the
                            // unparsable measurement is ignored.
                            defaultLogger?.log(
                                this,
                                LogLevel.Error,
                                "Meal information measurement data could not be parsed: ${measurement.json}",
                                null
                            )
                        } else {
                            mealInformation = mealInformationInTask
                            // Notes are taken only from a meal information measurement that
                            // parsed.
                            mealNotes = measurement.notes
                        }
                    }

                    MeasurementType.foodServing -> {
                        val foodServingInTask = if (
                            measurement.type.matches(MeasurementType.foodServing) && measurement.json != null
                        ) {
                            try {
                                SharedObjectMapper.getInstance().convertValue(
                                    measurement.json,
                                    object : TypeReference<FoodServingMeasurementData>() {}
                                )
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                        } else {
                            null
                        }

                        if (foodServingInTask == null) {
                            defaultLogger?.log(
                                this,
                                LogLevel.Error,
                                "Food serving measurement data could not be parsed: ${measurement.json}",
                                null
                            )
                        } else {
                            // Scans all task measurements for nutrient types sharing this
                            // serving's group key; ones that fail to parse are logged and dropped
                            // by mapNotNull.
                            val nutrients = task.measurements
                                .filter {
                                    it.type.matches(MeasurementType.foodNutrient) &&
                                        it.groupKey == measurement.groupKey
                                }
                                .mapNotNull { nutrientMeasurement ->
                                    val nutrient = if (
                                        nutrientMeasurement.type.matches(MeasurementType.foodNutrient) &&
                                        nutrientMeasurement.json != null
                                    ) {
                                        try {
                                            SharedObjectMapper.getInstance().convertValue(
                                                nutrientMeasurement.json,
                                                object : TypeReference<FoodNutrient>() {}
                                            )
                                        } catch (e: IllegalArgumentException) {
                                            null
                                        }
                                    } else {
                                        null
                                    }

                                    if (nutrient == null) {
                                        defaultLogger?.log(
                                            this,
                                            LogLevel.Error,
                                            "Food nutrient measurement data could not be parsed: ${nutrientMeasurement.json}",
                                            null
                                        )
                                    }
                                    nutrient
                                }

                            // The measurement's sourceUniqueId becomes the id that recipes look up
                            // and that plain food entries reuse as their entry id.
                            foodServingsInTask += FoodServingInTask(
                                id = measurement.sourceUniqueId,
                                foodServing = foodServingInTask,
                                nutrients = nutrients
                            )
                        }
                    }

                    MeasurementType.recipeServing -> {
                        val recipeServing = if (
                            measurement.type.matches(MeasurementType.recipeServing) && measurement.json != null
                        ) {
                            try {
                                SharedObjectMapper.getInstance().convertValue(
                                    measurement.json,
                                    object : TypeReference<RecipeServing>() {}
                                )
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                        } else {
                            null
                        }

                        if (recipeServing == null) {
                            defaultLogger?.log(
                                this,
                                LogLevel.Error,
                                "Recipe serving measurement data could not be parsed: ${measurement.json}",
                                null
                            )
                        } else {
                            // A parsed recipe is kept with its measurement's sourceUniqueId, which
                            // becomes the recipe entry's id.
                            recipeServingsInTask += RecipeServingInTask(
                                id = measurement.sourceUniqueId,
                                recipeServing = recipeServing
                            )
                        }
                    }

                    MeasurementType.foodPhoto -> {
                        // The photo measurement is kept whole as a remote image, so
                        // toMeasurementsAndMedia can add it back unchanged.
                        mealImage = ImageSource.Remote(measurement)
                    }

                    else -> {}
                }
            }

            val entries = mutableListOf<FoodLogEntry>()

            // Each recipe claims its food servings out of the shared list, so a claimed serving
            // cannot also become a plain food entry or join a later recipe.
            if (recipeServingsInTask.isNotEmpty()) {
                // Here task is the recipe serving being matched, not the Task parameter.
                recipeServingsInTask.forEach { task ->
                    val foodEntriesForRecipe = mutableListOf<FoodServingInTask>()

                    // Walk backwards so removing by index keeps the remaining indices valid
                    foodServingsInTask
                        .withIndex()
                        .reversed()
                        .forEach { (i, value) ->
                            if (task.recipeServing.foodServingMeasurementIds.contains(value.id)) {
                                // Example: servings [A, B, C] with A and C listed by the recipe:
                                // index 2 removes C, then index 0 removes A, leaving [B] and
                                // giving the recipe [C, A], so recipe servings end up in reverse
                                // of task order.
                                foodEntriesForRecipe += value
                                foodServingsInTask.removeAt(i)
                            }
                        }

                    // thumbnailUrl is set to null because it is not read from the stored serving.
                    val servings = foodEntriesForRecipe.map { value ->
                        val food = Food(
                            identifier = value.foodServing.identifier,
                            type = value.foodServing.type,
                            name = value.foodServing.name,
                            tagName = value.foodServing.tagName,
                            brandName = value.foodServing.brandName,
                            thumbnailUrl = null
                        )

                        FoodServing(
                            food = food,
                            unit = value.foodServing.servingUnit,
                            quantity = value.foodServing.servingQuantity,
                            weight = value.foodServing.servingWeight,
                            nutrients = value.nutrients
                        )
                    }

                    // The entry takes the recipe measurement's id and the recipe's uuid, name and
                    // servings; a recipe whose ids match nothing still yields an entry with no
                    // servings.
                    entries += FoodLogEntry(
                        id = task.id,
                        source = FoodLogEntry.Source.Recipe(
                            recipeUuid = task.recipeServing.uuid,
                            recipeName = task.recipeServing.name,
                            servings = task.recipeServing.servings
                        ),
                        servings = servings
                    )
                }
            }

            // Servings not claimed by any recipe each become their own food entry with exactly one
            // serving; here task is that serving, not the Task parameter.
            foodServingsInTask.forEach { task ->
                val food = Food(
                    identifier = task.foodServing.identifier,
                    type = task.foodServing.type,
                    name = task.foodServing.name,
                    tagName = task.foodServing.tagName,
                    brandName = task.foodServing.brandName,
                    thumbnailUrl = null
                )

                val serving = FoodServing(
                    food = food,
                    unit = task.foodServing.servingUnit,
                    quantity = task.foodServing.servingQuantity,
                    weight = task.foodServing.servingWeight,
                    nutrients = task.nutrients
                )

                entries += FoodLogEntry(
                    id = task.id,
                    source = FoodLogEntry.Source.Food,
                    servings = listOf(serving)
                )
            }

            // With no parsed meal information the meal defaults to the meal type and a derived
            // date.
            val resolvedMealInformation = mealInformation ?: MealInformation(
                type = ServerEnum.wrap(health.pattern.mobile.core.model.foodlog.FoodType.meal),
                date = if (task.isInWindow || userEnteredDate) {
                    LocalDateTime.now()
                } else {
                    val taskDate = task.endTime
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate()

                    val dayPart = task.dayPart?.knownOrNull
                    // A known day part supplies its time through FoodLogTimePeriod; without one
                    // the task's own end time of day is used. Example: a task that ended yesterday
                    // with a known day part gives yesterday's date at that day part's time.
                    val timePeriod = if (dayPart != null) {
                        FoodLogTimePeriod.timeForDayPart(dayPart)
                    } else {
                        task.endTime.atZone(ZoneId.systemDefault()).toLocalTime()
                    }

                    LocalDateTime.of(taskDate, timePeriod)
                }
            )

            // Details exist when notes or an image was found; with both absent the meal has null
            // details.
            val resolvedMealDetails = if (mealNotes == null && mealImage == null) {
                null
            } else {
                MealDetails(
                    image = mealImage,
                    notes = mealNotes
                )
            }

            // The type is moved back by raw value from the resolved meal information, so the
            // default meal type and parsed types go through the same path.
            return FoodLog(
                type = ServerEnum.fromRawValue(resolvedMealInformation.type.rawValue),
                date = resolvedMealInformation.date,
                details = resolvedMealDetails,
                entries = entries
            )
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so the flags are 0.
        return 0
    }

    /**
     * Must write fields in the same order createFromParcel reads them; changing one side alone
     * shifts and corrupts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(type, flags)
        out.writeSerializable(date)

        if (details == null) {
            // 0 marks absent details and 1 marks details written directly after the flag.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            details.writeToParcel(out, flags)
        }

        // The count goes before the entries so the reader knows how many to read.
        out.writeInt(entries.size)
        entries.forEach { it.writeToParcel(out, flags) }
    }

    /**
     * A parsed food serving with its nutrients and the source id used to match it to a recipe.
     */
    private data class FoodServingInTask(
        val id: String,
        val foodServing: FoodServingMeasurementData,
        val nutrients: List<FoodNutrient>
    )

    /**
     * A parsed recipe serving with the source id of its measurement.
     */
    private data class RecipeServingInTask(
        val id: String,
        val recipeServing: RecipeServing
    )
}
