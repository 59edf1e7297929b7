/*
 * Runs the game headless under Robolectric. start builds MainActivity and gives AndroidGraphics a
 * GL surface that draws nothing. frames calls onDrawFrame and then drains the main looper. touch,
 * back, resume and answer each run one frame after their input.
 */
package com.alnebex.zhiwu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the phone (test class path only): there is no screen surface, GPU or audio
 * device here. It starts MainActivity under Robolectric, plays the GL thread's part on a
 * 533x320 surface (so screen points are the game's logical ones), and delivers touches, the
 * Back key and dialog answers.
 *
 * Also the game's start: mvn -q test -Dtest=Phone -Dplay="frames 60; tap 268 286; ..."
 * Steps, separated by ';': frames N | tap X Y | drag X1 Y1 X2 Y2 | back | ok | cancel |
 * pause | resume (the activity).
 * After each step it prints the screen the game shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
	static final int WIDTH = 533, HEIGHT = 320;

	ActivityController<MainActivity> controller;
	MainActivity activity;
	AndroidGraphics graphics;
	/**
	 * Every GL call returns a fixed answer (the version text, false, 0 or null), so nothing is
	 * drawn and no query reflects real GPU state.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == String.class)
					return "OpenGL ES 2.0";
				if (type == boolean.class)
					return false;
				if (type == int.class)
					return 0;
				return null;
			});

	/** Starts the game: the activity, then the surface (which calls GMIDlet.create). */
	static Phone start() {
		// Every media file reports 1000 ms and no preparation delay, so music can be set up and
		// named without audio hardware.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Phone phone = new Phone();
		phone.controller = Robolectric.buildActivity(MainActivity.class).setup();
		phone.activity = phone.controller.get();
		phone.graphics = (AndroidGraphics) Gdx.graphics;
		phone.graphics.onSurfaceCreated(phone.gl, null);
		phone.graphics.onSurfaceChanged(phone.gl, WIDTH, HEIGHT);
		return phone;
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			graphics.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void touch(int action, float x, float y) {
		long time = SystemClock.uptimeMillis();
		// A fraction is added so that the game's truncation lands on the point asked for.
		MotionEvent event = MotionEvent.obtain(time, time, action, x + 0.5f, y + 0.5f, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		frames(1);
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 8; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8f, y1 + (y2 - y1) * i / 8f);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	void back() {
		activity.onBackPressed();
		frames(1);
	}

	/** The activity goes to the background (libGDX pauses the game through an event for the GL thread). */
	void pause() {
		controller.pause();
	}

	void resume() {
		controller.resume();
		frames(1);
	}

	/** Answers the dialog on screen with one of its buttons, e.g. DialogInterface.BUTTON_POSITIVE. */
	void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		frames(1);
	}

	/** The screen the game shows: its gameStatus (with the ST_ name) and system event. */
	static String screen() {
		String name = "";
		for (Field f : GCanvas.class.getDeclaredFields()) {
			try {
				if (f.getName().startsWith("ST_") && f.getType() == byte.class
						&& java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					if (f.getByte(null) == GCanvas.gameStatus)
						name = " " + f.getName();
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return "gameStatus=" + GCanvas.gameStatus + name + " systemEvent=" + GCanvas.getSystemEvent();
	}

	/** Plays one step of a play line. */
	void step(String step) {
		String[] w = step.trim().split("\\s+");
		switch (w[0]) {
		case "frames":
			frames(Integer.parseInt(w[1]));
			break;
		case "tap":
			tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			break;
		case "drag":
			drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			break;
		case "back":
			back();
			break;
		case "ok":
			answer(DialogInterface.BUTTON_POSITIVE);
			break;
		case "cancel":
			answer(DialogInterface.BUTTON_NEGATIVE);
			break;
		case "pause":
			pause();
			break;
		case "resume":
			resume();
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	@Test
	public void play() {
		String play = System.getProperty("play", "");
		if (play.trim().isEmpty() || play.startsWith("${"))
			play = "frames 20";
		Phone phone = start();
		System.out.println("start: " + screen());
		for (String step : play.split(";")) {
			if (step.trim().isEmpty())
				continue;
			phone.step(step);
			System.out.println(step.trim() + ": " + screen());
		}
	}
}
