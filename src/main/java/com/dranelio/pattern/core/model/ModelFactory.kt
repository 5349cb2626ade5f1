/*
 * Builds the app's own concrete model objects behind the core ModelFactory interface, so core code
 * asks for links, schedules, medications, measurements and food logs and gets app classes back.
 * Arguments typed as core interfaces are cast down to app classes on the way in. Some casts use
 * as? and turn a foreign implementation into null, while others use as and throw. The food log
 * path runs the other way: it parses an app FoodLog from a task and exposes it through core
 * interfaces.
 */
package com.dranelio.pattern.core.model

import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.util.EnumUtils

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.foodlog.FoodLog
import health.pattern.mobile.core.model.foodlog.FoodLogEntry
import health.pattern.mobile.core.model.foodlog.FoodLogEntrySource
import health.pattern.mobile.core.model.foodlog.FoodServing
import health.pattern.mobile.core.model.foodlog.FoodType
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.UnverifiedMeasurement
import health.pattern.mobile.core.model.measurement.source.LinkedMeasurementSource
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.model.medication.UserMedicationSource
import health.pattern.mobile.core.model.medication.UserMedicationStatus
import health.pattern.mobile.core.model.schedule.Freq
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.task.Task

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

/**
 * Holds no fields, so calls share no state and may come in any order.
 */
object ModelFactory : health.pattern.mobile.core.model.ModelFactory {
  /**
   * Returns the same app Link class that the link entry in ModelJsonMappings pairs with the core
   * Link.
   */
  override fun link(href: String, title: String?): Link {
    return com.dranelio.pattern.model.Link(href, title)
  }

  override fun schedule(
    description: String,
    freq: ServerEnum<Freq>?,
    events: List<health.pattern.mobile.core.model.schedule.DailyRepeatingEvent>?,
    byday: List<String>?,
    interval: Int?
  ): health.pattern.mobile.core.model.schedule.Schedule {
    // Under erasure this as checks only that events is a List or null, not each element; the
    // elements must be app DailyRepeatingEvent objects, such as the overloads below return.
    return com.dranelio.pattern.model.schedule.Schedule(
      description = description,
      freq = freq,
      events = events as List<com.dranelio.pattern.model.schedule.DailyRepeatingEvent>?,
      byday = byday,
      interval = interval
    )
  }

  override fun dailyRepeatingEvent(dayPart: RoutineDayPart): health.pattern.mobile.core.model.schedule.DailyRepeatingEvent {
    return com.dranelio.pattern.model.schedule.DailyRepeatingEvent(dayPart)
  }

  override fun dailyRepeatingEvent(
    startTime: LocalTime,
    duration: Long?
  ): health.pattern.mobile.core.model.schedule.DailyRepeatingEvent {
    // Positional call: the nulls fill the constructor's first and third slots, so startTime goes
    // second and duration fourth.
    return com.dranelio.pattern.model.schedule.DailyRepeatingEvent(null, startTime, null, duration)
  }

  override fun dailyRepeatingEvent(
    startTime: LocalTime,
    endTime: LocalTime
  ): health.pattern.mobile.core.model.schedule.DailyRepeatingEvent {
    return com.dranelio.pattern.model.schedule.DailyRepeatingEvent(startTime, endTime)
  }

  override fun dailyRepeatingEvent(
    startTime: LocalTime
  ): health.pattern.mobile.core.model.schedule.DailyRepeatingEvent {
    return com.dranelio.pattern.model.schedule.DailyRepeatingEvent(startTime)
  }

  override fun userMedication(
    uuid: String,
    href: String,
    medicationLink: health.pattern.mobile.core.model.Link?,
    medication: health.pattern.mobile.core.model.medication.Medication?,
    status: ServerEnum<UserMedicationStatus>,
    source: ServerEnum<UserMedicationSource>,
    sourceName: String?,
    frequency: ServerEnum<MedicationFrequency>,
    schedule: health.pattern.mobile.core.model.schedule.Schedule?,
    reason: String?,
    instructions: String?,
    quantity: health.pattern.mobile.core.model.medication.Quantity?,
    pillColor: ServerEnum<PillColor>?,
    pillShape: ServerEnum<PillShape>?
  ): health.pattern.mobile.core.model.medication.UserMedication {
    // The four interface-typed arguments go through as?, so one that is not the app's class
    // becomes null instead of throwing; a core Schedule from another implementation, for example,
    // yields a medication without a schedule.
    return com.dranelio.pattern.model.medication.UserMedication(
      uuid = uuid,
      href = href,
      medicationLink = medicationLink as? com.dranelio.pattern.model.Link,
      medication = medication as? com.dranelio.pattern.model.medication.Medication,
      status = status,
      source = source,
      sourceName = sourceName,
      frequency = frequency,
      schedule = schedule as? com.dranelio.pattern.model.schedule.Schedule,
      reason = reason,
      instructions = instructions,
      quantity = quantity as? com.dranelio.pattern.model.medication.Quantity,
      pillColor = pillColor,
      pillShape = pillShape
    )
  }

