package com.tt100.chinesePoetry.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWBaseAdapter;
import cn.shrek.base.ui.ZWHolderBo;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Poetry;
import com.tt100.chinesePoetry.util.TimeUtil;

import java.util.List;

/**
 * Binds a poem row: title, author, shortened time, and a description collapsed to three lines with
 * a show-all toggle.
 */
@Controller(idFormat = "pli_?", layoutId = R.layout.poetry_listview_item)
public class PoetryAdapter extends ZWBaseAdapter<Poetry, PoetryAdapter.PoetryTagHolder> {
    View.OnClickListener onClickListener;

    public PoetryAdapter(Activity ctx, List<Poetry> poetrys) {
        super(ctx, PoetryTagHolder.class);
        dataSource = poetrys;
    }

    @Override
    public void optView(final PoetryTagHolder tagHolder, final Poetry source, int position) {
        tagHolder.name_tv.setText(source.getTitle());
        tagHolder.author_tv.setText("作者:" + source.getAuthor());
        String time = source.getModifyTime();
        // A time containing "#" is handled as raw text. "&#32;" becomes a space, everything up to
        // the first "-" is dropped, and everything from the last ":" on is dropped. For example,
        // "YYYY-MM-DD&#32;hh:mm:ss" becomes "MM-DD hh:mm". Such a string must contain ':', or
        // substring receives -1 and throws.
        if (time.contains("#")) {
            String timeYear = time.replace("&#32;", " ");
            String timeNoYear = timeYear.substring(timeYear.indexOf("-") + 1, timeYear.length());
            tagHolder.time_tv.setText(timeNoYear.substring(0, timeNoYear.lastIndexOf(":")));
        } else {
            tagHolder.time_tv.setText(TimeUtil.getFormatTime(time));
        }
        // HTML content is reduced to plain text before display.
        final String descriptionStr = Html.fromHtml(source.getContent()).toString();
        tagHolder.description_tv.setText(descriptionStr);
        tagHolder.description_tv.post(new Runnable() {

            @Override
            public void run() {
                if (tagHolder.description_tv.getLineCount() <= 3) {
                    tagHolder.show_all_content_tv
                            .setVisibility(View.GONE);
                }
            }
        });

        // After layout, text of three lines or fewer hides the link, is marked expanded and loses
        // the toggle a recycled row had. Longer text gets one listener on both views that flips
        // between 100 lines and 3 lines, and keeps the flag on the Poetry item in step.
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
                    View.OnClickListener onClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            tagHolder.description_tv
                                    .post(new Runnable() {

                                        @Override
                                        public void run() {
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
        tagHolder.description_tv.setMaxLines(3);
        tagHolder.show_all_content_tv.setVisibility(View.VISIBLE);
        source.setExpanded(false);
    }

    public class PoetryTagHolder extends ZWHolderBo {
        TextView name_tv;
        TextView author_tv;
        TextView time_tv;
        TextView description_tv;
        TextView show_all_content_tv;
    }

}
