package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The backend's paths (stub). Each answers the data of result.data, sets call.message where the
 * app reads result.message, or throws Fail.
 */
class Routes {

    private static final String[] PRIVATE = {"password", "role", "device_id"};

    static JsonElement answer(Backend backend, Backend.Call call) {
        String route = call.method + " " + call.route;
        switch (route) {
            case "POST /user/signin":
                return signIn(backend, call);
            case "POST /user/signup":
                return signUp(backend, call);
            case "POST /user/forgotPassword":
                return forgotPassword(backend, call);
            default:
                break;
        }
        JsonObject user = backend.signedIn(call);
        switch (route) {
            case "POST /user/signout":
                backend.tokens.remove(call.token);
                user.remove("device_id");
                return JsonNull.INSTANCE;
            case "GET /user":
                call.result.add("side_menu", backend.store.get("side_menu"));
                return userData(backend, user);
            case "GET /event":
                return event(backend);
            case "GET /user/badges":
                return badges(backend, user);
            case "PUT /user/addSocial":
                copy(call.body, user, "facebook", "google_plus", "twitter");
                return profile(user);
            case "POST /user/cpeSetup":
                user.addProperty("cpe_setup", true);
                user.addProperty("cpe_track", Boolean.parseBoolean(call.required("status")));
                return JsonNull.INSTANCE;
            case "POST /user/staffResetPassword":
                return staffResetPassword(backend, call, user);
            case "GET /event/speakers":
                return people(backend, "speaker");
            case "GET /event/attendees":
                return people(backend, "attendee");
            case "GET /event/staff":
                return people(backend, "staff");
            case "GET /event/sessions":
                return sessions(backend, user);
            default:
                break;
        }
        if (route.matches("GET /session/\\d+")) {
            return withStatus(found(backend, call.route), user);
        }
        if (route.matches("POST /session/(un)?join/\\d+")) {
            return join(backend, call.route, user);
        }
        JsonElement sessionContent = SessionContentRoutes.answer(backend, call, user, route); if (sessionContent != null) return sessionContent;
        JsonElement exhibitors = ExhibitorRoutes.answer(backend, call, user, route); if (exhibitors != null) return exhibitors;
        JsonElement polls = PollRoutes.answer(backend, call, user, route); if (polls != null) return polls;
        JsonElement contacts = ContactRoutes.answer(backend, call, user, route); if (contacts != null) return contacts;
        JsonElement appointments = AppointmentRoutes.answer(backend, call, user, route); if (appointments != null) return appointments;
        JsonElement agenda = AgendaRoutes.answer(backend, call, user, route); if (agenda != null) return agenda;
        JsonElement checkIn = CheckInRoutes.answer(backend, call, user, route); if (checkIn != null) return checkIn;
        JsonElement people = PeopleRoutes.answer(backend, call, user, route); if (people != null) return people;
        JsonElement messages = MessageRoutes.answer(backend, call, user, route); if (messages != null) return messages;
        JsonElement feed = FeedRoutes.answer(backend, call, user, route); if (feed != null) return feed;
        throw new Backend.Fail(404, "No route for " + route);
    }

    /** Signs the user in; the Device-Id header is where the app's push token goes. */
    private static JsonElement signedInAnswer(Backend backend, Backend.Call call, JsonObject user) {
        if (call.deviceId != null) {
            user.addProperty("device_id", call.deviceId);
        }
        JsonObject event = backend.store.getAsJsonObject("event");
        JsonObject data = new JsonObject();
        data.addProperty("authentication_token", backend.newToken(user));
        data.addProperty("event_name", event.get("name").getAsString());
        data.add("event_logo", event.get("logo"));
        data.addProperty("role", user.get("role").getAsString());
        return data;
    }

    private static JsonElement signIn(Backend backend, Backend.Call call) {
        JsonObject user = backend.userByEmail(call.required("email"));
        if (user == null || !user.get("password").getAsString().equals(call.required("password"))) {
            throw new Backend.Fail(401, "Invalid email or password.");
        }
        return signedInAnswer(backend, call, user);
    }

