/*
 * Shows a paged list of poets that grows when the user pulls from the end and starts over on a
 * pull from the start, and on Enter switches between the full list and search results for the text
 * in search_et. initialize builds the data source, sets up the pull-to-refresh list and fires the
 * first load. Every load goes through getPoetList(boolean), whose callback rebuilds or extends
 * poetList and advances currentPage. currentPage and getDataForSearch are the shared state: the
 * Enter handler resets and switches them, and getPoetList reads them to pick the request. The
 * overrides of hideRequestDialog and onErrorDoing end the refresh animation on both outcomes.
 */
package com.tt100.chinesePoetry.ui;

import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.Poet;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.impl.PoetDataImpl;
import com.tt100.chinesePoetry.net.transform.ToPoet;
import com.tt100.chinesePoetry.ui.adapter.PoetAdapter;
import com.tt100.chinesePoetry.ui.custom.refreshListview.PullToRefreshBase;
import com.tt100.chinesePoetry.ui.custom.refreshListview.PullToRefreshBase.Mode;
import com.tt100.chinesePoetry.ui.custom.refreshListview.PullToRefreshBase.OnRefreshListener;
import com.tt100.chinesePoetry.ui.custom.refreshListview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@Controller(layoutId=R.layout.activity_poet,idFormat="ap_?")
public class PoetActivity extends BaseActivity {
	
	@AutoInject
	View rootView;
	
	@AutoInject
	PullToRefreshListView listview;
	
	/**
	 * The selector is the field name as a string, so renaming onClickListener breaks the click
	 * binding.
	 */
	@AutoInject(clickSelector="onClickListener")
	ImageView back_img;
	
	@AutoInject
	EditText search_et;
	

	private List<Poet> poetList;

	private PoetAdapter poetAdapter;

	/**
	 * Zero-based page to request next. A pull from the start or an Enter press resets it to 0, and
	 * only a non-empty response advances it.
	 */
	private int currentPage=0;
	
	/**
	 * When true, getPoetList sends the search_et text to search instead of fetching the plain
	 * list; only the Enter handler changes it.
	 */
	private boolean getDataForSearch=false;
	
	PoetDataImpl poetDataImpl;
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ap_back_img:
				finish();
				break;
			}
		}
	};
	
	
	@Override
	protected void addListener() {
	}


	@Override
	protected void initialize() {
		poetList=new ArrayList<Poet>();
		
		// The Runnable reads poetAdapter when it runs, so it refreshes whichever adapter the
		// latest load installed; poetDataImpl is also handed to each new PoetAdapter.
		poetDataImpl=new PoetDataImpl(this,new Runnable() {
			@Override
			public void run() {
				poetAdapter.notifyDataSetChanged();
			}
		});
		initRefreshListView();
		
		getPoetList(true);
		search_et.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // One press sends key down and key up; only the down starts the request.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            break;
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        // Non-empty text switches to search mode and empty text returns to the
                        // full list; both cases restart paging at page 0.
                        if (search_et.getText().toString() != null && !search_et.getText().toString().equals("")) {
							getDataForSearch=true;
							currentPage=0;
						} else {
							 currentPage=0;
							 getDataForSearch=false;
						}
                        // A new list starts here: end a pull from the end that is still under way,
                        // so the results replace the list instead of being appended to it.
                        listview.onRefreshComplete();
                        getPoetList();
                        break;

                    default:
                        break;
                }

                // Returning false leaves the key unconsumed, so the EditText still handles Enter
                // itself.
                return false;
            }
        });
		
	}
	
	/**
	 * 初始化listview的刷新控件
	 */
	public void initRefreshListView() {
		
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Stamps the loading header with the current date and time, both abbreviated, as
				// the last-updated label before the request starts.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getPoetList();
			}
		});
		
		// Toggles the mode: BOTH becomes PULL_FROM_START, and any other mode becomes BOTH.
		listview.setMode(listview.getMode() == Mode.BOTH ? Mode.PULL_FROM_START
				: Mode.BOTH);
		
		listview.setScrollingWhileRefreshingEnabled(false);
		
	}
	
	private void getPoetList() {
		getPoetList(false);
	}


	private void getPoetList(boolean isShowLoadUi) {
		
		if (isShowLoadUi) {
			//显示加载freame
			showRequestDialog("", "");
		}
		
		// A pull from the start always asks for page 0, whatever page the list had reached.
		if (Mode.PULL_FROM_START==listview.getCurrentMode()) {
			currentPage=0;
		}
		
		ResponseDataListener<ArticleInfoS> listener=new ResponseDataListener<ArticleInfoS>() {

			@Override
			public void onResponseList(List<ArticleInfoS> data) {
				
				// The mode is read again when the response arrives. A pull from the start replaces
				// poetList with a fresh list, and any other mode appends to the existing one.
				if (listview.getCurrentMode()==Mode.PULL_FROM_START) {
					poetList=new ArrayList<Poet>();
				}
				
				List<Poet> poets=ToPoet.transformList(data);
				
				for (int i = 0; i < poets.size(); i++) {
					poetList.add(poets.get(i));
				}
				// The adapter is also made here when no earlier load succeeded to make it.
				if (listview.getCurrentMode()==Mode.PULL_FROM_START || poetAdapter==null) {
					//获取数据后，创建adapter并为listview设置adapter
					poetAdapter=new PoetAdapter(PoetActivity.this,poetList,poetDataImpl);
					listview.setAdapter(poetAdapter);
				} else {
					poetAdapter.notifyDataSetChanged();
				}

				// Example: page 0 returns 20 poets, so currentPage becomes 1 and the next pull
				// from the end asks for page 1. An empty page leaves it at 1, so the next pull
				// asks for that same page again.
				if (data.size()!=0) {
					currentPage++;
				}
				
				hideRequestDialog();
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				onErrorDoing(error,"请求诗人列表出错啦,请稍候再试!");
			}
		};
		
		// The same listener serves both requests, so search results and the plain list are merged
		// and shown the same way.
		if (getDataForSearch) {
			poetDataImpl.search(search_et.getText().toString(), currentPage, listener);
		} else {
			poetDataImpl.getPoetList(currentPage, listener);
		}
	}


	@Override
	public View getRootView() {
		return rootView;
	}

	
	@Override
	public void hideRequestDialog() {
		super.hideRequestDialog();
		// Every successful load ends here, so this also stops the pull-to-refresh indicator.
		listview.onRefreshComplete();
	}

	
	@Override
	public void onErrorDoing(VolleyError error, String showMsg) {
		super.onErrorDoing(error, showMsg);
		// Failed loads end the pull-to-refresh indicator here, so the list does not stay in its
		// refreshing state.
		listview.onRefreshComplete();
	}
}
