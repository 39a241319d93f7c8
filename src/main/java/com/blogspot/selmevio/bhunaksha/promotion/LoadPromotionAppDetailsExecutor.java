/*
 * Fetches a JSON list of promoted apps from passurl on a background thread, picks one entry whose
 * app is not installed on the device, and writes its name, package, download URL, extra text and
 * downloaded icon into static fields of MainActivityList. loadPromotion hands one task to a new
 * executor. The task reads the response, filters the AppPromotions array by category and by
 * install state through appInstalledOrNot, and then selects from promotionModalArrayList. Callers
 * see the result only through those static fields. An exception is caught and printed, and any
 * fields written before it stay written.
 */
package com.blogspot.selmevio.bhunaksha.promotion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blogspot.selmevio.bhunaksha.MainActivityList;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadPromotionAppDetailsExecutor {
    Context mContext;
    String passurl;
    /**
     * Only indices 1 and 3 are compared in the category filter below.
     */
    String[] thisAppCategory = {"godApp", "shivShakti", "mahaDevi", "all"};
    /**
     * The list is never reset between calls, only cleared when a priority-1 entry is found, so a
     * second loadPromotion on the same instance appends to the entries from the previous run.
     */
    ArrayList<PromotionModal> promotionModalArrayList = new ArrayList<>();
    /**
     * Stays 0 until a response arrives, and is compared with HTTP_OK only after the body has been
     * parsed.
     */
    int connectionResponseCode = 0;
    /**
     * Set only when a candidate is selected, so on a new instance with no candidates it stays null
     * and the icon download is skipped.
     */
    String iconUrl;
    Bitmap iconBitmap;

    public LoadPromotionAppDetailsExecutor(Context context, String passUrl) {
        mContext = context;
        passurl = passUrl;
    }

    /**
     * Returns at once, because the work runs on the executor thread and the result appears in
     * MainActivityList later.
     */
    public void loadPromotion() {


        // Each call creates a new single-thread executor, which keeps the blocking network I/O off
        // the calling thread. It is shut down once the task is handed in, so its thread ends with
        // the task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
                    HttpURLConnection urlConnection = null;
                    try {
                        URL url = new URL(passurl);
                        urlConnection = (HttpURLConnection) url.openConnection();

                        // optional default is GET
                        urlConnection.setReadTimeout(20 * 1000); // milliseconds
                        urlConnection.setConnectTimeout(30 * 1000); // milliseconds
                        urlConnection.setRequestMethod("GET");

                        urlConnection.connect();
                        // The status is saved here so the HTTP_OK check below can use it after
                        // parsing.
                        connectionResponseCode = urlConnection.getResponseCode();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder result = new StringBuilder();
                        String line;
                        // readLine strips line endings, so '\n' is added back, and the JSON parser
                        // reads it as whitespace.
                        while ((line = reader.readLine()) != null) {
                            result.append(line).append('\n');
                        }
                        String responseString = result.toString();

                        JSONArray mainArray;

                        // The root must be a JSON object that holds an AppPromotions array.
                        // Anything else throws JSONException into the catch block, and nothing is
                        // published.
                        JSONObject jsonRootObject = new JSONObject(responseString);
                        //Get the mainArray
                        mainArray = jsonRootObject.getJSONArray("AppPromotions");

                        PromotionModal appModal;
                        for (int i = 0; i < mainArray.length(); i++) {
                            JSONObject object = mainArray.getJSONObject(i);
                            // Only entries whose appCategory is "shivShakti" or "all" are kept.
                            // getString throws if a key is missing, which abandons the whole scan.
                            if (object.getString("appCategory").equals(thisAppCategory[1]) || object.getString("appCategory").equals(thisAppCategory[3])) {
                                boolean installed = appInstalledOrNot(object.getString("package"));
                                // The first uninstalled priority-1 entry wins: the list is cleared
                                // to hold only that entry, and the scan stops. For example, [A all
                                // p2 uninstalled, B shivShakti p1 uninstalled, C all p1] yields
                                // [B], and C is never read.
                                if (object.getInt("priority") == 1 && (!installed)) {
                                    appModal = new PromotionModal(object.getString("name"),
                                            object.getString("downloadUrl"),
                                            object.getString("package"),
                                            object.getString("iconUrl"),
                                            object.getString("appCategory"),
                                            object.getInt("priority"),
                                            object.getString("other"));
                                    promotionModalArrayList.clear();
                                    promotionModalArrayList.add(appModal);
                                    break;
                                } else if (!installed) {
                                    appModal = new PromotionModal(object.getString("name"),
                                            object.getString("downloadUrl"),
                                            object.getString("package"),
                                            object.getString("iconUrl"),
                                            object.getString("appCategory"),
                                            object.getInt("priority"),
                                            object.getString("other"));
                                    promotionModalArrayList.add(appModal);
                                }

                            }
                        }

                        // Selection happens only for a 200 response, and any other status posts a
                        // Toast instead.
                        if (connectionResponseCode == HttpURLConnection.HTTP_OK) {
                            int arraySize = promotionModalArrayList.size();
                            PromotionModal modal;
                            // An empty list publishes nothing. With one candidate it is taken
                            // directly; with more, one is drawn uniformly at random, so a size of
                            // 3 gives index 0, 1 or 2.
                            if (arraySize == 1) {
                                modal = promotionModalArrayList.get(0);
                                MainActivityList.appName = modal.getAppName();
                                MainActivityList.pkg = modal.getPkg();
                                MainActivityList.downloadUrl = modal.getDownloadUrl();
                                iconUrl = modal.getIconUrl();
                                MainActivityList.other = modal.getOther();
                            } else if (arraySize > 1) {
                                modal = promotionModalArrayList.get(new Random().nextInt(arraySize));
                                MainActivityList.appName = modal.getAppName();
                                MainActivityList.pkg = modal.getPkg();
                                MainActivityList.downloadUrl = modal.getDownloadUrl();
                                iconUrl = modal.getIconUrl();
                                MainActivityList.other = modal.getOther();
                            }

                            // The icon is fetched blocking on this same worker thread through a
                            // plain URLConnection, without the timeouts set above.
                            if (iconUrl != null) {
                                try (InputStream iconStream = new URL(iconUrl).openConnection().getInputStream()) {
                                    iconBitmap = BitmapFactory.decodeStream(iconStream);
                                }
                                MainActivityList.iconDrawable = new BitmapDrawable(mContext.getResources(), iconBitmap);
                            }
                        } else {
                            // A Toast needs a thread with a Looper, so it is posted to the main
                            // thread.
                            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, "Connection failed.", Toast.LENGTH_SHORT).show());
                        }

                        in.close();
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success and after any exception, and releases the connection.
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

        );
        executor.shutdown();

    }

    /**
     * Returns true when the package manager knows the package. An unknown name throws
     * NameNotFoundException, which is printed and turned into false. The returned info is
     * discarded.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


}