    /**
     * An email sign-up makes a new attendee; a social one (social "true") signs in the account of
     * that email, or makes it without a password.
     */
    private static JsonElement signUp(Backend backend, Backend.Call call) {
        boolean social = "true".equals(call.param("social"));
        String email = call.required("email");
        JsonObject user = backend.userByEmail(email);
        if (user != null) {
            if (social) {
                return signedInAnswer(backend, call, user);
            }
            throw new Backend.Fail(422, "Email has already been taken");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Backend.Fail(422, "Email is invalid");
        }
        user = new JsonObject();
        user.addProperty("id", backend.nextId("users"));
        user.addProperty("email", email.toLowerCase());
        user.addProperty("first_name", call.required("first_name"));
        user.addProperty("last_name", call.required("last_name"));
        if (social) {
            user.addProperty("password", java.util.UUID.randomUUID().toString());
            user.addProperty("image_url", call.param("profile_image_url"));
        } else {
            String password = call.required("password");
            if (password.length() < 8) {
                throw new Backend.Fail(422, "Password is too short (minimum is 8 characters)");
            }
            user.addProperty("password", password);
            user.addProperty("username", call.required("username"));
        }
        user.addProperty("role", "attendee");
        user.addProperty("cpe_setup", false);
        backend.list("users").add(user);
        return signedInAnswer(backend, call, user);
    }

    private static JsonElement forgotPassword(Backend backend, Backend.Call call) {
        String email = call.required("email");
        if (backend.userByEmail(email) == null) {
            throw new Backend.Fail(404, "No account uses this email.");
        }
        backend.list("password_requests").add(email.toLowerCase());
        call.message = "Instructions to reset your password were sent to " + email + ".";
        return JsonNull.INSTANCE;
    }

    private static JsonElement staffResetPassword(Backend backend, Backend.Call call, JsonObject staff) {
        if (!"staff".equals(staff.get("role").getAsString())) {
            throw new Backend.Fail(403, "Only staff may reset passwords.");
        }
        JsonObject user = backend.userByEmail(call.required("email"));
        if (user == null) {
            throw new Backend.Fail(404, "No account uses this email.");
        }
        user.addProperty("password", call.required("password"));
        call.message = "Password changed.";
        return JsonNull.INSTANCE;
    }

    /** The event's map page: its rooms and what happens in each; null for another event. */
    static String map(Backend backend, String eventId) {
        JsonObject event = backend.store.getAsJsonObject("event");
        if (!event.get("id").getAsString().equals(eventId)) {
            return null;
        }
        java.util.Map<String, StringBuilder> rooms = new java.util.TreeMap<String, StringBuilder>();
        for (JsonElement day : backend.list("agenda")) {
            for (JsonElement session : day.getAsJsonObject().getAsJsonArray("sessions")) {
                String room = session.getAsJsonObject().get("room").getAsString();
                if (!rooms.containsKey(room)) {
                    rooms.put(room, new StringBuilder());
                }
                rooms.get(room).append("<li>").append(session.getAsJsonObject().get("title").getAsString()).append("</li>");
            }
        }
        StringBuilder page = new StringBuilder("<html><body><h1>").append(event.get("name").getAsString())
                .append("</h1><p>").append(event.get("address").getAsString()).append("</p>");
        for (java.util.Map.Entry<String, StringBuilder> room : rooms.entrySet()) {
            page.append("<h2>").append(room.getKey()).append("</h2><ul>").append(room.getValue()).append("</ul>");
        }
        return page.append("</body></html>").toString();
    }

    /** The badges the user scanned. */
    private static JsonArray badges(Backend backend, JsonObject user) {
        JsonArray badges = new JsonArray();
        for (JsonElement badge : backend.list("badges")) {
            if (badge.getAsJsonObject().get("owner").getAsInt() == user.get("id").getAsInt()) {
                JsonObject copy = badge.getAsJsonObject().deepCopy();
                copy.remove("owner");
                // The photo stays on the server (POST /user/badge).
                copy.remove("image");
                badges.add(copy);
            }
        }
        return badges;
    }

    /** The event with its theme colours. */
    private static JsonObject event(Backend backend) {
        JsonObject event = backend.store.getAsJsonObject("event").deepCopy();
        for (String key : backend.store.getAsJsonObject("theme").keySet()) {
            event.add(key, backend.store.getAsJsonObject("theme").get(key));
        }
        return event;
    }

