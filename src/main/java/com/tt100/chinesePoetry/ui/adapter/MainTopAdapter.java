/*
 * Shows IndexMainIcon items as a title and a picture, and hands the picture's path and ImageView
 * to the injected ServiceDao's loadImageByVolley.
 */
package com.tt100.chinesePoetry.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWBaseAdapter;
import cn.shrek.base.ui.ZWHolderBo;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.net.ServiceDao;

import java.util.Collection;

@Controller(idFormat = "mti_?", layoutId = R.layout.main_top_item)
public class MainTopAdapter extends ZWBaseAdapter<IndexMainIcon, MainTopAdapter.MainTopHolder> {
    /**
     * Injected by the base library; optView uses it on every bind to load the row's image.
     */
    @AutoInject
    ServiceDao sDao;

    public MainTopAdapter(Context ctx, Collection<IndexMainIcon> outDataSource) {
        super(ctx, MainTopHolder.class, outDataSource);
    }

    @Override
    public void optView(MainTopHolder tagHolder, IndexMainIcon source, int position) {
        tagHolder.textView.setText(source.getTitle());
        // The path goes to loadImageByVolley as it is, with no host in front and no trimming.
        sDao.loadImageByVolley(source.getPicPath(), tagHolder.imgView);
    }

    public class MainTopHolder extends ZWHolderBo {
        ImageView imgView;
        TextView textView;
    }
}
