/*
 * Lists a session's polls with their question text and an icon showing whether each poll is open,
 * answered or closed. On a tap it asks the server for the poll's current flags before deciding
 * where to go. The holder is both the click listener and the Volley response listener: the tap
 * stores the poll in pendingPoll, sends the GET request and shows the adapter's progress dialog,
 * and the response or the error dismisses that dialog. From the is_active, is_answered, is_result
 * and is_relaunched flags, the response opens the answer screen or the result screen, or shows a
 * message.
 */
package com.app.eventur.abacus.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.AttendeePollAnswer;
import com.app.eventur.abacus.Activity.PollResultScreen;
import com.app.eventur.abacus.Model.AgendaSessionPoll;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendeePollRecyclerViewAdapter extends RecyclerView.Adapter<AttendeePollRecyclerViewAdapter.RecyclerViewHolder>{

    Context context;
    ArrayList<AgendaSessionPoll> agendaSessionPolls;
    /**
     * One dialog is shared by all holders of this adapter; each tap replaces it with a new one,
     * and the response or error dismisses whichever is current.
     */
    private ProgressDialog progressDialog;


    public AttendeePollRecyclerViewAdapter(Context context,ArrayList<AgendaSessionPoll> agendaSessionPolls)
    {
        this.context = context;
        this.agendaSessionPolls = agendaSessionPolls;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendee_poll_recycler, parent, false);


        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view,context,agendaSessionPolls);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position)
    {
        AgendaSessionPoll agendaSessionPoll = agendaSessionPolls.get(position);
        holder.pollingText.setText(agendaSessionPoll.getQuestionText());

        // The branches cover every answered/active pair: not answered and active gets the plus at
        // 0.9 alpha, answered gets the check icon at 0.9 whatever the active flag, and not
        // answered and inactive gets the plus dimmed to 0.5.
        if (!agendaSessionPoll.getAnswered() && agendaSessionPoll.getActive())
        {
            Picasso.with(context).load(R.drawable.plussign).into(holder.checkIcon);
            holder.checkIcon.setAlpha(0.9f);
        } else if (agendaSessionPoll.getAnswered())
        {
            Picasso.with(context).load(R.mipmap.correcticon).into(holder.checkIcon);
            holder.checkIcon.setAlpha(0.9f);
        }
        else if (!agendaSessionPoll.getAnswered() && !agendaSessionPoll.getActive())
        {
            Picasso.with(context).load(R.drawable.plussign).into(holder.checkIcon);
            holder.checkIcon.setAlpha(0.5f);
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>
    {

        RelativeLayout parentLayout;
        ArrayList<AgendaSessionPoll> agendaSessionPolls;
        TextView pollingText;

        ImageView checkIcon;

        Context context;
        private AgendaSessionPoll pendingPoll;
        public RecyclerViewHolder(View itemView,Context context, ArrayList<AgendaSessionPoll> agendaSessionPolls) {
            super(itemView);

            this.agendaSessionPolls = agendaSessionPolls;
            this.context = context;

            pollingText = (TextView) itemView.findViewById(R.id.attendee_poll_text);
            checkIcon = (ImageView) itemView.findViewById(R.id.poll_plus_icon);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.attendee_linearlayout);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            AgendaSessionPoll agendaSessionPoll = agendaSessionPolls.get(position);
            pendingPoll = agendaSessionPoll;
            switch (v.getId()) {
                // Only a click whose view id matches attendee_linearlayout sends the request; the
                // listener is set on the item view, so that view's id decides.
                case R.id.attendee_linearlayout:
                    // The holder passes itself as both the success and the error listener, and the
                    // request path ends with the poll's id.
                    Utility.sendApiCall(Request.Method.GET, "https://cms.polls-app.example/api/v1/poll/" + agendaSessionPoll.getId(), null, Utility.getRequiredHeaders(),context,RecyclerViewHolder.this,RecyclerViewHolder.this );
                    // The dialog is created after the request is queued, and it must exist before
                    // either callback runs, since both dismiss it.
                    progressDialog = new ProgressDialog(context);
                    Utility.setProgressbar(progressDialog);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            progressDialog.dismiss();
            Utility.showAlertDialog(context, Utility.serverMessage(error));
        }

        @Override
        public void onResponse(JSONObject jsonObject) {

            progressDialog.dismiss();
            // The poll is the one captured when the row was tapped.
            AgendaSessionPoll agendaSessionPoll = pendingPoll;
            // The flags sit under result.data in the response body.
            JSONObject data = jsonObject.optJSONObject("result");
            JSONObject dataJson = data.optJSONObject("data");
            try {

                // Boolean.valueOf on the string is true only for "true" in any letter case, and
                // any other text gives false. A missing key throws JSONException, which is caught
                // below after the dialog is already dismissed.
                Boolean isActive = Boolean.valueOf(dataJson.getString("is_active"));
                Boolean isResult = Boolean.valueOf(dataJson.getString("is_result"));
                Boolean isAnswered = Boolean.valueOf(dataJson.getString("is_answered"));
                Boolean isRelaunched = Boolean.valueOf(dataJson.getString("is_relaunched"));

                // Example: is_active true with is_answered false opens AttendeePollAnswer with the
                // id as a string; is_active true, is_answered true and is_result false shows the
                // already-answered message.
                if (isActive) {

                    if (isAnswered) {
                        if (isResult) {
                            Intent resultIntent = new Intent(context, PollResultScreen.class);
                            resultIntent.putExtra("poll", agendaSessionPoll);
                            context.startActivities(new Intent[]{resultIntent});
                        } else {
                            Utility.showSuccessAlertDialog(context, "You have already answered this poll. Stay tuned for results!");
                        }
                    } else {
                        Intent attendeePollIntent = new Intent(context, AttendeePollAnswer.class);
                        attendeePollIntent.putExtra("id", String.valueOf(agendaSessionPoll.getId()));
                        context.startActivities(new Intent[]{attendeePollIntent});

                    }
                } else if (isAnswered) {

                    // The poll is no longer active but is answered: results open if they are
                    // published, otherwise the not-yet-displayed message appears.
                    if (isResult) {
                        Intent resultIntent = new Intent(context, PollResultScreen.class);
                        resultIntent.putExtra("poll", agendaSessionPoll);
                        context.startActivities(new Intent[]{resultIntent});
                    } else {
                        Utility.showSuccessAlertDialog(context, "Poll results are not yet displayed. Stay tuned!");
                    }
                } else if (isResult) {

                    // Inactive and not answered, yet results are published: the result screen
                    // opens anyway.
                    Intent resultIntent = new Intent(context, PollResultScreen.class);
                    resultIntent.putExtra("poll", agendaSessionPoll);
                    context.startActivities(new Intent[]{resultIntent});
                } else if (!isRelaunched) {
                    Utility.showSuccessAlertDialog(context, "Poll has not been started.");
                } else {
                    Utility.showSuccessAlertDialog(context, "Poll results are not yet displayed. Stay tuned!");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        return agendaSessionPolls.size();
    }
}
