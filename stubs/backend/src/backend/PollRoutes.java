package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The poll paths (stub). A session's polls are stored in its "polls": question_text, poll_option,
 * is_active (one per session), is_relaunched (launched before), is_result (results shown to
 * attendees) and the answers given ({user, options, explanations}).
 */
class PollRoutes {

    static JsonElement answer(Backend backend, Backend.Call call, JsonObject user, String route) {
        if (!route.matches("(GET|POST) /poll/\\d+(/\\w+)?")) {
            return null;
        }
        String[] parts = call.route.split("/");
        JsonObject session = null;
        JsonObject poll = null;
        for (JsonElement day : backend.list("agenda")) {
            for (JsonElement each : day.getAsJsonObject().getAsJsonArray("sessions")) {
                for (JsonElement stored : pollsOf(each.getAsJsonObject())) {
                    if (stored.getAsJsonObject().get("id").getAsString().equals(parts[2])) {
                        session = each.getAsJsonObject();
                        poll = stored.getAsJsonObject();
                    }
                }
            }
        }
        if (poll == null) {
            throw new Backend.Fail(404, "Poll not found.");
        }
        String action = call.method + " " + (parts.length > 3 ? parts[3] : "");
        switch (action) {
            case "GET ":
                JsonObject data = shown(poll, user);
                data.addProperty("is_result", poll.get("is_result").getAsBoolean());
                data.addProperty("is_relaunched", poll.get("is_relaunched").getAsBoolean());
                data.add("poll_option", poll.get("poll_option"));
                boolean other = false;
                for (JsonElement each : session.getAsJsonArray("polls")) {
                    other |= each != poll && each.getAsJsonObject().get("is_active").getAsBoolean();
                }
                data.addProperty("any_other_poll_active", other);
                return data;
            case "GET get_poll_results":
                return results(poll, user);
            case "POST answer_poll":
                return answerPoll(call, session, poll, user);
            case "POST launch_poll":
            case "POST close_poll":
                if (!backend.store.getAsJsonObject("permissions").getAsJsonObject(user.get("role").getAsString())
                        .get("can_add_polls").getAsBoolean()) {
                    throw new Backend.Fail(403, "Only speakers and staff may launch or close polls.");
                }
                boolean launch = action.equals("POST launch_poll");
                // One poll of a session is active at a time: launching one closes the others.
                for (JsonElement each : session.getAsJsonArray("polls")) {
                    if (launch || each == poll) {
                        each.getAsJsonObject().addProperty("is_active", launch && each == poll);
                    }
                }
                poll.addProperty("is_relaunched", true);
                call.message = launch ? "Poll launched." : "Poll closed.";
                return JsonNull.INSTANCE;
            default:
                return null;
        }
    }

    /** A poll as a session lists it: no answers, but whether the user answered it. */
    static JsonObject shown(JsonObject poll, JsonObject user) {
        JsonObject shown = new JsonObject();
        shown.add("id", poll.get("id"));
        shown.add("question_text", poll.get("question_text"));
        shown.add("is_active", poll.get("is_active"));
        shown.addProperty("is_answered", answerOf(poll, user) != null);
        return shown;
    }

    /** The session's polls as the signed-in user sees them. */
    static JsonArray polls(JsonObject session, JsonObject user) {
        JsonArray polls = new JsonArray();
        for (JsonElement poll : pollsOf(session)) {
            polls.add(shown(poll.getAsJsonObject(), user));
        }
        return polls;
    }

    /** The stored polls of a session; none where it has no "polls". */
    private static JsonArray pollsOf(JsonObject session) {
        return session.has("polls") ? session.getAsJsonArray("polls") : new JsonArray();
    }

    private static JsonObject answerOf(JsonObject poll, JsonObject user) {
        for (JsonElement answer : poll.getAsJsonArray("answers")) {
            if (answer.getAsJsonObject().get("user").equals(user.get("id"))) {
                return answer.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean listed(JsonObject session, String key, JsonObject user) {
        return session.has(key) && session.getAsJsonArray(key).contains(user.get("id"));
    }

    /** Records the answer of a checked-in attendee to an active poll, once. */
    private static JsonElement answerPoll(Backend.Call call, JsonObject session, JsonObject poll, JsonObject user) {
        if (!listed(session, "checked_in", user)) {
            throw new Backend.Fail(422, "Please check In the session first to access the polls");
        }
        if (!poll.get("is_active").getAsBoolean()) {
            throw new Backend.Fail(422, poll.get("is_relaunched").getAsBoolean()
                    ? "We’re sorry, this poll has already been closed" : "Poll is not yet launched. Stay tuned!");
        }
        if (answerOf(poll, user) != null) {
            throw new Backend.Fail(422, "You have already answered this poll. Stay tuned for results!");
        }
        JsonArray answers = call.body.has("answers") ? call.body.getAsJsonArray("answers") : new JsonArray();
        if (answers.size() == 0) {
            throw new Backend.Fail(422, "Please select at least one option");
        }
        JsonObject recorded = new JsonObject();
        recorded.add("user", user.get("id"));
        JsonArray options = new JsonArray();
        JsonObject explanations = new JsonObject();
        for (JsonElement each : answers) {
            JsonObject answer = each.getAsJsonObject();
            JsonObject option = null;
            for (JsonElement candidate : poll.getAsJsonArray("poll_option")) {
                if (candidate.getAsJsonObject().get("id").equals(answer.get("poll_option_id"))) {
                    option = candidate.getAsJsonObject();
                }
            }
            if (option == null || options.contains(option.get("id"))) {
                throw new Backend.Fail(422, "Answer required");
            }
            String explanation = answer.has("explanation") ? answer.get("explanation").getAsString().trim() : "";
            if (option.get("is_explanatory").getAsBoolean()) {
                if (explanation.isEmpty()) {
                    throw new Backend.Fail(422, "Please add explanation ");
                }
                explanations.addProperty(option.get("id").getAsString(), explanation);
            }
            options.add(option.get("id"));
        }
        if (options.size() > 1 && !"checkbox".equals(poll.getAsJsonArray("poll_option").get(0).getAsJsonObject().get("option_type").getAsString())) {
            throw new Backend.Fail(422, "Answer required");
        }
        recorded.add("options", options);
        recorded.add("explanations", explanations);
        poll.getAsJsonArray("answers").add(recorded);
        call.message = "Thank you for your input!";
        return JsonNull.INSTANCE;
    }

    /**
     * Votes and percentage per option, counted from the answers; attendees see them only once the
     * results are shown.
     */
    private static JsonArray results(JsonObject poll, JsonObject user) {
        if (!poll.get("is_result").getAsBoolean() && "attendee".equals(user.get("role").getAsString())) {
            throw new Backend.Fail(422, "Poll results are not yet displayed. Stay tuned!");
        }
        JsonArray results = new JsonArray();
        int total = 0;
        for (JsonElement option : poll.getAsJsonArray("poll_option")) {
            int votes = 0;
            for (JsonElement answer : poll.getAsJsonArray("answers")) {
                if (answer.getAsJsonObject().getAsJsonArray("options").contains(option.getAsJsonObject().get("id"))) {
                    votes++;
                }
            }
            total += votes;
            JsonObject result = new JsonObject();
            result.add("option", option.getAsJsonObject().get("name"));
            result.addProperty("poll_votes", votes);
            results.add(result);
        }
        for (JsonElement result : results) {
            int votes = result.getAsJsonObject().get("poll_votes").getAsInt();
            result.getAsJsonObject().addProperty("percentage",
                    String.format(Locale.US, "%.2f", total == 0 ? 0f : votes * 100f / total));
        }
        return results;
    }
}