    /**
     * {user, event, permission} of the signed-in user, permissions by role, with the event's theme
     * colours beside them; the event's side menu comes beside the data.
     */
    private static JsonElement userData(Backend backend, JsonObject user) {
        JsonObject details = profile(user);
        // The app compares the role in capitals (AgendaDetailScreen: "STAFF", "SPEAKER").
        details.addProperty("user_role", user.get("role").getAsString().toUpperCase());
        JsonObject data = backend.store.getAsJsonObject("theme").deepCopy();
        data.add("user", details);
        data.add("event", backend.store.getAsJsonObject("event"));
        data.add("permission", backend.store.getAsJsonObject("permissions").get(user.get("role").getAsString()));
        return data;
    }

    /** A user as others see them: everything but the password and role. */
    static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        for (String key : PRIVATE) {
            profile.remove(key);
        }
        return profile;
    }

    private static JsonArray people(Backend backend, String role) {
        JsonArray people = new JsonArray();
        for (JsonElement user : backend.list("users")) {
            if (role.equals(user.getAsJsonObject().get("role").getAsString())) {
                people.add(profile(user.getAsJsonObject()));
            }
        }
        return people;
    }

    /** The agenda days, each session with the signed-in user's "status" (joined). */
    private static JsonArray sessions(Backend backend, JsonObject user) {
        JsonArray days = backend.store.getAsJsonArray("agenda").deepCopy();
        for (JsonElement day : days) {
            JsonArray sessions = day.getAsJsonObject().getAsJsonArray("sessions");
            for (int i = 0; i < sessions.size(); i++) {
                if (!AppointmentRoutes.sees(sessions.get(i).getAsJsonObject(), user)) {
                    sessions.remove(i--);
                    continue;
                }
                sessions.set(i, withStatus(sessions.get(i).getAsJsonObject(), user));
            }
        }
        return days;
    }

    /** The stored session whose id ends the route, or null. */
    static JsonObject session(Backend backend, String route) {
        int id = Integer.parseInt(route.substring(route.lastIndexOf('/') + 1));
        for (JsonElement day : backend.list("agenda")) {
            for (JsonElement session : day.getAsJsonObject().getAsJsonArray("sessions")) {
                if (session.getAsJsonObject().get("id").getAsInt() == id) {
                    return session.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The stored session whose id ends the route; 404 when there is none. */
    static JsonObject found(Backend backend, String route) {
        JsonObject session = session(backend, route);
        if (session == null) {
            throw new Backend.Fail(404, "Session not found.");
        }
        return session;
    }

    /** The session's attendee entry of the user: the users who joined it. */
    static JsonElement attendee(JsonObject session, JsonObject user) {
        for (JsonElement attendee : session.getAsJsonArray("attendees")) {
            if (attendee.getAsJsonObject().get("id").equals(user.get("id"))) {
                return attendee;
            }
        }
        return null;
    }

    static JsonObject withStatus(JsonObject session, JsonObject user) {
        JsonObject copy = session.deepCopy();
        copy.addProperty("status", attendee(session, user) != null);
        CheckInRoutes.status(session, copy, user);
        copy.add("polls", PollRoutes.polls(session, user));
        // The survey is completed by the users who answered it.
        copy.addProperty("is_survey_completed", PollRoutes.listed(session, "surveyed", user));
        copy.remove("surveyed");
        return copy;
    }

    /** Joins (adds the user to the session's attendees) or unjoins the session. */
    private static JsonElement join(Backend backend, String route, JsonObject user) {
        JsonObject session = session(backend, route);
        if (session == null) {
            throw new Backend.Fail(422, "Session not found.");
        }
        JsonElement attendee = attendee(session, user);
        if (route.startsWith("/session/join/")) {
            if (attendee != null) {
                throw new Backend.Fail(422, "You have already joined this session.");
            }
            AgendaRoutes.checkJoin(session);
            JsonObject entry = new JsonObject();
            copy(user, entry, "id", "first_name", "last_name", "image_url");
            session.getAsJsonArray("attendees").add(entry);
        } else {
            if (attendee == null) {
                throw new Backend.Fail(422, "You have not joined this session.");
            }
            session.getAsJsonArray("attendees").remove(attendee);
        }
        return JsonNull.INSTANCE;
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
    }
}
