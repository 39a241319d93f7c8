/*
 * Robolectric tests that start WebviewActivity with the url, name and webMode extras and then
 * drive it from outside. They call its WebView's clients and listeners through the shadow, select
 * menu items, press back, feed permission answers and send a download-complete broadcast. They
 * then check the loaded URL, the WebView settings, toasts, notifications and the "DesktopView"
 * flag in the "MyPrefs" preferences. Every test builds its activity through open(), and tests that
 * take a screenshot also pass it through shown() before clicking, so the view has a size to draw.
 * Tests that call MainActivityListTest.setOffline do so before open(), so the activity already
 * sees that state when it picks its first page.
 */
package com.blogspot.selmevio.bhunaksha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The web page screen's jobs, started with the extras that the list screen gives it. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    /**
     * The url extra. Most tests expect it as the WebView's last loaded URL, and the download test
     * builds file URLs under it.
     */
    private static final String SITE = "http://bihar.example/map";
    /**
     * A phone agent that contains "Android" and "Mobile". The desktop toggle turns it into the
     * same string with those two words reversed ("diordnA", "eliboM"), and toggling back must
     * restore it exactly.
     */
    private static final String PHONE_AGENT = "Mozilla/5.0 (Linux; Android 15) Mobile Safari/537.36";

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume. The 100 ms idle then runs the
     * main-looper tasks due in that time, so work the activity posts while starting has happened
     * before a test asserts. Each call builds a new activity, but it shares the app context and
     * its preferences with the rest of the same test.
     */
    private WebviewActivity open(String webMode) {
        Intent intent = new Intent(context, WebviewActivity.class)
                .putExtra("url", SITE).putExtra("name", "Bihar").putExtra("webMode", webMode);
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Robolectric's WebView measures nothing; the page gets the size a phone screen gives it. */
    private static WebviewActivity shown(WebviewActivity activity) {
        // With left and top still at 0, these give a 360 x 640 view, so the screenshot path has a
        // nonzero area to draw.
        browser(activity).setRight(360);
        browser(activity).setBottom(640);
        return activity;
    }

    private static WebView browser(WebviewActivity activity) {
        return activity.findViewById(R.id.my_webView);
    }

    @Test
    public void opensTheSiteWithItsNameAndScriptZoomAndStorageOn() {
        WebviewActivity activity = open("Mobile");
        // The title comes from the name extra and the first load from the url extra.
        assertEquals("Bihar", activity.getActionBar().getTitle().toString());
        assertEquals(SITE, shadowOf(browser(activity)).getLastLoadedUrl());
        WebSettings settings = browser(activity).getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.supportZoom());
        assertTrue(settings.getBuiltInZoomControls());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(shadowOf(browser(activity)).getJavascriptInterface("AndroidFunction")
                instanceof WebviewActivity.MyJavaScriptInterface);
    }

    @Test
    public void offlineTheWarningPageIsShownInstead() {
        // setOffline comes before open(). The activity then loads the bundled warning page, and
        // even the Desktop request leaves the wide viewport off.
        MainActivityListTest.setOffline();
        WebviewActivity activity = open("Desktop");
        assertEquals("file:///android_asset/warning/index.html", shadowOf(browser(activity)).getLastLoadedUrl());
        assertFalse(browser(activity).getSettings().getUseWideViewPort());
    }

    @Test
    public void theWebModeOverridesTheStoredChoiceOnlyWhenMobileOrDesktop() {
        // Worked cases: "Mobile" forces phone mode. "Other" with nothing stored gives desktop, so
        // the stored choice defaults to true. After false is stored, "Other" gives phone.
        // "Desktop" forces desktop and turns the wide viewport on, whatever is stored.
        assertFalse(open("Mobile").desktopMode);
        assertTrue(open("Other").desktopMode);
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("DesktopView", false).apply();
        assertFalse(open("Other").desktopMode);
        WebviewActivity desktop = open("Desktop");
        assertTrue(desktop.desktopMode);
        assertTrue(browser(desktop).getSettings().getUseWideViewPort());
    }

    @Test
    public void theDesktopItemIsCheckedAsTheModeAndTogglesAgentAndStoredChoice() {
        WebviewActivity activity = open("Mobile");
        WebView web = browser(activity);
        // A known agent is set before toggling so that the rewritten string can be compared
        // exactly.
        web.getSettings().setUserAgentString(PHONE_AGENT);
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem desktopItem = menu.findItem(R.id.action_desktopView);
        assertFalse(desktopItem.isChecked());

        // The first selection checks the item, rewrites the agent, turns the wide viewport on,
        // reloads SITE and stores true. The second selection undoes each of these.
        activity.onOptionsItemSelected(desktopItem);
        assertTrue(desktopItem.isChecked());
        assertEquals("Mozilla/5.0 (Linux; diordnA 15) eliboM Safari/537.36", web.getSettings().getUserAgentString());
        assertTrue(web.getSettings().getUseWideViewPort());
        assertEquals(SITE, shadowOf(web).getLastLoadedUrl());
        // Reading with the opposite default (false here, true below) proves that the value was
        // written rather than left absent.
        assertTrue(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("DesktopView", false));

        activity.onOptionsItemSelected(desktopItem);
        assertFalse(desktopItem.isChecked());
        assertEquals(PHONE_AGENT, web.getSettings().getUserAgentString());
        assertFalse(web.getSettings().getUseWideViewPort());
        assertFalse(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("DesktopView", true));
    }

    @Test
    public void aPageThatFailsShowsTheNotFoundPage() {
        WebviewActivity activity = open("Mobile");
        WebView web = browser(activity);
        // Request and error are both null, so the client must pick the not-found page without
        // reading either.
        shadowOf(web).getWebViewClient().onReceivedError(web, null, null);
        assertEquals("file:///android_asset/warning/notFound.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughHistoryThenClearsAndCloses() throws Exception {
        WebviewActivity activity = open("Mobile");
        // First press with history: goBack is called once and the screen stays open.
        shadowOf(browser(activity)).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(browser(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Waits 1.6 s so that the next press is not taken as the quick repeat, which the 'twice'
        // case below shows closing the screen even with history left.
        Thread.sleep(1600);
        shadowOf(browser(activity)).setCanGoBack(false);
        // With no history, the press clears history and cache and finishes the activity.
        activity.onBackPressed();
        assertTrue(shadowOf(browser(activity)).wasClearHistoryCalled());
        assertTrue(shadowOf(browser(activity)).wasClearCacheCalled());
        assertTrue(activity.isFinishing());

        WebviewActivity twice = open("Mobile");
        shadowOf(browser(twice)).setCanGoBack(true);
        twice.onBackPressed();
        twice.onBackPressed();
        assertTrue(twice.isFinishing());

        // Offline, back closes at once, and goBack is never called although history is reported.
        MainActivityListTest.setOffline();
        WebviewActivity offline = open("Mobile");
        shadowOf(browser(offline)).setCanGoBack(true);
        offline.onBackPressed();
        assertEquals(0, shadowOf(browser(offline)).getGoBackInvocations());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void aScreenshotWithoutTheNotificationPermissionAsksForIt() {
        WebviewActivity activity = open("Mobile");
        // Without POST_NOTIFICATIONS, the click only asks for it: no save toast and no
        // notification follow.
        shadowOf(activity).clickMenuItem(R.id.action_screenshot);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }

    @Test
    public void aScreenshotIsSavedInPicturesAndItsNotificationOpensIt() throws Exception {
        // Granting the permission first and sizing the view through shown() let the click save at
        // once.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WebviewActivity activity = shown(open("Mobile"));
        shadowOf(activity).clickMenuItem(R.id.action_screenshot);

        assertEquals("Image saved Succesfully.", ShadowToast.getTextOfLatestToast());
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification's intent is an ACTION_VIEW of the saved image's Uri. Querying that Uri
        // shows a relative path under Pictures, and reading one byte shows that image data was
        // written.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        try (Cursor saved = activity.getContentResolver().query(opens.getData(), null, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertTrue(saved.getString(saved.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH))
                    .startsWith(Environment.DIRECTORY_PICTURES));
        }
        try (InputStream image = activity.getContentResolver().openInputStream(opens.getData())) {
            assertTrue(image.read() != -1);
        }
    }

    @Test
    public void aFailedSaveSaysSo() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WebviewActivity activity = shown(open("Mobile"));
        // A MediaStore provider whose insert succeeds with id 1 but whose openFile throws. The
        // save therefore fails after the row exists, and only the failure toast can follow.
        ContentProvider fullStorage = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return ContentUris.withAppendedId(uri, 1);
            }

            @Override
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                throw new FileNotFoundException("storage full");
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // attachInfo, then registering under MediaStore.AUTHORITY, sends the activity's resolver
        // calls for MediaStore URIs to this provider in place of the default one.
        fullStorage.attachInfo(context, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, fullStorage);
        shadowOf(activity).clickMenuItem(R.id.action_screenshot);
        assertEquals("Oops! Image could not be saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePermissionAnswerSavesConfirmsOrRefuses() {
        WebviewActivity activity = shown(open("Mobile"));
        // Request code 200 only confirms with a toast. Code 100 granted takes and saves the
        // screenshot, which needs the sized view. Code 100 denied shows the refusal toast.
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(200, storage, granted);
        assertEquals("Permission granted.", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(100, storage, granted);
        assertEquals("Image saved Succesfully.", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadIsEnqueuedIntoDownloadsAndItsCompletionIsShown() {
        WebviewActivity activity = open("Mobile");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The quoted name in the disposition, map.pdf, becomes the request title, and the
        // destination is that name under Downloads.
        shadowOf(browser(activity)).getDownloadListener().onDownloadStart(SITE + "/plot/file.php?id=4", "agent",
                "attachment; filename=\"map.pdf\"", "application/pdf", 100);
        assertEquals("File Downloading.", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals("map.pdf", request.getTitle().toString());
        assertTrue(request.getDestination().toString().endsWith(Environment.DIRECTORY_DOWNLOADS + "/map.pdf"));

        // A disposition name with no extension, khasra, still gives the title khasra.pdf here,
        // with the URL ending in khasra.pdf and the type application/pdf.
        shadowOf(browser(activity)).getDownloadListener().onDownloadStart(SITE + "/plot/khasra.pdf", "agent",
                "attachment; filename=khasra", "application/pdf", 100);
        assertEquals("khasra.pdf", shadowOf(shadowOf(manager).getRequest(1)).getTitle().toString());

        // Id 1 is the second enqueued request. Idling runs the receiver so that its toast is the
        // latest.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Complete."));
    }

    @Test
    public void aPageAlertIsShownAsADialog() {
        WebviewActivity activity = open("Mobile");
        WebView web = browser(activity);
        boolean[] confirmed = {false};
        // The listener flips confirmed when the alert's result is confirmed.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        // onJsAlert returns true, meaning the client handles the alert itself.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, SITE, "Survey number not found", result));
        assertEquals("Survey number not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The result is already confirmed without any tap on the dialog.
        assertTrue(confirmed[0]);
    }
}
