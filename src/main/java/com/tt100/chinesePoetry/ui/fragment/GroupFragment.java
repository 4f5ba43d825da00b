/*
 * Fills a list with ten empty Group beans through GroupAdapter and sends every row tap to the host
 * ProcessActivity, which switches to the group detail fragment. The list is built once in init;
 * onShow and onHide do nothing.
 */
package com.tt100.chinesePoetry.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Group;
import com.tt100.chinesePoetry.ui.ProcessActivity;
import com.tt100.chinesePoetry.ui.adapter.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The community's group list, of placeholder groups; a tap shows the group detail page.
 */
@Controller(idFormat = "fg_?", layoutId = R.layout.fragment_group)
public class GroupFragment extends BaseFragment {

	/**
	 * This id pattern replaces the class-wide fg_ pattern for this one field.
	 */
	@AutoInject(idFormat = "gvi_?")
	ListView listview;

	@Override
	public void init(Bundle savedInstanceState) {
		List<Group> groups = new ArrayList<Group>();
		for (int i = 0; i < 10; i++) {
			groups.add(new Group());
		}
		listview.setAdapter(new GroupAdapter(getHostActivity(), groups));
		// The tapped position is not used, so every row opens the same detail. The host must be a
		// ProcessActivity or the cast throws.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((ProcessActivity) getHostActivity()).switchFragment(ProcessActivity.FragmentRelation.GROUPDETAIL);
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
		// Level 4 here, against 1 for the home and community tabs and 2 for the topic list.
		return 4;
	}
}
