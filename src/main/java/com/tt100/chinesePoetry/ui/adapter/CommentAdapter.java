/*
 * Binds each Comment to one row of the comment list: head picture, name, time, comment and like
 * counts, and the comment text. A row with no head path shows a round default picture built once
 * when the adapter is made; any other row has CommentDataImpl load the picture from the fixed host
 * plus that path. Text longer than 40 characters is first shown through
 * TextUtil.getSpannableString, and a tap switches between that form and the full text. Tapping the
 * head opens MyPoetryActivity with the commenter's name and the type "poetry".
 */
package com.tt100.chinesePoetry.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWBaseAdapter;
import cn.shrek.base.ui.ZWHolderBo;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Comment;
import com.tt100.chinesePoetry.data.impl.CommentDataImpl;
import com.tt100.chinesePoetry.ui.MyPoetryActivity;
import com.tt100.chinesePoetry.util.ImageUtil;
import com.tt100.chinesePoetry.util.TextUtil;

import java.util.List;

@Controller(idFormat = "cli_?", layoutId = R.layout.comment_listview_item)
public class CommentAdapter extends ZWBaseAdapter<Comment, CommentAdapter.CommentTagHolder> {
    /**
     * Made once per adapter from the activity and used on every bind that has a head path, to load
     * that URL into the row's ImageView.
     */
    CommentDataImpl commentDataImpl;

    /**
     * Resolved once in initNecessaryData from the title green color resource.
     */
    int color_show_all;
    /**
     * One round default head shared by every row with a null or empty head path, so it is not
     * decoded again on each bind.
     */
    Bitmap bmp;

    /**
     * Keeps the caller's list itself as the data source, not a copy. Inside initNecessaryData, ctx
     * is the inherited field, not this constructor's parameter.
     */
    public CommentAdapter(Activity ctx, List<Comment> comments) {
        super(ctx, CommentTagHolder.class);
        dataSource = comments;
        commentDataImpl = new CommentDataImpl(ctx);
        initNecessaryData();

    }

    /**
     * 初始化必要资源
     */
    private void initNecessaryData() {
        color_show_all = ctx.getResources().getColor(R.color.color_title_green);
        // decodeResource is copied to a mutable ARGB_8888 bitmap before it is rounded.
        bmp = ImageUtil.getCircleImage(BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.default_head).copy(Bitmap.Config.ARGB_8888, true));
    }

    @Override
    public void optView(final CommentTagHolder tagHolder, final Comment source, int position) {
        String headPath = source.getHeadPicPath();

        // Null and "" both fall back to the shared default. A path such as "a/b.jpg" is loaded
        // from the fixed host with that path appended.
        if (headPath == null || "".equals(headPath)) {
            tagHolder.head_img.setImageBitmap(bmp);
        } else {
            commentDataImpl.setPoetHeadPic("http://www.poetryhub.example/" + headPath, tagHolder.head_img);
        }
        final String descriptionStr = source.getContent();
        // The cut-off is on String.length: 40 characters are shown whole with no toggle, 41 get
        // the shortened form and the tap listener.
        if (descriptionStr != null && descriptionStr.length() > 40) {
            tagHolder.comment_content_tv.setText(TextUtil.getSpannableString(descriptionStr));
            tagHolder.comment_content_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The state is not stored. It is read back from the text on screen: an ending
                    // of "...全文" means the short form is showing, so the tap shows the full text,
                    // and anything else goes back to the short form.
                    if (tagHolder.comment_content_tv.getText().toString().endsWith("...全文")) {
                        Log.v("dev", "显示全文");
                        tagHolder.comment_content_tv.setText(descriptionStr);
                    } else {
                        tagHolder.comment_content_tv.setText(TextUtil.getSpannableString(descriptionStr));
                        Log.v("dev", "显示部分");
                    }
                }
            });
        } else {
            // Short or null content is shown unchanged, and a recycled row drops the toggle of the
            // comment it showed before, so a tap reaches the list item again.
            tagHolder.comment_content_tv.setText(descriptionStr);
            tagHolder.comment_content_tv.setOnClickListener(null);
            tagHolder.comment_content_tv.setClickable(false);
        }
        // A new listener is set on every bind, so a recycled row opens the comment it shows now,
        // not the one it showed before.
        tagHolder.head_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentToMyPoetry = new Intent(ctx, MyPoetryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", source.getName());
                bundle.putString("type", "poetry");
                intentToMyPoetry.putExtras(bundle);
                ctx.startActivity(intentToMyPoetry);

            }
        });
        // String.valueOf turns the counts into text; a bare int given to setText would be looked
        // up as a string resource id.
        tagHolder.comment_name_tv.setText(source.getName());
        tagHolder.comment_time_tv.setText(source.getTime());
        tagHolder.comment_number_tv.setText(String.valueOf(source.getCommentNumber()));
        tagHolder.comment_like_tv.setText(String.valueOf(source.getLikeNumber()));
    }

    public class CommentTagHolder extends ZWHolderBo {
        ImageView head_img;
        TextView comment_name_tv;
        TextView comment_time_tv;
        TextView comment_number_tv;
        TextView comment_like_tv;
        TextView comment_content_tv;
        TextView show_all_tv;
    }

}
