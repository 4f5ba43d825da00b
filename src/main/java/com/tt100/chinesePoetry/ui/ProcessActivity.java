/*
 * Hosts the app's main tabbed screen, where each of the eight FragmentRelation constants pairs one
 * fragment with a tab button and only one fragment is shown at a time. initialize binds those
 * pairs and uses the intent's intentType extra to choose the first visible page. After that, tab
 * and title clicks go through switchFragment, which hides the current fragment, shows the new one
 * with a slide direction chosen by layout level, and records it in currFragmentRelation. The
 * community section holds topic and group lists plus their detail pages, all tied to the community
 * tab. Detail pages hide the bottom tab bar and show a back icon, and topicOrGroup remembers which
 * list that back icon returns to.
 */
package com.tt100.chinesePoetry.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWFragmentActivity;

import com.baidu.mobstat.StatService;
import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.ui.custom.TabItemLayout;
import com.tt100.chinesePoetry.ui.fragment.BaseFragment;
import com.tt100.chinesePoetry.ui.fragment.CommunityFragment;
import com.tt100.chinesePoetry.ui.fragment.DiscoveryFragment;
import com.tt100.chinesePoetry.ui.fragment.GroupDetailFragment;
import com.tt100.chinesePoetry.ui.fragment.GroupFragment;
import com.tt100.chinesePoetry.ui.fragment.IndexFragment;
import com.tt100.chinesePoetry.ui.fragment.TopicDetailFragment;
import com.tt100.chinesePoetry.ui.fragment.TopicFragment;
import com.tt100.chinesePoetry.ui.fragment.WritePoetryFragment;

/**
 * Views are injected by field name with the process_ prefix, which is why the click switch matches
 * ids such as R.id.process_indexBtn.
 */
@Controller(layoutId = R.layout.activity_process, idFormat = "process_?")
public class ProcessActivity extends BaseFragmentActivity {

    @AutoInject
    View rootView;
    @AutoInject
    LinearLayout tabBarLayout;

    @AutoInject
    CommunityFragment mCommunityFragment;
    @AutoInject
    DiscoveryFragment mDiscoveryFragment;
    @AutoInject
    IndexFragment mIndexFragment;
    @AutoInject
    WritePoetryFragment mWriteFragment;
    @AutoInject
    TopicDetailFragment mTopicDetailFragment;
    @AutoInject
    TopicFragment mTopicFragment;

    @AutoInject
    GroupDetailFragment mGroupDetailFragment;
    @AutoInject
    GroupFragment mGroupFragment;
    @AutoInject
    MyApplication mApp;

    @AutoInject(clickSelector="onClickListener")
    TabItemLayout indexBtn;
    @AutoInject(clickSelector="onClickListener")
    TabItemLayout writeBtn;
    @AutoInject(clickSelector="onClickListener")
    TabItemLayout communityBtn;
    @AutoInject(clickSelector="onClickListener")
    TabItemLayout discoveryBtn;

    @AutoInject(clickSelector="onClickListener")
    ImageView topic_img;
    @AutoInject(clickSelector="onClickListener")
    ImageView group_img;
    @AutoInject(clickSelector="onClickListener")
    ImageView back_img;

    @AutoInject
    RelativeLayout title_layout;

    /**
     * The relation whose fragment is visible now. It is null until a first page is shown, and
     * switchFragment compares against it so that selecting the current page again does nothing.
     */
    FragmentRelation currFragmentRelation;
    FragmentRelation communityFragmentRelation;

    Dialog dishDetailDialog;

    private final int TOPIC = 0;
    private final int GROUP = 1;
    /**
     * Which community list the title bar is on. It starts at TOPIC, so tapping topic_img does
     * nothing until group_img has been tapped once.
     */
    private int topicOrGroup = TOPIC;

