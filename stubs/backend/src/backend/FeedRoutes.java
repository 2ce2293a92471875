/*
 * Serves the activity feed from the in-memory store; answer returns null for any route it does not
 * handle. items gathers the stored posts, in reverse stored order, together with the session
 * comments, then sorts them newest first by created_at or published_at. page then drops rejected
 * items and filters by type, by reports or by user_id before cutting out a page of PAGE items.
 * shown turns each item into a copy without the internal lists, adding the author's name, picture,
 * counts and like_status. Likes, comments, reports and deletions change the stored objects that
 * item and find return, and find skips rejected items. Errors are thrown as Backend.Fail with an
 * HTTP status.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity feed's paths (stub). Feed items live in the store's "activities" (status, photo,
 * social), each with its "likes" (user ids), "comments", "reported_by" (user ids) and "rejected",
 * and are the session comments of "session_comments" (type "comment", with "likes" and "comments";
 * their report and rejection are SessionContentRoutes'); the pinned ad is the store's "pinned_ad"
 * (null when none is served).
 */
class FeedRoutes {

    /** Items per page of the feed and its filters. */
    static final int PAGE = 5;

    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    static JsonElement answer(Backend backend, Backend.Call call, JsonObject user, String route) {
        switch (route) {
            case "GET /activities":
                return page(backend, call, user, null);
            case "GET /activities/filter":
                return page(backend, call, user, call.required("type"));
            case "GET /activities/inappropriate":
                if (!permission(backend, user, "post_moderation")) {
                    throw new Backend.Fail(403, "Only moderators may see reported posts.");
                }
                return page(backend, call, user, "inappropriate");
            case "GET /activities/pinnedAdd":
                return backend.store.has("pinned_ad") ? backend.store.get("pinned_ad") : JsonNull.INSTANCE;
            case "POST /activities/status":
                return post(backend, user, "status", "user_status", call.required("status"));
            case "POST /activities/photo": {
                JsonObject photo = post(backend, user, "photo", "photo_text", call.param("text") == null ? "" : call.param("text").trim());
                photo.addProperty("data", call.required("data"));
                String url = backend.baseUrl() + "/uploads/photo_" + photo.get("id").getAsInt() + ".jpg";
                photo.addProperty("photo_image_file_name", url);
                photo.addProperty("resize_image_url", url);
                return JsonNull.INSTANCE;
            }
            case "POST /activities/like":
                return like(call, user, item(backend, call));
            case "GET /activities/likes": {
                JsonArray likes = new JsonArray();
                for (JsonElement id : item(backend, call).getAsJsonArray("likes")) {
                    likes.add(person(backend.user(id.getAsInt())));
                }
                return likes;
            }
            case "GET /activities/comments": {
                JsonArray comments = new JsonArray();
                for (JsonElement stored : item(backend, call).getAsJsonArray("comments")) {
                    JsonObject comment = person(backend.user(stored.getAsJsonObject().get("user_id").getAsInt()));
                    for (String key : stored.getAsJsonObject().keySet()) {
                        comment.add(key, stored.getAsJsonObject().get(key));
                    }
                    comments.add(comment);
                }
                return comments;
            }
            case "POST /activities/comment": {
                JsonObject feed = item(backend, call);
                JsonObject comment = new JsonObject();
                int id = 0;
                for (JsonObject item : items(backend)) {
                    for (JsonElement other : item.getAsJsonArray("comments")) {
                        id = Math.max(id, other.getAsJsonObject().get("comment_id").getAsInt());
                    }
                }
                comment.addProperty("comment_id", id + 1);
                comment.addProperty("user_id", user.get("id").getAsInt());
                comment.addProperty("photo_comment", call.required("comment"));
                comment.addProperty("published_at", now());
                feed.getAsJsonArray("comments").add(comment);
                return JsonNull.INSTANCE;
            }
            case "POST /activities/deleteusercomment":
                return deleteComment(backend, call, user);
            case "POST /activities/reportPost":
            case "POST /activities/rejectPost": {
                JsonObject feed = item(backend, call);
                if (route.endsWith("/reportPost")) {
                    if (!feed.getAsJsonArray("reported_by").contains(user.get("id"))) {
                        feed.getAsJsonArray("reported_by").add(user.get("id"));
                    }
                    call.message = "Thank you, the post was reported to the moderators.";
                    return JsonNull.INSTANCE;
                }
                if (!permission(backend, user, "can_reject_post")) {
                    throw new Backend.Fail(403, "Only moderators may reject posts.");
                }
                feed.addProperty("rejected", true);
                call.message = "The post was rejected.";
                return JsonNull.INSTANCE;
            }
            case "POST /activities/deleteuserstatus":
                return delete(backend, call, user, "status", call.required("status_id"));
            case "POST /event/deleteuserimagepost":
                return delete(backend, call, user, "photo", call.required("image_id"));
            default:
                return null;
        }
    }

