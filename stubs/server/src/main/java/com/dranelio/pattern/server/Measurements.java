// Stand-in for the app's API server: measurements, and the rollups the history charts read, counted from them.
package com.dranelio.pattern.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * A user's measurements are those posted on their own and those sent with their tasks. Rollup series are named
 * "{biometricType}-{derivationType}" (nutrients by their USDA tag, sleep regularity "sri", sleep times
 * wakeUpTimes/wakeUpGoals/wakeUpDifferencesFromGoal and the bedTime ones); x is epoch milliseconds, modified epoch
 * seconds.
 */
final class Measurements {
    /** The derivations each biometric has, as the app reads its rollups: a rollup with no derivation type answers with them. */
    private static final Map<String, List<String>> DERIVATIONS = Map.of(
            "heartRate", List.of("min", "mean", "max"), "steps", List.of("sum"), "sleepDuration", List.of("sum"),
            "workout", List.of("count", "sum"), "abbottActivityDuration", List.of("sum"));
    private static final Map<String, String> BIOMETRIC_SOURCES = Map.of(
            "restingHeartRate", "heartRate", "minHeartRate", "heartRate", "averageHeartRate", "heartRate",
            "maxHeartRate", "heartRate", "bloodPressure", "bpSystolic", "mindfulSession", "meditationSession");
    private final Store store;

    Measurements(Store store) {
        this.store = store;
    }

    void register(ApiServer s) {
        s.route("POST", "/api/users/{u}/measurements", c -> {
            ArrayNode saved = Json.array();
            for (JsonNode measurement : c.json()) {
                if (!measurement.isObject()) throw ApiServer.ApiError.badRequest("A list of measurements is expected");
                ObjectNode copy = measurement.deepCopy();
                copy.put("_href", Json.text(c.user, "href") + "/measurements/" + Json.uuid());
                saved.add(store.put("measurement", copy));
            }
            return saved;
        });
        s.route("GET", "/api/users/{u}/measurements", c -> {
            ZoneId zone = Json.zone(c.user);
            LocalDate start = Json.date(c.q("startDate")), end = Json.date(c.q("endDate"));
            Comparator<ObjectNode> order = Comparator.comparing(m -> Json.text(m, "startTime"));
            List<ObjectNode> list = of(c.user).stream()
                    .filter(m -> c.q("type") == null || Json.text(m, "type").equals(c.q("type")))
                    .filter(m -> start == null || !day(m, zone).isBefore(start))
                    .filter(m -> end == null || !day(m, zone).isAfter(end))
                    .sorted("descendingStartTime".equals(c.q("sort")) ? order.reversed() : order)
                    .skip(c.q("offset") == null ? 0 : Long.parseLong(c.q("offset")))
                    .limit(c.q("limit") == null ? Long.MAX_VALUE : Long.parseLong(c.q("limit"))).toList();
            return Json.array(list);
        });
        s.route("GET", "{gm}/biometrics/typesForHistory", c -> {
            ObjectNode types = Json.object();
            of(user(c)).forEach(m -> types.put(Json.text(m, "type"), true));
            return types;
        });
        s.route("GET", "{gm}/rollup/biometric", c -> {
            String biometric = c.q("biometricType");
            String type = BIOMETRIC_SOURCES.getOrDefault(biometric, biometric);
            List<String> derivations = c.q("derivationType") == null ? DERIVATIONS.getOrDefault(biometric, List.of("mean"))
                    : List.of(c.q("derivationType"));
            Rollup rollup = new Rollup(c);
            List<ObjectNode> measurements = rollup.measurements(m -> Json.text(m, "type").equals(type));
            for (String derivation : derivations) {
                rollup.series(biometric + "-" + derivation, rollup.bucket(measurements, c.q("granularity"), Measurements::value, derivation));
            }
            return rollup.json(null);
        });
        s.route("GET", "{gm}/rollup/sleepRegularityIndex", c -> {
            Rollup rollup = new Rollup(c);
            List<ObjectNode> measurements = rollup.measurements(m -> Json.text(m, "type").equals("sleepRegularityIndex"));
            rollup.series("sri", rollup.bucket(measurements, "oneDay", Measurements::value, "mean"));
            return rollup.json(null);
        });
        s.route("GET", "{gm}/rollup/sleepGoals", c -> {
            Rollup rollup = new Rollup(c);
            sleepTimes(rollup, "wakeUp", "wakeTime");
            sleepTimes(rollup, "bedTime", "bedTime");
            return rollup.json(null);
        });
        s.route("GET", "{gm}/rollup/nutrition", c -> {
            Rollup rollup = new Rollup(c);
            List<ObjectNode> nutrients = rollup.measurements(m -> Json.text(m, "type").equals("foodNutrient"));
            List<String> tags = c.qs("nutrients").isEmpty()
                    ? nutrients.stream().map(m -> Json.text(m.path("json"), "usdaTag")).distinct().toList() : c.qs("nutrients");
            for (String tag : tags) {
                rollup.series(tag, rollup.bucket(nutrients.stream().filter(m -> Json.text(m.path("json"), "usdaTag").equals(tag)).toList(),
                        "oneDay", m -> m.path("json").path("value").asDouble(), "sum"));
            }
            return rollup.json(null);
        });
        s.route("GET", "{gm}/rollup/availableSurveys", c -> {
            Map<String, ObjectNode> links = new LinkedHashMap<>();
            for (ObjectNode plan : store.ofMember("plan", c.member())) {
                for (JsonNode activity : plan.path("activities")) {
                    for (JsonNode survey : activity.path("surveys")) {
                        ObjectNode doc = store.doc(Json.text(survey.path("survey"), "href"));
                        if (doc != null) links.put(Store.key(doc), Json.link(Store.key(doc), Json.text(doc, "title")));
                    }
                }
            }
            return Json.array(links.values());
        });
        s.route("GET", "{gm}/rollups/surveys/{survey}", c -> {
            ObjectNode survey = store.doc("/api/surveys/" + c.p("survey"));
            if (survey == null) throw ApiServer.ApiError.notFound("Survey " + c.p("survey"));
            Rollup rollup = new Rollup(c);
            List<ObjectNode> answers = rollup.measurements(m -> Json.text(m.path("survey"), "href").equals(Store.key(survey))
                    && (m.hasNonNull("value") || m.hasNonNull("userValue")));
            Map<String, List<ObjectNode>> byQuestion = new TreeMap<>();
            answers.forEach(m -> byQuestion.computeIfAbsent(Json.text(m, "type").equals("surveyScore") ? "score" : Json.text(m, "surveyQuestionId"),
                    k -> new ArrayList<>()).add(m));
            byQuestion.forEach((question, list) -> rollup.series(question, rollup.bucket(list, "oneDay", Measurements::value, "mean")));
            return Json.array(List.of(rollup.json(Json.text(survey, "title"))));
        });
    }

