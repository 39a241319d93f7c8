/*
 * Hosts a single WebView screen that loads the title, URL and mobile or desktop mode passed in the
 * launching Intent, or a bundled warning page when offline. OpenWebView configures the WebView on
 * each call, switching the user agent and viewport between phone and desktop layouts and wiring
 * progress, error and alert handling. The options menu calls it again to flip modes and stores the
 * choice in shared preferences. The screenshot action renders the WebView to a bitmap, saves it as
 * a JPEG through MediaStore or a public file depending on API level, and posts a notification,
 * asking for permissions first where the API level requires them. Back presses step through
 * WebView history, and leaving the screen clears cache, history and cookies.
 */
package com.blogspot.selmevio.bhunaksha;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

public class WebviewActivity extends AppCompatActivity {
    WebView myBrowser;
    MyJavaScriptInterface myJavaScriptInterface;
    ProgressBar progressBar;
    /**
     * Timestamps of back presses; onBackPressed compares their difference with exitTime.
     */
    Date currentTime,lastShownTime;
    String myName="", myurl="";
    String myWebMode="Mobile";
    /**
     * Built once when the activity instance is created, so every screenshot taken in the same
     * instance gets the same display name.
     */
    String saveFileName = "BhuNaksha Online - "+System.currentTimeMillis()+".jpg";
    String notificationTitleName="BhuNaksha Online-";
    /**
     * Set to 1 while the refresh menu item should show a spinner; page finish or a load error sets
     * it back to 0.
     */
    int refreshing = 0;
    private MenuItem refresh;
    /**
     * Window in milliseconds within which a second back press counts as a double press.
     */
    private long exitTime = 1500;
    private long diff;
    /**
     * 0 before any back press, 1 after the first, 2 while a later press is being timed against
     * lastShownTime.
     */
    private int countbackpress = 0;
    public boolean desktopMode;
    /**
     * Static, so the preferences handle and the last editor are shared by every instance of this
     * activity.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static final String MyPREFERENCE = "MyPrefs";
    /**
     * Preference key holding the last desktop-mode choice made from the menu.
     */
    public String DesktopView = "DesktopView";
    GetPermission getPermission=new GetPermission();


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_second);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent myIntent= getIntent();
        myName=myIntent.getStringExtra("name");
        myurl=myIntent.getStringExtra("url");
        myWebMode = myIntent.getStringExtra("webMode");

        if (getSupportActionBar()!=null)
            getSupportActionBar().setTitle(myName);

        sharedPreferences = getSharedPreferences(MyPREFERENCE, MODE_PRIVATE);
        // The stored preference defaults to true, then an explicit webMode of Mobile or Desktop
        // from the Intent overrides it; any other value keeps the stored choice.
        desktopMode = sharedPreferences.getBoolean(DesktopView, true);

        if (myWebMode.equals("Mobile")){
            desktopMode = false;
        } else if (myWebMode.equals("Desktop")){
            desktopMode = true;
        }

        myBrowser = findViewById(R.id.my_webView);
        progressBar=findViewById(R.id.progressBar);
        // Downloads started by pages are handed to MyDownloadListener along with this activity.
        myBrowser.setDownloadListener(new MyDownloadListener(this));

        // With no active or connecting network, a bundled warning page is shown in mobile layout
        // instead of the requested URL.
        if (networkInfo()) {
            OpenWebView(myurl, desktopMode);
        } else {
            OpenWebView("file:///android_asset/warning/index.html", false);
        }

    }

    /**
     * Reapplies every WebView setting, both clients and the JavaScript bridge on each call, so it
     * serves both the first load and a later mode switch; desktopModeLoad picks the user agent,
     * the wide viewport and the viewport rewrite done for each loaded resource.
     */
    @SuppressLint("JavascriptInterface")
    public void OpenWebView(String url, boolean desktopModeLoad){

        myBrowser.getSettings().setJavaScriptEnabled(true);
        myBrowser.getSettings().setSupportZoom(true);
        myBrowser.getSettings().setBuiltInZoomControls(true);
        myBrowser.getSettings().setDisplayZoomControls(true);
        myBrowser.getSettings().setDomStorageEnabled(true);

        if (desktopModeLoad) {
            WebSettings webSettings = myBrowser.getSettings();
            // Spelling Mobile and Android backwards hides them from servers that detect phones by
            // those words, e.g. "Linux; Android 13 ... Mobile Safari" becomes "Linux; diordnA 13
            // ... eliboM Safari". The mobile branch reverses the swap, so modes can be toggled on
            // the same WebView without keeping the original string.
            String newUA = webSettings.getUserAgentString().replace("Mobile", "eliboM").replace("Android", "diordnA");
            webSettings.setUserAgentString(newUA);
            myBrowser.getSettings().setLoadWithOverviewMode(true);
            myBrowser.getSettings().setUseWideViewPort(true);
            myBrowser.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        } else {
            WebSettings webSettings = myBrowser.getSettings();
            String newUA = webSettings.getUserAgentString().replace("eliboM", "Mobile").replace("diordnA", "Android");
            webSettings.setUserAgentString(newUA);
            myBrowser.getSettings().setLoadWithOverviewMode(false);
            myBrowser.getSettings().setUseWideViewPort(false);
            myBrowser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        }

        myJavaScriptInterface = new MyJavaScriptInterface(this);
        // Page scripts reach the bridge as the global AndroidFunction object once the next page
        // loads, which the loadUrl at the end of this method starts.
        myBrowser.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
        progressBar.setVisibility(View.VISIBLE);
        // Gray while the load is being requested; onPageStarted recolours it red.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        myBrowser.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loads the target in this same WebView rather than handing it to an external
                // browser.
                view.loadUrl(request.getUrl().toString());
                return false;
            }

            @Override
            @SuppressLint("JavascriptInterface")
            public void onLoadResource(WebView view, String urlx) {
                super.onLoadResource(view, urlx);
                // Runs for every resource load, so the viewport meta tag is rewritten repeatedly
                // as the page builds. In desktop mode the page is laid out 1024 px wide and scaled
                // to fit, e.g. a 412 px client width gives initial-scale 412/1024 ≈ 0.40; the
                // script result is ignored through the null callback.
                if (desktopModeLoad){
                    String js="document.querySelector('meta[name=\"viewport\"]').setAttribute('content', 'width=1024px, initial-scale=' + (document.documentElement.clientWidth / 1024));";
                    view.evaluateJavascript(js,null);

                } else {
                    String js = "document.querySelector('meta[name=\"viewport\"]').setAttribute('content', 'width=device-width, initial-scale=1.0');";
                    view.evaluateJavascript(js,null);
                }
            }

            public void onPageStarted(WebView view, String urlx, Bitmap favicon) {
                super.onPageStarted(view, urlx, favicon);
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                // While a refresh is in progress, the menu item's icon is swapped for a spinning
                // action view.
                if (refreshing == 1) {
                    refresh.setActionView(R.layout.actionbar_indeterminate_progress);
                    refresh.expandActionView();
                }
            }

            @Override
            public void onPageFinished(WebView view, String urlx) {
                progressBar.setVisibility(View.GONE);
                // Restores the refresh item and ends the refresh state once the page has loaded.
                if (refreshing == 1) {
                    refresh.collapseActionView();
                    refresh.setActionView(null);
                    refreshing = 0;
                }

                super.onPageFinished(view, urlx);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                progressBar.setVisibility(View.GONE);
                if (refreshing == 1) {
                    refresh.collapseActionView();
                    refresh.setActionView(null);
                    refreshing = 0;
                }

                // Any reported load error, including one for a subresource, replaces the page with
                // the bundled not-found page.
                warningpage();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error statuses only hide the progress bar; the error page the server sent
                // stays on screen.
                progressBar.setVisibility(View.GONE);
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        myBrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shows the page's alert text in a native dialog and confirms the JsResult at
                // once, so the page script continues without waiting for OK; returning true stops
                // the WebView's own alert handling.
                if (view != null && message != null && result != null) {
                    try {
                        new AlertDialog.Builder(WebviewActivity.this).setMessage(message).setPositiveButton("OK", null).show();
                        result.confirm();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        myBrowser.loadUrl(url);
    }

    /**
     * Also called from onReceivedError; loading this page runs the normal onPageStarted and
     * onPageFinished progress handling.
     */
    public void warningpage(){
        myBrowser.loadUrl("file:///android_asset/warning/notFound.html");
    }

    /**
     * Combines a double-press timer with WebView history. A first press records the time; a second
     * press within exitTime clears WebView data and finishes, while a slower one restarts the
     * timer. The press then goes back in WebView history when online and history exists, and
     * otherwise clears data and finishes.
     */
    @Override
    public void onBackPressed() {
        if (countbackpress == 0)
        {
            lastShownTime = Calendar.getInstance().getTime();
            countbackpress = 1;
        }
        else
        {
            countbackpress = 2;
        }

        if (
                (lastShownTime != null) &&
                        (countbackpress == 2)
        )
        {
            currentTime = Calendar.getInstance().getTime();
            diff = currentTime.getTime() - lastShownTime.getTime();

            // E.g. presses at 0 ms and 1200 ms give diff 1200 ≤ 1500, so the activity finishes;
            // presses 2000 ms apart restart the window at the second press.
            if (diff <= exitTime)
            {
                myBrowser.clearCache(true);
                myBrowser.clearHistory();
                clearCookiesAndCache();
                super.onBackPressed();
            }
            else
            {
                countbackpress = 1;
                lastShownTime = Calendar.getInstance().getTime();
            }
        }

        // Offline, the activity closes right away instead of navigating history.
        if (networkInfo()){
            if(myBrowser.canGoBack()) {
                myBrowser.goBack();
            } else {
                myBrowser.clearCache(true);
                myBrowser.clearHistory();
                clearCookiesAndCache();
                super.onBackPressed();
            }
        }else{
            myBrowser.clearCache(true);
            myBrowser.clearHistory();
            clearCookiesAndCache();
            super.onBackPressed();
        }
    }

    /**
     * Only cookies are removed here; callers clear the WebView cache and history themselves.
     * Removal is asynchronous and its callback result is ignored.
     */
    public void clearCookiesAndCache() {
        CookieManager.getInstance().removeAllCookies(value -> { });
    }

    /**
     * True only when the system reports an active network that is connected or connecting; a
     * missing connectivity service or no active network gives false.
     */
    public boolean networkInfo() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (conMgr != null) {
            activeNetwork = conMgr.getActiveNetworkInfo();
        }
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * Shows an offline notice whose single OK button just dismisses it.
     */
    public void netoffline() {
        new AlertDialog.Builder(WebviewActivity.this).setMessage("No Internet Connection.\nPlease Connect to Internet.").setNegativeButton("OK", null).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_second, menu);

        MenuItem item = menu.findItem(R.id.action_desktopView);
        // The checkbox starts in the mode the page was opened with, which can differ from the
        // stored preference when the Intent forced a mode.
        item.setChecked(desktopMode);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_screenshot) {

            // On Android 13 and later, without notification permission the save is not attempted:
            // the permission is requested with code 710, and the user must choose screenshot again
            // after granting it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                if (!getPermission.checkPermissionForPostNotification(WebviewActivity.this)) {
                    getPermission.requestPermissionForPostNotification(WebviewActivity.this, 710);
                    /**
                     * requestCode will be given in onRequestPermissionsResult()
                     */

                    return true;
                }
            }


            // Up to Android 9, writing to the public Pictures folder needs storage permission;
            // when it is missing, code 100 is requested and onRequestPermissionsResult takes the
            // screenshot after a grant.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (new GetPermission().checkPermissionForWriteExternalStorage(WebviewActivity.this)) {

                    Uri uri = saveBitmapInQ(WebviewActivity.this, myBrowser);
                    if (uri != null) {
                        Toast.makeText(WebviewActivity.this, "Image saved Succesfully.", Toast.LENGTH_SHORT).show();
                        CreateNotification createNotification = new CreateNotification();
                        createNotification.callCreateNotify(WebviewActivity.this, uri, notificationTitleName);
                    } else {
                        Toast.makeText(WebviewActivity.this, "Oops! Image could not be saved.", Toast.LENGTH_SHORT).show();
                    }
                } else {                //requesting permission
                    new GetPermission().requestPermissionForWriteExternalStorage(WebviewActivity.this, 100);
                }
            } else {

                // Android 10 and later save through MediaStore, which needs no storage permission.
                Uri uri = saveBitmapInQ(WebviewActivity.this, myBrowser);
                if (uri != null) {
                    Toast.makeText(WebviewActivity.this, "Image saved Succesfully.", Toast.LENGTH_SHORT).show();
                    CreateNotification createNotification = new CreateNotification();
                    createNotification.callCreateNotify(WebviewActivity.this, uri, notificationTitleName);
                } else {
                    Toast.makeText(WebviewActivity.this, "Oops! Image could not be saved.", Toast.LENGTH_SHORT).show();
                }
            }


            return true;

        } else if(id == R.id.action_desktopView){
            // Toggles the checkbox, stores the new mode under DesktopView and reloads the current
            // page's original URL through OpenWebView, so the user agent and viewport change
            // together.
            if(item.isChecked()){
                item.setChecked(false);
                editor = sharedPreferences.edit();
                editor.putBoolean(DesktopView, false);
                editor.apply();
                OpenWebView(myBrowser.getOriginalUrl(), false);
            }else {
                item.setChecked(!item.isChecked());
                editor = sharedPreferences.edit();
                editor.putBoolean(DesktopView, true);
                editor.apply();
                OpenWebView(myBrowser.getOriginalUrl(), true);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size, over its background or over
     * plain white when it has none. The view must already be laid out, because Bitmap.createBitmap
     * rejects a zero width or height.
     */
    public Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Renders the view and writes it as a full-quality JPEG named saveFileName into the Pictures
     * collection. It returns a URI for the notification, or null when the output cannot be opened
     * or written. Android 10 and later insert a MediaStore entry and write through the content
     * resolver; older versions write a file directly.
     */
    public Uri saveBitmapInQ(Context context, View view){
        Bitmap bitmap = getBitmapFromView(view);
        OutputStream outputStream = null;
        File file = null;
        Uri imageUri = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, saveFileName);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // RELATIVE_PATH places the MediaStore entry under the shared Pictures directory.
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try{
                outputStream = resolver.openOutputStream(imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "A problem occurs saving the image.", Toast.LENGTH_SHORT).show();
                return null;
            }
        } else {
            String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            file = new File(imagePath, saveFileName);
            try {
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "A problem occurs saving the image.", Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        if(outputStream != null){
            // try-with-resources closes the stream even when compress or flush throws.
            try (OutputStream closing = outputStream) {
                bitmap.compress(Bitmap.CompressFormat.JPEG,100, outputStream);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "A problem occurs saving the image.", Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        // The saved image is then passed to the media scanner so that galleries pick it up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            scanGallery(context, imageUri.getPath());
            return imageUri;
        } else {
            scanGallery(context, file.getAbsolutePath());
            // From Android 7 (above API 23 here) the file is exposed through FileProvider, whose
            // authority, the package name plus .fileprovider, must match a provider declared for
            // the app; Android 6 and below use a plain file URI.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                imageUri = FileProvider.getUriForFile(context,  context.getPackageName() + ".fileprovider", file);
            }else{
                imageUri = Uri.fromFile(file);
            }
        }
        return imageUri;
    }

    /**
     * Asks the media scanner to index one path; the completion callback does nothing, so the scan
     * result is not awaited.
     */
    public void scanGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] {path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is checked. Code 100 completes the screenshot
        // deferred by onOptionsItemSelected, and code 200 only shows a confirmation. Any other
        // granted code, such as 710 for notifications, does nothing, and any denial shows a toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 100) {
                Uri uri = saveBitmapInQ(WebviewActivity.this, myBrowser);
                if (uri != null) {
                    Toast.makeText(WebviewActivity.this, "Image saved Succesfully.", Toast.LENGTH_SHORT).show();
                    CreateNotification createNotification = new CreateNotification();
                    createNotification.callCreateNotify(WebviewActivity.this, uri, notificationTitleName);
                } else {
                    Toast.makeText(WebviewActivity.this, "Oops! Image could not be saved.", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 200) {
                Toast.makeText(WebviewActivity.this, "Permission granted.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(WebviewActivity.this, "Permission not granted.", Toast.LENGTH_SHORT).show();
        }
    }


    public static class MyJavaScriptInterface {
        Context context;

        MyJavaScriptInterface(Context context) {
            this.context = context;
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void exitTheApp() {
            // Called from page JavaScript; kills the app's own process outright, bypassing
            // activity finishing and lifecycle callbacks.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }


    }
}
