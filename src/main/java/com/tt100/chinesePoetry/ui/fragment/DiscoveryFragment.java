/*
 * Shows the discovery icons in a grid. init creates the data source and the click handler, and the
 * first onShow fetches the icon list, wraps it in a DiscoveryAdapter and attaches that adapter to
 * the grid. Tapping a cell passes that adapter item to CommonUtil.jumpDetailActivity. init must
 * run before onShow, because onShow uses the data source that init creates.
 */
package com.tt100.chinesePoetry.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.impl.DiscoverDataImpl;
import com.tt100.chinesePoetry.ui.RequestAble;
import com.tt100.chinesePoetry.ui.adapter.DiscoveryAdapter;
import com.tt100.chinesePoetry.util.CommonUtil;

import java.util.List;

@Controller(idFormat = "discovery_?", layoutId = R.layout.discovery)
public class DiscoveryFragment extends BaseFragment {

	@AutoInject
	GridView gridView;
	
	@AutoInject
	Button backBtn;

	DiscoverDataImpl discoverDataImpl;
	DiscoveryAdapter mDiscoveryAdapter;
	
	@Override
	public void init(Bundle savedInstanceState) {
		discoverDataImpl = new DiscoverDataImpl(getHostActivity());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonUtil.jumpDetailActivity(getHostActivity(), mDiscoveryAdapter.getItem(position));
			}
		});
	}

	
	
	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {
		// A null adapter means nothing has loaded yet or the last request failed, so each show
		// repeats the request until one succeeds; later shows reuse the filled grid.
		if (mDiscoveryAdapter == null) {
			((RequestAble)getHostActivity()).showRequestDialog("", "");
			discoverDataImpl.getIndexMainIcon(new ResponseDataListener<IndexMainIcon>() {
				@Override
				public void onResponseList(List<IndexMainIcon> list) {
					mDiscoveryAdapter = new DiscoveryAdapter(getHostActivity(), list);
					gridView.setAdapter(mDiscoveryAdapter);
					((RequestAble)getHostActivity()).hideRequestDialog();
				}
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("devtag", "获得信息时异常:" + error.getMessage());
					((RequestAble)getHostActivity()).onErrorDoing(error, "请求发现的图标信息出错啦,请稍候再试!");
				}
			});
		}
	}
	
	@Override
	public int getLayoutLevel() {
		return 1;
	}
}
