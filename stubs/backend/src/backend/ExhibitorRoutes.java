package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The exhibitors' paths (stub): the list, follow-up requests, an exhibitor's documents and videos,
 * its booth attendees, and the follow-up requests its staff see. Each stored exhibitor holds
 * "staff" (user ids), "booth_attendees" (user ids), "follow_ups" (ids of users who requested one)
 * and "assets" (documents and videos), none of which the list hands out.
 */
class ExhibitorRoutes {

    private static final String[] PRIVATE = {"staff", "booth_attendees", "follow_ups", "assets"};

    static JsonElement answer(Backend backend, Backend.Call call, JsonObject user, String route) {
        switch (route) {
            case "GET /event/exhibitors":
                return exhibitors(backend, user);
            case "POST /user/submitProfile":
                return submitProfile(backend, call, user);
            case "GET /user/booth_attendees":
                return people(backend, exhibitor(backend, call).getAsJsonArray("booth_attendees"));
            case "GET /user/attendeesProfile":
                return followUps(backend, user);
            case "GET /user/assets":
                // Only the exhibitor screens name an exhibitor; other asset requests are not ours.
                return call.param("exhibitor_id") == null ? null : assets(exhibitor(backend, call), call.required("type"));
            default:
                return null;
        }
    }

    /** The exhibitors, each with whether the user asked it for a follow-up. */
    private static JsonArray exhibitors(Backend backend, JsonObject user) {
        JsonArray exhibitors = new JsonArray();
        for (JsonElement stored : backend.list("exhibitors")) {
            JsonObject exhibitor = stored.getAsJsonObject().deepCopy();
            exhibitor.addProperty("follow_up_status", exhibitor.getAsJsonArray("follow_ups").contains(user.get("id")));
            for (String key : PRIVATE) {
                exhibitor.remove(key);
            }
            exhibitors.add(exhibitor);
        }
        return exhibitors;
    }

    /** The exhibitor the exhibitor_id parameter names, or 404. */
    private static JsonObject exhibitor(Backend backend, Backend.Call call) {
        String id = call.required("exhibitor_id");
        for (JsonElement exhibitor : backend.list("exhibitors")) {
            if (exhibitor.getAsJsonObject().get("id").getAsString().equals(id)) {
                return exhibitor.getAsJsonObject();
            }
        }
        throw new Backend.Fail(404, "Exhibitor not found.");
    }

    /** Records the user's follow-up request with the exhibitor. */
    private static JsonElement submitProfile(Backend backend, Backend.Call call, JsonObject user) {
        JsonArray followUps = exhibitor(backend, call).getAsJsonArray("follow_ups");
        if (followUps.contains(user.get("id"))) {
            throw new Backend.Fail(422, "You have already requested a follow-up.");
        }
        followUps.add(user.get("id"));
        call.message = "Follow-up requested.";
        return JsonNull.INSTANCE;
    }

    /** The users who asked for a follow-up from an exhibitor the user staffs. */
    private static JsonArray followUps(Backend backend, JsonObject user) {
        JsonArray ids = new JsonArray();
        for (JsonElement exhibitor : backend.list("exhibitors")) {
            if (exhibitor.getAsJsonObject().getAsJsonArray("staff").contains(user.get("id"))) {
                for (JsonElement id : exhibitor.getAsJsonObject().getAsJsonArray("follow_ups")) {
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        }
        return people(backend, ids);
    }

    private static JsonArray people(Backend backend, JsonArray ids) {
        JsonArray people = new JsonArray();
        for (JsonElement id : ids) {
            people.add(Routes.profile(backend.user(id.getAsInt())));
        }
        return people;
    }

    /** The exhibitor's assets of one type (document or video). */
    private static JsonArray assets(JsonObject exhibitor, String type) {
        JsonArray assets = new JsonArray();
        for (JsonElement asset : exhibitor.getAsJsonArray("assets")) {
            if (type.equals(asset.getAsJsonObject().get("type").getAsString())) {
                assets.add(asset);
            }
        }
        return assets;
    }
}
