package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Contacts (scanned by QR or read from NFC badges), leads (business cards and scanned attendees)
 * and scanned badges, each kept with its owner: the user who collected it.
 */
class ContactRoutes {

    private static final String[] LEAD_FIELDS = {"name", "email", "phone", "address", "organization", "position", "url"};
    private static final String[] NFC_FIELDS = {"full_name", "organization", "email", "phone", "address", "url"};

    static JsonElement answer(Backend backend, Backend.Call call, JsonObject user, String route) {
        switch (route) {
            case "GET /user/contacts":
                return contacts(backend, user);
            case "POST /user/contacts":
                allow(backend, user, "can_scan_contact");
                return addContact(backend, call, user);
            case "GET /user/leads":
                return byType(backend, "leads", user, "camera", "qr");
            case "POST /user/lead":
                allow(backend, user, "can_scan_lead");
                return addLead(backend, call, user);
            case "PUT /user/lead":
                allow(backend, user, "can_scan_lead");
                return editLead(backend, call, user);
            case "POST /user/badge":
                return addBadge(backend, call, user);
            default:
                return null;
        }
    }

    private static void allow(Backend backend, JsonObject user, String permission) {
        JsonObject permissions = backend.store.getAsJsonObject("permissions").getAsJsonObject(user.get("role").getAsString());
        if (!permissions.get(permission).getAsBoolean()) {
            throw new Backend.Fail(403, "You are not allowed to do this.");
        }
    }

    private static boolean owned(JsonElement item, JsonObject user) {
        return item.getAsJsonObject().get("owner").getAsInt() == user.get("id").getAsInt();
    }

    /** The user's items of the list by type, {type: [..]}, without owner and image. */
    private static JsonObject byType(Backend backend, String list, JsonObject user, String... types) {
        JsonObject data = new JsonObject();
        for (String type : types) {
            data.add(type, new JsonArray());
        }
        for (JsonElement item : backend.list(list)) {
            if (owned(item, user)) {
                JsonObject copy = item.getAsJsonObject().deepCopy();
                copy.remove("owner");
                copy.remove("image");
                data.getAsJsonArray(copy.get("type").getAsString()).add(copy);
            }
        }
        return data;
    }

    /** QR contacts are users, shown with their current profile; NFC contacts are what the badge carried. */
    private static JsonObject contacts(Backend backend, JsonObject user) {
        JsonObject data = byType(backend, "contacts", user, "qr", "nfc");
        JsonArray qr = new JsonArray();
        for (JsonElement contact : data.getAsJsonArray("qr")) {
            qr.add(Routes.profile(backend.user(contact.getAsJsonObject().get("user_id").getAsInt())));
        }
        data.add("qr", qr);
        return data;
    }

    private static JsonElement addContact(Backend backend, Backend.Call call, JsonObject user) {
        String type = call.required("type");
        JsonObject contact = new JsonObject();
        contact.addProperty("id", backend.nextId("contacts"));
        contact.add("owner", user.get("id"));
        contact.addProperty("type", type);
        if (type.equals("qr")) {
            JsonObject other = scannedUser(backend, call, "id");
            for (JsonElement known : backend.list("contacts")) {
                if (owned(known, user) && other.get("id").equals(known.getAsJsonObject().get("user_id"))) {
                    throw new Backend.Fail(422, "This user is already in your contacts.");
                }
            }
            contact.add("user_id", other.get("id"));
        } else if (type.equals("nfc")) {
            call.required("full_name");
            copyParams(call, contact, NFC_FIELDS);
        } else {
            throw new Backend.Fail(422, "type is invalid");
        }
        backend.list("contacts").add(contact);
        return JsonNull.INSTANCE;
    }

    /** The user whose id the scanned code carried, or 404. */
    private static JsonObject scannedUser(Backend backend, Backend.Call call, String param) {
        JsonObject other;
        try {
            other = backend.user(Integer.parseInt(call.required(param)));
        } catch (NumberFormatException e) {
            other = null;
        }
        if (other == null) {
            throw new Backend.Fail(404, "User not found.");
        }
        return other;
    }

    /** A business-card lead from the form and its photo, or a scanned attendee's lead from the profile. */
    private static JsonElement addLead(Backend backend, Backend.Call call, JsonObject user) {
        String type = call.required("type");
        JsonObject lead = new JsonObject();
        lead.addProperty("id", backend.nextId("leads"));
        lead.add("owner", user.get("id"));
        lead.addProperty("type", type);
        if (type.equals("camera")) {
            call.required("name");
            copyParams(call, lead, LEAD_FIELDS);
            copyParams(call, lead, "data");
            if (lead.has("data")) {
                lead.add("image", lead.remove("data"));
            }
        } else if (type.equals("qr")) {
            JsonObject other = scannedUser(backend, call, "user_id");
            lead.add("user_id", other.get("id"));
            lead.addProperty("name", other.get("first_name").getAsString() + " " + other.get("last_name").getAsString());
            lead.add("organization", other.get("company"));
            for (String key : new String[]{"email", "phone", "address", "position"}) {
                lead.add(key, other.get(key));
            }
        } else {
            throw new Backend.Fail(422, "type is invalid");
        }
        lead.addProperty("rank", rank(call));
        backend.list("leads").add(lead);
        return JsonNull.INSTANCE;
    }

    /** Edits the user's lead: a card lead takes all the form's fields, a scanned one only its rank. */
    private static JsonElement editLead(Backend backend, Backend.Call call, JsonObject user) {
        String id = call.required("id");
        for (JsonElement item : backend.list("leads")) {
            JsonObject lead = item.getAsJsonObject();
            if (owned(lead, user) && lead.get("id").getAsString().equals(id)) {
                if (lead.get("type").getAsString().equals("camera")) {
                    call.required("name");
                    copyParams(call, lead, LEAD_FIELDS);
                    if (call.param("data") != null) {
                        lead.addProperty("image", call.param("data"));
                    }
                }
                lead.addProperty("rank", rank(call));
                return JsonNull.INSTANCE;
            }
        }
        throw new Backend.Fail(404, "Lead not found.");
    }

    /** A scanned badge: its name, rank and photo, listed by GET /user/badges. */
    private static JsonElement addBadge(Backend backend, Backend.Call call, JsonObject user) {
        JsonObject badge = new JsonObject();
        badge.add("owner", user.get("id"));
        badge.addProperty("name", call.required("name"));
        badge.addProperty("rank", String.valueOf(rank(call)));
        badge.addProperty("image", call.required("data"));
        backend.list("badges").add(badge);
        return JsonNull.INSTANCE;
    }

    private static int rank(Backend.Call call) {
        String rank = call.required("rank");
        if (!rank.matches("[1-5]")) {
            throw new Backend.Fail(422, "Rank must be from 1 to 5.");
        }
        return Integer.parseInt(rank);
    }

    private static void copyParams(Backend.Call call, JsonObject to, String... keys) {
        for (String key : keys) {
            if (call.param(key) != null) {
                to.addProperty(key, call.param(key));
            }
        }
    }
}
