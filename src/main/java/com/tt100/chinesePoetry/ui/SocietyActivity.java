/*
 * Shows a paged list of poetry societies in a pull-to-refresh list, fetched either as the plain
 * list or as search results for the text in the search box. currentPage and getDataForSearch are
 * shared by the key handler, the refresh listener and both response callbacks. A pull from the
 * start reloads page 0 and replaces the list, and a pull from the end appends the next page.
 * hideRequestDialog and onErrorDoing are overridden so a finished request also ends the list's
 * refresh indicator.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Context;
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
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.bean.Society;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.impl.SocietyDataImpl;
import com.tt100.chinesePoetry.net.transform.ToSociety;
import com.tt100.chinesePoetry.ui.adapter.SocietyAdapter;
import com.tt100.chinesePoetry.ui.custom.refreshListview.PullToRefreshBase;
import com.tt100.chinesePoetry.ui.custom.refreshListview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@Controller(layoutId = R.layout.activity_society,idFormat = "as_?")
public class SocietyActivity extends BaseActivity{

    @AutoInject
    View rootView;

    @AutoInject(clickSelector = "onClickListener")
    ImageView back_img;

    @AutoInject
    PullToRefreshListView listview;

    @AutoInject
    EditText search_et;

    SocietyDataImpl societyDataImpl;
    private SocietyAdapter societyAdapter;//设置adaper
    private List<Society> societyList;
    /**
     * Index of the next page to fetch; it advances only after a non-empty page arrives and is
     * reset to 0 by a pull from the start or by the Enter key.
     */
    private int currentPage=0;//当前页数,初始为0

    /**
     * Picks the search request or the plain-list request in getSocietyList; only the Enter key
     * handler changes it.
     */
    private boolean getDataForSearch=false;//是否请求的数据是查询结果

    @Override
    protected void initialize()
    {
        // Created before the first request because a response in a mode other than PULL_FROM_START
        // appends to this list.
        societyList=new ArrayList<>();
        //初始化上拉下拉widget
        initRefreshListView();
        //获取诗社列表
        getSocietyList(true);

        search_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Hides the keyboard, then reloads from page 0. Non-empty text switches to search
                // results, and empty text goes back to the plain list.
                // One press sends key down and key up; only the down starts the request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)//回车键作为搜索键
                {
                    //使键盘消失
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SocietyActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //页面重新刷新

                    if(search_et.getText().toString()!=null &&
                            !search_et.getText().toString().equals("")) {
                        getDataForSearch = true;
                        currentPage=0;
                    }else{
                        currentPage = 0;
                        getDataForSearch = false;
                    }
                    // A new list starts here: end a pull from the end that is still under way, so
                    // the results replace the list instead of being appended to it.
                    listview.onRefreshComplete();
                    getSocietyList();
                }
                // Returning false leaves the key event unconsumed, so the EditText still processes
                // it.
                return false;
            }
        });
    }

    public void initRefreshListView()
    {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                //获取数据
                getSocietyList();
            }
        });
        // Flips the mode: BOTH becomes PULL_FROM_START, and any other mode becomes BOTH. Only in
        // BOTH can the user pull from the end to load further pages.
        listview.setMode(listview.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        // Blocks scrolling while a refresh is in progress.
        listview.setScrollingWhileRefreshingEnabled(false);
    }

    void getSocietyList()
    {
        getSocietyList(false);
    }

    public void getSocietyList(boolean isShowLoadUi)
    {
        // Created on the first call and reused by every later request.
        if(societyDataImpl==null)
            societyDataImpl=new SocietyDataImpl(this);

        if(isShowLoadUi)
            showRequestDialog("","");

        // A pull from the start restarts at page 0; any other mode keeps currentPage, which points
        // past the last page loaded.
        if(PullToRefreshBase.Mode.PULL_FROM_START==listview.getCurrentMode())
        {
            currentPage=0;
        }

        if(getDataForSearch)
        {
            societyDataImpl.search(search_et.getText().toString(), currentPage, new ResponseDataListener<PoetSearchResult>() {
                    @Override
                    public void onResponseList(List<PoetSearchResult> data) {
                        // A pull from the start replaces the list; otherwise the new page is added
                        // to the end of the existing one.
                        if(listview.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START )
                            societyList=new ArrayList<Society>();
                        List<Society> transList= ToSociety.transformResultList(data);
                        for(int i=0;i<transList.size();i++) {
                            societyList.add(transList.get(i));
                        }

                        // A replaced list or a first response gets a new adapter built on
                        // societyList; an append only notifies the existing adapter.
                        if(listview.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START || societyAdapter==null)
                        {
                            societyAdapter=new SocietyAdapter(SocietyActivity.this, societyList);
                            listview.setAdapter(societyAdapter);
                        }
                        else
                        {
                            societyAdapter.notifyDataSetChanged();
                        }
                        //请求成功后将page+1
                        if(data.size()!=0)
                            currentPage++;
                        hideRequestDialog();
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed search only hides the dialog and ends the refresh, with no
                        // message, unlike the plain-list error path below.
                        hideRequestDialog();
                    }
                });
        }
        else
        {
            societyDataImpl.getSocietyList(currentPage, new ResponseDataListener<ArticleInfoS>() {
                @Override
                public void onResponseList(List<ArticleInfoS> data) {
                    if(listview.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START )
                        societyList=new ArrayList<Society>();
                    List<Society> transList= ToSociety.transformList(data);
                    for(int i=0;i<transList.size();i++) {
                        societyList.add(transList.get(i));
                    }

                    if(listview.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START || societyAdapter==null)
                    {
                        societyAdapter=new SocietyAdapter(SocietyActivity.this, societyList);
                        listview.setAdapter(societyAdapter);
                    }
                    else
                    {
                        societyAdapter.notifyDataSetChanged();
                    }
                    //请求成功后将page+1
                    if(data.size()!=0)
                        currentPage++;
                    hideRequestDialog();
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The base class shows the message, and the override below also ends the
                    // refresh indicator.
                    onErrorDoing(volleyError, "请求诗社列表出错啦,请稍候再试!");
                }
            });
        }
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.as_back_img:
                    SocietyActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void addListener() {

    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Both success paths and the search error path go through here, so each of them stops the
     * pull-to-refresh animation.
     */
    @Override
    public void hideRequestDialog() {
        super.hideRequestDialog();
        listview.onRefreshComplete();
    }

    @Override
    public void onErrorDoing(VolleyError error, String showMsg) {
        super.onErrorDoing(error, showMsg);

        listview.onRefreshComplete();
    }
}
