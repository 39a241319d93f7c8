/*
 * Shows a splash screen whose theme comes from a saved auto-theme preference and the current hour,
 * then checks the network once. A background thread waits briefly, then opens MainActivityList and
 * closes the splash, but only when a network was found. With no network the screen stays on an
 * internet image, and back quits the app.
 */
package com.blogspot.selmevio.bhunaksha;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;

import com.blogspot.selmevio.bhunaksha.settings.MySettings;

import java.util.Calendar;

public class SplashActivity extends AppCompatActivity {

    RelativeLayout relativeLayout;
    ImageView imageView;
    boolean network_info = false;
    boolean backcolor_black=false;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean autoThemeEnabled = sharedPref.getBoolean(MySettings.KEY_AUTO_THEME_ENABLED, false);
        if (!autoThemeEnabled) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            int timeNow=getCurrentHourTime();
            // Day mode covers hours 7 through 18: at 6 or 19 the check fails and night mode is
            // chosen, while at 18 it holds.
            if (6<timeNow && timeNow<19) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                // This flag is read after setContentView, where it paints the splash background
                // black.
                backcolor_black=true;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        }
        setContentView(R.layout.activity_splash);
        relativeLayout=findViewById(R.id.splash_back_view);
        imageView=findViewById(R.id.imageView_shreeram);
        // The network is checked only once, and that result decides both the image shown and
        // whether the thread moves on.
        network_info=networkInfo();
        if(backcolor_black){
            relativeLayout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.black));
        }
        if(!network_info){
            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.internet, null));
        }
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The thread sleeps 900 ms and then starts the next activity.
                    sleep(900);
                    if(network_info){
                        Intent intent = new Intent(getBaseContext(), MainActivityList.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finish is skipped without a network, so the splash stays open until back is
                    // pressed.
                    if(network_info) {
                        finish();
                    }
                }
            }
        };
        splashThread.start();

    }

    @Override
    public void onBackPressed() {
        if(!network_info) {
            // This exits the process only when offline. When online, back does nothing, since
            // super is not called.
            System.exit(1);
        }
    }

    public boolean networkInfo() {
        NetworkInfo activeNetwork;
        ConnectivityManager connectivityManager =(ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }else{
            activeNetwork=null;
        }
        // A connection that is still connecting counts as online, while a missing manager or no
        // active network gives false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public int getCurrentHourTime(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
