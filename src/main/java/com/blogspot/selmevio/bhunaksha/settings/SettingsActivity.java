/*
 * Only inflates activity_settings, the layout that holds SettingsFragment under the id
 * settingsFragment; the activity has no logic of its own.
 */
package com.blogspot.selmevio.bhunaksha.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blogspot.selmevio.bhunaksha.R;

/**
 * Shows SettingsFragment, where the automatic day/night theme is turned on and off.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