    @Override
    protected void initialize() {
        StatService.setAppChannel(this,"",false);

        // Enum constants are process-wide singletons, so these assignments overwrite whatever
        // fragment and button an earlier ProcessActivity stored in them.
        FragmentRelation.INDEX.setRelation(mIndexFragment, indexBtn);
        FragmentRelation.WRITE.setRelation(mWriteFragment, writeBtn);
        FragmentRelation.COMMUNITY.setRelation(mCommunityFragment, communityBtn);
        // The four community sub-pages share communityBtn, so moving between them deselects and
        // then reselects the same button, and the community tab stays highlighted.
        FragmentRelation.TOPIC.setRelation(mTopicFragment,communityBtn);
        FragmentRelation.TOPICDETAIL.setRelation(mTopicDetailFragment,communityBtn);
        FragmentRelation.GROUP.setRelation(mGroupFragment,communityBtn);
        FragmentRelation.GROUPDETAIL.setRelation(mGroupDetailFragment,communityBtn);
        FragmentRelation.DISCOVERY.setRelation(mDiscoveryFragment, discoveryBtn);

        // Bundle.getInt returns 0 when intentType is absent, so extras without that key open the
        // index page, as in the no-extras case. A value other than 0, 1, 7 or 3 runs no
        // showFragment call and leaves currFragmentRelation null.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            if(getIntent().getExtras().getInt("intentType")==0){
                // Each call names one page to show and the other seven to hide, so all eight
                // fragments start in a known visibility state.
                showFragment(FragmentRelation.INDEX, FragmentRelation.WRITE,FragmentRelation.TOPIC,FragmentRelation.TOPICDETAIL,FragmentRelation.GROUP,FragmentRelation.GROUPDETAIL, FragmentRelation.DISCOVERY,FragmentRelation.COMMUNITY);
            }else if(getIntent().getExtras().getInt("intentType")==1){
                showFragment(FragmentRelation.WRITE, FragmentRelation.INDEX,FragmentRelation.TOPIC,FragmentRelation.TOPICDETAIL,FragmentRelation.GROUP,FragmentRelation.GROUPDETAIL, FragmentRelation.DISCOVERY,FragmentRelation.COMMUNITY);
            }else if(getIntent().getExtras().getInt("intentType")==7){
                showFragment(FragmentRelation.COMMUNITY, FragmentRelation.INDEX,FragmentRelation.WRITE,FragmentRelation.TOPIC,FragmentRelation.TOPICDETAIL,FragmentRelation.GROUP,FragmentRelation.GROUPDETAIL, FragmentRelation.DISCOVERY);
            }else if(getIntent().getExtras().getInt("intentType")==3){
                showFragment(FragmentRelation.DISCOVERY, FragmentRelation.INDEX,FragmentRelation.WRITE,FragmentRelation.TOPICDETAIL,FragmentRelation.GROUP,FragmentRelation.GROUPDETAIL,FragmentRelation.TOPIC, FragmentRelation.COMMUNITY);
            }
        }else {
            showFragment(FragmentRelation.INDEX, FragmentRelation.WRITE,FragmentRelation.TOPIC,FragmentRelation.TOPICDETAIL,FragmentRelation.GROUP,FragmentRelation.GROUPDETAIL, FragmentRelation.DISCOVERY,FragmentRelation.COMMUNITY);
        }

    }

    /**
     * The clickSelector attributes above name this field, so each tab, title icon and back icon
     * tap lands in this switch.
     */
    View.OnClickListener onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.process_indexBtn:
                    switchFragment(FragmentRelation.INDEX);
                    break;
                case R.id.process_writeBtn:
                    // Writing needs a signed-in user. Otherwise LoginActivity opens, and the
                    // current page and tab selection stay as they were.
                    if(mApp.isUserLogin()){
                        switchFragment(FragmentRelation.WRITE);
                    }else{
                        Intent intent1 = new Intent(ProcessActivity.this,LoginActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.process_communityBtn:
                    switchFragment(FragmentRelation.COMMUNITY);
                    break;
                case R.id.process_discoveryBtn:
                    switchFragment(FragmentRelation.DISCOVERY);
                    break;
                case R.id.process_topic_img:
                    changeTopicOrGroup(TOPIC);
                    break;
                case R.id.process_group_img:
                    changeTopicOrGroup(GROUP);
                    break;
                // The back icon leaves a detail page for the list that matches topicOrGroup. For
                // example, after a tap on group_img it returns to GROUP.
                case R.id.process_back_img:
                    if(topicOrGroup==TOPIC){
                        switchFragment(FragmentRelation.TOPIC);
                    }else{
                        switchFragment(FragmentRelation.GROUP);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only a change of mode does anything: it swaps the two title icons and opens the matching
     * list, so repeated taps on the active icon neither redraw nor switch.
     */
    private void changeTopicOrGroup(int type){
        if(type!=topicOrGroup){
            topicOrGroup=type;
            if(topicOrGroup==TOPIC){
                topic_img.setImageResource(R.drawable.topic_title_bg_white);
                group_img.setImageResource(R.drawable.group_title_green);
                switchFragment(FragmentRelation.TOPIC);
            }else{
                topic_img.setImageResource(R.drawable.topic_title_bg_green);
                group_img.setImageResource(R.drawable.group_title_white);
                switchFragment(FragmentRelation.GROUP);
            }
        }
    }

    /**
     * Must run inside a fragment transaction. It shows the fragment, calls its onShow hook, marks
     * its tab selected and makes it current, but it does not deselect any previous tab.
     */
    void setCurrFragmentRelation(FragmentTransaction trans, FragmentRelation showFragment) {
        trans.show(showFragment.fragment);
        showFragment.fragment.onShow();
        showFragment.button.setSelectStatus(true);
        currFragmentRelation = showFragment;
    }

    /**
     * Used for the first screen: it hides every listed fragment and then shows the chosen one in
     * the same transaction. It sets no animations and makes no title or tab-bar visibility
     * changes, and a null varargs array just skips the hiding.
     */
    protected void showFragment(final FragmentRelation showFragment, final FragmentRelation... hideFragments) {
        fragmentOpt(new ZWFragmentActivity.FragmentOperator() {
            @Override
            public void operator(FragmentTransaction trans) {
                if (hideFragments != null) {
                    for (FragmentRelation fr : hideFragments) {
                        trans.hide(fr.fragment);
                    }
                }
                setCurrFragmentRelation(trans, showFragment);
            }
        });
    }

    /**
     * Switching to the relation that is already current is a no-op, so neither the title bar nor
     * the tab bar is touched.
     */
    public void switchFragment(final FragmentRelation newFragmentRelation) {
        if (currFragmentRelation != newFragmentRelation) {
            // The title bar with the topic and group icons appears only on the four community
            // sub-pages. The two detail pages also hide the tab bar and show back_img.
            if(newFragmentRelation==FragmentRelation.TOPIC||newFragmentRelation==FragmentRelation.TOPICDETAIL||newFragmentRelation==FragmentRelation.GROUP||newFragmentRelation==FragmentRelation.GROUPDETAIL){
                title_layout.setVisibility(View.VISIBLE);
            }else{
                title_layout.setVisibility(View.GONE);
            }
            if(newFragmentRelation==FragmentRelation.TOPICDETAIL||newFragmentRelation==FragmentRelation.GROUPDETAIL){
                // hideBottom animates on every switch into a detail page, while showBottom only
                // makes the bar visible again without any animation.
                hideBottom();
                back_img.setVisibility(View.VISIBLE);
            }else{
                showBottom();
                back_img.setVisibility(View.GONE);
            }
            fragmentOpt(new ZWFragmentActivity.FragmentOperator() {
                @Override
                public void operator(FragmentTransaction trans) {
                    // When no first page was ever shown, the new fragment is simply shown, with no
                    // animation, no hiding and no tab to deselect.
                    if (currFragmentRelation != null) {

                        currFragmentRelation.button.setSelectStatus(false);
                        // If the new fragment's layout level is equal to or higher than the
                        // current one, the right_to_left pair is used for enter and exit and the
                        // left_to_right pair for pop. A lower level swaps the two pairs. For
                        // example, a level-2 fragment opened over a level-1 fragment takes the
                        // first branch.
                        if (newFragmentRelation.fragment.getLayoutLevel() >= currFragmentRelation.fragment
                                .getLayoutLevel()) {
                            trans.setCustomAnimations(R.anim.right_to_left_in, R.anim.right_to_left_out,
                                    R.anim.left_to_right_in, R.anim.left_to_right_out);
                        } else {
                            trans.setCustomAnimations(R.anim.left_to_right_in, R.anim.left_to_right_out,
                                    R.anim.right_to_left_in, R.anim.right_to_left_out);
                        }
                        trans.hide(currFragmentRelation.fragment);
                    }
                    setCurrFragmentRelation(trans, newFragmentRelation);
                }
            });

        }
    }

    /**
     * Each constant binds one fragment to the tab button that should look selected while it shows.
     * setRelation must run before any show or switch, since both read fragment and button
     * directly.
     */
    public static enum FragmentRelation {
        INDEX, WRITE, COMMUNITY,TOPIC,TOPICDETAIL,GROUP, GROUPDETAIL,DISCOVERY;

        BaseFragment fragment;
        TabItemLayout button;

        void setRelation(BaseFragment fragment, TabItemLayout button) {
            this.fragment = fragment;
            this.button = button;
        }

        void select() {
        }
    }


    @Override
    public View getRootView() {
        return rootView;
    }

    public void hideBottom(){

        hideBottomAnimation();
    }


    private void hideBottomAnimation() {
        // Slides the tab bar down by its own measured height, so a 120-pixel bar ends 120 pixels
        // lower, using overshoot, a 100 ms delay and a 500 ms run. fillAfter holds the final frame
        // until the end callback takes over.
        final int distance = tabBarLayout.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, distance);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(500);
        animation.setStartOffset(100);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Moves the real layout bounds to where the animation left the bar, then clears
                // the animation and sets GONE so the bar stops taking space and touches.
                int left = tabBarLayout.getLeft();
                int top = tabBarLayout.getTop() + distance;
                int width = tabBarLayout.getWidth();
                int height = tabBarLayout.getHeight();
                tabBarLayout.clearAnimation();
                tabBarLayout.layout(left, top, left + width, top + height);
                tabBarLayout.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tabBarLayout.startAnimation(animation);
    }

    private void showBottom(){
        tabBarLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume here and onPause below are paired calls to the statistics library that frame
        // each visible session.
        StatService.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the isLogin flag in the "share" preferences whenever this activity is destroyed.
        // commit writes synchronously before super.onDestroy runs.
        SharedPreferences mySharedPreferences = getSharedPreferences(
                "share", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences
                .edit();
        editor.putBoolean("isLogin", false);
        editor.commit();

        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tags the new intent with NFC_TAG set to 1 and stores it with setIntent, so later
        // getIntent calls return it instead of the launch intent.
        intent.putExtra("NFC_TAG", 1);
        setIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true and instead asks for confirmation. Only the
        // positive button finishes the activity and then ends the process with System.exit, while
        // the negative button just dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("程序退出")
                    .setMessage("您确认要退出诗歌网?")
                    .setPositiveButton("退出",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                    System.exit(0);
                                }
                            }).setNegativeButton("取消", null);
            builder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
