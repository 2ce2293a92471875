package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A session's comments, documents, notes and survey (stub), and the user's own note. Stored under
 * "session_comments" (also the feed's comment items, with their feed "likes" and "comments"),
 * "session_assets", "notes", "surveys" and "survey_attempts".
 */
class SessionContentRoutes {

    static JsonElement answer(Backend backend, Backend.Call call, JsonObject user, String route) {
        if (route.matches("GET /session/comments/\\d+")) {
            return comments(backend, Routes.found(backend, call.route).get("id").getAsInt());
        }
        if (route.matches("POST /session/comment/\\d+")) {
            return addComment(backend, call, user, Routes.found(backend, call.route).get("id").getAsInt());
        }
        if (route.matches("GET /session/assets/\\d+")) {
            return mine(backend, "session_assets", "session_id", Routes.found(backend, call.route).get("id"));
        }
        switch (route) {
            case "POST /activities/reportPost":
            case "POST /activities/rejectPost":
                // Feed posts send their activity type; session comments send type "comment".
                return "comment".equals(call.param("type")) ? moderate(backend, call, user, route) : null;
            case "POST /session/deletesessioncomment":
                JsonObject comment = comment(backend, call.required("comment_id"));
                if (!comment.get("user_id").equals(user.get("id"))) {
                    throw new Backend.Fail(403, "You can only delete your own comments.");
                }
                backend.list("session_comments").remove(comment);
                call.message = "Comment deleted.";
                return JsonNull.INSTANCE;
            case "GET /user/getusernote":
                return orEmpty(note(backend, user, null));
            case "POST /user/addusernote":
            case "POST /user/updateusernote":
                return saveNote(backend, call, user, null, route.endsWith("addusernote"));
            case "GET /user/allusernotes":
                return mine(backend, "notes", "user_id", user.get("id"));
            case "GET /session/note":
                return orEmpty(note(backend, user, sessionOf(backend, call)));
            case "POST /session/note":
            case "PUT /session/note":
                return saveNote(backend, call, user, sessionOf(backend, call), route.startsWith("POST"));
            case "GET /session/surveyForm":
                return survey(backend, sessionOf(backend, call)).deepCopy();
            case "POST /session/surveyForm":
                return attempt(backend, call, user, survey(backend, sessionOf(backend, call)));
            default:
                return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }

    /** The session named by the "id" parameter. */
    private static JsonElement sessionOf(Backend backend, Backend.Call call) {
        String id = call.required("id");
        if (!id.matches("\\d+")) {
            throw new Backend.Fail(404, "Session not found.");
        }
        return Routes.found(backend, "/" + id).get("id");
    }

    /** The items of the list whose key holds the value. */
    private static JsonArray mine(Backend backend, String list, String key, JsonElement value) {
        JsonArray items = new JsonArray();
        for (JsonElement item : backend.list(list)) {
            if (item.getAsJsonObject().get(key).equals(value)) {
                items.add(item.deepCopy());
            }
        }
        return items;
    }

    private static JsonArray comments(Backend backend, int sessionId) {
        JsonArray comments = new JsonArray();
        for (JsonElement item : backend.list("session_comments")) {
            JsonObject stored = item.getAsJsonObject();
            if (stored.get("session_id").getAsInt() == sessionId && !stored.has("rejected_by")) {
                JsonObject author = backend.user(stored.get("user_id").getAsInt());
                JsonObject comment = new JsonObject();
                for (String key : new String[]{"id", "user_id", "comment", "published_at"}) {
                    comment.add(key, stored.get(key));
                }
                comment.addProperty("full_name", author.get("first_name").getAsString() + " "
                        + author.get("last_name").getAsString());
                comment.add("profile_image", author.get("image_url"));
                comments.add(comment);
            }
        }
        return comments;
    }

    private static JsonElement addComment(Backend backend, Backend.Call call, JsonObject user, int sessionId) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", backend.nextId("session_comments"));
        comment.addProperty("session_id", sessionId);
        comment.add("user_id", user.get("id"));
        comment.addProperty("comment", call.required("comment"));
        comment.addProperty("published_at", now());
        comment.add("likes", new JsonArray());
        comment.add("comments", new JsonArray());
        backend.list("session_comments").add(comment);
        return comment;
    }

    private static JsonObject comment(Backend backend, String id) {
        for (JsonElement item : backend.list("session_comments")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new Backend.Fail(404, "Comment not found.");
    }

    /** Records a report of a session comment, or its rejection (can_reject_post), which hides it. */
    private static JsonElement moderate(Backend backend, Backend.Call call, JsonObject user, String route) {
        JsonObject comment = comment(backend, call.required("id"));
        String key = route.endsWith("rejectPost") ? "rejected_by" : "reported_by";
        if (key.equals("rejected_by") && !backend.store.getAsJsonObject("permissions")
                .getAsJsonObject(user.get("role").getAsString()).get("can_reject_post").getAsBoolean()) {
            throw new Backend.Fail(403, "You may not reject comments.");
        }
        if (!comment.has(key)) {
            comment.add(key, new JsonArray());
        }
        if (!comment.getAsJsonArray(key).contains(user.get("id"))) {
            comment.getAsJsonArray(key).add(user.get("id"));
        }
        call.message = key.equals("rejected_by") ? "Comment rejected." : "Comment reported.";
        return JsonNull.INSTANCE;
    }

    /** The user's note of the session, or the user's own note when session is null. */
    private static JsonObject note(Backend backend, JsonObject user, JsonElement session) {
        for (JsonElement item : backend.list("notes")) {
            JsonObject note = item.getAsJsonObject();
            if (note.get("user_id").equals(user.get("id"))
                    && (session == null ? !note.has("session_id") : session.equals(note.get("session_id")))) {
                return note;
            }
        }
        return null;
    }

    private static JsonObject orEmpty(JsonObject note) {
        return note == null ? new JsonObject() : note.deepCopy();
    }

    /** Creates (once) or updates the note; a user note keeps its text as "note", a session note as "text". */
    private static JsonElement saveNote(Backend backend, Backend.Call call, JsonObject user, JsonElement session,
                                        boolean create) {
        String text = call.required("text");
        JsonObject note = note(backend, user, session);
        if (create && note != null) {
            throw new Backend.Fail(422, "You already have this note; update it instead.");
        }
        if (!create && note == null) {
            throw new Backend.Fail(404, "Note not found.");
        }
        if (create) {
            note = new JsonObject();
            note.addProperty("id", backend.nextId("notes"));
            note.add("user_id", user.get("id"));
            note.addProperty("type", session == null ? "User" : "Session");
            if (session != null) {
                note.add("session_id", session);
            }
            backend.list("notes").add(note);
        }
        note.addProperty(session == null ? "note" : "text", text);
        note.addProperty("update_at", now());
        return note.deepCopy();
    }

    private static JsonObject survey(Backend backend, JsonElement session) {
        for (JsonElement item : backend.list("surveys")) {
            if (item.getAsJsonObject().get("session_id").equals(session)) {
                return item.getAsJsonObject();
            }
        }
        throw new Backend.Fail(404, "This session has no survey.");
    }

    /**
     * Keeps the user's answers {"<question_id>": {"answer_text": [..]}}: every question answered
     * within its rules, one attempt per user.
     */
    private static JsonElement attempt(Backend backend, Backend.Call call, JsonObject user, JsonObject survey) {
        if (!call.body.has("attempt") || !call.body.get("attempt").isJsonObject()) {
            throw new Backend.Fail(422, "attempt can't be blank");
        }
        JsonObject answers = call.body.getAsJsonObject("attempt");
        for (JsonElement item : backend.list("survey_attempts")) {
            if (item.getAsJsonObject().get("survey_id").equals(survey.get("survey_id"))
                    && item.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                throw new Backend.Fail(422, "You have already answered this survey.");
            }
        }
        for (JsonElement item : survey.getAsJsonArray("questions")) {
            JsonObject question = item.getAsJsonObject();
            JsonObject rules = question.getAsJsonObject("validation_rules");
            JsonElement answer = answers.get(question.get("question_id").getAsString());
            JsonArray texts = answer == null || !answer.isJsonObject() || !answer.getAsJsonObject().has("answer_text")
                    ? new JsonArray() : answer.getAsJsonObject().getAsJsonArray("answer_text");
            String text = texts.size() == 0 ? "" : texts.get(0).getAsString().trim();
            if (text.isEmpty()) {
                if ("1".equals(rules.get("presence").getAsString())) {
                    throw new Backend.Fail(422, question.get("question_text").getAsString() + " can't be blank");
                }
            } else if (question.get("question_type").getAsString().equals("long")) {
                if (text.length() < rules.get("minimum").getAsInt() || text.length() > rules.get("maximum").getAsInt()) {
                    throw new Backend.Fail(422, question.get("question_text").getAsString() + " is out of bounds");
                }
            } else {
                for (JsonElement option : texts) {
                    if (!question.getAsJsonArray("answer_options").contains(option)) {
                        throw new Backend.Fail(422, option.getAsString() + " is not an option");
                    }
                }
            }
        }
        JsonObject attempt = new JsonObject();
        attempt.add("survey_id", survey.get("survey_id"));
        attempt.add("user_id", user.get("id"));
        attempt.add("answers", answers);
        backend.list("survey_attempts").add(attempt);
        JsonObject session = Routes.found(backend, "/" + survey.get("session_id").getAsString());
        if (!session.has("surveyed")) {
            session.add("surveyed", new JsonArray());
        }
        session.getAsJsonArray("surveyed").add(user.get("id"));
        call.message = "Feedback saved successfully";
        return JsonNull.INSTANCE;
    }
}
