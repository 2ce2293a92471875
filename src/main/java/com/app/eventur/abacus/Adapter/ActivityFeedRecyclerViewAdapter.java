package com.app.eventur.abacus.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.NetworkOnMainThreadException;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.ActivityFeedCommentDetailScreen;
import com.app.eventur.abacus.Activity.BaseProfileScreen;
import com.app.eventur.abacus.Activity.CommentDetailScreen;
import com.app.eventur.abacus.Activity.LikeList;
import com.app.eventur.abacus.Activity.PhotoDetailScreen;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.AppController.StartActivityForResultInterface;
import com.app.eventur.abacus.Fragment.ActivityFeedSidebar;
import com.app.eventur.abacus.Model.ActivityFeed;
import com.app.eventur.abacus.Model.LikeData;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.LikeResult;
import com.app.eventur.abacus.Result.LikeRoot;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

/*
This is the adapter and it creates the view for all the types fetched from the server. It attaches all the required data from the array list to the view
and delegate the corresponding view when click gets trigger on the view.
*/
public class ActivityFeedRecyclerViewAdapter extends RecyclerView.Adapter<ActivityFeedRecyclerViewAdapter.RecyclerViewHolder> implements View.OnClickListener,Response.Listener<JSONObject>,Response.ErrorListener {
    Context context;
    private ArrayList<ActivityFeed> activityFeedList = new ArrayList<>();
    private StartActivityForResultInterface myInterface;
    /**
     * Position of the last tagged view clicked. The like reply reads it later, and it is passed
     * along with activity results.
     */
    public static int position1;
    /**
     * Request code for every detail screen opened from this feed. The host receives it together
     * with position1.
     */
    public static final int COMMENT_REQUEST_CODE = 101;
    /**
     * View type ids returned by getItemViewType. Each one selects a single row layout in
     * onCreateViewHolder.
     */
    private final int PHOTO =0;
    private final int SOCIAL = 1;
    private final int COMMENT = 2;
    private final int RELATIONSHIP = 3;
    private final int ADVERTISE=4;
    private final int STATUS=5;
    private final int PINADD=6;
    private ArrayList<ActivityFeed> photosList = new ArrayList<>();

    /**
     * Must match the pattern passed to Utility.ustDateFormat in onBindViewHolder.
     */
    private DateFormat convertedDate = new SimpleDateFormat("MM/dd/yyyy h:mm a");
    /**
     * date and dateResult are scratch values, overwritten on every bind.
     */
    private Date date;
    PrettyTime prettyTime = new PrettyTime();
    private String dateResult;
    private int id;
    private String type;
    private ShareActionProvider mShareActionProvider;
    private ProgressDialog progressDialog;
    private boolean isNetworkAvailable =false;


    /**
     * context is used to build dialogs and start activities, so it must be an Activity context.
     * One progress dialog is created here and reused for every delete.
     */
    public ActivityFeedRecyclerViewAdapter(ArrayList<ActivityFeed> activityFeedList, Context context) {
        this.context = context;
        this.activityFeedList=activityFeedList;
        progressDialog=new ProgressDialog(ActivityFeedRecyclerViewAdapter.this.context);
    }

    public void setCallback(StartActivityForResultInterface mInterface){
        this.myInterface=mInterface;
    }

    /**
     * Both paths clear the photos copy and report the first feed.size() rows as removed. When
     * ActivityFeedSidebar.PHOTOS is set, the rows are copied into the adapter's own list and the
     * flag is cleared, so only one call takes this path each time the flag is set. Otherwise the
     * adapter keeps the caller's list object itself, and later changes the caller makes to that
     * list show up here.
     */
    public void setData(ArrayList<ActivityFeed> feed){
        photosList.clear();
        notifyItemRangeRemoved(0,feed.size());
        photosList.addAll(new ArrayList<>(feed));
        if(ActivityFeedSidebar.PHOTOS){
            activityFeedList.clear();
            ActivityFeedSidebar.PHOTOS=false;
            activityFeedList.addAll(new ArrayList<>(photosList));
            notifyItemRangeChanged(0,activityFeedList.size());
        }
        else{
            activityFeedList=feed;
        }
    }

