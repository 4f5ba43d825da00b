/*
 * Lists the comments stored under the id passed in the `"id"` extra and lets a logged-in user post
 * a new one. `refreshCommentList` fetches the `"comment"` list, converts it with `ToComment`, then
 * calls `getCommentNumber` once per entry to fetch that entry's `"reply"` list. The shared
 * `responseNumber` counts answered reply requests, and only when it reaches the list size is the
 * adapter set. Tapping an entry opens another `CommentActivity` for that comment's id.
 * `addComment` posts the text and, once the server accepts it, clears the input and runs a fresh
 * refresh.
 */
package com.tt100.chinesePoetry.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Comment;
import com.tt100.chinesePoetry.bean.CommentS;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.impl.CommentDataImpl;
import com.tt100.chinesePoetry.net.transform.ToComment;
import com.tt100.chinesePoetry.ui.adapter.CommentAdapter;
import com.tt100.chinesePoetry.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论的activity
 * 
 * <br>
 * <b>功能：</b>CommentActivity
 * 
 * <b>用法：</b>CommentActivity
 * 
 *
 */
@Controller(idFormat = "acmt_?", layoutId = R.layout.activity_comment)
public class CommentActivity extends BaseActivity   {

	@AutoInject(clickSelector = "onClickListener")
	ImageView back_img;
	@AutoInject(clickSelector = "onClickListener")
	ImageView share_img;
	@AutoInject
	EditText comment_et;
	@AutoInject
	View parentLayout;

	@AutoInject
	MyApplication mApp;

	@AutoInject(clickSelector = "onClickListener")
	Button send_btn;
	@AutoInject
	ListView listview;

	CommentDataImpl commentDataImpl;
	List<Comment> commentList;

	long articleId;

	@Override
	protected void initialize() {
		commentDataImpl = new CommentDataImpl(CommentActivity.this);
		// Without an `"id"` extra no list is requested and `articleId` stays 0.
		if (getIntent() != null && getIntent().getExtras() != null) {
			articleId = getIntent().getExtras().getLong("id");
			refreshCommentList();
		}
	}

	/**
	 * 响应view的点击事件
	 * 
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acmt_back_img:// 返回上个界面
				finish();
				break;
			case R.id.acmt_send_btn:// 发表评论
				// Only the exact empty string is refused, so text of spaces alone is sent.
				if (!"".equals(comment_et.getText().toString())) {
					addComment();
				} else {
					Toast.makeText(CommentActivity.this,
							"评论内容不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	public View getRootView() {
		return parentLayout;
	}

	public void refreshCommentList() {
		showRequestDialog("", "");
		commentDataImpl.getCommentList(articleId, "comment", new ResponseDataListener<CommentS>() {

			@Override
			public void onResponseList(List<CommentS> list) {
				Log.v("robin", "commentList size = " + list.size());

				commentList = ToComment.transformList(list);
				// Resetting the counter is needed because it is compared against the size of the
				// new list.
				responseNumber = 0;
				// Indexes `commentList` by positions of `list`, so the converted list must be at
				// least as long as the response.
				for (int i = 0; i < list.size(); i++) {
					getCommentNumber(commentList.get(i).getId(), i);
				}
				
				
				// The dialog closes once the reply requests are sent, before the counts arrive, so
				// the list can appear a little later.
				hideRequestDialog();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				onErrorDoing(error, "");

			}

		});
	}

	public void getCommentNumber(long commentID, final int index) {
		// the list this index belongs to; a refresh replaces commentList
		final List<Comment> countedList = commentList;
		commentDataImpl.getCommentList(commentID, "reply", new ResponseDataListener<CommentS>() {

			@Override
			public void onResponseList(List<CommentS> list) {
				Log.v("robin", "commentList size = " + list.size());

				// A late answer for a list that a refresh has replaced is dropped. With zero
				// comments no request is made and the adapter is never set.
				if (countedList != commentList) {
					return;
				}
				// Answers may come in any order: with 3 comments, whichever answer arrives third
				// raises the count to 3, which equals the list size, so the adapter is set exactly
				// once.
				responseNumber++;
				commentList.get(index).setCommentNumber(list.size());
				
				// show the list once every reply count has arrived
				if (responseNumber == commentList.size()) {
					listview.setAdapter(new CommentAdapter(CommentActivity.this,
							commentList));
					// The click handler reads `commentList` at tap time, so it follows the list
					// that is current then.
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(
									CommentActivity.this,
									CommentActivity.class);
							Bundle bundle = new Bundle();
							// The opened screen asks for the `"comment"` list under this comment's
							// id, so replies show in the same layout.
							bundle.putLong("id", commentList.get(position).getId());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// a failed count still counts, as no replies, so the list is shown
				onResponseList(new ArrayList<CommentS>());
			}

		});
	}

	/**
	 * Shared between `refreshCommentList` and every `getCommentNumber` callback; it is only
	 * meaningful for the list that is current.
	 */
	int responseNumber = 0;
	
	// post the entered comment for the current article
	public void addComment() {
		Log.v("robin","article id = " + articleId);
		try {
			// A user who is not logged in only gets a toast, and no request is sent.
			if (!mApp.isUserLogin()) {
				ToastUtil.showToast(this, "未登录账户，请登录后评论！", Toast.LENGTH_LONG);
				return;
			}
			// The numeric user id is turned into a string by concatenation for the request.
			String userID = mApp.getUserInfo().getUserID()+"";
			commentDataImpl.addComment(articleId,userID,"robin",comment_et.getText().toString(), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					
					Log.d("TAG", response);
					Log.v("robin", "add comment info response = " + response);
					// A refused comment comes back with a _Status other than 1 and the reason in
					// _Message; the text stays for another try.
					try {
						JSONObject object = new JSONObject(response);
						if (object.getInt("_Status") != 1) {
							ToastUtil.showToast(CommentActivity.this, object.getString("_Message"), Toast.LENGTH_LONG);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A response that fails to parse as JSON skips the status check and also ends
					// up here, handled like an accepted comment.
					comment_et.setText("");
					// Reloading starts a new count, and any reply answers still pending for the
					// old list are dropped.
					refreshCommentList();
					new AlertDialog.Builder(CommentActivity.this).setMessage("评论成功,正在等待审核通过!")
					.setPositiveButton("确定", null).show();

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("TAG", error.getMessage(), error);
					// On a network failure the entered text is left in place, since only the
					// success path clears it.
					onErrorDoing(error, "");
				}
			});
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	protected void addListener() {

	}

}
