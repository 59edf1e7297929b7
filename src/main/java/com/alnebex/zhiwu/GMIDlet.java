/*
 * Hosts the game as a libGDX application. create builds the GCanvas, a SpriteBatch and a y-down
 * orthographic camera sized to GCanvas.SCREEN_WIDTH by SCREEN_HEIGHT. render clears the screen,
 * has the canvas paint into the batch, then sleeps to hold a frame period of sleepTime ms. Touch
 * callbacks are forwarded to the canvas as down, up or move actions, and store actions such as
 * more games, exit dialog and toasts go to the static PayInterface pay.
 */
package com.alnebex.zhiwu;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.io.IOException;
import java.util.Calendar;

public class GMIDlet implements ApplicationListener, InputProcessor {
	public static final int FPS = 18;

	public static int screenWidth;
	public static int screenHeight;

	public static Calendar c;
	static int lastDay;
	static int lastMonth;
	static int lastYear;

	GCanvas canvas;
	static GMIDlet instance;
	static GMIDlet me;
	GCanvas displayable;
	public static final int sleepTime2 = 55;
	/**
	 * Target frame period in ms, used by render's throttle.
	 */
	static short sleepTime = 40;
	private long frameTime;
	private long lastTime;
	private long curTime;
	float deltaTime;

	SpriteBatch spriteBatch;
	static OrthographicCamera camera;

	@Override
	public void create() {

		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		try {
			canvas = new GCanvas();
		} catch (IOException e) {
			e.printStackTrace();
		}
		spriteBatch = new SpriteBatch();
		Gdx.input.setInputProcessor(this);
		camera = new OrthographicCamera();
		// The y-down projection (first argument true) lets game code use screen-style coordinates,
		// where y grows downward.
		camera.setToOrtho(true, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT);

		c = Calendar.getInstance();

		me = this;
	}

	/**
	 * Counts the days from the given year/month/day to c's date, but only when they are less than
	 * two months apart; any larger gap returns 100. The month gap is multiplied by the length of
	 * the starting month: start month 3 day 20 and today month 4 day 5 of the same year give 1 *
	 * 31 + 5 - 20 = 16.
	 */
	static int checkDay(Calendar c, int year, int month, int day) {
		int tempDay = 0;
		int curYear = c.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added to compare them with the 1-based month
		// argument.
		int curMonth = c.get(Calendar.MONTH) + 1;
		int curDay = c.get(Calendar.DATE);

		if (curYear - year < 2) {
			int tempMonth = (curYear - year) * 12 + curMonth - month;
			if (tempMonth < 2) {
				if (month == 1 || month == 3 || month == 5 || month == 7
						|| month == 8 || month == 10 || month == 12) {
					tempDay = tempMonth * 31 + curDay - day;
				} else if (month == 4 || month == 6 || month == 8 || month == 9
						|| month == 11) {
					tempDay = tempMonth * 30 + curDay - day;
				} else {
					// Any month not listed, which is only 2, counts as 28 days.
					tempDay = tempMonth * 28 + curDay - day;
				}
				System.out.println("tempDay:" + tempDay);
				return tempDay;
			}
		}
		System.out.println("100");
		return 100;

	}

	static void vibrate() {
	}

	public void download() {
		pay.moreGame();
	}
	public void ShowSuccess() {
		pay.showSuccess();
	}
	public boolean Showpanduan(){
		return pay.panduan();
	}
	public void download(int index) {
	}

	static void showText(String t) {
	}

	public void startApp() {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public static void quitApp() {
		System.exit(0);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();

		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();

		canvas.paint(spriteBatch);

		spriteBatch.end();
		// gameIndex counts rendered frames.
		gameIndex++;
		curTime = System.currentTimeMillis();

		frameTime = curTime - lastTime;
		lastTime = curTime;

		// Sleeps off what is left of the period and moves lastTime forward by the same amount, so
		// the next frame is timed from the end of the sleep. For example, a 15 ms frame sleeps 25
		// ms.
		if (frameTime < sleepTime) {
			try {
				Thread.sleep(sleepTime - frameTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			lastTime += sleepTime - frameTime;
		}
	}

	static int gameIndex;
	public void dialog() {
		pay.exit();


	}

	
	public void quitRankdialog() {
	}
	//Toast
	public void showToast(String str) {
		pay.showToast(str);
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return canvas.onTouchEvent(GCanvas.ACTION_DOWN, screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return canvas.onTouchEvent(GCanvas.ACTION_UP, screenX, screenY, pointer);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return canvas.onTouchEvent(GCanvas.ACTION_MOVE, screenX, screenY, pointer);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void resize(int width, int height) {
		System.out.println("GMIDlet.resize()");
	}

	@Override
	public void pause() {
		System.out.println("GMIDlet.pause()###");
		// Both pause and resume call showNotify on the canvas.
		GCanvas.me.showNotify();
	}

	@Override
	public void resume() {
		System.out.println("GMIDlet.resume()！！！");
		GCanvas.me.showNotify();
	}

	@Override
	public void dispose() {
		System.out.println("GMIDlet.dispose()");
		spriteBatch.dispose();

		SSound.clear();
	}
	static public  long[] pattern={0,300,300,0};
	public static void cancel() {
	}
	/**
	 * Store bridge behind download, ShowSuccess, Showpanduan, dialog and showToast; it must be set
	 * before any of them is called.
	 */
	static PayInterface pay ;
}
