/*
 * Lists badges, each with its image, capitalized name and a "Rank: " line, on the app background
 * color. Tapping a badge opens a dialog that shows the badge image full size with an OK button
 * that closes it. The list comes from the two-argument constructor or from setData; it is passed
 * to each holder when created and refreshed on every bind, so the click handler reads the badge
 * shown in that cell.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Model.Badge;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BadgesRecyclerViewAdapter extends RecyclerView.Adapter<BadgesRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * Empty by default, giving zero rows until a list is supplied.
     */
    private ArrayList<Badge> arrayList = new ArrayList<>();
    Context context;

    public BadgesRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up once the view
     * is refreshed.
     */
    public BadgesRecyclerViewAdapter(ArrayList<Badge> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    /**
     * Only the reference is replaced and the view is not notified. Existing holders pick up the
     * new list when they are next bound.
     */
    public void setData(ArrayList<Badge> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.badges_cell,parent,false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view,context,arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Badge badge = arrayList.get(position);
        // Points the holder at the current list so that a click after setData finds the right
        // badge.
        holder.arrayList = arrayList;
        Picasso.with(context).load(badge.getImageUrl()).into(holder.badgeImage);
        holder.fullName.setText(Utility.capitalize(badge.getName()));
        // The rank is appended to the text with string concatenation, so it shows whatever its
        // string form is.
        holder.badgeRank.setText("Rank: "+badge.getRank());
        // The color string is parsed on every bind; an invalid value throws
        // IllegalArgumentException.
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArrayList<Badge> arrayList = new ArrayList<>();
        Context context;
        ImageView badgeImage;
        TextView fullName,badgeRank;
        LinearLayout parent;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<Badge> arrayList) {
            super(itemView);
            this.context = context;
            this.arrayList = arrayList;
            itemView.setOnClickListener(this);
            badgeImage = (ImageView) itemView.findViewById(R.id.badge_image);
            fullName = (TextView) itemView.findViewById(R.id.full_name);
            badgeRank = (TextView) itemView.findViewById(R.id.badge_rank);
            parent = (LinearLayout)itemView.findViewById(R.id.badges_parent_cell);
        }

        @Override
        public void onClick(View v) {
            // The position indexes the list this holder was last bound with.
            int position = getAdapterPosition();
            // Despite its name, this local holds the single tapped Badge.
            Badge arrayList = this.arrayList.get(position);
            AlertDialog.Builder imageDialog = new AlertDialog.Builder(context);
            // The cell's layout supplies the layout parameters, but with attachToRoot false the
            // dialog view is not added to the cell.
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_fullimage_dialog,parent,false);
            ImageView image = (ImageView) mView.findViewById(R.id.fullimage);
            // The full image loads asynchronously into the dialog's ImageView, so it can appear
            // after the dialog is already showing.
            Picasso.with(context).load(arrayList.getImageUrl()).into(image);
            imageDialog.setView(mView);
            // The OK button only dismisses the dialog; nothing else changes.
            imageDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    dialog.dismiss();
                }
            });
            imageDialog.create();
            // Builder.show builds the dialog from the settings above and displays it.
            imageDialog.show();
        }
    }
}
