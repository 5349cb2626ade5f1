// Stand-in for the app's API server: plans, their activities and the tasks they schedule.
package com.dranelio.pattern.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Each activity of a plan that carries a "_task" template schedules tasks by its schedule (freq DAILY or WEEKLY with
 * byday, every interval, one task per event), made the first time a day is asked for and kept from then on; a template
 * marked "once" gives one task today until one is completed. Ad hoc activities give ad hoc task templates instead. A
 * task that is not finished by its end time expires. A scheduled visit's params take the task's uuid and window.
 */
final class Tasks {
    private static final Set<String> TERMINAL = Set.of("completed", "refused", "failed", "expired");
    private static final int DAYS_AHEAD = 30;
    private final Store store;

    Tasks(Store store) {
        this.store = store;
    }

    void register(ApiServer s) {
        s.route("GET", "{gm}/plans", c -> {
            LocalDate today = LocalDate.now();
            ArrayNode plans = Json.array();
            for (ObjectNode plan : store.ofMember("plan", c.member())) {
                LocalDate end = Json.date(Json.text(plan, "endDate"));
                if (!c.flag("includeInactive") && end != null && end.isBefore(today)) continue;
                ObjectNode view = plan.deepCopy();
                ArrayNode activities = Json.array();
                for (ObjectNode activity : Json.objects(plan.path("activities"))) {
                    if (c.flag("hideNonTargetedActivities") && activity.path("hidden").asBoolean()) continue;
                    activities.add(withAdherence(c.member(), activity, plan));
                }
                view.set("activities", activities);
                plans.add(view);
            }
            return plans;
        });
        s.route("GET", "{gm}/tasks", c -> {
            ObjectNode member = c.member();
            LocalDate start = Json.date(c.q("startDate")), end = Json.date(c.q("endDate"));
            if (start == null || end == null) throw ApiServer.ApiError.badRequest("startDate and endDate are required");
            schedule(member, start, end);
            List<String> types = c.qs("type");
            return Json.array(store.ofMember("task", member).stream()
                    .filter(t -> inRange(t, start, end))
                    .filter(t -> types.isEmpty() || types.contains(Json.text(t, "type")))
                    .filter(t -> c.q("status") == null || Json.text(t, "status").equals(c.q("status")))
                    .filter(t -> c.q("activity") == null || Json.text(t, "activityUuid").equals(c.q("activity")))
                    .sorted(Comparator.comparing(t -> Json.text(t, "startTime")))
                    .map(t -> view(t, c.flag("includeMeasurements"), c.flag("includeSurveyElements"))).toList());
        });
        s.route("POST", "{gm}/tasks", c -> {
            ObjectNode member = c.member();
            ObjectNode task = c.object();
            String uuid = task.hasNonNull("uuid") ? task.get("uuid").asText() : Json.uuid();
            task.put("uuid", uuid).put("href", Json.text(c.user, "href") + "/tasks/" + uuid);
            task.set("groupMember", Json.link(Json.text(member, "href"), store.name(c.user)));
            task.put("adHoc", true);
            finish(task);
            store.put("task", task);
            return view(task, true, true);
        });
        s.route("GET", "/api/users/{u}/tasks/{task}", c -> view(task(c), true, c.flag("includeSurveyElements")));
        s.route("PUT", "/api/users/{u}/tasks/{task}", c -> {
            ObjectNode task = task(c);
            update(c.user, task, c.object());
            return null;
        });
        s.route("POST", "/api/users/{u}/tasks/{task}/clone", c -> {
            ObjectNode original = task(c);
            ObjectNode clone = c.object();
            String uuid = Json.uuid();
            clone.put("uuid", uuid).put("href", Json.text(c.user, "href") + "/tasks/" + uuid);
            clone.set("groupMember", original.get("groupMember"));
            if (!clone.has("surveys")) clone.set("surveys", original.get("surveys"));
            finish(clone);
            store.put("task", clone);
            String request = c.q("taskEditRequest") != null ? c.q("taskEditRequest") : c.q("taskEditRequestUuid");
            store.all("taskEditRequest", r -> Json.text(r, "uuid").equals(request))
                    .forEach(r -> r.put("status", "completed").put("modified", Json.now().toString()));
            return view(clone, true, true);
        });
        s.route("GET", "{gm}/adHocTaskTemplates", c -> {
            ObjectNode member = c.member();
            ArrayNode templates = Json.array();
            for (ObjectNode plan : store.ofMember("plan", member)) {
                for (ObjectNode activity : Json.objects(plan.path("activities"))) {
                    if (!activity.path("adHoc").asBoolean() || !activity.has("_task")) continue;
                    ObjectNode template = Json.object();
                    ObjectNode from = taskFields(activity, c.flag("includeSurveyElements"));
                    template.set("type", from.get("type"));
                    template.set("groupMember", Json.link(Json.text(member, "href"), store.name(c.user)));
                    template.set("activityUuid", activity.get("uuid"));
                    for (String field : List.of("description", "prompt", "surveys", "content", "introVideo", "params", "measurementRequests")) {
                        template.set(field, from.get(field));
                    }
                    template.put("durationSeconds", activity.path("_task").path("durationSeconds").asDouble(3600));
                    templates.add(template);
                }
            }
            return templates;
        });
    }

