/*
 * Hosts the main drawer screen of the event app. On creation it starts an event-details request,
 * routes a tapped notification to its detail screen, and builds the drawer menu from a side-menu
 * JSON held in shared preferences, hiding entries the signed-in user's permissions do not allow.
 * It then swaps a fragment into the content area for whichever entry is chosen. The status field
 * tells the shared onResponse and onErrorResponse which request answered: 1 for the event fetch,
 * whose data is cached in SQLite and applied as check-in settings, and 0 for sign-out, which wipes
 * stored credentials and opens the sign-in screen. The options menu is created after onCreate, so
 * the first screen is opened from onCreateOptionsMenu by replaying the item picked while the menu
 * was built.
 */
package com.app.eventur.abacus.Activity.SideMenu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.AddSession;
import com.app.eventur.abacus.Activity.AddTraining;
import com.app.eventur.abacus.Activity.AgendaDetailScreen;
import com.app.eventur.abacus.Activity.AgendaMyTimeLineScreen;
import com.app.eventur.abacus.Activity.AttendeePollAnswer;
import com.app.eventur.abacus.Activity.BaseActivity;
import com.app.eventur.abacus.Activity.ChatList;
import com.app.eventur.abacus.Activity.EditProfileScreen;
import com.app.eventur.abacus.Activity.GroupChat;
import com.app.eventur.abacus.Activity.GroupChatDetailScreen;
import com.app.eventur.abacus.Activity.MessageDetailsScreen;
import com.app.eventur.abacus.Activity.RangingActivity;
import com.app.eventur.abacus.Activity.SignInScreen;
import com.app.eventur.abacus.Activity.UnbookTraining;
import com.app.eventur.abacus.Fragment.ActivityFeedSidebar;
import com.app.eventur.abacus.Fragment.AgendaSidebar;
import com.app.eventur.abacus.Fragment.AttendeesFragment;
import com.app.eventur.abacus.Fragment.ContactSidebar;
import com.app.eventur.abacus.Fragment.EventDiscription;
import com.app.eventur.abacus.Fragment.ExhibitorsSidebar;
import com.app.eventur.abacus.Fragment.FriendsSidebar;
import com.app.eventur.abacus.Fragment.LeadSidebar;
import com.app.eventur.abacus.Fragment.MapSidebar;
import com.app.eventur.abacus.Fragment.MessageSidebar;
import com.app.eventur.abacus.Fragment.MyProfileSidebar;
import com.app.eventur.abacus.Fragment.MyTimelineSidebar;
import com.app.eventur.abacus.Fragment.RequestFollowAttendees;
import com.app.eventur.abacus.Fragment.ScanBadgesSidebar;
import com.app.eventur.abacus.Fragment.SpeakarsSidebar;
import com.app.eventur.abacus.Fragment.TeamSidebar;
import com.app.eventur.abacus.Model.AppTheme;
import com.app.eventur.abacus.Model.Data;
import com.app.eventur.abacus.Model.EventDescription;
import com.app.eventur.abacus.Model.SideMenu;
import com.app.eventur.abacus.Model.UserDetails;
import com.app.eventur.abacus.Model.UserEvent;
import com.app.eventur.abacus.Model.UserPermission;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.UserData;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.GetDeviceID;
import com.app.eventur.abacus.Utils.UserConstants;
import com.app.eventur.abacus.Utils.Utility;
import com.app.eventur.abacus.network.PostOfflineData;
import com.app.eventur.abacus.sql.EventurSqlHelper;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class SlidingSidebar extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    /**
     * Begun anew for each selection in onNavigationItemSelected and committed by the replace
     * helper; a transaction can be committed only once, so it cannot be reused across selections.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Set in onCreate from the stored user JSON and public static, so they outlive this instance;
     * userPermission is read while building the menu and again whenever toolbar actions are
     * chosen.
     */
    public static UserDetails userDetails;
    public static UserEvent userEvent;
    public static UserPermission userPermission;
    Context context;
    /**
     * Refreshed by each toolbar action just before it decides whether to open its screen or show
     * the offline alert.
     */
    private boolean isNetworkAvailable = false;
    /**
     * Null until onCreateOptionsMenu stores it; onNavigationItemSelected clears it only when it is
     * set.
     */
    private Menu toolbarMenu;
    private ProgressDialog progressDialog;
    /**
     * Maps each side-menu key, one of the constants below, to the title the server gave it;
     * onNavigationItemSelected looks titles up here to pick the fragment. A repeated key keeps
     * only the last title.
     */
    private Map<String, String> key = new HashMap<>();

    /**
     * Keys compared with SideMenu.getKey() while building the drawer; a server entry with any
     * other key is skipped and never appears in the menu.
     */
    public final String ATTENDEES = "ATTENDEES";
    public final String ABOUT = "ABOUT";
    public final String CONTACTS = "CONTACTS";
    public final String MY_TIMELINE = "MY_TIMELINE";
    public final String ACTIVITY_FEEDS = "ACTIVITY_FEEDS";
    public final String AGENDA = "AGENDA";
    public final String EXHIBITORS = "EXHIBITORS";
    public final String MY_PROFILE = "MY_PROFILE";
    public final String MESSAGES = "MESSAGES";
    public final String FRIENDS = "FRIENDS";
    public final String MEET_THE_TEAM = "MEET_THE_TEAM";
    public final String MAP = "MAP";
    public final String SPEAKERS = "SPEAKERS";
    public final String LEADS = "LEADS";
    public final String BADGES = "BADGES";
    public final String FOLLOW_UP_ATTENDEE = "FOLLOW_UP_ATTENDEE";

    /**
     * Menu position of the entry marked selected; it stays 0 when none is, so the first item in
     * the menu is opened.
     */
    private int selectedMenuIndex;
    private MenuItem selectedMenuItem; // get the menu item which is active(visible).
    /**
     * The value 1 means the event fetch and 0 means sign-out; both response callbacks branch on
     * it.
     */
    private int status = 0; // when response is coming....differentiate where response is coming from.

    @Override
    protected void onResume() {
        // Keeps the keyboard closed when the screen returns, and clears the notification posted
        // with id 1 once the app is in front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        assert notificationManager != null;
        notificationManager.cancel(1);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the request goes out; each listener below sets 1 around its own call and puts
        // 0 back afterwards, so later callbacks on this activity fall to the sign-out branch by
        // default.
        status = 1;
        // Sent before super.onCreate and setContentView; the answer is forwarded to this
        // activity's own onResponse or onErrorResponse.
        Utility.sendApiCall(0, "https://cms.backend.example/api/v1/event/", null, Utility.getRequiredHeaders(), this, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Answered as the event fetch even when the sign-out button set 0 before it came back.
                status = 1;
                SlidingSidebar.this.onResponse(response);
                status = 0;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                status = 1;
                SlidingSidebar.this.onErrorResponse(error);
                status = 0;
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_sidebar);
        // Must be assigned here, before callPostOfflinePath and the progress dialog use it.
        context = this;
        // A blank intent that callPostOfflinePath fills with the service component and a network
        // flag.
        Intent intent = new Intent();
        callPostOfflinePath(intent);
        super.displayToolbar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView backArrow = (ImageView) findViewById(R.id.toolbar_back_button);
        backArrow.setVisibility(View.GONE);
        toolbar.setTitle("Activity Feed");
        setSupportActionBar(toolbar);

        Button slidingSideBarButton = (Button) findViewById(R.id.side_barm_menu_logout_button);

        // Extras placed by a tapped push notification; all three are null when the activity starts
        // normally.
        String notificationClickAction = getIntent().getStringExtra(Constant.NAME);
        String notificationId = getIntent().getStringExtra("id");
        String getNotificationChatTitle = getIntent().getStringExtra("Sender_Name");

        // The value -1 means no detail screen; the first switch turns the action string into a
        // number and the second opens the screen for that number.
        int destination = -1;

        try {
            // A switch on a null String throws NullPointerException, which is how a launch without
            // a notification reaches the catch below. For example "SessionDetail" gives 2 and
            // opens AgendaDetailScreen with the notification id, while "Main" gives 5 and an
            // unknown action leaves -1, and both stay on this screen.
            switch (notificationClickAction) {
                case "GroupChat":
                    destination = 0;
                    break;

                case "OneToOneChat":
                    destination = 1;
                    break;

                case "SessionDetail":
                    destination = 2;
                    break;

                case "TrainingDetail":
                    destination = 3;
                    break;

                case "PollingDetail":
                    destination = 4;
                    break;

                case "Main":
                    destination = 5;
                    break;

                default:
                    break;
            }

            switch (destination) {

                case 0:

                    // Both chat screens get the sender name and the notification id; the
                    // one-to-one screen also gets "Message Flag" set to "true".
                    Intent groupIntent = new Intent(this, GroupChatDetailScreen.class);
                    groupIntent.putExtra("Sender_Name", getNotificationChatTitle);
                    groupIntent.putExtra("id", notificationId);
                    startActivity(groupIntent);
                    break;

                case 1:

                    Intent oneToOneChat = new Intent(this, MessageDetailsScreen.class);
                    oneToOneChat.putExtra("Sender_Name", getNotificationChatTitle);
                    oneToOneChat.putExtra("id", notificationId);
                    oneToOneChat.putExtra("Message Flag", "true");
                    startActivity(oneToOneChat);
                    break;

                case 2:

                    Intent sessionIntent = new Intent(this, AgendaDetailScreen.class);
                    sessionIntent.putExtra("id", notificationId);
                    startActivity(sessionIntent);
                    break;

                case 3:

                    Intent trainingIntent = new Intent(this, UnbookTraining.class);
                    trainingIntent.putExtra("id", notificationId);
                    startActivity(trainingIntent);
                    break;

                case 4:

                    Intent pollingIntent = new Intent(this, AttendeePollAnswer.class);
                    pollingIntent.putExtra("id", notificationId);
                    startActivity(pollingIntent);
                    break;

                case 5:
                    break;

                default:
                    break;
            }

        } catch (NullPointerException e) {
            // no notification action was passed
        }

        // Only the sign-out button is wired to onClick, which sends the sign-out request.
        slidingSideBarButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(context);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar and opens or closes the drawer; syncState
        // below matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);

        // addDrawerListener keeps the toggle attached and calls this one alongside it.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Hides any open soft keyboard each time the drawer finishes opening.
                Utility.hideKeyboard(drawerView, context);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        toggle.syncState();

        try {

            // The side menu, the theme and the user record all come from shared preferences; a
            // missing or malformed value leads to a null model and an exception, which the catch
            // at the end turns into an alert.
            SharedPreferences sharedPreferencesSideMenu = getSharedPreferences(Constant.EVENTUR_APP_SIDEBAR_MENU, Context.MODE_PRIVATE);
            String sideMenu = sharedPreferencesSideMenu.getString(Constant.EVENTUR_APP_SIDEBAR, null);

            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();

            // The naming policy maps the JSON's snake_case names onto the models' camelCase
            // fields.
            Data data = gson.fromJson(sideMenu, Data.class);
            ArrayList<SideMenu> menuArrayList = data.getSideMenu();

            // The event's theme colours, stored with the menu, are used by every screen from here on.
            AppTheme theme = data.getData();
            // Colours are applied only when a navigation bar colour is present; otherwise the
            // Constant colours keep their earlier values, and SIDEBAR_BACKGROUND_COLOR is still
            // parsed below either way.
            if (theme != null && theme.getNavagationBarColor() != null) {
                Constant.TOOLBAR_COLOR = theme.getNavagationBarColor();
                Constant.APP_BACKGROUND_COLOR = theme.getApplicationBackgroundColor();
                Constant.BUTTON_COLOR = theme.getButtonBackground();
                Constant.SIDEBAR_BACKGROUND_COLOR = theme.getSideBarBackgrountColor();
                // Only the toolbar is recoloured here; the sidebar and its header use
                // SIDEBAR_BACKGROUND_COLOR further down.
                toolbar.setBackgroundColor(Color.parseColor(Constant.TOOLBAR_COLOR));
            }

            SharedPreferences sharedPreferences = getSharedPreferences(Constant.EVENTUR_APP_LOGIN_USER, Context.MODE_PRIVATE);
            SharedPreferences sharedPreferences1 = getSharedPreferences(UserConstants.EVENTUR_USER_DETAILS, Context.MODE_PRIVATE);

            String UserAppData = sharedPreferences1.getString(UserConstants.EVENTUR_USER_DATA, "");
            Gson response = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();

            UserData userData = response.fromJson(UserAppData, UserData.class);
            userEvent = userData.getEvent();
            userDetails = userData.getUser();
            userPermission = userData.getPermission();
            final String eventName = userEvent.getName();
            final String eventLogo = userEvent.getLogo();


            final RelativeLayout navigationViewLayout = (RelativeLayout) findViewById(R.id.nav_view_layout);
            // parseColor throws on a null or malformed colour string, which lands in the catch
            // below and stops the menu from being built.
            navigationViewLayout.setBackgroundColor(Color.parseColor(Constant.SIDEBAR_BACKGROUND_COLOR));

            // now inflate the menu.
            final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            // Server entries are added after this XML menu, and getItem later counts positions
            // across every item in this menu, XML ones included.
            navigationView.inflateMenu(R.menu.activity_sliding_sidebar_drawer);
            final Menu slidingSidebarMenu = navigationView.getMenu();

            // Each server entry becomes a menu item whose id and order are both its server index;
            // it is shown only if the matching permission allows it, and is checked if the server
            // marked it selected.
            for (SideMenu menu : menuArrayList) {

                // The title is recorded even for entries the user cannot see, so a hidden entry's
                // title still maps to its screen.
                key.put(menu.getKey(), menu.getTitle());
                switch (menu.getKey()) {

                    case ATTENDEES:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowAttendees())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowAttendees()) {
                            // Server indexes start at 1 and menu positions at 0, so an entry with
                            // index 3 becomes position 2. A selected entry counts only if it is
                            // also visible, and a later selected entry overwrites an earlier one.
                            selectedMenuIndex = menu.getIndex() - 1; // set the Index which is active or selected.
                        }
                        break;

                    case ABOUT:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowAbout())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowAbout()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case CONTACTS:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowContacts())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowContacts()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case MY_TIMELINE:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowMyTimeline())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowMyTimeline()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case ACTIVITY_FEEDS:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowActivityFeeds())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowActivityFeeds()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case AGENDA:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowAgenda())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowAgenda()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case EXHIBITORS:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowExhibitors())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowExhibitors()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case MY_PROFILE:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowMyProfile())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowMyProfile()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case MESSAGES:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowMessages())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowMessages()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    // Friends is always added hidden, yet if marked selected it still becomes the
                    // starting entry, since no permission is checked here.
                    case FRIENDS:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(false)
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case MEET_THE_TEAM:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowMeetTheTeam())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowMeetTheTeam()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case SPEAKERS:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowSpeakers())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowSpeakers()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case LEADS:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowLead())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowLead()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    // Badges follows the same rule as Friends: always hidden, but it can still be
                    // the starting entry.
                    case BADGES:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(false)
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case FOLLOW_UP_ATTENDEE:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowFollowUpAttndee())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowFollowUpAttndee()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;

                    case MAP:
                        slidingSidebarMenu.add(Menu.NONE, menu.getIndex(), menu.getIndex(), menu.getTitle())
                                .setVisible(userPermission.getShowMap())
                                .setChecked(menu.getIsSelected());
                        if (menu.getIsSelected() && userPermission.getShowMap()) {
                            selectedMenuIndex = menu.getIndex() - 1;
                        }
                        break;
                    default:
                        break;
                }

            }

            // Group 0 is Menu.NONE, the group every item above was added to; it is made checkable
            // but not exclusive, so more than one item may show as checked.
            slidingSidebarMenu.setGroupCheckable(0, true, false);
            slidingSidebarMenu.setGroupEnabled(0, true);

            // now work with header(LOGO) of slidingsidebar.
            final View view = navigationView.inflateHeaderView(R.layout.nav_header_sliding_sidebar);
            LinearLayout event_logo_title = (LinearLayout) view.findViewById(R.id.sidebar_event_logo_title);
            LinearLayout centerImageLayout = (LinearLayout) view.findViewById(R.id.center_image_layout);
            LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);

            event_logo_title.setBackgroundColor(Color.parseColor(Constant.SIDEBAR_BACKGROUND_COLOR));
            ImageView eventImage = (ImageView) view.findViewById(R.id.event_logo);
            ImageView centerImageLogo = (ImageView) view.findViewById(R.id.center_image_logo);
            TextView eventTitle = (TextView) view.findViewById(R.id.slidebar_event_name);

            // An eventHidden value of "1" shows only the logo, centred, with no title; any other
            // value, null included, shows the logo and the event name side by side.
            if (userEvent.getEventHidden() != null && userEvent.getEventHidden().equals("1")) {

                // Picasso fetches the logo in the background and sets it on the view when it
                // arrives.
                Picasso.with(context).load(eventLogo).into(centerImageLogo);
                centerImageLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
            } else {

                // Longer names get smaller text, in sp: up to 30 characters 18, 31 to 40 gets 15,
                // and 41 to 50 gets 13. A 35-character name therefore gets 15, and above 50 the
                // layout's own size stays.
                if (eventName.length() <= 30 && eventName.length() >= 0) {
                    eventTitle.setTextSize(18f);
                }
                if (eventName.length() <= 40 && eventName.length() > 30) {
                    eventTitle.setTextSize(15f);
                }
                if (eventName.length() <= 50 && eventName.length() > 40) {
                    eventTitle.setTextSize(13f);
                }

                eventTitle.setVisibility(View.VISIBLE);
                Picasso.with(context).load(eventLogo).into(eventImage);

                eventTitle.setText(eventName);
                centerImageLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
            }

            // Registered only after the key map is complete, so every tap can be matched by title.
            navigationView.setNavigationItemSelectedListener(this);
            // Kept for onCreateOptionsMenu, which opens this item once the toolbar menu exists;
            // with no selected entry this is position 0.
            selectedMenuItem = slidingSidebarMenu.getItem(selectedMenuIndex);

        } catch (Exception e) {
            Utility.showAlertDialog(context, "Something went wrong.........Try Again");
            Utility.showAlertDialog(context, e.getLocalizedMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu is created after onCreate, so the first screen is opened here, once
        // toolbarMenu exists for that screen's toolbar actions.
        toolbarMenu = menu;

        if (selectedMenuItem != null) {
            onNavigationItemSelected(selectedMenuItem);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Always returns true so the menu is shown whatever items the current screen added.
        return true;
    }

    @SuppressLint("CommitTransaction")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Removes the previous screen's toolbar actions; each branch below inflates its own, and a
        // screen that inflates nothing shows none.
        if (toolbarMenu != null) {
            toolbarMenu.clear();
        }
        FragmentManager manager = getSupportFragmentManager();
        // Committed in replaceFragmentAfterTapOnSideBarMenuItems through the shared field, so that
        // helper must run only after this line.
        fragmentTransaction = manager.beginTransaction();


        // Server titles for each key; a key the server never sent gives null, and equals or
        // equalsIgnoreCase with null is false, so its branch is never taken.
        String attendeeKey = key.get(ATTENDEES);
        String mapKey = key.get(MAP);
        String myTimeLineKey = key.get(MY_TIMELINE);
        String agendaKey = key.get(AGENDA);
        String myProfileKey = key.get(MY_PROFILE);
        String activityFeedKey = key.get(ACTIVITY_FEEDS);
        String exhibitorKey = key.get(EXHIBITORS);
        String messagesKey = key.get(MESSAGES);
        String friendsKey = key.get(FRIENDS);
        String speakersKey = key.get(SPEAKERS);
        String aboutKey = key.get(ABOUT);
        String contactsKey = key.get(CONTACTS);
        String meetTheTeamKey = key.get(MEET_THE_TEAM);
        String leadsKey = key.get(LEADS);
        String badgesKey = key.get(BADGES);
        String followUpAttendee = key.get(FOLLOW_UP_ATTENDEE);

        // The tapped item is matched by title in this fixed order, so if two keys share a title
        // the earlier branch wins; a title matching none only clears the toolbar actions and
        // closes the drawer.
        if (item.getTitle().toString().equals(attendeeKey)) {

            AttendeesFragment sidebarAttendees = new AttendeesFragment();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sidebarAttendees);
            toolbar.setTitle(attendeeKey);

        } else if (item.getTitle().toString().equals(mapKey)) {

            MapSidebar mapSidebar = new MapSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, mapSidebar);
            toolbar.setTitle(mapKey);

        } else if (item.getTitle().toString().equals(agendaKey)) {

            AgendaSidebar sideAgendaFragment = new AgendaSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sideAgendaFragment);
            toolbar.setTitle(agendaKey);

            // The agenda's toolbar shows add-training and add-session only with the matching
            // permissions; a NullPointerException in these lookups is only logged, leaving the
            // actions as inflated.
            getMenuInflater().inflate(R.menu.sliding_sidebar, toolbarMenu);
            try {
                if (userPermission.getAddTraining()) {
                    toolbarMenu.findItem(R.id.add_training).setVisible(true);
                } else {
                    toolbarMenu.findItem(R.id.add_training).setVisible(false);
                }
                if (userPermission.getCanAddCustomAppointment()) {
                    toolbarMenu.findItem(R.id.toolbar_add_session).setVisible(true);
                } else {
                    toolbarMenu.findItem(R.id.toolbar_add_session).setVisible(false);
                }
            } catch (NullPointerException n) {
                Utility.logMe(n.getLocalizedMessage());
            }

            // The toolbar keeps this listener until another branch sets its own; branches that set
            // none leave the last one in place.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // Each action needs a connection; with none, an offline alert appears instead
                    // of the screen.
                    switch (item.getItemId()) {

                        case R.id.add_training:
                            isNetworkAvailable = Utility.isInternetAvailable(context);
                            if (isNetworkAvailable) {
                                Intent intent = new Intent(getApplicationContext(), AddTraining.class);
                                startActivity(intent);
                            } else {
                                Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                            }
                            break;

                        case R.id.toolbar_clock:
                            isNetworkAvailable = Utility.isInternetAvailable(context);
                            if (isNetworkAvailable) {
                                Intent intent = new Intent(getApplicationContext(), AgendaMyTimeLineScreen.class);
                                intent.putExtra("Profile", "My Timeline");
                                startActivity(intent);
                            } else {
                                Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                            }
                            break;

                        case R.id.toolbar_add_session:
                            isNetworkAvailable = Utility.isInternetAvailable(context);
                            if (isNetworkAvailable) {
                                Intent intent = new Intent(getApplicationContext(), AddSession.class);
                                startActivity(intent);
                            } else {
                                Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                            }
                            break;
                    }
                    return false;
                }
            });

        } else if (item.getTitle().toString().equals(myTimeLineKey)) {

            MyTimelineSidebar sidebarMyTimelineFragment = new MyTimelineSidebar();
            // The fragment receives "Profile" set to "My Timeline", the same value the agenda's
            // clock action sends to AgendaMyTimeLineScreen.
            Bundle bundle = new Bundle();
            bundle.putString("Profile", "My Timeline");
            sidebarMyTimelineFragment.setArguments(bundle);
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sidebarMyTimelineFragment);

            toolbar.setTitle(myTimeLineKey);

        } else if (item.getTitle().toString().equalsIgnoreCase(activityFeedKey)) {

            ActivityFeedSidebar sidebarActivityFragment = new ActivityFeedSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sidebarActivityFragment);
            toolbar.setTitle(activityFeedKey);
            // The filter menu's moderation item is shown only to users with post-moderation
            // permission; a NullPointerException here is only logged.
            getMenuInflater().inflate(R.menu.activity_feed_filter_option, toolbarMenu);

            try {
                if (userPermission.getPostModeration()) {
                    toolbarMenu.findItem(R.id.by_post_moderation).setVisible(true);
                } else {
                    toolbarMenu.findItem(R.id.by_post_moderation).setVisible(false);
                }
            } catch (NullPointerException n) {
                Utility.logMe(n.getLocalizedMessage());
            }

        } else if (item.getTitle().toString().equals(exhibitorKey)) {

            ExhibitorsSidebar sidebarExhibitorsFragment = new ExhibitorsSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sidebarExhibitorsFragment);
            toolbar.setTitle(exhibitorKey);

        } else if (item.getTitle().toString().equals(myProfileKey)) {

            MyProfileSidebar sidebarMyProfileFragment = new MyProfileSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sidebarMyProfileFragment);
            toolbar.setTitle(myProfileKey);

            getMenuInflater().inflate(R.menu.toolbar_menu, toolbarMenu);
            // Profile and messages share one toolbar menu and differ only in its icon: an edit
            // icon here and a plus icon for messages.
            toolbarMenu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.edit_logo);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {

                        case R.id.toolbar_menu_second:

                            Intent intent = new Intent(getApplicationContext(), EditProfileScreen.class);
                            startActivity(intent);
                            break;
                    }
                    return false;
                }
            });

        } else if (item.getTitle().toString().equals(messagesKey)) {

            MessageSidebar sidebarMessageFragment = new MessageSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sidebarMessageFragment);
            toolbar.setTitle(messagesKey);
            getMenuInflater().inflate(R.menu.toolbar_menu, toolbarMenu);
            toolbarMenu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.plus_white_icon);

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {

                        case R.id.toolbar_menu_second:
                            isNetworkAvailable = Utility.isInternetAvailable(context);
                            if (isNetworkAvailable) {
                                Intent intent = new Intent(getApplicationContext(), ChatList.class);
                                startActivity(intent);
                            } else {
                                Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                            }
                            break;
                    }
                    return false;
                }
            });

        } else if (item.getTitle().toString().equals(friendsKey)) {

            FriendsSidebar sidebarFriendsFragment = new FriendsSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sidebarFriendsFragment);
            toolbar.setTitle(friendsKey);

        } else if (item.getTitle().toString().equals(speakersKey)) {

            SpeakarsSidebar sidebarSpeakarsFragment = new SpeakarsSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sidebarSpeakarsFragment);
            toolbar.setTitle(speakersKey);

        } else if (item.getTitle().toString().equals(contactsKey)) {

            ContactSidebar sidebarContactFragment = new ContactSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sidebarContactFragment);
            toolbar.setTitle(contactsKey);

        } else if (item.getTitle().toString().equals(aboutKey)) {

            EventDiscription eventDiscriptionActivity = new EventDiscription();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, eventDiscriptionActivity);
            toolbar.setTitle(aboutKey);

        } else if (item.getTitle().toString().equals(meetTheTeamKey)) {

            TeamSidebar teamSidebar = new TeamSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, teamSidebar);
            toolbar.setTitle(meetTheTeamKey);

            // The group-chat action is inflated only with the group-chat permission; the listener
            // is set either way, but without the item its case cannot be reached.
            if (userPermission.getCanGroupChat()) {
                getMenuInflater().inflate(R.menu.group_chat, toolbarMenu);
            }

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.staff_member_list:

                            isNetworkAvailable = Utility.isInternetAvailable(context);
                            if (isNetworkAvailable) {

                                Intent intent = new Intent(getApplicationContext(), GroupChat.class);
                                startActivity(intent);
                            } else {
                                Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                            }
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });

        } else if (item.getTitle().toString().equals(leadsKey)) {

            LeadSidebar sidebarLeadFragment = new LeadSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sidebarLeadFragment);
            toolbar.setTitle(leadsKey);

        } else if (item.getTitle().toString().equals(badgesKey)) {

            ScanBadgesSidebar scanBadgesSidebar = new ScanBadgesSidebar();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, scanBadgesSidebar);
            toolbar.setTitle(badgesKey);

        } else if (item.getTitle().toString().equals(followUpAttendee)) {

            RequestFollowAttendees requestFollowAttendees = new RequestFollowAttendees();
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, requestFollowAttendees);
            toolbar.setTitle(followUpAttendee);
        }

        // The drawer closes after every selection, matched or not, and returning true marks the
        // item as the selected one.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Starts the offline-posting service only when a connection exists; the networkStatus extra
     * carries the result of a second check, so it is true unless connectivity changes between the
     * two calls.
     */
    private void callPostOfflinePath(Intent intent) {

        if (Utility.isInternetAvailable(context)) {

            ComponentName componentName = new ComponentName(context.getPackageName(), PostOfflineData.class.getName());
            intent.putExtra("networkStatus", Utility.isInternetAvailable(context));
            context.startService(intent.setComponent(componentName));
        }
    }

    /**
     * Replaces the fragment in the given container using the transaction begun by
     * onNavigationItemSelected. Commit throws IllegalStateException once the activity has saved
     * its state; the swap is then dropped and only the stack trace is printed.
     */
    private void replaceFragmentAfterTapOnSideBarMenuItems(int containerLayout, Fragment fragment) {

        fragmentTransaction.replace(containerLayout, fragment);
        try {
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.side_barm_menu_logout_button:
                // The value 0 routes this request's answer to the sign-out branch of onResponse.
                status = 0; // response coming from Logout button.
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                // A device token is fetched only when Constant.FCM is null or empty; it is then
                // kept there and sent as Device-Id on this and later sign-outs.
                if (Constant.FCM == null || Objects.equals(Constant.FCM, "")) {

                    GetDeviceID getDeviceID = new GetDeviceID();
                    Constant.FCM = getDeviceID.getToken();
                }

                headers.put("Device-Id", Constant.FCM);
                // The dialog is dismissed in whichever of onResponse or onErrorResponse answers.
                Utility.setProgressbar(progressDialog);
                // This activity is both listener and error listener, so the answer arrives in
                // onResponse or onErrorResponse with status 0.
                Utility.sendApiCall(1, "https://cms.backend.example/api/v1/user/signout", null, headers, context, this, this);

                break;

            default:
                break;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to attached lead, agenda and activity-feed fragments; other
        // fragments do not receive them from here.
        List<Fragment> frags = getSupportFragmentManager().getFragments();
        for (Fragment fragment : frags) {

            if (fragment instanceof LeadSidebar) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            if (fragment instanceof AgendaSidebar) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            if (fragment instanceof ActivityFeedSidebar) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // show alert to exit the app.

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // super.onBackPressed is never called, so back neither pops fragments nor leaves directly;
        // the dialog cannot be cancelled by tapping outside, Yes finishes the activity and No just
        // closes the dialog.
        builder.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                finish();
            }
        }).setNegativeButton("No", null).show();
    }

    /**
     * For the event fetch, the result's data object is stored as text with its path in the
     * response table, replacing any conflicting row. It is then read back by path and passed to
     * updateUI; with no row an empty string is passed, and updateUI does nothing.
     */
    @SuppressLint("Recycle")
    @Override
    public void onResponse(JSONObject response) {

        if (progressDialog != null)
            progressDialog.dismiss();

        if (status == 1) {

            // Expects result and data in the body; optJSONObject returns null for a missing key,
            // so a body without them throws here.
            JSONObject object = response.optJSONObject("result").optJSONObject("data");
            EventurSqlHelper sqlHelper = new EventurSqlHelper(context);
            SQLiteDatabase db1 = sqlHelper.getWritableDatabase();
            String path = response.optJSONObject("result").optString("path");

            SQLiteDatabase sqLiteDatabase = sqlHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("data", object.toString());
            contentValues.put("path", path);

            sqLiteDatabase.insertWithOnConflict("response", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            // The write connection is closed before reading back, so the copy stored in the table
            // is what reaches updateUI.
            sqLiteDatabase.close();

            sqLiteDatabase = sqlHelper.getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
            String data = "";
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                // Index 2 of SELECT * is the third column of the response table.
                data = cursor.getString(2);
            }
            cursor.close();
            sqLiteDatabase.close();
            updateUI(data);
        } else {
            //get response from Logout Api.

            Constant.TOKEN = null;
            Constant.EVENT_LOGO = null;
            Constant.EVENT_TITLE = null;
            Constant.ROLE = null;

            SharedPreferences.Editor editor = getSharedPreferences(Constant.EVENTUR_APP_LOGIN_USER, Context.MODE_PRIVATE).edit();

            editor.putString(Constant.EVENTUR_APP_LOGIN_USER_TOKEN, Constant.TOKEN);
            editor.putString(Constant.EVENT_TITLE_NAME, Constant.EVENT_TITLE);
            editor.putString(Constant.EVENT_LOGO_NAME, Constant.EVENT_LOGO);
            editor.putString(Constant.ROLE_TITLE, Constant.ROLE);
            editor.commit();

            editor = getSharedPreferences(UserConstants.EVENTUR_USER_DETAILS, Context.MODE_PRIVATE).edit();

            // Emptying the user record removes the data onCreate reads to build the menu and the
            // header.
            editor.putString(UserConstants.EVENTUR_USER_DATA, "");
            editor.commit();

            // The sign-in screen is started, and finish then removes this activity from the back
            // stack.
            Intent intent = new Intent(this, SignInScreen.class);

            startActivity(intent);
            EventurSqlHelper sqlHelper = new EventurSqlHelper(context);
            SQLiteDatabase db = sqlHelper.getWritableDatabase();
            db.close();

            finish();
        }
    }

    @Override
    protected void updateUI(String data) {

        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        if (!Utility.isNullOrEmpty(data)) {

            EventDescription eventDescription = gson.fromJson(data, new TypeToken<EventDescription>() {
            }.getType());

            Constant.TIMEZONE = eventDescription.getTimezone();

            SharedPreferences.Editor editor = context.getSharedPreferences(Constant.EVENT_PERMISSIONS, 0).edit();
            editor.putBoolean(Constant.CHECKIN_WITH_CODE_WORD, eventDescription.getCheckInWithCodeWord());
            editor.putBoolean(Constant.CHECKIN_WITH_QR_CODE, eventDescription.getCheckInWithQRCode());
            editor.putBoolean(Constant.CHECKIN_WITH_MANUAL_BEACON, eventDescription.getCheckInWithBeaconManually());
            editor.putBoolean(Constant.CHECKIN_WITH_AUTO_BEACON, eventDescription.getCheckInWithBeacon());
            editor.putString(Constant.TIMEZONE_STATUS,eventDescription.getTimezone());
            editor.commit();

            // RangingActivity starts only for automatic beacon check-in with Bluetooth verified;
            // manual check-in alone runs the Bluetooth check but opens nothing. For example, auto
            // true with Bluetooth on opens ranging with isAutoBeacon true, while auto false with
            // manual true stops after the check.
            if (eventDescription.getCheckInWithBeacon() || eventDescription.getCheckInWithBeaconManually()) {

                boolean sBluetoothStatus = Utility.verifyBluetooth(context);

                if(eventDescription.getCheckInWithBeacon()){

                    if(sBluetoothStatus){

                        Intent intent = new Intent(context, RangingActivity.class);
                        intent.putExtra("isAutoBeacon", true);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * For a failed event fetch, falls back to the settings updateUI saved earlier, and the same
     * beacon rule as updateUI decides whether ranging starts. A failed sign-out only dismisses the
     * progress dialog and stays on this screen.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        if (progressDialog != null)
            progressDialog.dismiss();

        if (status == 1) {

            // Flags default to false and the timezone to "MST" when nothing was saved; any
            // exception in this fallback is swallowed, so nothing starts and nothing is shown.
            try{

                SharedPreferences pref = getSharedPreferences(Constant.EVENT_PERMISSIONS, 0);

                Boolean isAutoBeacon = pref.getBoolean(Constant.CHECKIN_WITH_AUTO_BEACON, false);
                Boolean isManualBeacon = pref.getBoolean(Constant.CHECKIN_WITH_MANUAL_BEACON, false);
                Constant.TIMEZONE = pref.getString(Constant.TIMEZONE_STATUS, "MST");

                if (isAutoBeacon || isManualBeacon) {

                    boolean sBluetoothStatus = Utility.verifyBluetooth(context);

                    if(isAutoBeacon){

                        if(sBluetoothStatus){

                            Intent intent = new Intent(context, RangingActivity.class);
                            intent.putExtra("isAutoBeacon", true);
                            startActivity(intent);
                        }
                    }
                }

            }catch (Exception e){
                // stored permissions could not be read
            }
        }
    }
}
