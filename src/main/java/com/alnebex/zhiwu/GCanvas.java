/*
 * Runs the game's screen: once per frame, paint advances the shared gameTime counter, finishes any
 * fade mask, then dispatches on gameStatus to one draw routine. That routine queues images, text
 * and rectangles into Tools, and Tools.drawAll flushes them all to the SpriteBatch at the end.
 * State changes go through setST, which can switch at once or behind a fading mask; while loading
 * is unfinished it parks the request until the ST_LOADNEXT frames replay it through runLater.
 * Touch input is rescaled from device pixels to the 533 by 320 design space and forwarded to UI.
 * Key presses steer an on-screen pointer with acceleration and a trailing shadow, and almost all
 * of this state is static, shared with Engine, UI, Rank and Tools.
 */
package com.alnebex.zhiwu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.awt.Paint;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

/**
 * The constructor publishes the instance through the static field me, and nearly every field and
 * helper here is static, so other classes reach screen state without holding a reference.
 */
public final class GCanvas {
	/**
	 * Touch action codes stored in touchEventAction by onTouchEvent; the help page-turn logic
	 * reads them to tell a drag in progress (DOWN or MOVE) from a release.
	 */
	public final static int ACTION_DOWN = 0;
	public final static int ACTION_UP = 1;
	public final static int ACTION_MOVE = 2;
	/** 按键码 0-- */

	public final static byte KEY_0 = '0';
	public final static byte KEY_1 = '1';
	public final static byte KEY_2 = '2';
	public final static byte KEY_3 = '3';
	public final static byte KEY_4 = '4';
	public final static byte KEY_5 = '5';
	public final static byte KEY_6 = '6';
	public final static byte KEY_7 = '7';
	public final static byte KEY_8 = '8';
	public final static byte KEY_9 = '9';
	public final static byte KEY_STAR = '*';
	public final static byte KEY_POUND = '#';
	// 方向 和 确定键
	public final static int KEY_UP = -1;
	/**
	 * Navigation and soft keys use negative codes so they cannot collide with the positive
	 * character codes of the keypad constants above; getKey folds digits 2, 4, 6, 8 and 5 onto
	 * these.
	 */
	public final static int KEY_DOWN = -2;
	public final static int KEY_LEFT = -3;
	public final static int KEY_RIGHT = -4;
	public final static int KEY_OK = -5;
	public final static int KEY_LS = -6;
	public final static int KEY_RS = -7;
	public final static int KEY_BACK = -11;
	// 游戏中自定义的状态值---
	protected final static byte ST_SP = -5;
	/**
	 * State codes held in gameStatus and dispatched by paint. The boot stages sit at or below
	 * zero, and showNotify and hideNotify only pause when gameStatus is above zero, so the splash
	 * screens, the sound prompt and ST_OPEN never enter ST_PAUSE. ST_LOADNEXT is the only target
	 * setST accepts while loading is unfinished.
	 */
	protected final static byte ST_CP = -4;
	protected final static byte ST_INFO = -3;
	protected final static byte ST_ISSOUND = -2;
	protected final static byte ST_LOADOPEN = -1;
	protected final static byte ST_OPEN = 0;
	protected final static byte ST_LOADING = 1;
	protected final static byte ST_MENU = 2;
	protected final static byte ST_MIDMENU = 3;
	protected final static byte ST_SETUP = 4;
	protected final static byte ST_HELP = 5;
	protected final static byte ST_ABOUT = 6;
	protected final static byte ST_PLAY = 7;
	protected final static byte ST_OVER = 8;
	protected final static byte ST_PAUSE = 9;
	protected final static byte ST_SAVE = 12;
	protected final static byte ST_START_EFFECT = 13;
	protected final static byte  ST_PASS_EFFECT= 14;
	protected final static byte ST_READY = 15;
	protected final static byte ST_PASS_GAME = 16;
	protected final static byte ST_QUIT = 17;
	protected final static byte ST_BACK = 18;
	protected final static byte ST_READ = 27;
	protected final static byte ST_SYSTEM = 29;
	protected final static byte ST_SEASON = 37;
	protected final static byte ST_RANK = 39;
	protected final static byte ST_SELL = 52;
	protected final static byte ST_LOADNEXT = 61;
	protected final static byte ST_CHOOSEBOSS = 97;
	protected final static byte ST_CHOOSERANK = 98;
	protected final static byte ST_PP = 99;
	protected final static byte ST_HANDBOOK = 100;

	// 系统事件
	static final byte SYS_NULL = 0;
	/**
	 * Values of systemEvent. SYS_NULL means no event, and setSystemEvent refuses a new event while
	 * any other is active; of these, only SYS_CHOOSE is drawn by systemEventDraw.
	 */
	static final byte SYS_TALK = 2;
	static final byte SYS_TEXT = 3;
	static final byte SYS_CHOOSE = 4;
	static final byte SYS_LOADRES = 5;
	static final byte SYS_SHOW = 7;
	static final byte SYS_BUYMONEY = 8;
	static final byte SYS_BUYENEMY = 9;
	static final byte SYS_BUYHP = 10;
	static final byte SYS_MIDMENU = 11;
	static final byte SYS_BOSSREMIND = 12;
	static final byte SYS_SHOWRANK = 13;
	static final byte SYS_GO = 14;
	static final byte SYS_LASTWAVE = 15;
	static final byte SYS_ENEMYREMIND = 16;
	static final byte SYS_CLEARDECK = 17;
	static final byte SYS_WIN = 18;
	static final byte SYS_FAIL = 19;
	static final byte SYS_CHANGEWAVE = 20;
	static final byte SYS_TEACH = 21;
	static final byte SYS_TOUCHME = 22;
	static final byte SYS_SHOP = 23;
	static final byte SYS_SHOWTIMEBAR = 24;
	static final byte SYS_USETOWER = 25;
	static final byte SYS_PAYPOINT = 26;
	static final byte SYS_UPGRADECARD = 27;
	static final byte SYS_SHOWCARD = 28;
	static final byte SYS_USECLEAN_DECK = 29;
	static final byte SYS_USE_OBSTACLE = 30;
	static final byte SYS_AWARD_TEACH = 31;
	static final byte SYS_NORECORD = 32;
	static final byte SYS_NEWRECORD = 33;
	static final byte SYS_HAND_BOOK = 34;
	static final byte SYS_FRUIT_HELP = 35;

	// 提示事件
	static final byte RMD_NULL = 0;
	/**
	 * Values of remindEvent: setInfo raises RMD_INFO, systemRemindDraw draws it through drawInfo,
	 * and clearRmdEvent returns it to RMD_NULL.
	 */
	static final byte RMD_INFO = 1;

	/**
	 * Design resolution used by all draw coordinates. The constructor derives scale factors from
	 * the real screen size against these, and onTouchEvent divides incoming touch positions by
	 * those factors to map them back into this space.
	 */
	public final static int SCREEN_WIDTH = 533;
	public final static int SCREEN_HEIGHT = 320;

	/**
	 * Number of frames a single direction press keeps moving the pointer: pressed reloads
	 * pressTimeBuffer to this, and runPointer counts it down before calling resetPointer.
	 */
	private static final int BUFFERTIME = 4;
	static final int GAP = 16;
	public static final int INFO_MAX = 12;

	static boolean isFree = true;
	static GCanvas me;
	static Message msg;
	static SSound sound;
	static ParticleSystem particleSystem;
	Engine engine;
	
	/**
	 * Shared frame counter reused by several states: splash timing in drawSP and drawCP, the pass
	 * effect and the loading sprite frame. setST zeros it on every accepted switch, so each state
	 * counts from 0.
	 */
	static int index = 0;
	/**
	 * Slide-in step of the reminder box, used as the index into addX; setInfo zeros it and
	 * drawInfo advances it up to 3.
	 */
	public static byte infoTime;

	static float scalePercent;// 缩放百分比
	private static float scaleHeightPercent;// 播放器高度压缩到modleHeight的比例
	private static float scaleWidthPercent;// 播放器宽度压缩到modleHeight的比例
	static boolean isFullScreen = true;

	static int ScreenW = 0;
	static int ScreenH = 0;

	static int MaxVol;
	static int currentVol;
	static byte SM_TYPE;

	/**
	 * gameStatus is what paint draws, and lastStatus keeps the state before the latest setST.
	 * nextStatus is the target held while a mask fades; it is copied into gameStatus (or into
	 * pauseSt when paused) once drawChangeStatusEffect finishes.
	 */
	static byte gameStatus = ST_SP;
	static byte lastStatus = ST_SP;
	static byte nextStatus = ST_SP;
	/**
	 * Incremented once per paint call before anything draws. Animations derive their phase as
	 * gameTime / rate % n, so this is the only clock for those cycles.
	 */
	static int gameTime = 30;

	/**
	 * Index of the menu plant to raise next; drawOpen2 and menuDraw2 advance it once per jump, and
	 * drawMenuPlant reduces it modulo the plant count.
	 */
	private int menuJumpPlant = 0;
	static int offx;
	public static int strHeight = 18;
	private static boolean pointerVisible = true;
	/**
	 * Idle frames left before the pointer hides; pressed resets it to 240, and resetPointer counts
	 * it down once the press buffer has run out.
	 */
	private static int pointerMissTime = 240;
	/**
	 * Held direction flags by index, as runPointer applies them: 0 moves the pointer up, 1 down, 2
	 * left and 3 right. pressed keeps at most one of them set.
	 */
	static private boolean pressed[] = new boolean[4];
	private static int pressTimeBuffer = 4;
	
	static int[] isGet;
	static int startIndex;
	static int endIndex;
	static boolean canUseRS;
	public static boolean useOtherButton;
	static boolean keyPressed;
	static boolean talkkeyPressed;
	static boolean isTouchLeft;
	static boolean isTouchRight;
	static String[] loadInfo;
	static String[] option;
	/**
	 * Slot 0 of each element is a per-button slide counter; drawStepButton advances it every frame
	 * and maps it onto an x position.
	 */
	static Vector<int[]> stepButton;
	private static byte systemEvent;
	static byte remindEvent;
	static char[][][] infoStr;
	private static String[] infoString;
	private static byte infoTimeMax = 7;
	static char[][] talkInfo = new char[2][];
	static int showTowerIndex;
	/**
	 * Current slot of the seven-day gift, 0 to 6. It starts at -1 and is set by takeGift, which
	 * restarts it at 0 after a gap and caps it at 6.
	 */
	static int takeIndex = -1;
	static int seasonY = 320;
	static boolean addStart = false;
	static byte removeCG = -1;
	static byte COL_MAX = 12;
	static byte ROW_MAX = 2;
	/**
	 * Menu animation frame counter starting at -1 and passed to isJump. The remainder keeps the
	 * sign of its operand, so -1 falls in slot 0 and produces no jump.
	 */
	public static int menuFrameTime = -1;
	public static int menuIndex = 0;
	/** 切换画面时遮罩的颜色, 由浅到深 */
	static int[] alfCol = {0x11000000, 0x22000000, 0x33000000, 0x44000000, 0x55000000, 0x66000000, 0x77000000,
			0x88000000, 0x99000000, 0xaa000000, 0xbb000000, 0xcc000000, 0xdd000000, 0xee000000, 0xff000000};

	private Paint paint;
	int pressY;
	private long fps = 0L;
	int temp = 1;

	/**
	 * Sets me first so static code can reach the canvas, then derives scale factors from the
	 * device size. A 1066 by 640 screen gives 2.0 on both axes; 1280 by 640 gives about 2.40 wide
	 * and 2.0 high, so scalePercent is 2.0. Image group 29 is loaded here because drawSP and
	 * drawCP draw from it on the first frames.
	 */
	public GCanvas() throws IOException
	{
		me = this;
		engine = new Engine();

		sound = new SSound();
		// Dividing by 1.0F first makes the whole expression float; int division would truncate,
		// for example 800 / 533 to 1.
		scaleWidthPercent = GMIDlet.screenWidth / 1.0F / SCREEN_WIDTH;

		scaleHeightPercent = GMIDlet.screenHeight / 1.0F / SCREEN_HEIGHT;

		// The smaller factor becomes the uniform scale for non-full-screen mode, so the whole
		// design area fits on both axes.
		scalePercent = Math.min(scaleHeightPercent, scaleWidthPercent);

		Tools.loadImages(29);

		System.out.println("Tools.loadImages(Tools.D_LOGO)");
		msg = new Message();
		particleSystem = new ParticleSystem("dan", 5, 20, false);
	}

	/**
	 * Builds 30 rising spark particles; drawFireStar calls this lazily the first time it runs
	 * while fireStarData is still null.
	 */
	private void initFireStarData()

	{
		fireStarData = new short[30][6];
		
		for (int i = 0; i < fireStarData.length; i++)
		{
			initPerFireData(i);
		}

	}