    private ObjectNode task(Call c) {
        ObjectNode task = store.doc(Json.text(c.user, "href") + "/tasks/" + c.p("task"));
        if (!store.is(task, "task")) throw ApiServer.ApiError.notFound("Task " + c.p("task"));
        expire(task);
        return task;
    }

    /** Takes what the app sends about a task: its status, finish time, progress and measurements. */
    void update(ObjectNode user, ObjectNode task, ObjectNode body) {
        Set<String> fixed = Set.of("uuid", "href", "groupMember", "activityUuid", "userDay", "instanceNum", "type", "adHoc", "surveys");
        body.properties().forEach(e -> { if (!fixed.contains(e.getKey()) && !e.getKey().startsWith("_")) task.set(e.getKey(), e.getValue()); });
        finish(task);
        for (ObjectNode m : Json.objects(task.path("measurements"))) {
            if (Json.text(m, "type").equals("signatureCompleted") && !task.path("_signed").asBoolean()) {
                new Pages(store).recordSignature(user, task, m);
                task.put("_signed", true);
            }
        }
    }

    private static void finish(ObjectNode task) {
        if (!task.has("measurements")) task.set("measurements", Json.array());
        if (TERMINAL.contains(Json.text(task, "status")) && !task.hasNonNull("finishTime")) task.put("finishTime", Json.now().toString());
        if (Json.text(task, "status").equals("completed")) task.put("progress", 1.0);
    }

    private static void expire(ObjectNode task) {
        Instant end = Json.instant(task, "endTime");
        if (!task.path("adHoc").asBoolean() && !TERMINAL.contains(Json.text(task, "status")) && end != null && end.isBefore(Instant.now())) {
            task.put("status", "expired");
        }
    }

    private ObjectNode view(ObjectNode task, boolean measurements, boolean surveyElements) {
        ObjectNode view = task.deepCopy();
        if (!measurements) view.set("measurements", Json.array());
        if (!surveyElements) Json.objects(view.path("surveys")).forEach(s -> ((ObjectNode) s.path("survey")).remove("elements"));
        return view;
    }

    private static boolean inRange(ObjectNode task, LocalDate start, LocalDate end) {
        LocalDate day = Json.date(Json.text(task, "userDay"));
        return day != null && !day.isBefore(start) && !day.isAfter(end);
    }

    /** The first unfinished task of today of any of the user's group members, or null. */
    ObjectNode nextOpenTask(ObjectNode user) {
        LocalDate today = LocalDate.now(Json.zone(user));
        for (ObjectNode member : store.members(user)) {
            schedule(member, today, today);
            for (ObjectNode task : store.ofMember("task", member)) {
                if (inRange(task, today, today) && !TERMINAL.contains(Json.text(task, "status"))) return task;
            }
        }
        return null;
    }

    // Scheduling

