/*
 * Does the same promotion lookup as the executor-based loader, but through an asynchronous OkHttp
 * call, and it also stores the raw response and its load time in shared preferences. loadPromotion
 * enqueues the request and returns at once. onResponse then parses the AppPromotions array,
 * filters it by category and install state through appInstalledOrNot, saves to preferences, and
 * writes one chosen candidate and its icon into static fields of MainActivityList. The HTTP status
 * is never checked, and selection runs even if parsing threw partway through.
 */
package com.blogspot.selmevio.bhunaksha.promotion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.blogspot.selmevio.bhunaksha.MainActivityList;
import com.blogspot.selmevio.bhunaksha.settings.MySettings;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadPromotionAppDetailsOKHTTP {
    Context mContext;
    String passurl;
    String[] thisAppCategory = {"godApp", "shivShakti", "mahaDevi", "all"};
    ArrayList<PromotionModal> promotionModalArrayList = new ArrayList<>();
    /**
     * Used when the response has no body. "[]" is a JSON array, so building a JSONObject from it
     * throws, and no candidates are added.
     */
    String responseContent = "[]";
    /**
     * Set only on selection, so on a new instance with no candidates it stays null and the icon
     * download is skipped.
     */
    String iconUrl;
    Bitmap iconBitmap;

    public LoadPromotionAppDetailsOKHTTP(Context context, String passUrl) {
        mContext = context;
        passurl = passUrl;
    }

    /**
     * Returns immediately, and the callbacks run later on an OkHttp background thread.
     */
    public void loadPromotion() {
        //get apps url via Json from website
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(passurl).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure nothing is parsed, stored or published, so the static fields keep any
                // earlier values.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    // string() reads the whole body into memory, and a body can be read only once.
                    responseContent = response.body().string();
                }

                try {
                    JSONArray mainArray;

                    // A parse error, a missing key or a wrong type jumps to the catch and skips
                    // the preferences save. Candidates added before the error stay in the list and
                    // are still used.
                    JSONObject jsonRootObject = new JSONObject(responseContent);
                    //Get the mainArray
                    mainArray = jsonRootObject.getJSONArray("AppPromotions");

                    PromotionModal appModal;
                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject object = mainArray.getJSONObject(i);
                        // Only "shivShakti" and "all" entries whose apps are not installed are
                        // kept. The first priority-1 match replaces the list and ends the scan,
                        // while installed priority-1 entries are simply skipped.
                        if (object.getString("appCategory").equals(thisAppCategory[1]) || object.getString("appCategory").equals(thisAppCategory[3])) {
                            boolean installed = appInstalledOrNot(object.getString("package"));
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
                    // Reached only after a full parse. The raw response text and the current time
                    // in epoch milliseconds go through the shared static editor, and apply()
                    // writes them asynchronously.
                    MySettings.editor = mContext.getSharedPreferences(MySettings.MyPREFERENCE, Context.MODE_PRIVATE).edit();
                    MySettings.editor.putString(MySettings.JSON_PROMOTION_STRING, responseContent);
                    MySettings.editor.putLong(MySettings.LAST_PROMOTION_LOAD_TIME, Calendar.getInstance().getTime().getTime());
                    MySettings.editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs whether or not parsing succeeded. An empty list publishes nothing, one
                // candidate is used directly, and several give a random pick, so a size of 4 gives
                // an index from 0 to 3.
                int arraySize = promotionModalArrayList.size();
                PromotionModal modal;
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

                // The icon download blocks the callback thread. An IOException from it escapes
                // onResponse after the text fields have already been written.
                if (iconUrl != null) {
                    try (InputStream iconStream = new URL(iconUrl).openConnection().getInputStream()) {
                        iconBitmap = BitmapFactory.decodeStream(iconStream);
                    }
                    MainActivityList.iconDrawable = new BitmapDrawable(mContext.getResources(), iconBitmap);
                }
            }
        });
    }

    /**
     * An unknown package throws NameNotFoundException, which is printed and returned as false.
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