	/**
	 * Rerolls one particle's six slots: 0 is x, 1 is y, 2 picks the clipData rectangle, 3 is rise
	 * speed per frame, 4 is sideways drift per frame and 5 is a phase counter. The y bounds 320
	 * and 420 lie at or past the bottom of the 320-pixel design screen, so a respawned spark
	 * enters from below.
	 */
	private void initPerFireData(int id)
	{
		
		fireStarData[id][0] = (short) Tools.nextInt(35, 765);
		fireStarData[id][1] = (short) (Tools.nextInt(320,420));
		fireStarData[id][2] = (short) Tools.nextInt(3);
																															// 就只三个颜色
		//不同的速度
		fireStarData[id][3] = (short) (Tools.nextInt(4,9));
		fireStarData[id][4] = (short) Tools.nextInt(0,4);
		// The starting phase is spread over 0 to 15 so the particles do not all sway in step.
		fireStarData[id][5] =(short) Tools.nextInt(0, 16);
		
	}

	/**
	 * Moves and queues every spark once per call. A spark drifts right while its phase is 8 to 15
	 * and left while it is 0 to 7, so it sways back and forth over a 16-frame cycle. With drift 3,
	 * phase 7 moves x by -3, and the next frame, at phase 8, moves it by +3. Each spark also rises
	 * by its speed every frame and is rerolled once y reaches 0 or less.
	 */
	public void drawFireStar(int layer)
	{
		

		if (fireStarData == null)
		{
			initFireStarData();

			
		}

		for (int i = 0; i < fireStarData.length; i++)
		{
			
			
			if (fireStarData[i][5] >= 8)
		  {			
			fireStarData[i][0] += fireStarData[i][4];
		  }
			else{
		fireStarData[i][0] -=  fireStarData[i][4];	  //时而左 飘 时而 右飘
				}
			
			// Pre-incrementing and then wrapping keeps the phase in 0 to 15.
			if (++fireStarData[i][5] >= 16)
			{
				fireStarData[i][5] = 0;
			}
			
			fireStarData[i][1] -= fireStarData[i][3];
			
			
			// The respawn happens before the draw below, so a spark that reached the top is drawn
			// at its new position on that same frame.
			if (fireStarData[i][1] <= 0)
			{
				initPerFireData(i);
			}


			// Image 19 of group 10 is clipped to the rectangle chosen by slot 2.
			Tools.addImage(10, 19,fireStarData[i][0],fireStarData[i][1], clipData[fireStarData[i][2]], (byte) 0, (byte) 0, layer);
		
		}


	}

	/**
	 * Five trailing pointer positions stored as x, y pairs; updateShadowData moves index 0 toward
	 * the pointer and each later entry toward the one before it.
	 */
	static int[][] shadowData = new int[5][2]; 
	/**
	 * Stays null until drawFireStar first runs; see initPerFireData for the slot layout.
	 */
	short[][] fireStarData;
	/** 火星图片的裁剪区域: x, y, 宽, 高 */
	byte [][] clipData = {{0, 0, 24, 24}, 
			{24, 0, 18, 18},
			{42, 0, 12, 12},
			{42, 12, 12, 12}};
	

	/**
	 * Full-screen mode stretches each axis by its own factor, so direction 0 returns the width
	 * ratio and any other value returns the height ratio. Otherwise both axes share the uniform
	 * scalePercent.
	 */
	public static float getScalePercent(int direction)
	{
		/**
		 * direction 0:宽的比例 , 1 :高的比例
		 */
		if (isFullScreen)
		{

			return direction == 0 ? scaleWidthPercent : scaleHeightPercent;
		} else
		{

			return scalePercent;
		}
	}

	/**
	 * Holds a single deferred setST request recorded while loading is unfinished. A later deferral
	 * overwrites an earlier one, and runLater replays whichever is stored.
	 */
	private static byte laterST;
	private static int laterWith;


