/*
 * Builds the single heart-rate card for the history screen from one of two sources. When
 * heart-rate biometrics are supported, the card gets a dynamic provider that fetches the latest
 * rollup from the API and shows its mean and max. Otherwise, if check-heart-rate tasks should be
 * shown, the card is built at once from the newest heart-rate reading in the context's tasks. Both
 * paths give the same card type, title, icon and drill-down, and when neither applies no item is
 * produced.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContent
import health.pattern.mobile.core.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.HeartRhythm
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.instantOfEpochSeconds

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

import org.threeten.bp.Instant

class HeartRateHistoryItemProducer(
  resources: HistoryResources
) : HistoryItemProducer(resources) {

  /**
   * Biometrics take precedence: a context that supports both gets only the API-backed card, and
   * task measurements are ignored.
   */
  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    return when {
      context.supportsBiometricsOfType(BiometricType.heartRate) -> produceBiometricsBasedItems(context)
      context.shouldShowHistoryOfTaskType(TaskType.checkHR) -> produceTaskBasedItems(context)
      else -> emptyList()
    }
  }

  /**
   * Keeps the heart-rate reading with the latest start time across all check-heart-rate tasks,
   * plus the rhythm from the same task. Tasks with no heart-rate measurement or no user value are
   * skipped. On equal start times the reading met first wins, because only a strictly later start
   * replaces it. For example, readings of 72 at 09:00 and 80 at 18:00 give a card showing 80 bpm
   * dated 18:00.
   */
  private fun produceTaskBasedItems(context: HistoryContext): List<HistoryItem> {
    // Find the latest heart rate measurement
    var latestTriple: Triple<Instant, Double, HeartRhythm?>? = null

    for (task in context.tasks) {
      if (!task.type.matches(TaskType.checkHR)) {
        continue
      }

      val heartRateMeasurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.heartRate) } ?: continue
      val heartRateValue = heartRateMeasurement.userValue ?: continue
      val measurementStart = heartRateMeasurement.startTime

      if (latestTriple != null && latestTriple.first >= measurementStart) {
        continue
      }

      // Rhythm is looked up only for a reading that has just become the latest; any exception
      // while parsing its text leaves the rhythm null rather than failing the card.
      val rhythm = task.measurements
        .firstOrNull { it.type.matches(MeasurementType.heartRhythm) }
        ?.let {
          try {
            HeartRhythm.valueOf(it.text ?: "")
          } catch (e: Exception) {
            null
          }
        }

      latestTriple = Triple(measurementStart, heartRateValue, rhythm)
    }

    // If no task yields a usable reading, no card is produced at all, rather than an empty card.
    val latestValue = latestTriple
      ?: return emptyList()

    val dateText = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(latestValue.first)

    val data = TwoColumnDataCardContentViewModel.Data(
      StyledString(
        resources.strings.common.styledBpmValue(latestValue.second),
        resources.theme.typography.card.primaryData,
        resources.theme.typography.card.primaryDataEmphasized
      ),
      dateText
    )

    // The second column appears only when a rhythm was parsed for the latest reading; otherwise
    // the card shows the rate alone.
    val secondaryData = latestValue.third
      ?.let {
        TwoColumnDataCardContentViewModel.Data(
          data = StyledString(resources.strings.heartRate.heartRhythm(it), resources.theme.typography.card.secondaryDataEmphasized),
          detail = resources.strings.nonLocalized("")
        )
      }

    val viewModel = TwoColumnDataCardContentViewModel(
      first = data,
      second = secondaryData,
      image = resources.theme.images.icons.heartRate
    )

    return listOf(
      HistoryItem.card(
        cardType = HistoryCardContentType.TwoColumnData,
        drillDown = HistoryBuilder.HeartRate,
        viewModel = HistoryCardViewModel(
          title = resources.strings.heartRate.title,
          subtitle = null,
          dataViewModel = viewModel
        )
      )
    )
  }

  /**
   * Returns the card at once with a provider rather than data; the block is suspending, since it
   * reads the coroutine context, and every run makes a new API request.
   */
  private fun produceBiometricsBasedItems(context: HistoryContext): List<HistoryItem> {
    val provider = HistoryCardContentProvider.Dynamic {
      // Requests the day before today through today at latest granularity.
      val endDay = Now.asLocalDate()
      val startDay = endDay.minusDays(1)
      val response = resources.apiClient.biometricRollup(
        groupMemberHref = context.groupMemberHref,
        biometricType = BiometricType.heartRate,
        derivationType = null,
        startDate = startDay,
        endDate = endDay,
        granularity = DerivationGranularity.latest
      )

      // If the surrounding coroutine was cancelled during the request, this throws a cancellation
      // exception, so no content is built for a load that is no longer wanted.
      currentCoroutineContext().ensureActive()

      when (response) {
        is ApiResult.AnyError -> {
          // API failures are logged and shown as a retryable error, not as an empty card.
          defaultLogger?.log(this@HeartRateHistoryItemProducer, LogLevel.Error, "Could not fetch rollup", response.error)
          HistoryCardContent.Error(retryable = true)
        }

        is ApiResult.Success -> {
          val rollup = response.data
          // A rollup whose mightHaveData is false is also shown as a retryable error rather than
          // as an empty state.
          if (!rollup.mightHaveData) {
            return@Dynamic HistoryCardContent.Error(retryable = true)
          }

          // The last matching series wins
          val latestAverage = rollup.series
            .lastOrNull { it.isFor(BiometricType.heartRate, DerivationType.mean) }
            ?.data
            ?.firstOrNull()
            ?.y
          val latestMax = rollup.series
            .lastOrNull { it.isFor(BiometricType.heartRate, DerivationType.max) }
            ?.data
            ?.firstOrNull()
            ?.y

          // Both values are required. Each is the y of the first point in the last matching
          // series, so a mean of 68 and a max of 121 show as 68 bpm latest average and 121 bpm
          // latest max. The card timestamp is the rollup's modified time, read as epoch seconds.
          if (latestAverage != null && latestMax != null) {
            val primaryData = TwoColumnDataCardContentViewModel.Data(
              data = StyledString(
                resources.strings.common.styledBpmValue(latestAverage),
                resources.theme.typography.card.primaryData,
                resources.theme.typography.card.primaryDataEmphasized
              ),
              detail = resources.strings.heartRate.latestAverage
            )
            val secondaryData = TwoColumnDataCardContentViewModel.Data(
              data = StyledString(
                resources.strings.common.styledBpmValue(latestMax),
                resources.theme.typography.card.secondaryData,
                resources.theme.typography.card.secondaryDataEmphasized
              ),
              detail = resources.strings.heartRate.latestMax
            )

            val contentViewModel = TwoColumnDataCardContentViewModel(
              first = primaryData,
              second = secondaryData,
              image = resources.theme.images.icons.heartRate,
              timestamp = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(instantOfEpochSeconds(rollup.modified))
            )

            HistoryCardContent.Data(contentViewModel)
          } else {
            // If either value is missing the card is empty. It carries the default processing
            // message while the rollup is still processing, and no custom message otherwise.
            HistoryCardContent.Empty(
              customMessage = if (rollup.status.matches(RollupStatus.processing)) {
                resources.strings.common.defaultProcessingMessage
              } else {
                null
              }
            )
          }
        }
      }
    }

    return listOf(
      HistoryItem.card(
        cardType = HistoryCardContentType.TwoColumnData,
        drillDown = HistoryBuilder.HeartRate,
        viewModel = HistoryCardViewModel(
          title = resources.strings.heartRate.title,
          subtitle = null,
          contentProvider = provider
        )
      )
    )
  }
}
