package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Session check-in and check-out paths (stub): by code word, by the session's QR code, by staff
 * scanning an attendee, by beacon. A session records them in "checked_in" and "checked_out" (user
 * ids) and how each user checked in in "checked_in_ways" (user id: the app's checked_in_with, 1 code
 * word, 5 the session's QR code, 2 a staff scan, 3 a beacon); the windows are check_in_out_duration
 * (ms) centred on the session's start and end.
 */
class CheckInRoutes {

    static JsonElement answer(Backend backend, Backend.Call call, JsonObject user, String route) {
        switch (route) {
            case "GET /session/joined":
                return AgendaRoutes.answer(backend, call, user, "GET /user/timeline");
            case "POST /session/checkin":
                code(call, session(backend, call), "check_in_code", "Invalid Check-In code.");
                return checkIn(backend, call, user, false, 1);
            case "POST /session/checkinattendee":
                return checkIn(backend, call, user, false, 5);
            case "POST /session/checkinBeacon":
                JsonObject session = session(backend, call);
                if (!session.get("uuid").getAsString().equalsIgnoreCase(call.required("uuid"))) {
                    throw new Backend.Fail(422, "This beacon is not of the session.");
                }
                checkIn(backend, call, user, false, 3);
                return new JsonArray();
            case "POST /session/checkinstaff":
                return checkIn(backend, call, attendee(backend, call, user), "True".equalsIgnoreCase(call.param("forcefull_checkin")), 2);
            case "POST /session/checkout":
                code(call, session(backend, call), "check_out_code", "Invalid Check-Out code.");
                return checkOut(backend, call, user, false);
            case "POST /session/check-out":
                return checkOut(backend, call, user, false);
            case "POST /session/check-out-qr":
                return checkOut(backend, call, attendee(backend, call, user), true);
            default:
                return null;
        }
    }

    private static JsonObject session(Backend backend, Backend.Call call) {
        return Routes.found(backend, "/" + call.required("session_id"));
    }

    private static void code(Backend.Call call, JsonObject session, String key, String message) {
        if (!session.get(key).getAsString().equals(call.required("code"))) {
            throw new Backend.Fail(422, message);
        }
    }

    /** The attendee a staff member scanned (id). */
    private static JsonObject attendee(Backend backend, Backend.Call call, JsonObject staff) {
        if (!"staff".equals(staff.get("role").getAsString())) {
            throw new Backend.Fail(403, "Only staff may check attendees in or out.");
        }
        JsonObject attendee = backend.user(Integer.parseInt(call.required("id")));
        if (attendee == null) {
            throw new Backend.Fail(404, "No attendee has this QR code.");
        }
        return attendee;
    }

    private static JsonArray list(JsonObject session, String key) {
        if (!session.has(key)) {
            session.add(key, new JsonArray());
        }
        return session.getAsJsonArray(key);
    }

    private static JsonObject ways(JsonObject session) {
        if (!session.has("checked_in_ways")) {
            session.add("checked_in_ways", new JsonObject());
        }
        return session.getAsJsonObject("checked_in_ways");
    }

    /** Whether now lies in the window around the session's start (or end). */
    private static boolean inWindow(JsonObject session, String key) {
        long half = session.get("check_in_out_duration").getAsLong() / 2;
        long now = System.currentTimeMillis();
        long at = AgendaRoutes.time(session, key);
        return now > at - half && now < at + half;
    }

    /** The user's check-in state of the session, as the app reads it (AgendaSession). */
    static void status(JsonObject session, JsonObject copy, JsonObject user) {
        copy.addProperty("is_checked_in", list(session, "checked_in").contains(user.get("id")));
        copy.addProperty("is_checked_out", list(session, "checked_out").contains(user.get("id")));
        copy.addProperty("is_checked_into_another", user.has("checked_in_to") && !user.get("checked_in_to").equals(session.get("id")));
        if (ways(session).has(user.get("id").getAsString())) {
            copy.add("checked_in_with", ways(session).get(user.get("id").getAsString()));
        }
        copy.remove("checked_in_ways");
        copy.remove("checked_in");
        copy.remove("checked_out");
    }

    private static String name(JsonObject user) {
        return user.get("first_name").getAsString() + " " + user.get("last_name").getAsString();
    }

    /** Checks the user in (out of any other session they are in) the way given; forced skips the window. */
    private static JsonElement checkIn(Backend backend, Backend.Call call, JsonObject user, boolean forced, int way) {
        JsonObject session = session(backend, call);
        JsonPrimitive id = user.getAsJsonPrimitive("id");
        if (Routes.attendee(session, user) == null) {
            throw new Backend.Fail(422, "Please join the session first.");
        }
        if (list(session, "checked_in").contains(id)) {
            throw new Backend.Fail(422, name(user) + " is already checked in.");
        }
        if (!forced && !inWindow(session, "start_date_time")) {
            throw new Backend.Fail(422, "The check-in period of this session is closed.");
        }
        for (JsonElement day : backend.list("agenda")) {
            for (JsonElement other : day.getAsJsonObject().getAsJsonArray("sessions")) {
                if (list(other.getAsJsonObject(), "checked_in").contains(id) && !list(other.getAsJsonObject(), "checked_out").contains(id)) {
                    list(other.getAsJsonObject(), "checked_out").add(id);
                }
            }
        }
        list(session, "checked_in").add(id);
        ways(session).addProperty(id.getAsString(), way);
        user.add("checked_in_to", session.get("id"));
        call.message = name(user) + " checked in to " + session.get("title").getAsString() + ".";
        return JsonNull.INSTANCE;
    }

    private static JsonElement checkOut(Backend backend, Backend.Call call, JsonObject user, boolean forced) {
        JsonObject session = session(backend, call);
        JsonPrimitive id = user.getAsJsonPrimitive("id");
        if (!list(session, "checked_in").contains(id) || list(session, "checked_out").contains(id)) {
            throw new Backend.Fail(422, name(user) + " is not checked in.");
        }
        if (!forced && !inWindow(session, "end_date_time")) {
            throw new Backend.Fail(422, "The check-out period of this session is closed.");
        }
        list(session, "checked_out").add(id);
        user.remove("checked_in_to");
        call.message = name(user) + " checked out of " + session.get("title").getAsString() + ".";
        return JsonNull.INSTANCE;
    }
}
