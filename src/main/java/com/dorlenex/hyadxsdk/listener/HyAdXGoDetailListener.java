/*
 * Click handler for an ad view. Each click pings the click-tracking URLs and notifies the listener
 * and the click callback. When interactionType is 2, the first click downloads an APK through
 * HyAdXDownloadAsyncTask, updates an optional progress bar, and fires download and install
 * tracking URLs. It then opens the system installer and records the package's install-end URLs in
 * Global. Any other type, a failed download or a failed install launch falls back to goToWebView,
 * which tries a deep link first and otherwise opens HyAdXActivityWebView with the search id. All
 * configuration arrives through setters before the view is clicked.
 */
package com.dorlenex.hyadxsdk.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.dorlenex.hyadxsdk.activity.HyAdXActivityWebView;
import com.dorlenex.hyadxsdk.download.HyAdXDownloadAsyncTask;
import com.dorlenex.hyadxsdk.global.Global;
import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;
import com.dorlenex.hyadxsdk.opensdk.HyAdXOpenUtils;
import com.dorlenex.hyadxsdk.sdk.HyAdXSdk;
import com.dorlenex.hyadxsdk.ui.widget.HyAdXProcessBar;
import com.dorlenex.hyadxsdk.utils.HyAdXAdUtils;
import com.dorlenex.hyadxsdk.utils.HyAdXErrorHandler;
import com.dorlenex.hyadxsdk.utils.HyAdXIntentUtils;
import com.dorlenex.hyadxsdk.utils.HyAdXLog;
import com.dorlenex.hyadxsdk.utils.HyAdXPackageUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class HyAdXGoDetailListener implements View.OnClickListener {
    private Context context;
    /**
     * cUrl is both the download URL for interaction type 2 and the fallback target when dpUrl is
     * empty.
     */
    private String searchId, cUrl, dpUrl;
    private String TAG= "HyAdXGoDetailListener";
    private ArrayList<String> clickUrls, dpClksUrls, downloadStartUrls, downloadEndUrls, installStartUrls, installEndUrls;
    /**
     * count counts every click on this instance and is never reset.
     */
    private int interactionType, count;
    private HyAdXListener hyAdXListener;
    private HyAdXProcessBar hyAdXProcessBar;
    private ClickCallback clickCallback;

    public HyAdXGoDetailListener(Context context, String searchId) {
        this.context = context;
        this.searchId = searchId;
    }

    public void setCUrl(String CUrl) {
        this.cUrl = CUrl;
    }

    public void setDpUrl(String dpUrl) {
        this.dpUrl = dpUrl;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setClickUrls(ArrayList<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public void setDpClksUrls(ArrayList<String> dpClksUrls) {
        this.dpClksUrls = dpClksUrls;
    }

    public void setDownloadStartUrls(ArrayList<String> downloadStartUrls) {
        this.downloadStartUrls = downloadStartUrls;
    }

    public void setDownloadEndUrls(ArrayList<String> downloadEndUrls) {
        this.downloadEndUrls = downloadEndUrls;
    }

    public void setInstallStartUrls(ArrayList<String> installStartUrls) {
        this.installStartUrls = installStartUrls;
    }

    public void setInstallEndUrls(ArrayList<String> installEndUrls) {
        this.installEndUrls = installEndUrls;
    }

    public void setHyAdXListener(HyAdXListener hyAdXListener) {
        this.hyAdXListener = hyAdXListener;
    }

    public void setHyAdXProcessBar(HyAdXProcessBar hyAdXProcessBar) {
        this.hyAdXProcessBar = hyAdXProcessBar;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public void onClick(View v) {
        HyAdXAdUtils.pingHttp(clickUrls);
        if (hyAdXListener != null) {
            hyAdXListener.onAdClick(200, searchId);
        }
        count++;
        if (clickCallback != null) {
            clickCallback.clicked(count);
        }

        // do action
        if (interactionType == 2) {
            try {
                // count was already incremented, so only the first click starts a download; later
                // clicks return here without any navigation.
                if (count > 1) { //防止重复点击
                    return;
                }
                // Asks for external storage, so the file lands at hy_sdk_download/tmp.apk under
                // the card root when writable, or under the app's files directory otherwise.
                HyAdXDownloadAsyncTask hyAdXDownloadAsyncTask = new HyAdXDownloadAsyncTask("tmp.apk", "hy_sdk_download", true, new HyAdXDownloadAsyncTask.HyAdXDownloadCallback() {
                    @Override
                    public void onPreExecute() {
                        if (hyAdXProcessBar != null) {
                            hyAdXProcessBar.setText("开始下载");
                        }
                        HyAdXAdUtils.pingHttp(downloadStartUrls);
                    }

                    @Override
                    public void onProgressChanged(int newProgress) {
                        HyAdXLog.Debug(TAG, "onProgressChanged: " + newProgress);
                        if (hyAdXProcessBar != null) {
                            hyAdXProcessBar.setProgress(newProgress);
                            hyAdXProcessBar.setText("正在下载...  " + newProgress + "%");
                        }
                    }


                    @Override
                    public void onFinish(File file) {
                        // A null file means the download failed in any of the ways doInBackground
                        // handles.
                        if (file == null) { //下载失败，打开落地页
                            goToWebView();
                            return;
                        }
                        try {
                            if (hyAdXProcessBar != null) {
                                hyAdXProcessBar.setText("下载完成");
                            }
                            HyAdXAdUtils.pingHttp(downloadEndUrls);
                            // Maps the downloaded APK's package name to the install-end URLs, so
                            // the completion report can be sent once that package is seen as
                            // installed.
                            Global.DownloadPkgToInstallComplete.put(HyAdXPackageUtils.getAPKPackageName(file.getAbsolutePath()), installEndUrls);

                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setAction(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //android 7.0以上
                                Uri uri;
                                try {
                                    // The provider class is loaded by reflection; if it is absent
                                    // or fails, the catch below tries the v4 provider class with
                                    // the same authority.
                                    Class<?> c = HyAdXSdk.getContext().getClassLoader().loadClass("com.dorlenex.hyadxopensdk.fileprovider.HyAdXOpenFileProvider");
                                    Method getUriForFile = c.getMethod("getUriForFile", Context.class, String.class, File.class);
                                    uri = (Uri) getUriForFile.invoke(null, context, context.getPackageName() + ".HyAdXOpenFileProvider", file);
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                } catch (Throwable e) {
                                    // An exception here escapes to the outer catch, which falls
                                    // back to goToWebView.
                                    Class<?> c = HyAdXSdk.getContext().getClassLoader().loadClass("com.dorlenex.hyadxopensdk.fileprovider.v4.HyAdXOpenV4FileProvider");
                                    Method getUriForFile = c.getMethod("getUriForFile", Context.class, String.class, File.class);
                                    uri = (Uri) getUriForFile.invoke(null, context, context.getPackageName() + ".HyAdXOpenFileProvider", file);
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                }
                            } else {
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            }
                            context.startActivity(intent);
                            HyAdXAdUtils.pingHttp(installStartUrls);
                        } catch (Throwable e) {
                            HyAdXErrorHandler.handler(e);
                            //打开落地页
                            goToWebView();
                        }
                    }
                });
                // Passes cUrl as urls[0]; returning right after keeps goToWebView from also
                // running while the download is in progress.
                hyAdXDownloadAsyncTask.execute(cUrl);
                return ;
            } catch (Throwable e) {
                // A failure while creating or starting the task falls through to goToWebView
                // below.
                HyAdXErrorHandler.handler(e);
            }
        }
        goToWebView();

    }

    /**
     * Chooses dpUrl over cUrl when dpUrl is non-empty. The deep link is launched, and dpClksUrls
     * pinged, only when HyAdXIntentUtils says the URL is a deep link and some installed app can
     * handle it. Every other outcome, including an exception, opens the in-SDK web view with the
     * search id as the "SearchId" extra.
     */
    private void goToWebView() {
        //跳转逻辑
        String doUrl = cUrl;
        boolean deeplinkSuccess = false;
        if (dpUrl != null && !dpUrl.isEmpty()) {
            doUrl = dpUrl;
        }
        // 不为空
        if (doUrl != null && !doUrl.isEmpty()) {
            // 尝试调用第三方应用
            try {
                if (HyAdXIntentUtils.isDeepLink(doUrl)) {//是深度链接
                    if (HyAdXIntentUtils.canHandleApplicationUrl(context, doUrl)) {
                        HyAdXLog.Debug("tan", "shouldOverrideUrlLoading2: " + doUrl);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(doUrl));
                        HyAdXOpenUtils.gotoActivity(context, intent);
                        //深度链成功
                        HyAdXAdUtils.pingHttp(dpClksUrls);
                        deeplinkSuccess = true;
                    } else {
                        HyAdXLog.Debug(TAG, "onClick: 未安装支持跳转" + doUrl + "的应用");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                HyAdXLog.Debug(TAG, "跳转" + doUrl + "失败！");
            }
        }

        if (!deeplinkSuccess) {
            Intent intent = new Intent(context, HyAdXActivityWebView.class);
            intent.putExtra("SearchId", searchId);
            HyAdXOpenUtils.gotoActivity(context, intent);
        }
    }

    /**
     * Receives the running click count for this listener, starting at 1 for the first click.
     */
    public interface ClickCallback {
        void clicked(int clickCount);
    }
}
