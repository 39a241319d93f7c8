/*
 * Shows the about screen by inflating the aboutus layout; the activity adds no behaviour of its
 * own.
 */
package com.blogspot.selmevio.bhunaksha;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and the developer text.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
    }
}