    /**
     * One holder class serves all seven row layouts. Which fields are non-null depends on the
     * layout it was built from.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        Context context;
        ImageView activityImageView, postedImage, followedImageView,comments,likes;
        TextView activityTitle,photoText,followBy, sessionComment, sessionTitle,timingStatus,commentCount,likeCount, screenName, socialtext,addDescription,imageOptions,commentOptions,statusOptions;
        ArrayList<ActivityFeed> activityList;
        View sharePost,lowerIndicator,upperIndicator;
        LinearLayout parent,advertisementParent,pinAdd, displayUserProfile;

        /**
         * Each row layout declares only some of these ids, and findViewById leaves the rest null.
         * A bind branch may touch only the views its own layout declares.
         */
        public RecyclerViewHolder(View itemView, Context context, ArrayList<ActivityFeed> activityList) {
            super(itemView);
            this.context=context;
            this.activityList=activityList;

            try{
                activityImageView = (ImageView) itemView.findViewById(R.id.image);
                activityTitle = (TextView) itemView.findViewById(R.id.event_name);
                photoText = (TextView) itemView.findViewById(R.id.caption);
                followBy = (TextView) itemView.findViewById(R.id.follow_by_name);
                sessionComment = (TextView) itemView.findViewById(R.id.session_comment);
                sessionTitle = (TextView) itemView.findViewById(R.id.session_title);
                timingStatus = (TextView) itemView.findViewById(R.id.timingStatus);
                commentCount = (TextView) itemView.findViewById(R.id.comment_status);
                likeCount = (TextView) itemView.findViewById(R.id.like_status);
                postedImage = (ImageView) itemView.findViewById(R.id.posted_image);
                comments = (ImageView) itemView.findViewById(R.id.comment);
                likes = (ImageView) itemView.findViewById(R.id.like);
                upperIndicator = itemView.findViewById(R.id.upper_indicator);
                lowerIndicator = itemView.findViewById(R.id.lower_indicator);
                parent = (LinearLayout) itemView.findViewById(R.id.event_layout);
                advertisementParent = (LinearLayout) itemView.findViewById(R.id.add_layout);
                pinAdd = (LinearLayout) itemView.findViewById(R.id.pin_add_layout);
                screenName = (TextView) itemView.findViewById(R.id.screen_name);
                socialtext = (TextView) itemView.findViewById(R.id.social_text);
                addDescription = (TextView) itemView.findViewById(R.id.description);
                sharePost = itemView.findViewById(R.id.tweet);
                displayUserProfile = (LinearLayout) itemView.findViewById(R.id.user_profile);
                imageOptions = (TextView) itemView.findViewById(R.id.post_image_delete);
                commentOptions = (TextView) itemView.findViewById(R.id.feed_comment_delete);
                statusOptions = (TextView) itemView.findViewById(R.id.feed_status_delete);
            }
            catch(Exception e) {
                Utility.showAlertDialog(context,"Something went wrong.........Try Again");
            }
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type outside the seven constants.
        RecyclerViewHolder recyclerViewHolder=null;
        if(viewType == PHOTO){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_activity_feed, parent, false);
            recyclerViewHolder = new RecyclerViewHolder(view, context, activityFeedList);
        }
        else if(viewType == COMMENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_feed_comment, parent, false);
            recyclerViewHolder = new RecyclerViewHolder(view, context, activityFeedList);
        }
        else if(viewType == SOCIAL){
            View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.social_activity_feed, parent, false);
            recyclerViewHolder = new RecyclerViewHolder(view, context, activityFeedList);
        }
        else if(viewType == RELATIONSHIP){
            View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_activity_feed, parent, false);
            recyclerViewHolder = new RecyclerViewHolder(view, context, activityFeedList);
        }
        else if(viewType == STATUS){
            View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.status_activity_feed, parent, false);
            recyclerViewHolder = new RecyclerViewHolder(view, context, activityFeedList);
        }
        else if(viewType == ADVERTISE){
            View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.advertise_activity_feed, parent, false);
            recyclerViewHolder = new RecyclerViewHolder(view, context, activityFeedList);
        }
        else if(viewType == PINADD){
            View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.pin_advertise_activity_feed, parent, false);
            recyclerViewHolder = new RecyclerViewHolder(view, context, activityFeedList);
        }
        return recyclerViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        ActivityFeed activityFeed=activityFeedList.get(position);
        int type;
        // Maps the activity type string to a view type. The seven constants must stay in step with
        // onCreateViewHolder and onBindViewHolder. Any other string gives -1, for which
        // onCreateViewHolder builds no holder. A null type throws here.
        type=activityFeed.getActivityType().equals("photo")?PHOTO:
                activityFeed.getActivityType().equals("comment")?COMMENT:
                activityFeed.getActivityType().equals("social")?SOCIAL:
                activityFeed.getActivityType().equals("relationship")?RELATIONSHIP:
                activityFeed.getActivityType().equals("advertisement")?ADVERTISE:
                activityFeed.getActivityType().equals("status")?STATUS:
                activityFeed.getActivityType().equals("pinadd")?PINADD:-1;
        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // Branches on the holder's view type, which is the type getItemViewType returned for this
        // position.
        final ActivityFeed activityFeed = activityFeedList.get(position);
        switch (holder.getItemViewType()) {
            case PHOTO:
                try {
                    String image = activityFeed.getPhotoUserProfileImage();
                    final String posted_image = activityFeed.getResizeImageURL();
                    Picasso.with(context).load(image).into(holder.activityImageView);
                    // Two-stage load: the resized image shows first at 0.2 alpha. The full image
                    // from getPhotoImageFileName then replaces it in the same view, and alpha
                    // rises to 0.9. If the resized load fails, the full image is never requested.
                    Picasso.with(context).load(posted_image).into(holder.postedImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.postedImage.setAlpha(0.2f);
                            Picasso.with(context).load(activityFeed.getPhotoImageFileName()).into(holder.postedImage,new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.postedImage.setAlpha(0.9f);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                        }

                        @Override
                        public void onError() {
                        }
                    });

                    holder.activityTitle.setText(activityFeed.getPhotoFullName());
                    holder.commentCount.setText(String.valueOf(activityFeed.getCommentsCount()));
                    // An empty caption hides the caption view so no blank line shows.
                    if (activityFeed.getPhotoText().isEmpty()) {
                        holder.photoText.setVisibility(View.GONE);
                    } else {
                        holder.photoText.setVisibility(View.VISIBLE);
                        holder.photoText.setText(String.valueOf(activityFeed.getPhotoText()));
                    }
                    holder.likeCount.setText(String.valueOf(activityFeed.getLikesCount()));
                    holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                    // ustDateFormat must produce the same "MM/dd/yyyy h:mm a" pattern that
                    // convertedDate parses, or parse throws and the catch below shows the error
                    // dialog. PrettyTime then gives relative text such as "3 hours ago", and its
                    // "moments ago" for very recent items is replaced with "Just now".
                    dateResult = Utility.ustDateFormat(activityFeed.getCreatedAt().toString(), "MM/dd/yyyy h:mm a");
                    date = convertedDate.parse(dateResult);
                    dateResult = prettyTime.format(date);
                    if (dateResult.equals("moments ago")) {
                        dateResult = "Just now";
                    }
                    // likeStatus 1 means the signed-in user already liked the item, and it selects
                    // the filled icon.
                    if (activityFeed.getLikeStatus() == 1) {
                        Picasso.with(context).load(R.mipmap.likeicon).into(holder.likes);
                    } else {
                        Picasso.with(context).load(R.mipmap.like).into(holder.likes);
                    }
                    holder.timingStatus.setText(dateResult);
                    // Clickable views carry their adapter position as a tag, and onClick reads it
                    // back to find the item.
                    holder.postedImage.setTag(position);
                    holder.postedImage.setOnClickListener(this);
                    holder.comments.setTag(position);
                    holder.comments.setOnClickListener(this);
                    holder.likes.setTag(position);
                    holder.likes.setOnClickListener(this);
                    holder.likeCount.setTag(position);
                    holder.likeCount.setOnClickListener(this);
                    holder.sharePost.setTag(position);
                    holder.sharePost.setOnClickListener(this);
                    holder.displayUserProfile.setTag(position);
                    holder.displayUserProfile.setOnClickListener(this);
                    // imageOptions never gets a tag, so this listener alone does nothing in
                    // onClick. For the owner it is replaced below.
                    holder.imageOptions.setOnClickListener(this);

                    final int imageId=activityFeed.getId();
                    // Compares int values. Using == on two Integer objects compares references,
                    // and that only holds for cached values from -128 to 127. The delete menu
                    // appears only on the signed-in user's own posts.
                    if(activityFeed.getUserId().intValue() == SlidingSidebar.userDetails.getId().intValue()) {
                        holder.imageOptions.setVisibility(View.VISIBLE);
                        holder.imageOptions.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupMenu menu = new PopupMenu(context, holder.imageOptions);
                                menu.inflate(R.menu.delete_overflow_menu);
                                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.delete:
                                                JSONObject params=new JSONObject();
                                                try {
                                                    params.put("image_id",imageId);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // position is the one captured at bind time. After a
                                                // delete, networkCall removes that index and rebinds
                                                // the rows after it, so their tags shift down by
                                                // one.
                                                showAlertDialog(params,position,"https://cms.gatherapp.example/api/v1/event/deleteuserimagepost");
                                                return true;
                                        }
                                        return false;
                                    }
                                });
                                menu.show();
                            }
                        });
                    }
                    else{
                        // INVISIBLE keeps the button's space, so the row layout does not shift
                        // between own and others' posts.
                        holder.imageOptions.setVisibility(View.INVISIBLE);
                    }
                }
                catch(Exception e) {
                    Utility.showAlertDialog(context,"Something went wrong.........Try Again");
                }
                break;

            case SOCIAL:
                try {
                    String image = activityFeed.getSocialUserProfileImage();
                    Picasso.with(context).load(image).into(holder.activityImageView);
                    holder.activityTitle.setText(activityFeed.getSocialUserName());
                    if(!activityFeed.getSocialScreenName().equals("")) {
                        holder.screenName.setText( "@" + activityFeed.getSocialScreenName());
                    }
                    else{
                        // A reused row drops the screen name of the item it showed before.
                        holder.screenName.setText("");
                    }
                    holder.socialtext.setText(activityFeed.getSocialText());
                    // The media image shows only when the item has a media URL; otherwise the view
                    // collapses.
                    if(!activityFeed.getSocialMediaUrl().equals("")) {
                        holder.postedImage.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(activityFeed.getSocialMediaUrl()).into(holder.postedImage);
                    }
                    else{
                        holder.postedImage.setVisibility(View.GONE);
                    }
                    dateResult = Utility.ustDateFormat(activityFeed.getCreatedAt().toString(), "MM/dd/yyyy h:mm a");
                    date = convertedDate.parse(dateResult);
                    dateResult = prettyTime.format(date);
                    if (dateResult.equals("moments ago")) {
                        dateResult = "Just now";
                    }
                    holder.timingStatus.setText(dateResult);
                    holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                    holder.parent.setTag(position);
                    holder.parent.setOnClickListener(this);

                    List<String> urls = Utility.extractUrls(activityFeed.getSocialText());
                    for(String f:urls){

                    }

                }
                catch(Exception e) {
                    Utility.showAlertDialog(context,"Something went wrong.........Try Again");
                }
                break;

            case COMMENT:
                try {
                    final String image = activityFeed.getSessionUserImageFileName();
                    Picasso.with(context).load(image).into(holder.activityImageView);
                    holder.activityTitle.setText(activityFeed.getSessionUserFullName());
                    holder.sessionTitle.setText(activityFeed.getSessionTitle());
                    holder.sessionComment.setText(activityFeed.getSessionComment().toString().trim());
                    holder.commentCount.setText(String.valueOf(activityFeed.getCommentsCount()));
                    holder.likeCount.setText(String.valueOf(activityFeed.getLikesCount()));
                    dateResult = Utility.ustDateFormat(activityFeed.getCreatedAt().toString(), "MM/dd/yyyy h:mm a");
                    date = convertedDate.parse(dateResult);
                    dateResult = prettyTime.format(date);
                    if (dateResult.equals("moments ago")) {
                        dateResult = "Just now";
                    }
                    if (activityFeed.getLikeStatus() == 1) {
                        Picasso.with(context).load(R.mipmap.likeicon).into(holder.likes);
                    } else {
                        Picasso.with(context).load(R.mipmap.like).into(holder.likes);
                    }
                    holder.timingStatus.setText(dateResult);
                    holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                    holder.comments.setTag(position);
                    holder.comments.setOnClickListener(this);
                    holder.likes.setTag(position);
                    holder.likes.setOnClickListener(this);
                    holder.likeCount.setTag(position);
                    holder.likeCount.setOnClickListener(this);
                    holder.sessionComment.setTag(position);
                    holder.sessionComment.setOnClickListener(this);
                    holder.sharePost.setTag(position);
                    holder.sharePost.setOnClickListener(this);
                    holder.displayUserProfile.setTag(position);
                    holder.displayUserProfile.setOnClickListener(this);

                    final int comment_id=activityFeed.getId();
                    if(activityFeed.getUserId().intValue() == SlidingSidebar.userDetails.getId().intValue()) {
                        holder.commentOptions.setVisibility(View.VISIBLE);
                        holder.commentOptions.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupMenu menu = new PopupMenu(context, holder.commentOptions);
                                menu.inflate(R.menu.delete_overflow_menu);
                                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.delete:
                                                JSONObject params=new JSONObject();
                                                try {
                                                    params.put("comment_id",comment_id);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                showAlertDialog(params,position,"https://cms.gatherapp.example/api/v1/session/deletesessioncomment");
                                                return true;
                                        }
                                        return false;
                                    }
                                });
                                menu.show();
                            }
                        });
                    }
                    else{
                        holder.commentOptions.setVisibility(View.INVISIBLE);
                    }


                }
                catch(Exception e) {
                    Utility.showAlertDialog(context,"Something went wrong.........Try Again");
                }
                break;
            case RELATIONSHIP:
                try {
                    String image = activityFeed.getFollowedImageFileName();
                    Picasso.with(context).load(image).into(holder.activityImageView);
                    holder.activityTitle.setText(activityFeed.getFollowerFullName());
                    holder.followBy.setText(activityFeed.getFollowedFullName());
                    holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                }
                catch(Exception e) {
                    Utility.showAlertDialog(context,"Something went wrong.........Try Again");
                }
                break;

            case ADVERTISE:
                try{

                    String image = activityFeed.getImageUrl();
                    Picasso.with(context).load(image).into(holder.postedImage);
                    holder.activityTitle.setText(activityFeed.getTitle());
                    holder.addDescription.setText(activityFeed.getDescription());
                    holder.advertisementParent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                    holder.advertisementParent.setTag(position);
                    holder.advertisementParent.setOnClickListener(this);
                }
                catch(Exception e){

                }
                break;

            case STATUS:
                try{
                    String image =  activityFeed.getstatusUserProfileImage();
                    Picasso.with(context).load(image).into(holder.activityImageView);
                    holder.activityTitle.setText(activityFeed.getStatusUserFullName());
                    holder.sessionTitle.setText(activityFeed.getUserStatus());
                    holder.commentCount.setText(String.valueOf(activityFeed.getCommentsCount()));
                    holder.likeCount.setText(String.valueOf(activityFeed.getLikesCount()));
                    final int status_id=activityFeed.getId();
                    dateResult = Utility.ustDateFormat(activityFeed.getCreatedAt().toString(), "MM/dd/yyyy h:mm a");
                    date = convertedDate.parse(dateResult);
                    dateResult = prettyTime.format(date);
                    if (dateResult.equals("moments ago")) {
                        dateResult = "Just now";
                    }
                    if (activityFeed.getLikeStatus() == 1) {
                        Picasso.with(context).load(R.mipmap.likeicon).into(holder.likes);
                    } else {
                        Picasso.with(context).load(R.mipmap.like).into(holder.likes);
                    }
                    holder.timingStatus.setText(dateResult);
                    holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                    holder.comments.setTag(position);
                    holder.comments.setOnClickListener(this);
                    holder.likes.setTag(position);
                    holder.likes.setOnClickListener(this);
                    holder.likeCount.setTag(position);
                    holder.likeCount.setOnClickListener(this);
                    holder.sessionTitle.setTag(position);
                    holder.sessionTitle.setOnClickListener(this);
                    holder.sharePost.setTag(position);
                    holder.sharePost.setOnClickListener(this);
                    holder.displayUserProfile.setTag(position);
                    holder.displayUserProfile.setOnClickListener(this);

                    if(activityFeed.getUserId().intValue() == SlidingSidebar.userDetails.getId().intValue()) {
                        holder.statusOptions.setVisibility(View.VISIBLE);
                        holder.statusOptions.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupMenu menu = new PopupMenu(context, holder.statusOptions);
                                menu.inflate(R.menu.delete_overflow_menu);
                                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.delete:

                                                JSONObject params=new JSONObject();
                                                try {
                                                    params.put("status_id",status_id);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                showAlertDialog(params,position,"https://cms.gatherapp.example/api/v1/activities/deleteuserstatus");
                                                return true;
                                        }
                                        return false;
                                    }
                                });
                                menu.show();
                            }
                        });
                    }
                    else{
                        holder.statusOptions.setVisibility(View.INVISIBLE);
                    }
                }
                catch(Exception e) {
                    Utility.showAlertDialog(context,"Something went wrong.........Try Again");
                }
                break;
            case PINADD:
                try{
                    String image = activityFeed.getImageUrl();
                    Picasso.with(context).load(image).into(holder.postedImage);
                    holder.activityTitle.setText(activityFeed.getTitle());
                    holder.addDescription.setText(activityFeed.getDescription());
                    holder.pinAdd.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                    holder.pinAdd.setTag(position);
                    holder.pinAdd.setOnClickListener(this);

                    // Removes the pinned advertisement from the top of the feed once its duration has elapsed
                    CountDownTimer countDownTimer=new CountDownTimer(activityFeed.getDuration().intValue(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            // Only row 0 is removed, and only if it is still a pinadd, so an empty
                            // list or a feed whose top row has changed is left alone.
                            if(activityFeedList.size() > 0) {
                                ActivityFeed testFeed = activityFeedList.get(0);
                                if (testFeed.getActivityType().equals("pinadd")) {
                                    activityFeedList.remove(0);
                                    notifyItemRemoved(0);
                                    notifyItemRangeChanged(0, activityFeedList.size());
                                }
                            }
                            cancel();
                        }
                    }.start();
                }
                catch(Exception e){

                }

                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return activityFeedList.size();
    }

    private void networkCall(JSONObject params,String url, final int position){
        HashMap<String,String> header= Utility.getRequiredHeaders();

        Response.Listener<JSONObject> listener=new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                response.optJSONObject("result").optString("message");
                // On success the deleted row is dropped and every row from position onward is
                // rebound, since their position tags are now one lower. The progress dialog is
                // dismissed on both success and error.
                activityFeedList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position,activityFeedList.size());
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
            }
        };
        Response.ErrorListener errorListener=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                Toast.makeText(context, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        Utility.sendApiCall(Request.Method.POST,url,params,header,context,listener,errorListener);
    }


    /**
     * Asks for confirmation before sending the delete. params, position and url are captured for
     * the Yes handler.
     */
    private void showAlertDialog(final JSONObject params, final int position, final String url){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage("Are you sure you want to delete?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked only after the user confirms. The progress dialog is
                // shown only when the request is actually sent, and networkCall dismisses it when
                // the reply or error arrives.
                isNetworkAvailable = Utility.isInternetAvailable(context);
                if(isNetworkAvailable) {
                    progressDialog.show();
                    networkCall(params, url, position);
                }
                else{
                    Toast.makeText(context,"Not connected to internet.",Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                dialog.dismiss();
            }
        });
        alert.show();
    }


    @Override
    public void onClick(View v) {
        // Views without a position tag, such as the options buttons, are ignored here.
        if(v.getTag() != null){
            int position=(Integer)v.getTag();
            // position1 is static and is read later by the like reply and by the activity-result
            // calls, so it must be set before any branch below sends a request or opens a screen.
            position1=position;
            ActivityFeed activityFeed=activityFeedList.get(position);
            switch(v.getId()){
                case R.id.event_layout:
                    // Row taps on social, advertisement and pinned advertisement items open the
                    // item's link in a browser after ensureProtocol.
                    Uri uri = Uri.parse(Utility.ensureProtocol(activityFeed.getSocialUrl()));
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW,uri);
                    context.startActivities(new Intent[] {launchBrowser});

                    break;

                case R.id.session_title:
                    Intent statusIntent=new Intent(context,ActivityFeedCommentDetailScreen.class);
                    statusIntent.putExtra("Activity Feed",activityFeed);
                    // The "status" extra tells ActivityFeedCommentDetailScreen what kind of item
                    // it receives: "status" here, "comment" for session comments.
                    statusIntent.putExtra("status","status");
                    // The request code and position1 go to the host so the result can be matched
                    // back to this row.
                    myInterface.myStartActivityForResult(statusIntent, COMMENT_REQUEST_CODE, position1);
                    break;
                case R.id.session_comment:
                    Intent commentIntent=new Intent(context,ActivityFeedCommentDetailScreen.class);
                    commentIntent.putExtra("Activity Feed",activityFeed);
                    commentIntent.putExtra("status","comment");
                    myInterface.myStartActivityForResult(commentIntent, COMMENT_REQUEST_CODE, position1);

                    break;

                case R.id.comment:
                    // Comments open only with the comment permission, and only for photo, comment
                    // and status items.
                    if(SlidingSidebar.userPermission.getCanCommentPost()) {
                        if (activityFeed.getActivityType().equals("photo")) {
                            commentListDisplay(activityFeed);
                        } else if (activityFeed.getActivityType().equals("comment")) {
                            commentListDisplay(activityFeed);
                        } else if (activityFeed.getActivityType().equals("status")) {
                            commentListDisplay(activityFeed);
                        }
                    }
                    break;
                case R.id.like:
                    if(SlidingSidebar.userPermission.getCanLikePost()) {
                        // likePostImageStatus reads this field, so it is refreshed right before
                        // the call.
                        isNetworkAvailable = Utility.isInternetAvailable(context);
                        if (activityFeed.getActivityType().equals("photo")) {
                            likePostImageStatus(activityFeed);
                        } else if (activityFeed.getActivityType().equals("comment")) {
                            likePostImageStatus(activityFeed);
                        } else if (activityFeed.getActivityType().equals("status")) {
                            likePostImageStatus(activityFeed);
                        }
                    }
                    break;
                case R.id.like_status:
                    isNetworkAvailable = Utility.isInternetAvailable(context);
                    // The like list opens only when the item has at least one like.
                    if (activityFeed.getLikesCount() > 0) {
                        if (activityFeed.getActivityType().equals("photo")) {
                            likeListDisplay(activityFeed);
                        } else if (activityFeed.getActivityType().equals("comment")) {
                            likeListDisplay(activityFeed);
                        } else if(activityFeed.getActivityType().equals("status")){
                            likeListDisplay(activityFeed);
                        }
                    }
                    break;
                case R.id.posted_image:
                    Intent postIntent=new Intent(context,PhotoDetailScreen.class);
                    postIntent.putExtra("Activity Feed",activityFeed);
                    myInterface.myStartActivityForResult(postIntent, COMMENT_REQUEST_CODE, position1);
                    break;

                case R.id.user_profile:
                    isNetworkAvailable = Utility.isInternetAvailable(context);
                    if (activityFeed.getActivityType().equals("photo")) {
                        userProfile(activityFeed);

                    } else if (activityFeed.getActivityType().equals("comment")) {
                        userProfile(activityFeed);

                    }
                    else if (activityFeed.getActivityType().equals("status")){
                        userProfile(activityFeed);
                    }
                    break;

                case R.id.add_layout:
                    Uri addUri = Uri.parse(Utility.ensureProtocol(activityFeed.getAddUrl()));
                    Intent launchAddBrowser = new Intent(Intent.ACTION_VIEW,addUri);
                    context.startActivities(new Intent[] {launchAddBrowser});

                    break;
                case R.id.pin_add_layout:
                    Uri pinAddUri = Uri.parse(Utility.ensureProtocol(activityFeed.getAddUrl()));
                    Intent pinlaunchAddBrowser = new Intent(Intent.ACTION_VIEW,pinAddUri);
                    context.startActivities(new Intent[] {pinlaunchAddBrowser});
                    break;

                case R.id.tweet:
                    if(Utility.isInternetAvailable(context)) {
                        // The event name with its spaces removed becomes the hashtag prefix of the
                        // shared text.
                        String eventName = getTagName(SlidingSidebar.userEvent.getName());
                        if (activityFeed.getActivityType().equals("status")) {
                            try {
                                Intent sendIntent = new Intent();
                                if (mShareActionProvider != null) {
                                    mShareActionProvider.setShareIntent(sendIntent);
                                }
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT,"#"+eventName + " " + activityFeed.getUserStatus());
                                sendIntent.setType("text/plain");
                                context.startActivity(Intent.createChooser(sendIntent, "Share using"));

                            } catch (ActivityNotFoundException e) {
                                Utility.showAlertDialog(context, "Twitter not installed");
                            }


                        } else if (activityFeed.getActivityType().equals("photo")) {
                            // Photos must be downloaded and saved before sharing, so this runs in
                            // DownloadTask off the main thread. The share sheet opens in
                            // onPostExecute.
                            String path = activityFeed.getPhotoImageFileName();
                            DownloadTask downloadImage = new DownloadTask();
                            downloadImage.execute(path, eventName, activityFeed.getPhotoText());

                        } else if (activityFeed.getActivityType().equals("comment")) {
                            try {
                                Intent sendIntent = new Intent();
                                if (mShareActionProvider != null) {
                                    mShareActionProvider.setShareIntent(sendIntent);
                                }
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "#" + eventName + "\n" + activityFeed.getSessionComment());
                                sendIntent.setType("text/plain");
                                context.startActivity(Intent.createChooser(sendIntent, "Share using"));

                            } catch (ActivityNotFoundException e) {
                                Utility.showAlertDialog(context, "Twitter not installed");
                            }
                        }
                    }
                    else
                    {
                        Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.","Offline!");
                    }
                    break;
            }
        }


    }

    /**
     * Removes only the space character; tabs and other whitespace stay. "Spring Gala" gives
     * "SpringGala". An empty string gives an empty result.
     */
    private String getTagName(String userStatus) {
        String result="";
        for(int i=0;i<userStatus.length();i++){
            if(userStatus.charAt(i) != ' '){
                result+=String.valueOf(userStatus.charAt(i));
            }
        }
        return result;
    }

    /**
     * Opens the comment list. "Activity Feed" as the status extra tells the screen it was opened
     * from the feed.
     */
    public void commentListDisplay(ActivityFeed activityFeed) {
        Intent intent=new Intent(context,CommentDetailScreen.class);
        intent.putExtra("Activity Feed",activityFeed);
        intent.putExtra("status","Activity Feed");
        myInterface.myStartActivityForResult(intent, COMMENT_REQUEST_CODE, position1);

    }

    public void likePostImageStatus(ActivityFeed activityFeed) {
        // Uses isNetworkAvailable as last set by the caller instead of checking again. The request
        // sends status=true when the item is not yet liked (likeStatus 0) and status=false
        // otherwise, so each tap toggles. The reply goes to this adapter's onResponse or
        // onErrorResponse.
        if(isNetworkAvailable){
            id=activityFeed.getId();
            type=activityFeed.getActivityType();
            HashMap<String,String> headers=Utility.getRequiredHeaders();
            if(activityFeed.getLikeStatus() == 0){
                Utility.sendApiCall(Request.Method.POST,"https://cms.gatherapp.example/api/v1/activities/like?id="+id+"&type="+type+"&status=true",null,headers,context,ActivityFeedRecyclerViewAdapter.this,ActivityFeedRecyclerViewAdapter.this);

            }
            else{
                Utility.sendApiCall(Request.Method.POST,"https://cms.gatherapp.example/api/v1/activities/like?id="+id+"&type="+type+"&status=false",null,headers,context,ActivityFeedRecyclerViewAdapter.this,ActivityFeedRecyclerViewAdapter.this);
            }
        }
        else {
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }

    }

    /**
     * Started through startActivities, so no result comes back to the host.
     */
    public void likeListDisplay(ActivityFeed activityFeed) {
        Intent intent=new Intent(context,LikeList.class);
        intent.putExtra("Activity Feed",activityFeed);
        context.startActivities(new Intent[]{intent});
    }

    /**
     * Passes the author's user id. No result comes back to the host.
     */
    public void  userProfile(ActivityFeed activityFeed) {
        Intent intent = new Intent(context, BaseProfileScreen.class);
        intent.putExtra("user_id", activityFeed.getUserId());
        context.startActivities(new Intent[]{intent});
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            String message="Something went wrong.........Try Again";
            String body=Utility.getResponseError(error);
            if(body != null){
                message = Utility.serverMessage(error);
                Utility.showAlertDialog(context,message);
            }
            else{
                Utility.showAlertDialog(context,message);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public void onResponse(JSONObject response) {

        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // LOWER_CASE_WITH_UNDERSCORES maps snake_case JSON keys to the camelCase model fields. The
        // row takes the server's status and count instead of toggling locally, so the display
        // matches the server.
        LikeRoot likeRoot=res.fromJson(response.toString(),LikeRoot.class);
        LikeResult likeResult=likeRoot.getResult();
        LikeData likeData=likeResult.getData();
        // The like reply carries no position, so the row to update is taken from position1, the
        // position of the last tagged view clicked. Any tagged click made before the reply arrives
        // changes which row this updates.
        ActivityFeed activityFeed=activityFeedList.get(position1);
        activityFeed.setLikeStatus(likeData.getStatus());
        activityFeed.setLikesCount(likeData.getCount());
        notifyItemChanged(position1);
    }

    /**
     * Parameters are, in order: the image URL, the hashtag text and the photo caption. Returns the
     * saved file, or null when the download, decode or write fails.
     */
    public class DownloadTask extends AsyncTask<String, Void, File> {

        String eventName;
        String photoText;

        @Override
        protected File doInBackground(String... params) {
            String path=params[0];
            eventName=params[1];
            photoText=params[2];
            // The saved file keeps the last URL segment as its name: ".../uploads/pic.jpg" gives
            // "pic.jpg".
            String fileName = path.substring(path.lastIndexOf("/")+1);

            File file = null;
            ByteArrayOutputStream out = null;
            try {
                URL imageUrl = new URL(path);
                InputStream inputStream = (InputStream) imageUrl.getContent();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
                out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int len = 0; (len = bufferedInputStream.read(buffer)) != -1;) {
                    out.write(buffer, 0, len);
                }
                out.close();
                bufferedInputStream.close();

            } catch (IOException | NetworkOnMainThreadException e) {
                e.printStackTrace();
            }
            // If the download failed, out is still null, and the NullPointerException is caught
            // below, leaving file null. decodeByteArray returns null for bytes that are not an
            // image, which also lands in that catch.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] data = out.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Re-encodes as JPEG at quality 40, so the shared copy is smaller and lossier than
                // the download.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                // The file goes to the public DCIM folder under the downloaded name.
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + fileName);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            try {
                // createNewFile returns false when the file already exists. The write goes ahead
                // either way, and FileOutputStream overwrites the old contents.
                file.getParentFile().mkdirs();
                file.createNewFile();
                FileOutputStream fo = new FileOutputStream(file);
                fo.write(bytes.toByteArray());
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            try {
                Intent sendIntent = new Intent();
                if (ActivityFeedRecyclerViewAdapter.this.mShareActionProvider != null) {
                    ActivityFeedRecyclerViewAdapter.this.mShareActionProvider.setShareIntent(sendIntent);
                }
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "#" + eventName + "\n" + photoText);
                // A null file makes Uri.fromFile throw NullPointerException, which the catch below
                // turns into an alert.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                sendIntent.setType("text/plain");
                // The second setType replaces the first, so the intent goes out as image/jpeg with
                // the caption as EXTRA_TEXT.
                sendIntent.setType("image/jpeg");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ActivityFeedRecyclerViewAdapter.this.context.startActivity(Intent.createChooser(sendIntent, "Share using"));

            } catch (ActivityNotFoundException | NullPointerException e) {
                Utility.showAlertDialog(context, "Twitter not installed");
            }
        }
    }


}
