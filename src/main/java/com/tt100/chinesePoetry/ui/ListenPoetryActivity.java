/*
 * Shows one article's media page: it reads an article id and title from the launching intent, then
 * fills the titles, comment count, logo background and four promoted items from asynchronous
 * requests. Playback uses a single MediaPlayer that gets its source only once the SurfaceView's
 * surface exists, and its prepared callback restores the saved position and enables the controls.
 * Play and pause clicks start and stop a one-second Timer, whose task hands updates to a
 * main-thread Handler that moves the seek bar and the elapsed-time label. The position field
 * carries playback across onPause and onResume, and onDestroy releases the player. Taps on the
 * four promoted images go through jumpSwitch, which opens a screen chosen by the item's type.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.CommentS;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.data.ResponseBitmapListener;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.ResponseObjectListener;
import com.tt100.chinesePoetry.data.impl.CommentDataImpl;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.data.impl.SpreadDataImpl;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;
import com.tt100.chinesePoetry.util.ImageUtil;
import com.tt100.chinesePoetry.util.ShareUtil;
import com.tt100.chinesePoetry.util.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 听一听界面
 */
@Controller(layoutId = R.layout.activity_listen_poetry, idFormat = "alp_?")
public class ListenPoetryActivity extends BaseActivity {

	/**
	 * Created once in initialize and reused; initMediaPlayer resets it each time the surface is
	 * created, and onDestroy releases it, after which it cannot be used again.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * The click cases below match these fields through ids with the alp_ prefix, which is the
	 * idFormat given on the class.
	 */
	@AutoInject
	TextView people_content_tv;
	
	@AutoInject
	TextView title_tv;
	@AutoInject
	TextView description_tv;
	@AutoInject
	TextView like_number_tv;
	@AutoInject
	TextView comment_number_tv;
	@AutoInject
	TextView comment_tv;
	@AutoInject
	TextView article_title_tv;
	
	@AutoInject
	SeekBar seekbar;
	/**
	 * Shows the full duration, set when play is clicked, while audio_total_length shows the
	 * elapsed position from the progress handler and from seeking.
	 */
	@AutoInject
	TextView audio_remain_length;
	@AutoInject
	TextView audio_total_length;
	
	@AutoInject(clickSelector = "onClickListener")
    SurfaceView audio_surface;
	@AutoInject(clickSelector = "onClickListener")
    ImageView play_img;
	
	@AutoInject(clickSelector = "onClickListener")
	LinearLayout audio_control_layout;
	@AutoInject(clickSelector = "onClickListener")
	ImageView head_img;
	@AutoInject(clickSelector = "onClickListener")
	ImageView back_img;
	
	@AutoInject(clickSelector = "onClickListener")
	ImageView share_image;
	@AutoInject(clickSelector = "onClickListener")
	ImageView share_img;
	@AutoInject(clickSelector = "onClickListener")
    LinearLayout comment_layout;
	@AutoInject
	TextView poetry_title;
	/**
	 * The four news layouts are registered for clicks, but onClick has no case for them, so only
	 * the four images navigate.
	 */
	@AutoInject(clickSelector = "onClickListener")
	RelativeLayout first_news_layout;
	@AutoInject(clickSelector = "onClickListener")
	RelativeLayout second_news_layout;
	@AutoInject(clickSelector = "onClickListener")
	RelativeLayout third_news_layout;
	@AutoInject(clickSelector = "onClickListener")
	RelativeLayout fourth_news_layout;
	@AutoInject(clickSelector = "onClickListener")
	ImageView first_news_img;
	@AutoInject(clickSelector = "onClickListener")
	ImageView second_news_img;
	@AutoInject(clickSelector = "onClickListener")
	ImageView third_news_img;
	@AutoInject(clickSelector = "onClickListener")
	ImageView fourth_news_img;
	@AutoInject
	TextView first_news_title_tv;
	@AutoInject
	TextView second_news_title_tv;
	@AutoInject
	TextView third_news_title_tv;
	@AutoInject
	TextView fourth_news_title_tv;
	PoetryDataImpl poetryDataImpl;
	ServiceDaoImpl serviceDaoImpl;
	CommentDataImpl commentDataImpl;
	SpreadDataImpl spreadDataImpl;
	/**
	 * Raw text of the "id" extra; every use parses it with Long.parseLong.
	 */
	String articleId;
	String videoPath;
	/**
	 * Null until getArticle's response arrives; the share click passes it as it stands.
	 */
	ArticleInfoS mArticleInfoS;
	private Timer timer;
	/**
	 * Set by the spread response, so it stays null until then, which jumpSwitch checks before
	 * indexing.
	 */
	List<IndexMainIcon> fourSpreadList;
	/**
	 * timer and mTimerTask exist only while progress updates run; stopUpdateTime cancels both and
	 * sets them to null.
	 */
	TimerTask mTimerTask;
	/**
	 * Created on the first startUpdateTime call and kept for later calls.
	 */
	Handler handleProgress;

