/*
 * Lets a view accept a download progress value, given as a percentage from 0 to 100.
 */
package com.dorlenex.hyadxsdk.interfoot;

/**
 * 进度条设置
 */
public interface HyAdXProgressAble {
    void setProgress(int progress); //progress: 0..100
}
