package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Custom appointments and training bookings (stub). Both are sessions of the agenda day they fall
 * on, with an "owner"; only their owner and members see them in the agenda (see sees).
 */
class AppointmentRoutes {

    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /** Member list of a session -> role of the users it holds. */
    private static final String[][] LISTS = {{"attendees", "attendee"}, {"speakers", "speaker"}, {"staff", "staff"}};

    static JsonElement answer(Backend backend, Backend.Call call, JsonObject user, String route) {
        if (route.matches("PUT /session/\\d+")) {
            return edit(backend, call, own(Routes.found(backend, route), user));
        }
        switch (route) {
            case "POST /session/add":
                return add(backend, call, user);
            case "POST /session/delete":
                JsonObject appointment = own(session(backend, call), user);
                day(backend, appointment).getAsJsonArray("sessions").remove(appointment);
                return JsonNull.INSTANCE;
            case "POST /session/addMember":
            case "POST /session/deleteMember":
                return members(backend, call, user, route.endsWith("addMember"));
            case "GET /session/getAddedAttendees":
                return added(backend, call, "attendees");
            case "GET /session/getAddedSpeakers":
                return added(backend, call, "speakers");
            case "GET /session/getAddedStaff":
                return added(backend, call, "staff");
            case "GET /session/getRemainingAttendees":
                return remaining(backend, call, "attendees");
            case "GET /session/getRemainingSpeaker":
                return remaining(backend, call, "speakers");
            case "GET /session/getRemainingStaff":
                return remaining(backend, call, "staff");
            case "GET /event/booths":
                return backend.list("booths");
            case "POST /session/book":
                return book(backend, call, user);
            case "POST /session/unbook":
                return unbook(backend, call, user);
            default:
                return null;
        }
    }

    /** Whether the user sees the session: everyone sees the event's own, owner and members the rest. */
    static boolean sees(JsonObject session, JsonObject user) {
        if (!session.has("owner") || session.get("owner").equals(user.get("id"))) {
            return true;
        }
        for (String[] list : LISTS) {
            if (member(session, list[0], user.get("id").getAsInt()) != null) {
                return true;
            }
        }
        return false;
    }

    /** Creates the user's appointment on the agenda day of its start, with the picked members. */
    private static JsonElement add(Backend backend, Backend.Call call, JsonObject user) {
        JsonObject session = newSession(backend, user, "appointment", call.required("title"),
                eventTime(backend, call.required("start_date_time")), eventTime(backend, call.required("end_date_time")));
        if (session.get("end_date_time").getAsString().compareTo(session.get("start_date_time").getAsString()) <= 0) {
            throw new Backend.Fail(422, "End time should be after the start time.");
        }
        session.addProperty("description", call.param("description") == null ? "" : call.param("description"));
        session.addProperty("room", call.param("room") == null ? "" : call.param("room"));
        for (String[] list : LISTS) {
            if (call.body.has(list[0])) {
                addMembers(backend, session, list, call.body.getAsJsonArray(list[0]));
            }
        }
        dayOf(backend, session).getAsJsonArray("sessions").add(session);
        call.message = "Appointment added successfully.";
        return JsonNull.INSTANCE;
    }

    /** Saves the edit form's fields on the appointment, moving it to the agenda day it now starts on. */
    private static JsonElement edit(Backend backend, Backend.Call call, JsonObject session) {
        JsonObject edited = new JsonObject();
        edited.addProperty("title", call.required("title"));
        edited.addProperty("start_date_time", eventTime(backend, call.required("start_date_time")));
        edited.addProperty("end_date_time", eventTime(backend, call.required("end_date_time")));
        if (edited.get("end_date_time").getAsString().compareTo(edited.get("start_date_time").getAsString()) <= 0) {
            throw new Backend.Fail(422, "End time should be after the start time.");
        }
        JsonObject day = dayOf(backend, edited);
        edited.addProperty("description", call.param("description") == null ? "" : call.param("description"));
        edited.addProperty("room", call.param("room") == null ? "" : call.param("room"));
        day(backend, session).getAsJsonArray("sessions").remove(session);
        for (String key : edited.keySet()) {
            session.add(key, edited.get(key));
        }
        day.getAsJsonArray("sessions").add(session);
        call.message = "Appointment updated successfully.";
        return JsonNull.INSTANCE;
    }

