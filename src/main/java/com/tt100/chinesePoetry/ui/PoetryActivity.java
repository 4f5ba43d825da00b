/*
 * Shows a paged list of poems with pull-to-refresh from both ends, search by the text in search_et
 * on Enter, and a row tap that opens the poem's detail screen. Every load goes through
 * getPoetryList(boolean), which creates poetryDataImpl on first use and then calls either search
 * or getPoetList with currentPage. Both callbacks replace poetryList on a pull from the start or
 * append to it otherwise. They then rebuild or refresh the adapter, advance currentPage and
 * reinstall the row click handler. currentPage and getDataForSearch are shared: the Enter handler
 * resets and switches them, and getPoetryList reads them.
 */
package com.tt100.chinesePoetry.ui;

import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.bean.Poetry;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.net.transform.ToPoetry;
import com.tt100.chinesePoetry.ui.adapter.PoetryAdapter;
import com.tt100.chinesePoetry.ui.custom.refreshListview.PullToRefreshBase;
import com.tt100.chinesePoetry.ui.custom.refreshListview.PullToRefreshBase.Mode;
import com.tt100.chinesePoetry.ui.custom.refreshListview.PullToRefreshBase.OnRefreshListener;
import com.tt100.chinesePoetry.ui.custom.refreshListview.PullToRefreshListView;
import com.tt100.chinesePoetry.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

@Controller(layoutId=R.layout.activity_poetry,idFormat="apo_?")
public class PoetryActivity extends BaseActivity {
	
	@AutoInject
	View rootView;
	
	@AutoInject
	PullToRefreshListView listview;
	
	@AutoInject(clickSelector="onClickListener")
	ImageView back_img;

	@AutoInject
	EditText search_et;
	

	/**
	 * Rows shown by the adapter. A pull from the start replaces the list object, and the click
	 * handler reads this field at tap time, so it looks up the current list.
	 */
	List<Poetry> poetryList;

	/**
	 * Zero-based next page, shared by search and the plain list. A pull from the start or an Enter
	 * press resets it, and each non-empty response advances it.
	 */
	private int currentPage=0;
	
	/**
	 * Selects the search request over the plain list in getPoetryList; only the Enter handler
	 * changes it.
	 */
	private boolean getDataForSearch=false;
	
	PoetryAdapter poetryAdapter;
	
	PoetryDataImpl poetryDataImpl;
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.apo_back_img:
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
		poetryList=new ArrayList<Poetry>();
		
		initRefreshListView();
		// The first load shows the request dialog; later loads started by pulls or Enter do not.
		getPoetryList(true);
		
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
                        // Non-empty text switches to search and empty text returns to the full
                        // list; both cases restart paging at page 0.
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
                        getPoetryList();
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