	/**
	 * Per-frame entry point, where order matters. gameTime advances before any draw so every
	 * animation sees the new frame, and the Map offsets are zeroed so each frame starts unshifted.
	 * A finished fade is applied before the state switch so the new state draws on the same frame.
	 * Tools.drawAll comes last because every draw routine above only queues work into Tools.
	 */
	protected void paint(SpriteBatch g)
	{
		gameTime++;
		Engine.drawScreenFlash();
		Effect.drawEffect();
		ParticleSystem.updateParticleSystem();
		Map.setOffX = 0;
		Map.setOffY = 0;
		// The && short-circuits, so the mask is drawn only while isSkip is set. If the mask
		// completes during pause, the target goes into pauseSt, so the pause overlay stays up and
		// the game resumes into the new state.
		if (isSkip && drawChangeStatusEffect())
		{
			if (gameStatus == ST_PAUSE)
			{
				pauseSt = nextStatus;
			} else
			{
				gameStatus = nextStatus;
			}
			isSkip = false;
			alfIndex = 0;
		}
		msg.paint(9000);
		SSound.playAllSound();
		switch (gameStatus)
		{
		case ST_SP:
			drawSP();
			break;
		case ST_CP:
			drawCP();
			break;
		case ST_ISSOUND:
			drawSound();
			break;
		case ST_OPEN:
			drawOpen(0);
			break;
		case ST_LOADING:
			drawLoad(Map.setOffX, Map.setOffY);
			break;
		case ST_MENU:
			menuDraw(Tools.getArray(5, 10), 0);
			break;
		case ST_SETUP:
			drawMenuStep(Tools.getArray(5, 10), 0);
			break;
		case ST_HELP:
			drawHelp();
			break;
		case ST_ABOUT:
			drawAbout();
			break;
		case ST_PAUSE:
			pauseDraw();
			break;
		case ST_START_EFFECT:
			drawStartEffect();
			break;
		case ST_PASS_GAME:
			drawPassGame();
			break;
		case ST_SEASON:
			drawChooseSeason();
			break;
		// Rank errors are printed and swallowed, so the rest of the frame still draws.
		case ST_RANK:
			try
			{
				Engine.rank.run();
				Engine.rank.paint();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		// Loading frames: the resource load for SM_TYPE starts on the first frame only, and
		// loadIndex then feeds the progress bar. runLater switches to the deferred state once
		// drawLoad has set loadFinish and the Engine reports loading done.
		case ST_LOADNEXT:
			System.out.println("drawLoad");
			drawLoad(Map.setOffX, Map.setOffY);
			if (loadIndex == 0)
			{
				Engine.sourceManager(SM_TYPE);
			}
			runLater();
			loadIndex++;
			break;
		case ST_CHOOSEBOSS:
			drawChooseBoss();
			break;
		case ST_CHOOSERANK:
			drawChooseRank();
			break;
		case ST_HANDBOOK:
			drawHandbook(0);
			break;
		default:
			break;
		}
		// System events and reminders are hidden while paused, so only the pause overlay draws.
		if (gameStatus != ST_PAUSE)
		{
			systemEventDraw();
			systemRemindDraw(g);
		}
		// fps is set to a fixed 18 on every fifth frame rather than measured.
		if (gameTime % 5 == 0)
		{
			fps = 18L;
		}
		Tools.drawAll(g);
	}
	

	/**
	 * Tower handbook: entries sit on a 5-column grid with a 57-pixel pitch starting at (63, 95),
	 * and the selected one is detailed at x 423. Each Rank.showTower entry is either -1 for a
	 * locked slot, drawn as placeholder image 5, or a tower id. Ids come three per kind, so id / 3
	 * picks the kind; loca maps the kind to a cell of the 5 by 3 picture sheet and nameLoca to a
	 * row of the 13-row name strip. Example: id 10 gives kind 3, sheet column 4, row 0 and name
	 * row 4.
	 */
	public static void drawHandbook(int layer) {
		// Linear index of the selected cell, row * 5 + col. With no selection (-1, -1) it is -6,
		// but it is only read inside branches that first check for -1.
		int selectTowerIndex = selectRow*5+selectCol;
		Tools.addImage(30, 0, 0, 0, (byte) 0, (byte) 0, layer);
		
		Tools.addImage(30, 1, 0+40, 0+71, (byte) 0, (byte) 0, layer);

		
		if (selectCol != -1 && selectRow != -1 ) {
			Tools.addImage(30, 4,  63 + selectCol*57, 95+selectRow*57, (byte) 4, (byte) 0, layer);
		}
		
		Tools.addImage(30, 8, 39, 68, (byte) 2, (byte) 0, layer);
		// Holds {sheet row, sheet column} per kind; the loop below reads slot 1 as the column and
		// slot 0 as the row.
		int loca[][] = new int[13][];
		loca[0] = new int[] {0, 0};
		loca[1] = new int[] {0, 1};
		loca[2] = new int[] {0, 2};
		loca[3] = new int[] {0, 4};
		loca[4] = new int[] {2, 0};
		loca[5] = new int[] {2, 2};
		loca[6] = new int[] {1, 0};
		loca[7] = new int[] {1, 2};
		loca[8] = new int[] {1, 3};
		loca[9] = new int[] {0, 3};
		loca[10] = new int[] {1, 1};
		loca[11] = new int[] {2, 1};
		loca[12] = new int[] {1, 4};
		// Row in the name strip per kind; kind 0 keeps the default row 0.
		int nameLoca[] = new int[13];
		nameLoca[1] = 1;
		nameLoca[2] = 2;
		nameLoca[3] = 4;
		nameLoca[4] = 10;
		nameLoca[5] = 12;
		nameLoca[6] = 5;
		nameLoca[7] = 7;
		nameLoca[8] = 8;
		nameLoca[9] = 3;
		nameLoca[10] = 6;
		nameLoca[11] = 11;
		nameLoca[12] = 9;
		// Slot i is drawn at column i % 5 and row i / 5, so slot 7 lands at column 2, row 1, which
		// is (177, 152).
		for (int i = 0; i < Rank.showTower.length; i++) {
			int towerIndex = Rank.showTower[i];
			if (towerIndex != -1) {			
			int col = loca[towerIndex/3][1];
			int row = loca[towerIndex/3][0];
			Tools.addGridImage(30, 2, 63 + i%5 * 57, 95+i/5 * 57, 5, 3, col, row,(byte) 4, (byte) 0, layer);
			} else {
				Tools.addImage(30, 5, 63 + i%5 * 57, 95+i/5 * 57, (byte) 4, (byte) 0, layer);
			}
		}
		if (selectCol != -1 && selectRow != -1 ) {
			// The details panel shows the picture, the name row, a frame image and then the stat
			// bars; a locked selection shows image 11 instead.
			if (Rank.showTower[selectTowerIndex] != -1) {
				Tools.addGridImage(30, 2, 423, 95, 5, 3, loca[Rank.showTower[selectTowerIndex]/3][1], loca[Rank.showTower[selectTowerIndex]/3][0], (byte) 4, (byte) 0, layer);
				Tools.addGridImage(30, 3, 423, 120, 1, 13,  0, nameLoca[Rank.showTower[selectTowerIndex]/3], (byte) 3, (byte) 0, layer);
				Tools.addImage(30, 6, 423, 155, (byte) 3, (byte) 0, layer);
				drawShowTowerContent(Rank.showTower[selectTowerIndex], layer, 414, 156);
			} else {
				Tools.addImage(30, 11,423, 140, (byte) 4, (byte) 0, layer);
			}
		}
		

		
	}

	
	   /**
	    * Draws three stat rows (attack, range, speed) 22 pixels apart. Tools.atArea limits each
	    * value to the bounds 1 and 5 before drawTowerValue draws that many pips. The
	    * special-ability icon row is then picked from specialPower by the tower's kind, id / 3.
	    */
	   static void drawShowTowerContent(int showTowerId, int layer, int x, int y) {
		 int[] towerValue = new int[] {Engine.soldier[showTowerId].atkPow, Engine.soldier[showTowerId].rangePow, Engine.soldier[showTowerId].speedPow};
		   for (int i = 0; i < towerValue.length; i++) {
			drawTowerValue(Tools.atArea(towerValue[i],1, 5), x, y + i*22,17,layer);
		}
		   int[] specialPower = new int[13];
		 
		   specialPower[0] = -1;
		   specialPower[2] = -1;
		   specialPower[3] = -1;
		   specialPower[4] = 5;
		   specialPower[5] = 2;
		   specialPower[6] = -1;
		   specialPower[7] = 2;
		   specialPower[8] = 3;
		   specialPower[9] = 3;
		   specialPower[10] = 1;
		   specialPower[11] = 1;
		   specialPower[12] = 4;
		   Tools.addGridImage(30, 9, x, 222, 1, 6, 0, specialPower[showTowerId/3], (byte)0,(byte)0,layer);
	}

	/**
	 * Draws value copies of the pip image offX pixels apart; zero or a negative value draws
	 * nothing.
	 */
	private static void drawTowerValue(int value, int x, int y, int offX, int layer) {

		for (int i = 0; i < value; i++) {
			Tools.addImage(30, 7, x + offX*i, y, (byte) 0, (byte) 0, layer);
			}

		}
	/** 关于*/
	private void drawAbout() {
		int layer = 0;
		Tools.addImage(16, 0, 0, 0, (byte) 0, (byte) 0, layer);
		UI.drawButton(layer);
	}

	private void drawHelp() {
		Tools.addImage(7, 8, 0, 0, (byte) 0, (byte) 0, 0);
		Tools.addImage(21, 12, SCREEN_WIDTH/2, 2, (byte) 3, (byte) 0, 0);
		UI.drawWindowGroup();
	

		UI.drawButton(0);

	}
	/**
	 * Draws one help-stage card only while it lies within twice dragWindow[4] of the centre. The
	 * alpha index falls with distance: offX 0 gives 20, and offX 266 gives (533 - 266) * 20 / 533
	 * = 10. Rank.rankLock holds true for unlocked ranks, so a locked card drops 20 layers.
	 * imageIndex maps the window index to a picture in group 15, with window 0 using picture 0.
	 */
	static void drawHelpWindow(int index, int offX) {
		if (Math.abs(offX) < UI.dragWindow[4] * 2) {
			
			float scale = 0;
			float skew[] = null;
			int alfId = (SCREEN_WIDTH - Math.abs(offX)) * 20/ SCREEN_WIDTH;
			

			int layer = 5000;
			boolean unLock = false;

			unLock = Rank.rankLock[ Engine.getGameRank(Engine.gameSeason, index)];
			if(!unLock)
				layer-=20;
			int degrees[] = null;
			int temprank = Engine.getGameRank(Engine.gameSeason, index);
			
			
			int scalePoint[] = new int[2];
			scalePoint[0] = SCREEN_WIDTH/2 + offX;
			scalePoint[1] = 80;
			 int offY = 0;
			 int[] imageIndex = new int[6];
			 imageIndex[1] = 2;
			 imageIndex[2] = 4;
			 imageIndex[3] = 3;
			 imageIndex[4] = 8;
			 imageIndex[5] = 9;
			Tools.addImage(15, imageIndex[index], SCREEN_WIDTH/2 + offX + 2, 85 + offY, Tools.ALPHA[alfId] , scale ,scale, (byte) 3 , (byte) 0, layer, degrees, skew, scalePoint);

		}
	}

	static int helpIndex = 0;
	static int helpNextIndex = 0;
	static float helpScale = 0.0f;
	static float helpPageSpeed = 0.3f;
	
	/**
	 * Page-turn help where only the current window draws. helpScale, from -1 to 1, is the fold
	 * position of the turning half. The side of the centre line the touch x falls on picks the
	 * left or right turn logic, and a touch exactly on the centre runs neither.
	 */
	static void drawHelpWindow2(int index, int offX) {
		if(index == UI.windowIndex)
		{
			helpNextIndex = UI.nextIndex;
			
			
			int midX  = SCREEN_WIDTH/2;
			drawHelpBase(midX);
			isTouchLeft =  UI.px < midX;
			isTouchRight =  UI.px > midX;
	
			if(isTouchLeft)
			{
				runLeft();
				drawHelpLeft(helpIndex , helpNextIndex,  midX, helpScale);
			}
			if(isTouchRight)
			{
				runRight();
				drawHelpRight(helpIndex, helpNextIndex, midX, helpScale);
			}
		
		}
	}

	/**
	 * While the finger is down or moving, the fold follows it as (UI.dx - midX) / 173, so dx 353
	 * with midX 266 gives 87 / 173, about 0.50. The value is not clamped here; drawHelpPage caps
	 * the drawn width at 1.
	 */
	private static void drawHelpBase(int midX) {

		int offMid = UI.dx - midX;
		int offMax = 173;
		
		if(touchEventAction == ACTION_MOVE ||touchEventAction == ACTION_DOWN )
			helpScale = (offMid * 1.0f)/offMax;
		
	}


	/**
	 * Runs only after release, since a MOVE returns at once. Tools.nearToNum moves helpScale
	 * toward +1 when the target page comes before the current one, otherwise toward -1, using
	 * helpPageSpeed. The turn commits only when the value equals ±1 exactly: the current page
	 * becomes UI.nextIndex and the fold parks at -1.
	 */
	private static void runLeft() {
		
		if(touchEventAction == ACTION_MOVE )
			return;
		
		if(helpNextIndex < helpIndex) //自动向右
		{
			helpScale = Tools.nearToNum(helpScale, 1.0f , helpPageSpeed);
		}
		else//自动向左
		{
			helpScale = Tools.nearToNum(helpScale, -1.0f , helpPageSpeed);
		}
		
			if(Math.abs(helpScale) == 1)
			{
				helpIndex =  UI.nextIndex;
				helpScale = -1.0f;
			}
	}


	/**
	 * Mirror of runLeft for the right half: it moves toward -1 when heading to a later page and
	 * toward +1 otherwise, parking at +1 once the turn commits.
	 */
	private static void runRight() {
		
			if(touchEventAction == ACTION_MOVE )
				return;

			if(helpNextIndex > helpIndex) //自动向左
			{
				helpScale = Tools.nearToNum(helpScale, -1.0f , helpPageSpeed);
			}
			else//自动向右
			{
				helpScale = Tools.nearToNum(helpScale, +1.0f , helpPageSpeed);
			}
	
			if(Math.abs(helpScale) == 1)
			{
				helpIndex =  UI.nextIndex;
				helpScale = 1.0f;
			}

	}


	/**
	 * Draws the left-turn stack. First comes the page before the current one as the left half at
	 * full width, or the current page once settled, then the current page's right half. While
	 * turning, the moving half is drawn at width |scale|: a negative fold shows the left half of
	 * index, and a positive one shows the previous page's right half, or a flipped left half at
	 * the first page.
	 */
	private static void drawHelpLeft(int index, int nextIndex, int x, float scale)
	{
		
		boolean isStop = helpScale == 1 ||helpScale == -1 ;
		if(isStop)
		{
			drawHelpPage(helpIndex, 0, 0,  0, 1);
		}
		else if(helpIndex > 0)
		{
			drawHelpPage(helpIndex-1, 0, 0,  0, 1);
		}
		
		drawHelpPage(helpIndex, 1, 0, 1, 1);
		
		if(!isStop)
		{
			if(scale < 0)
			{
				drawHelpPage(index, 0, 0, 0, scale);
			}
			if(scale > 0)
			{
				if(index > 0)
				{
					drawHelpPage(index-1, 1, 0, 1, scale);
				}	
				else
				{
					drawHelpPage(index, 0, 1, 1, scale);
				}
			}
		}
	}
	
	
	/**
	 * Mirror of drawHelpLeft. dragWindow[7] - 1 serves as the last page index, so no page beyond
	 * it is drawn; at the last page the moving half is the flipped right half of the current page.
	 */
	private static void drawHelpRight(int index, int nextIndex, int x, float scale)
	{
		boolean isStop = helpScale == 1 || helpScale == -1;
		if(isStop)
		{
			drawHelpPage(helpIndex, 1, 0, 1, 1);
		}
		else if(helpIndex < UI.dragWindow[7]-1)
		{
			drawHelpPage(helpIndex+1, 1, 0, 1, 1);//最右边就不绘制了
		}
		drawHelpPage(helpIndex, 0, 0,  0, 1);
		
		if(!isStop)
		{
			if(scale > 0)
			{
				drawHelpPage(index, 1, 0, 1, scale);
			}
			if(scale < 0)
			{
				if(index < UI.dragWindow[7]-1)
				{
					drawHelpPage(index+1, 0, 0, 0, scale);
				}
				else
				{
					drawHelpPage(index, 1, 1, 0, scale);
				}
			}
		}
	}
	
	/**
	 * Each help page is stored as two images in group 21: index * 2 for the left half and + 1 for
	 * the right. trans flips the image, and dir picks anchor 7 or 1. While the fold is partway, a
	 * shear of -(1 - |s|) * 86.5 / (173 * |s|), signed by s, is added: s = 0.5 gives -0.5 and s =
	 * 0.25 gives -1.5, so the narrower the half, the stronger the slant.
	 */
	private static void drawHelpPage(int index, int page, int trans, int dir, float scale)
	{
		float skew[] = null;
		int x = SCREEN_WIDTH /2 ;
		int y = SCREEN_HEIGHT/2 ;
		if(Math.abs(scale) > 0 && Math.abs(scale) < 1)
		{
			int offMax = 173;
			float sign  =scale/Math.abs(scale);
			float skewH  = (1 - Math.abs(scale)) * offMax * 0.5f;
			float pageW = offMax * -Math.abs(scale);
			
			float sx = skewH/ pageW;
			skew = new float[3];
			skew[0] = 0;
			skew[1] = sx*sign;
			skew[2] = 2;
		}
		float scale1 = Math.min(Math.abs(scale), 1);
		byte anchor = dir == 0 ? (byte) 7 : (byte) 1;
		Tools.addGridImage(21, index*2+page, x, y, 1, 1,0, 0, 0, Math.abs(scale1), 1.0f,anchor, trans==0?(byte)0:(byte)1, 0, null, skew, null );
	}
	
	/**选择赛季*/
	private void drawChooseSeason() {
		// Season choice: the seven-day gift overlay at layer 6000 is shown while haveGet is false;
		// otherwise the pulsing title is drawn.
		drawUIBg();
		UI.drawWindowGroup();
		UI.drawButton(5000);
		if(!haveGet)
			drawTakeGift(new int[] {6, 3, 5}, 6000);
		else
			drawUITitle(true);
		
	}

	/** 赛季选择窗口, 按角度排在椭圆上 */
	static void drawSeasonWindow(int index, int offX) {
		// Treats offX as degrees: x = 266 + 130 sin and y = 155 + 65 cos, with scale = (1 + cos) /
		// 4 + 0.5, running from 1.0 at the front to 0.5 at the back. offX 90 gives ox 130, oy 0
		// and scale 0.75. The layer adds the ellipse y, so nearer cards overdraw farther ones, and
		// unlocked cards sit 10 layers above locked ones.
		boolean unLock = Engine.seasonLock[index];
		// Season 4 ignores seasonLock and is open only while Data.isOpenBossMode returns true.
		if (index == 4){
		   if(Data.isOpenBossMode()){
			   unLock = true;
		   } else {
			   unLock = false;
		   }
		}
			   
		
		int layer = unLock ? 5010 : 5000;
		boolean isSelect = index == UI.windowIndex ? true : false; 
		int i = 0;
		if(!isSelect) {i=10;}
		else  i=0;
		
		{
			float scale = 0.0f;
			float skew[] = null;
			int seasonImg = index;
			
			double angle = offX * 3.141592653589793D/ 180.0D;
			double sin = Math.sin(angle);
			double cos = Math.cos(angle);
			scale = (float) ((1 + cos) / 4 + 0.5f);
			
			int r = 130;

			int ox = (int) (sin*r);
			int oy  = (int) (cos*r/2);

			int x = ox + SCREEN_WIDTH/2;
			int y = oy + 125;
			int[] scalePoint = new int[2];
			scalePoint[0] = x;
			scalePoint[1] = y;
			
		    // The scale is passed to Tools.setScale as a whole percentage (0.75 becomes 75) before
		    // each image, at the same point as that image.
		    int sca = (int)(100*scale);
			Tools.setScale(ox + SCREEN_WIDTH / 2, oy+155, sca ,sca);
			Tools.addImage(10, seasonImg * 2, ox + SCREEN_WIDTH / 2, oy+155, 0, scale, scale,(byte) 4,(byte) 0, layer+y, null,skew, scalePoint);
			// Unselected cards get their overlay image (seasonImg * 2 + 1) on top with alpha 91;
			// the selected card shows only its base image.
			if(!isSelect)
			{
				Tools.setAlpha(91);
				Tools.setScale(ox + SCREEN_WIDTH / 2, oy+155, sca ,sca);
				Tools.addImage(10, seasonImg * 2 + 1, ox + SCREEN_WIDTH / 2, oy+155, Tools.ALPHA[i], scale, scale,(byte) 4,(byte) 0, layer+y, null,skew, scalePoint);
			}
			// Locked cards get the lock icon one layer above the card.
			if (!unLock) {
				Tools.setScale(ox + SCREEN_WIDTH / 2, oy+155, sca ,sca);
				Tools.addImage(17, 30, ox + SCREEN_WIDTH / 2, oy+155, 0, scale, scale,(byte) 4,(byte) 0, layer+y + 1, null,skew, scalePoint);
			}
		}

	}
	private void drawUIBg()
	{
		Tools.addImage(7, 8, Map.setOffX, Map.setOffY,  (byte) 0, (byte) 0, 0);
	
		
	}
	
	/**
	 * The title pulse advances every 2 frames through four scales, an 8-frame cycle; nothing is
	 * drawn when hasBG is false.
	 */
	private void drawUITitle(boolean hasBG)
	{
		int index = (gameTime/2)%4;
		
		float pulseScales[] = new float[] {0.96f ,0.98f ,1.0f ,0.98f};
		float scale = pulseScales[index];
		if(hasBG)
		{
				Tools.setScale(SCREEN_WIDTH/2, 55, (int)(scale*100), (int)(scale*100));
				Tools.addImage(9, 14, Map.setOffX+SCREEN_WIDTH/2, 45 , 0, scale, scale, (byte) 4, (byte) 0, 5000, null);
			
		}
	}

	

	
	/** 领取礼包 */
	static boolean takeGift()
	{
		
		// Decides from GMIDlet.checkDay against the stored last claim date. A result of 2 or more
		// restarts the streak at slot 0, and a result above 0 but below 2 advances takeIndex with
		// a cap of 6, so takeIndex 6 stays 6. A result of 0 means today's gift was already taken,
		// which sets haveGet.
		if (GMIDlet.checkDay(GMIDlet.c, GMIDlet.lastYear, GMIDlet.lastMonth, GMIDlet.lastDay) >= 2)
		{
			haveGet = false;
			takeIndex = 0;
		} else
		{
			if (GMIDlet.checkDay(GMIDlet.c, GMIDlet.lastYear, GMIDlet.lastMonth, GMIDlet.lastDay)> 0)
			{
				haveGet = false;
				if(takeIndex < 6)
					takeIndex++;
			} else

			{
				haveGet = true;
			}

		}
		
		System.out.println("haveGet:"+haveGet);
		
		if (!haveGet)
		{//如果可以领取, 喵们就记录时间 ,
			// When the gift is available, today's date becomes the last claim date and is saved
			// through Record.writeDB; Calendar.MONTH counts from 0, hence the + 1.
			GMIDlet.lastYear = GMIDlet.c.get(Calendar.YEAR);
			GMIDlet.lastMonth = GMIDlet.c.get(Calendar.MONTH) + 1;
			GMIDlet.lastDay = GMIDlet.c.get(Calendar.DATE);
			System.out.println("takeIndex:"+takeIndex);
			System.out.println("GMIDlet.lastYear:"+GMIDlet.lastYear);
			System.out.println("GMIDlet.lastMonth:"+GMIDlet.lastMonth);
			System.out.println("GMIDlet.lastDay:"+GMIDlet.lastDay);
			// 保存领取的时间
			Record.writeDB();
		}

		
		return haveGet;
	}


	/**
	 * Seven gift boxes, four on the top row and three below. Boxes before takeIndex carry the
	 * claimed mark one layer up, and the box at takeIndex is highlighted while haveToken is set.
	 * Each box also gets row i of two seven-row strips, one 5 pixels above its centre and one 20
	 * below.
	 */
	public static void drawTakeGift(int[] times, int layer) {
		int x = SCREEN_WIDTH / 2;
		Tools.addImage(7, 8, 0, 0, (byte) 0, (byte) 0, layer);
		Tools.addImage(32, 63, x, 5, (byte) 3, (byte) 0, layer);
		// 七天礼包的位置
		int[][] loca = new int[][] {
				{106, 113}, {204, 113}, {303, 113}, {404, 113},
				{169, 204}, {258, 204}, {351, 204}};
		for (int i = 0; i < loca.length; i++) {
			Tools.addImage(32, 55, loca[i][0], loca[i][1], (byte) 4, (byte) 0, layer);
			if (haveToken && i == takeIndex) {
				Tools.addImage(32, 54, loca[i][0], loca[i][1], (byte) 4, (byte) 0, layer);
				Tools.addImage(32, 62, loca[i][0], loca[i][1], (byte) 4, (byte) 0, layer + 1);
			}
			Tools.addGridImage(32, 64, loca[i][0], loca[i][1] - 5, 1, 7, 0, i, (byte) 4, (byte) 0, layer);
			if (i < takeIndex) {
				Tools.addImage(32, 65, loca[i][0], loca[i][1], (byte) 4, (byte) 0, layer + 1);
			}
			Tools.addGridImage(32, 53, loca[i][0], loca[i][1] + 20, 1, 7, 0, i, (byte) 3, (byte) 0, layer);
		}
	}
	/**
	 * Animated gift reveal driven by showTowerIndex, which advances once per call, and by the
	 * times table through the Tools phase helpers. Phase 0 spins the box with a scale from
	 * Tools.getFloatOff, flipping it when the offset is negative, while its alpha index ramps from
	 * 6 toward 20. Phase 1 grows it from 0.8 to 1.2 as the shear relaxes to 0, and phase 2 settles
	 * it from 1.2 back to 1.0.
	 */
	public static void drawTakeGift2(int[] times, int layer) {
		 int x = 240;
		 int y = 160;
		
		{
			int phase = Tools.getBetweenPhase(showTowerIndex,times);
			int index = Tools.getBetweenIndex(phase,showTowerIndex,times);
			int indexMax = Tools.getPhaseTimeMax(phase,times);
			float rotateScale = 0.8f;
			
			int scaleIndexMax = 3;
			if (haveToken) {
				int[] loca = new int[] {x-36 - 70 , x - 36,
						x -36 + 70 , x -36 + 140 ,
						x -36+ 210}; 
				Tools.addImage(10, 1, loca[takeIndex], y+18, 0, 0.0f, 0.0f, (byte) 6, (byte) 0, layer + 1, null, null);
			}
			switch (phase) {
			
			case 0:
				
				int index2  = index*14/indexMax + 6;
				  
				  int off =  Tools.getFloatOff(showTowerIndex,scaleIndexMax,scaleIndexMax);
				  // The scale never drops below 0.01 when the offset passes through 0.
				  float scale = Math.max(Math.abs(off)*rotateScale/scaleIndexMax, 0.01f) ;
				  float skv = Math.abs(off)*0.3f /scaleIndexMax;

			
				  float[] skew = new float[] {0,skv, 4};
				  int alfId = Tools.ALPHA[index2];
				  off = off < 0 ? 1 : 0;
				Tools.addImage(10, 0, x, y, alfId, scale, 1.0f,(byte) 4 ,(byte)off, layer , null, skew);
				break;
			case 1:
				skv =  (indexMax- index)*0.3f /indexMax;
				scale = index*0.4f/indexMax + rotateScale;
				skew = new float[] {0,skv, 4};

				Tools.addImage(10, 0, x, y, 0, scale ,scale,(byte) 4, (byte) 0,layer, null, skew);
			
				index2 = index*10/indexMax;
				break;
			case 2:
				scale = (float)(indexMax-index)*0.2f/indexMax +1.0f;
				Tools.addImage(10, 0, x, y, 0, scale ,scale,(byte) 4, (byte) 0,layer, null, null);
				index2 = index*10/indexMax+10;
				break;
			default:
				Tools.addImage(10, 0, x, y, 0, 0.0f ,0.0f,(byte) 4, (byte) 0,layer, null, null);
				break;
			}
		}

		showTowerIndex++;
	}

	static int choice;
	public static final int chooseMax = 7;

	private void drawChooseBoss()
	{
		drawUIBg();
		Tools.addImage(12, 0, 0, 0, (byte) 0, (byte) 0, 5000);
		Tools.addImage(12, 1, 0, SCREEN_HEIGHT, (byte) 2, (byte) 0, 5000);
		drawUITitle(false);
		UI.drawWindowGroup();
		UI.drawButton(5100);
	}

	/**
	 * Draws one boss card while it lies within twice dragWindow[4] of the centre, with alpha
	 * falling with distance as in drawHelpWindow. The scale is 0.0f throughout, which
	 * drawWindowMask treats as 1. Locked cards drop their cover and glow 20 layers and show the
	 * star requirement; unlocked cards show the clear badge and best time.
	 */
	static void drawBossWindow(int index, int offX)
	{
		if (Math.abs(offX) < UI.dragWindow[4] * 2)
		{
			float scale = 0.0f;
			float skew[] = null;
			int alfId = (SCREEN_WIDTH - Math.abs(offX)) * 20 / SCREEN_WIDTH;
			boolean unLock = Rank.rankLock[Engine.getGameRank(Engine.gameSeason, index)];
			int layer = 5000;
			int coverLayer = unLock ? layer : layer - 20;
			int degrees[] = null;
			int gameRank = Engine.getGameRank(Engine.gameSeason, index);
			int scalePoint[] = new int[] {SCREEN_WIDTH / 2 + offX, 80};
			int offY = 0;
			Tools.addImage(12, 4, SCREEN_WIDTH / 2 + offX + 2, offY + 85, Tools.ALPHA[alfId], scale, scale, (byte) 3, (byte) 0,
					coverLayer, degrees, skew, scalePoint);
			// 背景光旋转: 角度, 中心x, 中心y
			int[] bgLightDegrees = new int[3];
			// Glow angle in degrees: 5 per frame, a full turn every 72 frames, with each card
			// offset by a further 5 degrees per index.
			bgLightDegrees[0] = (gameTime % 72 + index) * 5;
			bgLightDegrees[1] = SCREEN_WIDTH / 2 + offX;
			bgLightDegrees[2] = offY + 105 + 40;
			Tools.setRotate(bgLightDegrees[1], bgLightDegrees[2], bgLightDegrees[0]);
			Tools.addImage(12, 3, SCREEN_WIDTH / 2 + offX, offY + 105 + 40, Tools.ALPHA[alfId], scale, scale, (byte) 4, (byte) 0,
					coverLayer, bgLightDegrees, skew, scalePoint);
			Tools.addImage(12, 2, SCREEN_WIDTH / 2 + offX, offY + 40, Tools.ALPHA[alfId], scale, scale, (byte) 3, (byte) 0, layer,
					degrees, skew, scalePoint);
			// Sprite model per card index. Models 14 and 22 use fixed images 10 and 11; the others
			// draw frame 1 of the model, shifted by its x adjustment, lowered 30 pixels for model
			// 48 and doubled in size for models below 40.
			int[] modelData = new int[] {41, 40, 43, 42, 45, 44, 47, 46, 14, 22, 48, 49};
			int sx = SCREEN_WIDTH / 2 + offX;
			int sy = 215;
			switch (modelData[index])
			{
			case 14:
				Tools.addImage(12, 10, sx, sy - 25, Tools.ALPHA[alfId], scale, scale, (byte) 5, (byte) 0, layer,
						degrees, skew, scalePoint);
				break;
			case 22:
				Tools.addImage(12, 11, sx, sy - 25, Tools.ALPHA[alfId], scale, scale, (byte) 5, (byte) 0, layer,
						degrees, skew, scalePoint);
				break;
			default:
				int mode = modelData[index];
				int curIndex = 1;
				sx += Engine.getMotionValue((short) mode, (byte) 0, Sprite.M_ADJUSTX, curIndex) * -1;
				if (mode == 48)
				{
					sy += 30;
				}
				float bScale = mode < 40 ? 2.0f * scale : scale;
				Tools.addImage(8, mode, sx + Data.spriteClipData[mode][curIndex][2] / 2, sy + offY, Tools.ALPHA[alfId], bScale, bScale,
						Data.spriteClipData[mode][curIndex], mode < 40 ? (byte) 5 : (byte) 2, (byte) 0, layer, degrees);
				break;
			}
			Tools.addImage(12, 6, SCREEN_WIDTH / 2 + offX, offY + 203, Tools.ALPHA[alfId], scale, scale, (byte) 3, (byte) 0, layer,
					degrees, skew, scalePoint);
			// A best score above 0 adds the star badge.
			if (Rank.highScore[gameRank] > 0)
			{
				Tools.addImage(12, 5, offX + 310, offY + 244, Tools.ALPHA[alfId], scale, scale, (byte) 2, (byte) 0,
						layer, degrees, skew, scalePoint);
			}
			if (!Rank.rankLock[gameRank])
			{
				drawUnlockBossWindow(index, offX, offY, alfId, scale, scalePoint, degrees, layer + 10);
			} else
			{
				if (Rank.clearDeck[gameRank])
				{
					Tools.addImage(1, 3, offX + 336 - 10, offY + 244, Tools.ALPHA[alfId], scale, scale, (byte) 2,
							(byte) 0, layer, degrees, skew, scalePoint);
				}
				Tools.addImage(7, 7, offX + 158, offY + 228, Tools.ALPHA[alfId], scale, scale, (byte) 1, (byte) 0,
						layer, degrees, skew, scalePoint);
				Tools.addNum(Data.rankTime[gameRank], 7, 18, offX + 228, offY + 228, 11, 0, Tools.ALPHA[alfId], scale,
						scale, (byte) 1, layer, degrees, skew, scalePoint);
			}
			// The name pulse steps every 3 frames over four scales. nameRow maps the card index to
			// a row of the 10-row name strip, and indices not set here use row 0.
			float nameScale = (new float[] {1.0f, 1.05f, 1.0f, 0.95f})[gameTime / 3 % 4] * scale;
			int[] nameRow = new int[12];
			nameRow[0] = 1;
			nameRow[2] = 3;
			nameRow[3] = 2;
			nameRow[4] = 5;
			nameRow[5] = 4;
			nameRow[6] = 7;
			nameRow[7] = 6;
			Tools.addGridImage(12, 31, SCREEN_WIDTH / 2 + offX, offY + 75, 1, 10, 0, nameRow[index], Tools.ALPHA[alfId], nameScale,
					nameScale, (byte) 4, (byte) 0, layer + 10, degrees, skew, scalePoint);
			// The darkening mask goes 10 layers below the card's main layer.
			drawWindowMask(offX, offY, scale, scale, degrees, skew, layer - 10);
		}
	}

	/**
	 * The star requirement grows by 9 per card: index 0 needs 9 and index 2 needs 27. The shown
	 * count is capped at the requirement, so with 30 stars owned, index 2 reads 27 / 27, with a
	 * separator image between the two numbers.
	 */
	private static void drawUnlockBossWindow(int index, int offX, int offY, int alfId, float scale, int[] scalePoint,
			int[] degrees, int layer)
	{
		Tools.addImage(17, 30, SCREEN_WIDTH / 2 + offX, offY + 170, Tools.ALPHA[alfId], scale, scale, (byte) 4, (byte) 0, layer,
				degrees, null, scalePoint);
		Tools.addImage(12, 22, SCREEN_WIDTH / 2 + offX - 112 + 50, offY + 230, Tools.ALPHA[alfId], scale, scale, (byte) 4, (byte) 0,
				layer, degrees, null, scalePoint);
		// 解锁需要的星星数
		int needStar = (index + 1) * 9;
		Tools.addNum(Math.min(Rank.allScore, needStar), 7, 12, offX + 264, offY + 230, 11, -5, Tools.ALPHA[alfId],
				scale, scale, (byte) 7, layer, degrees, null, scalePoint);
		Tools.addGridImage(7, 12, offX + 274, offY + 230, 11, 1, 10, 0, Tools.ALPHA[alfId], scale, scale, (byte) 4,
				(byte) 0, layer, degrees, null, scalePoint);
		Tools.addNum(needStar, 7, 12, offX + 284, offY + 230, 11, -5, Tools.ALPHA[alfId], scale, scale, (byte) 1, layer,
				degrees, null, scalePoint);
	}

	static int loadIndex = 0;
	static boolean loadFinish = true;
	public static int loadModel = -1;
	/**
	 * The bar is 210 pixels wide in five steps: width = loadIndex limited by Tools.atArea to 0..5,
	 * times 210 / 5, so loadIndex 3 fills 126 pixels. The filled bar comes from the image's second
	 * 31-pixel row. A burst effect is added every 8 loadIndex values, and the loading sprite's
	 * frame toggles every 2. Once loadIndex passes 5, loadFinish is set, which lets runLater and
	 * setST go through.
	 */
	private void drawLoad(int x, int y)
	{
		Tools.addImage(14, 0, 0, 0,(byte) 0, (byte) 0, 0);
		int posx = 161;
		int posy = 255;
		Tools.addImage(14, 2, posx, posy, 0, 0, 210, 31, (byte) 0, (byte) 0, 0);
		int index = 5;
		int len = Tools.atArea(loadIndex, 0, index)*210/index;
		Tools.addImage(14, 2, posx, posy, 0, 31, len, 31, (byte) 0, (byte) 0, 0);
		if(loadIndex%8==0)
		Effect.addEffect(SCREEN_WIDTH/2, 180, 26, 0, 2000);
		Tools.addImage(14, 7, 266, 160, 0, (loadIndex/2%2)*80, 120, 80, (byte) 5, (byte)0, 0);
		
			drawLoadMode(266, 130, 1000);

		if(loadIndex>index&&!loadFinish)
		{
			loadFinish = true ;
		}
	}
	/**
	 * Always shows model 12 in motion status 8 with mirroring off. It steps the shared static
	 * index as its frame counter and wraps it at the motion length, so the counter is shared with
	 * setST, which zeros it.
	 */
	private void drawLoadMode(int x, int y, int layer)
    {
    	loadModel = 12;
        
		 short mode = (short) loadModel;

		byte status = 8;
		boolean mir = false;
		int sx1 = x + Engine.getMotionValue(mode, status, !mir ? Sprite.M_ADJUSTX : Sprite.M_ADJUSTXDGX, index)*-1;
		int sy1 = y + Engine.getMotionValue(mode, status, Sprite.M_ADJUSTY, index)*-1;
		int length = Engine.getMotionLength(mode, status);
		int curIndex = Engine.getMotionValue(mode, status, Sprite.M_CURINDEX, index);
		Tools.addImage(7, 1, Data.spriteClipData[mode][curIndex][2]/2+sx1, sy1,
				0, 0.0f, 0.0f, Data.spriteClipData[mode][curIndex], (byte)5, !mir ? (byte)0 : (byte)1, layer, null);

		index++;

		if (index >= length )
		{
			index = 0;

		}

    
    }
	
	byte drawOverIndex = 0;

	private void drawOver(int x, int y)
	{
		


	}

	private void drawQuit(int x, int y)
	{
		
	}

	/**
	 * Splits a frame counter into div-frame slots over a loop of 68 slots. It reports a jump only
	 * on the first two frames (remainder 0 or 1) of a slot listed in plantJumpData. With div 9, a
	 * counter of 73 gives remainder 1 and slot 8, so true; 74 gives remainder 2, so false.
	 */
	private boolean isJump(int startIndexX, int div)
	{
		int indexDiv = (startIndexX % (68 * div));

		if (indexDiv % div <= 1)
		{
			int plantIndex = (indexDiv / div);
			for (int i = 0; i < plantJumpData.length; i++)
			{

				if (plantIndex == plantJumpData[i])
					return true;
			}

			return false;

		} else
		{
			return false;
		}

	}
	/**
	 * Slot numbers within the 68-slot loop that trigger a jump.
	 */
	private int[] plantJumpData =
	{ 8, 15, 22, 26, 29, 33, 45, 52, 58, 65 };
	/** 植物坐标信息x,y,图层高低 */
	private int[][] plantData =
	{
	{ -40, 20, 10 },
	{ 79, 12, 20 },
	{ 163, 51, 30 },
	{ 270, 17, 20 },
	{ 325, 6, 10 },
	{ 369, 7, 0 } };
	/**
	 * Cycles background images 10 to 12, one step every rate frames.
	 */
	private void drawMenuBG(int rate, int layer)
	{
		Tools.addImage(6, gameTime/rate%3+10, Map.setOffX, Map.setOffY , (byte) 0, (byte)0, layer, null);
	}
	private void drawMenuFlower(int rate, int x , int y ,int layer)
	{
		int index = gameTime/rate%4;
		Tools.addGridImage(6, 8, x , y, 4, 1, index, 0, (byte) 0, (byte)0, layer);
	}
	/**
	 * The plant at startIndex modulo 6 is drawn 45 pixels higher; -1 stays -1 under %, so no plant
	 * rises. Every plant bobs by 1 pixel every 3 frames, out of step with its neighbours, and each
	 * adds its own layer offset from plantData.
	 */
	private void drawMenuPlant(int startIndex, int x , int y ,int layer)
	{

		int raisedPlant = startIndex % plantData.length;
		for(int i  = 0; i< plantData.length; i++)
		{
			int offY = (gameTime/3 + i) % 2;
			 Tools.addImage(6, 21+i, plantData[i][0] + x , y + offY+plantData[i][1] +(raisedPlant == i ? -45 : 0) , (byte) 2, (byte)0, plantData[i][2]+layer, null);
		}
	}
	
	byte temp123  =0;
	private void drawOpen(int layer)
	{
		Tools.addImage(6, 29, 0, 0 , (byte) 0, (byte)0, layer, null);
	}
	
	/**
	 * Menu intro animation. A plant rises during each jump slot found by isJump, and menuJumpPlant
	 * moves on at the slot's second frame so the next jump raises the next plant. The prompt image
	 * shows for 2 of every 4 three-frame steps.
	 */
	private void drawOpen2(int layer){
		
		int x  = SCREEN_WIDTH;
		int y = SCREEN_HEIGHT;
		int centerX = x/2;
		drawMenuBG(3, layer);
		Tools.addImage(6, 0, centerX+Map.setOffX, 137+Map.setOffY, (byte) 3, (byte)0, layer,null);
		int div = 9;
		boolean isSpecial = isJump(menuFrameTime,div); 
		if(isSpecial)
		{
			drawMenuPlant(menuJumpPlant, 0, y, layer);
			if(menuFrameTime%div == 1)
			menuJumpPlant++;
				
		}else{
			drawMenuPlant(-1, 0, y, layer);
		}
		
		drawMenuFlower(3, 177, 80, layer);

		if ((gameTime / 3) % 4 < 2) {
			Tools.addImage(6, 14, centerX+Map.setOffX, 190 + Map.setOffY, (byte) 3, (byte)0, layer,null);
		}

		menuFrameTime ++;
	}
		
	
	static int menuStepIndex = 0;
	
	/**
	 * Main menu: a still background, with the UI buttons 100 layers above it.
	 */
	private void menuDraw(int[] times, int layer)
	{
		Tools.addImage(6, 29, 0, 0 , (byte) 0, (byte)0, layer, null);
		UI.drawButton(layer+100);
	}
	
	/**
	 * Animated menu variant that raises the boss-mode notice once, guarded by Data.showOpenBoss.
	 * The title's vertical scale grows from about 0.01 to 1.01 in phase 0, then steps through a
	 * bounce table every 2 frames in phase 1; in any other case it stays 0.
	 */
	private void menuDraw2(int[] times, int layer)
	{
		
		if(Data.openBossMode && !Data.showOpenBoss)
		{
			setInfo(new String[] {"BOSS狩猎已开启，快去体验吧！"});
			Data.showOpenBoss = true;
		}
		
		int phase = Tools.getBetweenPhase(menuIndex,times);
		int index = Tools.getBetweenIndex(phase,menuIndex,times);
		int indexMax = Tools.getPhaseTimeMax(phase,times);
		int x  = SCREEN_WIDTH;
		int y = SCREEN_HEIGHT;
		int centerX = x/2;
		drawMenuBG(3, layer);
		Tools.addImage(6, 0, centerX+Map.setOffX, 137+Map.setOffY, (byte) 3, (byte)0, layer,null);
		int div = 9;
		boolean isSpecial = isJump(menuFrameTime,div); 
		if(isSpecial)
		{
			drawMenuPlant(menuJumpPlant, 0, y, layer);
			if(menuFrameTime%div == 1)
			menuJumpPlant++;
				
		}else{
			drawMenuPlant(-1, 0, y, layer);
		}
		
		drawMenuFlower(3, 177, 80, layer);
		
		

	float titleScale = 0;
		switch (phase) {
		case 0:
			titleScale = index*1.0f/indexMax +0.01f;
			break;
		case 1:
			float[] off = new float[] {1.1f,0.95f,1.05f,0.98f};
			if(index/2 < off.length)
				titleScale = off[index/2];
			break;
		default:
			break;
		}

		Tools.addImage(6, 13, centerX+Map.setOffX, Map.setOffY, 0, 1.0f, titleScale,  (byte)3, (byte)0, layer,null);

		Tools.addImage(6, 13, centerX+Map.setOffX, Map.setOffY,  (byte)3, (byte)0, layer);
		UI.drawButton(layer+100);
		menuIndex++;
		menuFrameTime++;
	
	}
	
	/**
	 * Toggles the settings buttons open or closed. On close it clamps menuStepIndex to 5 so
	 * drawStepButton2 shrinks from full size, then it rebuilds the step buttons and switches to
	 * ST_SETUP at once.
	 */
	public static void initMenuStep() {
		menuWhether = !menuWhether;
		
		
		if(!menuWhether && menuStepIndex > menuIndexMax)
			menuStepIndex = menuIndexMax;
		
		UI.initMenuStepButton();
		setST(	ST_SETUP ,0);
		
	}
	static boolean menuWhether = false;
	/**
	 * Settings overlay: the menu draws underneath, with the buttons 50 layers above it.
	 */
	private void drawMenuStep(int[] times, int layer)	{
		menuDraw(times, layer);
		drawStepButton(layer+50);

	}
	

	private static int menuIndexMax = 5;
	/**
	 * Slide positions by counter: 0 is x 533, just off the right edge, followed by 520, 503 and
	 * 474. While opening, row i sits at y 54 + 32 * i, and any counter past 3 holds at 474. Any
	 * int % 1 is 0, so each counter advances every frame.
	 */
	private void drawStepButton(int layer)
	{
		int[] loca = new int[] {SCREEN_WIDTH , 520 , 503,  474} ;
		int[] gridImage = new int[4];
		gridImage[1] = 1;
		gridImage[2] = SSound.silence_sound ? 3 : 2;
		gridImage[3] = 4;
		if(menuWhether)
		{
			for (int i = 0; i < stepButton.size(); i++)
			{
				int index = stepButton.elementAt(i)[0];
		
				if(index >=0&&index <= loca.length-1){
					Tools.addImage(6, 32, loca[index], 54+32*i, (byte) 0, (byte)0, layer);
					Tools.addGridImage(6, 33, loca[index] + 6, 54+32*i + 16, 1, 5,0, gridImage[i], (byte)1, (byte)0, layer);
				}
				if(index >= loca.length){
					Tools.addImage(6, 32, loca[loca.length-1], 54+32*i, (byte) 0, (byte)0, layer);
					Tools.addGridImage(6, 33, loca[loca.length-1] + 6, 54+32*i + 16, 1, 5,0, gridImage[i], (byte)1, (byte)0, layer);
				}
				if (GMIDlet.gameIndex % 1 == 0) {
					stepButton.elementAt(i)[0] += 1;
				}
			}
		}
		else{
			for (int i = 0; i < stepButton.size(); i++)
			{
				int index = stepButton.elementAt(i)[0];
		
				if(index >=0&&index <= loca.length-1){
				// Closing mirrors the opening slide and walks the rows bottom-up with gridImage
				// reversed. Counters below 0 hold the button at 474.
				Tools.addImage(6, 32, loca[loca.length-1-index], 150-32*i, (byte) 0, (byte)0, layer);
				
				Tools.addGridImage(6, 33, loca[loca.length-1-index] + 6,150-32*i+ 16, 1, 5,0, gridImage[loca.length-1-i], (byte)1, (byte)0, layer);
				}
				if(index < 0){
					Tools.addImage(6, 32, loca[loca.length-1], 150-32*i, (byte) 0, (byte)0, layer);
					
					Tools.addGridImage(6, 33, loca[loca.length-1] + 6,150-32*i+ 16, 1, 5,0, gridImage[loca.length-1-i], (byte)1, (byte)0, layer);
					}
				if (GMIDlet.gameIndex % 1 == 0) {
					stepButton.elementAt(i)[0] += 1;
				}
			}
		}
		


	}
	/**
	 * Unfold animation: below menuIndexMax (5) the vertical scale is menuStepIndex / 5, then a
	 * bounce table steps every 2 counts and ends at 1. Each button drops to endY * scale + 27 and
	 * rotates by (endY - y + 27) * 5 degrees, which is 0 once fully open. Button 1 (endY 95) at
	 * step 2 sits at y 65, turned 285 degrees; at full size it sits at y 122 with no turn. The
	 * step counts up while open and down to 0 when closed, after which nothing draws.
	 */
	private void drawStepButton2(int layer)
	{
		
		float scaleX = 1;
		float scaleY = 1;
		if(menuStepIndex < menuIndexMax)
		{
			scaleY = menuStepIndex*1.0f/menuIndexMax;
		}
		else
		{
			int index = Math.min((menuStepIndex-menuIndexMax)/2, 5);
			float[] s = new float[] {1.1f,1,0.95f,1,1.02f,1} ;
			scaleY = s[index];
		}
		
		int[] buttonIds = new int[] {8,9,21,22};
		int[] gridImage = new int[4];
		gridImage[0] = !SSound.silence_music ? 0 : 5;
		gridImage[1] = !SSound.silence_sound ? 1 : 4 ;
		gridImage[2] = 2;
		gridImage[3] = 3 ;
		
		
		if(menuWhether  || menuStepIndex != 0)
		{
		for (int i = 0; i < buttonIds.length; i++)
		{
			
			int endY = (i*40 + 55) ;
			
			Button b = UI.getButtonById(buttonIds[i]);
			int x = 503;
			int y = (int) (endY *scaleY)+27;
			 int[] degrees = new int[] {(endY - y + 27) * 5, x , y };
			Tools.addGridImage(6, 2, x , y, 6, 1, gridImage[i], 0, scaleX * b.scaleX, scaleY * b.scaleY, (byte) 4, (byte)0, layer, degrees);
		}
		}
		if(menuWhether)
			menuStepIndex++;
		else{
		if(menuStepIndex>0)menuStepIndex--;
					}

	}
	
	/**
	 * End-of-game screen: three fixed lines, 20 pixels apart, on a black background.
	 */
	private void drawPassGame()
	{
		Map.setOff(0, 0);
		drawMenuBG();
		String str[] = new String[] {"已通关", "敬请期待下一部", "感谢使用！"};
		for (int i = 0; i < str.length; i++)
		{
			Tools.addString(str[i], 266, 130+ 20 * i, (byte) 4,  0xffffffff,20 ,18);
			
		}
		index++;
	}

	static boolean sureIntoAward = false;
	static boolean sureBuyStart = false;
	
	/**
	 * Dialog for entering the bonus stage, drawn only while sureIntoAward is set. The star cost
	 * comes from Rank.needStart for the current season; when sureBuyStart is set, the exchange
	 * image replaces the cost image and number.
	 */
	private void drawSureAward(int layer) {
		if (sureIntoAward) {
			int x = SCREEN_WIDTH/2;
			int y = SCREEN_HEIGHT/2;
			Tools.setAlpha(95);
			Tools.addImage(7, 8, x, y, (byte)0x4, (byte)0, layer);
			Tools.addImage(1, 66, x,10+y, (byte)0x4, (byte)0, layer);
			int neddStart =  Rank.needStart[Engine.gameSeason];
			String s = "进入奖励关需要消耗"+"★"+neddStart;
			if (sureBuyStart) {
				s = "星星数量不够哦，要兑换吗？"+Rank.changeJewelCount+"宝石="+Rank.changeStartCount+"星星";
			}
			if (sureBuyStart) {
				Tools.addImage(1, 70, x, y, (byte)0x4, (byte)0, layer);				
			} else {
				Tools.addImage(1, 68, x-25, y, (byte)0x4, (byte)0, layer);
				Tools.addNum(neddStart, 1, 69, x + 160, y, 10, -10, (byte)1, layer);				
			}
			}
	}
	/**
	 * Pointer position in design pixels, starting at the screen centre and clamped to the screen
	 * by runPointer.
	 */
	static int px =SCREEN_WIDTH/2;
	static int py =SCREEN_HEIGHT/2; 

	/**
	 * Slide offsets for the reminder box, indexed by infoTime: the box enters 266 pixels to the
	 * right and halves toward 0, where it rests at infoTime 3.
	 */
	int[] addX = new int[]{266,133,66,0,-66,-133,-266,-533};

	private static void setLater(byte st, int with) {
		laterST = st;
		laterWith = with;
	}
	/**
	 * Called every ST_LOADNEXT frame. Both flags are true when it fires, so setST no longer defers
	 * and the switch goes through.
	 */
	private static void runLater() {
		if (loadFinish && Engine.loadCompleted ) {
			setST(laterST, laterWith);
		}
	}
	
	static byte alfIndex = 0;
	
	static byte withStatus = 0;
	
	/**
	 * Changes state in one of three ways chosen by with. 0 switches at once; 1 switches now and
	 * fades the mask out; 2 fades the mask in and lets paint switch when it finishes. Every
	 * accepted call zeros the shared index, drops queued effects and resets the gesture index and
	 * confirmKey, then raises one-off notices for boss mode and the reward stage.
	 */
	public static void setST(byte st, int with)
	{
	
		System.out.println("setST st = " + st +", with = " + with + ", finish = " + loadFinish);
		
		// While loading is unfinished, only ST_LOADNEXT itself passes; any other target is parked
		// through setLater and replayed by runLater.
		if (!loadFinish && st != ST_LOADNEXT) {
			setLater(st, with);
			return;
		}
		index = 0;
		// lastStatus records the state being left even in mode 2, where gameStatus does not change
		// until the mask completes.
		lastStatus = gameStatus;
		withStatus = (byte)with;
		// A fresh vector discards every effect queued by the previous state.
		Effect.EffectV = new Vector<int[]>();
	
		Rank.gestureIndex = 0;
		
		switch(withStatus)
		{
		case 0://直接切换
			gameStatus = st;
			isSkip = false;
			break;
		case 1://先切换, 再淡出遮罩

			gameStatus = st;
			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
			break;
		case 2://遮罩淡入后再切换

			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
			break;
		default:
			break;
		}

		confirmKey = false;
		Tools.printImageGroup();

		// Returning to the season screen after a payment opens boss mode and shows its notice
		// once; the flag pair keeps the notice from repeating.
		if (st == ST_SEASON && Data.payPointReturnSeason) {
		  Data.openBossMode = true;
		  if(Data.openBossMode && !Data.showOpenBoss){
		  	GCanvas.setInfo(new String[] {"BOSS模式已开启|，快去体验吧！"});
		  	System.out.println("BOSS模式已开启，快去体验吧！");
			Data.showOpenBoss = true;
			Data.payPointReturnSeason = false;
		  	}
		}
		if (st == ST_CHOOSERANK && Data.payPointReturnChooseRank) {
			GCanvas.setInfo(new String[] {"奖励关卡已开启！"});
			System.out.println("奖励关卡 已开启！");
			Data.payPointReturnChooseRank = false;
		}
	}
	static boolean isSkip = false;
	/** 棋盘的边角切换 */
	static byte side = 15;
	/** 棋盘的边角切换out */
	static byte openIndex = 0;

	static byte pauseSt;

	/** 画切换状态的遮罩, 结束时返回true */
	public static boolean drawChangeStatusEffect()
	{
		// The mask runs 15 frames, one alfCol entry each. In mode 1 the table is read backward, so
		// the screen starts fully black (0xff000000) and clears; otherwise it darkens from
		// 0x11000000. On the 15th call alfIndex is reset for the next transition.
		int color = alfCol[withStatus == 1 ? alfCol.length - 1 - alfIndex : alfIndex];
		Tools.addRect(Map.setOffX, Map.setOffY, Map.screenWidth, Map.screenHeight, true, (byte) 13, color, 8000);
		if (++alfIndex >= alfCol.length)
		{
			alfIndex = 0;
			return true;
		}
		return false;
	}

	/**
	 * White splash from image group 29 for 20 frames, then a direct switch to ST_CP; setST zeroed
	 * index on entry.
	 */
	private void drawSP()
	{
		drawCleanScreen(0xffffffff);
		Tools.addImage(29, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, (byte) 12, (byte) 0, 0);
		if (++index >= 20)
		{
			setST(ST_CP, 0);
		}
	}

	/**
	 * Second splash, on black. Its first frame starts loading all sounds and the menu resources.
	 * It stays at least 40 frames and until Engine.loadCompleted, then starts the menu music,
	 * builds the menu buttons and switches behind the fade-out mask.
	 */
	private void drawCP()
	{
		drawCleanScreen(0xff000000);
		Tools.addImage(29, 1, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, (byte) 12, (byte) 0, 0);
		if (index == 0)
		{
			SSound.loadAllSound();
			Engine.sourceManager(Engine.SM_INITMENU);
		}
		if (++index >= 40 && Engine.loadCompleted)
		{
			SSound.playMusic("bgm_open.ogg");
			UI.initMenuButton();
			setST(ST_MENU, 1);
		}
	}

	public void drawCleanScreen(int color)
	{
		// Unpacks the ARGB int into 0 to 1 floats: bits 16-23 are red, 8-15 green, 0-7 blue and
		// 24-31 alpha, so 0xff000000 clears to opaque black.
		Gdx.gl.glClearColor((color >> 16 & 0xff) / 255.0f, (color >> 8 & 0xff) / 255.0f, (color & 0xff) / 255.0f,
				(color >> 24 & 0xff) / 255.0f);
		// GL_COLOR_BUFFER_BIT (0x4000) means only the color buffer is cleared.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	private void drawSound()
	{
		Engine.drawColorScreenBG(0xff000000, 0);
		Tools.addImage(6, 6, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, (byte) 4, (byte) 0, 0);
		UI.drawButton(0);
	}

	/** 竖条逐渐收窄的开场效果, 结束时返回true */
	static boolean drawOpenEft()
	{
		// Strips are 15 pixels wide, and 533 / 15 + 1 = 36 of them cover the width. Strip i stays
		// full width until openIndex reaches i; it is then drawn 12 - 3k pixels wide (k frames
		// later) and pushed 3 pixels right per frame, vanishing after 4 frames, so the wipe sweeps
		// left to right. It lasts while openIndex is at most 15 / 3 + 36 = 41, which is 42 frames,
		// then resets openIndex.
		byte stripCount = (byte) (SCREEN_WIDTH / side + 1);
		byte speed = 3;
		if (openIndex <= side / speed + stripCount)
		{
			for (int i = 0; i < stripCount; i++)
			{
				if (openIndex >= i)
				{
					Tools.addRect(Map.setOffX + (openIndex - i) * speed + side * i, Map.setOffY,
							Math.max(0, 12 - (openIndex - i) * speed), SCREEN_HEIGHT, true, (byte) 0, 0xff000000, 9999);
				} else
				{
					Tools.addRect(Map.setOffX + side * i, Map.setOffY, side, SCREEN_HEIGHT, true, (byte) 0, 0xff000000, 9999);
				}
			}
			openIndex++;
			return false;
		}
		openIndex = 0;
		return true;
	}

	/**
	 * When the wipe ends, play starts behind the fade-out mask.
	 */
	private void drawStartEffect()
	{
		if (drawOpenEft())
		{
			setST(ST_PLAY, 1);
		}
	}

	/**
	 * Pass transition: for index 0 to 8, black squares grow from the centres of a 30-pixel grid of
	 * 11 rows by 18 columns. Each square is index * 4 pixels wide, so at index 8 they are 32 wide
	 * and overlap into solid black. After that the screen stays black while the game moves to the
	 * end screen or to the next stage choice.
	 */
	private void drawPassEffect()
	{
		if (index <= 8)
		{
			int si = side * 2;
			for (int i = 0; i < SCREEN_HEIGHT / si + 1; i++)
			{
				for (int j = 0; j < SCREEN_WIDTH / si + 1; j++)
				{
					Tools.addRect(Map.setOffX + j * si + si / 2 - index * 2, Map.setOffY + i * si + si / 2 - index * 2,
							index * 4, index * 4, true, (byte) 0, 0xff000000, 8000);
				}
			}
		} else
		{
			Tools.addRect(Map.setOffX, Map.setOffY, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 0, 0xff000000, 8000);
			if (Engine.gameFinish)
			{
				setST(ST_PASS_GAME, 1);
			} else
			{
				Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
			}
		}
		index++;
	}

	/** 按每行最多maxChar个字符拆分字符串 */
	public static String[] changeString(String str, int maxChar)
	{
		// Ceiling division gives the piece count: 25 characters at 12 per line make (25 + 11) / 12
		// = 3 pieces of 12, 12 and 1. An empty string gives an empty array. The count is held in a
		// byte, which covers up to 127 pieces.
		byte len = (byte) ((str.length() + maxChar - 1) / maxChar);
		String[] data = new String[len];
		for (int i = 0; i < len; i++)
		{
			data[i] = str.substring(i * maxChar, Math.min(i * maxChar + maxChar, str.length()));
		}
		return data;
	}

	/**
	 * Refuses while another system event is active, returning false and changing nothing. The
	 * check comes before the pause, so a refused call does not pause the rank. useButton is stored
	 * in useOtherButton.
	 */
	public static boolean setSystemEvent(byte event, boolean useButton, boolean pauseRank)
	{
		if (isSystemEvent())
		{
			System.out.println("event = " + event + ", 系统事件设置失败！当前事件 >> systemEvent = " + systemEvent);
			return false;
		}
		if (pauseRank)
		{
			Rank.setPause();
		}
		systemEvent = event;
		useOtherButton = useButton;
		return true;
	}

	public static byte getSystemEvent()
	{
		return systemEvent;
	}

	/**
	 * Also removes the buttons belonging to the system event.
	 */
	public static void clearSystemEvent()
	{
		systemEvent = SYS_NULL;
		Button.removeSystemButton();
	}

	public static boolean isSystemEvent()
	{
		return systemEvent != SYS_NULL;
	}

	private void systemEventDraw()
	{
		switch (systemEvent)
		{
		case SYS_CHOOSE:
			chooseDraw(Map.setOffX, Map.setOffY, 6000);
			break;
		default:
			break;
		}
	}

	public static void initTalk(int icon, int pos, int face, String title, String text, boolean isBattle, boolean isBI)
	{
	}

	public static void drawTalk(int x, int y, int lev)
	{
	}

	/**
	 * OK only raises talkkeyPressed; other keys are ignored.
	 */
	void talkCtrl(int key)
	{
		switch (key)
		{
		case KEY_OK:
			talkkeyPressed = true;
			break;
		default:
			break;
		}
	}

	private static void drawSpeaker(int x, int y, int lev)
	{
	}

	private static void drawHeadIcon(int x, int y, int lev)
	{
	}

	static void drawTalkBox(int x, int y, int lev)
	{
	}

	static void initChoose(String chooseTitle, String[] options, boolean rs)
	{
	}

	/**
	 * Option menu centred on screen: its width is 7 character heights plus 4 (130 for strHeight
	 * 18), and its height is one row per option plus 4. A highlight bar sits on the row at choice,
	 * with its colour cycling through cor every frame. The chosen option is drawn white and the
	 * rest black, and a title equal to the string "null" means no title.
	 */
	public void chooseDraw(int x, int y, int lev)
	{
		int w = strHeight * 7 + 4;
		int h = option.length * strHeight + 4;
		int sx = x + (SCREEN_WIDTH - w) / 2;
		int sy = y + (SCREEN_HEIGHT - h) / 2;
		int[] cor = new int[] {0xff53367 - 0x10000000 + 0x00000000 - 0x0ff53367 + 0xff53367 - 0xff53367 + 0xff536727 - 0xff536727 + -11323609 - 0xff53367 + 0xff53367 - 0xff53367 + 0xff53367, -9943759, -8629702, -9943759};
		Tools.addRect(sx + 3, sy + 3 + choice * strHeight, w - 6, (h - 7) / option.length, true, (byte) 0,
				cor[gameTime % cor.length], lev);
		for (int i = 0; i < option.length; i++)
		{
			Tools.addString(option[i], w / 2 + sx, sy + 2 + strHeight + strHeight * i, (byte) 4,
					i == choice ? 0xffffffff : 0xff000000, lev, strHeight);
		}
		if (!title.equals("null"))
		{
			drawTalkBox(x, y + SCREEN_HEIGHT, lev);
			UI.drawString(title, x + 10, y + SCREEN_HEIGHT - 42, 20, 0xff000000, lev, COL_MAX, (byte) 0);
		}
	}

	public static boolean isRmdEvent()
	{
		return remindEvent != RMD_NULL;
	}

	public static void clearRmdEvent()
	{
		remindEvent = RMD_NULL;
	}

	/**
	 * Replaces remindButton with one Button per row, passing each row's six ints to Button.init.
	 */
	public static void initRmdButton(int[][] buttonData)
	{
		int len = buttonData.length;
		remindButton = new Button[len];
		for (int i = 0; i < len; i++)
		{
			remindButton[i] = new Button();
			remindButton[i].init(buttonData[i][0], buttonData[i][1], buttonData[i][2], buttonData[i][3], buttonData[i][4],
					buttonData[i][5]);
		}
	}

	private void systemRemindDraw(SpriteBatch g)
	{
		switch (remindEvent)
		{
		case RMD_INFO:
			drawInfo(g, Map.setOffX, Map.setOffY, 7000);
			break;
		default:
			break;
		}
	}

	/**
	 * Raises a reminder: it resets the slide-in and splits each string into two character rows
	 * through UI.changeString. It then marks RMD_INFO, installs the full-screen button and plays
	 * the info sound.
	 */
	public static void setInfo(String[] str)
	{
		infoString = str;
		infoTime = 0;
		int len = str.length;
		infoStr = new char[len][2][];
		for (int i = 0; i < len; i++)
		{
			UI.changeString(str[i], infoStr[i]);
		}
		remindEvent = RMD_INFO;
		setInfoButton();
		SSound.playSound("info.ogg");
	}

	/** 全屏按钮, 点击任意处关闭提示 */
	private static void setInfoButton()
	{
		int[][] buttonData = new int[][] {{0, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0}};
		initRmdButton(buttonData);
	}

	/**
	 * One row is counted per string; a single string is measured in 12-character lines of its
	 * first row, so 30 characters give 3 rows and a box 66 pixels high with strHeight 18.
	 * Displayed lines come only from the first string split on "|". Each line is centred on the
	 * assumption that every character is strHeight wide, so a 10-character line starts 90 pixels
	 * left of centre.
	 */
	public void drawInfo(SpriteBatch g, int x, int y, int layer)
	{
		if (infoStr != null)
		{
			int row = infoStr.length;
			if (row == 1)
			{
				int len = infoStr[0][0].length;
				row = (len + 12 - 1) / 12;
			}
			int offY = strHeight + 4;
			int h = offY * row;
			int startX = x;
			int startY = y + SCREEN_HEIGHT / 2;
			// 提示框从右边滑入
			Tools.addImage(7, 9, addX[infoTime] + startX + 150, startY, (byte) 1, (byte) 0, layer);
			int centerX = startX + SCREEN_WIDTH / 2 + addX[infoTime];
			int strY = startY - h / 2 + strHeight / 2;
			String[] info = Variable.splitString(infoString[0], "|");
			for (int i = 0; i < info.length; i++)
			{
				int strX = centerX - info[i].length() / 2 * strHeight;
				Tools.addString(info[i], strX, strY + strHeight * i, (byte) 3, 0xff000000, layer, strHeight);
			}
			if (infoTime != 3)
			{
				infoTime++;
			}
			if (infoTime == infoTimeMax)
			{
				clearRmdEvent();
			}
		}
	}

	/**
	 * Pauses the game unless it is already paused, a payment message is pending or the state is a
	 * boot stage (0 or below). It mutes music if sound is on, saves the state in pauseSt for
	 * resuming and pauses the rank.
	 */
	public void showNotify()
	{
		if (gameStatus != ST_PAUSE && !Message.sendpp && gameStatus > 0)
		{
			if (!SSound.silence_sound)
			{
				SSound.setMusicVolume(0.0f);
			}
			pauseSt = gameStatus;
			gameStatus = ST_PAUSE;
			Rank.setPause();
			System.out.println("触发暂停");
		}
	}

	/**
	 * Same pause rule as showNotify, without the console message.
	 */
	public void hideNotify()
	{
		if (gameStatus != ST_PAUSE && !Message.sendpp && gameStatus > 0)
		{
			if (!SSound.silence_sound)
			{
				SSound.setMusicVolume(0.0f);
			}
			pauseSt = gameStatus;
			gameStatus = ST_PAUSE;
			Rank.setPause();
		}
	}

	/**
	 * Pause overlay pulsing through 100, 103, 100 and 97 percent, one step every 3 frames.
	 */
	void pauseDraw()
	{
		int[] scale = new int[] {100, 103, 100, 97};
		int index = gameTime / 3 % 4;
		Tools.setScale(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, scale[index], scale[index]);
		Tools.addImage(14, 1, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, scale[index], scale[index], (byte) 4, (byte) 0, 8000, null);
	}

	static String speaker;
	static String title;
	static int faceID;
	static int iconID;
	static int iconPos;

	private static int pointerIndex = 0;


	/**
	 * The pointer is off in the menu-like states listed in noPointerState and on everywhere else,
	 * including play.
	 */
	public static boolean isUsePointer()
	{
		for (int i = 0; i < noPointerState.length; i++)
		{
			if(GCanvas.gameStatus == noPointerState[i])
				return false;
		}
		return true;
	}

	private final static int[] noPointerState = new int[]
	{ ST_SEASON, ST_CHOOSERANK, ST_CHOOSEBOSS, GCanvas.ST_CP, GCanvas.ST_SP,
			GCanvas.ST_INFO, GCanvas.ST_MENU, GCanvas.ST_HELP, GCanvas.ST_ABOUT, GCanvas.ST_SETUP, GCanvas.ST_ISSOUND };

	private static int speedIndex = 0;
	/**
	 * Speed tables indexed by speedIndex, clamped to each table's last entry; getSpeed adds one
	 * value from each.
	 */
	private static int[] baseSpeed = new int[]
	{ 2, 2, 4, 6, 10 };
	private static int[] baseASpeed = new int[]
	{ 1, 1, 2, 4, 6, 10, 18, 28, 40 };

	/**
	 * Runs each frame after the press buffer has expired. It clears all direction flags and the
	 * acceleration, then counts pointerMissTime down and hides the pointer once it reaches 0,
	 * about 240 idle frames later.
	 */
	private static void resetPointer()
	{
		for (int i = 0; i < pressed.length; i++)
		{
			pressed[i] = false;
		}
		speedIndex = 0;
		if (pointerMissTime > 0)
		{
			pointerMissTime--;
		} else
		{
			pointerVisible = false;
		}
	}

	/**
	 * For BUFFERTIME frames after a press, moves the pointer by getSpeed in each held direction
	 * and clamps it to 0..533 by 0..320; once the buffer is spent, it resets instead.
	 */
	static void runPointer()
	{
		if (isUsePointer())
		{
			if (pressTimeBuffer > 0)
			{
				pressTimeBuffer--;
				if (pressed[0])
				{
					py -= getSpeed();
				}
				if (pressed[1])
				{
					py += getSpeed();
				}
				if (pressed[2])
				{
					px -= getSpeed();
				}
				if (pressed[3])
				{
					px += getSpeed();
				}
				px = Math.max(0, px);
				px = Math.min(SCREEN_WIDTH, px);
				py = Math.max(0, py);
				py = Math.min(SCREEN_HEIGHT, py);
			} else
			{
				resetPointer();
			}
		}

	}

	/**
	 * Base plus acceleration at the clamped speedIndex: 1 gives 2 + 1 = 3, 3 gives 6 + 4 = 10, and
	 * 8 or more gives 10 + 40 = 50.
	 */
	private static int getSpeed()
	{
		int speed = baseSpeed[Math.min(speedIndex, baseSpeed.length - 1)];
		int aSpeed = baseASpeed[Math.min(speedIndex, baseASpeed.length - 1)];
		return speed + aSpeed;
	}

	/**
	 * id must be 0 to 3. A new direction restarts speedIndex at 0, and the increment below makes
	 * it 1 (speed 3). Pressing the same direction while its flag is still set adds 2 per press, so
	 * the second press gives 3 (speed 10). The flags clear once the buffer expires, so
	 * acceleration only chains while presses keep arriving.
	 */
	static void pressed(int id)
	{
		if (isUsePointer())
		{
			if (pressed[id] == false)
			{
				speedIndex = 0;
			} else
			{
				speedIndex++;
			}
			for (int i = 0; i < pressed.length; i++)
			{
				pressed[i] = id == i;
			}
			pressTimeBuffer = BUFFERTIME;
			pointerMissTime = 240;
			speedIndex++;
			if (!pointerVisible)
			{
				pointerIndex = 0;
				pointerVisible = true;
			}
		}
	}

	static Button remindButton[];

	/**
	 * Selected handbook cell; -1 in either field means nothing is selected.
	 */
	static byte selectCol = -1;
	static byte selectRow = -1;
	
	static boolean haveToken = false;
	/**
	 * True once today's gift has been taken, as decided by takeGift.
	 */
	static boolean haveGet;
	
	static int moveDisY = 0;
	
	private void drawChooseRank()
	{
		drawUIBg();
		drawRankWindow(Engine.gameSeason, 0);
		drawUITitle(true);
		drawSureAward(5000);
	}

	/**
	 * Draws the season's stage background (image 46 + season) and the UI buttons, remembering offX
	 * in offx.
	 */
	static void drawRankWindow(int index, int offX)
	{
		Tools.addImage(1, 46+index, 0 + offX, SCREEN_HEIGHT, (byte) 2, (byte) 0, 5000);
		offx = offX;
		UI.drawButton(5000);
	}
	/**
	 * Carousel for stage cards on an ellipse 120 wide and 40 high, using offX as degrees as
	 * drawSeasonWindow does. The alpha index is 20 * scale, halved for unselected cards. A front
	 * card at scale 1.0 gets 20, which skips Tools.setAlpha; unselected, it gets 10, and alpha[10]
	 * is 95. The layer follows y, so nearer cards overdraw farther ones.
	 */
	static void drawRankWindow2(int index, int offX)
	{
		boolean isSelect = index == UI.windowIndex ? true : false;
		float skew[] = null;
		int gameRank = Engine.getGameRank(Engine.gameSeason, index);
		boolean unLock = Rank.rankLock[gameRank];
		double angle = offX * 3.141592653589793D / 180.0D;
		double sin = Math.sin(angle);
		double cos = Math.cos(angle);
		float scale = (float) (1 + cos) / 4.0f + 0.5f;
		int alfId;
		if (isSelect) {
			alfId = (int) (20.0f * scale);
		} else {
			alfId = (int) (20.0f * scale) / 2;
		}
		int r = 120;
		int ox = (int) (sin * r);
		int oy = (int) (cos * r / 3.0D);
		int x = ox + SCREEN_WIDTH / 2;
		int y = oy + SCREEN_HEIGHT / 2;
		int[] scalePoint = new int[] {x, y};
		int layer = y + 5000;
		int sca = (int) (100 * scale);
		if (alfId != 20) {
			Tools.setAlpha(alpha[alfId]);
		}
		Tools.setScale(x, y, sca, sca);
		Tools.addImage(1, isSelect ? 28 : 7, x, y, Tools.ALPHA[alfId], scale, scale, (byte) 4, (byte) 0, layer, null, skew);
		// Cleared stages get a badge and two mirrored side images below it.
		if (Rank.clearDeck[gameRank]) {
			if (alfId != 20) {
				Tools.setAlpha(alpha[alfId]);
			}
			Tools.setScale(x, y - (int) (15.0f * scale), sca, sca);
			Tools.addImage(1, 10, x, y - (int) (15.0f * scale), Tools.ALPHA[alfId], scale, scale, (byte) 4, (byte) 0,
					layer, null, skew);
			if (alfId != 20) {
				Tools.setAlpha(alpha[alfId]);
			}
			Tools.setScale(x - 7, y + 22, sca, sca);
			Tools.addImage(1, 24, x - 7, y + 22, Tools.ALPHA[alfId], scale, scale, (byte) 8, (byte) 0, layer, null,
					skew, scalePoint);
			if (alfId != 20) {
				Tools.setAlpha(alpha[alfId]);
			}
			Tools.setScale(x + 7, y + 22, sca, sca);
			Tools.addImage(1, 24, x + 7, y + 22, Tools.ALPHA[alfId], scale, scale, (byte) 2, (byte) 1, layer, null,
					skew, scalePoint);
		}
		drawRankScore(Rank.highScore[gameRank], x, y + (int) (20.0f * scale), alfId, scale, layer);
		if (alfId != 20) {
			Tools.setAlpha(alpha[alfId]);
		}
		Tools.setScale(x, y - 30, sca, sca);
		Tools.addNum(index, 1, 6, x, y - 30, 9, 0, Tools.ALPHA[alfId], scale, scale, (byte) 3, layer, null, skew, scalePoint);
		// Locked stages get the lock icon two layers above the card.
		if (!unLock) {
			if (alfId != 20) {
				Tools.setAlpha(alpha[alfId]);
			}
			Tools.setScale(x, y, sca, sca);
			Tools.addImage(1, 11, x, y, Tools.ALPHA[alfId], 0.0f, 0.0f, (byte) 4, (byte) 0, layer + 2, null);
		}
	}

	/** 关卡得分星星, 最多三颗 */
	static void drawRankScore(int score, int x, int y, int alfId, float scale, int layer)
	{
		// Draws nothing when score is 0 or less. Otherwise the first score slots use the lit image
		// 8 and the rest use image 9, with the middle slot raised 10 pixels and one layer up;
		// score 2 lights the left and middle stars.
		if (score > 0) {
			int[][] pos = new int[][] {{-15, 0}, {0, -10}, {15, 0}};
			for (int i = 0; i < pos.length; i++) {
				int img = i < score ? 8 : 9;
				int sca = (int) (100 * scale);
				if (alfId != 20) {
					Tools.setAlpha(alpha[alfId]);
				}
				Tools.setScale((int) (pos[i][0] * scale) + x, (int) (pos[i][1] * scale) + y, sca, sca);
				Tools.addImage(1, img, (int) (pos[i][0] * scale) + x, (int) (pos[i][1] * scale) + y, Tools.ALPHA[alfId],
						scale, scale, (byte) 4, (byte) 0, layer + (i == 1 ? 1 : 0), null, null);
			}
		}
	}

	static void drawWindowMask(int offX, int offY, float scaleX, float scaleY, int[] degrees, float[] skew, int layer)
	{
		// A zero or negative scale is treated as 1, so callers passing 0.0f, such as
		// drawBossWindow, get the full 210 by 150 mask.
		if (scaleX <= 0 || scaleY <= 0) {
			scaleX = 1.0f;
			scaleY = 1.0f;
		}
		int w = (int) (210.0f * scaleX);
		int h = (int) (150.0f * scaleY);
		Tools.addMask(SCREEN_WIDTH / 2 - w / 2 + offX, offY + 75, w, h, 0x66000000, layer, degrees, skew);
	}

	static void drawUnlockTower(int gameRank, int offX, int y, int layer, int alf, int[] degrees)
	{
		// Icons are 30 pixels apart and centred on the screen: three towers start at (533 - 90) /
		// 2 + 15 = 236, plus offX. Stage numbers past the table draw nothing.
		if (gameRank < Data.unlockTower.length) {
			short[] unlockTower = Data.unlockTower[gameRank];
			float skew[] = null;
			float scale = 0.0f;
			int setOffX = 30;
			int x = (SCREEN_WIDTH - unlockTower.length * setOffX) / 2 + offX + setOffX / 2;
			for (int i = 0; i < unlockTower.length; i++) {
				int index = unlockTower[i];
				Tools.addGridImage(1, 5, i * setOffX + x, y, 13, 1, Engine.soldier[index].icon, 0, alf, scale, scale,
						(byte) 4, (byte) 0, layer, degrees, skew, null);
			}
		}
	}

	public static boolean confirmKey = false;

	/** 描述当前触屏的类型*/
	public static int touchEventAction = -1;//2~move , 0~DOWn , 1~UP	
	/**获取触屏点的位置*/
	public static int[] touchXY = new int[2];
	static boolean ctrlSysSuccess = false;

	/**
	 * Maps the device position into design space per axis, so a scale of 2.0 turns x 400 into 200,
	 * and records the action for the help drag logic. DOWN, UP and MOVE are routed to the UI
	 * handlers. Checked exceptions from the release handler are printed and swallowed, and the
	 * event is always reported as handled.
	 */
	public boolean onTouchEvent (int actionX, int x, int y, int id)
	 {
		 touchXY[0] = (int)(x / scaleWidthPercent);
		 touchXY[1] = (int)(y / scaleHeightPercent);
		 touchEventAction = actionX;
		 switch (touchEventAction)
		 {
			 case ACTION_DOWN: 
				 UI.ctrlGame_Pressed(touchXY[0], touchXY[1]);
				 break; 
			 case ACTION_UP: 
				 try
				 {
					 UI.ctrlGame_Released(touchXY[0], touchXY[1]);
				 } catch (IllegalArgumentException e)
				 {
					 e.printStackTrace();
				 } catch (SecurityException e)
				 {
					 e.printStackTrace();
				 } catch (IllegalAccessException e)
				 {
					 e.printStackTrace();
				 } catch (NoSuchFieldException e)
				 {
					 e.printStackTrace();
				 } catch (FileNotFoundException e)
				 {
					 e.printStackTrace();
				 }
				 break; 
			 case ACTION_MOVE: 
				 UI.ctrlGame_Dragged(touchXY[0], touchXY[1]);
				 break; 
			 default:
				 break;
		 } 
		 return true; 
	 } 
	
	/** 获取命令 */
	public static int getKey(int key)
	{
		// Folds keypad 5 and the left soft key into OK, and digits 2, 8, 4 and 6 into up, down,
		// left and right; any other code is returned unchanged.
		switch (key)
		{
		case KEY_5:
		case KEY_OK:
		case KEY_LS:
			key = KEY_OK;
			break;
		case KEY_UP:
		case KEY_2:
			key = KEY_UP;
			break;
		case KEY_DOWN:
		case KEY_8:
			key = KEY_DOWN;
			break;
		case KEY_LEFT:
		case KEY_4:
			key = KEY_LEFT;
			break;
		case KEY_RIGHT:
		case KEY_6:
			key = KEY_RIGHT;
			break;
		}
		return key;
	}
	
	/**
	 * Plain black background; drawPassGame uses this no-argument overload.
	 */
	public void drawMenuBG()
	{
		Engine.drawColorScreenBG(0xff000000, 0);
	}

	/**
	 * Percent alpha per alfId from 0 to 21, falling from 100 to 91; callers skip Tools.setAlpha
	 * when alfId is 20.
	 */
	static int[] alpha = new int[] {100,100,99,99,98,98,97,97,96,96,95,95,94,94,93,93,92,92,91,91, 91,91};

	/** s 向 aim 逐步靠近, 距离越远步长越大 */
	static int stepToward(int s, int aim)
	{
		// Jumps to within 16 of aim when farther away, then closes in by steps of 8, 4, 2 or 1
		// chosen by the remaining gap, never overshooting: 0 heading toward 40 goes 24, 32, 40.
		int next = s;
		if (Math.abs(next - aim) > 16)
		{
			if (next < aim)
			{
				next = aim - 16;
			} else
			{
				next = aim + 16;
			}
		} else
		{
			int gap = Math.abs(next - aim);
			if (gap >= 8)
			{
				next = s + (next < aim ? 8 : -8);
			} else if (gap >= 4)
			{
				next = s + (next < aim ? 4 : -4);
			} else if (gap >= 2)
			{
				next = s + (next < aim ? 2 : -2);
			} else if (gap >= 1)
			{
				next = s + (next < aim ? 1 : -1);
			}
		}
		return next;
	}

	/** 指针的拖尾, 每一节跟随前一节 */
	static void updateShadowData()
	{
		// Each point chases the position the one before it reached in this same call, so
		// afterwards every point is within 16 pixels per axis of its target and the five points
		// stay within 80 pixels of the pointer.
		shadowData[0][0] = stepToward(shadowData[0][0], px);
		shadowData[0][1] = stepToward(shadowData[0][1], py);
		for (int i = 1; i < shadowData.length; i++)
		{
			shadowData[i][0] = stepToward(shadowData[i][0], shadowData[i - 1][0]);
			shadowData[i][1] = stepToward(shadowData[i][1], shadowData[i - 1][1]);
		}
	}
}
