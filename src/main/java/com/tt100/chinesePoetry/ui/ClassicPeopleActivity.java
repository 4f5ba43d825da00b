/*
 * Shows a fixed profile screen whose views are injected by the framework through the `@Controller`
 * and `@AutoInject` annotations, with ids prefixed `acp_`. `initialize` sizes the header picture
 * to the screen width and puts the same built-in text into both text views. It turns bundled
 * drawables into a circular head image and four rounded thumbnails through `ImageUtil`. Tapping
 * back closes the screen, and tapping the comment area opens `CommentActivity` for id 0.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.util.ImageUtil;

/**
 * 古人动态界面
 * 
 * @ClassName: ClassicPeopleActivity
 * 
 */
@Controller(idFormat = "acp_?", layoutId = R.layout.activity_classic_people)
public class ClassicPeopleActivity extends BaseActivity {

	@AutoInject(clickSelector = "onClickListener")
	ImageView back_img;
	@AutoInject(clickSelector = "onClickListener")
	ImageView share_img;

	@AutoInject
	ImageView people_pic;
	@AutoInject
	ImageView head_img;
	@AutoInject
	TextView description_tv;
	@AutoInject
	ImageView first_news_img;
	@AutoInject
	ImageView second_news_img;
	@AutoInject
	ImageView third_news_img;
	@AutoInject
	ImageView fourth_news_img;

	@AutoInject
	TextView people_content_tv;

	@AutoInject(clickSelector = "onClickListener")
	LinearLayout comment_layout;

	/**
	 * 响应view的点击事件
	 * 
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acp_back_img:// 返回上个界面
				finish();
				break;
			case R.id.acp_comment_layout:// 评论列表
				Intent intent = new Intent(ClassicPeopleActivity.this,
						CommentActivity.class);
				Bundle bundle = new Bundle();
				// `CommentActivity` reads this `"id"` extra as its article id and loads the
				// comments stored under 0.
				bundle.putLong("id", 0L);
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			}
		}
	};

	@Override
	protected void initialize() {
		// `copy` yields a mutable `ARGB_8888` bitmap, and only its width and height are used
		// below.
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.beidao).copy(Bitmap.Config.ARGB_8888, true);
		int width = b.getWidth();
		int height = b.getHeight();
		int swidth = this.getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = people_pic.getLayoutParams();
		// Scales the height by screen width over image width so the aspect ratio holds; a 600x400
		// image on a 1080-wide screen gets 400*1080/600 = 720. Multiplying before dividing keeps
		// integer truncation to the last step.
		params.height = height * swidth / width;

		people_pic.setLayoutParams(params);

		String description = "（1899年11月24日－1946年7月15日），本名闻家驷，字友三，生于湖北省黄冈市浠水县，中国现代伟大的爱国主义者，坚定的民主战士，中国民主同盟早期领导人，中国共产党的挚友，新月派代表诗人和学者。1912年考入清华大学留美预备学校。1916年开始在《清华周刊》上发表系列读书笔记。1925年3月在美国留学期间创作《七子之歌》。 1928年1月出版第二部诗集《死水》。 1932年闻一多离开青岛，回到母校清华大学任中文系教授。1946年7月15日在云南昆明被国民党特务暗杀";

		description_tv.setText(description);
		people_content_tv.setText(description);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.wenyiduo).copy(Bitmap.Config.ARGB_8888, true);
		head_img.setImageBitmap(ImageUtil.getCircleImage(bmp));

		Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.pic_two).copy(Bitmap.Config.ARGB_8888, true);

		// All four thumbnails are built from the one decoded bitmap `bmp2`.
		first_news_img.setImageBitmap(ImageUtil.createRoundCornerImage(bmp2));
		second_news_img.setImageBitmap(ImageUtil.createRoundCornerImage(bmp2));
		third_news_img.setImageBitmap(ImageUtil.createRoundCornerImage(bmp2));
		fourth_news_img.setImageBitmap(ImageUtil.createRoundCornerImage(bmp2));
	}

	@Override
	public View getRootView() {
		return null;
	}

	@Override
	protected void addListener() {

	}

}