				// Stamps the loading header with the current date and time, both abbreviated,
				// before the request starts.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getPoetryList();
			}
		});
		
		// Toggles the mode: BOTH becomes PULL_FROM_START, and any other mode becomes BOTH.
		listview.setMode(listview.getMode() == Mode.BOTH ? Mode.PULL_FROM_START
				: Mode.BOTH);
		
		listview.setScrollingWhileRefreshingEnabled(false);
		
	}
	
	private void getPoetryList() {
		getPoetryList(false);
	}


	public void getPoetryList(boolean isShowLoadUi) {
		
		// Created lazily here, so every call to getPoetryList, including the first one from
		// initialize, has a data source.
		if (null==poetryDataImpl) {
			poetryDataImpl=new PoetryDataImpl(this);
		}
		
		if (isShowLoadUi) {
			//显示加载freame
			showRequestDialog("", "");
		}
		
		// A pull from the start always asks for page 0, whatever page the list had reached.
		if (Mode.PULL_FROM_START==listview.getCurrentMode()) {
			currentPage=0;
		}
		if (getDataForSearch) {
			poetryDataImpl.search(search_et.getText().toString(), currentPage, new ResponseDataListener<PoetSearchResult>() {

				@Override
				public void onResponseList(List<PoetSearchResult> data) {

					// The mode is read again when the response arrives, so whether the list is
					// replaced or extended follows the mode at that moment, not at request time.
					if (listview.getCurrentMode()==Mode.PULL_FROM_START) {
						poetryList=new ArrayList<Poetry>();
					}
					// Search results use transformResultList, and the plain list uses
					// transformList.
					List<Poetry> poetry=ToPoetry.transformResultList(data);

					for (int i = 0; i < poetry.size(); i++) {
						poetryList.add(poetry.get(i));
					}

					// The adapter is also made here when no earlier load succeeded to make it.
					if (listview.getCurrentMode()==Mode.PULL_FROM_START || poetryAdapter==null) {
						//获取数据后，创建adapter并为listview设置adapter
						poetryAdapter=new PoetryAdapter(PoetryActivity.this,poetryList);
						listview.setAdapter(poetryAdapter);
					} else {
						poetryAdapter.notifyDataSetChanged();
					}

					// Example: page 0 returns 15 results, so currentPage becomes 1 and the next
					// pull from the end asks for page 1. An empty page leaves it unchanged, so the
					// next pull asks for the same page again.
					if (data.size()!=0) {
						currentPage++;
					}
					

					// The handler is set again on every successful response, each time replacing
					// the previous one with the same behaviour.
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener () {

						// position counts the list's header row, so position 1 maps to poetryList
						// index 0.
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							//注意HeaderView
							Poetry poetry=poetryList.get(position-1);
							
							// The detail screen gets a POETRY_SUMMARY item carrying one article id
							// (the poem's ID as a string) and the poem's title.
							IndexMainIcon mainIcon=new IndexMainIcon();
							mainIcon.setItemType("POETRY_SUMMARY");
							mainIcon.setArticleIds(new String[]{poetry.getID()+""});
							mainIcon.setTitle(poetry.getTitle());
							CommonUtil.jumpDetailActivity(PoetryActivity.this, mainIcon);
						}
					});

					hideRequestDialog();
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					onErrorDoing(error,"请求诗歌列表出错啦,请稍候再试!");
				}
			});
		} else {
			// Plain list: ArticleInfoS items are converted with ToPoetry.transformList and then
			// merged the same way as in the search branch.
			poetryDataImpl.getPoetList(currentPage, new ResponseDataListener<ArticleInfoS>() {
				
				@Override
				public void onResponseList(List<ArticleInfoS> data) {
					
					if (listview.getCurrentMode()==Mode.PULL_FROM_START) {
						poetryList=new ArrayList<Poetry>();
					}
					List<Poetry> poetry=ToPoetry.transformList(data);
					
					for (int i = 0; i < poetry.size(); i++) {
						poetryList.add(poetry.get(i));
					}
					
					// The adapter is also made here when no earlier load succeeded to make it.
					if (listview.getCurrentMode()==Mode.PULL_FROM_START || poetryAdapter==null) {
						//获取数据后，创建adapter并为listview设置adapter
						poetryAdapter=new PoetryAdapter(PoetryActivity.this,poetryList);
						listview.setAdapter(poetryAdapter);
					} else {
						poetryAdapter.notifyDataSetChanged();
					}
					
					if (data.size()!=0) {
						currentPage++;
					}
					
				
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener () {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							//注意HeaderView
							Poetry poetry=poetryList.get(position-1);
							
							IndexMainIcon mainIcon=new IndexMainIcon();
							mainIcon.setItemType("POETRY_SUMMARY");
							mainIcon.setArticleIds(new String[]{poetry.getID()+""});
							mainIcon.setTitle(poetry.getTitle());
							CommonUtil.jumpDetailActivity(PoetryActivity.this, mainIcon);
						}
					});

					hideRequestDialog();
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					// On failure this branch only hides the dialog and ends the refresh, showing
					// no message, while the search branch shows one through onErrorDoing.
					hideRequestDialog();
				}
			});
		}
	}


	@Override
	public View getRootView() {
		return rootView;
	}

	
	@Override
	public void hideRequestDialog() {
		super.hideRequestDialog();
		// Every successful load and each failure of the plain list end here, so this also stops
		// the pull-to-refresh indicator.
		listview.onRefreshComplete();
	}

	
	@Override
	public void onErrorDoing(VolleyError error, String showMsg) {
		super.onErrorDoing(error, showMsg);
		// Search failures end the pull-to-refresh indicator here, so the list does not stay in its
		// refreshing state.
		listview.onRefreshComplete();
	}
}