    private ObjectNode user(Call c) {
        return store.doc(Json.text(c.member().path("userLink"), "href"));
    }

    /** Every measurement of the user, on its own or in a task. */
    List<ObjectNode> of(ObjectNode user) {
        List<ObjectNode> list = new ArrayList<>(store.all("measurement", m -> Store.key(m).startsWith(Json.text(user, "href") + "/")));
        store.all("task", t -> Store.key(t).startsWith(Json.text(user, "href") + "/")).forEach(t -> list.addAll(Json.objects(t.path("measurements"))));
        return list;
    }

    private static LocalDate day(ObjectNode measurement, ZoneId zone) {
        if (measurement.hasNonNull("localDate")) return Json.date(measurement.get("localDate").asText());
        return Json.instant(measurement, "startTime").atZone(zone).toLocalDate();
    }

    private static double value(ObjectNode measurement) {
        return measurement.hasNonNull("value") ? measurement.get("value").asDouble() : measurement.path("userValue").asDouble();
    }

    /** Sleep times as seconds of the day, the goal in force on each day, and how far each time was from it. */
    private void sleepTimes(Rollup rollup, String goal, String type) {
        List<ObjectNode> times = rollup.measurements(m -> Json.text(m, "type").equals(type));
        List<ObjectNode> goals = rollup.measurementsUntilEnd(m -> Json.text(m, "type").equals("sleepGoal")
                && Json.text(m.path("json"), "sleepGoal").equals(goal));
        goals.sort(Comparator.comparing(m -> Json.text(m, "startTime")));
        ArrayNode timePoints = Json.array(), goalPoints = Json.array(), differences = Json.array();
        for (ObjectNode time : times) {
            ZonedDateTime at = Json.instant(time, "startTime").atZone(rollup.zone);
            long x = at.toLocalDate().atStartOfDay(rollup.zone).toInstant().toEpochMilli();
            int seconds = at.toLocalTime().toSecondOfDay();
            timePoints.add(Rollup.point(x, seconds));
            ObjectNode inForce = null;
            for (ObjectNode g : goals) if (!Json.instant(g, "startTime").isAfter(at.toInstant())) inForce = g;
            if (inForce == null) continue;
            int goalSeconds = LocalTime.parse(Json.text(inForce.path("json"), "time")).toSecondOfDay();
            goalPoints.add(Rollup.point(x, goalSeconds));
            differences.add(Rollup.point(x, seconds - goalSeconds));
        }
        rollup.series(goal + "Times", timePoints);
        rollup.series(goal + "Goals", goalPoints);
        rollup.series(goal + "DifferencesFromGoal", differences);
    }

