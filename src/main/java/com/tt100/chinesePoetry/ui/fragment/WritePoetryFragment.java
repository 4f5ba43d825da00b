/*
 * Provides a poem submission form: the user enters a title, body, description and note, picks one
 * of two poetry types, and sends it for review. The @Controller annotation supplies the layout and
 * injects the annotated views and objects; the click cases match ids with the "fw_" prefix its
 * idFormat declares. A single click listener routes clear, submit and type-picker taps. The
 * boolean type field is shared state: the picker dialog writes it and verify sends it with the
 * other fields. Submission needs init to have built poetryDataImpl first, and needs the
 * application object to hold a user whose ID is sent.
 */
package com.tt100.chinesePoetry.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;
import cn.shrek.base.event.ZWEventBus;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.ui.RequestAble;
import com.tt100.chinesePoetry.util.CommonUtil;
import com.tt100.chinesePoetry.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Controller(idFormat = "fw_?", layoutId = R.layout.fragment_write)
public class WritePoetryFragment extends BaseFragment
{
	
	@AutoInject
	ZWEventBus bus ;
	@AutoInject(clickSelector = "onClickListener")
	RelativeLayout poetyr_type_layout;

	@AutoInject(clickSelector = "onClickListener")
	Button sure_btn;

	@AutoInject(clickSelector = "onClickListener")
	Button cancle;

	@AutoInject
	EditText title_et;
	
	@AutoInject
	EditText poet_et;
	
	@AutoInject
	EditText titel_description_et;
	
	@AutoInject
	EditText note_et;
	
	@AutoInject
	MyApplication mApp;
	
	@AutoInject
	TextView poetry_type_tv;
	/**
	 * Created in init, so verify only works after init has run.
	 */
	PoetryDataImpl poetryDataImpl ;
	
	
	/**
	 * Selected poetry type. True matches the "现代诗" option and false the "旧体诗" option; it starts
	 * true and changes only through the picker dialog.
	 */
	private boolean type = true;
	
	@Override
	public void init(Bundle args) {
		poetryDataImpl = new PoetryDataImpl(getHostActivity());
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fw_cancle:
				// Clearing clears every input but leaves the chosen type unchanged.
				title_et.setText("");
				poet_et.setText("");
				titel_description_et.setText("");
				note_et.setText("");
				CommonUtil.hideKeyboard(getHostActivity());
				
				ToastUtil.showToast(getHostActivity(), "诗歌编辑已取消!", Toast.LENGTH_LONG);
				break;
			case R.id.fw_sure_btn:
				verify();
				break;
			case R.id.fw_poetyr_type_layout:
				
				Dialog dialog = createPoetryTypeDialog();
				// Back or outside-touch cancels the dialog without changing type, so this resets
				// the label from type. Choosing an option calls dismiss, which does not fire this
				// listener.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(type){
							poetry_type_tv.setText("现代诗");
						}else{
							poetry_type_tv.setText("旧体诗");
						}
					}
				});
				dialog.show();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 验证
	 */
	public void verify(){
		String title = title_et.getText().toString();
		String content = poet_et.getText().toString();
		String description = titel_description_et.getText().toString();
		String note = note_et.getText().toString();
		
		// The title is checked before the content, so with both empty only the title message
		// shows. Description and note may be empty.
		if (title != null && !"".equals(title)) {
			if (content != null && !"".equals(content)) {	
				// Only this asynchronous call carries the request out; both callbacks below run
				// later and act on the fragment's views.
				poetryDataImpl.writePoetry(title, content, description, note, type, mApp.getUserInfo().getUserID(), new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.v("james", response);
						try {
							JSONObject object = new JSONObject(response);
							// A status of 1 clears the form and reports that the poem is waiting
							// for review. Any other status shows the server's _Message text.
							if (object.getInt("_Status") == 1) {
								title_et.setText("");
								poet_et.setText("");
								titel_description_et.setText("");
								note_et.setText("");
								new AlertDialog.Builder(getHostActivity()).setMessage("发表成功,正在等待审核通过!").setPositiveButton("确定", null).show();
							}else {
								new AlertDialog.Builder(getHostActivity()).setMessage("发表失败，失败原因:"+object.getString("_Message")).setPositiveButton("确定", null).show();
							}
							
						} catch (JSONException e) {
							// A body that is not valid JSON, or lacks _Status, is only printed, so
							// the user gets no message.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error is logged and shown to the user.
						Log.v("james", String.valueOf(error.getMessage()));
						((RequestAble) getHostActivity()).onErrorDoing(error, "发表诗歌出错啦,请稍候再试!");
					}
				});
			}else {
				Toast.makeText(getHostActivity(), "内容不能为空!", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(getHostActivity(), "标题不能为空!", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 显示诗歌类型选择dialog
	 * */
	public Dialog createPoetryTypeDialog() {
		// Builds a new dialog on each call; the caller adds the cancel listener and shows it.
		final Dialog type_select_dialog = new Dialog(getHostActivity(), R.style.MyDialog);
		
		
		type_select_dialog.setContentView(R.layout.dialog_poetry_type_select);
		type_select_dialog.setCancelable(true);
		WindowManager wm = getHostActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth(); // 获取屏幕宽，应用于Dialog的layout
		
		Window dialogWindow = type_select_dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes three fifths of the screen width; on a 1080-pixel-wide screen that is
		// 1080 * 3 / 5 = 648.
		lp.width = width * 3 / 5;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		
		final ImageView new_selected_img = (ImageView) type_select_dialog.findViewById(R.id.new_selected_img);
		final ImageView old_selected_img = (ImageView) type_select_dialog.findViewById(R.id.old_selected_img);
		
		// The check marks start from the current type, so reopening the dialog shows the earlier
		// choice.
		if (type) {
			new_selected_img.setVisibility(View.VISIBLE);
			old_selected_img.setVisibility(View.GONE);
		}else{
			new_selected_img.setVisibility(View.GONE);
			old_selected_img.setVisibility(View.VISIBLE);
		}
		
		RelativeLayout new_layout = (RelativeLayout) type_select_dialog.findViewById(R.id.new_layout);
		new_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new_selected_img.setVisibility(View.VISIBLE);
						old_selected_img.setVisibility(View.GONE);
						// Writing type here is what verify later sends with the poem.
						type = true;
						poetry_type_tv.setText("现代诗");
						type_select_dialog.dismiss();
					}
				});
	
		RelativeLayout old_layout = (RelativeLayout) type_select_dialog.findViewById(R.id.old_layout);
		old_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new_selected_img.setVisibility(View.GONE);
						old_selected_img.setVisibility(View.VISIBLE);
						type = false;
						poetry_type_tv.setText("旧体诗");
						type_select_dialog.dismiss();
					}
				});
				
		return type_select_dialog;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 0 with a RESULT_OK result reaches onShow.
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				onShow();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public int getLayoutLevel() {
		return 1;
	}

	
}
