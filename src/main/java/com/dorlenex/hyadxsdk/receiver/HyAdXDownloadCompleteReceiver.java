/*
 * Handles DownloadManager broadcasts. A finished download is opened with ACTION_VIEW so the system
 * picks a handler for the file, and a click on the download notification opens the system
 * downloads list.
 */
package com.dorlenex.hyadxsdk.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorlenex.hyadxsdk.utils.HyAdXLog;

public class HyAdXDownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // -1 is the fallback id when the extra is missing.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = manager.getUriForDownloadedFile(id);
            HyAdXLog.Debug("tag", "download complete " + id + " " + uri);
            // 下载失败时没有文件
            if (uri != null) {
                // 不传类型，由系统按文件解析，apk 即打开安装器
                Intent open = new Intent(Intent.ACTION_VIEW, uri);
                // A receiver's context is not an activity, so starting an activity from it needs
                // NEW_TASK.
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the chosen app read the content URI returned by DownloadManager.
                open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(open);
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            Intent downloads = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            downloads.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(downloads);
        }
    }
}
