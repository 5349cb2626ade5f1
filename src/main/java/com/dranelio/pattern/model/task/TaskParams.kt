/*
 * Carries a task's optional settings and moves them across an Android Parcel by hand.
 * writeToParcel writes the fields in declaration order, and Creator.createFromParcel reads the
 * same sequence back in the same order, passing each value to the constructor by position. The two
 * methods must therefore change together: adding, removing or reordering a field in only one of
 * them shifts every later read onto the wrong bytes. Most nullable values get a leading int
 * presence flag, with 0 meaning null and 1 meaning present. Strings, string lists, exerciseType
 * and the two Instants have no flag and rely on the Parcel call's own null handling.
 */
package com.dranelio.pattern.model.task

import android.os.Parcel
import android.os.Parcelable
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.LocalizedString
import com.dranelio.pattern.model.exercise.ExerciseInstance
import com.dranelio.pattern.model.feeding.FeedingInstance
import com.dranelio.pattern.model.medication.MedicationDose
import com.dranelio.pattern.model.medication.SimpleMedication
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.MeasurementType
import org.threeten.bp.Instant
import kotlinx.parcelize.parcelableCreator

/**
 * Every property defaults to null, so a caller can set only the fields a given task uses. The
 * overridden properties implement the core TaskParams interface.
 */
