/*
 * Queues an APK download with the system DownloadManager and stores the returned id so the
 * download can be looked up later.
 */
package com.sc.hanfumenbusiness.updata;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 用系统 DownloadManager 下载新版本 APK，下载 id 存在 "HanFuMenShopDownloadId"，UpDateDialog 据此查询进度
 */
public class ApkDownLoad {
    private Context context;
    private String url;
    private String title;
    private String description;

    public ApkDownLoad(Context context, String url, String title, String description) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.description = description;
    }

    public void execute() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        // Keeps the notification visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves to app-specific external storage, which the system removes along with the app.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "HanFuMenShop.apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id at once; storing it overwrites any earlier id, so only the latest
        // download is tracked.
        PreferencesUtils.putLong(context, "HanFuMenShopDownloadId", manager.enqueue(request));
    }
}