  override fun quantity(value: Double): health.pattern.mobile.core.model.medication.Quantity {
    // The value is paired with a Jackson number node holding 1 from the shared JsonNodeFactory;
    // only value varies between calls.
    return com.dranelio.pattern.model.medication.Quantity(
      JsonNodeFactory.instance.numberNode(1),
      value
    )
  }

  override fun surveyMedia(
    href: String,
    contentType: String,
    data: ByteArray
  ): health.pattern.mobile.core.model.survey.SurveyMedia {
    return com.dranelio.pattern.model.survey.SurveyMedia(
      href = href,
      contentType = contentType,
      data = data
    )
  }

  override fun unverifiedMeasurement(groupMemberHref: String, collectionTime: Instant, collectedFromRawValue: String?, targetTaskHref: String?, measurement: Measurement): UnverifiedMeasurement {
    // Unlike userMedication, this casts measurement with as, so a non-app Measurement throws
    // ClassCastException; the raw collectedFrom string goes to EnumUtils.fromName with
    // TaskEventFromLocation and a null last argument.
    return com.dranelio.pattern.model.measurement.UnverifiedMeasurement(
      groupMemberHref = groupMemberHref,
      collectionTime = collectionTime,
      collectedFrom = EnumUtils.fromName(collectedFromRawValue, AnalyticsLogger.TaskEventFromLocation::class.java, null),
      targetTaskHref = targetTaskHref,
      measurement = measurement as com.dranelio.pattern.model.measurement.Measurement
    )
  }

  override fun linkedMeasurementSource(groupMemberHref: String, provider: String, providerId: String): LinkedMeasurementSource {
    return com.dranelio.pattern.model.measurement.source.LinkedMeasurementSource(groupMemberHref, provider, providerId)
  }

  /**
   * The app's FoodLog keeps its own food type and entry sources, so they are handed over by name.
   * FoodLog.fromTask already skips measurements it can't read, whatever allowIncomplete says.
   */
  override fun foodLog(task: Task, allowIncomplete: Boolean): FoodLog {
    // The as cast throws for a Task that is not the app's class; userEnteredDate is always false
    // here.
    val log = com.dranelio.pattern.model.foodlogging.FoodLog.fromTask(
      task as com.dranelio.pattern.model.task.Task,
      userEnteredDate = false
    )
    // Each override is an initialised val, so date, type and entries are read once when the object
    // is built, and later reads return that snapshot.
    return object : FoodLog {
      override val date: LocalDateTime = log.date
      // The food type crosses enum families by raw string, so the app and core food types must use
      // the same raw values.
      override val type: ServerEnum<FoodType> = ServerEnum.fromRawValue(log.type.rawValue)
      override val entries: List<FoodLogEntry> = log.entries.map { entry ->
        object : FoodLogEntry {
          override val id: String = entry.id
          // Servings pass through as the same list, so the app entry's servings already have the
          // core FoodServing type.
          override val servings: List<FoodServing> = entry.servings
          // This when is an expression without else, so it must cover every app Source subtype,
          // and a new subtype stops compilation until it is mapped here; a recipe source carries
          // its uuid, name and servings across.
          override val source: FoodLogEntrySource = when (val source = entry.source) {
            is com.dranelio.pattern.model.foodlogging.FoodLogEntry.Source.Food -> FoodLogEntrySource.Food
            is com.dranelio.pattern.model.foodlogging.FoodLogEntry.Source.Recipe ->
              FoodLogEntrySource.Recipe(source.recipeUuid, source.recipeName, source.servings)
          }
        }
      }
    }
  }
}