    /** One rollup answer being built for a group member's user over startDate..endDate. */
    private final class Rollup {
        final ZoneId zone;
        final Instant from, to;
        final List<ObjectNode> all;
        final ArrayNode series = Json.array();

        Rollup(Call c) {
            ObjectNode user = user(c);
            zone = Json.zone(user);
            LocalDate start = Json.date(c.q("startDate")), end = Json.date(c.q("endDate"));
            from = start == null ? Instant.EPOCH : start.atStartOfDay(zone).toInstant();
            to = (end == null ? LocalDate.now(zone) : end).plusDays(1).atStartOfDay(zone).toInstant();
            all = of(user);
        }

        List<ObjectNode> measurements(java.util.function.Predicate<ObjectNode> filter) {
            return new ArrayList<>(all.stream().filter(filter).filter(m -> {
                Instant at = Json.instant(m, "startTime");
                return at != null && !at.isBefore(from) && at.isBefore(to);
            }).toList());
        }

        List<ObjectNode> measurementsUntilEnd(java.util.function.Predicate<ObjectNode> filter) {
            return new ArrayList<>(all.stream().filter(filter).filter(m -> Json.instant(m, "startTime").isBefore(to)).toList());
        }

        /** Points of one derivation over buckets of the granularity (latest: the newest value alone). */
        ArrayNode bucket(List<ObjectNode> measurements, String granularity, Function<ObjectNode, Double> value, String derivation) {
            ArrayNode points = Json.array();
            if ("latest".equals(granularity)) {
                measurements.stream().max(Comparator.comparing(m -> Json.text(m, "startTime"))).ifPresent(m ->
                        points.add(point(Json.instant(m, "startTime").toEpochMilli(), value.apply(m))));
                return points;
            }
            TreeMap<Long, List<Double>> buckets = new TreeMap<>();
            for (ObjectNode m : measurements) {
                ZonedDateTime at = Json.instant(m, "startTime").atZone(zone);
                ZonedDateTime start = switch (granularity == null ? "oneDay" : granularity) {
                    case "oneHour" -> at.truncatedTo(ChronoUnit.HOURS);
                    case "oneWeek" -> at.toLocalDate().with(DayOfWeek.MONDAY).atStartOfDay(zone);
                    default -> at.toLocalDate().atStartOfDay(zone);
                };
                buckets.computeIfAbsent(start.toInstant().toEpochMilli(), k -> new ArrayList<>()).add(value.apply(m));
            }
            buckets.forEach((x, values) -> {
                double sum = values.stream().mapToDouble(Double::doubleValue).sum();
                double y = switch (derivation) {
                    case "mean" -> sum / values.size();
                    case "min" -> values.stream().mapToDouble(Double::doubleValue).min().orElse(0);
                    case "max" -> values.stream().mapToDouble(Double::doubleValue).max().orElse(0);
                    case "count" -> values.size();
                    default -> sum;
                };
                points.add(point(x, y));
            });
            return points;
        }

        static ObjectNode point(long x, double y) {
            ObjectNode point = Json.object().put("x", x).put("y", y);
            point.set("codes", Json.object());
            return point;
        }

        void series(String id, ArrayNode data) {
            ObjectNode one = Json.object().put("id", id);
            one.set("data", data);
            series.add(one);
        }

        ObjectNode json(String displayName) {
            ObjectNode rollup = Json.object();
            rollup.set("series", series);
            rollup.put("status", "complete").put("modified", Instant.now().getEpochSecond()).put("displayName", displayName);
            rollup.putNull("chartOptions");
            return rollup;
        }
    }
}
