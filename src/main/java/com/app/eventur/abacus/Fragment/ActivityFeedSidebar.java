/*
 * Shows the event's activity feed as a pull-to-refresh, endlessly paged list, with an optional
 * pinned ad at the top, a floating menu for posting photos or a status, and toolbar filters. When
 * the view is built online, a pinned-ad request runs first, and its reply fills pinnedActivityAd
 * before starting the page-1 feed request, so the ad is ready when the list is rebuilt. Feed pages
 * requested with this fragment as listener pass through onResponse to BaseFragment, and updateUI
 * turns a feed array string into the list. The first page of a toolbar filter has its own listener
 * and is parsed by parseActivityData. Static flags (filter, PHOTOS, TAG_FOR_REFRESH,
 * TAG_FOR_SCROLL) and the shared arrayList tie the refresh, load-more and filter paths together.
 */
package com.app.eventur.abacus.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.Caption;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.StatusScreen;
import com.app.eventur.abacus.Adapter.ActivityFeedRecyclerViewAdapter;
import com.app.eventur.abacus.Adapter.EndlessRecyclerOnScrollListener;
import com.app.eventur.abacus.AppController.StartActivityForResultInterface;
import com.app.eventur.abacus.Model.ActivityFeed;
import com.app.eventur.abacus.Model.Ad;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.ActivityResult;
import com.app.eventur.abacus.Result.AdResult;
import com.app.eventur.abacus.Result.AdRoot;
import com.app.eventur.abacus.Result.RootActivity;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ActivityFeedSidebar extends BaseFragment implements StartActivityForResultInterface {

    /**
     * One-shot marker set to REFRESH when page 1 is requested and cleared at the end of updateUI
     * or parseActivityData; while set, the next reply replaces the list instead of appending to
     * it.
     */
    private static String TAG_FOR_REFRESH = "";
    /**
     * One-shot marker set to SCROLL by load-more so the reply restores the scroll position at the
     * previous last item; it is cleared on refresh and after each reply.
     */
    private static String TAG_FOR_SCROLL = "";
    /**
     * Request code for both the status screen and the caption screen, so onActivityResult treats
     * their results the same way.
     */
    public static int STATUS_REQUEST_CODE = 0;

    /**
     * Static so it is reachable without an instance; it is reassigned each time onCreateView runs,
     * so it always refers to the most recently built view.
     */
    public static FloatingActionsMenu fab;
    public static boolean UPPER_INDICATOR = true;
    /**
     * Set by every filter reply listener; while true, parseActivityData empties the list before
     * adding items, so each filter reply replaces what is shown.
     */
    public static boolean PHOTOS = false;
    /**
     * True while a toolbar filter is active; refresh and load-more then call filterCall instead of
     * apiCall. It is cleared in onResume and by the All menu item.
     */
    public static boolean filter = false;
    public static boolean post = false;

    private RecyclerView activityRecyclerView;
    private LinearLayoutManager activityLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progressDialog;
    private LinearLayout noDataLayout;
    private ActivityFeedRecyclerViewAdapter activityAdapter;
    private String status;
    private FloatingActionButton cameraFAB, galleryFAB, statusFAB;
    private Context context;
    private Toolbar toolbar;
    private FrameLayout parentLayout, floatingLayout;
    private static boolean scrollPageStatus = true;
    private final String REFRESH = "refresh";
    private final String SCROLL = "scroll";
    private boolean isNetworkAvailable = false;
    private int pageNumber = 1, firstPage = 1;
    /**
     * The feed shown by the adapter; it is handed to the adapter at construction and again through
     * setData after each change, and is cleared and refilled in place.
     */
    private ArrayList<ActivityFeed> arrayList = new ArrayList<>();
    /**
     * Last filter type chosen in the toolbar, reused by refresh and load-more so later pages keep
     * the same filter.
     */
    private String filterType = "";
    public String cameraGalleryStatus;
    /**
     * Routes replies in onResponse; apiCall and filterCall set it to "activity" before sending.
     */
    private static String REQUEST_TAG;
    private String adUrl = "";
    /**
     * commentPosition is the adapter index whose comment count is updated when the comment screen
     * returns. scrollPosition is the last index of the list after a reply, which the next
     * load-more scrolls back to.
     */
    private int commentPosition = 0, scrollPosition = 0;
    private ArrayList<ActivityFeed> list = new ArrayList<>();
    /**
     * Pinned-ad duration; the value 1 (also used when the ad has no duration or fails to parse)
     * means no ad is pinned, and any other value makes updateUI insert the ad at index 0 of page
     * 1.
     */
    private int duraction = 1;
    private Boolean cameraPermission = false, postModeration = false,
            refreshCheckSTatusToGetFilter = false;
    private ActivityFeed pinnedActivityAd;

    /**
     * Builds the view and wires refresh, the posting menu, the list and paging, then starts
     * loading. It runs again whenever onActivityResult detaches and reattaches the fragment, so
     * every field set here is rebuilt each time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sidebar_activity, container, false);
        context = getContext();
        progressDialog = new ProgressDialog(context);

        // Advertisement Load
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Network check
        isNetworkAvailable = Utility.isInternetAvailable(context);

        //UI Init
        activityRecyclerView = view.findViewById(R.id.recycler_view);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        parentLayout = view.findViewById(R.id.activity_feed_layout);

        // Parsing the background colour may fail when the constant is not set; the
        // NullPointerException is logged and the layout keeps its own background.
        try {
            parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } catch (NullPointerException e) {
            Utility.logMe(e.getLocalizedMessage());
        }
        noDataLayout = view.findViewById(R.id.no_activity_layout);
        floatingLayout = (FrameLayout) view.findViewById(R.id.frame_layout);
        // The overlay behind the posting menu starts fully transparent and is dimmed only while
        // the menu is open.
        floatingLayout.getBackground().setAlpha(0);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh always restarts at page 1: it resets both scroll markers and the paging
        // statics, then asks either the active filter or the full feed for the first page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isNetworkAvailable = Utility.isInternetAvailable(context);
                UPPER_INDICATOR = true;
                scrollPageStatus = true;
                fabVisibility();

                TAG_FOR_SCROLL = "";
                TAG_FOR_REFRESH = REFRESH;
                EndlessRecyclerOnScrollListener.PAGE_NUMBER = 1;
                EndlessRecyclerOnScrollListener.PAGE_FLAG = false;
                if (filter) {
                    // api call for filter
                    refreshCheckSTatusToGetFilter = true;
                    filterCall(firstPage, filterType);
                } else {

                    // for all feed api call
                    refreshCheckSTatusToGetFilter = false;
                    apiCall(firstPage);
                }
            }
        });

        fab = (FloatingActionsMenu) view.findViewById(R.id.fab);
        cameraFAB = (FloatingActionButton) view.findViewById(R.id.camera_fab);
        galleryFAB = (FloatingActionButton) view.findViewById(R.id.gallery_fab);
        statusFAB = (FloatingActionButton) view.findViewById(R.id.status_fab);
        // The posting menu is wired only for users allowed to post images; otherwise it is hidden
        // for good in this view.
        if (SlidingSidebar.userPermission.getCanPostImage()) {
            fab.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                @Override
                public void onMenuExpanded() {
                    // Alpha 100 out of 255 dims the content behind the open menu. The three button
                    // listeners are attached again on each expansion, replacing the previous ones.
                    floatingLayout.getBackground().setAlpha(100);
                    cameraFAB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Camera and gallery do nothing while offline. Without the camera
                            // permission the tap only asks for permissions and closes the menu, so
                            // the user has to tap again after granting.
                            if (Utility.isInternetAvailable(context)) {
                                if (cameraPermission) {
                                    status = "camera";
                                    fab.collapse();
                                    uploadImage(status);
                                } else {
                                    checkPermission();
                                    fab.collapse();
                                }
                            }
                        }
                    });

                    galleryFAB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (Utility.isInternetAvailable(context)) {
                                if (cameraPermission) {
                                    status = "gallery";
                                    fab.collapse();
                                    uploadImage(status);
                                } else {
                                    checkPermission();
                                    fab.collapse();
                                }
                            }
                        }
                    });

                    statusFAB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Utility.isInternetAvailable(context)) {
                                fab.collapse();
                                Intent intent = new Intent(context, StatusScreen.class);
                                startActivityForResult(intent, STATUS_REQUEST_CODE);
                            }
                        }
                    });

                    // While the menu is open, any touch on the dimmed overlay closes it and is
                    // consumed, so the list below cannot be touched.
                    floatingLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            fab.collapse();
                            return true;
                        }
                    });
                }

                @Override
                public void onMenuCollapsed() {
                    floatingLayout.getBackground().setAlpha(0);
                    // Removing the touch listener on collapse lets touches reach the content again
                    // once the overlay is transparent.
                    floatingLayout.setOnTouchListener(null);
                }
            });
        } else {
            fab.setVisibility(View.GONE);
        }

        activityAdapter = new ActivityFeedRecyclerViewAdapter(arrayList, getContext());

        activityRecyclerView.setHasFixedSize(true);

        // Smooth scrolls use a custom scroller whose time per pixel is SPEED divided by screen
        // density; at 480 dpi that is 300 / 480 = 0.625 ms per pixel, so a 1000-pixel scroll takes
        // about 625 ms.
        activityLayoutManager = new FeedLinerLayoutManager(getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {

                    private static final float SPEED = 300f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        activityRecyclerView.setLayoutManager(activityLayoutManager);
        activityRecyclerView.setAdapter(activityAdapter);

        activityAdapter.notifyDataSetChanged();
        activityAdapter.setCallback(this);

        // Load-more keeps the active mode. With a filter on it pages through filterCall using
        // filterType, otherwise through apiCall; TAG_FOR_SCROLL makes the reply scroll back to the
        // previous end.
        activityRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(activityLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                TAG_FOR_SCROLL = SCROLL;
                pageNumber = current_page;
                if (filter) {
                    filterCall(pageNumber, filterType);
                } else {
                    apiCall(pageNumber);
                }
            }
        });

        // Checked at start-up so cameraPermission is already true for the first camera or gallery
        // tap when the permissions were granted before.
        checkPermission();

        // show filter option onClick of toolbar
        filterOptionCall();

        // Online, the ad request goes first and its reply starts the feed request. Offline, the
        // feed is requested directly, so no pinned ad is added.
        if (isNetworkAvailable) {
            advertisementCall();
        } else {
            apiCall(firstPage);
        }
        return view;
    }

    /**
     * Sets cameraPermission only when camera, storage read and coarse location are all granted.
     * Otherwise it asks for four permissions with request code 2, answered in
     * onRequestPermissionsResult. It never resets the flag to false.
     */
    public void checkPermission() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            cameraPermission = true;
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {

            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    cameraPermission = true;
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onErrorResponse(error);
    }


    /**
     * this method is used for filtering all events, social, status, photos or session comment
     */
    public void filterOptionCall() {

        // Each filter item requests page 1 of its endpoint with its own listener. That listener
        // sets the static filter flags, resets the paging statics and passes the whole response
        // object to parseActivityData. filterType and postModeration are stored first so refresh
        // and load-more through filterCall reuse the same choice.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                isNetworkAvailable = Utility.isInternetAvailable(context);
                // Headers are built once per click and shared by whichever request the chosen item
                // sends.
                HashMap<String, String> headers = Utility.getRequiredHeaders();

                switch (item.getItemId()) {

                    case R.id.by_all:
                        if (isNetworkAvailable) {
                            postModeration = false;
                            // Refresh and load-more use the full feed again.
                            filter = false;
                            Utility.setProgressbar(progressDialog);
                            apiCall(firstPage);
                        }
                        break;

                    // Post moderation lists items from the inappropriate endpoint rather than the
                    // type filter; postModeration = true makes filterCall stay on that endpoint
                    // for later pages.
                    case R.id.by_post_moderation:
                        if (isNetworkAvailable) {
                            JSONObject param = new JSONObject();
                            filterType = "pending";
                            postModeration = true;
                            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    PHOTOS = true;
                                    filter = true;
                                    post = true;
                                    EndlessRecyclerOnScrollListener.PAGE_NUMBER = 1;
                                    EndlessRecyclerOnScrollListener.PAGE_FLAG = false;
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    parseActivityData(response);
                                }
                            };

                            Response.ErrorListener errorListener = new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ActivityFeedSidebar.this.onErrorResponse(error);
                                }
                            };

                            Utility.setProgressbar(progressDialog);
                            Utility.sendApiCall(Request.Method.GET, "https://cms.feed-service.example/api/v1/activities/inappropriate?page=1", param, headers, context, response, errorListener);
                        }
                        break;

                    case R.id.by_social:

                        if (isNetworkAvailable) {
                            JSONObject param = new JSONObject();
                            filterType = "social";
                            postModeration = false;
                            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    PHOTOS = true;
                                    filter = true;
                                    EndlessRecyclerOnScrollListener.PAGE_NUMBER = 1;
                                    EndlessRecyclerOnScrollListener.PAGE_FLAG = false;
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    parseActivityData(response);
                                }
                            };

                            Response.ErrorListener errorListener = new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ActivityFeedSidebar.this.onErrorResponse(error);
                                }
                            };
                            Utility.setProgressbar(progressDialog);
                            Utility.sendApiCall(Request.Method.GET, "https://cms.feed-service.example/api/v1/activities/filter?page=1&type=" + filterType, param, headers, context, response, errorListener);
                        }
                        break;

                    case R.id.by_status:
                        if (isNetworkAvailable) {
                            JSONObject param = new JSONObject();
                            filterType = "status";
                            postModeration = false;
                            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    PHOTOS = true;
                                    filter = true;
                                    EndlessRecyclerOnScrollListener.PAGE_NUMBER = 1;
                                    EndlessRecyclerOnScrollListener.PAGE_FLAG = false;
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    parseActivityData(response);
                                }
                            };

                            Response.ErrorListener errorListener = new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ActivityFeedSidebar.this.onErrorResponse(error);
                                }
                            };

                            Utility.setProgressbar(progressDialog);
                            Utility.sendApiCall(Request.Method.GET, "https://cms.feed-service.example/api/v1/activities/filter?page=1&type=" + filterType, param, headers, context, response, errorListener);
                        }
                        break;

                    case R.id.by_image:
                        if (isNetworkAvailable) {
                            JSONObject param = new JSONObject();
                            filterType = "photo";
                            postModeration = false;
                            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    PHOTOS = true;
                                    filter = true;
                                    EndlessRecyclerOnScrollListener.PAGE_NUMBER = 1;
                                    EndlessRecyclerOnScrollListener.PAGE_FLAG = false;
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    parseActivityData(response);
                                }
                            };

                            Response.ErrorListener errorListener = new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ActivityFeedSidebar.this.onErrorResponse(error);
                                }
                            };

                            Utility.setProgressbar(progressDialog);
                            Utility.sendApiCall(Request.Method.GET, "https://cms.feed-service.example/api/v1/activities/filter?page=1&type=" + filterType, param, headers, context, response, errorListener);
                        }
                        break;

                    case R.id.by_session_comment:
                        if (isNetworkAvailable) {
                            JSONObject param = new JSONObject();
                            filterType = "comment";
                            postModeration = false;
                            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    PHOTOS = true;
                                    filter = true;
                                    EndlessRecyclerOnScrollListener.PAGE_NUMBER = 1;
                                    EndlessRecyclerOnScrollListener.PAGE_FLAG = false;
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    parseActivityData(response);
                                }
                            };

                            Response.ErrorListener errorListener = new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ActivityFeedSidebar.this.onErrorResponse(error);
                                }
                            };

                            Utility.setProgressbar(progressDialog);
                            Utility.sendApiCall(Request.Method.GET, "https://cms.feed-service.example/api/v1/activities/filter?page=1&type=" + filterType, param, headers, context, response, errorListener);
                        }
                        break;

                    case R.id.help_and_feedback:

                        // Opens the event's help address in a browser after Utility.ensureProtocol
                        // adjusts it; without an address only an alert is shown.
                        if (!Utility.isNullOrEmpty(SlidingSidebar.userEvent.getHelpUrl())) {
                            String url = Utility.ensureProtocol(SlidingSidebar.userEvent.getHelpUrl());
                            Uri uri = Uri.parse(url);
                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(launchBrowser);
                        } else {
                            Utility.showAlertDialog(context, "Help URL does not exist.");
                        }
                        break;
                }

                // Runs after every menu choice, including offline clicks that sent nothing, so the
                // fab matches the user's permissions again.
                fabVisibility();
                return false;
            }
        });

        //Hide or show fab on scroll
        activityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    if (fab.isShown())
                        fab.setVisibility(View.GONE);
                } else if (dy < 0 && SlidingSidebar.userPermission.getCanSessionInteract()
                        && SlidingSidebar.userPermission.getCanPostImage()) {
                    if (!fab.isShown())
                        fab.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the fab only when the user is allowed to interact with sessions and to post images.
     */
    public void fabVisibility() {
        // Needs both the session-interaction and the image-posting permission; if either is
        // missing the fab is hidden.
        if (!SlidingSidebar.userPermission.getCanSessionInteract()
                || !SlidingSidebar.userPermission.getCanPostImage()) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The response goes straight to showAdvertisement through its own listener. This fragment is
     * the error listener.
     */
    private void advertisementCall() {
        // Network is checked again here, so when called offline it shows the offline alert and no
        // feed request is started from this path.
        isNetworkAvailable = Utility.isInternetAvailable(context);
        if (isNetworkAvailable) {
            Response.Listener<JSONObject> adListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    showAdvertisement(response);
                }
            };
            JSONObject param = new JSONObject();
            HashMap<String, String> adHeaders = Utility.getRequiredHeaders();
            Utility.sendApiCall(Request.Method.GET, "https://cms.feed-service.example/api/v1/activities/pinnedAdd", param, adHeaders, context, adListener, this);
        } else {
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment drops the active filter, so later refreshes and load-more
        // go to the full feed.
        filter = false;
    }

    /**
     * this method is used to hit api call
     */
    public void apiCall(int page) {
        if (page == firstPage) {
            TAG_FOR_REFRESH = REFRESH;
            UPPER_INDICATOR = true;
            scrollPageStatus = true;
            EndlessRecyclerOnScrollListener.PAGE_NUMBER = 1;
            EndlessRecyclerOnScrollListener.PAGE_FLAG = false;
        }
        try {
            // Set before sending so onResponse forwards this reply to BaseFragment.
            REQUEST_TAG = "activity";
            JSONObject param = new JSONObject();
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            Utility.setProgressbar(progressDialog);
            Utility.sendApiCall(Request.Method.GET, "https://cms.feed-service.example/api/v1/activities?page=" + page, param, headers, context, this, this);
        } catch (Exception je) {
            je.printStackTrace();
        }
    }

    /**
     * The moderation choice picks the endpoint. The filter endpoint with the given type is used
     * while filter is set and the last menu choice was not post moderation (the static post flag
     * is never reset, so it is not read here); otherwise the inappropriate endpoint is used.
     */
    public void filterCall(int page, String type) {

        try {
            REQUEST_TAG = "activity";

            if (filter && !postModeration) {
                JSONObject param = new JSONObject();
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                Utility.sendApiCall(Request.Method.GET, "https://cms.feed-service.example/api/v1/activities/filter?page=" + page + "&type=" + type, param, headers, context, this, this);

            } else {

                JSONObject param = new JSONObject();
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                Utility.sendApiCall(Request.Method.GET, "https://cms.feed-service.example/api/v1/activities/inappropriate?page=" + page, param, headers, context, this, this);
            }

        } catch (Exception je) {
            je.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the ad image opens adUrl in a browser when it is non-empty; a tap on the feed
        // background hides the soft keyboard.
        switch (view.getId()) {
            case R.id.ad_image:
                try {
                    if (!adUrl.equals("")) {
                        String url = Utility.ensureProtocol(adUrl);
                        Uri uri = Uri.parse(url);
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(launchBrowser);
                    }
                } catch (NullPointerException e) {
                }
                break;
            case R.id.activity_feed_layout:
                Utility.hideKeyboard(view, getContext());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ActivityFeedRecyclerViewAdapter.COMMENT_REQUEST_CODE) {
            ActivityFeed feed = arrayList.get(commentPosition);
            feed.setCommentsCount(data.getIntExtra("Length", 0));
            activityAdapter.notifyItemChanged(commentPosition);
        }
        if (requestCode == STATUS_REQUEST_CODE) {
            if (fab.isExpanded()) {
                fab.collapse();
            }
        }
        fab.collapse();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this).attach(this).commit();

    }

    /**
     * Opens the caption screen with "camera" or "gallery" in the "status" extra. Its result comes
     * back under STATUS_REQUEST_CODE, and onActivityResult then rebuilds the fragment so a new
     * post can appear.
     */
    public void uploadImage(String cameraGalleryStatus) {
        this.cameraGalleryStatus = cameraGalleryStatus;
        Intent intent = new Intent(context, com.app.eventur.abacus.Activity.Caption.class);
        intent.putExtra("status", this.cameraGalleryStatus);
        startActivityForResult(intent, STATUS_REQUEST_CODE);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (REQUEST_TAG.equals("advertisement")) {
            showAdvertisement(response);
        }
        if (REQUEST_TAG.equals("activity")) {
            super.onResponse(response);
        }
        if (REQUEST_TAG.equals("image")) {
            apiCall(firstPage);
        }
    }

    /**
     * Turns the ad reply into an ActivityFeed of type "pinadd". The LOWER_CASE_WITH_UNDERSCORES
     * policy maps JSON keys such as image_url to fields such as imageUrl. A reply with duration 5
     * pins the ad; a reply with no duration or a duration of 1 leaves duraction at 1, so no ad is
     * pinned.
     */
    private void showAdvertisement(JSONObject response) {
        try {
            pinnedActivityAd = new ActivityFeed();
            Gson res = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            AdRoot adRoot = res.fromJson(response.toString(), AdRoot.class);
            AdResult adResult = adRoot.getResult();
            Ad ad = adResult.getData();

            pinnedActivityAd.setActivityType("pinadd");
            pinnedActivityAd.setTitle(ad.getTitle());
            pinnedActivityAd.setImageUrl(ad.getImageUrl());
            pinnedActivityAd.setDescription(ad.getDescription());
            pinnedActivityAd.setAddUrl(ad.getUrl());
            if (ad.getDuration() == null) {
                pinnedActivityAd.setDuration(1);
                duraction = 1;
            } else {
                pinnedActivityAd.setDuration(ad.getDuration());
                duraction = ad.getDuration();
            }
            Utility.logMe("duration======" + ad.getDuration());
        } catch (Exception e) {
            // No ad served (or a malformed one): as with a missing duration, none is pinned.
            duraction = 1;
        }
        // Runs whether or not the ad parsed, so the feed always loads after a successful ad reply.
        apiCall(firstPage);
    }

    @Override
    protected void updateUI(String data) {
        // Parses a JSON array of feed items and rebuilds the shown list. Any exception is only
        // logged, leaving the list as it was at that point.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // A filtered refresh only clears the list. A full refresh also restarts pageNumber and
            // scrollPosition. Any page 1 replaces the list, so a second page-1 reply (the one the ad
            // starts after a pull) is not appended.
            if (TAG_FOR_REFRESH.equals(REFRESH) || pageNumber == 1) {
                if (refreshCheckSTatusToGetFilter) {
                    arrayList.clear();
                } else {
                    pageNumber = 1;
                    arrayList.clear();
                    scrollPosition = 0;
                }
            }
            if (!Utility.isNullOrEmpty(data)) {
                Gson res = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create();
                list = res.fromJson(data, new TypeToken<ArrayList<ActivityFeed>>() {
                }.getType());

                // An empty page means there are no more: load-more stops until a refresh.
                EndlessRecyclerOnScrollListener.PAGE_FLAG = list.size() != 0;
                if (list.size() != 0) {
                    activityRecyclerView.scrollToPosition(arrayList.size() - 1);
                }

                // The pinned ad is inserted only for the first page while online, before the page
                // items, so it sits at index 0. With duraction 5 and a 10-item page the list holds
                // 11 entries and the ad is first.
                if (duraction != 1) {
                    if (pageNumber == 1 && isNetworkAvailable) {
                        arrayList.add(0, pinnedActivityAd);
                    }
                }

                // Items are appended after any cleared or pinned entries. On load-more the new
                // page follows the existing entries: 11 shown plus a 10-item page gives 21.
                for (ActivityFeed activityFeed : list) {
                    arrayList.add(activityFeed);
                }

                // A load-more reply scrolls back to the old last index; in the example above that
                // is index 10, so the view stays where the user was.
                if (TAG_FOR_SCROLL.equals(SCROLL)) {
                    if (list.size() != 0) {
                        activityRecyclerView.scrollToPosition(scrollPosition);
                    }
                }

                if (arrayList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
                // Stored for the next load-more; after 21 entries it becomes 20.
                scrollPosition = arrayList.size() - 1;
                swipeRefreshLayout.setRefreshing(false);
                // Clearing the recycled view pool before the full change makes the list bind fresh
                // view holders for the new data instead of reusing old ones.
                activityRecyclerView.getRecycledViewPool().clear();
                activityAdapter.setData(arrayList);
                activityAdapter.notifyDataSetChanged();

                // Both markers are cleared only when data was present; an empty data string leaves
                // them set for the next reply.
                TAG_FOR_REFRESH = "";
                TAG_FOR_SCROLL = "";
            }
        } catch (Exception e) {
            Utility.logMe(e.getLocalizedMessage());
        }
    }

    /**
     * Called with the response of a filter request (photo, social, status, comment or
     * post moderation) and shows the returned items in the feed.
     */

    public void parseActivityData(JSONObject array) {

        // refresh click then array list data remove
        if (TAG_FOR_REFRESH.equals(REFRESH)) {
            // After a pull-to-refresh the list and paging position start again from the first
            // page.
            arrayList.clear();
            pageNumber = 1;
            scrollPosition = 0;
        }

        if (PHOTOS) {
            arrayList.clear();
        }

        // Local list kept separate from the field of the same name; feed items here are read from
        // the parsed response object, not from it.
        ArrayList<ActivityFeed> list = new ArrayList<>();

        try {
            Gson res = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            // The reply is read as a root object whose result holds a data array, unlike updateUI,
            // which receives the array itself.
            RootActivity rootAtivity = res.fromJson(array.toString(), RootActivity.class);
            ActivityResult activityRsult = rootAtivity.getResult();
            ActivityFeed[] activityFeeds = activityRsult.getData();

            // An empty data array shows the no-data layout; otherwise the layout is hidden and
            // every returned item is appended.
            if (activityFeeds.length != 0) {
                noDataLayout.setVisibility(View.GONE);
                if ((activityFeeds.length) < (activityFeeds.length + 1)) {
                    EndlessRecyclerOnScrollListener.PAGE_FLAG = true;
                    activityRecyclerView.scrollToPosition(arrayList.size() - 1);
                }
                for (ActivityFeed activityFeed : activityFeeds) {
                    arrayList.add(activityFeed);
                }
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            }
        } catch (Exception e) {
            // A reply that cannot be parsed shows an alert, and the adapter below is still
            // refreshed with whatever the list holds after the clearing above.
            Utility.showAlertDialog(context, "Something went wrong.........Try Again");
        }
        activityAdapter.setData(arrayList);
        activityAdapter.notifyDataSetChanged();

        if (TAG_FOR_SCROLL.equals(SCROLL)) {
            if (list.size() != 0) {
                activityRecyclerView.scrollToPosition(scrollPosition);
                scrollPosition = scrollPosition + arrayList.size() - 1;
            }
        }
        // Stops the refresh spinner and clears both markers so the next reply is treated as a new
        // page.
        swipeRefreshLayout.setRefreshing(false);
        TAG_FOR_REFRESH = "";
        TAG_FOR_SCROLL = "";
    }

    @Override
    public void myStartActivityForResult(Intent intent, int requestCode, int resultCode) {
        commentPosition = resultCode;
        startActivityForResult(intent, requestCode);
    }

    /**
     * Linear layout manager that turns off predictive item animations, so RecyclerView skips the
     * predictive pre-layout pass when the whole data set is replaced.
     */
    private static class FeedLinerLayoutManager extends LinearLayoutManager {
        public FeedLinerLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }
}
