package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.eventur.abacus.Activity.ChatList;
import com.app.eventur.abacus.Activity.CreateNewGroup;
import com.app.eventur.abacus.Activity.GroupChat;
import com.app.eventur.abacus.Activity.GroupChatDetailScreen;
import com.app.eventur.abacus.Activity.GroupMemberList;
import com.app.eventur.abacus.Activity.MessageDetailsScreen;
import com.app.eventur.abacus.Activity.RemainingStaffList;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.ChatMessage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Messages: the conversation list, starting a chat, a one-to-one chat, and group chats.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends BackendTest {

    private SlidingSidebar section(String email, String password, String title) {
        final SlidingSidebar screen = mainScreen(email, password);
        idleUntil(new Check() {
            public boolean done() {
                return screen.getSupportFragmentManager().findFragmentById(R.id.timeline_frameLayout) != null;
            }
        });
        return select(screen, title);
    }

    private static RecyclerView rows(final RecyclerView list, final int count) {
        idleUntil(new Check() {
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses the positive button of the latest alert. */
    private static void confirm() {
        nextAlert();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the item at this position of the popup menu shown last. */
    private static void popupItem(int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView items = find(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]));
        items.performItemClick(null, position, 0);
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows the chat shows, once it shows this many. */
    private static ListView chat(Activity screen, final int count) {
        final ListView list = (ListView) screen.findViewById(R.id.messagesContainer);
        idleUntil(new Check() {
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    private static String message(ListView list, int position) {
        return ((ChatMessage) list.getAdapter().getItem(position)).getMessage();
    }

    private int messagesBetween(int one, int other) {
        int count = 0;
        for (JsonElement message : backend.store.getAsJsonArray("messages")) {
            JsonObject m = message.getAsJsonObject();
            if (m.has("recipient_id") && (m.get("user_id").getAsInt() == one && m.get("recipient_id").getAsInt() == other
                    || m.get("user_id").getAsInt() == other && m.get("recipient_id").getAsInt() == one)) {
                count++;
            }
        }
        return count;
    }

    private void addMessage(int from, int to, String body, String time) {
        JsonObject message = new JsonObject();
        message.addProperty("id", backend.store.getAsJsonArray("messages").size() + 100);
        message.addProperty("user_id", from);
        message.addProperty("recipient_id", to);
        message.addProperty("body", body);
        message.addProperty("created_at", "2027-03-09T" + time + ":00.000-0700");
        backend.store.getAsJsonArray("messages").add(message);
    }

    @Test
    public void conversationsNewestFirstOpenAndDeleteUntilNoneAreLeft() {
        SlidingSidebar screen = section("sam@abacus.test", "sampass12", "Messages");
        RecyclerView list = rows((RecyclerView) screen.findViewById(R.id.message_recycler_view), 2);
        assertEquals("Sara Speaker", text(row(list, 0), R.id.message_sender_name));
        assertEquals("Your slides are loaded", text(row(list, 0), R.id.last_message));
        assertEquals("Tom Talker", text(row(list, 1), R.id.message_sender_name));
        row(list, 0).performClick();
        Intent open = nextScreen(screen);
        assertEquals("MessageDetailsScreen", screenOf(open));
        assertEquals(3, open.getIntExtra("user_id", 0));

        row(list, 0).findViewById(R.id.message_delete).performClick();
        popupItem(0);
        confirm();
        rows(list, 1);
        assertEquals(0, messagesBetween(5, 3));
        assertEquals("Tom Talker", text(row(list, 0), R.id.message_sender_name));

        row(list, 0).findViewById(R.id.message_delete).performClick();
        popupItem(0);
        confirm();
        rows(list, 0);
        assertEquals(0, messagesBetween(5, 4));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_message_layout).getVisibility());
    }

    @Test
    public void conversationRowsOpenTheirOwnChatAfterTheListReloads() {
        SlidingSidebar screen = section("sam@abacus.test", "sampass12", "Messages");
        RecyclerView list = rows((RecyclerView) screen.findViewById(R.id.message_recycler_view), 2);
        // Sam writes to Sue and comes back to Messages: the list reloads with her chat first.
        addMessage(5, 6, "Hello Sue", "12:00");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        rows(list, 3);
        row(list, 0).performClick();
        assertEquals(6, nextScreen(screen).getIntExtra("user_id", 0));
    }

    @Test
    public void startAChatBySearchingAUser() {
        SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "Messages");
        RecyclerView conversations = rows((RecyclerView) screen.findViewById(R.id.message_recycler_view), 2);
        // Only who began a conversation may delete it: Bob began Sara's, Alice began hers.
        assertEquals(View.VISIBLE, row(conversations, 0).findViewById(R.id.message_delete).getVisibility());
        assertEquals(View.INVISIBLE, row(conversations, 1).findViewById(R.id.message_delete).getVisibility());

        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_menu_second, 0);
        ChatList chatList = Robolectric.buildActivity(ChatList.class, nextScreen(screen)).setup().get();
        rows((RecyclerView) chatList.findViewById(R.id.chat_recycler_view), 5);
        type(chatList, R.id.search_view_edittext, "tom");
        RecyclerView found = rows((RecyclerView) chatList.findViewById(R.id.chat_recycler_view), 1);
        row(found, 0).performClick();
        Intent chat = nextScreen(chatList);
        assertEquals("MessageDetailsScreen", screenOf(chat));
        assertEquals(4, chat.getIntExtra("user_id", 0));
        assertEquals("Tom Talker", chat.getStringExtra("Sender_Name"));
        assertTrue(chatList.isFinishing());
    }

    @Test
    public void oneToOneChatShowsSendsRefreshesAndDeletes() {
        SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "Messages");
        RecyclerView conversations = rows((RecyclerView) screen.findViewById(R.id.message_recycler_view), 2);
        row(conversations, 1).performClick();
        MessageDetailsScreen alice = Robolectric.buildActivity(MessageDetailsScreen.class, nextScreen(screen)).setup().get();
        ListView list = chat(alice, 3);
        assertEquals("Hi Bob", message(list, 0));
        assertEquals("See you at the keynote", message(list, 2));
        assertTrue(((ChatMessage) list.getAdapter().getItem(1)).isMe());
        assertFalse(((ChatMessage) list.getAdapter().getItem(0)).isMe());

        type(alice, R.id.messageEdit, "   ");
        alice.findViewById(R.id.chatSendButton).performClick();
        type(alice, R.id.messageEdit, "Coffee at ten?");
        alice.findViewById(R.id.chatSendButton).performClick();
        list = chat(alice, 4);
        assertEquals("Coffee at ten?", message(list, 3));
        assertEquals(4, messagesBetween(2, 1));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        confirm();
        idleUntil(new Check() {
            public boolean done() {
                return messagesBetween(2, 1) == 3;
            }
        });

        addMessage(1, 2, "Yes, at the lobby", "12:00");
        final ListView shown = list;
        idleUntil(new Check() {
            public boolean done() {
                return shown.getAdapter().getCount() == 4 && message(shown, 3).equals("Yes, at the lobby");
            }
        });
        list = chat(alice, 4);
        assertEquals("Hi Bob", message(list, 0));
        assertEquals("See you at the keynote", message(list, 1));
        assertEquals("Yes, at the lobby", message(list, 3));
        alice.findViewById(R.id.toolbar_back_button).performClick();
    }

    @Test
    public void longPressOnAMessageJustSentOffersItsDelete() {
        SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "Messages");
        row(rows((RecyclerView) screen.findViewById(R.id.message_recycler_view), 2), 1).performClick();
        MessageDetailsScreen alice = Robolectric.buildActivity(MessageDetailsScreen.class, nextScreen(screen)).setup().get();
        chat(alice, 3);
        type(alice, R.id.messageEdit, "Meet at the east door");
        alice.findViewById(R.id.chatSendButton).performClick();
        ListView list = chat(alice, 4);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 0);
        confirm();
        idleUntil(new Check() {
            public boolean done() {
                return messagesBetween(2, 1) == 3;
            }
        });
        for (JsonElement message : backend.store.getAsJsonArray("messages")) {
            assertFalse(message.getAsJsonObject().get("body").getAsString().equals("Meet at the east door"));
        }
        alice.findViewById(R.id.toolbar_back_button).performClick();
    }

    @Test
    public void olderPagesLoadOnScrollAndLongPressDeletesThePressedMessage() {
        for (int i = 1; i <= 12; i++) {
            addMessage(2, 1, "Note " + i, String.format("09:%02d", i));
        }
        SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "Messages");
        RecyclerView conversations = rows((RecyclerView) screen.findViewById(R.id.message_recycler_view), 2);
        // Alice's conversation now has the newest message.
        row(conversations, 0).performClick();
        MessageDetailsScreen alice = Robolectric.buildActivity(MessageDetailsScreen.class, nextScreen(screen)).setup().get();
        ListView list = chat(alice, 10);
        assertEquals("Note 3", message(list, 0));
        alice.onScroll(list, 0, 1, 10);
        alice.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list = chat(alice, 15);
        assertEquals("Hi Bob", message(list, 0));
        assertEquals("Note 10", message(list, 12));

        // Another user's message offers no delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 12, 0);
        confirm();
        idleUntil(new Check() {
            public boolean done() {
                return messagesBetween(2, 1) == 14;
            }
        });
        for (JsonElement message : backend.store.getAsJsonArray("messages")) {
            assertFalse(message.getAsJsonObject().get("body").getAsString().equals("Note 10"));
        }
        alice.findViewById(R.id.toolbar_back_button).performClick();
    }

    @Test
    public void olderPagesStayInOrderWhenTheChatReloads() {
        for (int i = 1; i <= 12; i++) {
            addMessage(2, 1, "Note " + i, String.format("09:%02d", i));
            JsonObject note = new JsonObject();
            note.addProperty("id", 300 + i);
            note.addProperty("user_id", 4);
            note.addProperty("group_id", 1);
            note.addProperty("body", "Item " + i);
            note.addProperty("created_at", String.format("2027-03-09T10:%02d:00.000-0700", i));
            backend.store.getAsJsonArray("messages").add(note);
        }
        SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "Messages");
        row(rows((RecyclerView) screen.findViewById(R.id.message_recycler_view), 2), 0).performClick();
        MessageDetailsScreen alice = Robolectric.buildActivity(MessageDetailsScreen.class, nextScreen(screen)).setup().get();
        ListView list = chat(alice, 10);
        alice.onScroll(list, 0, 1, 10);
        alice.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        chat(alice, 15);
        // The next reload shows the new message below the older page, which stays.
        addMessage(1, 2, "Lunch?", "13:00");
        list = chat(alice, 16);
        assertEquals("Hi Bob", message(list, 0));
        assertEquals("Note 10", message(list, 12));
        assertEquals("Lunch?", message(list, 15));
        alice.findViewById(R.id.toolbar_back_button).performClick();

        GroupChatDetailScreen group = Robolectric.buildActivity(GroupChatDetailScreen.class, new Intent(mainScreen("sam@abacus.test", "sampass12"),
                GroupChatDetailScreen.class).putExtra("user_id", 1).putExtra("Sender_Name", "Organisers")).setup().get();
        list = chat(group, 10);
        group.onScroll(list, 0, 1, 10);
        group.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        chat(group, 12);
        type(group, R.id.messageEdit, "Agreed");
        group.findViewById(R.id.chatSendButton).performClick();
        list = chat(group, 13);
        final ListView shown = list;
        idleUntil(new Check() {
            public boolean done() {
                // The reload shows the sent message as the server has it, by its sender.
                return shown.getAdapter().getCount() == 13 && ((ChatMessage) shown.getAdapter().getItem(12)).getId() == 5;
            }
        });
        assertEquals("Item 1", message(list, 0));
        assertEquals("Agreed", message(list, 12));
        group.findViewById(R.id.toolbar_back_button).performClick();
    }

    @Test
    public void groupChatsCreateChatSeeMembersAndAddOne() {
        SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "Meet the Team");
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.staff_member_list, 0);
        Intent groupsIntent = nextScreen(screen);
        final GroupChat groups = Robolectric.buildActivity(GroupChat.class, groupsIntent).setup().get();
        idleUntil(new Check() {
            public boolean done() {
                return groups.findViewById(R.id.no_attendees_layout).getVisibility() == View.VISIBLE;
            }
        });

        shadowOf(groups).clickMenuItem(R.id.new_group);
        CreateNewGroup create = Robolectric.buildActivity(CreateNewGroup.class, nextScreen(groups)).setup().get();
        RecyclerView staff = rows((RecyclerView) create.findViewById(R.id.group_list_recycler_view), 2);
        type(create, R.id.new_group_title, "Tax team");
        // The title has the focus, as after typing it (the shadow activity tracks focus itself).
        shadowOf(create).setCurrentFocus(create.findViewById(R.id.new_group_title));
        ((CheckBox) row(staff, 0).findViewById(5)).setChecked(true);
        shadowOf(create).clickMenuItem(R.id.toolbar_menu_second);
        idleUntil(finished(create));
        JsonObject group = backend.store.getAsJsonArray("groups").get(1).getAsJsonObject();
        assertEquals("Tax team", group.get("name").getAsString());
        assertEquals(2, group.getAsJsonArray("members").size());

        // A new group with no member picked (the last group's picks are not reused) is refused.
        shadowOf(groups).clickMenuItem(R.id.new_group);
        CreateNewGroup again = Robolectric.buildActivity(CreateNewGroup.class, nextScreen(groups)).setup().get();
        rows((RecyclerView) again.findViewById(R.id.group_list_recycler_view), 2);
        type(again, R.id.new_group_title, "Empty");
        shadowOf(again).setCurrentFocus(again.findViewById(R.id.new_group_title));
        shadowOf(again).clickMenuItem(R.id.toolbar_menu_second);
        assertEquals("Please select at least one member.", nextAlert());
        assertEquals(2, backend.store.getAsJsonArray("groups").size());

        GroupChat mine = Robolectric.buildActivity(GroupChat.class, groupsIntent).setup().get();
        RecyclerView list = rows((RecyclerView) mine.findViewById(R.id.staff_member_recycler), 1);
        assertEquals("Tax team", text(row(list, 0), R.id.team_first_name));
        row(list, 0).performClick();
        GroupChatDetailScreen chat = Robolectric.buildActivity(GroupChatDetailScreen.class, nextScreen(mine)).setup().get();
        // The new group's (empty) chat has loaded before a message is sent.
        chat(chat, 0);
        type(chat, R.id.messageEdit, "Hello team");
        chat.findViewById(R.id.chatSendButton).performClick();
        assertEquals("Hello team", message(chat(chat, 1), 0));
        JsonObject sent = backend.store.getAsJsonArray("messages").get(6).getAsJsonObject();
        assertEquals(2, sent.get("group_id").getAsInt());

        shadowOf(chat).clickMenuItem(R.id.toolbar_menu_second);
        GroupMemberList members = Robolectric.buildActivity(GroupMemberList.class, nextScreen(chat)).setup().get();
        rows((RecyclerView) members.findViewById(R.id.group_list_recycler_view), 2);
        chat.findViewById(R.id.toolbar_back_button).performClick();
        // Opened from a notification (the group's id as text), the chat lists the members of that group too.
        GroupChatDetailScreen notified = Robolectric.buildActivity(GroupChatDetailScreen.class, new Intent(mine, GroupChatDetailScreen.class)
                .putExtra("id", "2").putExtra("Sender_Name", "Tax team")).setup().get();
        shadowOf(notified).clickMenuItem(R.id.toolbar_menu_second);
        assertEquals(2, nextScreen(notified).getIntExtra("user_id", 0));
        notified.findViewById(R.id.toolbar_back_button).performClick();
        shadowOf(members).clickMenuItem(R.id.toolbar_menu_second);
        RemainingStaffList remaining = Robolectric.buildActivity(RemainingStaffList.class, nextScreen(members)).setup().get();
        RecyclerView others = rows((RecyclerView) remaining.findViewById(R.id.remaining_list_recycler_view), 1);
        row(others, 0).performClick();
        assertEquals("Are you sure you want to add this member in a group?", nextAlert());
        confirm();
        idleUntil(finished(remaining));
        JsonArray now = group.getAsJsonArray("members");
        assertEquals(6, now.get(2).getAsInt());

        mainScreen("sue@abacus.test", "suepass12");
        GroupChat hers = Robolectric.buildActivity(GroupChat.class, groupsIntent).setup().get();
        assertEquals("Tax team", text(row(rows((RecyclerView) hers.findViewById(R.id.staff_member_recycler), 1), 0), R.id.team_first_name));
    }

    private static Check finished(final Activity activity) {
        return new Check() {
            public boolean done() {
                return activity.isFinishing();
            }
        };
    }
}
