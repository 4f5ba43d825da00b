/*
 * Binds each Society to a row: picture, name, location and a description that folds to three
 * lines. The picture URL is always the fixed host plus the head path, loaded with default_pic as
 * the placeholder. Each bind resets the row to three lines with the link visible and marks the
 * Society not expanded. Two posted checks then run after layout. The first only hides the link for
 * short text; the second also marks the item expanded and fits a toggle that flips between 100 and
 * 3 lines. The injected MyApplication supplies the image options.
 */
package com.tt100.chinesePoetry.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWBaseAdapter;
import cn.shrek.base.ui.ZWHolderBo;

import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Society;
import com.tt100.chinesePoetry.db.DBUtil;
import com.tt100.chinesePoetry.ui.custom.RoundImageView;
import com.tt100.chinesePoetry.util.CommonUtil;

import java.util.List;

@Controller(idFormat = "sli_?", layoutId = R.layout.society_listview_item)
public class SocietyAdapter extends ZWBaseAdapter<Society, SocietyAdapter.SocietyTagHolder> {
    @AutoInject
    MyApplication mApp;
    /**
     * Built from the activity when the adapter is made.
     */
    DBUtil dbUtil;
    View.OnClickListener onClickListener;


    /**
     * Keeps the caller's list as the data source, not a copy.
     */
    public SocietyAdapter(Activity ctx, List<Society> societys) {
        super(ctx, SocietyTagHolder.class);
        dataSource = societys;
        dbUtil = new DBUtil(ctx);
    }


    @Override
    public void optView(final SocietyTagHolder tagHolder, final Society source, int position) {
        String headPath = source.getSocietyHeadPath();
        // The host is put in front of every path, with no check for a scheme already present.
        CommonUtil.loadImg(tagHolder.head_img, mApp.getOption(R.drawable.default_pic), "http://www.poetryhub.example/" + headPath);

        tagHolder.name_tv.setText(source.getSocietyName());
        // Province and city are joined with no separator: province "P" and city "C" give "所在地:PC".
        tagHolder.owner_tv.setText("所在地:" + source.getProvince() + source.getCity());
        tagHolder.description_tv.setText(source.getSocietyDescription());
        final String descriptionStr = source.getSocietyDescription();
        tagHolder.description_tv.setText(descriptionStr);
        // The posts run in the order they are queued: this check first, then the fuller check
        // below, and both come after the resets at the end of this method.
        tagHolder.description_tv.post(new Runnable() {

            @Override
            public void run() {
                if (tagHolder.description_tv.getLineCount() <= 3) {
                    tagHolder.show_all_content_tv
                            .setVisibility(View.GONE);
                }
            }
        });

        // After layout, a description of three lines or fewer hides the link, is marked expanded
        // and loses the toggle a recycled row had. Longer text gets one listener on both the
        // description and the link. It flips between 100 and 3 lines and keeps the flag on the
        // Society item in step.
        tagHolder.description_tv.post(new Runnable() {

            @Override
            public void run() {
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
                    // This local listener hides the field of the same name. The one object goes on
                    // both the description and the link.
                    View.OnClickListener onClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            tagHolder.description_tv
                                    .post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // The Society's flag decides the direction: false
                                            // opens the text to 100 lines, and true folds it back
                                            // to three.
                                            if (!source.isExpanded()) {
                                                tagHolder.description_tv
                                                        .setMaxLines(100);
                                                tagHolder.show_all_content_tv
                                                        .setText(R.string.adapter_unexpend);
                                                source.setExpanded(true);
                                            } else {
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
        // These run before the posted checks. They reset a recycled row to three lines with the
        // link visible, and the item to collapsed to match.
        tagHolder.description_tv.setMaxLines(3);
        tagHolder.show_all_content_tv.setVisibility(View.VISIBLE);
        source.setExpanded(false);
    }

    /**
     * The row's views between binds; head_img is the project's RoundImageView.
     */
    public class SocietyTagHolder extends ZWHolderBo {
        RoundImageView head_img;
        TextView name_tv;
        TextView owner_tv;
        TextView description_tv;
        TextView show_all_content_tv;

    }
}
