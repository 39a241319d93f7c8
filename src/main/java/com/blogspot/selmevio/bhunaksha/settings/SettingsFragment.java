/*
 * Shows the settings screen from an XML preference resource and switches the app's day/night theme
 * when the auto-theme switch changes. onCreatePreferences has to run first, since it sets the
 * context and default shared preferences that onResume and onPause use to register and unregister
 * the listener. The listener therefore reacts only while the fragment is resumed.
 */
package com.blogspot.selmevio.bhunaksha.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.blogspot.selmevio.bhunaksha.R;

import java.util.Calendar;

public class SettingsFragment extends PreferenceFragmentCompat
{

    private SharedPreferences mSharedPref;
    private Context mContext;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        mContext = getActivity();
        setPreferencesFromResource(R.xml.setting_preferences, rootKey);
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Override
    public void onResume() 
    {
        super.onResume();
        mSharedPref.registerOnSharedPreferenceChangeListener(mSettingsListener);
    }
    @Override
    public void onPause()
    {
        super.onPause();
        mSharedPref.unregisterOnSharedPreferenceChangeListener(mSettingsListener);
    }

    /**
     * Ignores every key but the auto-theme one. When the switch is enabled it picks the mode from
     * the current hour, and when it is disabled it forces light mode whatever the time.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mSettingsListener = (sharedPreferences, key) ->
    {
        if(key.equals(MySettings.KEY_AUTO_THEME_ENABLED))
        {
            if(sharedPreferences.getBoolean(MySettings.KEY_AUTO_THEME_ENABLED,false))
            {
                // this will update the day/night mode theme based on time
                int hourNow = getCurrentHourTime();
                // Both bounds are exclusive, so hours 7 through 18 give light mode. At 6:59 the
                // hour is 6 and at 19:00 it is 19, and both give night mode.
                if (6 < hourNow && hourNow < 19) {
                    // day mode time preferred
                    AppCompatDelegate
                            .setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    // mostly night mode time preferred
                    AppCompatDelegate
                            .setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
            }
            else 
            {
                // update theme to default light mode
                AppCompatDelegate
                        .setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

        }
    };

    public int getCurrentHourTime()
    {
        // Reads the hour in the device's default time zone on a 24-hour clock, so the value runs
        // from 0 to 23.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

}
