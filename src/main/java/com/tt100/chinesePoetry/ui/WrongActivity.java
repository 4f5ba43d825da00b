/*
 * Plain fallback screen that VideoPoetryActivity opens when a tile's type or link is empty; its
 * only action, the back button, finishes it.
 */
package com.tt100.chinesePoetry.ui;

import android.view.View;
import android.widget.ImageView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.tt100.chinesePoetry.R;

/**
 * 如果数据接口错误,会跳转到这里
 *
 */
@Controller(layoutId = R.layout.activity_wrong, idFormat = "aw_?")
public class WrongActivity extends BaseActivity {


    @AutoInject(clickSelector = "onClickListener")
    ImageView back_btn;

    @Override
    protected void initialize() {


    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.aw_back_btn:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void addListener() {

    }

    @Override
    public View getRootView() {
        // This screen gives the base class no root view.
        return null;
    }
}
