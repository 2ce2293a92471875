package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The agenda's paths (stub): the filter values, the filtered agenda, a user's timeline and a
 * speaker's sessions, all read from the stored agenda days.
 */
class AgendaRoutes {

    static JsonElement answer(Backend backend, Backend.Call call, JsonObject user, String route) {
        switch (route) {
            case "GET /event/rooms":
                return names(backend, "room");
            case "GET /session/cpeTypes":
                return names(backend, "cpe_type");
            case "GET /session/types":
                return backend.list("session_types");
            case "GET /session/filter":
                return filter(backend, user, call.required("type"), call.required("query"));
            case "GET /user/timeline":
                String id = call.param("user_id");
                return days(backend, user, "attendee", id == null ? user.get("id").getAsString() : id);
            case "GET /user/speakerSessions":
                String speaker = call.param("speaker_id");
                JsonArray sessions = new JsonArray();
                for (JsonElement day : days(backend, user, "speaker", speaker == null ? user.get("id").getAsString() : speaker)) {
                    sessions.addAll(day.getAsJsonObject().getAsJsonArray("sessions"));
                }
                return sessions;
            default:
                return null;
        }
    }

    /** [{name}] of the sessions' distinct values of the key, sorted. */
    private static JsonArray names(Backend backend, String key) {
        TreeSet<String> values = new TreeSet<String>();
        for (JsonElement day : backend.list("agenda")) {
            for (JsonElement session : day.getAsJsonObject().getAsJsonArray("sessions")) {
                // Appointments and trainings (with an owner) are nobody else's to filter by.
                if (!session.getAsJsonObject().has("owner")) {
                    values.add(session.getAsJsonObject().get(key).getAsString());
                }
            }
        }
        JsonArray names = new JsonArray();
        for (String value : values) {
            JsonObject name = new JsonObject();
            name.addProperty("name", value);
            names.add(name);
        }
        return names;
    }

    private static JsonArray filter(Backend backend, JsonObject user, String type, String query) {
        switch (type) {
            case "speaker":
                return days(backend, user, "speaker", query);
            case "room":
                return days(backend, user, "room", query);
            case "session_type":
                return days(backend, user, "session_type_id", query);
            case "cpe_type":
                return days(backend, user, "cpe_type", query);
            default:
                throw new Backend.Fail(422, "Unknown filter " + type);
        }
    }

    /**
     * The agenda days that keep a session matching the test (a speaker's or an attendee's id, or
     * the value of a key), each with only those sessions as the user sees them.
     */
    private static JsonArray days(Backend backend, JsonObject user, String test, String value) {
        JsonArray days = new JsonArray();
        for (JsonElement stored : backend.list("agenda")) {
            JsonObject day = stored.getAsJsonObject().deepCopy();
            JsonArray sessions = new JsonArray();
            for (JsonElement session : day.getAsJsonArray("sessions")) {
                if (AppointmentRoutes.sees(session.getAsJsonObject(), user) && matches(session.getAsJsonObject(), test, value)) {
                    sessions.add(Routes.withStatus(session.getAsJsonObject(), user));
                }
            }
            if (sessions.size() > 0) {
                day.add("sessions", sessions);
                days.add(day);
            }
        }
        return days;
    }

    private static boolean matches(JsonObject session, String test, String value) {
        // An appointment's owner has it on their timeline beside its members.
        if (test.equals("attendee") && session.has("owner") && session.get("owner").getAsString().equals(value)) {
            return true;
        }
        if (test.equals("speaker") || test.equals("attendee")) {
            for (JsonElement person : session.getAsJsonArray(test + "s")) {
                if (person.getAsJsonObject().get("id").getAsString().equals(value)) {
                    return true;
                }
            }
            return false;
        }
        return session.has(test) && session.get(test).getAsString().equalsIgnoreCase(value);
    }

    /** The time in ms of a stored date ("2027-03-10T09:00:00.000-0700"). */
    static long time(JsonObject session, String key) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(session.get(key).getAsString()).getTime();
        } catch (ParseException e) {
            throw new Backend.Fail(500, "Bad date " + session.get(key));
        }
    }

    /** Refuses a join when the session is full or its joining has closed (half the check-in window after the start). */
    static void checkJoin(JsonObject session) {
        if (session.has("seats") && session.getAsJsonArray("attendees").size() >= session.get("seats").getAsInt()) {
            throw new Backend.Fail(422, "This session is full.");
        }
        if (System.currentTimeMillis() > time(session, "start_date_time") + session.get("check_in_out_duration").getAsLong() / 2) {
            throw new Backend.Fail(422, "Joining this session is closed.");
        }
    }
}
