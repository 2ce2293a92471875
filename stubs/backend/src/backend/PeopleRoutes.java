package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * People and profiles (stub): a user's profile, follows kept in "follows" ({follower, followed})
 * with each user's counts, a user's photos (their photo posts in the feed's "activities") and editing
 * the signed-in user's profile.
 */
class PeopleRoutes {

    private static final String[] EDITABLE = {"title", "first_name", "last_name", "position", "company", "address",
            "description", "website", "facebook", "twitter", "google_plus"};

    static JsonElement answer(Backend backend, Backend.Call call, JsonObject user, String route) {
        switch (route) {
            case "GET /user/profile":
                return Routes.profile(someone(backend, call.required("id")));
            case "GET /user/relationship": {
                JsonObject data = new JsonObject();
                data.addProperty("status", follow(backend, id(user), id(someone(backend, call.required("user_id")))) != null);
                return data;
            }
            case "GET /user/followers":
                return follows(backend, id(someone(backend, call.required("user_id"))), "followed", "follower");
            case "GET /user/following":
                return follows(backend, id(someone(backend, call.required("user_id"))), "follower", "followed");
            case "GET /activities/photos": {
                int owner = id(someone(backend, call.required("user_id")));
                JsonArray photos = new JsonArray();
                for (JsonElement item : backend.list("activities")) {
                    JsonObject post = item.getAsJsonObject();
                    if (post.get("activity_type").getAsString().equals("photo") && post.get("user_id").getAsInt() == owner
                            && !(post.has("rejected") && post.get("rejected").getAsBoolean())) {
                        JsonObject photo = new JsonObject();
                        photo.add("id", post.get("id"));
                        photo.add("image_url", post.get("photo_image_file_name"));
                        photos.add(photo);
                    }
                }
                return photos;
            }
            case "PUT /user":
                call.required("first_name");
                for (String key : EDITABLE) {
                    if (call.param(key) != null) {
                        user.addProperty(key, call.param(key).trim());
                    }
                }
                call.message = "Profile updated.";
                return Routes.profile(user);
            default:
                break;
        }
        if (route.matches("POST /user/(un)?follow/\\d+")) {
            return follow(backend, user, route);
        }
        return null;
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    /** The user of that id, or 404. */
    private static JsonObject someone(Backend backend, String id) {
        JsonObject user = id.matches("\\d+") ? backend.user(Integer.parseInt(id)) : null;
        if (user == null) {
            throw new Backend.Fail(404, "User not found.");
        }
        return user;
    }

    private static JsonObject follow(Backend backend, int follower, int followed) {
        for (JsonElement follow : backend.list("follows")) {
            JsonObject entry = follow.getAsJsonObject();
            if (entry.get("follower").getAsInt() == follower && entry.get("followed").getAsInt() == followed) {
                return entry;
            }
        }
        return null;
    }

    /** The users on the other side of the user's follows: who follow them, or whom they follow. */
    private static JsonArray follows(Backend backend, int id, String side, String other) {
        JsonArray people = new JsonArray();
        for (JsonElement follow : backend.list("follows")) {
            if (follow.getAsJsonObject().get(side).getAsInt() == id) {
                JsonObject person = backend.user(follow.getAsJsonObject().get(other).getAsInt());
                JsonObject entry = new JsonObject();
                for (String key : new String[]{"id", "first_name", "last_name", "image_url"}) {
                    if (person.has(key)) {
                        entry.add(key, person.get(key));
                    }
                }
                people.add(entry);
            }
        }
        return people;
    }

    /** Follows or unfollows the user whose id ends the route; both users' counts follow. */
    private static JsonElement follow(Backend backend, JsonObject user, String route) {
        boolean follow = route.startsWith("POST /user/follow/");
        JsonObject other = someone(backend, route.substring(route.lastIndexOf('/') + 1));
        if (id(other) == id(user)) {
            throw new Backend.Fail(422, "You cannot follow yourself.");
        }
        JsonObject entry = follow(backend, id(user), id(other));
        if (follow == (entry != null)) {
            throw new Backend.Fail(422, follow ? "You already follow this user." : "You do not follow this user.");
        }
        if (follow) {
            entry = new JsonObject();
            entry.addProperty("follower", id(user));
            entry.addProperty("followed", id(other));
            backend.list("follows").add(entry);
        } else {
            backend.list("follows").remove(entry);
        }
        count(user, "following", follow ? 1 : -1);
        count(other, "followers", follow ? 1 : -1);
        return JsonNull.INSTANCE;
    }

    private static void count(JsonObject user, String key, int change) {
        JsonObject counts = user.getAsJsonObject("counts");
        counts.addProperty(key, counts.get(key).getAsInt() + change);
    }
}
