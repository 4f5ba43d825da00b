package com.tt100.chinesePoetry.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWBaseAdapter;
import cn.shrek.base.ui.ZWHolderBo;

import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Poet;
import com.tt100.chinesePoetry.data.PoetDao;
import com.tt100.chinesePoetry.ui.MyPoetryActivity;
import com.tt100.chinesePoetry.ui.custom.RoundImageView;
import com.tt100.chinesePoetry.util.CommonUtil;
import com.tt100.chinesePoetry.util.Constant;

import java.util.List;

@Controller(idFormat = "pli_?", layoutId = R.layout.poet_listview_item)
public class PoetAdapter extends ZWBaseAdapter<Poet, PoetAdapter.PoetTagHolder> {

    /**
     * Supplied by the caller and queried on every bind, on the thread that binds the rows.
     */
    PoetDao mDao;
    @AutoInject
    MyApplication mApp;

    /**
     * Every poet starts out not expanded; a null list throws in this loop.
     */
    public PoetAdapter(Activity ctx, List<Poet> poets, PoetDao mDao) {
        super(ctx, PoetTagHolder.class);
        dataSource = poets;
        this.mDao = mDao;
        for (Poet item : poets) {
            item.setExpanded(false);
        }
    }


    @Override
    public void optView(final PoetTagHolder tagHolder, final Poet source, int position) {
        String headPath = source.getPoetHeadPath();
        if (headPath != null && headPath.indexOf("http://") == -1) {
            headPath = "http://www.poetryhub.example/" + headPath;
        }
        CommonUtil.loadImg(tagHolder.head_img, mApp.getOption(R.drawable.default_head), headPath);
        // Null hides the count line; an empty array still shows it, as "作品数:0".
        final long[] ids = mDao.getWorksNumber(source.getId());
        if (ids == null) {
            tagHolder.aliases_tv.setVisibility(View.GONE);
        } else {
            tagHolder.aliases_tv.setVisibility(View.VISIBLE);
            tagHolder.aliases_tv.setText("作品数:" + String.valueOf(ids.length));
        }

        // The listener holds this bind's ids and poet, so the tap passes the same array that the
        // count was built from, even when it is null.
        tagHolder.head_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentToMyPoetry = new Intent(ctx, MyPoetryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", source.getPoetName());
                bundle.putString("type", "poetry");
                bundle.putLongArray(Constant.WORK_IDS, ids);
                intentToMyPoetry.putExtras(bundle);
                ctx.startActivity(intentToMyPoetry);

            }
        });
        tagHolder.name_tv.setText(source.getPoetName());
        final String descriptionStr = source.getPoetDescription();
        tagHolder.description_tv.setText(descriptionStr);
        // Runs only after the resets at the end of this method, once the text has been laid out.
        tagHolder.description_tv.post(new Runnable() {

            @Override
            public void run() {
                // Three lines or fewer fit, so the link is hidden, the item is marked expanded and
                // the toggle a recycled row had is dropped.
                if (tagHolder.description_tv.getLineCount() <= 3) {
                    tagHolder.show_all_content_tv
                            .setVisibility(View.GONE);
                    source.setExpanded(true);
                    tagHolder.description_tv.setOnClickListener(null);
                    tagHolder.description_tv.setClickable(false);
                } else {
                    tagHolder.show_all_content_tv
                            .setVisibility(View.VISIBLE);
                    tagHolder.show_all_content_tv.setText("...显示全文");
                    // One listener serves both the description and the link, so a tap on either
                    // flips the same state.
                    View.OnClickListener onClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            tagHolder.description_tv
                                    .post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // The Poet's flag decides the direction. After a bind
                                            // resets it to false, the first tap opens the text to
                                            // 100 lines and sets it to true.
                                            if (!source.isExpanded()) {
                                                tagHolder.description_tv
                                                        .setMaxLines(100);
                                                tagHolder.show_all_content_tv
                                                        .setText(R.string.adapter_unexpend);
                                                source.setExpanded(true);
                                            } else {
                                                // Back to the three lines that a bind sets, with the
                                                // link text switched to the expand string.
                                                tagHolder.description_tv
                                                        .setMaxLines(3);
                                                tagHolder.show_all_content_tv
                                                        .setText(R.string.adapter_expend);
                                                source.setExpanded(false);
                                            }
                                        }
                                    });
                        }
                    };
                    tagHolder.description_tv
                            .setOnClickListener(onClickListener);
                    tagHolder.show_all_content_tv
                            .setOnClickListener(onClickListener);
                }
            }
        });
        // These run right away, before the posted check. They reset a recycled row and its item
        // to collapsed with the link visible, and the posted check then hides the link if the
        // text fits.
        tagHolder.description_tv.setMaxLines(3);
        tagHolder.show_all_content_tv.setVisibility(View.VISIBLE);
        source.setExpanded(false);
    }

    /**
     * The row's views between binds; head_img is the project's RoundImageView.
     */
    public class PoetTagHolder extends ZWHolderBo {
        RoundImageView head_img;
        TextView name_tv;
        TextView aliases_tv;
        TextView description_tv;
        TextView show_all_content_tv;

    }
}
