/*
 * Routes touch input for the game and holds the on-screen controls, as a single shared static
 * state. Buttons are built from rows of Data.buttonData by the initXxxButton helpers. A tap goes
 * through ctrlGame_Pressed, then ctrlGame_Dragged, then ctrlGame_Released. Each stage checks, in a
 * fixed priority order, for pause, pending message, remind dialog, system buttons, shop confirm,
 * cards, tower sell or upgrade, and list buttons, and any of these can consume the tap. The press
 * must come before its release, because the release reads px, py and pressButtonId set by the
 * press. The same file runs a horizontally paged "drag window": it is set up by initDragWindow,
 * moved by releaseWindow, eased each frame by runWindow and drawn by drawWindowGroup. It also
 * holds helpers that draw stars, digit strips and wrapped or scrolling text, and a loader for text
 * blocks from gameInfo.txt.
 */
package com.alnebex.zhiwu;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Every member is static, so any screen that calls UI shares one button list, one drag window and
 * one set of touch coordinates.
 */
public class UI {
	// 按钮
	public static final int protectDistance = 20; // 按钮防抖区域
	/**
	 * px and py hold the press point and dx and dy the latest point. mx and my are the drag
	 * offsets dx - px and dy - py, worked out in ctrlGame_Dragged; the drag window reads them and
	 * sets them back to 0 on release.
	 */
	static int px, py, dx, dy, mx, my; // 防触摸抖动按钮只执行当下按钮
	/**
	 * Rebuilt wholesale by initButton. Order matters, since buttonPressed takes the first button
	 * in the list that reports a hit.
	 */
	private static ArrayList<Button> bnList = new ArrayList<Button>();
	/**
	 * Set once the horizontal drag passes THRESHOLD (5 px) and cleared on the next press.
	 */
	static boolean isDraggedEvent = false;
	/**
	 * Id of the list button hit by the current press, or -1. A release only fires a button whose
	 * id equals this value, so sliding off a button and letting go elsewhere does nothing.
	 */
	static int pressButtonId = -1;

	/**
	 * The array is read as [index, first visible, total, visible count]. Example: total 3 and
	 * index 5 gives index 2; visible 4 and start 1 gives 1 + 4 > 3, so start becomes max(0, -1) =
	 * 0. With total 0 both values become 0.
	 */
	public static void resetIndex(int[] array) {
		/* 把索引和显示起点限制在总数范围内 */
		if (array[0] >= array[2]) {
			array[0] = Math.max(0, array[2] - 1);
		}
		if (array[1] + array[3] > array[2]) {
			array[1] = Math.max(0, array[2] - array[3]);
		}
	}

	public static void clearButton() {
		bnList.clear();
	}

	public static int getButtonSize() {
		return bnList.size();
	}

	static boolean moveIcon = false;

	/**
	 * A linear scan that returns the first button with a matching id, so with duplicate ids the
	 * earlier entry wins. Returns null when no button matches.
	 */
	public static Button getButtonById(int id) {
		/* 根据按钮编号，返回Button */
		Button bn = null;
		for (int i = 0; i < bnList.size(); i++) {
			bn = bnList.get(i);
			if (bn.id == id) {
				return bn;
			}
		}
		bn = null;
		return null;
	}

	/**
	 * Bounds-checked lookup that returns null when out of range. buttonDragged depends on this
	 * when searchButtonIndex gives -1.
	 */
	public static Button getButton(int index) {
		/* 通过索引,返回Button */
		if (index >= 0 && index < bnList.size()) {
			return bnList.get(index);
		}
		return null;
	}

	/**
	 * Appends to the current list without clearing it. Columns 0 to 4 of the Data.buttonData row
	 * give x, y, w, h and the starting status.
	 */
	public static void setButton(short id) {
		Button bn = new Button();
		short x = Data.buttonData[id][0];
		short y = Data.buttonData[id][1];
		short w = Data.buttonData[id][2];
		short h = Data.buttonData[id][3];
		short status = Data.buttonData[id][4];
		bn.init(id, x, y, w, h, status);
		bnList.add(bn);
	}

	/**
	 * Replaces the whole list. Each id is used directly as a row index into Data.buttonData, so an
	 * id outside that table throws ArrayIndexOutOfBoundsException.
	 */
	public static void initButton(short[] buttonList) {
		/* 用按钮编号列表，初始化Button的列表({0,1,2,3}) */
		bnList.clear();
		for (int i = 0; i < buttonList.length; i++) {
			Button bn = new Button();
			short id = buttonList[i];
			short x = Data.buttonData[id][0];
			short y = Data.buttonData[id][1];
			short w = Data.buttonData[id][2];
			short h = Data.buttonData[id][3];
			short status = Data.buttonData[id][4];
			bn.init(id, x, y, w, h, status);
			bnList.add(bn);
		}
	}

	// ------------------------------------------------------------------------------
	static final byte THRESHOLD = 5;
	static final byte colOff = 20;
	static final byte moveSpeed = 1;
	/**
	 * Vertical scroll offset shared by both drawUpString overloads, so two scrolling panels drawn
	 * in the same frame would move each other.
	 */
	static int offY;

	/**
	 * Draws the buttons in list order, so a later button is drawn over an earlier one at the same
	 * level.
	 */
	public static void drawButton(int drawLevel) {
		if (bnList.size() == 0) {
			return;
		}
		for (int i = 0; i < bnList.size(); i++) {
			getButton(i).drawButton(drawLevel);
		}
	}

	/* 滑动窗口的类型 */
	static final byte WT_SEASON = 0, WT_RANK = 1, WT_BOSS = 2, WT_HELP = 3,
			WT_SHOP = 4, WT_SHOP2 = 5, WT_SHOP3 = 6;
	/* 滑动窗口数据数组的下标 */
	static final byte DW_X = 0, DW_Y = 1, DW_W = 2, DW_H = 3, DW_MW = 4,
			DW_MH = 5, DW_RECOVER = 6, DW_LEN = 7, DW_TYPE = 8,
			DW_SENSITIVE = 9;
	/**
	 * A release whose drag is shorter than 80 px snaps back and keeps the page. SENSITIVE_MAX is
	 * the base of the sensitivity ratio: drawing scales finger motion by sensitive / 10.
	 */
	static final byte RECOVER_SPACE = 80, SENSITIVE_MAX = 10;

	/* 滑动窗口的数据数组 */

	static int[] dragWindow;
	/**
	 * windowIndex is the page being shown and nextIndex the target page. runWindow eases toward
	 * the target, then setIndex copies nextIndex into windowIndex.
	 */
	static int windowIndex, nextIndex;
	/**
	 * Offset left over after a release, eased toward the target page each frame by runWindow.
	 */
	static int mwx, mwy;

	/**
	 * Lays the settings into dragWindow in DW_ order at full sensitivity. len is the page count,
	 * mw the page width and recover the easing step per frame; 0 turns easing off. All live
	 * offsets are reset so the new window starts centred on index.
	 */
	static void initDragWindow(int type, int index, int len, int x, int y,
			int w, int h, int mw, int mh, int recover) {

		/* 初始化滑动窗口，并执行索引的移动 */

		nextIndex = index;
		windowIndex = index;
		dragWindow = new int[] { x, y, w, h, mw, mh, recover, len, type,
				SENSITIVE_MAX };
		mwy = 0;
		mwx = 0;
		my = 0;
		mx = 0;
	}

	/**
	 * Same as the overload above but with an explicit sensitivity. A value below 10 scales finger
	 * motion down when drawn; for example, 5 halves it.
	 */
	static void initDragWindow(int type, int index, int len, int x, int y,
			int w, int h, int mw, int mh, int recover, int sensitive) {

		/* 初始化滑动窗口，并执行索引的移动 */

		nextIndex = index;
		windowIndex = index;
		dragWindow = new int[] { x, y, w, h, mw, mh, recover, len, type,
				sensitive };
		mwy = 0;
		mwx = 0;
		my = 0;
		mx = 0;
	}