	@Override
	protected void initialize() {
		poetryDataImpl = new PoetryDataImpl(this);
		serviceDaoImpl = ServiceDaoImpl.instance(this);
		commentDataImpl = new CommentDataImpl(this);
		spreadDataImpl = new SpreadDataImpl(this);
		// Without extras no request is made and the views keep their layout text, but the
		// placeholders and player below are still set up.
		if(getIntent() != null && getIntent().getExtras() != null) {
			articleId = getIntent().getExtras().getString("id");
			if(articleId != null && !"".equals(articleId)) {
				getArticle();
			}
			String title = getIntent().getExtras().getString("title");
			if(title != null && !"".equals(title)) {
				title_tv.setText(title);
			}
			// Like getArticle, only for an id; Long.parseLong throws NumberFormatException on null,
			// empty or non-numeric text.
			if(articleId != null && !"".equals(articleId)) {
				commentDataImpl.getCommentList(Long.parseLong(articleId), "comment", new ResponseDataListener<CommentS>() {

					@Override
					public void onResponseList(List<CommentS> list) {
						// The comment count is the size of the returned list; on error comment_tv
						// keeps its layout text.
						Log.v("debug", "commentList size = " + list.size());
						comment_tv.setText(String.valueOf(list.size()));
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					
					}
				});
			}
			
			// Requested whenever extras exist, independent of the article id.
			spreadDataImpl.getFourSpread(new ResponseDataListener<IndexMainIcon>() {

				@Override
				public void onResponseList(List<IndexMainIcon> list) {
					Log.v("debug", "indexMainIconList size = " + list.size());

					fourSpreadList = list;
					// Only the first four items have slots; further items stay in fourSpreadList
					// but are never shown, and slots with no item keep the placeholder set below.
					for(int i = 0; i<list.size(); i++) {
						IndexMainIcon indexMainIcon = list.get(i);
						if(i == 0) {
							serviceDaoImpl.setRoundImage(indexMainIcon.getPicPath(), first_news_img);
							first_news_title_tv.setText(indexMainIcon.getTitle());
						}
						if(i == 1) {
							serviceDaoImpl.setRoundImage(indexMainIcon.getPicPath(), second_news_img);
							second_news_title_tv.setText(indexMainIcon.getTitle());
						}
						if(i == 2) {
							serviceDaoImpl.setRoundImage(indexMainIcon.getPicPath(), third_news_img);
							third_news_title_tv.setText(indexMainIcon.getTitle());
						}
						if(i == 3) {
							serviceDaoImpl.setRoundImage(indexMainIcon.getPicPath(), fourth_news_img);
							fourth_news_title_tv.setText(indexMainIcon.getTitle());
						}
						
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("debug", "获得信息时异常:" + error.getMessage());
				}
			});
		}
		
		// Decoded once and copied as a mutable ARGB_8888 bitmap, then passed through
		// createRoundCornerImage for each slot as a placeholder until the spread images load.
		Bitmap newsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_two).copy(Bitmap.Config.ARGB_8888, true);
		first_news_img.setImageBitmap(ImageUtil.createRoundCornerImage(newsBitmap));
		second_news_img.setImageBitmap(ImageUtil.createRoundCornerImage(newsBitmap));
		third_news_img.setImageBitmap(ImageUtil.createRoundCornerImage(newsBitmap));
		fourth_news_img.setImageBitmap(ImageUtil.createRoundCornerImage(newsBitmap));
		
		// The player gets its source only in initMediaPlayer, which runs from surfaceCreated, so
		// the holder has a surface when setDisplay attaches it.
		mediaPlayer = new MediaPlayer();
		audio_surface.getHolder().setKeepScreenOn(true);
		audio_surface.getHolder().addCallback(new MySurfaceViewCallBack());
		seekbar.setOnSeekBarChangeListener(seekBarListener);
	}



