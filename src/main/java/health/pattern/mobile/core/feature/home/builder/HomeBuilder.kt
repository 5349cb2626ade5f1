/*
 * Assembles the home screen as an ordered list of sections from a HomeContext. build appends
 * sections in a fixed order: notices, messages, goals, then the task sections. Each step adds its
 * section only when it has items. Every task is turned into an item by the first producer in a
 * priority list that returns one, then placed into a bucket and sorted with comparators from the
 * companion object. Messages are filtered by visibility, reduced to one per collapse key, and
 * sorted newest first before they become items.
 */
package health.pattern.mobile.core.feature.home.builder

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.producer.FailedTaskUpdatesHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.GoalsHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.MessageHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.TaskEditRequestsHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.UnreadChatsHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.UnverifiedMeasurementsHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.AfibHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.BloodGlucoseHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.BloodPressureHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.BodyTemperatureHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.ChecklistHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.EcgHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.FeedingHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.FluidIntakeHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.FoodLogHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.GenericTaskHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.HeartRateHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.MeditationHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.MissionHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.MultipleExercisesHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.MultipleMedicationsHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.ScheduledVisitHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.SleepDurationHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.SpO2HomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.StepsHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.SurveyBasedHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.TacrolimusLevelHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.TaskHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.ViewContentHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.WeightHomeItemProducer
import health.pattern.mobile.core.feature.home.producer.task.WorkoutHomeItemProducer
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.feature.home.ui.HomeSectionViewModel
import health.pattern.mobile.core.model.message.Message
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.resource.ResourceContext
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

/**
 * All producers are created once, from the same resources, when the builder is constructed, and
 * every call to build reuses them.
 */
public class HomeBuilder(private val resources: HomeResources) {

    /**
     * Order matters: for each task, addTaskSectionsIfNeeded asks these producers in list order and
     * keeps the first non-null item. A specific producer must therefore come before a broader one,
     * and a producer placed after GenericTaskHomeItemProducer would only see tasks that the
     * generic producer declined.
     */
    private val taskProducers = listOf<TaskHomeItemProducer>(
        WeightHomeItemProducer(resources),
        BloodPressureHomeItemProducer(resources),
        BloodGlucoseHomeItemProducer(resources),
        BodyTemperatureHomeItemProducer(resources),
        HeartRateHomeItemProducer(resources),
        SleepDurationHomeItemProducer(resources),
        MeditationHomeItemProducer(resources),
        MultipleMedicationsHomeItemProducer(resources),
        MultipleExercisesHomeItemProducer(resources),
        FoodLogHomeItemProducer(resources),
        WorkoutHomeItemProducer(resources),
        SpO2HomeItemProducer(resources),
        TacrolimusLevelHomeItemProducer(resources),
        AfibHomeItemProducer(resources),
        FeedingHomeItemProducer(resources),
        EcgHomeItemProducer(resources),
        FluidIntakeHomeItemProducer(resources),
        ChecklistHomeItemProducer(resources),
        StepsHomeItemProducer(resources),
        SurveyBasedHomeItemProducer(resources),
        ViewContentHomeItemProducer(resources),
        MissionHomeItemProducer(resources),
        ScheduledVisitHomeItemProducer(resources),
        // Catch all, always last
        GenericTaskHomeItemProducer(resources),
    )

    private val messageProducer = MessageHomeItemProducer(resources)
    private val unreadChatsProducer = UnreadChatsHomeItemProducer(resources)
    private val goalsProducer = GoalsHomeItemProducer(resources)

    /**
     * These three producers feed the Notices section; only the task edit request producer can
     * contribute more than one item.
     */
    private val failedTaskUpdatesProducer = FailedTaskUpdatesHomeItemProducer(resources)
    private val unverifiedMeasurementsHomeItemProducer =
        UnverifiedMeasurementsHomeItemProducer(resources)
    private val taskEditRequestsHomeItemProducer = TaskEditRequestsHomeItemProducer(resources)

    public fun build(context: HomeContext, resourceContext: ResourceContext): List<HomeSectionViewModel> {

        val sections = mutableListOf<HomeSectionViewModel>()

        addNoticesSectionIfNeeded(context, sections)
        addMessagesSectionIfNeeded(context, sections)
        addGoalsSectionIfNeeded(context, sections)
        addTaskSectionsIfNeeded(context, resourceContext, sections)

        return sections
    }