	static void removeDragWindow() {

		/* 删除滑动窗口 */

		dragWindow = null;
	}

	/**
	 * Called once per frame from drawWindowGroup. It waits while the finger is still moving with
	 * leftover offset, so easing does not fight the drag.
	 */
	static void runWindow() {

		/* 滑动窗口移动松手后回弹 */

		if (dragWindow == null || dragWindow[DW_RECOVER] == 0) {

			return;
		} else if (GCanvas.touchEventAction == GCanvas.ACTION_MOVE && mwx != 0) {

			return;
		}

		// The number of pages between the shown page and the target.
		int offIndex = nextIndex - windowIndex;

		// A target at the opposite end of the list, as produced by the season wrap, is cut to one
		// step. Example: len 4, windowIndex 3, nextIndex 0 gives offIndex -3, then -3 / -3 = 1, so
		// the slide covers one page width instead of three.
		if (Math.abs(offIndex) == dragWindow[DW_LEN] - 1 && offIndex != 0) {

			offIndex /= -Math.abs(offIndex);
		}

		// Target offset in unscaled units. drawWindowGroup multiplies by sensitive / 10, so this
		// divides by it first. Example: mw 150 and offIndex 1 give 150 at sensitivity 10, and 300
		// at sensitivity 5, which is drawn as 150.
		int nextX = dragWindow[DW_MW] * offIndex * SENSITIVE_MAX
				/ dragWindow[DW_SENSITIVE];

		if (mwx != -nextX) {

			// The step is scaled the same way as the target, so easing speed on screen does not
			// depend on sensitivity. The else branch runs once mwx equals the target.
			mwx = Tools.nearToNum(mwx, -nextX, dragWindow[DW_RECOVER]
					* SENSITIVE_MAX / dragWindow[DW_SENSITIVE]);
		} else {

			// On arrival the offset is cleared before the index is committed, so the new page is
			// drawn at offset 0 instead of jumping a page.
			mwx = 0;

			setIndex();
		}
	}

	static void drawWindowGroup() {

		/* 循环绘制窗口 */

		if (dragWindow == null) {

			return;
		}

		int offX, touchX;

		for (int i = 0; i < dragWindow[DW_LEN]; i++) {

			// While easing, the leftover offset is added to the live drag.
			touchX = mwx != 0 ? mx + mwx : mx;
			// Example: sensitivity 5 and a 40 px drag give 20 px on screen.
			touchX = touchX * dragWindow[DW_SENSITIVE] / SENSITIVE_MAX;
			// Each page sits one page width from its neighbour, relative to the shown page. With
			// mw 150 and no drag, page windowIndex + 1 is drawn at offX 150.
			offX = touchX + (i - windowIndex) * dragWindow[DW_MW];

			// Pages more than one screen width away are skipped.
			if (Math.abs(offX) < GCanvas.SCREEN_WIDTH) {

				drawWindow(i, offX);
			}
		}

		runWindow();
	}

	/**
	 * Three shop types share one drawer, Rank.drawShopWindow. An unknown type draws nothing.
	 */
	static void drawWindow(int index, int offX) {

		/* 根据滑动窗口ID 调用绘制窗口 */

		switch (dragWindow[DW_TYPE]) {

		case WT_SEASON:
			GCanvas.drawSeasonWindow(index, offX);
			break;

		case WT_RANK:
			GCanvas.drawRankWindow(index, offX);
			break;

		case WT_BOSS:
			GCanvas.drawBossWindow(index, offX);
			break;

		case WT_HELP:
			GCanvas.drawHelpWindow(index, offX);
			break;

		case WT_SHOP:
		case WT_SHOP2:
		case WT_SHOP3:
			Rank.drawShopWindow(index, offX);
			break;
		default:
			break;

		}
	}

	static void pressWindow() {

		/* 在滑动窗口内按下时调用 */
		if (dragWindow == null) {

			return;
		}
	}

	static void releaseWindow() {

		/* 在滑动窗口内松手时调用 */

		if (dragWindow == null) {

			return;
		}

		// A short drag snaps back: the offsets are zeroed and no page change happens.
		if (Math.abs(mx) < RECOVER_SPACE) {

			mx = 0;
			my = 0;
		} else {

			// The released offset is kept in mwx so the easing in runWindow starts from where the
			// finger let go.
			mwx += mx;
			mwy += my;

			switch (dragWindow[DW_TYPE]) {

			case WT_SEASON:
				// mx / |mx| is +1 or -1, so a drag to the right moves one page back. Seasons wrap:
				// len 5, nextIndex 0 and mx 120 give (0 - 1 + 5) % 5 = 4.
				nextIndex = (nextIndex - mx / Math.abs(mx) + dragWindow[DW_LEN])
						% dragWindow[DW_LEN];
				break;

			case WT_RANK:
				// Ranks do not wrap; the result is clamped to 0..len-1 by Tools.atArea.
				nextIndex = Tools.atArea(nextIndex - mx / Math.abs(mx), 0,
						dragWindow[DW_LEN] - 1);
				break;
			case WT_SHOP:
			case WT_SHOP2:
			case WT_SHOP3:
				// Shop windows clamp to len - 3, so with len 6 the highest start index is 3. The
				// arrow buttons in systemButtonReleased use the same bound.
				nextIndex = Tools.atArea(nextIndex - mx / Math.abs(mx), 0,
						dragWindow[DW_LEN] - 3);
				break;
			default:
				nextIndex = Tools.atArea(nextIndex - mx / Math.abs(mx), 0,
						dragWindow[DW_LEN] - 1);
				break;
			}

			SSound.playSound("button.mp3");

			mx = 0;
			my = 0;
		}
	}

	/**
	 * Sets only nextIndex, counting from the shown page and wrapping. It reads dragWindow, so it
	 * needs a live window. Example: len 4, windowIndex 3, num 2 gives (3 + 2 + 4) % 4 = 1.
	 */
	static void changeIndex(int num) {

		/* 直接改变没有回弹等效果的索引 */

		nextIndex = (windowIndex + num + dragWindow[DW_LEN])
				% dragWindow[DW_LEN];
	}

	/**
	 * Commits the page and copies it into Engine according to the screen. On the boss screen the
	 * page is turned into a rank through Engine.getGameRank with the current season.
	 */
	static void setIndex() {

		/* 设置索引，并根据索引改变索引关联的状态 */

		windowIndex = nextIndex;

		switch (GCanvas.gameStatus) {

		case GCanvas.ST_SEASON:
			Engine.gameSeason = windowIndex;
			break;

		case GCanvas.ST_CHOOSEBOSS:
			Engine.gameRank = Engine.getGameRank(Engine.gameSeason, windowIndex);
			break;

		case GCanvas.ST_CHOOSERANK:
			Engine.gameSeason = windowIndex;
			break;

		default:
			break;
		}
	}

	static void buttonPressed(int x, int y) {
		// 先查找属于按下状态的按钮
		System.out.println("Rank.isSelectedFloor:" + Rank.isSelectedFloor);
		// While a floor tile is selected for placing a tower, list buttons ignore presses.
		if (Rank.isSelectedFloor) {
			return;
		}

		if (bnList == null) {
			return;
		}

		// The first button in list order that reports a hit gets pressedEvent and its id is kept
		// in pressButtonId.
		for (int i = 0; i < bnList.size(); i++) {
			pressButtonId = getButton(i).getButtonId(x, y);

			if (pressButtonId != -1) {
				getButton(i).pressedEvent();
				return;
			}
		}

		// No hit leaves pressButtonId at -1, so the next release fires nothing.
		pressButtonId = -1;
	}

	static boolean buttonIsPressed = false;
	static boolean buttonIsReleased = false;

