/*
 * Shows a list of map portals fetched from a server and opens the chosen one in a web view. The
 * list JSON is fetched at most once every three hours; between fetches it is rebuilt from the copy
 * cached in shared preferences. A second JSON holds app promotions and is refreshed every five
 * hours. One promoted app is picked from it into static fields, and the back-press dialog reads
 * them to offer that app before exiting. Banner and interstitial ads load only once consent allows
 * ad requests. An interstitial, when one is ready, is shown between a list tap and the web page. A
 * Play update check runs once on create.
 */
package com.blogspot.selmevio.bhunaksha;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blogspot.selmevio.bhunaksha.animateddialog.SweetAlertDialog;
import com.blogspot.selmevio.bhunaksha.promotion.LoadPromotionAppDetailsOKHTTP;
import com.blogspot.selmevio.bhunaksha.promotion.PromotionModal;
import com.blogspot.selmevio.bhunaksha.settings.MySettings;
import com.blogspot.selmevio.bhunaksha.settings.SettingsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityList extends AppCompatActivity {

    /**
     * Holds the interstitial that is ready to show. It is null after one is dismissed, until the
     * next load succeeds, and the item click listener uses that to decide whether an ad goes
     * first.
     */
    public InterstitialAd mInterstitialAds;
    private AdView adView;
    private FrameLayout adContainerView;
    private ConsentInformation consentInformation;
    /**
     * Guards initializeMobileAdsSdk. That method can be reached both from the consent callback and
     * directly from requestConsentForm, but its body must run only once.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Set by the first global layout pass. initializeMobileAdsSdk also reads it, to know whether a
     * banner was held back while consent was pending.
     */
    private boolean initialLayoutComplete = false;
    PackageManager packageManager;
    boolean isAppInstalled;
    ListView listView;
    /**
     * Backs the list adapter, and the click listener indexes it by row position. Every path that
     * sets a new adapter assigns this field first, so rows and entries stay aligned.
     */
    ArrayList<ListModal> listModalArrayList = new ArrayList<>();
    /**
     * These three hold the last tapped entry and are what callWebActivity sends. The initial
     * values are used only if that method runs before any tap.
     */
    public String sendURL = "https://appvendor.example";
    public String sendName = "BhuNaksha Online";
    public String sendWebMode = "Mobile";
    FullScreenContentCallback fullScreenContentCallback;
    String versionListUrl = "https://appvendor.example/BhuNaksha/VersionWise/BhuNakshaList_Ver.php";
    String listUrl = "https://appvendor.example/BhuNaksha/myBhuNakshaList.php";
    /**
     * 180 minutes in milliseconds: 180 * 60000 = 10,800,000. This fits in int arithmetic before it
     * is widened to long.
     */
    private long loadTime = 180 * 60000;
    /**
     * 300 * 60000 = 18,000,000 ms, or five hours, between promotion fetches.
     */
    private long promotionloadTime = 300 * 60000;
    /**
     * These are read from preferences in onCreate. A value of 0 means no fetch has ever been
     * recorded, which forces a fetch.
     */
    long lastLoadTime = 0;
    long lastPromotionLoadTime = 0;
    String langdataPst = "YOUR_SECRET_HERE";
    String thisApp_Name = "BhuNaksha";
    int appVerCode = 0;
    /**
     * These static promotion fields are filled by getPromotionTextFromJson, read by backdialog,
     * and cleared when the user exits. Being static, they outlive this activity instance within
     * the process.
     */
    public static String pkg;
    public static String downloadUrl;
    public static String appName;
    public static Drawable iconDrawable;
    String iconUrl = "";
    public static String other;
    String url_json = "https://appvendor.example/promotion/promotionJSON.php";
    /**
     * Set to 1 when an interstitial is shown because of a list tap. The dismiss callback then
     * opens the web page and resets it to 0.
     */
    int adFlag = 0;

    /**
     * The last raw list response. If a response has no body, it keeps its previous value.
     */
    String responseContent = "[]";

    AppUpdateManager appUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The screen is locked to portrait, so the adaptive banner is sized for one orientation
        // only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        listView = findViewById(R.id.list_view);

        // This must run before the layout listener and the check below, because it assigns
        // consentInformation and both of them call canRequestAds on it.
        requestConsentForm();

        adContainerView = findViewById(R.id.ad_view_container);

        // The AdView is created without a unit id or size. loadBannerAds sets both on first use,
        // once the container width is known.
        adView = new AdView(this);
        adContainerView.addView(adView);

        adContainerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        () -> {
                            // The global layout listener fires on every layout pass, so this flag
                            // makes the banner load only once. It also waits until the container
                            // has been measured, so getAdSize can use its real width. Without consent
                            // the banner waits for initializeMobileAdsSdk.
                            if (!initialLayoutComplete) {
                                initialLayoutComplete = true;

                                if (consentInformation.canRequestAds()) {
                                    loadBannerAds();
                                }
                            }
                        });
        UpdateDialog();

        // onAdLoaded attaches this callback to each new interstitial. Dismissal therefore always
        // clears the field, may open the tapped page, and starts the next load.
        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // An interstitial can be shown only once, so the reference is dropped before a
                // replacement is requested.
                mInterstitialAds = null;
                if (adFlag == 1) {
                    adFlag = 0;
                    callWebActivity();
                }
                loadInterstitialAds();
            }
        };

        if (consentInformation.canRequestAds()) {
            loadInterstitialAds();
        }

        // Stored in the static MySettings holder, which the fetch and cache methods also write
        // through.
        MySettings.sharedPreferences = this.getSharedPreferences(MySettings.MyPREFERENCE, Context.MODE_PRIVATE);
        lastLoadTime = MySettings.sharedPreferences.getLong(MySettings.LAST_LOAD_TIME, 0);
        lastPromotionLoadTime = MySettings.sharedPreferences.getLong(MySettings.LAST_PROMOTION_LOAD_TIME, 0);


        // Decides between a network fetch and the cached list. For example, with the last load two
        // hours ago, 7,200,000 < 10,800,000 and the cache is used; at four hours, 14,400,000 ≥
        // 10,800,000 and loadList runs.
        if (networkInfo()) {
            long currentTime = Calendar.getInstance().getTime().getTime();

            // At this point responseContent still holds its initial "[]", so in practice only a
            // zero timestamp selects this branch.
            if (lastLoadTime == 0 && responseContent.equals("[]")) {
                loadList();
            } else if (currentTime - lastLoadTime >= loadTime) {
                loadList();
            } else {
                listModalArrayList.clear();
                // getTextFromJson returns a new list, so the field is replaced, not filled. The
                // adapter built next receives that same list.
                listModalArrayList = getTextFromJson(this);
                ListAdapter adapter = new ListAdapter(this, listModalArrayList);
                listView.setAdapter(adapter);
            }

            // Same scheme as the list, with a five-hour window. Inside the window, the cached
            // promotion JSON is parsed straight into the static fields.
            if (lastPromotionLoadTime == 0) {
                new LoadPromotionAppDetailsOKHTTP(this,url_json).loadPromotion();
            } else if (currentTime - lastPromotionLoadTime >= promotionloadTime) {
                new LoadPromotionAppDetailsOKHTTP(this,url_json).loadPromotion();
            } else {
                getPromotionTextFromJson(this);
            }

        } else {
            // Offline, nothing is loaded, not even the cache, so the list stays empty until a
            // refresh succeeds.
            netoffline();
        }

        listView.setOnItemClickListener((parent, view, position, id) -> {

            ListModal listModal = listModalArrayList.get(position);
            sendName = listModal.getStateName();
            sendURL = listModal.getLinkUrl();
            sendWebMode = listModal.getWebMode();

            // Entries with ads equal to 1 are promotions: their link_url is used as a package name
            // to open a store page instead of the web view.
            if (listModal.getAds() == 1) {
                if (networkInfo()) {
                    openStorePage(sendURL);
                } else {
                    netoffline();
                }
            } else {
                if (networkInfo()){

                    // With an ad ready, the web page opens from onAdDismissedFullScreenContent via
                    // adFlag, not here. Without one, it opens at once.
                    if (mInterstitialAds != null){
                        adFlag = 1;
                        showInterstitialAds();
                    } else {
                        callWebActivity();
                    }

                } else {
                    netoffline();
                }

            }

        });



        // After a failure or a close, the banner requests a new ad right away through
        // loadBannerAds.
        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        loadBannerAds();
                    }

                    @Override
                    public void onAdClosed() {

                        loadBannerAds();
                    }
                });

    }

    /**
     * Asks the consent platform for an update and shows the form only if one is required. Ads are
     * initialized once consent allows requests. Errors from the update request are ignored, which
     * leaves ads off unless the stored consent already permits them.
     */
    private void requestConsentForm(){
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
                if (consentInformation.canRequestAds()){
                    initializeMobileAdsSdk();
                }
            });
        }, formError -> {});

        // Checked at once, using consent stored from an earlier session. This lets a returning
        // user get ads without waiting for the asynchronous update.
        if (consentInformation.canRequestAds()){
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk(){
        // getAndSet returns the old value, so only the first caller sees false and goes on. Every
        // later call returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)){
            return;
        }
        MobileAds.initialize(this);

        // Interstitials load here as well as in onCreate, so one is requested even when consent
        // arrives after onCreate has finished.
        loadInterstitialAds();
        // Consent given after the first layout loads the banner that the layout listener held back.
        if (initialLayoutComplete) {
            loadBannerAds();
        }
    }

    @Override
    public void onPause() {
        // The banner's lifecycle follows the activity: it is paused and resumed with it, and
        // destroyed before super.onDestroy.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens the web view with the fields set by the last tap, passed as the extras url, name and
     * webMode.
     */
    public void callWebActivity() {
        Intent openPage = new Intent(MainActivityList.this, WebviewActivity.class);
        openPage.putExtra("url",sendURL);
        openPage.putExtra("name",sendName);
        openPage.putExtra("webMode",sendWebMode);
        startActivity(openPage);
    }

    /**
     * On failure the method calls itself, so retries follow one another with no delay or limit. On
     * success the shared dismiss callback is attached.
     */
    public void loadInterstitialAds(){

        InterstitialAd.load(this, getString(R.string.interstitial_ads_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAds = interstitialAd;
                mInterstitialAds.setFullScreenContentCallback(fullScreenContentCallback);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                loadInterstitialAds();
            }
        });

    }
    /**
     * This is reached only after the caller has checked for a loaded ad, so the toast shows only
     * if the ad was cleared in between.
     */
    public void showInterstitialAds(){
        if (mInterstitialAds != null) {
            mInterstitialAds.show(this);
        } else {
            Toast toast = Toast.makeText(getApplicationContext(),"No Ad loaded", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }
    /**
     * Clears the list and shows a progress dialog that cannot be cancelled. It then fetches
     * listUrl with 30-second connect and read timeouts. A network failure falls back to the cached
     * list and turns the dialog into an error message for the user to close. A successful parse
     * replaces the list and updates the cache.
     */
    public void loadList() {

        listModalArrayList.clear();
        final SweetAlertDialog pDialog = new SweetAlertDialog( MainActivityList.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please wait...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        OkHttpClient myclient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request myrequest = new Request.Builder().url(listUrl).build();
        myclient.newCall(myrequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so all list and dialog work is posted
                // to the UI thread.
                MainActivityList.this.runOnUiThread(() -> {

                    listModalArrayList.clear();
                    listModalArrayList = getTextFromJson(MainActivityList.this);
                    ListAdapter adapter = new ListAdapter(MainActivityList.this, listModalArrayList);
                    listView.setAdapter(adapter);

                    pDialog.changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText("Oops...")
                            .setContentText("Connection Failed.")
                            .setCustomImage(R.drawable.connection_failed);

                });
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.body() != null) {
                    // The body is read here, on the callback thread, because string() is a
                    // blocking read that consumes the body. Only the parsing is moved to the UI
                    // thread.
                    responseContent = response.body().string();
                }

                MainActivityList.this.runOnUiThread(() -> {

                    try {
                        // The expected shape is an object whose data array holds objects with
                        // state_name, link_url, ads and WebMode. A missing key throws, and the
                        // catch below falls back to the cache.
                        JSONObject jsonObject = new JSONObject(responseContent);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObj = jsonArray.getJSONObject(i);

                            // Skip promoted entries whose app is already installed
                            if (dataObj.getInt("ads") != 1 || !appInstalledOrNot(dataObj.getString("link_url"))) {
                                ListModal listModal = new ListModal(dataObj.getString("state_name"), dataObj.getString("link_url"), dataObj.getInt("ads"), dataObj.getString("WebMode"));
                                listModalArrayList.add(listModal);
                            }

                        }

                        if (pDialog.isShowing()){
                            pDialog.dismiss();
                        }

                        ListAdapter adapter = new ListAdapter(MainActivityList.this, listModalArrayList);
                        listView.setAdapter(adapter);

                        // The raw JSON and the time are saved only after the whole array has
                        // parsed. The saved time is what the next onCreate compares against
                        // loadTime.
                        MySettings.sharedPreferences = getSharedPreferences(MySettings.MyPREFERENCE, MODE_PRIVATE);
                        MySettings.editor = MySettings.sharedPreferences.edit();
                        MySettings.editor.putString(MySettings.JSON_STRING, responseContent);


                        MySettings.editor.putLong(MySettings.LAST_LOAD_TIME,Calendar.getInstance().getTime().getTime());
                        MySettings.editor.apply();



                    } catch (JSONException e) {


                        // This already runs on the UI thread, so runOnUiThread executes the block
                        // immediately. The cache is reloaded, and the dialog shows a generic
                        // error.
                        MainActivityList.this.runOnUiThread(() -> {

                            listModalArrayList.clear();
                            listModalArrayList = getTextFromJson(MainActivityList.this);
                            ListAdapter adapter = new ListAdapter(MainActivityList.this, listModalArrayList);
                            listView.setAdapter(adapter);

                            pDialog.changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                    .setTitleText("Oops...")
                                    .setContentText("Error.")
                                    .setCustomImage(R.drawable.connection_failed);

                        });

                        e.printStackTrace();
                    }

                });

            }
        });
    }

    /**
     * Rebuilds the list from the JSON cached by loadList, with the same installed-app filter. If
     * nothing was ever cached, the default "[]" is not an object, so the JSONException is caught
     * and an empty list comes back. A separate "Loading..." dialog is shown and then closed three
     * seconds later by a background thread.
     */
    public ArrayList<ListModal> getTextFromJson(Context context) {

        ArrayList<ListModal> cachedList = new ArrayList<>();

        final SweetAlertDialog pDialog = new SweetAlertDialog(MainActivityList.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        MySettings.sharedPreferences = context.getSharedPreferences(MySettings.MyPREFERENCE, MODE_PRIVATE);

        String json = MySettings.sharedPreferences.getString(MySettings.JSON_STRING, "[]");

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObj = jsonArray.getJSONObject(i);

                // Skip promoted entries whose app is already installed
                if (dataObj.getInt("ads") != 1 || !appInstalledOrNot(dataObj.getString("link_url"))) {
                    ListModal listModal = new ListModal(dataObj.getString("state_name"), dataObj.getString("link_url"), dataObj.getInt("ads"), dataObj.getString("WebMode"));
                    cachedList.add(listModal);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Dismiss the loading dialog after a short delay
        Thread thread = new Thread(){
            @Override
            public void run() {

                try {
                    // This is a fixed 3000 ms wait, regardless of how long the parse took.
                    sleep(3000);
                    if (pDialog.isShowing()){
                        pDialog.dismiss();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };

        thread.start();

        return cachedList;
    }

    /**
     * Returns the UTF-8 bytes of s, or an empty array if the encoding lookup throws.
     */
    private byte[] getBytesFromString(String s) {
        byte[] bytes = new byte[0];
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Asks Play whether an update is available. Only when one is, and a flexible update is
     * allowed, a dialog that cannot be cancelled appears. Its single button opens this app's store
     * page through ratemyApp.
     */
    public void UpdateDialog() {
        appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    new AlertDialog.Builder(this)

                            .setMessage(getResources().getString(R.string.updateMSG))
                            .setPositiveButton(getResources().getString(R.string.updateBTN), (dialog, which) -> {
                                ratemyApp();

                            })
                            .setCancelable(false)
                            .show();


                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Settings and refresh fall through to the super call's return value. The other handled
        // items return true directly.
        int id = item.getItemId();

        if (id ==  R.id.menu_setting) {

            Intent openSettings = new Intent(MainActivityList.this, SettingsActivity.class);
            startActivity(openSettings);

        } else if(id == R.id.menu_refresh) {
            if(networkInfo()){

                // A manual refresh always fetches, ignoring the three-hour window.
                loadList();
            } else {
                netoffline();
            }

        } else if (id == R.id.about_us) {

            Aboutdeveloper();

            return true;
        } else if (id == R.id.share_app) {
            shareApp();
            return true;
        } else if (id == R.id.more_Shiva_apps) {
            myMoreApps();
            return true;
        }  else if (id == R.id.rate_it) {
            ratemyApp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void netoffline() {
        new AlertDialog.Builder(this)
                .setMessage("No Internet Connection.\nPlease Connect to Internet.")
                .setNegativeButton("OK", null)
                .show();
    }

    /**
     * Also returns true while a network is still connecting, so a request can still fail right
     * after this check passes.
     */
    public boolean networkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;


        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    @Override
    public void onBackPressed() {

        backdialog();

    }

    /**
     * The promotion dialog needs all three static fields set and the promoted package not
     * installed. In every other case, a plain exit confirmation is shown.
     */
    public void backdialog() {
        if(appName != null && downloadUrl !=null && pkg != null) {
            isAppInstalled = appInstalledOrNot(pkg);
            if(isAppInstalled) {
                backpressoffline();
            } else {
                backpressonline();
            }
        } else {

            backpressoffline();
        }

    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
     * the false case. Both the list filter and the promotion filter rely on this.
     */
    private boolean appInstalledOrNot(String packageName) {
        packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    public void loadBannerAds(){

        // The unit id and size can be set only once on an AdView, so a reload after a failed or
        // closed banner only requests a new ad.
        if (adView.getAdUnitId() == null) {
            adView.setAdUnitId(getString(R.string.banner_ads_unit_id));

            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
        }

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();

        adView.loadAd(adRequest);

    }


    /**
     * The width comes from the measured container, or from the window or display if the container
     * is still 0 wide. It is converted to dp for the adaptive size. For example, 1080 px at
     * density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        float widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            widthPixels = adContainerView.getWidth();

            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }
        } else {
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(outMetrics);

            widthPixels = adContainerView.getWidth();

            if (widthPixels == 0) {
                widthPixels = outMetrics.widthPixels;
            }
        }

        float density = this.getResources().getDisplayMetrics().density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Shares a plain-text message containing the app name and this package's Play listing link
     * through the system chooser.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Download \"" + getString(R.string.app_name) + "\" Android App.";
        String shareSub = "Download \"" + getString(R.string.app_name) + "\" Android App from google play store \n\n" + getString(R.string.share_app_msg) + "\n  " + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
        startActivity(Intent.createChooser(sharingIntent, "share via"));

    }

    public void Aboutdeveloper() {
        Intent openAbout = new Intent(MainActivityList.this, AboutActivity.class);
        startActivity(openAbout);

    }

    /**
     * Opens a Play Store publisher search in whichever app the user picks from the chooser.
     */
    public void myMoreApps() {
        Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.app.goo.gl/?link=" + "https://play.google.com" + "/store/search?q=pub%3A%20" + "Sample%20Studio"));
        startActivity(Intent.createChooser(moreAppsIntent,
                "Choose Browser"));

    }

    /**
     * The given value is appended as the store id. For list entries that is link_url, which this
     * code treats as a package name.
     */
    public void openStorePage(String packageName) {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.app.goo.gl/?link=" + "https://play.google.com" + "/store/apps/details/?id=" + packageName));
        startActivity(Intent.createChooser(storeIntent,
                "Choose Browser"));
    }

    /**
     * Opens this app's own Play listing; both the rate menu item and the update dialog use it.
     */
    public void ratemyApp() {
        String packageName = getPackageName();
        String url = "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=" + packageName;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(Intent.createChooser(i, "Choose Browser"));

    }

    /**
     * Confirming clears the static promotion fields before finishing. Another instance in the same
     * process then starts without a stale promotion.
     */
    public void backpressoffline() {
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Exit Confirmation...")
                .setMessage("Are you sure to Exit")
                .setPositiveButton("Yes", (dialog, which) -> {
                    other = null;
                    pkg = null;
                    downloadUrl = null;
                    appName = null;
                    super.onBackPressed();
                })
                .setNegativeButton("No", null)
                .setNeutralButton("More Apps", (dialog, which) -> myMoreApps())
                .show();
    }

    /**
     * The icon is whatever the background download in getPromotionTextFromJson has set so far; it
     * is still null if that download has not finished.
     */
    public void backpressonline() {
        new AlertDialog.Builder(this)
                .setIcon(iconDrawable)
                .setTitle(" " + appName)
                .setMessage("Download our app \"" + appName + "\"")
                .setPositiveButton("Download", (dialog, which) -> positiveButtonOnline())
                .setNegativeButton("Exit", (dialog, which) -> {
                    other = null;
                    pkg = null;
                    downloadUrl = null;
                    appName = null;
                    super.onBackPressed();

                })
                .setNeutralButton("More Apps", (dialog, which) -> myMoreApps())
                .show();
    }

    /**
     * downloadUrl is non-null here, because backdialog shows this dialog only after checking it.
     */
    public void positiveButtonOnline() {
        Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        startActivity(Intent.createChooser(downloadIntent,
                "Choose Browser"));
    }

    /**
     * Returns this app's version code from the package manager, or 0 if the lookup throws.
     */
    public int getVersionCodeOfApp() {
        int versionCode = 0;

        try {
            android.content.pm.PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Parses the cached promotion JSON, under its AppPromotions array, and keeps entries for one
     * named category or "all" whose package is not installed. The first such entry with priority 1
     * wins outright. Otherwise one candidate is picked at random, and its details are copied into
     * the static fields and iconUrl.
     */
    public void getPromotionTextFromJson(Context context) {

        ArrayList<PromotionModal> promotionModalArrayList = new ArrayList<>();

        MySettings.sharedPreferences = context.getSharedPreferences(MySettings.MyPREFERENCE, MODE_PRIVATE);

        String json = MySettings.sharedPreferences.getString(MySettings.JSON_PROMOTION_STRING, "[]");

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("AppPromotions");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject dataObj = jsonArray.getJSONObject(i);

                // Entries outside the two accepted categories never become candidates, even if
                // they have priority 1.
                if (dataObj.getString("appCategory").equals("shivShakti") || dataObj.getString("appCategory").equals("all")) {


                    boolean installed = appInstalledOrNot(dataObj.getString("package"));

                    // A priority app that is not installed replaces all other candidates
                    if (dataObj.getInt("priority") == 1 && !installed) {

                        PromotionModal modal = new PromotionModal(dataObj.getString("name"),
                                dataObj.getString("downloadUrl"),
                                dataObj.getString("package"),
                                dataObj.getString("iconUrl"),
                                dataObj.getString("appCategory"),
                                dataObj.getInt("priority"),
                                dataObj.getString("other"));
                        promotionModalArrayList.clear();
                        promotionModalArrayList.add(modal);
                        // The break stops the scan, so later entries are never considered once a
                        // priority app is found.
                        break;

                    } else if (!installed) {
                        PromotionModal modal = new PromotionModal(dataObj.getString("name"),
                                dataObj.getString("downloadUrl"),
                                dataObj.getString("package"),
                                dataObj.getString("iconUrl"),
                                dataObj.getString("appCategory"),
                                dataObj.getInt("priority"),
                                dataObj.getString("other"));
                        promotionModalArrayList.add(modal);
                    }

                }
            }

            // With no candidates, the static fields and iconUrl keep their previous values. For
            // example, with three candidates, nextInt(3) returns 0, 1 or 2, giving each an equal
            // chance.
            int candidateCount = promotionModalArrayList.size();

            if (candidateCount == 1) {

                PromotionModal promotionModal = promotionModalArrayList.get(0);
                appName = promotionModal.getAppName();
                pkg = promotionModal.getPkg();
                downloadUrl = promotionModal.getDownloadUrl();
                iconUrl = promotionModal.getIconUrl();
                other = promotionModal.getOther();

            } else if (candidateCount > 1) {

                Random random = new Random();
                PromotionModal promotionModal = promotionModalArrayList.get(random.nextInt(candidateCount));
                appName = promotionModal.getAppName();
                pkg = promotionModal.getPkg();
                downloadUrl = promotionModal.getDownloadUrl();
                iconUrl = promotionModal.getIconUrl();
                other = promotionModal.getOther();
            }

            if (!iconUrl.isEmpty()) {
                // The icon download blocks, so it runs on its own thread, as in the loaders.
                String chosenIconUrl = iconUrl;
                new Thread(() -> {
                    try (InputStream iconStream = new URL(chosenIconUrl).openConnection().getInputStream()) {
                        Bitmap iconBitmap = BitmapFactory.decodeStream(iconStream);
                        // iconDrawable is assigned from this background thread. The back dialog
                        // picks it up only if it opens after this point.
                        iconDrawable = new BitmapDrawable(context.getResources(), iconBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }).start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
