/*
 * Lets the progress colour be set before or after the dialog's progress view is created.
 */
package com.blogspot.selmevio.bhunaksha.animateddialog;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/**
 * Holds the colour of a SweetAlertDialog's progress and applies it once the progress view exists.
 */
public class ProgressHelper {
    private ProgressBar mProgressWheel;
    private ColorStateList mBarColor;

    void setProgressWheel(ProgressBar progressWheel) {
        mProgressWheel = progressWheel;
        update();
    }

    public void setBarColor(int barColor) {
        mBarColor = ColorStateList.valueOf(barColor);
        update();
    }

    /**
     * Both setters end here, so whichever runs last applies the colour; until the wheel is
     * attached only the colour is kept.
     */
    private void update() {
        if (mProgressWheel != null) {
            mProgressWheel.setIndeterminateTintList(mBarColor);
        }
    }
}
