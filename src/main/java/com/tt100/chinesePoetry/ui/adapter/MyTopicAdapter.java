/*
 * Adapter for Topic items in the my-topic list rows; optView sets nothing and the holder declares
 * no views, so each row shows its layout as inflated.
 */
package com.tt100.chinesePoetry.ui.adapter;

import android.app.Activity;

import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWBaseAdapter;
import cn.shrek.base.ui.ZWHolderBo;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Topic;

import java.util.List;

@Controller(idFormat = "mpli_?", layoutId = R.layout.my_topic_listview_item)
public class MyTopicAdapter extends ZWBaseAdapter<Topic, MyTopicAdapter.TopicTagHolder> {

    public MyTopicAdapter(Activity ctx, List<Topic> topics) {
        super(ctx, TopicTagHolder.class);
        dataSource = topics;
    }

    /**
     * Empty, so binding leaves recycled rows as they were.
     */
    @Override
    public void optView(final TopicTagHolder tagHolder, Topic source, int position) {

    }

    public class TopicTagHolder extends ZWHolderBo {

    }


}
