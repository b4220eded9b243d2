/*
 * Plays one video from an asset file descriptor on this surface and reports when it ends. setVideo
 * builds, prepares and starts a MediaPlayer right away, and surfaceCreated hands the surface to
 * the player only if one exists by then. On completion the player is released and cleared, and the
 * finish listener is called.
 */
package com.cyvilio.PocketMan;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
	public interface OnFinishListener {
		void onVideoFinish();
	}

	/**
	 * Must be set before a video ends, because onCompletion calls it without a null check.
	 */
	OnFinishListener listener;
	/**
	 * Null before setVideo and after completion, which surfaceCreated checks before attaching the
	 * display.
	 */
	MediaPlayer player;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public void setVideo(AssetFileDescriptor afd) throws IOException {
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		// The descriptor is closed here once its range is handed over, so callers must not use or
		// close it afterwards.
		afd.close();
		// prepare blocks until the media is ready, which is why start can follow directly.
		player.prepare();
		player.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// the picture goes onto this view once its surface exists
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		// Cleared so a surface created later does not attach a released player.
		player = null;
		listener.onVideoFinish();
	}
}
