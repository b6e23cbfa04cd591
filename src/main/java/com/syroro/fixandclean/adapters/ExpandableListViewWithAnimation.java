/*
 * Adds fading to an ExpandableListView when groups open and close. Opening records on the
 * ExpandableAdapter which group to animate and until when, then expands the group. As the list
 * binds that group's child rows within the window, getChildView starts each one at alpha 0 and
 * fades it to 1. Closing fades out the group's visible child rows, then after DURATION closes the
 * group and puts the rows back to full alpha. An adapter that does not extend ExpandableAdapter
 * still expands, but with no fade-in.
 */
package com.syroro.fixandclean.adapters;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open with their rows fading in and close with them fading out.
 */
public class ExpandableListViewWithAnimation extends ExpandableListView {

    /**
     * Length in milliseconds of both fades, and of the window in which newly bound rows of an
     * opening group fade in.
     */
    public static final long DURATION = 200L;

    /**
     * Adapter base: subclasses give their children through getChildItemCount and getChildItemView;
     * rows of a group being opened fade in as they are bound.
     */
    public abstract static class ExpandableAdapter extends BaseExpandableListAdapter {

        /**
         * -1 matches no group, so no row fades in until expandGroupWithAnimation sets a position.
         */
        int animatedGroup = -1;
        /**
         * Uptime in milliseconds after which rows no longer fade in, even rows of animatedGroup.
         */
        long animateUntil;

        public abstract int getChildItemCount(int groupPosition);

        public abstract View getChildItemView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        @Override
        public int getChildrenCount(int groupPosition) {
            return getChildItemCount(groupPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View view = getChildItemView(groupPosition, childPosition, isLastChild, convertView, parent);
            // Rows bound after the window, such as after scrolling, show fully opaque at once. For
            // example, an expand at uptime 1000 sets animateUntil to 1200: a row bound at 1150
            // fades in, and one bound at 1250 does not.
            if (groupPosition == animatedGroup && SystemClock.uptimeMillis() < animateUntil) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(DURATION).start();
            } else {
                // A recycled view may still carry a partial alpha from an earlier fade, so alpha
                // is reset here.
                view.setAlpha(1f);
            }
            return view;
        }
    }

    public ExpandableListViewWithAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        if (getExpandableListAdapter() instanceof ExpandableAdapter) {
            ExpandableAdapter adapter = (ExpandableAdapter) getExpandableListAdapter();
            adapter.animatedGroup = groupPosition;
            adapter.animateUntil = SystemClock.uptimeMillis() + DURATION;
        }
        // Returns expandGroup's result, which is false if the group was already open; the fade
        // window is set either way.
        return expandGroup(groupPosition);
    }

    public boolean collapseGroupWithAnimation(final int groupPosition) {
        // A closed group has nothing to fade and nothing to close.
        if (!isGroupExpanded(groupPosition)) {
            return false;
        }
        // Fades out the group's rows on screen, then closes the group and restores them.
        final View[] rows = new View[getChildCount()];
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Maps each on-screen view back to a packed position so that only this group's child
            // rows are picked, not its header or other groups' rows.
            long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPosition) {
                rows[count++] = getChildAt(i);
            }
        }
        // The group is open but none of its rows are on screen, so it closes at once with no
        // delay.
        if (count == 0) {
            return collapseGroup(groupPosition);
        }
        for (int i = 0; i < count; i++) {
            rows[i].animate().alpha(0f).setDuration(DURATION).start();
        }
        final int faded = count;
        // The method returns true before the group actually closes, so isGroupExpanded stays true
        // for about DURATION.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPosition);
                for (int i = 0; i < faded; i++) {
                    rows[i].animate().cancel();
                    // Reset after collapsing so that these row views, once reused, are not left
                    // invisible.
                    rows[i].setAlpha(1f);
                }
            }
        }, DURATION);
        return true;
    }
}
