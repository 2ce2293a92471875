/*
 * Lists documents as tappable rows that open their URL in another app. setData stores the list,
 * and onBindViewHolder copies each entry's file name into the title and its URL onto the holder.
 * The holder's click handler builds an ACTION_VIEW intent from that URL. getItemCount treats a
 * missing list as empty, so the adapter can be attached before setData is called.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Model.DocumentData;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

/**
 * This class is to load  document details.
 */
public class DocumentRecyclerViewAdapter extends RecyclerView.Adapter<DocumentRecyclerViewAdapter.RecyclerViewHolder> {

    private ArrayList<DocumentData> arrayList;
    private Context context;

    public DocumentRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list without notifying the adapter, so the caller must refresh it after a
     * late setData.
     */
    public void setData(ArrayList<DocumentData> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exhibitors_document_cell, parent, false);
        return new RecyclerViewHolder(v, arrayList, context);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        DocumentData documentData = arrayList.get(position);
        holder.documentTitle.setText(documentData.getDocumentFileName());
        // The URL lives on the holder, so a click opens the URL of whichever document was bound to
        // it most recently.
        holder.documentUrl = documentData.getDocumentUrl();
        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed.
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (arrayList != null) {
            count = arrayList.size();
        }
        return count;
    }

    /**
     * Holds a document row and opens its URL when clicked.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Context context;
        String documentUrl;
        TextView documentTitle;
        LinearLayout parent;

        public RecyclerViewHolder(View itemView, ArrayList<DocumentData> arrayList, Context context) {
            super(itemView);
            this.context = context;
            documentTitle = (TextView) itemView.findViewById(R.id.contact_fullname);
            parent = (LinearLayout) itemView.findViewById(R.id.qr_layout_seperator);
            // The whole row is the click target, not only the title text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The URL goes through Utility.ensureProtocol before Uri.parse.
            String url = Utility.ensureProtocol(documentUrl);
            Uri uri = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
            // Started from the context given to the adapter. If no installed app handles the URI,
            // startActivity throws ActivityNotFoundException, which is not caught here.
            context.startActivity(launchBrowser);
        }
    }
}