	public void getArticle() {
		// initialize calls this only with a non-empty id. On success the article is stored for
		// sharing, its title goes into both title views and its logo becomes the surface
		// background; errors are ignored.
		poetryDataImpl.getArticleInfo(Long.parseLong(articleId), new ResponseObjectListener<ArticleInfoS>() {
			@Override
			public void onResponseList(ArticleInfoS t) {
				if(t != null) {
					mArticleInfoS = t;
					poetry_title.setText(t.getTitle());
					article_title_tv.setText(t.getTitle());
					String picPath = t.getLogoFile();
					if (picPath != null && !"".equals(picPath)) {
						// 拼装图片的绝对路径
						if(!picPath.startsWith("http")) {
							picPath =  "http://www.poetry-site.example/" + picPath;
						}
						
						serviceDaoImpl.getBitmap(new ResponseBitmapListener() {
							
							@Override
							public void onResponseList(Bitmap responseBitmap) {
								// The logo stays behind the surface until play sets the background
								// transparent or onResume replaces it.
								audio_surface.setBackgroundDrawable(new BitmapDrawable(responseBitmap));
								
							}
							
							@Override
							public void onErrorResponse(VolleyError error) {
								
								
							}
						}, picPath);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
	}
	/**
	 * 跳到 指定的界面
	 */
	public void jumpSwitch(int position) {
		// A null or empty type opens WrongActivity, while a non-empty type matching none of the
		// names below does nothing. Only POETRY_DETAIL is compared after trimming, so " POET "
		// would not match POET.
		Log.v("debug", "jumpSwitch 第" + position);
		String type ;
		if(fourSpreadList != null && fourSpreadList.size() > position) {
        	// position is 0 to 3 from the four image clicks; a slot without an item shows the toast.
        	type = fourSpreadList.get(position).getItemType();
        	Log.v("debug", "type = -" + type + "-");
        	if(type != null && !"".equals(type)) {
        		if("LINK".equals(type)) {// 跳到网页
        			// Every branch except POETRY_DETAIL reads element 0 of getArticleIds, so it
        			// needs a non-empty array; for LINK that element holds the URL.
        			String url = fourSpreadList.get(position).getArticleIds()[0];
        			if(url != null && !"".equals(url)) {
        				Intent intent = new Intent(this,WebActivity.class);
                    	Bundle bundle=new Bundle();
                    	bundle.putString("url", url);
                    	intent.putExtras(bundle);
                    	startActivity(intent);
        			} else {
        				Intent intent = new Intent(this,WrongActivity.class);
						startActivity(intent);
        			}
        			
        		} else if ("POETRY_DETAIL".equals(type.trim())) {// 跳到好诗详情
        			Intent intentToGoodPoetry = new Intent(this, GoodPoetryActivity.class);
					Bundle bundle = new Bundle();
					// Unlike the other branches, the whole id array is passed on.
					bundle.putStringArray("ids", fourSpreadList.get(position).getArticleIds());
					
					intentToGoodPoetry.putExtras(bundle);
					startActivity(intentToGoodPoetry);
				}
				else if ("POET".equals(type)) {// 跳到读经典的诗人简介，读经典详情 
					Intent intentToReadClassic = new Intent(this, ReadClassicActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", fourSpreadList.get(position).getArticleIds()[0]);
					// The same activity also serves POETRY_SUMMARY below; the "type" extra tells
					// the two apart, and the summary branch adds the item's title.
					bundle.putString("type", "poet");
					intentToReadClassic.putExtras(bundle);
					startActivity(intentToReadClassic);
					
				}
        		else if ("POETRY_SUMMARY".equals(type)) {
					Intent intentToReadClassic = new Intent(this, ReadClassicActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", fourSpreadList.get(position).getArticleIds()[0]);
					bundle.putString("title", fourSpreadList.get(position).getTitle());
					bundle.putString("type", "poetry_summary");
					intentToReadClassic.putExtras(bundle);
					startActivity(intentToReadClassic);
				} 
        		else if ("MUSIC".equals(type) || "VIDEO".equals(type)) {
					// Opens a new instance of this activity for the item's first id. The title
					// goes in with putSerializable, but it is a String, so getString in initialize
					// reads it back.
					Intent intentToListenPoetry = new Intent(this, ListenPoetryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", fourSpreadList.get(position).getArticleIds()[0]);
					bundle.putSerializable("title", fourSpreadList.get(position).getTitle());
				
					intentToListenPoetry.putExtras(bundle);
					startActivity(intentToListenPoetry);
				} 
        	} else {
        		Intent intent = new Intent(this,WrongActivity.class);
				startActivity(intent);
        	}
        
        } else {
        	// Shown when the spread list has not arrived or has no item for this slot.
        	ToastUtil.showToast(ListenPoetryActivity.this, "不存在该类文章", 1000);
        }
	}
	
	// 初始化MediaPlayer 
    public void  initMediaPlayer() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException{
    	// Play and seeking stay off until the stream is prepared, so a source that fails below
    	// leaves them off too.
    	play_img.setEnabled(false);
    	seekbar.setEnabled(false);
    	// reset returns the reused player to its idle state so a new source can be set after an
    	// earlier surface creation.
    	mediaPlayer.reset();
    	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	// Looping makes playback restart at the end rather than stop.
    	mediaPlayer.setLooping(true);
		// The source is fixed here and is the same for every article.
		String audioPath = "http://hc.yinyuetai.com/uploads/videos/common/BFAB014D8F20CA8C63A54D3158BA93A0.flv?sc=0280e65d9a92d1d4";
		mediaPlayer.setDataSource(audioPath);
        // 设置显示视频的SurfaceHolder
		mediaPlayer.setDisplay(audio_surface.getHolder());
    	// Prepared off the main thread. Playback from play_img and seeking depend on it, so both
    	// wait until the stream is ready; the saved position is restored then, after the reset.
    	mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
    		public void onPrepared(MediaPlayer mp) {
    			mp.seekTo(position);
    			play_img.setEnabled(true);
    			seekbar.setEnabled(true);
    		}
    	});
    	mediaPlayer.prepareAsync();
    }
	
	View.OnClickListener onClickListener = new View.OnClickListener() {

		// Clicks on views without a case fall through and do nothing.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alp_back_img:
				finish();
				break;
			case R.id.alp_share_img:// 分享
				ShareUtil shareUtil = new ShareUtil(ListenPoetryActivity.this);
				shareUtil.share(mArticleInfoS);
				break;
			case R.id.alp_audio_surface:// 暂停
				// A tap while paused does nothing; the play image shown again acts as the resume
				// button.
				if(mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_img.setVisibility(View.VISIBLE);
					stopUpdateTime();		
				}
				break;
			case R.id.alp_play_img://播放
				try {
					mediaPlayer.start();
					play_img.setVisibility(View.GONE);
					// Needs a prepared player for a real duration; play_img is enabled only in
					// onPrepared.
					audio_remain_length.setText(getTimeString(mediaPlayer.getDuration()));
					// Clears the logo or drawable background so video frames on the surface are
					// visible.
					audio_surface.setBackgroundColor(Color.TRANSPARENT);
					startUpdateTime();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

				break;
			case R.id.alp_first_news_img:
				jumpSwitch(0);
				
				break;
			case R.id.alp_second_news_img:
				jumpSwitch(1);
				break;
			case R.id.alp_third_news_img:
				jumpSwitch(2);
				break;
			case R.id.alp_fourth_news_img:
				jumpSwitch(3);
				break;
			case R.id.alp_comment_layout:
				// Without an article id there are no comments to open.
				if(articleId == null || "".equals(articleId)) {
					break;
				}
				Intent intent = new Intent(ListenPoetryActivity.this, CommentActivity.class);
				Bundle bundle = new Bundle();
				// Passed on as a long extra, unlike the string id this activity receives.
				bundle.putLong("id", Long.parseLong(articleId));
				intent.putExtras(bundle);
				startActivity(intent);

				break;
			}
		}
	};
	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		// 滑动结束
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}

		// 开始滑动
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		// 滑动过程中
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			
			// Only user drags seek. Progress is treated as a percentage, so with a duration of
			// 200000 ms, progress 25 seeks to 200000/100*25 = 50000 ms; this holds while the seek
			// bar max is 100.
			if (fromUser) {
				//设置视频显示的进度条位置
				mediaPlayer.seekTo((int) (mediaPlayer.getDuration()/100.0f*progress));
				audio_total_length.setText(getTimeString(mediaPlayer.getCurrentPosition()));
			}
		}
	};
	/**
	 * Surface creation is the only point where the player is set up; exceptions are printed and
	 * leave play and seeking disabled.
	 */
	private class MySurfaceViewCallBack implements SurfaceHolder.Callback {

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		
			
		}

		public void surfaceCreated(SurfaceHolder holder) {
			try {
				initMediaPlayer();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}
	 /**
	  * The TimerTask runs on the Timer's own thread after 1 s and then every 1 s, and it only
	  * sends an empty message. The Handler, built without a looper argument, belongs to the
	  * calling main thread and does the view updates there. Updates are skipped while the seek bar
	  * is pressed so a drag is not overwritten.
	  */
	 private void startUpdateTime()
	    {
	        timer = new Timer();
	        mTimerTask = new TimerTask() {
	            @Override
	            public void run() {
	                if (mediaPlayer == null)
	                    return;
	                if (mediaPlayer.isPlaying() && !seekbar.isPressed()) {
	                    handleProgress.sendEmptyMessage(0);
	                }

	            }
	        };
	        if(handleProgress == null) {
	        	handleProgress = new Handler() {
	                @Override
	                public void handleMessage(Message msg) {
	                    int currentposition = mediaPlayer.getCurrentPosition();
	                    int duration = mediaPlayer.getDuration();
	                   
	                    // Skips updates while the duration is unknown or zero, which would
	                    // otherwise divide by zero.
	                    if (duration > 0) {
	                        // Multiplying before dividing keeps integer precision: with max 100,
	                        // position 30000 and duration 120000, pos is 100*30000/120000 = 25.
	                        int pos = seekbar.getMax() * currentposition / duration;
	                        seekbar.setProgress(pos);
	                        audio_total_length.setText(getTimeString(currentposition));
	                    }
	                }
	            };
	        }
	        
	        timer.schedule(mTimerTask, 1000, 1000);
	    }

	    /**
	     * Null checks make a call with nothing scheduled do nothing; a message already sent may
	     * still be handled once.
	     */
	    private void stopUpdateTime()
	    {
	        if (timer != null)
	        {
	            timer.cancel();
	            timer = null;
	        }

	        if (mTimerTask != null)
	        {
	            mTimerTask.cancel();
	            mTimerTask = null;
	        }
	    }
	    
	    private String getTimeString(int time)
	    {
			// Milliseconds round to whole seconds, then format as zero-padded minutes and seconds:
			// 125600 becomes 126 s, "02:06"; 499 becomes "00:00". Minutes are not capped, so
			// 3725000 ms gives "62:05".
			int total_second_int = Math.round(time/1000.0f);
	        int minutes = total_second_int / 60;
	        int seconds = total_second_int % 60;
	        String minuteStr = "";
	        String secondStr = "";
			if (minutes < 10) {
				minuteStr = "0" + minutes;
			} else {
				minuteStr = minutes + "";
			}
			if (seconds < 10) {
				secondStr = "0" + seconds;
			} else {
				secondStr = seconds + "";
			}

			return minuteStr + ":" + secondStr;
	    }
    /**
     * Starts at 0 and is saved only by onPause while playing; onPrepared and onResume seek to it.
     */
    private int position;
	@Override
	protected void onPause() {
		// Only a playing player is saved and paused, and the play image is shown so the user can
		// resume.
		if(mediaPlayer.isPlaying()){
			position = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
			play_img.setVisibility(View.VISIBLE);
			stopUpdateTime();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// stop runs only while playing, but release runs every time.
		if(mediaPlayer.isPlaying()){
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		// Seeks back to the position saved by onPause; each resume also puts the fixed drawable
		// behind the surface, replacing the logo or the transparent background set by play.
		if(mediaPlayer != null) {
			mediaPlayer.seekTo(position);
		}
		audio_surface.setBackgroundResource(R.drawable.baijuyi);
		super.onResume();
	}

	@Override
	public View getRootView() {
		return null;
	}

	/**
	 * Listeners are wired in initialize and through clickSelector, so nothing is added here.
	 */
	@Override
	protected void addListener() {
		
	}
}
