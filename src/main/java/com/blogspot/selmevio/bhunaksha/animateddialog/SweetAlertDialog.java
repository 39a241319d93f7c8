/*
 * Builds a two-state dialog. Setters store the title, content, image and type in fields and call
 * updateViews, which copies them onto the views. The views exist only after onCreate, so values
 * set before the dialog is shown are kept and applied there in one pass. The ProgressHelper is
 * handed out through getProgressHelper, so the wheel colour can be set at any time.
 */
package com.blogspot.selmevio.bhunaksha.animateddialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blogspot.selmevio.bhunaksha.R;

/**
 * A dialog that is either a spinning progress with a title, or a message with a custom image,
 * a title, a content text and an OK button that closes it. A showing dialog can be switched from
 * one type to the other.
 */
public class SweetAlertDialog extends Dialog {
    public static final int PROGRESS_TYPE = 0;
    public static final int CUSTOM_IMAGE_TYPE = 1;

    private int mAlertType;
    private String mTitleText;
    private String mContentText;
    private int mCustomImageRes;
    /**
     * Created together with the dialog, so callers can set the bar colour before the wheel view
     * exists.
     */
    private final ProgressHelper mProgressHelper = new ProgressHelper();
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private ImageView mCustomImage;
    private ProgressBar mProgressWheel;
    private Button mConfirmButton;

    /**
     * Only records the type; no views exist until the dialog is shown.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        mAlertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);
        mTitleTextView = findViewById(R.id.title_text);
        mContentTextView = findViewById(R.id.content_text);
        mCustomImage = findViewById(R.id.custom_image);
        mConfirmButton = findViewById(R.id.confirm_button);
        // The OK button only dismisses; the dialog adds no other confirm action.
        mConfirmButton.setOnClickListener(v -> dismiss());
        mProgressWheel = findViewById(R.id.progressWheel);
        mProgressHelper.setProgressWheel(mProgressWheel);
        // Applies whatever the setters stored before the dialog was shown.
        updateViews();
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    /**
     * Re-runs updateViews at once, so a dialog already on screen switches between spinner and
     * message in place; returns this for chaining.
     */
    public SweetAlertDialog changeAlertType(int alertType) {
        mAlertType = alertType;
        updateViews();
        return this;
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setCustomImage(int resourceId) {
        mCustomImageRes = resourceId;
        updateViews();
        return this;
    }

    /** Shows the views of the current type; does nothing before the dialog is first shown. */
    private void updateViews() {
        if (mTitleTextView == null) {
            return;
        }
        boolean progress = mAlertType == PROGRESS_TYPE;
        mTitleTextView.setText(mTitleText);
        mTitleTextView.setVisibility(mTitleText == null ? View.GONE : View.VISIBLE);
        mContentTextView.setText(mContentText);
        // Content text never shows in the progress type, even when set; a null title or content
        // hides its view.
        mContentTextView.setVisibility(progress || mContentText == null ? View.GONE : View.VISIBLE);
        // Resource id 0 means no image was set, so the layout's own image stays in place.
        if (mCustomImageRes != 0) {
            mCustomImage.setImageResource(mCustomImageRes);
        }
        mCustomImage.setVisibility(progress ? View.GONE : View.VISIBLE);
        mProgressWheel.setVisibility(progress ? View.VISIBLE : View.GONE);
        mConfirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
    }
}
