package com.blogspot.selmevio.bhunaksha.animateddialog;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Holds the colour of a SweetAlertDialog's progress and applies it once the progress view exists.
 */
public class ProgressHelper {
    private ProgressBar mProgressWheel;
    private ColorStateList mBarColor;
    private boolean mVisible;

    void setProgressWheel(ProgressBar progressWheel) {
        mProgressWheel = progressWheel;
        update();
    }

    void setVisible(boolean visible) {
        mVisible = visible;
        update();
    }

    public void setBarColor(int barColor) {
        mBarColor = ColorStateList.valueOf(barColor);
        update();
    }

    private void update() {
        if (mProgressWheel != null) {
            mProgressWheel.setIndeterminateTintList(mBarColor);
            mProgressWheel.setVisibility(mVisible ? View.VISIBLE : View.GONE);
        }
    }
}