    private fun addNoticesSectionIfNeeded(
        context: HomeContext,
        sections: MutableList<HomeSectionViewModel>,
    ) {
        // Edit request items come first, then the failed-update item, then the
        // unverified-measurement item; listOfNotNull drops whichever of the last two is null. For
        // example, two edit requests plus only a failed update give three items.
        val items: List<HomeItemViewModel> = taskEditRequestsHomeItemProducer.produceItems(context) + listOfNotNull(
            failedTaskUpdatesProducer.produceItem(context),
            unverifiedMeasurementsHomeItemProducer.produceItem(context),
        )

        if (items.isEmpty()) return

        // The notices section has no localized heading, unlike the other sections.
        sections.add(
            HomeSectionViewModel(
                id = SectionId.Notices.name,
                title = StringResource.forString(""),
                items = items
            )
        )
    }

    private fun addMessagesSectionIfNeeded(
        context: HomeContext,
        sections: MutableList<HomeSectionViewModel>,
    ) {
        // The unread chats summary card, when present, always precedes the individual message
        // items.
        val items = mutableListOf<HomeItemViewModel>()

        // Unread chats summary card, if any
        unreadChatsProducer.produceItem(context)?.let { items.add(it) }

        // Each surviving message maps to exactly one item, so the items keep the newest-first
        // order from filteredAndCollapsedMessages.
        items.addAll(
            filteredAndCollapsedMessages(context).map { message ->
                messageProducer.produceItem(context, message)
            }
        )

        if (items.isEmpty()) return

        sections.add(
            HomeSectionViewModel(
                id = SectionId.Messages.name,
                title = Strings.Home.Section.messages,
                items = items,
            )
        )
    }

    private fun addGoalsSectionIfNeeded(
        context: HomeContext,
        sections: MutableList<HomeSectionViewModel>,
    ) {
        // The goals section holds at most one item and is left out when the producer returns null.
        val item = goalsProducer.produceItem(context) ?: return

        sections.add(
            HomeSectionViewModel(
                id = SectionId.Goals.name,
                title = Strings.Home.Section.goals,
                items = listOf(item)
            )
        )
    }

    private fun addTaskSectionsIfNeeded(
        context: HomeContext,
        resourceContext: ResourceContext,
        sections: MutableList<HomeSectionViewModel>,
    ) {

        val tips = mutableListOf<Pair<Task, HomeItemViewModel>>()
        val currentRequired = mutableListOf<Pair<Task, HomeItemViewModel>>()
        val currentOptional = mutableListOf<Pair<Task, HomeItemViewModel>>()
        val upcoming = mutableListOf<Pair<Task, HomeItemViewModel>>()
        val past = mutableListOf<Pair<Task, HomeItemViewModel>>()

        // Dismissed tasks are skipped, and so are tasks for which no producer returns an item.
        for (task in context.tasks) {
            if (task.isDismissed) continue

            var itemViewModel: HomeItemViewModel? = null
            for (producer in taskProducers) {
                itemViewModel = producer.produceItem(context, task)
                if (itemViewModel != null) break
            }

            if (itemViewModel == null) continue

            if (task.isTip && !task.isTerminal) {
                tips.add(task to itemViewModel)
            } else if (task.isInWindow && !task.isTerminal) {
                if (task.optional) {
                    currentOptional.add(task to itemViewModel)
                } else {
                    currentRequired.add(task to itemViewModel)
                }
            } else if (task.finishTime == null && !task.isTerminal) {
                upcoming.add(task to itemViewModel)
            } else {
                past.add(task to itemViewModel)
            }
        }

        // The comparators are built per call because their last tie-breaker resolves item titles
        // through resourceContext.
        val earliestEndTimeComparator = earliestEndTimeComparator(resourceContext)
        val earliestStartTimeComparator = earliestStartTimeComparator(resourceContext)
        val latestFinishEndTimeComparator = latestFinishOrEndTimeComparator(resourceContext)

        // Stable
        tips.sortWith(earliestEndTimeComparator)
        // Because the sort is stable, items that tie on every key keep their order from
        // context.tasks.
        currentRequired.sortWith(earliestEndTimeComparator)
        currentOptional.sortWith(earliestEndTimeComparator)
        upcoming.sortWith(earliestStartTimeComparator)
        past.sortWith(latestFinishEndTimeComparator)

        if (tips.isNotEmpty()) {
            sections.add(
                HomeSectionViewModel(
                    id = SectionId.Tips.name,
                    title = Strings.Home.Section.tips,
                    items = tips.map { it.second },
                )
            )
        }

        // Required items precede optional ones, and each group keeps its own end-time order
        // instead of being merged. An optional task ending at 09:00 is still listed after a
        // required task ending at 17:00.
        val toDo = currentRequired + currentOptional
        if (toDo.isNotEmpty()) {
            sections.add(
                HomeSectionViewModel(
                    id = SectionId.ToDo.name,
                    title = Strings.Home.Section.toDo,
                    items = toDo.map { it.second },
                )
            )
        }

        if (upcoming.isNotEmpty()) {
            sections.add(
                HomeSectionViewModel(
                    id = SectionId.Upcoming.name,
                    title = Strings.Home.Section.upcoming,
                    items = upcoming.map { it.second },
                )
            )
        }

        if (past.isNotEmpty()) {
            // Past is the only section whose collapsed state comes from the context.
            sections.add(
                HomeSectionViewModel(
                    id = SectionId.Past.name,
                    title = Strings.Home.Section.past,
                    items = past.map { it.second },
                    collapsed = context.pastSectionCollapsed,
                )
            )
        }
    }

