/*
 * Binds Poetry items to rows with title, formatted modify time and content. The content is turned
 * from HTML into plain text first. Text longer than 40 characters starts in the form
 * TextUtil.getSpannableString gives, and a tap switches between that and the full text, reading
 * the current state back from the text on screen.
 */
package com.tt100.chinesePoetry.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWBaseAdapter;
import cn.shrek.base.ui.ZWHolderBo;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Poetry;
import com.tt100.chinesePoetry.util.TextUtil;
import com.tt100.chinesePoetry.util.TimeUtil;

import java.util.List;

@Controller(idFormat = "mpli_?", layoutId = R.layout.my_poetry_listview_item)
public class MyPoetryAdapter extends ZWBaseAdapter<Poetry, MyPoetryAdapter.PoetryTagHolder> {
    /**
     * Resolved once in the constructor from the title green color resource.
     */
    int color_show_all;

    /**
     * Keeps the caller's list as the data source, then reads resources through the inherited ctx.
     */
    public MyPoetryAdapter(Activity ctx, List<Poetry> poetrys) {
        super(ctx, PoetryTagHolder.class);
        dataSource = poetrys;
        initNecessaryData();
    }

    /**
     * 初始化必要资源
     */
    private void initNecessaryData() {
        color_show_all = ctx.getResources().getColor(R.color.color_title_green);
    }

    @Override
    public void optView(final PoetryTagHolder tagHolder, Poetry source, int position) {
        // Html.fromHtml drops the markup, so the length check below counts only the visible
        // characters: "<b>" and "</b>" add nothing.
        final String descriptionStr = Html.fromHtml(source.getContent()).toString();
        // Measured after markup is removed: 40 visible characters are shown whole, 41 get the
        // short form and the toggle.
        if (descriptionStr.length() > 40) {
            tagHolder.poetry_content_tv.setText(TextUtil.getSpannableString(descriptionStr));
            tagHolder.poetry_content_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An ending of "...全文" marks the short form, so the tap shows the full plain
                    // text; otherwise it goes back to the short form.
                    if (tagHolder.poetry_content_tv.getText().toString()
                            .endsWith("...全文")) {
                        Log.v("dev", "显示全文");
                        tagHolder.poetry_content_tv.setText(descriptionStr);
                    } else {
                        tagHolder.poetry_content_tv.setText(TextUtil.getSpannableString(descriptionStr));
                        Log.v("dev", "显示部分");
                    }
                }
            });
        } else {
            // A recycled row drops the toggle of the poem it showed before.
            tagHolder.poetry_content_tv.setText(descriptionStr);
            tagHolder.poetry_content_tv.setOnClickListener(null);
            tagHolder.poetry_content_tv.setClickable(false);
        }
        tagHolder.poetry_title_tv.setText(source.getTitle());
        // The raw modify time is formatted by TimeUtil before it is shown.
        tagHolder.poetry_time_tv.setText(TimeUtil.getFormatTime(source.getModifyTime()));
    }

    public class PoetryTagHolder extends ZWHolderBo {
        TextView poetry_title_tv;
        TextView poetry_content_tv;
        TextView poetry_time_tv;
        TextView comment_number_tv;
        TextView comment_like_tv;
    }
}