    /** A session of the user's, without members, on no day yet. */
    private static JsonObject newSession(Backend backend, JsonObject user, String type, String title, String start, String end) {
        JsonObject session = new JsonObject();
        int id = 0;
        for (JsonElement day : backend.list("agenda")) {
            for (JsonElement other : day.getAsJsonObject().getAsJsonArray("sessions")) {
                id = Math.max(id, other.getAsJsonObject().get("id").getAsInt());
            }
        }
        session.addProperty("id", id + 1);
        session.addProperty("type", type);
        session.addProperty("owner", user.get("id").getAsInt());
        session.addProperty("title", title);
        session.addProperty("start_date_time", start);
        session.addProperty("end_date_time", end);
        session.addProperty("cpe_type", "");
        for (String key : new String[]{"speakers", "attendees", "staff", "polls"}) {
            session.add(key, new JsonArray());
        }
        return session;
    }

    /** A date the app sends (any offset) written as the event's sessions are: in the event's zone. */
    private static String eventTime(Backend backend, String date) {
        try {
            Date time = new SimpleDateFormat(DATE, Locale.US).parse(date);
            SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT" + backend.store.getAsJsonObject("event").get("timezone").getAsString()));
            return format.format(time);
        } catch (ParseException e) {
            throw new Backend.Fail(422, "Invalid date: " + date);
        }
    }

    /** The agenda day the session starts on; 422 outside the event's days. */
    private static JsonObject dayOf(Backend backend, JsonObject session) {
        String date = session.get("start_date_time").getAsString().substring(0, 10);
        for (JsonElement day : backend.list("agenda")) {
            JsonObject times = day.getAsJsonObject().getAsJsonObject("session_time");
            if (times.get("sessions_start_time").getAsString().startsWith(date)) {
                return day.getAsJsonObject();
            }
        }
        throw new Backend.Fail(422, "The date is not a day of the event.");
    }

    /** The agenda day that holds the stored session. */
    private static JsonObject day(Backend backend, JsonObject session) {
        for (JsonElement day : backend.list("agenda")) {
            if (day.getAsJsonObject().getAsJsonArray("sessions").contains(session)) {
                return day.getAsJsonObject();
            }
        }
        return null;
    }

    /** The session named by the "id" parameter. */
    private static JsonObject session(Backend backend, Backend.Call call) {
        return Routes.found(backend, "/" + call.required("id"));
    }

    /** The session if it is the user's own appointment; 403 for another's. */
    private static JsonObject own(JsonObject session, JsonObject user) {
        if (!"appointment".equals(session.get("type").getAsString())) {
            throw new Backend.Fail(422, "This session is not an appointment.");
        }
        if (!session.get("owner").equals(user.get("id"))) {
            throw new Backend.Fail(403, "Only its owner may change this appointment.");
        }
        return session;
    }

    private static JsonElement member(JsonObject session, String list, int id) {
        for (JsonElement entry : session.getAsJsonArray(list)) {
            if (entry.getAsJsonObject().get("id").getAsInt() == id) {
                return entry;
            }
        }
        return null;
    }

    private static void addMembers(Backend backend, JsonObject session, String[] list, JsonArray ids) {
        for (JsonElement id : ids) {
            JsonObject user = backend.user(id.getAsInt());
            if (user == null || !list[1].equals(user.get("role").getAsString())) {
                throw new Backend.Fail(422, "No " + list[1] + " has the id " + id + ".");
            }
            if (member(session, list[0], id.getAsInt()) == null) {
                session.getAsJsonArray(list[0]).add(entry(user));
            }
        }
    }

    /** A user as a session lists its members. */
    private static JsonObject entry(JsonObject user) {
        JsonObject entry = new JsonObject();
        Routes.copy(user, entry, "id", "first_name", "last_name", "title", "company", "image_url");
        return entry;
    }

    /** Adds or removes the members the body lists under attendees, speakers or staff. */
    private static JsonElement members(Backend backend, Backend.Call call, JsonObject user, boolean add) {
        JsonObject session = own(session(backend, call), user);
        for (String[] list : LISTS) {
            if (!call.body.has(list[0])) {
                continue;
            }
            if (add) {
                addMembers(backend, session, list, call.body.getAsJsonArray(list[0]));
            } else {
                for (JsonElement id : call.body.getAsJsonArray(list[0])) {
                    session.getAsJsonArray(list[0]).remove(member(session, list[0], id.getAsInt()));
                }
            }
        }
        return JsonNull.INSTANCE;
    }

