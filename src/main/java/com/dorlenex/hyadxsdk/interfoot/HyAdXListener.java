package com.dorlenex.hyadxsdk.interfoot;

import android.view.View;

/**
 * 监听接口，注解具体用途
 */
public interface HyAdXListener {
    // 请求回来广告
    void onAdFill(int i, String searchId, View view);

    // 请求回来广告 无广告、参数无效、等错误、i 错误码决定错误内容
    void onAdFailed(int i, String json);

    // 视频下载成功
    void onVideoDownloadSuccess(int i, String searchId);

    // 视频下载失败
    void onVideoDownloadFailed(int i, String json);

    // 开始播放视频
    void onVideoPlayStart(int i, String searchId);

    // 视频播放完成
    void onVideoPlayEnd(int i, String searchId);

    // 点击回调
    void onAdClick(int i, String searchId);

    // 关闭回调
    void onAdClose(int i, String searchId);

    // 展示回调
    void onAdShow(int i, String searchId);

}
