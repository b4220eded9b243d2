/*
 * Runs the game activity under Robolectric with its static finishVideo swapped for a shadow that
 * records its arguments. The tests check the activity's view layout, the session record written on
 * pause, and the video flow. setUp gives every media source a 1000 ms duration, and the video
 * tests end playback by advancing the main looper by that much.
 */
package com.cyvilio.PocketMan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PocketManTest.ShadowPocketMan.class)
public class PocketManTest {
	@Implements(PocketMan.class)
	public static class ShadowPocketMan extends ShadowActivity {
		/**
		 * Holds "path,chapter" from the last finishVideo call, or null if it was not called.
		 */
		static String finished;

		@Implementation
		protected static void finishVideo(String path, int chapter) {
			finished = path + "," + chapter;
		}
	}

	@Before
	public void setUp() {
		// Static state outlives each test, so it is reset first.
		PocketMan.self = null;
		ShadowPocketMan.finished = null;
		// Duration 1000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void launchShowsGlViewOnDecorView() {
		PocketMan activity = Robolectric.buildActivity(PocketMan.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.glSurfaceView, content.getChildAt(0));
		assertSame(activity.getWindow().getDecorView(), activity.group);
	}

	@Test
	public void pageVisitIsRecorded() throws Exception {
		ActivityController<PocketMan> controller = Robolectric.buildActivity(PocketMan.class).setup();
		controller.pause();
		File record = new File(controller.get().getFilesDir(), "__local_last_session.json");
		// Polls up to 100 times at 100 ms, about 10 s, since the file may be written after pause
		// returns.
		for (int i = 0; i < 100 && !(record.exists() && Files.readString(record.toPath()).contains("小书虫")); i++) {
			Thread.sleep(100);
		}
		assertTrue(Files.readString(record.toPath()).contains("小书虫"));
	}

	@Test
	public void playVideoPutsVideoOnDecorViewOnceGameViewExists() {
		// Called before any activity exists, so the test also checks that this call does not
		// throw.
		PocketMan.playVideo();
		PocketMan activity = Robolectric.buildActivity(PocketMan.class).setup().get();
		PocketMan.playVideo();
		// Runs pending main-looper tasks before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.videoView);
		assertSame(activity.group, activity.videoView.getParent());
	}

	@Test
	public void videoEndRemovesVideoAndTellsGame() {
		PocketMan activity = Robolectric.buildActivity(PocketMan.class).setup().get();
		PocketMan.playVideo();
		shadowOf(Looper.getMainLooper()).idle();
		VideoView videoView = activity.videoView;
		// Advancing 1000 ms matches the duration from setUp, so the shadow player completes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(videoView.getParent());
		assertNull(activity.videoView);
		// The recorded call had an empty path and chapter 0.
		assertEquals(",0", ShadowPocketMan.finished);
	}
}
