/*
 * Shows the "我的话题" title and a list of ten Topic objects built locally, without any request. It
 * reuses the activity_my_poetry layout and amp_ ids, injecting only the list and the title.
 */
package com.tt100.chinesePoetry.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Topic;
import com.tt100.chinesePoetry.ui.adapter.MyTopicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题列表之类界面
 */
@Controller(layoutId = R.layout.activity_my_poetry, idFormat = "amp_?")
public class MyTopicActivity extends BaseActivity {

	@AutoInject
	ListView listview;
	@AutoInject
	TextView title;
	
	
	@Override
	protected void initialize() {
		title.setText("我的话题");
		listview.setAdapter(new MyTopicAdapter(this, getTopicList()));
	}
	/**
	 * 模拟数据，获取话题列表
	 */
	private List<Topic> getTopicList() {
		// Each Topic comes from its default constructor with no fields set, so the adapter
		// receives ten blank entries.
		List<Topic> topicList = new ArrayList<Topic>();
		for (int i=0;i<10;i++) {
			Topic topic = new Topic();
			topicList.add(topic);
		}
		return topicList;
	}

	@Override
	protected void addListener() {
	}

	@Override
	public View getRootView() {
		return null;
	}
}
