/*
 * Serves one-to-one and group messages from the store's "messages" and "groups" lists; answer
 * returns null for any route it does not handle. chat treats the stored order of a pair's messages
 * as oldest first. page and conversations build on that order: page walks backwards from the
 * newest, PAGE messages at a time. conversations sorts each other user's chat by the id of its
 * last message, highest first. Every group read or write goes through group, which gives 404
 * unless the caller is a member. The group info and remain_members paths carry the group id in the
 * path, so they are matched by a regex after the switch.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Messages and group chats (stub). "messages" holds every message: {id, user_id (sender),
 * recipient_id (chat_type 0) or group_id (chat_type 1), body, created_at}; "groups" holds
 * {id, name, created_at, members: [user ids]}. Pages hold PAGE messages, newest first.
 */
class MessageRoutes {

    static final int PAGE = 10;

    static JsonElement answer(Backend backend, Backend.Call call, JsonObject user, String route) {
        int me = user.get("id").getAsInt();
        switch (route) {
            case "GET /conversations/list":
                return conversations(backend, me);
            case "GET /conversations":
                return page(backend, call, me);
            case "POST /conversations":
                return send(backend, call, me);
            case "POST /conversations/deleteuserconversation": {
                int other = Integer.parseInt(call.required("recepient_id"));
                List<JsonElement> chat = chat(backend, me, other);
                if (chat.isEmpty()) {
                    throw new Backend.Fail(404, "Conversation not found.");
                }
                backend.list("messages").asList().removeAll(chat);
                call.message = "Conversation deleted.";
                return JsonNull.INSTANCE;
            }
            case "POST /conversations/deleteusermessage": {
                JsonObject message = message(backend, call.required("message_id"));
                if (message.get("user_id").getAsInt() != me) {
                    throw new Backend.Fail(403, "You can delete only your own messages.");
                }
                backend.list("messages").remove(message);
                call.message = "Message deleted.";
                return JsonNull.INSTANCE;
            }
            case "GET /user/search": {
                JsonArray people = new JsonArray();
                for (JsonElement other : backend.list("users")) {
                    if (other.getAsJsonObject().get("id").getAsInt() != me) {
                        people.add(person(other.getAsJsonObject(), "first_name", "last_name"));
                    }
                }
                return people;
            }
            case "GET /conversations/groups": {
                JsonArray groups = new JsonArray();
                for (JsonElement group : backend.list("groups")) {
                    if (group.getAsJsonObject().getAsJsonArray("members").contains(user.get("id"))) {
                        groups.add(group);
                    }
                }
                return groups;
            }
            case "POST /conversations/group":
                return newGroup(backend, call, user);
            case "POST /conversations/group/addMember": {
                JsonObject group = group(backend, call.required("group_id"), me);
                JsonObject member = backend.user(Integer.parseInt(call.required("group_member")));
                if (member == null) {
                    throw new Backend.Fail(404, "User not found.");
                }
                if (group.getAsJsonArray("members").contains(member.get("id"))) {
                    throw new Backend.Fail(422, "This user is already in the group.");
                }
                group.getAsJsonArray("members").add(member.get("id"));
                call.message = "Member added.";
                return JsonNull.INSTANCE;
            }
            default:
                break;
        }
        if (route.matches("GET /conversations/group/\\d+/(info|remain_members)")) {
            JsonObject group = group(backend, route.split("/")[3], me);
            boolean info = route.endsWith("/info");
            JsonArray people = new JsonArray();
            for (JsonElement other : backend.list("users")) {
                JsonObject person = other.getAsJsonObject();
                boolean member = group.getAsJsonArray("members").contains(person.get("id"));
                // The members, or the staff not yet in the group.
                if (info ? member : !member && "staff".equals(person.get("role").getAsString())) {
                    people.add(person(person, "full_name"));
                }
            }
            return people;
        }
        return null;
    }

    private static JsonObject message(Backend backend, String id) {
        for (JsonElement message : backend.list("messages")) {
            if (message.getAsJsonObject().get("id").getAsString().equals(id)) {
                return message.getAsJsonObject();
            }
        }
        throw new Backend.Fail(404, "Message not found.");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
    }

    /** id, the given name keys (full_name joins both names) and image_url of a user. */
    private static JsonObject person(JsonObject user, String... names) {
        JsonObject person = new JsonObject();
        person.add("id", user.get("id"));
        for (String name : names) {
            person.addProperty(name, name.equals("full_name")
                    ? user.get("first_name").getAsString() + " " + user.get("last_name").getAsString()
                    : user.get(name).getAsString());
        }
        person.add("image_url", user.get("image_url"));
        return person;
    }