    private static boolean permission(Backend backend, JsonObject user, String name) {
        JsonObject permissions = backend.store.getAsJsonObject("permissions").getAsJsonObject(user.get("role").getAsString());
        return permissions.has(name) && permissions.get(name).getAsBoolean();
    }

    /**
     * One page (page=1 first) of the feed, newest first; a type keeps only that kind, or the
     * reported posts ("inappropriate"); user_id keeps one user's posts. Rejected posts are gone.
     */
    private static JsonArray page(Backend backend, Backend.Call call, JsonObject user, String type) {
        String page = call.param("page");
        int first = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE;
        String owner = call.param("user_id");
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject item : items(backend)) {
            if (rejected(item)) {
                continue;
            }
            if ("inappropriate".equals(type) ? !item.has("reported_by") || item.getAsJsonArray("reported_by").size() == 0
                    : type != null && !type.equals(type(item))) {
                continue;
            }
            if (owner != null && !(item.has("user_id") && item.get("user_id").getAsString().equals(owner))) {
                continue;
            }
            items.add(item);
        }
        JsonArray answer = new JsonArray();
        for (int i = first; i < Math.min(items.size(), first + PAGE); i++) {
            answer.add(shown(backend, items.get(i), user));
        }
        return answer;
    }

    /**
     * Every feed item, newest first (by created_at, a session comment's published_at): the stored
     * posts (the later stored first among equal times), then the session comments.
     */
    private static List<JsonObject> items(Backend backend) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        JsonArray stored = backend.list("activities");
        for (int i = stored.size() - 1; i >= 0; i--) {
            items.add(stored.get(i).getAsJsonObject());
        }
        for (JsonElement comment : backend.list("session_comments")) {
            items.add(comment.getAsJsonObject());
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return time(b).compareTo(time(a));
            }
        });
        return items;
    }

    private static Date time(JsonObject item) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(item.get(item.has("created_at") ? "created_at" : "published_at").getAsString());
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The item's activity type; a session comment has none stored. */
    private static String type(JsonObject item) {
        return item.has("activity_type") ? item.get("activity_type").getAsString() : "comment";
    }

    private static boolean rejected(JsonObject item) {
        return item.has("rejected_by") || item.has("rejected") && item.get("rejected").getAsBoolean();
    }

    /** A feed item as the app reads it: its author's name and picture, counts, the user's like. */
    private static JsonObject shown(Backend backend, JsonObject item, JsonObject user) {
        JsonObject shown = item.deepCopy();
        for (String key : new String[]{"likes", "comments", "reported_by", "rejected", "data"}) {
            shown.remove(key);
        }
        String type = type(item);
        if (type.equals("comment")) {
            shown.addProperty("activity_type", type);
            shown.add("session_title", Routes.session(backend, "/" + item.get("session_id")).get("title"));
            shown.add("session_comment", item.get("comment"));
            shown.add("created_at", item.get("published_at"));
        }
        String[] keys = type.equals("status") ? new String[]{"status_user_full_name", "status_user_profile_image"}
                : type.equals("photo") ? new String[]{"photo_full_name", "photo_user_profile_image"}
                : type.equals("comment") ? new String[]{"session_user_full_name", "session_user_image_file_name"} : null;
        if (keys != null) {
            JsonObject author = backend.user(item.get("user_id").getAsInt());
            shown.addProperty(keys[0], author.get("first_name").getAsString() + " " + author.get("last_name").getAsString());
            shown.add(keys[1], author.get("image_url"));
        }
        shown.addProperty("likes_count", item.getAsJsonArray("likes").size());
        shown.addProperty("comments_count", item.getAsJsonArray("comments").size());
        shown.addProperty("like_status", item.getAsJsonArray("likes").contains(user.get("id")) ? 1 : 0);
        return shown;
    }

    /** The user's name and picture as the like and comment lists show them. */
    private static JsonObject person(JsonObject user) {
        JsonObject person = new JsonObject();
        person.add("user_first_name", user.get("first_name"));
        person.add("user_last_name", user.get("last_name"));
        person.add("user_profile_image", user.get("image_url"));
        return person;
    }

    private static String now() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
    }

    /** A new status or photo of the user, at the top of the feed. */
    private static JsonObject post(Backend backend, JsonObject user, String type, String textKey, String text) {
        JsonObject item = new JsonObject();
        item.addProperty("id", backend.nextId("activities"));
        item.addProperty("activity_type", type);
        item.addProperty("user_id", user.get("id").getAsInt());
        item.addProperty(textKey, text);
        item.addProperty("created_at", now());
        item.add("likes", new JsonArray());
        item.add("comments", new JsonArray());
        item.add("reported_by", new JsonArray());
        backend.list("activities").add(item);
        return item;
    }

    /** The stored item of the id and type the query names, or 404. */
    private static JsonObject item(Backend backend, Backend.Call call) {
        JsonObject item = find(backend, call.required("id"), call.required("type"));
        if (item == null) {
            throw new Backend.Fail(404, "Post not found.");
        }
        return item;
    }

    private static JsonObject find(Backend backend, String id, String type) {
        for (JsonObject feed : items(backend)) {
            if (feed.get("id").getAsString().equals(id) && type(feed).equals(type) && !rejected(feed)) {
                return feed;
            }
        }
        return null;
    }

    /** Likes (status=true) or unlikes the item; answers the user's like status and the count. */
    private static JsonObject like(Backend.Call call, JsonObject user, JsonObject item) {
        JsonArray likes = item.getAsJsonArray("likes");
        boolean liked = likes.contains(user.get("id"));
        if (Boolean.parseBoolean(call.required("status"))) {
            if (liked) {
                throw new Backend.Fail(422, "You already like this post.");
            }
            likes.add(user.get("id"));
        } else {
            if (!liked) {
                throw new Backend.Fail(422, "You do not like this post.");
            }
            likes.remove(user.get("id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", liked ? 0 : 1);
        data.addProperty("count", likes.size());
        return data;
    }

    /** Deletes the user's own status or photo. */
    private static JsonElement delete(Backend backend, Backend.Call call, JsonObject user, String type, String id) {
        JsonObject item = find(backend, id, type);
        if (item == null) {
            throw new Backend.Fail(404, "Post not found.");
        }
        if (!item.get("user_id").equals(user.get("id"))) {
            throw new Backend.Fail(403, "You may delete only your own posts.");
        }
        backend.list("activities").remove(item);
        call.message = "Post deleted.";
        return JsonNull.INSTANCE;
    }

    private static JsonElement deleteComment(Backend backend, Backend.Call call, JsonObject user) {
        String id = call.required("comment_id");
        for (JsonObject item : items(backend)) {
            for (JsonElement comment : item.getAsJsonArray("comments")) {
                if (comment.getAsJsonObject().get("comment_id").getAsString().equals(id)) {
                    if (!comment.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                        throw new Backend.Fail(403, "You may delete only your own comments.");
                    }
                    item.getAsJsonArray("comments").remove(comment);
                    call.message = "Comment deleted.";
                    return JsonNull.INSTANCE;
                }
            }
        }
        throw new Backend.Fail(404, "Comment not found.");
    }
}
