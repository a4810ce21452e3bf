/*
 * Extends LinearLayoutManager with a PagerSnapHelper so each fling settles on one item, and turns
 * layout and scroll events into page events. It keeps three pieces of state between calls.
 * mInitComplete makes onInitComplete fire once. mSelected holds the last reported page so repeated
 * settles are dropped. mDrift records the last scroll step so a release knows its direction.
 */
package com.valtaro.tick.indian.shortvideoapp.tiktik;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a RecyclerView one full-screen item at a time and reports the pages to an
 * OnViewPagerListener: onInitComplete once the first page is laid out, onPageSelected when a
 * scroll settles on a new page, onPageRelease when a page leaves the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    private boolean mInitComplete;
    /**
     * Starts at 0, the page that onInitComplete stands for, so settling back on page 0 reports
     * nothing.
     */
    private int mSelected;
    /**
     * Direction of the last scroll: not negative when moving on to the next page.
     */
    private int mDrift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        // With reverseLayout false, item 0 sits at the top, so a positive dy moves toward higher
        // positions.
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper does the paging, and the child listener feeds
        // onChildViewDetachedFromWindow.
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Checked after every completed layout. The first one with at least one child and a
        // listener set fires the callback, and mInitComplete then stops it for good.
        if (!mInitComplete && getChildCount() > 0 && mOnViewPagerListener != null) {
            mInitComplete = true;
            mOnViewPagerListener.onInitComplete();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null) {
            // Runs only once scrolling has stopped. It finds the view the snap helper settles on,
            // or null when there are no children.
            View snapView = mPagerSnapHelper.findSnapView(this);
            if (snapView == null) {
                return;
            }
            int position = getPosition(snapView);
            if (position != mSelected) {
                mSelected = position;
                // For example, with 10 items, settling on position 9 passes isBottom as true.
                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before scrolling, so a page detached during this step sees the sign: 40 means
        // moving to later pages, -40 moving back.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (mOnViewPagerListener != null) {
            // getPosition still works because the view is only leaving the window. isNext is also
            // true when the last dy was 0.
            mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
        }
    }
}
