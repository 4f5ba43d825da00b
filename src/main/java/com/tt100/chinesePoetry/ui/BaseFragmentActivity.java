/*
 * Base for fragment-hosting activities, with the same request dialog and error alert handling as
 * BaseActivity. It adds a helper that attaches one shared click listener to several views, and it
 * makes no statistics calls.
 */
package com.tt100.chinesePoetry.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.shrek.base.ui.ZWFragmentActivity;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.ui.custom.RequestDialog;

public abstract class BaseFragmentActivity extends ZWFragmentActivity implements RequestAble {

    RequestDialog requestDialog;

    /**
     * This default is empty, so subclasses need not register listeners.
     */
    @Override
    protected void addListener() {

    }

    @Override
    public void notifyObserver(Object requestCode, Object entity) {

    }

    @Override
    public void showRequestDialog(String title,String msg) {
        // A new dialog replaces the stored one on each call, so only the latest is hidden later.
        requestDialog = new RequestDialog(this,getRootView());
        requestDialog.show(title,msg);
    }

    @Override
    public void hideRequestDialog() {
        if(requestDialog!=null){
            requestDialog.hide();
        }
    }

    @Override
    public void onErrorDoing(VolleyError error,String showMsg) {
        hideRequestDialog();
        // Null or empty messages are replaced with a generic retry notice before the alert is
        // built.
        if(showMsg==null||showMsg.length()==0)showMsg="请求出错啦,请稍候再试!";
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("请求出错").setMessage(showMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
        builder.create().show();
    }

    View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * setOnClickListener replaces any listener the views already had.
     */
    public void addHideKeyboardMonitor(View... views){
        for(View view : views){
            view.setOnClickListener(hideKeyboardListener);
        }
    }

}
