/*
 * Loading indicator shown over a screen while a request runs. show makes the injected root view
 * visible and starts the logo's frame animation, and hide reverses both. The constructor must
 * inject the fields before anything else, because every method reads them.
 */
package com.tt100.chinesePoetry.ui.custom;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.ui.ZWCustomView;
import cn.shrek.base.ui.inject.Injector;
import cn.shrek.base.util.thread.ZWThreadEnforcer;

public class RequestDialog implements ZWCustomView {
    @AutoInject(idFormat = "rl_?")
    ImageView logoImageView;

    @AutoInject(idFormat = "rl_?")
    View rdRootView;

    Activity ctx;
    View rootView;
    @AutoInject
    ZWThreadEnforcer enforer;

    private AnimationDrawable animationDrawable;

    public void hide() {
        hideImmediately();
    }

    public void hideImmediately() {
        animationDrawable.stop();
        rdRootView.setVisibility(View.GONE);
    }


    public RequestDialog(Activity ctx, View rootView) {
        this.rootView = rootView;
        // Injection fills the annotated views first, so reading logoImageView before this line
        // would give null.
        Injector.instance().injectValue(ctx, this);
        // The logo's drawable must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) logoImageView.getDrawable();
    }

    public void show(String title, String content) {
        rdRootView.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    public boolean isShowing() {
        return rdRootView.isShown();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

}
