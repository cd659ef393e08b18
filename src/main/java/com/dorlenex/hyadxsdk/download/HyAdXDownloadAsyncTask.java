/*
 * Downloads one URL on a background thread into a temporary file, then renames it to its final
 * location and reports the result. Execution follows the AsyncTask order: onPreExecute and
 * onProgressUpdate are forwarded to the optional HyAdXDownloadCallback on the UI thread,
 * doInBackground does the network and file work, and onPostExecute hands the final File, or null
 * on any failure, to the callback's onFinish. Storage is external when requested and usable,
 * otherwise the app's private files directory.
 */
package com.dorlenex.hyadxsdk.download;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.dorlenex.hyadxsdk.sdk.HyAdXSdk;
import com.dorlenex.hyadxsdk.utils.HyAdXAdUtils;
import com.dorlenex.hyadxsdk.utils.HyAdXErrorHandler;
import com.dorlenex.hyadxsdk.utils.HyAdXLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;

public class HyAdXDownloadAsyncTask extends AsyncTask<String, Integer, File> {

    private String TAG="HyAdXDownloadAsyncTask";
    private HyAdXDownloadCallback hyAdXDownloadCallback;
    /**
     * Final file name; the temporary copy uses the same name with ".tm" appended.
     */
    private String descFile;
    /**
     * May be switched to false inside doInBackground when the permission is missing or the card is
     * not mounted, so it reflects the storage actually used.
     */
    private boolean external;
    /**
     * Sub-directory, relative to the chosen storage root, that holds the final file.
     */
    private String path;

    public HyAdXDownloadAsyncTask(String descFile, String path, boolean external, HyAdXDownloadCallback hyAdXDownloadCallback) {
        this.descFile = descFile;
        this.external = external;
        this.path = path;
        this.hyAdXDownloadCallback = hyAdXDownloadCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (hyAdXDownloadCallback != null) {
            hyAdXDownloadCallback.onPreExecute();
        }
    }

    @Override
    protected File doInBackground(String... urls) {
        String srcUrl = urls[0];
        HyAdXLog.Debug(TAG,String.format("[%s] %s", descFile, srcUrl));
        String tmpDescFile=descFile+".tm";
        try {
            HttpURLConnection conn = HyAdXAdUtils.getHttpConnection(HyAdXSdk.getContext(), srcUrl);
            conn.connect();
            long contentLength;
            // getContentLengthLong exists only from API 24, so older devices use the int variant.
            // Either returns -1 when the server sends no length, which disables progress reporting
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentLength = conn.getContentLengthLong();
            } else {
                contentLength = conn.getContentLength();
            }
            BufferedInputStream input = new BufferedInputStream(conn.getInputStream());
            
            // 判断是否存储到sd卡
            if (external) {
                // 先检查sd卡权限
                if (!HyAdXAdUtils.hasPermission(HyAdXSdk.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Both checks can clear the flag independently; passing either one alone is
                    // not enough to use external storage.
                    external = false;
                }
                // 再检查sd卡是否可用
                String status = Environment.getExternalStorageState();
                if (!Environment.MEDIA_MOUNTED.equals(status)) {
                    external = false;
                }
            }

            // 获取文件
            File tmFile;
            File originFile;
            BufferedOutputStream output;
            if (external) {
                File sdcard = Environment.getExternalStorageDirectory();
                // On external storage the temporary file sits at the card root, while the final
                // file is under path, so the rename moves it between directories.
                output = new BufferedOutputStream(new FileOutputStream(sdcard + File.separator + tmpDescFile));
                tmFile = new File(sdcard + File.separator + tmpDescFile);
                originFile = new File(sdcard + File.separator + path + File.separator + descFile);
            } else {
                // openFileOutput writes into getFilesDir, which is why tmFile is built from that
                // same directory on the next lines.
                output = new BufferedOutputStream(HyAdXSdk.getContext().openFileOutput(tmpDescFile, Context.MODE_PRIVATE));
                File localFile = HyAdXSdk.getContext().getFilesDir();
                HyAdXLog.Debug(TAG,"localFile:"+localFile);
                tmFile = new File(localFile + File.separator + tmpDescFile);
                originFile = new File(localFile + File.separator + path + File.separator + descFile);
            }

            //判断父目录是否存在
            if (!originFile.exists()) {
                originFile.getParentFile().mkdirs();
                originFile.createNewFile();
            }

            byte[] buffer = new byte[1024];
            int count;
            long downloadCont = 0;
            // read returns -1 at end of stream, and the loop also stops on 0.
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
                downloadCont += count;
                if (contentLength > 0) {
                    // Percentage of bytes received so far; for example 512 of 2048 bytes gives
                    // 512*100/2048 = 25. The long arithmetic avoids overflow before the division.
                    publishProgress((int) (downloadCont * 100 / contentLength));
                }
            }

            // 关闭流
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            // 重命名下载的文件
            if (tmFile != null && tmFile.exists()) {
                // Only a successful rename returns a file; the rename result is the sole signal of
                // success.
                if (tmFile.renameTo(originFile)) {
                    HyAdXLog.Debug(TAG,"rename success");
                    return originFile;
                } else {
                    HyAdXLog.Debug(TAG,"rename failed");
                }
            } else {
                HyAdXLog.Debug(TAG,"tmFile not exists");
            }
        } catch (Exception e) {
            HyAdXErrorHandler.handler(e);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (hyAdXDownloadCallback != null) {
            hyAdXDownloadCallback.onProgressChanged(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File descFile) {
        super.onPostExecute(descFile);
        if (hyAdXDownloadCallback != null) {
            hyAdXDownloadCallback.onFinish(descFile);
        }
    }

    /**
     * 回调接口
     */
    public interface HyAdXDownloadCallback {

        void onPreExecute();

        void onProgressChanged(int newProgress);

        void onFinish(File descFile);

    }
}