    /** The one-to-one messages between the two users, oldest first. */
    private static List<JsonElement> chat(Backend backend, int me, int other) {
        List<JsonElement> chat = new ArrayList<JsonElement>();
        for (JsonElement element : backend.list("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.has("recipient_id")) {
                int from = message.get("user_id").getAsInt();
                int to = message.get("recipient_id").getAsInt();
                if (from == me && to == other || from == other && to == me) {
                    chat.add(message);
                }
            }
        }
        return chat;
    }

    /** The user's conversations, newest first: the other user, who began it, and the last message. */
    private static JsonArray conversations(Backend backend, int me) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement other : backend.list("users")) {
            int id = other.getAsJsonObject().get("id").getAsInt();
            List<JsonElement> chat = chat(backend, me, id);
            if (id == me || chat.isEmpty()) {
                continue;
            }
            JsonObject last = chat.get(chat.size() - 1).getAsJsonObject();
            JsonObject conversation = person(other.getAsJsonObject(), "full_name");
            conversation.add("image", conversation.remove("image_url"));
            conversation.add("sender_id", chat.get(0).getAsJsonObject().get("user_id"));
            conversation.add("message", last.get("body"));
            conversation.add("last_updated", last.get("created_at"));
            conversation.add("last_id", last.get("id"));
            int at = 0;
            while (at < list.size() && list.get(at).get("last_id").getAsInt() > last.get("id").getAsInt()) {
                at++;
            }
            list.add(at, conversation);
        }
        JsonArray conversations = new JsonArray();
        for (JsonObject conversation : list) {
            conversation.remove("last_id");
            conversations.add(conversation);
        }
        return conversations;
    }

    /** A page of a one-to-one chat (recipient_id) or a group chat (group_id), newest first. */
    private static JsonArray page(Backend backend, Backend.Call call, int me) {
        List<JsonElement> chat;
        if ("1".equals(call.param("chat_type"))) {
            String groupId = call.required("group_id");
            group(backend, groupId, me);
            chat = new ArrayList<JsonElement>();
            for (JsonElement message : backend.list("messages")) {
                if (message.getAsJsonObject().has("group_id") && message.getAsJsonObject().get("group_id").getAsString().equals(groupId)) {
                    JsonObject copy = message.getAsJsonObject().deepCopy();
                    copy.addProperty("full_name", person(backend.user(copy.get("user_id").getAsInt()), "full_name").get("full_name").getAsString());
                    chat.add(copy);
                }
            }
        } else {
            chat = chat(backend, me, Integer.parseInt(call.required("recipient_id")));
        }
        int page = Integer.parseInt(call.query.containsKey("page") ? call.query.get("page") : "1");
        JsonArray messages = new JsonArray();
        for (int i = chat.size() - 1 - (page - 1) * PAGE; i >= 0 && messages.size() < PAGE; i--) {
            messages.add(chat.get(i));
        }
        return messages;
    }

    private static JsonElement send(Backend backend, Backend.Call call, int me) {
        JsonObject message = new JsonObject();
        message.addProperty("id", backend.nextId("messages"));
        message.addProperty("user_id", me);
        if ("1".equals(call.param("chat_type"))) {
            message.addProperty("group_id", group(backend, call.required("group_id"), me).get("id").getAsInt());
        } else {
            JsonObject recipient = backend.user(Integer.parseInt(call.required("recipient_id")));
            if (recipient == null || recipient.get("id").getAsInt() == me) {
                throw new Backend.Fail(422, "Recipient not found.");
            }
            message.add("recipient_id", recipient.get("id"));
        }
        message.addProperty("body", call.required("body"));
        message.addProperty("created_at", now());
        backend.list("messages").add(message);
        return message;
    }

    /** The group of that id if the user is in it; else 404. */
    private static JsonObject group(Backend backend, String id, int me) {
        for (JsonElement group : backend.list("groups")) {
            JsonObject found = group.getAsJsonObject();
            if (found.get("id").getAsString().equals(id)) {
                for (JsonElement member : found.getAsJsonArray("members")) {
                    if (member.getAsInt() == me) {
                        return found;
                    }
                }
            }
        }
        throw new Backend.Fail(404, "Group not found.");
    }

    private static JsonElement newGroup(Backend backend, Backend.Call call, JsonObject user) {
        String name = call.required("name");
        JsonArray picked = call.body.has("group_members") ? call.body.getAsJsonArray("group_members") : new JsonArray();
        if (picked.isEmpty()) {
            throw new Backend.Fail(422, "Please select at least one member.");
        }
        JsonArray members = new JsonArray();
        members.add(user.get("id"));
        for (JsonElement member : picked) {
            if (backend.user(member.getAsInt()) == null) {
                throw new Backend.Fail(404, "User not found.");
            }
            if (!members.contains(member)) {
                members.add(member.getAsInt());
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", backend.nextId("groups"));
        group.addProperty("name", name);
        group.addProperty("created_at", now());
        group.add("members", members);
        backend.list("groups").add(group);
        return group;
    }
}