    private static JsonObject picked(JsonObject user) {
        JsonObject entry = new JsonObject();
        entry.add("id", user.get("id"));
        entry.addProperty("full_name", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString());
        entry.add("image_full_path", user.has("image_url") ? user.get("image_url") : JsonNull.INSTANCE);
        return entry;
    }

    /** The session's members of this list. */
    private static JsonArray added(Backend backend, Backend.Call call, String list) {
        JsonArray members = new JsonArray();
        for (JsonElement entry : session(backend, call).getAsJsonArray(list)) {
            members.add(picked(entry.getAsJsonObject()));
        }
        return members;
    }

    /** The users of the list's role who are not yet in it. */
    private static JsonArray remaining(Backend backend, Backend.Call call, String list) {
        JsonObject session = session(backend, call);
        String role = list.equals("attendees") ? "attendee" : list.equals("speakers") ? "speaker" : "staff";
        JsonArray users = new JsonArray();
        for (JsonElement user : backend.list("users")) {
            JsonObject other = user.getAsJsonObject();
            if (role.equals(other.get("role").getAsString()) && member(session, list, other.get("id").getAsInt()) == null) {
                users.add(picked(other));
            }
        }
        return users;
    }

    /** The booth and timeslot whose id is the "id" parameter: {booth, slot}. */
    private static JsonObject[] slot(Backend backend, int id) {
        for (JsonElement day : backend.list("booths")) {
            for (JsonElement booth : day.getAsJsonObject().getAsJsonArray("booths")) {
                for (JsonElement slot : booth.getAsJsonObject().getAsJsonArray("timeslots")) {
                    if (slot.getAsJsonObject().get("id").getAsInt() == id) {
                        return new JsonObject[]{booth.getAsJsonObject(), slot.getAsJsonObject()};
                    }
                }
            }
        }
        throw new Backend.Fail(404, "Timeslot not found.");
    }

    /** Books a free timeslot: a training session of the user's with the booth's host as trainer. */
    private static JsonElement book(Backend backend, Backend.Call call, JsonObject user) {
        JsonObject[] found = slot(backend, Integer.parseInt(call.required("id")));
        JsonObject slot = found[1];
        if (slot.get("is_booked").getAsBoolean()) {
            throw new Backend.Fail(422, "This timeslot is already booked.");
        }
        JsonObject session = newSession(backend, user, "training", call.required("title"),
                slot.get("start_date_time").getAsString(), slot.get("end_date_time").getAsString());
        session.addProperty("description", "");
        session.add("room", found[0].get("name"));
        session.getAsJsonArray("speakers").add(entry(backend.user(found[0].get("host_id").getAsInt())));
        session.getAsJsonArray("attendees").add(entry(user));
        dayOf(backend, session).getAsJsonArray("sessions").add(session);
        slot.addProperty("is_booked", true);
        slot.addProperty("status", "Booked");
        slot.add("session_id", session.get("id"));
        return JsonNull.INSTANCE;
    }

    /** Cancels a booking (the training session named by "id") and frees its timeslot. */
    private static JsonElement unbook(Backend backend, Backend.Call call, JsonObject user) {
        JsonObject permissions = backend.store.getAsJsonObject("permissions").getAsJsonObject(user.get("role").getAsString());
        if (!permissions.get("can_unbook").getAsBoolean()) {
            throw new Backend.Fail(403, "You may not cancel bookings.");
        }
        JsonObject session = session(backend, call);
        if (!"training".equals(session.get("type").getAsString())) {
            throw new Backend.Fail(422, "This session is not a booking.");
        }
        day(backend, session).getAsJsonArray("sessions").remove(session);
        for (JsonElement day : backend.list("booths")) {
            for (JsonElement booth : day.getAsJsonObject().getAsJsonArray("booths")) {
                for (JsonElement slot : booth.getAsJsonObject().getAsJsonArray("timeslots")) {
                    if (session.get("id").equals(slot.getAsJsonObject().get("session_id"))) {
                        slot.getAsJsonObject().addProperty("is_booked", false);
                        slot.getAsJsonObject().addProperty("status", "Available");
                        slot.getAsJsonObject().remove("session_id");
                    }
                }
            }
        }
        return JsonNull.INSTANCE;
    }
}
