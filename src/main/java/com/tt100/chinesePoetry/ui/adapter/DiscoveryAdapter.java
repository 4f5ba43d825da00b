/*
 * Shows IndexMainIcon items in square tiles: a title and a picture loaded through
 * CommonUtil.loadImg with the application's default options. Each bind sizes the picture to a
 * quarter of the screen width on both sides. The injected MyApplication supplies both the options
 * and the screen width.
 */
package com.tt100.chinesePoetry.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWBaseAdapter;
import cn.shrek.base.ui.ZWHolderBo;

import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.util.CommonUtil;

import java.util.Collection;

@Controller(idFormat = "di_?", layoutId = R.layout.discovery_item)
public class DiscoveryAdapter extends ZWBaseAdapter<IndexMainIcon, DiscoveryAdapter.DiscoveryBo> {
    @AutoInject
    MyApplication mApp;

    public DiscoveryAdapter(Context ctx, Collection<IndexMainIcon> outDataSource) {
        super(ctx, DiscoveryBo.class, outDataSource);

    }

    @Override
    public void optView(DiscoveryBo tagHolder, IndexMainIcon source, int position) {
        tagHolder.nameView.setText(source.getTitle());
        // The path is trimmed before loading, so leading or trailing spaces do not reach the URL;
        // a null path throws here.
        CommonUtil.loadImg(tagHolder.imgView, mApp.getDefaultOption(true), source.getPicPath().trim());

        // 设置控件宽高为屏幕宽度的四分之一
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tagHolder.imgView.getLayoutParams();
        // Integer division: a screen width of 1080 gives 270 on each side, and 1081 also gives
        // 270.
        int width = mApp.screenWidth / 4;
        llp.width = width;
        llp.height = width;
    }

    class DiscoveryBo extends ZWHolderBo {
        ImageView imgView;
        TextView nameView;

    }
}
