/*
 * Fills a list with ten empty Topic beans through MyTopicAdapter and sends every row tap to the
 * host ProcessActivity, which switches to the topic detail fragment. Nothing is fetched. The list
 * stays fixed from init on, and showing or hiding the tab changes nothing.
 */
package com.tt100.chinesePoetry.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Topic;
import com.tt100.chinesePoetry.ui.ProcessActivity;
import com.tt100.chinesePoetry.ui.adapter.MyTopicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The community's topic list, of placeholder topics like the other topic lists; a tap shows the
 * topic detail page.
 */
@Controller(idFormat = "ft_?", layoutId = R.layout.fragment_topic)
public class TopicFragment extends BaseFragment {

	@AutoInject
	ListView listview;

	@Override
	public void init(Bundle savedInstanceState) {
		List<Topic> topics = new ArrayList<Topic>();
		for (int i = 0; i < 10; i++) {
			topics.add(new Topic());
		}
		listview.setAdapter(new MyTopicAdapter(getHostActivity(), topics));
		// Position and id are ignored, so every row leads to the same detail. A host other than
		// ProcessActivity fails the cast.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((ProcessActivity) getHostActivity()).switchFragment(ProcessActivity.FragmentRelation.TOPICDETAIL);
			}
		});
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public int getLayoutLevel() {
		// Level 2 here, against 1 for the home and community tabs and 4 for the group list.
		return 2;
	}
}
