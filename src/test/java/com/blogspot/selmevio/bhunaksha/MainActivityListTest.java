/*
 * Robolectric tests of the list screen, each run against a MockWebServer whose dispatcher records
 * every requested path, serves the PNG at /icon, serves any body put into the bodies map and
 * answers 404 otherwise. launch() points the activity's list and promotion URLs at that server
 * before onCreate. The tests steer behaviour through the MyPrefs cache entries, the connectivity
 * shadow, static fields on MainActivityList and static update and consent settings. setUp and
 * tearDown reset that shared state, since it outlives a single test. waitFor, setOffline and
 * atHour are package-visible for AppStartTest.
 */
package com.blogspot.selmevio.bhunaksha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.blogspot.selmevio.bhunaksha.animateddialog.SweetAlertDialog;
import com.blogspot.selmevio.bhunaksha.promotion.LoadPromotionAppDetailsExecutor;
import com.blogspot.selmevio.bhunaksha.settings.MySettings;
import com.blogspot.selmevio.bhunaksha.settings.SettingsActivity;
import com.blogspot.selmevio.bhunaksha.settings.SettingsFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.ConsentInformation;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The list screen's jobs, run against a local server that stands in for the app's server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityListTest {
    /**
     * Three rows: a web page, an ads row whose link is a package name, and a row for
     * com.example.installed, which setUp installs; the tests expect only the first two to be
     * listed.
     */
    static final String LIST = "{\"data\":["
            + "{\"state_name\":\"Bihar\",\"link_url\":\"http://bihar.example/map\",\"ads\":0,\"WebMode\":\"Desktop\"},"
            + "{\"state_name\":\"Other app\",\"link_url\":\"com.example.other\",\"ads\":1,\"WebMode\":\"Mobile\"},"
            + "{\"state_name\":\"Installed app\",\"link_url\":\"com.example.installed\",\"ads\":1,\"WebMode\":\"Mobile\"}]}";
    /**
     * One row whose name differs from every row in LIST, so a test can tell the stored list from a
     * fetched one.
     */
    static final String CACHED_LIST = "{\"data\":["
            + "{\"state_name\":\"Cached state\",\"link_url\":\"http://cached.example\",\"ads\":0,\"WebMode\":\"Mobile\"}]}";
    /**
     * One hour in milliseconds: 60 times 60000 = 3,600,000.
     */
    static final long HOUR = 60 * 60000;
    /**
     * Bytes of the launcher PNG, read in setUp; the dispatcher serves them at /icon and one test
     * compares the decoded width.
     */
    static byte[] ICON;

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Written by the tests and read on the server's thread, hence a concurrent map; keys are
     * request paths.
     */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    /**
     * Appended on the server thread and scanned by the test thread, so a copy-on-write list avoids
     * concurrent modification.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * Captured when the test instance is built, so tearDown can undo atHour.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory, so the tests expect to run from the
        // module root.
        ICON = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/mipmap/ic_launcher.png"));
        // These static fields outlive an activity and a test, so each test starts with no chosen
        // promotion.
        MainActivityList.appName = null;
        MainActivityList.pkg = null;
        MainActivityList.downloadUrl = null;
        MainActivityList.other = null;
        MainActivityList.iconDrawable = null;
        bodies.put("/list", LIST);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                // /icon is matched before the map, so it never returns 404; /promo does unless a
                // test has put a body for it.
                if (request.getPath().equals("/icon")) {
                    return new MockResponse().setBody(new Buffer().write(ICON));
                }
                String body = bodies.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Makes com.example.installed count as installed, which hides its list row and keeps it
        // from being offered as a promotion.
        installPackage("com.example.installed");
    }

    @After
    public void tearDown() throws Exception {
        // Dismisses dialogs a test left showing, so none stays open while the server and static
        // settings are reset.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        server.shutdown();
        TimeZone.setDefault(timeZone);
        // These settings are static, so each is put back to no update, ads allowed and day mode
        // for the next test.
        AppUpdateManagerFactory.setUpdateForTesting(UpdateAvailability.UPDATE_NOT_AVAILABLE);
        ConsentInformation.setCanRequestAdsForTesting(true);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private void installPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // Registers the package with the shadow package manager only; nothing is really installed.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private SharedPreferences prefs() {
        // The preference file holding the cached list, the promotion JSON and their load times.
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    private ActivityController<MainActivityList> launch() {
        ActivityController<MainActivityList> controller = Robolectric.buildActivity(MainActivityList.class);
        // The URLs are set on the built but not yet created activity, because onCreate already
        // starts the list and promotion loads.
        controller.get().listUrl = server.url("/list").toString();
        controller.get().url_json = server.url("/promo").toString();
        // setup() runs create, start, resume and visible, so launch returns a laid-out, resumed
        // screen.
        return controller.setup();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about 10 s; the sleep lets background loads
        // finish, and idle() runs what they posted to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test with a plain assertion if the condition never became true in time.
        assertTrue(condition.getAsBoolean());
    }

    private static int rows(MainActivityList activity) {
        ListView list = activity.findViewById(R.id.list_view);
        // Returns -1 while no adapter is set, so a screen with no list yet differs from an empty
        // list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String row(MainActivityList activity, int position) {
        return ((ListModal) ((ListView) activity.findViewById(R.id.list_view)).getItemAtPosition(position)).getStateName();
    }

    /**
     * Finds a showing SweetAlertDialog by the text in its title view, or returns null if there is
     * none; dismissed dialogs are skipped.
     */
    private static SweetAlertDialog dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SweetAlertDialog && dialog.isShowing()
                    && title.equals(((TextView) dialog.findViewById(R.id.title_text)).getText().toString())) {
                return (SweetAlertDialog) dialog;
            }
        }
        return null;
    }

    static void setOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is how the tests put the device offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so work the button's handler posted has run before the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that the intent is a chooser and returns the intent wrapped inside it.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void storeCachedList() {
        // A one-hour-old entry lies inside the three-hour cache window, so launch shows it without
        // requesting /list.
        prefs().edit().putString(MySettings.JSON_STRING, CACHED_LIST)
                .putLong(MySettings.LAST_LOAD_TIME, System.currentTimeMillis() - HOUR).apply();
    }

    @Test
    public void firstLaunchFetchesTheListUnderTheProgressDialogAndStoresIt() throws Exception {
        bodies.remove("/list");
        // Every request now waits 2 s before its headers, so the progress dialog is still up when
        // inspected; this dispatcher records nothing.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(LIST).setHeadersDelay(2, TimeUnit.SECONDS);
            }
        });
        MainActivityList activity = launch().get();
        SweetAlertDialog progress = dialogTitled("Please wait...");
        assertNotNull(progress);
        // The progress dialog cannot be cancelled and shows the spinner type: the wheel is visible
        // and OK is hidden.
        assertFalse(shadowOf(progress).isCancelable());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.progressWheel).getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.confirm_button).getVisibility());

        // Two rows, because the installed app's row is left out; the dialog must be gone once they
        // appear.
        waitFor(() -> rows(activity) == 2);
        assertFalse(progress.isShowing());
        assertEquals("Bihar", row(activity, 0));
        assertEquals("Other app", row(activity, 1));
        assertEquals(LIST, prefs().getString(MySettings.JSON_STRING, null));
        // The fetched body is stored verbatim and stamped with a load time less than a minute old.
        assertTrue(System.currentTimeMillis() - prefs().getLong(MySettings.LAST_LOAD_TIME, 0) < 60000);
    }

    @Test
    public void adsRowsAreShownInTheAdsColourAndBold() throws Exception {
        MainActivityList activity = launch().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Waits for laid-out row views rather than adapter rows, since text styling is checked on
        // the real children.
        waitFor(() -> list.getChildCount() == 2);
        TextView plain = (TextView) list.getChildAt(0);
        TextView ads = (TextView) list.getChildAt(1);
        assertTrue(ads.getHeight() > 0);
        assertEquals(context.getColor(R.color.black), plain.getCurrentTextColor());
        assertEquals(context.getColor(R.color.adsColor), ads.getCurrentTextColor());
        assertSame(Typeface.DEFAULT_BOLD, ads.getTypeface());
        // Binding the plain row into the bold ads view must reset colour and typeface, or recycled
        // views would keep the ads style.
        TextView recycled = (TextView) list.getAdapter().getView(0, ads, list);
        assertEquals(context.getColor(R.color.black), recycled.getCurrentTextColor());
        assertSame(Typeface.defaultFromStyle(Typeface.NORMAL), recycled.getTypeface());
    }

    @Test
    public void theListIsCachedForThreeHoursAndRefreshAlwaysFetches() throws Exception {
        // An age of 3 h minus 1 min is still fresh, so the stored row shows and nothing is
        // fetched.
        prefs().edit().putString(MySettings.JSON_STRING, CACHED_LIST)
                .putLong(MySettings.LAST_LOAD_TIME, System.currentTimeMillis() - 3 * HOUR + 60000).apply();
        MainActivityList cached = launch().get();
        assertEquals(1, rows(cached));
        assertEquals("Cached state", row(cached, 0));

        // Refresh fetches even though the cache is fresh, which makes the first /list request.
        shadowOf(cached).clickMenuItem(R.id.menu_refresh);
        waitFor(() -> rows(cached) == 2);
        assertEquals(1, requested.stream().filter("/list"::equals).count());

        // An age of 3 h plus 1 min is stale, so a new launch fetches and the count reaches 2.
        prefs().edit().putString(MySettings.JSON_STRING, CACHED_LIST)
                .putLong(MySettings.LAST_LOAD_TIME, System.currentTimeMillis() - 3 * HOUR - 60000).apply();
        MainActivityList stale = launch().get();
        waitFor(() -> rows(stale) == 2);
        assertEquals(2, requested.stream().filter("/list"::equals).count());
    }

    @Test
    public void aFailedFetchShowsTheStoredListAndAnErrorClosedWithOk() throws Exception {
        storeCachedList();
        // A load time of 1 ms after the epoch makes the cache stale, so a fetch is attempted
        // against the stopped server.
        prefs().edit().putLong(MySettings.LAST_LOAD_TIME, 1).apply();
        server.shutdown();
        MainActivityList down = launch().get();
        waitFor(() -> dialogTitled("Oops...") != null);
        SweetAlertDialog oops = dialogTitled("Oops...");
        assertEquals("Connection Failed.", ((TextView) oops.findViewById(R.id.content_text)).getText().toString());
        assertEquals(View.VISIBLE, oops.findViewById(R.id.custom_image).getVisibility());
        assertEquals(View.GONE, oops.findViewById(R.id.progressWheel).getVisibility());
        // The stored list is still shown beneath the error, and OK closes the error.
        assertEquals("Cached state", row(down, 0));
        oops.findViewById(R.id.confirm_button).performClick();
        assertFalse(oops.isShowing());
    }

    @Test
    public void aBodyThatIsNotTheListShowsTheStoredListAndError() throws Exception {
        storeCachedList();
        prefs().edit().putLong(MySettings.LAST_LOAD_TIME, 1).apply();
        // A successful response that is not JSON gives the error text Error. and leaves the stored
        // JSON untouched.
        bodies.put("/list", "<html>Server busy</html>");
        MainActivityList activity = launch().get();
        waitFor(() -> dialogTitled("Oops...") != null);
        assertEquals("Error.", ((TextView) dialogTitled("Oops...").findViewById(R.id.content_text)).getText().toString());
        assertEquals(1, rows(activity));
        assertEquals(CACHED_LIST, prefs().getString(MySettings.JSON_STRING, null));
    }

    @Test
    public void withoutNetworkTheScreenSaysSoAtLaunchOnRefreshAndOnARowTap() throws Exception {
        storeCachedList();
        MainActivityList activity = launch().get();
        assertEquals(1, rows(activity));
        // The first launch used the fresh cache; going offline afterwards lets each entry point be
        // checked on a running screen.
        setOffline();
        shadowOf((ListView) activity.findViewById(R.id.list_view)).performItemClick(0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("No Internet Connection.\nPlease Connect to Internet.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The row tap shows the no-internet alert and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // A new launch while offline shows the same alert and never requests /list.
        launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(requested.contains("/list"));
    }

    @Test
    public void aRowTapOpensTheStorePageOrTheSiteThroughTheInterstitial() throws Exception {
        MainActivityList activity = launch().get();
        waitFor(() -> rows(activity) == 2);
        ListView list = activity.findViewById(R.id.list_view);

        shadowOf(list).performItemClick(1);
        // Row 1's link is a package name, so the tap opens a chooser for its store page instead of
        // the web view.
        Intent store = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("/store/apps/details/?id=com.example.other"));

        // Keeps the interstitial loaded at launch to compare with the one loaded after it is used.
        InterstitialAd loaded = activity.mInterstitialAds;
        assertNotNull(loaded);
        shadowOf(list).performItemClick(0);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://bihar.example/map", site.getStringExtra("url"));
        assertEquals("Bihar", site.getStringExtra("name"));
        assertEquals("Desktop", site.getStringExtra("webMode"));
        // Using the interstitial clears the field; after the main looper idles, a new and
        // different ad has been loaded.
        assertNull(activity.mInterstitialAds);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.mInterstitialAds);
        assertNotSame(loaded, activity.mInterstitialAds);

        // With no interstitial ready, the tap still opens the web view, and exactly once.
        activity.mInterstitialAds = null;
        shadowOf(list).performItemClick(0);
        assertEquals(WebviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMenuOpensSettingsAboutShareMoreAppsAndRating() throws Exception {
        storeCachedList();
        MainActivityList activity = launch().get();
        // Each menu item starts one activity or chooser, read off the shadow in click order.
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.about_us);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent share = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends plain text that contains the app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.blogspot.selmevio.bhunaksha"));

        shadowOf(activity).clickMenuItem(R.id.more_Shiva_apps);
        assertTrue(chosen(shadowOf(activity).getNextStartedActivity()).getDataString().contains("/store/search?q=pub"));
        shadowOf(activity).clickMenuItem(R.id.rate_it);
        assertTrue(chosen(shadowOf(activity).getNextStartedActivity()).getDataString()
                .endsWith("/store/apps/details?id=com.blogspot.selmevio.bhunaksha"));
    }

    @Test
    public void aboutShowsTheAppAndDeveloperText() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Gathers every text on screen, so the test does not depend on the about layout's view
        // ids.
        StringBuilder shown = new StringBuilder();
        collectText(about.getWindow().getDecorView(), shown);
        assertTrue(shown.toString().contains(about.getString(R.string.app_name)));
        assertTrue(shown.toString().contains(about.getString(R.string.developer_text)));
    }

    private static void collectText(View view, StringBuilder out) {
        // Walks the view tree depth first; Buttons are TextViews too, so their labels are
        // included.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectText(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void atHour(int hour) {
        // Picks the GMT offset at which the local hour now equals hour, kept within -12..11.
        // Example: hour 23 at 05 UTC gives floorMod(30, 24) - 12 = -6, so GMT-06:00, where it is
        // 23:00. The result holds only until the UTC hour changes.
        int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        // %+03d always writes a sign and two digits, such as -06 or +07, which GMT offset ids
        // need.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private static boolean opensInNightMode() {
        // A newly created activity picks up the current default night mode, so its uiMode shows
        // what the next screen would use.
        AboutActivity next = Robolectric.buildActivity(AboutActivity.class).setup().get();
        return (next.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void theSettingsSwitchChoosesDayOrNightByTheHour() {
        storeCachedList();
        MainActivityList activity = launch().get();
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        Intent open = shadowOf(activity).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.settingsFragment);
        SwitchPreference autoTheme = (SwitchPreference) fragment.findPreference(MySettings.KEY_AUTO_THEME_ENABLED);
        // The automatic theme is off on a fresh install.
        assertFalse(autoTheme.isChecked());

        // Switching on at noon picks day; switching on again at 22:00 picks night.
        atHour(12);
        autoTheme.setChecked(true);
        assertFalse(opensInNightMode());
        autoTheme.setChecked(false);
        atHour(22);
        autoTheme.setChecked(true);
        assertTrue(opensInNightMode());
        // Turning the switch off returns to day and stores false; the default of true passed to
        // getBoolean proves a stored value is read.
        autoTheme.setChecked(false);
        assertFalse(opensInNightMode());
        assertFalse(androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(MySettings.KEY_AUTO_THEME_ENABLED, true));
    }

    /**
     * Sets the statics a promotion load would fill, so the back-press tests need no network.
     */
    private static void choosePromotion(String name, String pkg) {
        MainActivityList.appName = name;
        MainActivityList.pkg = pkg;
        MainActivityList.downloadUrl = "https://store.example/" + pkg;
    }

    @Test
    public void backOffersTheChosenPromotionOrAnExitConfirmation() throws Exception {
        storeCachedList();
        MainActivityList activity = launch().get();
        choosePromotion("Other app", "com.example.other");
        // An app that is not installed is offered on back, and the positive button opens a chooser
        // for its downloadUrl.
        activity.onBackPressed();
        AlertDialog promotion = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download our app \"Other app\"", shadowOf(promotion).getMessage().toString());
        click(promotion, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://store.example/com.example.other", chosen(shadowOf(activity).getNextStartedActivity()).getDataString());

        activity.onBackPressed();
        // Declining the offer clears the promotion statics and finishes the screen.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(MainActivityList.appName);
        assertNull(MainActivityList.pkg);
        assertTrue(activity.isFinishing());

        MainActivityList second = launch().get();
        // An installed promotion is not offered; back asks for exit confirmation instead.
        choosePromotion("Installed app", "com.example.installed");
        second.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to Exit", shadowOf(exit).getMessage().toString());
        // No on the exit dialog keeps the screen; yes clears the statics and finishes it.
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(second.isFinishing());
        second.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(MainActivityList.appName);
        assertTrue(second.isFinishing());
    }

    private boolean showsUpdateDialog() {
        // True only when the latest alert carries the update message, so other alerts do not
        // count.
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest != null && shadowOf(latest).getMessage().toString().equals(context.getString(R.string.updateMSG));
    }

    @Test
    public void aFlexibleUpdateShowsTheUpdateDialogWhoseButtonOpensTheStore() throws Exception {
        storeCachedList();
        launch();
        // Neither no update nor an immediate-type update may show the update dialog; only a
        // flexible update does.
        assertFalse(showsUpdateDialog());

        AppUpdateManagerFactory.setUpdateForTesting(UpdateAvailability.UPDATE_AVAILABLE, AppUpdateType.IMMEDIATE);
        launch();
        assertFalse(showsUpdateDialog());

        AppUpdateManagerFactory.setUpdateForTesting(UpdateAvailability.UPDATE_AVAILABLE, AppUpdateType.FLEXIBLE);
        MainActivityList activity = launch().get();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.updateMSG), shadowOf(update).getMessage().toString());
        // The update dialog cannot be cancelled, and its button opens the store page in a chooser.
        assertFalse(shadowOf(update).isCancelable());
        click(update, DialogInterface.BUTTON_POSITIVE);
        assertTrue(chosen(shadowOf(activity).getNextStartedActivity()).getDataString()
                .endsWith("details?id=com.blogspot.selmevio.bhunaksha"));
    }

    @Test
    public void theBannerLoadsOnceAfterTheFirstLayoutAtTheContainerWidth() throws Exception {
        storeCachedList();
        MainActivityList activity = launch().get();
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        // The banner is the container's first child; its size is set only after the container has
        // a width.
        AdView banner = (AdView) container.getChildAt(0);
        waitFor(() -> banner.getAdSize() != null);
        float density = activity.getResources().getDisplayMetrics().density;
        assertTrue(container.getWidth() > 0);
        // The ad width is the container width in dp: for example, 720 px at density 2.0 gives 360.
        assertEquals((int) (container.getWidth() / density), banner.getAdSize().getWidth());
        assertEquals(activity.getString(R.string.banner_ads_unit_id), banner.getAdUnitId());

        // Keeps the app's listener, then swaps in a counter so later loads can be seen.
        AdListener appListener = banner.getAdListener();
        int[] loads = {0};
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loads[0]++;
            }
        });
        // A second layout pass must not request another banner.
        container.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(0, loads[0]);
        assertNotNull(activity.mInterstitialAds);

        // The app's listener reloads the banner both after a failed load and after the ad closes,
        // one load each.
        appListener.onAdFailedToLoad(new LoadAdError());
        appListener.onAdClosed();
        assertEquals(2, loads[0]);
    }

    @Test
    public void withoutConsentNoBannerOrInterstitialIsRequested() throws Exception {
        // Consent now says ads may not be requested.
        ConsentInformation.setCanRequestAdsForTesting(false);
        storeCachedList();
        MainActivityList activity = launch().get();
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        // Waits for the first layout, then idles so any posted ad load would have run; the banner
        // must have no unit id and no interstitial may be loaded.
        waitFor(() -> container.getWidth() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertNull(((AdView) container.getChildAt(0)).getAdUnitId());
        assertNull(activity.mInterstitialAds);
    }

    /**
     * Builds a promotion list: God app and Shiv app have the godApp and shivShakti categories,
     * Installed app is installed, and Top app, priority 1 in category all, is added only when
     * asked for. The tests expect Top app to be chosen when present, and otherwise Shiv app or
     * Later app, the priority 2 entries.
     */
    private String promotions(boolean withPriorityOne) {
        String icon = server.url("/icon").toString();
        String entry = "{\"name\":\"%s\",\"downloadUrl\":\"https://store.example/%s\",\"package\":\"%s\","
                + "\"iconUrl\":\"" + icon + "\",\"appCategory\":\"%s\",\"priority\":%d,\"other\":\"x\"}";
        return "{\"AppPromotions\":["
                + String.format(entry, "God app", "god", "com.example.god", "godApp", 1) + ","
                + String.format(entry, "Installed app", "installed", "com.example.installed", "all", 1) + ","
                + String.format(entry, "Shiv app", "shiv", "com.example.shiv", "shivShakti", 2) + ","
                + (withPriorityOne ? String.format(entry, "Top app", "top", "com.example.top", "all", 1) + "," : "")
                + String.format(entry, "Later app", "later", "com.example.later", "all", 2) + "]}";
    }

    @Test
    public void withNoStoredPromotionThePriorityOneAppIsFetchedChosenAndStored() throws Exception {
        storeCachedList();
        bodies.put("/promo", promotions(true));
        launch();
        // The choice is checked once the icon has been loaded from /icon.
        waitFor(() -> MainActivityList.iconDrawable != null);
        assertEquals("Top app", MainActivityList.appName);
        assertEquals("com.example.top", MainActivityList.pkg);
        assertEquals("https://store.example/top", MainActivityList.downloadUrl);
        // The raw promotion JSON is stored with a fresh load time, for later launches to reuse.
        assertEquals(promotions(true), prefs().getString(MySettings.JSON_PROMOTION_STRING, null));
        assertTrue(System.currentTimeMillis() - prefs().getLong(MySettings.LAST_PROMOTION_LOAD_TIME, 0) < 60000);
    }

    @Test
    public void aStoredPromotionIsUsedForFiveHoursThenFetchedAgain() throws Exception {
        storeCachedList();
        // An age of 5 h minus 1 min counts as fresh, so the stored list is used without a request.
        prefs().edit().putString(MySettings.JSON_PROMOTION_STRING, promotions(true))
                .putLong(MySettings.LAST_PROMOTION_LOAD_TIME, System.currentTimeMillis() - 5 * HOUR + 60000).apply();
        launch();
        assertEquals("Top app", MainActivityList.appName);

        MainActivityList.appName = null;
        prefs().edit().putString(MySettings.JSON_PROMOTION_STRING, promotions(false)).apply();
        // Ten launches with no priority 1 candidate never pick anything but the two priority 2
        // apps.
        for (int i = 0; i < 10; i++) {
            launch();
            assertTrue(MainActivityList.appName, List.of("Shiv app", "Later app").contains(MainActivityList.appName));
        }
        // Gives any stray background request time to reach the server before asserting that none
        // was made.
        Thread.sleep(300);
        assertFalse(requested.contains("/promo"));

        bodies.put("/promo", promotions(true));
        // An age of 5 h plus 1 min is stale, so the next launch fetches /promo again and picks Top
        // app.
        prefs().edit().putLong(MySettings.LAST_PROMOTION_LOAD_TIME, System.currentTimeMillis() - 5 * HOUR - 60000).apply();
        launch();
        waitFor(() -> "Top app".equals(MainActivityList.appName));
        assertTrue(requested.contains("/promo"));
    }

    @Test
    public void theExecutorLoaderFetchesAndChoosesTheSameWay() throws Exception {
        bodies.put("/promo", promotions(true));
        // The executor is used without an activity, taking only a context and the URL.
        new LoadPromotionAppDetailsExecutor(context, server.url("/promo").toString()).loadPromotion();
        waitFor(() -> MainActivityList.iconDrawable != null);
        assertEquals("Top app", MainActivityList.appName);

        MainActivityList.appName = null;
        bodies.put("/promo", promotions(false));
        new LoadPromotionAppDetailsExecutor(context, server.url("/promo").toString()).loadPromotion();
        waitFor(() -> MainActivityList.appName != null);
        assertTrue(List.of("Shiv app", "Later app").contains(MainActivityList.appName));
    }

    @Test
    public void aStoredPromotionFetchesItsIconAndAnExecutorLoadOtherThan200SaysSo() throws Exception {
        storeCachedList();
        prefs().edit().putString(MySettings.JSON_PROMOTION_STRING, promotions(true))
                .putLong(MySettings.LAST_PROMOTION_LOAD_TIME, System.currentTimeMillis() - HOUR).apply();
        Drawable earlierIcon = new ColorDrawable(Color.RED);
        // A marker icon, so the wait below can tell when the stored promotion's icon has replaced
        // it.
        MainActivityList.iconDrawable = earlierIcon;
        MainActivityList activity = launch().get();
        waitFor(() -> MainActivityList.iconDrawable != earlierIcon);
        assertTrue(requested.contains("/icon"));
        activity.onBackPressed();
        // The back-press promotion alert shows the loaded icon in its standard icon view, at the
        // PNG's own width.
        Drawable shown = ((ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.icon)).getDrawable();
        assertSame(MainActivityList.iconDrawable, shown);
        assertEquals(BitmapFactory.decodeByteArray(ICON, 0, ICON.length).getWidth(), ((BitmapDrawable) shown).getBitmap().getWidth());

        MainActivityList.appName = null;
        MainActivityList.iconDrawable = null;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // 203 is a success code but not 200; the executor still treats it as a failure.
                return new MockResponse().setResponseCode(203).setBody(promotions(true));
            }
        });
        new LoadPromotionAppDetailsExecutor(context, server.url("/promo").toString()).loadPromotion();
        // The failure shows a toast and leaves the promotion fields unset.
        waitFor(() -> "Connection failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MainActivityList.appName);
        assertNull(MainActivityList.iconDrawable);
    }
}