    /** Makes the tasks of the member's plans for the days in range that have none yet, and expires overdue ones. */
    void schedule(ObjectNode member, LocalDate start, LocalDate end) {
        ObjectNode user = store.doc(Json.text(member.path("userLink"), "href"));
        ZoneId zone = Json.zone(user);
        LocalDate last = LocalDate.now(zone).plusDays(DAYS_AHEAD);
        for (ObjectNode plan : store.ofMember("plan", member)) {
            LocalDate planStart = Json.date(Json.text(plan, "startDate"));
            LocalDate planEnd = Json.date(Json.text(plan, "endDate"));
            LocalDate from = start.isBefore(planStart) ? planStart : start;
            LocalDate to = end.isAfter(last) ? last : end;
            if (planEnd != null && planEnd.isBefore(to)) to = planEnd;
            for (ObjectNode activity : Json.objects(plan.path("activities"))) {
                if (activity.path("adHoc").asBoolean() || !activity.has("_task")) continue;
                boolean once = activity.path("_task").path("once").asBoolean();
                if (once && store.ofMember("task", member).stream().anyMatch(t -> Json.text(t, "activityUuid").equals(Json.text(activity, "uuid"))
                        && Json.text(t, "status").equals("completed"))) {
                    continue;
                }
                for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                    if (once ? !day.equals(LocalDate.now(zone)) : !scheduled(activity.path("schedule"), planStart, day)) continue;
                    List<JsonNode> events = new ArrayList<>();
                    activity.path("schedule").path("events").forEach(events::add);
                    if (events.isEmpty()) events.add(Json.object());
                    for (int i = 0; i < events.size(); i++) {
                        String uuid = Json.text(activity, "uuid") + "-" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + i;
                        String href = Json.text(user, "href") + "/tasks/" + uuid;
                        if (store.doc(href) == null) store.put("task", newTask(member, user, activity, day, i, events.get(i), zone, uuid, href));
                    }
                }
            }
        }
        store.ofMember("task", member).forEach(Tasks::expire);
    }

    private static boolean scheduled(JsonNode schedule, LocalDate planStart, LocalDate day) {
        int interval = Math.max(1, schedule.path("interval").asInt(1));
        String freq = Json.text(schedule, "freq");
        if (freq.equals("WEEKLY")) {
            long weeks = ChronoUnit.WEEKS.between(planStart.with(DayOfWeek.MONDAY), day.with(DayOfWeek.MONDAY));
            if (weeks % interval != 0) return false;
            if (!schedule.path("byday").isArray() || schedule.path("byday").isEmpty()) return day.getDayOfWeek() == planStart.getDayOfWeek();
            for (JsonNode d : schedule.path("byday")) if (day.getDayOfWeek().name().startsWith(d.asText())) return true;
            return false;
        }
        if (freq.equals("MONTHLY")) return day.getDayOfMonth() == planStart.getDayOfMonth();
        return ChronoUnit.DAYS.between(planStart, day) % interval == 0;
    }

    private ObjectNode newTask(ObjectNode member, ObjectNode user, ObjectNode activity, LocalDate day, int instance, JsonNode event,
                               ZoneId zone, String uuid, String href) {
        LocalTime from = event.hasNonNull("startTime") ? LocalTime.parse(event.get("startTime").asText()) : LocalTime.MIN;
        Instant start = day.atTime(from).atZone(zone).toInstant();
        Instant end = event.hasNonNull("endTime") ? day.atTime(LocalTime.parse(event.get("endTime").asText())).atZone(zone).toInstant()
                : event.hasNonNull("duration") ? start.plusSeconds(event.get("duration").asLong())
                : day.plusDays(1).atStartOfDay(zone).toInstant().minusSeconds(1);
        ObjectNode task = Json.object().put("uuid", uuid).put("href", href);
        task.set("groupMember", Json.link(Json.text(member, "href"), store.name(user)));
        task.put("activityUuid", Json.text(activity, "uuid"));
        task.set("dayPart", event.get("dayPart"));
        task.put("userDay", day.toString()).put("instanceNum", instance).put("status", "notStarted");
        ObjectNode fields = taskFields(activity, true);
        task.set("type", fields.get("type"));
        task.set("description", fields.get("description"));
        task.set("prompt", fields.get("prompt"));
        task.set("params", fields.get("params"));
        if (task.path("params").has("visitUuid")) {
            ((ObjectNode) task.get("params")).put("visitUuid", uuid).put("startTime", start.toString()).put("endTime", end.toString());
        }
        task.put("progress", 0.0).put("startTime", start.toString()).put("endTime", end.toString());
        task.put("atRiskTime", end.minus(Duration.between(start, end).dividedBy(4)).toString()).putNull("finishTime");
        task.set("measurementRequests", fields.get("measurementRequests"));
        task.set("measurements", Json.array());
        ObjectNode reminder = Json.object().put("type", "reminder").put("time", start.toString()).put("playSound", true);
        task.set("taskNotifications", Json.array(List.of(reminder)));
        task.put("userFinishable", activity.path("_task").path("userFinishable").asBoolean(true));
        task.set("content", fields.get("content"));
        task.set("introVideo", fields.get("introVideo"));
        task.put("optional", activity.path("optional").asBoolean()).put("adHoc", false);
        task.put("chartable", activity.path("_task").path("chartable").asBoolean());
        task.set("surveys", fields.get("surveys"));
        return task;
    }

    /** The task's own fields from an activity and its template, with the surveys the activity names. */
    private ObjectNode taskFields(ObjectNode activity, boolean surveyElements) {
        JsonNode template = activity.path("_task");
        ObjectNode fields = Json.object();
        fields.set("type", template.get("type"));
        fields.put("description", template.hasNonNull("description") ? template.get("description").asText() : Json.text(activity, "description"));
        for (String field : List.of("prompt", "params", "content", "introVideo")) {
            fields.set(field, template.hasNonNull(field) ? template.get(field).deepCopy() : null);
        }
        fields.set("measurementRequests", template.has("measurementRequests") ? template.get("measurementRequests").deepCopy() : Json.array());
        ArrayNode surveys = Json.array();
        for (JsonNode activitySurvey : activity.path("surveys")) {
            ObjectNode survey = store.doc(Json.text(activitySurvey.path("survey"), "href"));
            if (survey == null) continue;
            ObjectNode taskSurvey = Json.object();
            ObjectNode copy = (ObjectNode) Json.out(survey);
            if (!surveyElements) copy.remove("elements");
            taskSurvey.set("survey", copy);
            taskSurvey.set("position", activitySurvey.get("position"));
            taskSurvey.put("required", activitySurvey.path("required").asBoolean());
            surveys.add(taskSurvey);
        }
        fields.set("surveys", surveys);
        return fields;
    }

    /** An activity with its adherence for each day of the plan so far, from its tasks. */
    private ObjectNode withAdherence(ObjectNode member, ObjectNode activity, ObjectNode plan) {
        ObjectNode view = activity.deepCopy();
        if (activity.path("adHoc").asBoolean() || !activity.has("_task")) return view;
        LocalDate today = LocalDate.now(Json.zone(store.doc(Json.text(member.path("userLink"), "href"))));
        LocalDate start = Json.date(Json.text(plan, "startDate"));
        schedule(member, start, today);
        ArrayNode adherence = Json.array();
        for (LocalDate day = start; !day.isAfter(today); day = day.plusDays(1)) {
            final LocalDate d = day;
            List<ObjectNode> tasks = store.ofMember("task", member).stream()
                    .filter(t -> Json.text(t, "activityUuid").equals(Json.text(activity, "uuid")) && inRange(t, d, d)).toList();
            if (tasks.isEmpty()) continue;
            long completed = tasks.stream().filter(t -> Json.text(t, "status").equals("completed")).count();
            long refused = tasks.stream().filter(t -> Json.text(t, "status").equals("refused")).count();
            long failed = tasks.stream().filter(t -> Set.of("failed", "expired").contains(Json.text(t, "status"))).count();
            double progress = completed / (double) tasks.size();
            ObjectNode entry = Json.object().put("day", day.toString());
            entry.put("adherence", progress >= 0.8 ? "high" : progress >= 0.5 ? "medium" : "low");
            entry.put("progress", progress).put("totalTasks", tasks.size()).put("completedTasks", completed)
                    .put("refusedTasks", refused).put("failedTasks", failed);
            adherence.add(entry);
        }
        view.set("adherence", adherence);
        return view;
    }
}