    /**
     * - Keep only messages visible now
     * - De-duplicate messages with same collapse key; keep the most recently created one
     * - Order messages by sent (or created) time, newest first
     */
    private fun filteredAndCollapsedMessages(context: HomeContext): List<Message> {

        val filtered = mutableListOf<Message>()

        for (message in context.messages) {
            if (!message.isVisible(context.now)) continue

            // Only messages with a collapse key are de-duplicated; messages without one are all
            // kept.
            if (message.collapseKey != null) {
                val index = filtered.indexOfFirst {
                    it.collapseKey == message.collapseKey
                }

                if (index >= 0) {
                    // The comparison is strict, so when two messages share a created time the one
                    // seen first is kept. The replacement takes the earlier message's slot, and
                    // the final sort decides the position.
                    if (message.created > filtered[index].created) {
                        filtered[index] = message
                    }
                } else {
                    filtered.add(message)
                }
            } else {
                filtered.add(message)
            }
        }

        // Messages are sorted by sent time, falling back to created when sent is null, newest
        // first. Equal times are broken by uuid, also descending.
        return filtered.sortedWith(messageComparator)
    }


    companion object {
        /**
         * Produces the string used as the last sort key rather than comparing anything itself. A
         * Card uses its card title; a Notice uses its title, or its body when the title is null.
         * The string is resolved against the Android context, so ties on time end up ordered by
         * String natural ordering, which is case-sensitive.
         */
        internal val titleComparator: (HomeItemViewModel, ResourceContext) -> String = { item, context ->
            when (item) {
                is HomeItemViewModel.Card -> item.card.title
                is HomeItemViewModel.Notice -> (item.title ?: item.body)
            }.resolve(context.androidContext)
        }

        /**
         * A message with no sent time is ranked by its created time, as though that were when it
         * was sent.
         */
        private val messageComparator = compareByDescending<Message> { it.sent ?: it.created }
            .thenByDescending { it.uuid }

        private fun earliestEndTimeComparator(context: ResourceContext) = compareBy<Pair<Task, HomeItemViewModel>> { it.first.endTime }
            .thenBy { it.first.startTime }
            .thenBy { titleComparator(it.second, context) }

        /**
         * Upcoming tasks are ordered by start time first, so the next task to open comes first;
         * end time and then title break ties.
         */
        private fun earliestStartTimeComparator(context: ResourceContext) = compareBy<Pair<Task, HomeItemViewModel>> { it.first.startTime }
            .thenBy { it.first.endTime }
            .thenBy { titleComparator(it.second, context) }

        /**
         * Sorts descending by finishTime, falling back to endTime, so the most recently finished
         * or ended task comes first. For example, a task finished at 10:00 precedes one that ended
         * at 08:00 without finishing. Equal times are then ordered by ascending title.
         */
        private fun latestFinishOrEndTimeComparator(context: ResourceContext) = compareByDescending<Pair<Task, HomeItemViewModel>> { it.first.finishTime ?: it.first.endTime }
            .thenBy { titleComparator(it.second, context) }

        /**
         * Sections use the constant's name as their id, so renaming a constant changes the id
         * string that the section carries.
         */
        enum class SectionId {
            Notices,
            Messages,
            Goals,
            Tips,
            ToDo,
            Upcoming,
            Past,
        }
    }
}
