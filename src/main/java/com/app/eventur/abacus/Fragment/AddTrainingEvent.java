/*
 * Shows training booths in a vertical RecyclerView, or a placeholder layout when there are none;
 * both are tinted with the app background colour. The array constructor copies the booths into the
 * fragment's own list before the view is built. onCreateView then picks the list or the
 * placeholder from that list's size.
 */
package com.app.eventur.abacus.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.eventur.abacus.Adapter.AddTrainingRecyclerViewAdapter;
import com.app.eventur.abacus.Model.AddTrainingBooth;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

import java.util.ArrayList;

public class AddTrainingEvent extends Fragment {
    private ArrayList<AddTrainingBooth> arrayList = new ArrayList<>();
    private RecyclerView addTrainingRecyclerView;
    private RecyclerView.Adapter addTrainingAdapter;
    private LinearLayout noAddTrainingLayout;
    private RecyclerView.LayoutManager addTrainingLayoutManager;
    private LinearLayout parent_layout;


    /**
     * With this constructor the list stays empty, so onCreateView shows the placeholder.
     */
    @SuppressLint("ValidFragment")
    public AddTrainingEvent() {

    }

    /**
     * Copies each element into arrayList in order, so later changes to the array itself do not
     * reach the fragment.
     */
    public AddTrainingEvent(AddTrainingBooth[] addTrainingBooths) {
        for (AddTrainingBooth addTrainingBooth : addTrainingBooths) {
            arrayList.add(addTrainingBooth);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_add_training_event, container, false);
        addTrainingRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        parent_layout = (LinearLayout) view.findViewById(R.id.add_training_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noAddTrainingLayout = (LinearLayout) view.findViewById(R.id.no_add_training_layout);

        // The adapter and layout manager are created only when there is at least one booth; with
        // none, the RecyclerView is left without an adapter.
        if (arrayList.size() == 0) {
            noAddTrainingLayout.setVisibility(View.VISIBLE);
            noAddTrainingLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noAddTrainingLayout.setVisibility(View.GONE);
            addTrainingAdapter = new AddTrainingRecyclerViewAdapter(arrayList, getContext());
            // Fixed size tells RecyclerView that changes to its content do not change its own
            // dimensions, so it can skip some relayouts.
            addTrainingRecyclerView.setHasFixedSize(true);

            addTrainingLayoutManager = new LinearLayoutManager(getContext());
            addTrainingRecyclerView.setLayoutManager(addTrainingLayoutManager);
            addTrainingRecyclerView.setAdapter(addTrainingAdapter);
        }
        return view;
    }
}
