/*
 * Builds the steps card for the history screen from one of two sources. When the context supports
 * steps biometrics, produceItems returns a card whose content is loaded later: a dynamic provider
 * asks the server for a seven-day daily rollup and turns it into data, empty or error content.
 * Otherwise, if walk-steps task history should show, it summarizes the context's tasks per day and
 * builds the card content at once. Both paths emit one two-column card, with the latest figure
 * first and a seven-day figure second; with neither source the list is empty.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.StepsHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContent
import health.pattern.mobile.core.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.instantOfEpochMilliseconds
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.toLocalDate
import health.pattern.mobile.core.time.Now

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive

class StepsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

	private val weekAggregator = TasksByWeekAggregator()
	private val summarizer = StepsHistorySummarizer()

	/**
	 * Biometrics take priority, so task history is used only when steps biometrics are not
	 * supported.
	 */
	override fun produceItems(context: HistoryContext): List<HistoryItem> =
		if (context.supportsBiometricsOfType(BiometricType.steps))
			produceBiometricsBasedItems(context)
		else if (context.shouldShowHistoryOfTaskType(TaskType.walkSteps))
			produceTaskBasedItems(context)
		else emptyList()

	private fun produceBiometricsBasedItems(context: HistoryContext): List<HistoryItem> {
		// The block runs when the card's content is requested, not now, and it is suspending
		// because it reads coroutineContext.
		val provider = HistoryCardContentProvider.Dynamic {
			// load data from server
			val numberOfDays = 7
			val today = Now.asLocalDate()
			// Subtracting six days makes the range from start to today inclusive cover seven days.
			val start = today.minusDays((numberOfDays - 1).toLong())
			val rollupResult =
				resources.apiClient.biometricRollup(
					context.groupMemberHref,
					BiometricType.steps,
					null,
					start,
					today,
					DerivationGranularity.oneDay
				)
			// Throws if the load was cancelled while the request was in flight, so no content is
			// built for a discarded card.
			coroutineContext.ensureActive()
			when (rollupResult) {
				is ApiResult.Success -> {
					val rollup = rollupResult.data
					if (!rollup.mightHaveData)
						return@Dynamic HistoryCardContent.Error(null, true)
					var total: Double? = null
					var average: Double? = null

					for (series in rollup.series) {
						// Newest point first, so firstOrNull below is the latest day in the
						// series.
						val sortedData = series.data.sortedByDescending { it.x }
						if (series.isFor(BiometricType.steps, DerivationType.sum)) {
							// This value becomes the primary figure shown beside today's date, and
							// it is set to 0.0 when the newest point does not fall on today.
							average = sortedData.firstOrNull()?.y
							val firstDataTimeSeconds = sortedData.firstOrNull()?.x
							if (firstDataTimeSeconds != null) {
								val firstDataTimestamp = instantOfEpochMilliseconds(firstDataTimeSeconds)
								val firstDataDate = firstDataTimestamp.toLocalDate()
								if (firstDataDate != today)
									average = 0.0
							}
							for (point in series.data)
								// Sums every point's y. For example, 1000, 2000 and 3000 give
								// 6000, which the next step divides by 3 to get 2000.
								total = (total ?: 0.0) + point.y
							if (series.data.isNotEmpty())
								total = (total ?: 0.0) / series.data.size
						}
					}
					// Both are non-null only when a steps sum series exists and has at least one
					// point; otherwise the card shows empty content.
					if (total != null && average != null) {
						// formatting numbers
						val totalText = resources.formatters.number.integer.format(average)
						val totalTextLocalized = StyledString(
							resources.strings.nonLocalized(totalText),
							resources.theme.typography.card.primaryDataEmphasized
						)
						val averageText = resources.formatters.number.integer.format(total)
						val averageTextLocalized = StyledString(
							resources.strings.nonLocalized(averageText),
							resources.theme.typography.card.secondaryDataEmphasized
						)

						// date
						val instant = instantOfEpochSeconds(rollup.modified)
						val secondaryTextLocalized =
							resources.strings.common.updated(
								resources.formatters.date.dateAndTimeRelativeUpToOneDay
									.format(instant)
							)
						// The first column pairs the latest-day value with today's date label.
						val dataText2 = TwoColumnDataCardContentViewModel.Data(
							totalTextLocalized,
							resources.formatters.date.dateRelativeUpToOneDay.format(today)
						)
						val dataText1 = TwoColumnDataCardContentViewModel.Data(
							averageTextLocalized, resources.strings.common.sevenDayAverage
						)
						val contentViewModel = TwoColumnDataCardContentViewModel(
							status = null,
							first = dataText2,
							second = dataText1,
							image = resources.theme.images.icons.steps,
							timestamp = secondaryTextLocalized,
							banner = null
						)
						HistoryCardContent.Data(contentViewModel)
					} else {
						// A processing rollup gets the default processing message; any other
						// status gives empty content with no text.
						val errorText = when {
							rollup.status.matches(RollupStatus.processing) ->
								resources.strings.common.defaultProcessingMessage
							else -> null
						}
						HistoryCardContent.Empty(errorText)
					}
				}
				is ApiResult.AnyError -> {
					val error = rollupResult.error
					// Logs only when a default logger is set, then shows error content.
					defaultLogger?.log(this, LogLevel.Error, "Could not fetch rollup", error)
					HistoryCardContent.Error(null, true)
				}
			}
		}

		val card = HistoryCardViewModel(
			title = resources.strings.steps.title,
			subtitle = null,
			contentProvider = provider
		)
		return listOf(HistoryItem.card(HistoryCardContentType.TwoColumnData, HistoryBuilder.Steps, card))
	}

	private fun produceTaskBasedItems(context: HistoryContext): List<HistoryItem> {
		// collect tasks
		val relevantTask = context.tasks.filter { it.type.matches(TaskType.walkSteps) }

		if (relevantTask.isEmpty())
			return emptyList()

		// The result is keyed by day, as the week-day lookups below show.
		val result = summarizer.summarizeMeasurementsPerDay(relevantTask, terminalOnly = false)
		if (result.isEmpty())
			return emptyList()

		// The force-unwraps hold because the map was just checked to be non-empty, so a largest
		// key exists.
		val mostRecent = result[result.keys.maxOrNull()!!]!!
		// The newest start time on the latest day becomes the first column's timestamp.
		val timestamp = mostRecent.maxOf { it.startTime }
		val total = mostRecent.sumByDouble { it.value }

		val weeks = weekAggregator.createMostRecentWeeks(1)
		var count = 0
		// Only days with entries are counted. For example, a week with 4000 and 6000 on two days
		// gives 10000 / 2 = 5000.
		val average = weeks[0].days.fold(0.0) { carry, value ->
			val daySteps = result[value]
			if (daySteps != null)
				count += 1
			carry + (daySteps?.sumByDouble { it.value } ?: 0.0)
		} / (if (count > 0) count else 1).toDouble()

		// formatting numbers
		val formattedTimestamp = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(timestamp)
		val totalText = resources.formatters.number.integer.format(total)
		val totalTextLocalized = StyledString(
			resources.strings.nonLocalized(totalText),
			resources.theme.typography.card.primaryDataEmphasized
		)
		val averageText = resources.formatters.number.integer.format(average)
		val averageTextLocalized = StyledString(
			resources.strings.nonLocalized(averageText),
			resources.theme.typography.card.secondaryDataEmphasized
		)
		val contentData = TwoColumnDataCardContentViewModel(
			status = null,
			first = TwoColumnDataCardContentViewModel.Data(totalTextLocalized, formattedTimestamp),
			second = TwoColumnDataCardContentViewModel.Data(averageTextLocalized, resources.strings.common.sevenDayAverage),
			image = resources.theme.images.icons.steps,
			timestamp = null,
			banner = null
		)

		// Unlike the biometrics path, this card carries finished data and not a provider.
		val viewModel = HistoryCardViewModel(
			title = resources.strings.steps.title,
			subtitle = null,
			dataViewModel = contentData
		)
		return listOf(HistoryItem.card(HistoryCardContentType.TwoColumnData, HistoryBuilder.Steps, viewModel))
	}
}
