package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Model.PollOPtion;
import com.app.eventur.abacus.R;

import java.util.ArrayList;

/**
 * Lists poll options. Each row shows a checkbox or a radio button, picked by the option's type
 * string, and reports taps through OnClickListener.
 */
public class PollOptionListRecyclerViewAdapter extends RecyclerView.Adapter<PollOptionListRecyclerViewAdapter.RecyclerViewHolder> {

    Context context;

    private ArrayList<PollOPtion> pollOptions;

    private OnClickListener listener;
    /**
     * Adapter position of the radio option tapped last. -1 means none, so no radio row starts
     * checked. One value is shared by all rows, which keeps at most one radio checked.
     */
    private int lastSelectedPosition = -1;
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();
    public PollOptionListRecyclerViewAdapter(Context context,ArrayList<PollOPtion> array,OnClickListener clickListener) {
        this.context = context;
        pollOptions = array;
        this.listener = clickListener;
    }

    @Override
    public PollOptionListRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_option_cell, parent, false);
        PollOptionListRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder = new PollOptionListRecyclerViewAdapter.RecyclerViewHolder(view, context);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        final PollOPtion agendaSessionPoll = pollOptions.get(position);
        // A reused row shows this option's explanation, not the one typed in its last row.
        holder.explanationTextView.setText(agendaSessionPoll.getExplanation());


        // The type is compared ignoring case. A type other than "checkbox" or "radio" shows
        // neither control, and a null type throws here.
        if(agendaSessionPoll.getOptionType().equalsIgnoreCase("checkbox"))
        {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.GONE);
            holder.checkBox.setChecked(checkedPositions.get(position));
            holder.explanationTextView.setVisibility(agendaSessionPoll.getExplanatory() && checkedPositions.get(position) ? View.VISIBLE : View.GONE);
            holder.checkBox.setText(agendaSessionPoll.getName());
            holder.checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the adapter position at click time, not the bound position, because
                    // rows can shift after binding.
                    checkedPositions.put(holder.getAdapterPosition(), holder.checkBox.isChecked());
                    listener.onItemChecked(pollOptions.get(holder.getAdapterPosition()),holder.getAdapterPosition(),holder.checkBox.isChecked());
                    holder.explanationTextView.setVisibility(agendaSessionPoll.getExplanatory() && holder.checkBox.isChecked() ? View.VISIBLE : View.GONE);
                }
            });
        }
        else if(agendaSessionPoll.getOptionType().equalsIgnoreCase("radio"))
        {
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.radioButton.setText(agendaSessionPoll.getName());
            holder.radioButton.setChecked(lastSelectedPosition == position);

            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastSelectedPosition = holder.getAdapterPosition();
                    listener.onItemChecked(pollOptions.get(holder.getAdapterPosition()),holder.getAdapterPosition(), lastSelectedPosition == position);
                    // Rebinds every row so each radio re-checks itself against the new
                    // lastSelectedPosition, which unchecks the one selected before.
                    notifyDataSetChanged();
                }
            });

            // The explanation field shows only for the selected radio option, and only when that
            // option is explanatory.
            holder.explanationTextView.setVisibility(lastSelectedPosition == position &&  agendaSessionPoll.getExplanatory() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return pollOptions.size();
    }

    public interface OnClickListener {
        void onItemChecked(PollOPtion pollOPtion, int index, boolean selected);
    }

    public  class RecyclerViewHolder extends RecyclerView.ViewHolder {


        Context context;
        RelativeLayout parentLayout;
        RadioButton radioButton;
        CheckBox checkBox;
        TextView explanationTextView;

        public RecyclerViewHolder(View itemView,Context context) {

            super(itemView);

            this.context = context;
            radioButton = itemView.findViewById(R.id.radio_option);
            checkBox = itemView.findViewById(R.id.poll_check_option);
            // The explanation view is cast to EditText, so the layout must use an EditText for
            // this id or a ClassCastException is thrown here.
            explanationTextView = (EditText) itemView.findViewById(R.id.explanation_text);
            explanationTextView.setMovementMethod(new ScrollingMovementMethod());
            // What is typed stays with the option of this row, so it is still read once the row
            // is scrolled out and reused.
            explanationTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        pollOptions.get(getAdapterPosition()).setExplanation(s.toString());
                    }
                }
            });
        }
    }

}
