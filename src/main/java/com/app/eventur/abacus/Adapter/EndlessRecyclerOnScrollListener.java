package com.app.eventur.abacus.Adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * This class is used to load the next page when the user scrolls to the end of the list.
 */
 public abstract class EndlessRecyclerOnScrollListener extends
        RecyclerView.OnScrollListener {
    // Class name
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    /**
     * Static, so the page counter is shared by every listener and survives creating a new one.
     * Nothing here resets it.
     */
    public static int PAGE_NUMBER = 1;
    /**
     * A scroll to the end loads another page only while this is true.
     */
    public static boolean PAGE_FLAG = false;
    /*Item count on a specified portion*/
    int visibleItemCount;
    /*First completely visible item position*/
    int currentVisibleItem;
    /*Total item count*/
    int totalItemCount;
    /*Last visibale list item position*/
    int lastVisibleItem;

    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 25;
    private boolean emptyList = true;

    /**
     * Current page details.
     */
    private int current_page = PAGE_NUMBER;
    /**
     * Linear Layout Manager reference.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Constructor
     *
     * @param layoutManager
     */
    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.mLinearLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This only records positions. Whether to load is decided when the scroll state changes.
        visibleItemCount = recyclerView.getChildCount();
        currentVisibleItem = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        totalItemCount = mLinearLayoutManager.getItemCount();
        lastVisibleItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
    }



    /*
    * This method will check for scroll over
    * */
    private void isScrollCompleted() {
        // For example, with 20 items this fires once item 19 is fully visible and scrolling has
        // stopped. Once onScrolled has run, an empty list matches too, since both sides are -1.
        if (lastVisibleItem == totalItemCount-1
                && currentScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                /*** In this way I detect if there's been a scroll which has completed ***/
            /*** do the work for load more date! ***/
            if(PAGE_FLAG)
            {
                // The page number is advanced before onLoadMore, so starting from 1 the first call
                // receives 2.
                PAGE_NUMBER = PAGE_NUMBER + 1;
                current_page = PAGE_NUMBER;
                onLoadMore(current_page);
            }

        }
    }

    private int currentScrollState;
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The new state must be stored before isScrollCompleted reads it.
        this.currentScrollState = newState;
        this.isScrollCompleted();
    }

    // Called with the next page number to load
    public abstract void onLoadMore(int current_page);
}
