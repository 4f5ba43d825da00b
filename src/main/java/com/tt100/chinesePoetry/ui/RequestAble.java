/*
 * Contract for screens that show and hide a waiting dialog around network requests and report
 * Volley errors with a message.
 */
package com.tt100.chinesePoetry.ui;

import android.view.View;

import com.android.volley.VolleyError;

/**
 * 用于显示等待对话框,隐藏,错误处理
 */
public interface RequestAble {
    public View getRootView();
    /**
     * 显示进度对话框
     */
    public void showRequestDialog(String title, String content);
    public void hideRequestDialog();

    public void onErrorDoing(VolleyError error, String showMsg);
}