	static void buttonReleased(int x, int y)
			throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {

		System.out.println("bnList.size():" + bnList.size());
		if (bnList.size() == 0) {
			return;
		}
		System.out.println("buttonReleased");
		// 先检索按下索引按钮还在按下范围内则执行按钮事件点击事件，依次赋值

		if (pressButtonId != -1) {
			// The pressed button is put back to its normal status and scale before anything else,
			// wherever the finger lifts. A cancelled press therefore does not stay drawn as
			// pressed.
			int pressedIndex = searchButtonIndex();
			if (pressedIndex != -1) {
				getButton(pressedIndex).status = Button.BST_NORMAL;
				getButton(pressedIndex).scaleX = 1f;
				getButton(pressedIndex).scaleY = 1f;
				getButton(pressedIndex).initMenuStep();
			}
		}

		// Only a release over the button that was pressed fires releasedEvent. That path returns
		// early without clearing pressButtonId.
		for (int i = 0; i < bnList.size(); i++) {
			int id = getButton(i).getButtonId(x, y);

			if (id != -1) {
				if (id == pressButtonId) {
					getButton(i).releasedEvent();
					return;
				}
			}
		}

		pressButtonId = -1;
		buttonIsReleased = false;
	}

	static void buttonDragged(int x, int y) {
		if (bnList.size() == 0) {
			return;
		}

		if (pressButtonId == -1) {
			return;
		}

		// When no button matches, i is -1 and getButton returns null. The i != -1 test is checked
		// first, so bn is never read in that case.
		byte i = searchButtonIndex();
		Button bn = getButton(i);
		// draggedEvent fires when the finger moves outside the pressed button's rectangle.
		if (i != -1
				&& !Tools.inArea(new int[] { bn.x, bn.y, bn.w, bn.h }, new int[] {
						x, y })) {
			bn.draggedEvent();
		}
	}

	public static void ctrlGame_Dragged(int x, int y) {
		dx = x;
		dy = y;

		// Offsets are measured from the press point. Through ctrlGame_All they are 0, because
		// press and drag use the same point.
		mx = dx - px;
		my = dy - py;

		if (!isDraggedEvent && Math.abs(mx) > THRESHOLD) {
			isDraggedEvent = true;
		}

		if (!(Message.sendpp || GCanvas.isRmdEvent() || !GCanvas.isSystemEvent())
				&& Script.isUserCtrl) {
		}
	}

	private static final int[][] POSITION_ST_ZHANBEI_HOLE = {
			{ 158, 197, 59, 55 }, { 280, 195, 59, 57 }, { 115, 259, 65, 60 },
			{ 319, 260, 60, 58 }, { 174, 322, 63, 60 }, { 259, 321, 66, 63 } };

	private static final int[][] POSITION_ST_ZHANBEI_GEM = { { 59, 393, 56, 52 },
			{ 125, 392, 53, 53 }, { 190, 392, 55, 55 }, { 252, 394, 57, 54 },
			{ 317, 391, 56, 55 } };

	public static byte selectAwardIndex = -1;
	static byte systemBnIndex = -1;
	static byte world_unitIndex = 0;
	static byte select_soldier_type = 0;
	public static boolean canGetAward = false; //标识是否可以领取奖励
	private static boolean challenge_buff = false; //挑战模式下是否已经获得了这Buff


	static void drawSystemButton(int index) {
		if (Engine.sysBn == null) {
			return;
		}
	}

	/**
	 * At teaching step 7/2 the card strip also takes the press, so the clean card can be armed
	 * there.
	 */
	static void systemButtonPressed(int x, int y) {
		if (Rank.teachId == 7 && Rank.teachIndex == 2) {
			cardButtonPressed(x, y);
		}

		if (Engine.sysBn != null) {
			systemBnIndex = -1;
			// The first visible system button containing the point is marked pressed and its index
			// kept for systemButtonReleased. If there is no hit, the index stays -1.
			for (int i = 0; i < Engine.sysBn.length; i++) {
				if (!(Engine.sysBn[i].visible
						&& Tools.inArea(new int[] { Engine.sysBn[i].x,
								Engine.sysBn[i].y, Engine.sysBn[i].w,
								Engine.sysBn[i].h }, new int[] { x, y }))) {
					continue;
				}

				systemBnIndex = (byte) i;
				Engine.sysBn[i].status = Button.BST_PRESSED;
				return;
			}

			systemBnIndex = -1;
		}
	}

	static boolean useSell = false, useUpdata = false;
	static byte useSkillIndex = -1;

	/**
	 * Every remind button is set back to normal. A visible button hit while the remind event is 1
	 * raises infoTime to at least 4.
	 */
	static void remindButtonReleased(int x, int y)
			throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException,
			FileNotFoundException {

		if (GCanvas.remindButton == null) {

			return;
		}

		byte rmdEvent = GCanvas.remindEvent;

		for (int i = 0; i < GCanvas.remindButton.length; i++) {

			(GCanvas.remindButton[i]).status = Button.BST_NORMAL;
			if (!(GCanvas.remindButton[i].visible && Tools.inArea(
					new int[] { GCanvas.remindButton[i].x,
							GCanvas.remindButton[i].y,
							GCanvas.remindButton[i].w,
							GCanvas.remindButton[i].h }, new int[] { x, y }))) {
				continue;
			}

			switch (rmdEvent) {

			case 1:

				if (GCanvas.infoTime < 4) {

					GCanvas.infoTime = 4;
				}

				break;

			default:
				break;
			}
		}

		// On the season screen a pending token is used once: haveGet is set, haveToken is cleared
		// and the season buttons are rebuilt.
		if (GCanvas.gameStatus == GCanvas.ST_SEASON
				&& !GCanvas.haveGet && GCanvas.haveToken) {
			GCanvas.haveGet = true;
			GCanvas.haveToken = false;
			initSeasonButton();
		}
	}

	private static void showThrough() {
		System.out.println("Engine.gameSeason:" + Engine.gameSeason);
		System.out.println("Engine.gameRank:" + Engine.gameRank);
		// Messages appear only for these two season/rank pairs.
		if (Engine.gameSeason == 4 && Engine.gameRank == 36) {
			GCanvas.setInfo(new String[] { "冒险模式通关！" });
		}

		if (Engine.gameSeason == 5 && Engine.gameRank == 45) {
			GCanvas.setInfo(new String[] { "挑战模式通关！" });
		}
	}

