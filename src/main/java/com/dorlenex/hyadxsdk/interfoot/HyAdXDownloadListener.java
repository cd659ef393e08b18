/*
 * Callback contract for an APK download's lifecycle, from idle through start, failure or finish,
 * to the end of the download and installation of a package. Each event carries the ids, sizes,
 * names and paths relevant to that stage.
 */
package com.dorlenex.hyadxsdk.interfoot;

public interface HyAdXDownloadListener {

    void onIdle();

    void onDownloadStart(long id, long totalSize, String downloadUrl, String apkName);

    void onDownloadFailed(long id, long size, String secId, String md5);

    void onDownloadFinished(long id, String apkName, String apkPath);

    void onDownloadEnd(long id, long totalSize, String apkName, String apkPath);

    void onInstalled(String pkgName, String appName);

}
