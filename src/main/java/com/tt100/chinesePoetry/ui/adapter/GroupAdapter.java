/*
 * Gives every Group row the same round picture, decoded from a drawable and rounded on each bind;
 * no field of the Group is read.
 */
package com.tt100.chinesePoetry.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWBaseAdapter;
import cn.shrek.base.ui.ZWHolderBo;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Group;
import com.tt100.chinesePoetry.util.ImageUtil;

import java.util.List;

@Controller(idFormat = "gli_?", layoutId = R.layout.group_listview_item)
public class GroupAdapter extends ZWBaseAdapter<Group, GroupAdapter.GroupTagHolder> {

    public GroupAdapter(Activity ctx, List<Group> groups) {
        super(ctx, GroupTagHolder.class);
        dataSource = groups;
    }

    @Override
    public void optView(GroupTagHolder tagHolder, Group source, int position) {
        // Decoding, copying to a mutable ARGB_8888 bitmap and rounding all happen again for every
        // row bound, and the result is not kept between binds.
        Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.picasso)
                .copy(Bitmap.Config.ARGB_8888, true);
        tagHolder.head_img.setImageBitmap(ImageUtil.getCircleImage(bmp));
    }

    public class GroupTagHolder extends ZWHolderBo {
        ImageView head_img;
    }
}
