package com.lorvevik.picc.custom.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks view trees.
 */
public class ViewUtil {

    /**
     * Every view below the activity's window (its decor view itself not included).
     */
    public static List<View> getAllViews(Activity activity) {
        return getAllChildViews(activity.getWindow().getDecorView());
    }

    /**
     * Every descendant of the view, parents before their children.
     */
    public static List<View> getAllChildViews(View view) {
        List<View> views = new ArrayList<>();
        // A plain view has no children, so it gives an empty list.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                views.add(child);
                // Depth-first: each child comes before its own descendants, and all of them come
                // before its next sibling. The recursion goes one level deeper for each level of
                // the tree.
                views.addAll(getAllChildViews(child));
            }
        }
        return views;
    }
}