data class TaskParams(
  val medication: SimpleMedication? = null,
  override val doses: List<MedicationDose>? = null,
  val hideCustomization: Boolean? = null,
  override val exerciseType: ServerEnum<ExerciseType>? = null,
  override val exercises: List<ExerciseInstance>? = null,
  val requireIndividualCompletion: Boolean? = null,
  val requireAdditionalMeasurements: Boolean? = null,
  val calculateExerciseCompliance: Boolean? = null,
  val requiredMeasurementTypes: Set<ServerEnum<MeasurementType>>? = null,
  val allowPhoto: Boolean? = null,
  override val targetValue: Double? = null,
  override val targetMinValue: Double? = null,
  override val targetMaxValue: Double? = null,
  val contentCompletionThreshold: Double? = null,
  override val hideTaskFromHistory: Boolean? = null,
  val displayedNutrients: List<String>? = null,
  val chartableNutrients: List<String>? = null,
  val document: Link? = null,
  val instructions: LocalizedString? = null,
  val finalMessage: LocalizedString? = null,
  val maximumDuration: Long? = null,
  override val threshold: Double? = null,
  override val overrideUnit: String? = null,
  override val decimalPlaces: Int? = null,
  override val title: String? = null,
  override val prompt: String? = null,
  override val feeding: FeedingInstance? = null,
  val visitUuid: String? = null,
  val hostName: String? = null,
  override val startTime: Instant? = null,
  override val endTime: Instant? = null,
  val integrationPartner: String? = null,
  override val forceRightToLeftText: Boolean? = null
) : health.pattern.mobile.core.model.task.TaskParams, Parcelable {

  // Zero means the written content carries no special objects such as file descriptors.
  override fun describeContents(): Int = 0

  @Suppress("LongMethod")
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.apply {
      // Nested objects are written inline through their own writeToParcel rather than
      // writeParcelable, so no class name is stored. The reader must therefore call the matching
      // CREATOR directly.
      medication.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(out, flags)
        }
      }
      doses.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          // The count goes before the elements so the reader knows how many to read. For example,
          // two doses are written as 1, 2, dose A, dose B.
          writeInt(it.size)
          it.forEach { it.writeToParcel(out, flags) }
        }
      }
      hideCustomization.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          // A nullable Boolean takes two ints: null is written as 0, true as 1 then 1, and false
          // as 1 then 0.
          writeInt(if (it) 1 else 0)
        }
      }
      // writeParcelable stores the class name with the contents and handles null itself, so no
      // presence flag is written. The reader uses readParcelable with this class's class loader.
      writeParcelable(exerciseType, flags)
      exercises.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(it.size)
          it.forEach { it.writeToParcel(out, flags) }
        }
      }
      requireIndividualCompletion.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(if (it) 1 else 0)
        }
      }
      requireAdditionalMeasurements.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(if (it) 1 else 0)
        }
      }
      calculateExerciseCompliance.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(if (it) 1 else 0)
        }
      }
      requiredMeasurementTypes.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(it.size)
          it.forEach {
            // Each element is written with writeParcelable in the set's iteration order. The
            // reader fills a LinkedHashSet, which keeps that order.
            writeParcelable(it, flags)
          }
        }
      }
      allowPhoto.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(if (it) 1 else 0)
        }
      }
      targetValue.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          // A present Double is written as the flag 1 followed by an 8-byte double. A null one is
          // written as the single int 0.
          writeDouble(it)
        }
      }
      targetMinValue.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeDouble(it)
        }
      }
      targetMaxValue.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeDouble(it)
        }
      }
      contentCompletionThreshold.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeDouble(it)
        }
      }
      hideTaskFromHistory.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(if (it) 1 else 0)
        }
      }
      // writeStringList handles a null list itself, so no flag is written. createStringArrayList
      // reads it back.
      writeStringList(displayedNutrients)
      writeStringList(chartableNutrients)
      document.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          // Inside apply, this is the same Parcel as out.
          it.writeToParcel(this, flags)
        }
      }
      instructions.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      finalMessage.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      maximumDuration.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeLong(it)
        }
      }
      threshold.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeDouble(it)
        }
      }
      // writeString accepts null directly, so this field, like title, prompt and the later
      // strings, has no presence flag.
      writeString(overrideUnit)
      decimalPlaces.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(it)
        }
      }
      writeString(title)
      writeString(prompt)
      feeding.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(out, flags)
        }
      }
      writeString(visitUuid)
      writeString(hostName)
      // The Instants are written as Java-serialized objects. The reader casts readSerializable
      // back to Instant?.
      writeSerializable(startTime)
      writeSerializable(endTime)
      writeString(integrationPartner)
      // This is the final value written. It must stay last to match the last constructor argument
      // read in createFromParcel.
      forceRightToLeftText.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(if (it) 1 else 0)
        }
      }
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<TaskParams> = Creator()
  }

  class Creator : Parcelable.Creator<TaskParams> {
    @Suppress("LongMethod", "UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): TaskParams {
      // Kotlin evaluates arguments left to right, so the argument order here is the read order.
      // Each argument must line up with both its constructor parameter and the matching step in
      // writeToParcel.
      return TaskParams(
          if (parcel.readInt() == 0) null else SimpleMedication.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0) null else parcel.readInt().let {
            // The list is sized from the count read just before it. The repeat then reads exactly
            // that many doses.
            ArrayList<MedicationDose>(it).apply {
              repeat(it) {
                add(MedicationDose.CREATOR.createFromParcel(parcel))
              }
            }
          },
          if (parcel.readInt() == 0) null else parcel.readInt() != 0,
          parcel.readParcelable(TaskParams::class.java.classLoader),
          if (parcel.readInt() == 0) null else parcel.readInt().let {
            ArrayList<ExerciseInstance>(it).apply {
              repeat(it) {
                add(ExerciseInstance.CREATOR.createFromParcel(parcel))
              }
            }
          },
          if (parcel.readInt() == 0) null else parcel.readInt() != 0,
          if (parcel.readInt() == 0) null else parcel.readInt() != 0,
          if (parcel.readInt() == 0) null else parcel.readInt() != 0,
          if (parcel.readInt() == 0) null else parcel.readInt().let {
            // The set is declared with nullable elements because readParcelable returns a nullable
            // value. The cast to a non-null Set is unchecked, which is why UNCHECKED_CAST is
            // suppressed.
            LinkedHashSet<ServerEnum<MeasurementType>?>(it).apply {
              repeat(it) {
                add(parcel.readParcelable(TaskParams::class.java.classLoader))
              }
            } as Set<ServerEnum<MeasurementType>>
          },
          if (parcel.readInt() == 0) null else parcel.readInt() != 0,
          if (parcel.readInt() == 0) null else parcel.readDouble(),
          if (parcel.readInt() == 0) null else parcel.readDouble(),
          if (parcel.readInt() == 0) null else parcel.readDouble(),
          if (parcel.readInt() == 0) null else parcel.readDouble(),
          if (parcel.readInt() == 0) null else parcel.readInt() != 0,
          parcel.createStringArrayList(),
          parcel.createStringArrayList(),
          if (parcel.readInt() == 0) null else parcelableCreator<Link>().createFromParcel(parcel),
          if (parcel.readInt() == 0) null else LocalizedString.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0) null else LocalizedString.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0) null else parcel.readLong(),
          if (parcel.readInt() == 0) null else parcel.readDouble(),
          parcel.readString(),
          if (parcel.readInt() == 0) null else parcel.readInt(),
          parcel.readString(),
          parcel.readString(),
          FeedingInstance.CREATOR.takeIf { parcel.readInt() != 0 }?.createFromParcel(parcel),
          parcel.readString(),
          parcel.readString(),
          parcel.readSerializable() as Instant?,
          parcel.readSerializable() as Instant?,
          parcel.readString(),
          if (parcel.readInt() == 0) null else parcel.readInt() != 0
      )
    }

    /**
     * This returns an array of the given size with every slot null, for the framework to fill.
     */
    override fun newArray(size: Int): Array<TaskParams?> {
      return arrayOfNulls(size)
    }
  }
}
