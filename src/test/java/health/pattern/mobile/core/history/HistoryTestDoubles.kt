/*
 * Builds test doubles for the history code: a task and a measurement that answer only the members
 * history producers read, a context over a task list, and a resources bundle whose values are
 * derived from member paths. Every member not overridden is delegated to a proxy from unused, so
 * an unexpected read throws UnsupportedOperationException naming the member instead of returning a
 * default. Path stubs cache each answer by path and arguments, so repeated calls return the same
 * object and tests can compare what a producer picked with what they read from the same stub.
 */
package health.pattern.mobile.core.history

import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.TypesForHistory
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper
import health.pattern.mobile.core.platform.JsonMapping
import health.pattern.mobile.core.platform.JsonNode
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.startOfDayInstant
import health.pattern.mobile.core.time.toLocalDate
import java.lang.reflect.Proxy
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/** An implementation whose every member but identity fails; test doubles delegate the members they don't need to it. */
internal inline fun <reified T : Any> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args?.get(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> T::class.java.simpleName
            else -> throw UnsupportedOperationException(method.name)
        }
    } as T

/**
 * Describes a measurement at one instant: the user value mirrors value, start and end coincide,
 * and the local day comes from the start.
 */
internal class TestMeasurement(
    type: MeasurementType,
    override val value: Double?,
    override val startTime: Instant,
) : Measurement by unused<Measurement>() {
    /**
     * The raw type is wrapped into a ServerEnum, the form the interface exposes.
     */
    override val type = ServerEnum.wrap(type)
    override val userValue: Double? get() = value
    override val endTime: Instant get() = startTime
    override val localDate: LocalDate get() = startTime.toLocalDate()
    override val notes: String? get() = null
    override val unit: String? get() = null
}

/** A task of one day, with [measurements] taken at its start. */
internal class TestTask(
    type: TaskType,
    status: TaskStatus,
    val day: LocalDate,
    override val measurements: List<Measurement> = emptyList(),
    override val progress: Double = 0.0,
) : Task by unused<Task>() {
    override val type = ServerEnum.wrap(type)
    override val status = ServerEnum.wrap(status)
    /**
     * Uses the constructor's TaskType, so a blood-pressure task reads tasks/checkBP/ followed by
     * the ISO day, and tasks of one type on different days differ.
     */
    override val href: String = "tasks/$type/$day"
    override val startTime: Instant = day.startOfDayInstant()
    /**
     * Ends one second before the next day starts, so the window covers the whole day inclusive.
     */
    override val endTime: Instant = day.plusDays(1).startOfDayInstant().minusSeconds(1)
    override val finishTime: Instant? = null
    override val adHoc: Boolean get() = false
    override val dayPart get() = null
    /**
     * A status unknown to the enum counts as not terminal.
     */
    override val isTerminal: Boolean get() = status.knownOrNull?.isTerminal == true
    override val isCountedForAdherence: Boolean get() = true
    /**
     * Matches only its own day; the relevance flag is ignored.
     */
    override fun isForDay(day: LocalDate, onlyIfRelevantForStatus: Boolean): Boolean = day == this.day
}

/**
 * Taken 3600 seconds, one hour, after the day starts, inside the window of that day's TestTask.
 */
internal fun measurement(type: MeasurementType, value: Double?, day: LocalDate): Measurement =
    TestMeasurement(type, value, day.startOfDayInstant().plusSeconds(3600))

/**
 * The type set answers false for every measurement and biometric type, and there is no plan.
 */
internal fun historyContext(tasks: List<Task>) = HistoryContext(
    groupMemberHref = "groupMembers/1",
    tasks = tasks,
    plan = null,
    types = object : TypesForHistory {
        override fun contains(type: MeasurementType) = false
        override fun contains(type: BiometricType) = false
    },
)

/**
 * Resources whose text is the path of the member that made it, e.g. "HistoryStrings.getCommon.getThisWeek",
 * so tests can tell which entry a producer chose. Colours, images and styles are derived from the same path;
 * converters return the value they are given.
 */
internal fun historyResources() = HistoryResources(
    strings = pathStub("HistoryStrings"),
    theme = pathStub("HistoryTheme"),
    formatters = pathStub("HistoryFormatters"),
    converters = pathStub("HistoryConverters"),
    apiClient = unused(),
    jsonMapper = object : JsonMapper() {
        // JsonMapper is abstract, so it is subclassed with members that all throw; the history
        // code under test must not decode or encode.
        override fun <T> decodeFromJson(json: String, jsonMapping: JsonMapping<out T>): T = error("unused")
        override fun <T> decodeListFromJson(json: String, jsonMapping: JsonMapping<out T>): List<T> = error("unused")
        override fun <T> decodeFromJsonNode(jsonNode: JsonNode, jsonMapping: JsonMapping<out T>): T = error("unused")
        override fun <T : JsonEncodable> encodeToJson(entity: T, jsonMapping: JsonMapping<out T>): String = error("unused")
        override fun <T : JsonEncodable> encodeListToJson(list: List<T>, jsonMapping: JsonMapping<out T>): String =
            error("unused")
    },
    scope = CoroutineScope(Dispatchers.Unconfined),
)

internal inline fun <reified T : Any> pathStub(path: String): T = pathStub(T::class.java, path)

/**
 * Unlike textStub, this keys on raw method names such as getCommon and caches each answer per stub
 * instance.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> pathStub(type: Class<T>, path: String): T {
    val values = HashMap<String, Any?>()
    return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "toString" -> path
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            else -> {
                val name = "$path.${method.name}" + (args?.joinToString(",", "(", ")") ?: "")
                // A nested stub is cached too, so theme.colors returns the same object every time
                // and equality checks against it hold.
                values.getOrPut(name) {
                    val returnType = method.returnType
                    when {
                        returnType == StringResource::class.java -> StringResource.forString(name)
                        returnType == String::class.java -> name
                        // Int, colour and image answers use the path's hash code, so they are
                        // stable for a path and differ between paths unless the hashes collide.
                        returnType == Int::class.javaPrimitiveType -> name.hashCode()
                        returnType == ColorResource::class.java -> ColorResource.forColor(name.hashCode())
                        returnType == ImageResource::class.java -> ImageResource.forDrawableId(name.hashCode())
                        returnType == NumberFormat::class.java -> NumberFormat.getInstance(Locale.US)
                        // Converters hand back their first argument, or null if it is missing or
                        // not a Double; only boxed Double return types match, and primitive double
                        // falls through to the exception.
                        returnType == java.lang.Double::class.java -> args?.firstOrNull() as? Double
                        returnType.isInterface -> pathStub(returnType, name)
                        else -> throw UnsupportedOperationException(name)
                    }
                }
            }
        }
    } as T
}
