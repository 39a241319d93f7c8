package com.blogspot.selmevio.bhunaksha;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hands WebView downloads to the system DownloadManager, saves them in the public Downloads folder
 * and shows a toast when a download completes.
 */
public class MyDownloadListener implements DownloadListener {
    private String filename=null;
    private DownloadManager mDownloadManager;
    private DownloadManager.Request mRequest;
    private Context mContext;

    public MyDownloadListener(Context context){
        mContext = context;
        mDownloadManager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void onDownloadStart(String url, String useragent, String contentDisposition, String contentType, long contentLength) {
        final long[] receiverDownloadId = {-1};
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Each download has its own receiver. It answers only the completion of its own
                // download, then unregisters itself.
                if(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != receiverDownloadId[0]){
                    return;
                }
                Toast.makeText(mContext, "Download Complete.\nFile saved to Download Folder in Internal Memory.", Toast.LENGTH_LONG).show();
                mContext.unregisterReceiver(this);
            }
        };
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mRequest = new DownloadManager.Request(Uri.parse(url));
        mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        mRequest.setMimeType(contentType);
        // Takes the quoted value after filename= in Content-Disposition. For example, attachment;
        // filename="map.pdf" gives map.pdf, and an unquoted value does not match.
        Matcher m = Pattern.compile("(?<=filename=\").*?(?=\")").matcher(contentDisposition);
        filename=null;
        if(m.find() ){
            filename=m.group();
        }else {
            // Falls back to the text after the last slash, so .../plot/map.pdf gives map.pdf. Any
            // query string stays part of the name. A URL ending in a slash leaves no name, and the
            // system then guesses one from the URL, the header and the type.
            filename = url.substring(url.lastIndexOf("/") + 1, url.length());
            if (filename.isEmpty()) {
                filename = URLUtil.guessFileName(url, contentDisposition, contentType);
            }
        }

        // From Android 10 on, DownloadManager can write to public Downloads without a storage
        // permission, so only older versions check it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            mRequest.setTitle(filename);
            receiverDownloadId[0] = mDownloadManager.enqueue(mRequest);
            Toast.makeText(mContext, "File Downloading.", Toast.LENGTH_SHORT).show();
        } else {
            boolean permissionForFile = new GetPermission().checkPermissionForWriteExternalStorage((Activity) mContext);
            if (permissionForFile) {
                //set downloaded file destination to /sdcard/Download.
                mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                mRequest.setTitle(filename);
                receiverDownloadId[0] = mDownloadManager.enqueue(mRequest);
                Toast.makeText(mContext, "File Downloading.", Toast.LENGTH_SHORT).show();
            } else {
                // Nothing is enqueued on this path, so the receiver is let go. The permission
                // request goes out with code 200.
                mContext.unregisterReceiver(receiver);
                new GetPermission().requestPermissionForWriteExternalStorage((Activity) mContext, 200);
            }
        }
    }
}