	static void systemButtonReleased(int x, int y)
			throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException,
			FileNotFoundException {
		// 检测按钮的释放事件
		if (Rank.teachId == 7 && Rank.teachIndex == 2) {
			// During teaching step 7/2, a clean card that was armed and released inside the fixed
			// 80x80 box at (320, 120) is used and teaching closes. The flag is cleared either way.
			if (Rank.pressCleanCard) {
				if (Tools.inArea(new int[] { 320, 120, 80, 80 }, new int[] { x, y })) {
					Rank.useCleanDeckReleased(320, 120);
					Rank.closeTeach();
				}
				Rank.pressCleanCard = false;
			}
		}

		if (Engine.sysBn == null) {
			return;
		}

		byte systemEvent = GCanvas.getSystemEvent();
		System.out.println("systemEvent:" + systemEvent);

		// All buttons go back to normal. Only the button recorded at press time that is still
		// visible and under the finger acts, so a release over a different button does nothing.
		for (int i = 0; i < Engine.sysBn.length; i++) {
			(Engine.sysBn[i]).status = Button.BST_NORMAL;
			if (!(systemBnIndex == i && Engine.sysBn[i].visible && Tools
					.inArea(new int[] { Engine.sysBn[i].x, Engine.sysBn[i].y,
							Engine.sysBn[i].w, Engine.sysBn[i].h }, new int[] {
							x, y }))) {
				continue;
			}
			System.out.println("i:" + i);
			// The action depends first on which button was hit and then on the current system
			// event code.
			switch (i) {
			case 0:

				switch (systemEvent) {

				case GCanvas.SYS_TALK:

					SSound.playSound("button.mp3");

					Rank.finish();
					GCanvas.clearSystemEvent();
					break;

				case GCanvas.SYS_SHOW:

					SSound.playSound("button.mp3");

					GCanvas.clearSystemEvent();
					Rank.relievePause();

					break;

				case GCanvas.SYS_MIDMENU:

					SSound.playSound("button.mp3");
					GCanvas.clearSystemEvent();
					Rank.initShop();

					break;

				case 18:
					GCanvas.clearSystemEvent();
					SSound.playSound("button.mp3");

					// The rank moves on before the lock check, so rankLock is read for the new
					// rank. If that rank is inside the season and rankLock is set, the game goes
					// to state 40. Otherwise the season advances (stopping at 4), showThrough
					// runs, and the state becomes 12 or 32 depending on the mode.
					Engine.gameRank++;

					if (Engine.getRankIndex() < Engine.rankLength() - 1
							&& Rank.rankLock[Engine.gameRank]) {

						Engine.tonextST((byte) 40);
					} else {

						if (Engine.gameSeason < 4) {
							Engine.gameSeason++;
						}

						showThrough();
						if (!Engine.isChallengeMode()) {
							Engine.tonextST((byte) 12);
						} else {
							Engine.tonextST((byte) 32);
						}
					}

					break;

				case 19:

					if (Message.openRank()) {
						SSound.playSound("entermenu.ogg");

						GCanvas.clearSystemEvent();
						Rank.initShop();
					} else {
						SSound.playSound("button.mp3");

						GCanvas.clearSystemEvent();
						Engine.tonextST((byte) 41);
					}
					break;

				case GCanvas.SYS_TEACH:

					Rank.teachButtonReleased();

					break;

				case GCanvas.SYS_SHOP:

					SSound.playSound("button.mp3");
					// Shop buttons 0 to 2 focus the item at the current window start plus the
					// button's slot, so shopFocus is an absolute item index.
					Rank.shopFocus = nextIndex + 0;
					break;

				case GCanvas.SYS_USETOWER:

					SSound.playSound("button.mp3");
					Rank.useTowerButtonReleased(x, y);

					break;

				case 26:

					SSound.playSound("button.mp3");
					GCanvas.msg.toSendState(0);

					break;

				case GCanvas.SYS_UPGRADECARD:

					Rank.upgradeTowerButtonReleased(x, y);

					break;

				case GCanvas.SYS_SHOWCARD:

					// Acts only after showCardIndex passes 15. The card index is clamped to the
					// last card in Rank.cards.
					if (Rank.showCardIndex > 15) {
						GCanvas.clearSystemEvent();
						Rank.relievePause();
						Rank.cards.get(
								Math.min(Rank.cards.size() - 1, Rank.showCardId))
								.intoCardPanel();
					}

					break;
				case GCanvas.SYS_USECLEAN_DECK:

					SSound.playSound("button.mp3");
					Rank.useCleanDeckReleased(x, y);
					break;

				case GCanvas.SYS_USE_OBSTACLE:

					SSound.playSound("button.mp3");
					Rank.useObstacleCardReleased(x, y);
					break;

				case GCanvas.SYS_AWARD_TEACH:

					SSound.playSound("button.mp3");
					GCanvas.clearSystemEvent();
					Rank.relievePause();
					break;

				case GCanvas.SYS_NORECORD:

					GCanvas.clearSystemEvent();
					SSound.playSound("button.mp3");
					break;

				case 33:
					// Deletes the save file and clears save flag PPData[2].
					Record.deleteFile();
					Message.PPData[2] = 0; // 重置存档标记
					byte state = Message.PPData[5];
					GCanvas.clearSystemEvent();
					break;

				case GCanvas.SYS_HAND_BOOK:
					SSound.playSound("button.mp3");
					GCanvas.clearSystemEvent();
					Rank.initMidMenu();
					break;

				default:
					break;
				}
				break;

			case 1:
				switch (systemEvent) {
				case GCanvas.SYS_MIDMENU:
					Rank.relievePause();
					GCanvas.clearSystemEvent();
					SSound.playSound("button.mp3");
					break;

				case GCanvas.SYS_WIN:
					SSound.playSound("button.mp3");
					GCanvas.clearSystemEvent();
					if (!Engine.isChallengeMode()) {
						Engine.tonextST(Engine.SM_RANK_CHOOSERANK);
					} else {
						Engine.tonextST(Engine.SM_RANK_CHOOSEBOSS);
					}

					break;

				case GCanvas.SYS_FAIL:
					SSound.playSound("button.mp3");
					GCanvas.clearSystemEvent();
					if (!Engine.isChallengeMode()) {
						Engine.tonextST(Engine.SM_RANK_CHOOSERANK);
					} else {
						Engine.tonextST(Engine.SM_RANK_CHOOSEBOSS);
					}

					break;

				case GCanvas.SYS_TEACH:
					Rank.teachButtonReleased();
					break;
				case GCanvas.SYS_SHOP:
					SSound.playSound("button.mp3");
					Rank.shopFocus = nextIndex + 1;
					break;

				case 26:
					GCanvas.clearSystemEvent();
					Engine.tonextST((byte) 12);
					Data.payPointReturnSeason = true;
					Data.payPointReturnChooseRank = true;
					Engine.gameSeason = 4;
					break;
				case GCanvas.SYS_HAND_BOOK: { // 图鉴中选择格子
					SSound.playSound("button.mp3");
					// The handbook grid uses 55 px cells measured from the button's corner.
					// Example: a tap 120 px right of x gives column 2. Cells in row 2, columns 3
					// and 4, leave the selection unchanged.
					byte col = (byte) ((x - Engine.sysBn[i].x) / 55);
					byte row = (byte) ((y - Engine.sysBn[i].y) / 55);
					if (row == 2 && (col == 3 || col == 4)) {

					} else {
						GCanvas.selectCol = col;
						GCanvas.selectRow = row;
					}
					System.out.println("选择图鉴列GCanvas.selectCol："
							+ GCanvas.selectCol + ",行GCanvas.selectRow："
							+ GCanvas.selectRow);
				}
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (systemEvent) {
				case GCanvas.SYS_MIDMENU:

					GCanvas.clearSystemEvent();
					Engine.tonextST(Engine.SM_RESTART);
					SSound.playSound("button.mp3");

					break;

				case GCanvas.SYS_SHOP:

					SSound.playSound("button.mp3");
					Rank.shopFocus = nextIndex + 2;
					break;
				default:
					break;
				}

				break;

			case 3:

				switch (systemEvent) {
				case GCanvas.SYS_MIDMENU:
					GCanvas.clearSystemEvent();
					if (!Engine.isChallengeMode()) {
						Engine.tonextST(Engine.SM_RANK_CHOOSERANK);
					} else {
						Engine.tonextST(Engine.SM_RANK_CHOOSEBOSS);
					}

					SSound.playSound("button.mp3");
					break;
				case GCanvas.SYS_SHOP:

					SSound.playSound("button.mp3");
					Rank.freeShop();

					// After the shop is freed, a home HP of 0 sends the player back to the rank or
					// boss chooser.
					if (Rank.curHomeHp == 0) {
						if (!Engine.isChallengeMode()) {
							Engine.tonextST(Engine.SM_RANK_CHOOSERANK);
						} else {
							Engine.tonextST(Engine.SM_RANK_CHOOSEBOSS);
						}
					}
					break;

				default:
					break;
				}
				break;
			case 4:
				switch (systemEvent) {
				case GCanvas.SYS_MIDMENU:
					System.out.println("关闭声音");
					SSound.reverseSound();
					SSound.playSound("button.mp3");
					break;
				case 23:
					// Buying needs a focused item; a negative shopFocus does nothing.
					if (Rank.shopFocus >= 0) {
						SSound.playSound("button.mp3");
						Rank.payShop();
					}
					break;
				default:
					break;
				}
				break;

			case 5:

				switch (systemEvent) {

				case GCanvas.SYS_MIDMENU:

					SSound.playSound("button.mp3");
					GCanvas.clearSystemEvent();
					Rank.initHandBook();

					break;

				case GCanvas.SYS_SHOP:

					// Buttons 5 and 6 page the shop one step and use the same len - 3 clamp as a
					// drag.
					nextIndex = Tools.atArea(nextIndex - 1, 0,
							dragWindow[DW_LEN] - 3);

					break;

				default:
					break;
				}
				break;

			case 6:

				switch (systemEvent) {
				case GCanvas.SYS_SHOP:

					nextIndex = Tools.atArea(nextIndex + 1, 0,
							dragWindow[DW_LEN] - 3);

					break;
				default:
					break;
				}
				break;
			case 7:
				switch (systemEvent) {
				case GCanvas.SYS_SHOP:

					// Buttons 7, 8 and 9 switch shop tabs. Each one rebuilds the drag window with
					// its own type and length (6, 6, 4), a 150 px page width and an 80 px step,
					// and resets the focus to the first item.
					initDragWindow(WT_SHOP, 0, 6, 0, 0, 0, 0, 150, 106, 80);
					Rank.shopFocus = 0;

					break;
				default:
					break;
				}
				break;
			case 8:
				switch (systemEvent) {
				case GCanvas.SYS_SHOP:

					initDragWindow(WT_SHOP2, 0, 6, 0, 0, 0, 0, 150, 106, 80);
					Rank.shopFocus = 0;

					break;
				default:
					break;
				}
				break;
			case 9:
				switch (systemEvent) {
				case GCanvas.SYS_SHOP:

					initDragWindow(WT_SHOP3, 0, 4, 0, 0, 0, 0, 150, 106, 80);
					Rank.shopFocus = 0;

					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

		}

		// Cleared after every release, so the next release needs a new press.
		systemBnIndex = -1;
	}

	/**
	 * Position of pressButtonId in the list, or -1. The result is a byte, so positions above 127
	 * do not fit.
	 */
	static byte searchButtonIndex() {
		// 检索出按下的按钮索引
		if (bnList.size() == 0 || pressButtonId == -1) {
			return -1;
		}

		for (int i = 0; i < bnList.size(); i++) {
			if (pressButtonId == bnList.get(i).id) {
				return (byte) i;
			}
		}

		return -1;
	}

	
	/**
	 * Sends a full tap at the button's centre through the normal pipeline. Example: rect {100,
	 * 200, 60, 40} taps (130, 220).
	 */
	public static void ctrlButton(int buttonId) {
		short[] rect = Data.buttonData[buttonId];
		int centerX = rect[0] + rect[2] / 2;
		int centerY = rect[1] + rect[3] / 2;
		UI.ctrlGame_All(centerX, centerY);
	}
	
	/**
	 * Out-of-range, null or zero-width buttons are ignored. Otherwise a press and a release at the
	 * centre go through the system-button path only.
	 */
	public static void ctrlSystemButton(int buttonId) {
		if (buttonId < 0  || buttonId >= Engine.sysBn.length) {
			return;
		}
		Button button = Engine.sysBn[buttonId];
		if (button == null) {
			return;
		}
		if (button.w == 0) {
			return;
		}
		try {
			UI.systemButtonPressed(button.x + button.w / 2, button.y + button.h / 2);
			UI.systemButtonReleased(button.x + button.w / 2, button.y + button.h / 2);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Press, drag and release at one point. The drag therefore computes zero offsets and cannot
	 * set isDraggedEvent.
	 */
	public static void ctrlGame_All(int x, int y) {
		try {

			ctrlGame_Pressed(x, y);

			ctrlGame_Dragged(x, y);

			ctrlGame_Released(x, y);

		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (SecurityException e) {

			e.printStackTrace();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		} catch (NoSuchFieldException e) {

			e.printStackTrace();
		}
	}

	public static void ctrlGame_Pressed(int x, int y) {

		dx = x;
		px = x;
		dy = y;
		py = y;

		// A positive offset left from the last gesture is carried into the window's easing offset
		// before the new press starts.
		if (mx > 0 || my > 0) {
			mwx += mx;
			mwy += my;
		}

		isDraggedEvent = false;

		// While paused, a tap only returns to the saved state and restores music volume unless
		// sound is off. The tap is consumed, so nothing under it fires.
		if (GCanvas.gameStatus == GCanvas.ST_PAUSE) {
			GCanvas.gameStatus = GCanvas.pauseSt;
			if (!SSound.silence_sound) {
				SSound.setMusicVolume(1.0f);
			}
			System.out.println("ST_PAUSE ctrlGame_Pressed >> x = " + x
					+ ", y = " + y);
			System.out.println("return 01");
			return;
		} else if (GCanvas.gameStatus == GCanvas.ST_OPEN) {
			GCanvas.setST(GCanvas.ST_MENU, 0);
			System.out.println("return 02");
			return;
		} else {
			// On every other screen, releasedIndex is cleared for the new press.
			Button.releasedIndex = -1;
		}

		// From here each stage can consume the press: pending message, remind dialog, system
		// event, no user control or loading, shop confirm. Later stages run only if the earlier
		// ones did not return.
		if (Message.sendpp) {
			GCanvas.msg.ctrl_pressed(new int[] { x, y });
			System.out.println("return 03");
			return;
		}

		if (GCanvas.isRmdEvent()) {

			System.out.println("return 04");
			return;
		}
        //系统按钮按下事件
		if (GCanvas.isSystemEvent()) {
			systemButtonPressed(x, y);

			// useOtherButton lets a press on a system-event screen also reach the normal buttons.
			if (!GCanvas.useOtherButton) {

				System.out.println("return 05");
				return;
			}
		}

		if (!Script.isUserCtrl || GCanvas.gameStatus == GCanvas.ST_LOADING) {
			System.out.println("return 06");
			return;
		}
		
		//商店购买确认时点击事件
		if (shopBuySure) {
			shopButtonPressed(x, y);
			System.out.println("return 07");
			return;
		}
		
		// Card handling is wrapped so that an exception, such as a card index outside
		// Engine.cards, is printed and the press carries on.
		try {	
			//选择卡牌
			cardButtonPressed(x, y);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 防御装备出售与升级点击事件
		if (GCanvas.gameStatus == GCanvas.ST_RANK) {
			if (decideCanSellOrUpdataPress(x, y)) {
				System.out.println("return 08");
				return; 
			}
		}

		buttonPressed(x, y);

		if (buttonIsPressed) {
			System.out.println("return 09");
			return;
		}
	}

	static boolean cancelUseCard(int x, int y) {
		// Tapping an armed card again cancels it and resumes play. Index 4 cancels the obstacle
		// card and index 2 the clean card.
		if (getTouchCardIndex(x, y) == 4 && Rank.pressObstacleCard) {
			GCanvas.clearSystemEvent();
			Rank.relievePause();
			Rank.pressObstacleCard = false;
			System.out.println("取消使用障碍卡");
			return true;
		} else if (getTouchCardIndex(x, y) == 2 && Rank.pressCleanCard) {
			GCanvas.clearSystemEvent();
			Rank.relievePause();
			Rank.pressCleanCard = false;
			System.out.println("取消使用铁锤卡");
			return true;
		}
		return false;
	}

	static void cardButtonPressed(int x, int y) {
		for (int i = 0; i < bnList.size(); i++) {
			int id = getButton(i).getButtonId(x, y);
			// Cards lie in 43 px slots starting at x 136. Example: x 230 gives (230 - 136) / 43 =
			// 2.
			int cardIndex = (x - 136) / 43;

			if (id != -1) {
				if (id == 38) {
					// Only the touch-down action arms a card, and only while it has stock:
					// awardNum in award mode, otherwise num. break ends the scan as soon as a card
					// is empty.
					if (GCanvas.touchEventAction == GCanvas.ACTION_DOWN) {
						if (Rank.isAwardMode()) {
							if (Engine.cards[cardIndex].awardNum <= 0) {
								break;
							}
						} else {
							if (Engine.cards[cardIndex].num <= 0) {
								break;
							}
						}
						
						// Card 2 is armed only when Rank.canCleanUpDeck allows it, and card 4 only
						// when Rank.obsFillPath returns false.
						if (cardIndex == 2 && Rank.canCleanUpDeck()) {
							Rank.pressCleanCard = true;
						}

						if (cardIndex == 4 && !Rank.obsFillPath()) {
							Rank.pressObstacleCard = true;
						}
					}
				}
			}
		}
	}

	/**
	 * The loop does not stop at a hit, so the last matching button sets the index. Returns -1 when
	 * no card button is hit.
	 */
	static int getTouchCardIndex(int x, int y) {
		int cardIndex = -1;
		for (int i = 0; i < bnList.size(); i++) {
			int id = getButton(i).getButtonId(x, y);

			if (id != -1) {
				if (id == 38) {
					cardIndex = (x - 136) / 43;
				}
			}
		}
		return cardIndex;
	}

	public static void resetAward() { // 重置奖励
		selectAwardIndex = -1;
	}

	public static void resetBuff() { // 重置战场Buff
		if (challenge_buff) {
			challenge_buff = false;
		}
	}

	static boolean decideCreateTowerReleased(int x, int y) {
		if (!Tools.inArea(Rank.putTowerArea, new int[] { x, y })) {
			Rank.isSelectedFloor = false;
			return false;
		}

		// Turns the touch into a row-major slot index in the tower grid: column plus row times
		// towerIconColMax. A slot past putTowerIndex.length counts as no tower.
		int index = (x - Rank.putTowerArea[0]) / Rank.towerIconOff
				+ (((y - Rank.putTowerArea[1]) / Rank.towerIconOff)
						* Rank.towerIconColMax);

		if (index >= Rank.putTowerIndex.length) {
			Rank.createTowerType = -1;
		} else {
			Rank.createTowerType = Rank.putTowerIndex[index];
		}

		if (Rank.createTowerType == -1) {
			Rank.isSelectedFloor = false;
			return false;
		}

		// Types 12, 15 and 33 cost 25, 30 and 40 jewels. A shortfall sends message state 1 and
		// returns false but keeps the floor selected. All other types compare money with
		// priceCreate.
		switch (Rank.createTowerType) {
		case 12:
			if (Rank.jewelCount < 25) {
				GCanvas.msg.toSendState(1);
				return false;
			}

			return true;

		case 15:
			if (Rank.jewelCount < 30) {
				GCanvas.msg.toSendState(1);
				return false;
			}

			return true;

		case 33:
			if (Rank.jewelCount < 40) {
				GCanvas.msg.toSendState(1);
				return false;
			}

			return true;
		}
		return Rank.money >= Engine.soldier[Rank.createTowerType].priceCreate;
	}

	private static boolean decideCanSellOrUpdataPress(int x, int y) {
		if (Rank.selectUnitIndex == -1) {
			return false;
		}
		if (Rank.tower == null) {
			return false;
		}
		if (Rank.tower[Rank.selectUnitIndex] == null) {
			return false;
		}
		Tower tower = Rank.tower[Rank.selectUnitIndex];
		// Both icons are 40x40 boxes set from the tower's position, less half a tile, plus the
		// tower's own left or right offsets. The touch is moved into map space by adding the map
		// scroll.
		if (Tools.inArea(
				new int[] { tower.s.x - Map.tileWidth / 2 + tower.leftOffX,
						tower.s.y - Map.tileHight / 2 + tower.leftOffY,
						40, 40 },
				new int[] { Map.setOffX + x, Map.setOffY + y })) {
			useSell = true;
			return true;
		}
		if (Tools.inArea(
				new int[] { tower.s.x - Map.tileWidth / 2 + tower.rightOffX,
						tower.s.y - Map.tileHight / 2 + tower.rightOffY,
						40, 40 },
				new int[] { Map.setOffX + x, Map.setOffY + y })) {
			useUpdata = true;
			return true;
		}
		return false;
	}

	static final short CORNERSIZE = 40; // 边框边长

	/**
	 * Returns false when nothing is selected or Rank.isSelected is set; otherwise it returns true,
	 * even if no action was taken.
	 */
	public static boolean decideCanSellOrUpdataReleased()
			throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {

		if (Rank.selectUnitIndex == -1) {
			return false;
		}
		if (Rank.isSelected) {
			return false;
		}

		if (useSell) {
			Rank.sellTower(Rank.selectUnitIndex);
			useSell = false;
			useUpdata = false;
			Rank.selectUnitReleased();
			Rank.selectUnitIndex = -1;
		}
		if (useUpdata) {
			// Upgrades only when the tower has a next type and the money covers that type's
			// priceCreate.
			if (Rank.tower[Rank.selectUnitIndex].upgrade != -1
					&& canUpdata(Rank.tower[Rank.selectUnitIndex].upgrade)) {
				if (Engine.soldier[Rank.tower[Rank.selectUnitIndex].upgrade].priceCreate <= Rank.money) {
					updateTower(Rank.selectUnitIndex);
					Rank.selectUnitReleased();
				}
			}
		}
		// Unless a sell happened or a skill is pending, the upgrade flag and the selection are
		// cleared.
		if (!(useSell || useSkillIndex != -1)) {
			useUpdata = false;
			Rank.selectUnitReleased();
			Rank.selectUnitIndex = -1;
		}
		return true;
	}
	
	
	public static void updateTower(int selectUnitIndex) {

		if (selectUnitIndex < 0) {
			System.out.println("UI[updateTower]:updateTower error >> "
					+ "selectUnitIndex = " + selectUnitIndex);
			return;
		}
		SSound.playSound("update.wav");

		/* 不要改变这里的代码次序 */

		Tower tower = Rank.tower[selectUnitIndex];
		// The position is read from the old tower before createTower fills the slot. The price
		// also comes from the old tower's upgrade field through the local reference.
		int towerX = tower.s.x;
		int towerY = tower.s.y;
		Rank.createTower(selectUnitIndex, tower.upgrade, (byte) -1, towerX,
				towerY);
		Rank.money -= Engine.soldier[tower.upgrade].priceCreate;

		Effect.addEffect(towerX, towerY, 18, 0, 0);
		Effect.addEffect(towerX, towerY, 19, 0, 2000);

		// Money is floored at 0 after paying.
		if (Rank.money < 0) {
			Rank.money = 0;
		}

		Rank.selectUnitIndex = -1;
	}

	public static void updateTowerToLevelMax(int selectUnitIndex) {// 升级卡直接升级到当前等级最高的塔
		if (selectUnitIndex < 0) {
			System.out
					.println("UI[updateTowerOfUpgradeCard]:updateTowerOfUpgradeCard error >> "
							+ "selectUnitIndex = " + selectUnitIndex);
			return;
		}
		SSound.playSound("update.wav");

		/* 不要改变这里的代码次序 */

		Tower tower = Rank.tower[selectUnitIndex];
		int towerX = tower.s.x;
		int towerY = tower.s.y;
		// Types come in groups of three, and this picks the last type in the group. Example:
		// upgrade 4 gives 4 / 3 * 3 + 2 = 5, and upgrade 6 gives 8. No money is charged here.
		int upgradeMax = tower.upgrade / 3 * 3 + 3 - 1;// 当前等级最高的防御装备类型。
		Rank.createTower(selectUnitIndex, upgradeMax, (byte) -1, towerX, towerY);

		Effect.addEffect(towerX, towerY, 18, 0, 0);
		Effect.addEffect(towerX, towerY, 19, 0, 2000);
	}

	public static void initConfirmButton() {
		// Moves system buttons 0 and 1 to fixed rectangles, so it needs Engine.sysBn to hold at
		// least two buttons.
		Engine.sysBn[0].init(0, 337, 329, 135, 55, 0);
		Engine.sysBn[1].init(1, 542, 117, 58, 64, 0);
	}

	public static boolean canUpdata(int upgrade) {
		// -1 as the next type means the tower is fully upgraded.
		if (upgrade == -1) {

			return false; // 已经升满
		}

		return true;
	}

	public static void ctrlGame_Released(int x, int y)
			throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException,
			FileNotFoundException {

		dx = x;
		dy = y;

		if (GCanvas.gameStatus == GCanvas.ST_PAUSE) {
			System.out.println("return 1");
			return;
		}

		if (Message.sendpp) {
			GCanvas.msg.ctrl_released(new int[] { x, y });
			System.out.println("return 2");
			return;
		}

		if (GCanvas.isRmdEvent()) {
			remindButtonReleased(x, y);
			System.out.println("return 3");
			return;
		}

		// Runs for every release that reaches this point; it returns at once when no drag window
		// exists.
		releaseWindow();
		// A release after a shop card may cancel an armed card. If it does, the release ends
		// there.
		if (Rank.releaseShopCard) {
			Rank.releaseShopCard = false;
			if (cancelUseCard(x, y)) {
				System.out.println("returnXXXX");
				return;
			}
		}

		if (GCanvas.isSystemEvent()) {
			if (GCanvas.getSystemEvent() == GCanvas.SYS_FRUIT_HELP) {
				Rank.isContinueSkew = true;
			}
			systemButtonReleased(x, y);
			if (!GCanvas.useOtherButton) {
				System.out.println("return 4");
				return;
			}
		}

		if (!Script.isUserCtrl || GCanvas.gameStatus == GCanvas.ST_LOADING) {
			System.out.println("return 5");
			return;
		}
		
		if (shopBuySure) {
			shopButtonReleased(x, y);
			System.out.println("return 6");
			return;
		} 
			
		// On the rank screen, armed cards are applied first. Then a selected floor places a tower,
		// or the card selection screen takes the tap; either one ends the release.
		switch (GCanvas.gameStatus) {
		case GCanvas.ST_RANK:
			System.out.println("UI.release Rank.pressCleanCard:"
					+ Rank.pressCleanCard);
			if (Rank.pressCleanCard) {
				Rank.useCleanDeckReleased(x, y);
			}

			if (Rank.pressObstacleCard) {
				Rank.useObstacleCardReleased(x, y);
			}

			if (Rank.isSelectedFloor) {
				Rank.createAndPutNewTower(x, y);
				System.out.println("return 7");
				return;
			}

			//选择卡牌界面相关
			if (Rank.selectCards(x, y)) {
				System.out.println("return 8");
				return;
			}

			break;
		default:
			break;
		}

		buttonReleased(x, y);

		if (buttonIsReleased) {
			System.out.println("return 9");
			return;
		}

		switch (GCanvas.gameStatus) {
		case GCanvas.ST_RANK:
			// Map selection is handled only above y 280. Sell or upgrade comes first, then focus.
			// An armed card blocks selecting units. Otherwise the old unit is released and the
			// unit under the touch is selected.
			if (y < 280) {
				//出售或升级选中的防御塔
				if (decideCanSellOrUpdataReleased()) {
					System.out.println("return 10");
					break;
				}

				if (Rank.selectFocus(x, y)) {
					System.out.println("return 11");
					break;
				}
				
                //使用卡牌时不可选择地图上防御器械或英雄
				if (Rank.pressCleanCard) {
					System.out.println("return 12");
					break;
				}

				if (Rank.pressObstacleCard) {
					System.out.println("return 12");
					break;
				}

				//关卡界面点击选择英雄或防御器械
				Rank.selectUnitReleased();
				Rank.selectUnit(x, y);
			}
			break;
		default:
			break;
		}

	}

	
	/**
	 * Checks the shop confirm buttons in b. Unlike buttonPressed, it only records the id and does
	 * not call pressedEvent.
	 */
	private static void shopButtonPressed(int x, int y) {

		for (int i = 0; i < b.length; i++) {

			pressButtonId = b[i].getButtonId(x, y);

			if (pressButtonId != -1) {

				return;
			}
		}

		pressButtonId = -1;
	}

	
	private static void shopButtonReleased(int x, int y)
			throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		// Fires only the confirm button that was also pressed.
		for (int i = 0; i < b.length; i++) {
			int id = b[i].getButtonId(x, y);
			if (id != -1) {
				if (id == pressButtonId) {
					b[i].releasedEvent();
					break;
				}
			}
		}
	}
	
	/**
	 * Block types set by the tags that init looks for in gameInfo.txt.
	 */
	static final byte STR_NULL = 0, STR_HELP = 1, STR_ABOUT = 2,
	STR_GAME = 3, STR_DIS = 4, STR_LOAD = 5;
	/**
	 * Frames to wait after a key press before scrolling text starts again.
	 */
	static final byte STR_WAIT_TIME = 20;
	static byte waitTime;
	static int midMenuIndex;
	static int[] curItem;
	static String[] helpInfo;
	static Button[] b; 
	static String[] aboutInfo;
	static final int strWidth = 20;

	static void midMenu_draw() {
		
	}

	static void drawSound() {
		Engine.drawColorScreenBG(0xff000000, 0);

		// Anchor 4 is used here to place the prompt.
		Tools.addString("按任意键回主菜单", 266, 160, (byte) 4, 0xffffffff, 0,
				18);

		drawYesNo("开启", "关闭", 0);
	}

	/**
	 * Labels sit 2 px in from the bottom corners, anchors 2 and 8, and follow the map scroll
	 * offset. A null label is skipped.
	 */
	public static void drawYesNo(String leftText, String rightText, int layer) {
		if (leftText != null) {
			Tools.addString(leftText, Map.setOffX + 2,
					Map.setOffY + GCanvas.SCREEN_HEIGHT - 2,
					(byte) 2, 0xfffff8a9, layer,
					18);
		}

		if (rightText != null) {
			Tools.addString(rightText, Map.setOffX + GCanvas.SCREEN_WIDTH - 2,
					Map.setOffY + GCanvas.SCREEN_HEIGHT - 2,
					(byte) 8, 0xfffff8a9, layer,
					18);
		}
	}

	static void drawFrame(int x, int y, int w, int h, int drawlevel) {

	}

	static void drawStar(int num, int x, int y, int lev) {
		for (int i = 0; i < 5; i++) {

			// Five 30 px slots: clip x 0 for a filled star, 30 for an empty one. Example: num 3
			// draws three filled and two empty.
			if (i + 1 <= num) {

				Tools.addImage(7, 12, i * 30 + x, y, 0, 0, 30, 30,
						(byte) 4, (byte) 0, lev);
			} else {

				Tools.addImage(7, 12, i * 30 + x, y, 30, 0, 30,
						30, (byte) 4, (byte) 0, lev);
			}
		}

	}

	static void drawScore(int x, int y, int score, int clipx, int clipy,
			int clipw, int cliph, int groupindex, int imgindex, int wide,
			byte anchor, int level) {

		int[] digits = new int[10];
		byte scoreLen = Tools.getNumberLength(score);
		Tools.splitNum(score, digits);

		// Anchor 4 moves x left by (len - 1) * wide / 2; anchor 6 right-aligns by len * wide.
		// Example: score 305, wide 20, anchor 6 and x 200 draw digits at 140, 160 and 180.
		if (anchor == 4) {
			x -= (scoreLen - 1) * wide / 2;
		}
		if (anchor == 6) {
			x -= scoreLen * wide;
		}

		for (int i = 0; i < scoreLen; i++) {
			// Each glyph is cut from a horizontal strip at clipx + clipw * digit, reading digits
			// from index scoreLen - 1 down to 0.
			Tools.addImage(groupindex, imgindex, x + i * wide, y, clipw
					* digits[scoreLen - 1 - i] + clipx, clipy, clipw, cliph,
					(byte) 0, (byte) 0, level);
		}
	}

	static char[][] str_introduce = new char[2][];
	static boolean shopBuySure = false;

	static void drawStr(String str, int x, int y, int widenum, int rowH,
			int color, int lev) {
		Tools.getChangeString(str, str_introduce);
		int len = str_introduce[0].length;
		// Rows round up. Example: 45 characters at 20 per row give 3 rows, each character placed
		// 20 px apart.
		int row = len / widenum + (len % widenum == 0 ? 0 : 1);

		for (int i = 0; i < row; i++) {
			for (int j = 0; (i * widenum + j < len) && (j < widenum); j++) {
				Tools.addString(
						String.valueOf(str_introduce[0][i * widenum + j]), j
								* strWidth + x, rowH * i + y, (byte) 0,
						color, lev, 18);
			}
		}
	}

	public static void drawUpString(String[] str, int x, int y, int w, int h,
			int col, int layer) {
		Tools.addClip(x, y, w, h, layer);

		// Scrolls only when there are more rows than fit. Example: h 100 shows 5 rows.
		int showRow = h / strWidth;
		int allRows = str.length;

		// A key press restarts the 20-frame wait and returns to the top.
		if (GCanvas.keyPressed) {
			waitTime = STR_WAIT_TIME;
			offY = 0;
		}

		if (allRows > showRow) {
			if (waitTime > 0) {
				waitTime--;
			}

			if (waitTime == 0) {
				offY++;

				// After the last row scrolls out, the offset becomes -h - 5, so the text comes
				// back in from below the box.
				if (offY >= allRows * strWidth) {
					offY = -h - 5;
				}
			}
		}

		for (int i = 0; i < allRows; i++) {
			Tools.addString(str[i], x, i * strWidth + y - offY,
					(byte) 0, col, layer, 18);
		}

		Tools.restoreClip(layer);
	}

	public static void drawUpString(char[][] str, int x, int y, int w, int h,
			int max, int layer) {
		Tools.addClip(x, y, w, h, layer);

		int showRow = h / strWidth;
		// Rows are ceil(length / max). Example: 45 characters with max 20 give 3 rows.
		int allRows = (str[0].length + max - 1) / max;

		if (GCanvas.keyPressed) {
			waitTime = STR_WAIT_TIME;
			offY = 0;
		}

		if (allRows > showRow) {
			if (waitTime > 0) {
				waitTime--;
			}

			if (waitTime == 0) {
				offY++;

				if (offY >= allRows * strWidth) {
					offY = -h - 5;
				}
			}
		}
		Tools.addChars(str, x, y - offY, GCanvas.strHeight, strWidth, max,
				GCanvas.strHeight, (byte) 0, layer);

		Tools.restoreClip(layer);
	}

	public static int drawString(String str, int x, int y, int off, int col,
			int lev, int maxNum, byte anchor) {
		int start = 0, count = 0;
		int len = str.length();
		// The do-while writes at least one line even for an empty string. Example: 25 characters
		// with maxNum 10 give lines of 10, 10 and 5, and the method returns 3.
		do {
			int end = Math.min(start + maxNum, len);
			String content = str.substring(start, end);
			Tools.addString(content, x, y + count * off, anchor, col, lev,
					18);

			start = end;
			count++;
		} while (start < len);
		return count;
	}

	// ------------------------------------------------------------------------------------------------

	public static void changeString(String str, char[][] outPut) {
		// Each '#' and the colour code after it are removed, so the output is two shorter per
		// marker. Example: "ab#Bcd" gives characters a, b, c, d with colours A, A, B, B; text
		// before any marker uses 'A'.
		int strLen = str.length();
		int outLen = strLen;
		for (int i = 0; i < strLen; i++) {
			if (str.charAt(i) == '#') {
				outLen -= 2;
			}
		}
		outPut[0] = new char[outLen];
		outPut[1] = new char[outLen];
		outLen = 0;
		char col = 'A';
		for (int i = 0; i < strLen; i++) {
			char c = str.charAt(i);
			if (c == '#') {
				col = str.charAt(++i);
				continue;
			}
			outPut[0][outLen] = c;
			outPut[1][outLen] = col;
			outLen++;
		}
	}

	/**
	 * Reads gameInfo.txt line by line. A tag line opens a block, the lines that follow are
	 * collected, and a line containing "/>" closes it. The tag and closing lines themselves are
	 * not stored. Help, about and load blocks are kept; game and dis blocks are collected and then
	 * dropped.
	 */
	static void init() throws IOException {
		int strType = 0;

		Vector<String> v = new Vector<String>();
		String[] str = Variable.splitString(
				Script.loadTxt("gameInfo.txt"), "\n");

		for (int i = 0; i < str.length; i++) {

			if (strType == 0) {
				if (str[i].indexOf("<help") != -1) {

					strType = STR_HELP;
				} else if (str[i].indexOf("<about") != -1) {

					strType = STR_ABOUT;
				} else if (str[i].indexOf("<game") != -1) {

					strType = STR_GAME;
				} else if (str[i].indexOf("<dis") != -1) {

					strType = STR_DIS;
				} else if (str[i].indexOf("<load") != -1) {

					strType = STR_LOAD;
				}
			} else if (str[i].indexOf("/>") != -1) {

				switch (strType) {

				case STR_HELP:

					helpInfo = new String[v.size()];
					v.copyInto(helpInfo);
					break;

				case STR_ABOUT:

					aboutInfo = new String[v.size()];
					v.copyInto(aboutInfo);
					break;

				case STR_LOAD:

					GCanvas.loadInfo = new String[v.size()];
					v.copyInto(GCanvas.loadInfo);
					break;

				}

				v.removeAllElements();

				strType = 0;
			} else {

				v.addElement(str[i]);
			}
		}
	}

	

	public static void initSeasonButton() {
		// The ids become {0, 2, 3, 4, 5}: slot 0 keeps the array default of 0.
		short[] ids = new short[5];
		ids[1] = 2;
		ids[2] = 3;
		ids[3] = 4;
		ids[4] = 5;
		
		initButton(ids);
	}

	public static void initSignButton() {
		initButton(new short[] { 53 });
	}

	public static void initSureAwardButton() {
		initButton(new short[] { 54, 55 });
	}

	public static void initChooseBossButton() {
		initButton(new short[] { 20, 18, 16, 17, 19 });
	}

	public static void initChooseRankButton() {
		// Button 56 is added only when Message.openRank is true. The award and buy-start flags are
		// reset on each call.
		if (Message.openRank()) {
			initButton(new short[] { 13, 12, 39, 40, 41, 42, 43, 44, 45,
					46, 47, 56 });
		} else {
			initButton(new short[] { 13, 12, 39, 40, 41, 42, 43, 44, 45,
					46, 47 });
		}

		GCanvas.sureIntoAward = false;
		GCanvas.sureBuyStart = false;
	}

	public static void initMenuButton() {
		initButton(new short[] { 1, 52, 36 });
	}

	public static void initMenuStepButton() {
		if (GCanvas.menuWhether) {
			initButton(new short[] { 1, 33, 9, 21, 22, 36, 7 });
		} else {
			initButton(new short[] { 1, 52, 36 });
		}

		// Four step entries are created: {0}, {-2}, {-4}, {-6}.
		GCanvas.stepButton = new Vector(4);
		GCanvas.stepButton.removeAllElements();
		for (int i = 0; i < 4; i++) {
			GCanvas.stepButton.addElement(new int[] { -i * 2 });
		}
		System.out.println("GCanvas.stepButton大小：" + GCanvas.stepButton.size());
	}

	public static void initHandbookButton() {
		initButton(new short[] { 50, 51 });
	}

	public static void initHelpButton() {
		initButton(new short[] { 23, 24, 25 });
	}

	public static void initAboutButton() {
		initButton(new short[] { 32 });
	}
}
