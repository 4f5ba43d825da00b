/*
 * Overrides start and pause so the base playback runs first and an optional listener is told
 * afterwards. Screen state can then follow every play or pause request, whatever made it.
 */
package com.tt100.chinesePoetry.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its PlayPauseListener when playback starts or pauses, whoever started or
 * paused it (the screen's buttons or the media controller).
 */
public class CustomVideoView extends VideoView {
	private PlayPauseListener playPauseListener;

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayPauseListener(PlayPauseListener listener) {
		playPauseListener = listener;
	}

	@Override
	public void start() {
		super.start();
		// With no listener set, start and pause behave exactly like VideoView's own.
		if (playPauseListener != null) {
			playPauseListener.onPlay();
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (playPauseListener != null) {
			playPauseListener.onPause();
		}
	}

	public interface PlayPauseListener {
		void onPlay();

		void onPause();
	}
}
