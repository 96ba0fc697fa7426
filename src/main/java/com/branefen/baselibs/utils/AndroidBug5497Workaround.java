/*
 * Keeps the content view sized to the visible part of the window in full-screen layouts. A global
 * layout listener on the activity's first content child measures the visible frame on each layout
 * pass and sets that child's height, either to the visible height while the keyboard is up or to
 * the full root height.
 */
package com.branefen.baselibs.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window the system does not resize the content for the soft keyboard; this
 * resizes the activity's content to the visible part of the window.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    /**
     * Nothing keeps a reference to the instance; the listener registered in the constructor holds
     * it for as long as the view exists.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Takes the activity's own layout root, the first child of the android.R.id.content frame,
        // so setContentView must have run first.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // Assigned after the listener is added; that is fine, since the listener only runs on a
        // later layout pass.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Only a change in visible height leads to a new layout; without this check, each
        // requestLayout would set off another pass.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A shrink of more than a quarter counts as a keyboard: with a 2000 px root and 1200
            // px visible, the difference of 800 exceeds 500 and the height becomes 1200; with 1900
            // px visible (only a bar hidden), the difference of 100 restores 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
