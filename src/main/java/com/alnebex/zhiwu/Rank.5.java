package com.alnebex.zhiwu;
import java.util.ArrayList;

public final class Rank {
	
	
	static byte stpe;
	static byte stopTime;
	static byte stopTimeMax;
	private static int flyIndexMax;
	private static int flyMottion;
	static int showCardIndex;
	public static ArrayList<Card> cards;
	static Deck[] deck;
	private static int flyX;
	private static int flyY;
	static int[] getNumber;
	static int shopFocus;
	static int shopIndex;
	static int shopState;
	private static int flyUpIndex;
	static byte[] updateDegree;

	static void initBuy(int x, int y) {
		flyUpIndex = 0;
		flyX = x;
		flyY = y;
		System.out.println("initBuy x:" + x + "  y:" + y);
	}

	void drawBuy(int lev) {
		// -1 marks the fly-up as idle. initBuy restarts it at 0.
		if (flyUpIndex == -1)
			return;
		// Once past flyIndexMax the effect stops itself and draws nothing more.
		if (flyUpIndex > flyIndexMax) {
			flyUpIndex = -1;
			return;
		}
		if (flyUpIndex >= 5) {
			// the fade value is looked up but not applied
			int alpha = Tools.ALPHA[(flyIndexMax - flyUpIndex) * 20 / (flyIndexMax - 3)];
		}

		// The icon rises 8 px per frame for flyMottion frames and then holds. With flyMottion 10,
		// frame 4 draws at flyY - 32 and every frame from 10 on draws at flyY - 80.
		int heightOff = Math.min(flyMottion, flyUpIndex);

		int clipX = flyX;
		int clipY = flyY - heightOff * 8;
		switch (UI.dragWindow[8]) {
		case 4:

			if (flyUpIndex >= flyMottion)
				Tools.setAlpha(100 - flyUpIndex);
			Tools.addGridImage(0, 77, clipX, clipY, 6, 1, shopFocus, 0, (byte) 7, (byte) 0, lev);

			if (flyUpIndex >= flyMottion)
				Tools.setAlpha(100 - flyUpIndex);
			Tools.addImage(0, 78, clipX, clipY, (byte) 1, (byte) 0,  lev);

			break;
		case 6:
			if (flyUpIndex >= flyMottion)
				Tools.setAlpha(100 - flyUpIndex);
			Tools.addImage(11, 28, clipX, clipY, (byte) 7, (byte) 0, lev);
			if (flyUpIndex >= flyMottion)
				Tools.setAlpha(100 - flyUpIndex);
			Tools.addNum(getNumber[shopFocus], 11, 32, clipX, clipY, 10,
					-7, (byte) 1, lev);
			break;
		case 5:
			// One source rectangle per shopFocus value, so shopFocus must stay within 0..5.
			int[][] array2 = new int[6][];
			array2[0] = new int[] { 0, 39, 123, 115 };
			array2[1] = new int[] { 123, 38, 123, 116 };
			array2[2] = new int[] {  246,36, 123, 118 };
			array2[3] = new int[] { 0, 196, 119, 127 };
			array2[4] = new int[] { 123, 196, 123, 126 };
			array2[5] = new int[] { 246, 196, 123, 126 };
			if (flyUpIndex >= flyMottion)
				Tools.setAlpha(100 - flyUpIndex);
			Tools.addImage(11, 23, clipX, clipY,
					array2[shopFocus], (byte) 4, (byte) 0, lev);
			break;
		}
		flyUpIndex++;
	}

	static void drawUpdateDegree(int index, int x, int y, int layer) {
		// Draws one icon per level, 12 px apart. Level 3 puts icons at x, x+12 and x+24, and level
		// 0 draws nothing.
		for (int i = 0; i < updateDegree[index]; i++) {
			Tools.addImage(11, 30, x + 12 * i, y, (byte) 1, (byte) 0, layer);
		}
	}

	static void initPayPoint() {
		shopIndex = 0;
		shopState = 0;
		SSound.playSound("entermenu.ogg");
		GCanvas.setSystemEvent((byte) 26, false, true);
		// The stpe-0 slide starts from addX[0] because payIndex is reset here.
		initPayPointButton();
		payIndex = 0;
		stopTime = 0;
		stpe = 0;
	}

	static void initPayPointButton() {
		short[][] sysBnData = new short[2][];
		sysBnData[0] = new short[] { 186, 246, 163, 74, 0 };
		sysBnData[1] = new short[] { 496, 5, 32, 36, 0 };

		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}

	static void freePayPoint() {
		GCanvas.clearSystemEvent();
		relievePause();
	}

	void drawPayPoint(int layer) {
		Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth,
				Map.screenHeight, Tools.ALPHA[4],layer);
		// These are separate ifs, not else-ifs. When a helper advances stpe, the next step is also
		// drawn in that same frame.
		if (stpe == 0) {
			drawImageToLeft(Map.setOffX, Map.setOffY, layer, stpe);
			// Keeps the up step's scale sequence starting from zero.
			scaleTime = 0;
		}
		if (stpe == 1) { // 颠倒向右
			drawImageToRight(Map.setOffX, Map.setOffY, layer);
		}
		if (stpe == 2) {
			drawImageToUp(Map.setOffX, Map.setOffY, layer);
		}
		shopIndex++;
	}

	public void drawImageToLeft(int x, int y, int layer, int imgeIndex) {
		// payIndex runs 0..3, holds at 3 for stopTimeMax frames, then jumps to 4 and climbs to 7.
		// addX needs at least 8 entries.
		int startX = x + 266 + addX[payIndex];
		int startY = y + 160;
		Tools.addImage(31, imgeIndex, startX, startY, (byte) 4, (byte) 0, layer);
		if (payIndex != 3)
			payIndex++;
		if (payIndex == 3) {
			stopTime++;
			if (stopTime >= stopTimeMax) {
				payIndex = 4;
			}
		}

		// After drawing addX[7] the index reaches 8. It is set back to 7 so the rightward pass
		// starts from the far end, and stopTime is cleared so that pass gets its own hold.
		if (payIndex >= 8) {
			payIndex = 7;
			stopTime = 0;
			stpe++;
		}
	}

	static byte payIndex;
	int[] addX;
	int[] addY2;

	public void drawImageToRight(int x, int y, int layer) {
		int startX = x + 266 + addX[payIndex];
		int startY = y + 160;
		Tools.addImage(31, 1, startX, startY, (byte) 4, (byte) 0, layer);
		// Mirrors the leftward pass: 7 down to 3, hold, then 2 down to -1. Below zero it wraps to
		// 7 and the up step begins.
		if (payIndex != 3)
			payIndex--;
		if (payIndex == 3) {
			stopTime++;
			if (stopTime >= stopTimeMax) {
				payIndex = 2;
			}
		}

		if (payIndex < 0) {
			payIndex = 7;
			stopTime = 0;
			stpe++;
		}
	}

	static byte scaleTime;

	public void drawImageToUp(int x, int y, int layer) {
		int ade = 2;
		int[] offY = new int[] { GCanvas.gameTime / 2 % 2 == 0 ? -ade : ade,266, 270 };
		float[] scale = new float[] { 0.2f, 0.4f, 0.6f, 1f, 1.2f };
		// Looks up addY2[7 - payIndex] while payIndex counts down from 7 and stops at 4, so only
		// addY2[0..3] are read: 7→0, 6→1, 5→2, then 4→3 from then on.
		drawPayPoint(layer, addY2[7 - payIndex]);
		if (GCanvas.gameTime / 2 % 2 == 0) {
			// Advances on alternate pairs of frames. On reaching 5 it falls back to 3, so after
			// the first pass it alternates between 3 and 4.
			scaleTime++;
			if (scaleTime >= scale.length) {
				scaleTime = (byte) (scale.length - 2);
			}
		}
		if (payIndex != 4)
			payIndex--;

	}

	static void drawPayPoint(int layer, int disY) {
		int sx = Map.setOffX;
		int sy = Map.setOffY + disY;
		Tools.addImage(31, 2, sx, sy, (byte) 0, (byte) 0, layer);
		// Toggles between the two grid frames every 4 gameIndex ticks.
		Tools.addGridImage(31, 3, sx + 400, sy + 174, 2, 1,
				GMIDlet.gameIndex / 4 % 2, 0, (byte) 4, (byte) 0,layer);
	}
	
	// 教学
	static int teachId;
	static int teachPlace;
	static boolean teachRule;
	static int teachIndex;
	static int twIndex;
	static int tcIndex;
	static int teachCardId;
	static int teachTime; 
	static int scaleIndex;
	static short[][] teachPos;
	static int showCardId;
	static int soldierTypeNum;

	static int twIndexMax;
	static int tcIndexMax;

	static int tfIndex;
	static int tfIndexMax;
	static int teachfTime;

	public static void initTeach(int id, int pos) {
		teachRule = true;
		teachId = id;
		teachPlace = pos;
		teachIndex = 0;
		twIndex = 0;
		tcIndex = 0;
		teachTime = 0;
		teachfTime = 0;
		scaleIndex = 0;
		// The sliding mark counts down from tfIndexMax.
		tfIndex = tfIndexMax;
		initTeachButton(teachPos[pos]);
		if (teachId == 3) {
			UI.initDragWindow(4, 0, 5, 0, 0, 0, 0, 150, 106, 80);
		}
		GCanvas.setSystemEvent((byte) 21, false, true);
		SSound.playSound("towermenu.mp3");
		System.out.println("initTeach id:" + id + "  pos:" + pos);
	}

	public static void initTeachCard(int id, int pos, int cardId) {
		teachRule = true;
		teachId = id;
		teachPlace = pos;
		teachIndex = 0;
		twIndex = 0;
		tcIndex = 0;
		teachTime = 0;
		scaleIndex = 0;
		teachCardId = cardId;
		initTeachButton(teachPos[pos]);
		if (teachId == 3) {
			UI.initDragWindow(4, 0, 5, 0, 0, 0, 0, 150, 106, 80);
		}
		GCanvas.setSystemEvent((byte) 21, false, true);
		SSound.playSound("towermenu.mp3");
	}

	static void closeTeach() {
		teachRule = false;
	}

	public static void freeTeach() {
		// The system event is cleared before finish and relievePause run.
		GCanvas.clearSystemEvent();
		finish();
		relievePause();
	}

	private void drawTeach() {
		drawTeachWindow();
		drawTeachButton();
		runTeachRule();
	}

	private void drawTeachWindow() {
		int x = teachPos[teachPlace][0];
		// The window starts 255 px below its place and eases up as twIndex nears twIndexMax. With
		// twIndexMax 10 and twIndex 5 it is drawn 127 px low.
		int y = teachPos[teachPlace][1] + (twIndexMax - twIndex) * 255
				/ twIndexMax;
		byte trans;
		if (teachPlace == 2) {
			trans = 0;
		} else {
			trans = 1;
		}
		int alf = 0;
		// Maps tcIndex onto ALPHA[0..20], so ALPHA needs at least 21 entries.
		int tcAlf = Tools.ALPHA[tcIndex * 20 / tcIndexMax];
		int layer = 5000;
		int[] degrees = null;
		float[] skew = null;
		float[] scaleXY = new float[] { 1.1f, 1.0f, 0.95f, 1.0f, 1.05f, 1.0f };

		// Each bounce entry is held for two frames (scaleIndex / 2). The index is clamped, so the
		// window settles at scale 1.0.
		float scale = scaleXY[Math.min(scaleIndex / 2, scaleXY.length - 1)];
		int scaX0 = 100;
		int scaY0 = (int) (100 * scale);

		switch (teachId) {
		case 0:
			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);
			int[] tcImg = new int[] { 0, 0, 1, 2, 2 };
			Tools.setScale(x, y + 19, scaX0, scaY0);
			Tools.addImage(15, tcImg[teachIndex], x, y + 19, tcAlf, scale,scale, 
					(byte) 3, (byte) 0, layer, degrees, skew);

			switch (teachIndex) {
			case 2:
				// Switches to the next caption image after 20 teach frames and restarts its fade.
				if (teachTime > 20) {
					teachIndex = 3;
					tcIndex = 0;
				}
				break;
			}
			break;
		case 7:
			drawTeachCard(x, y, tcAlf, scale, trans, layer);
			break;
		case 3:
			drawTeachShop(x, y, tcAlf, scale, trans, layer);
			break;
		// default is not the last label, but Java still matches teachId 10 to its own case below.
		default:
			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);
			Tools.setScale(x, y + 19, scaX0, scaY0);
			Tools.addImage(15, teachId == 9 ? 13 : teachId, x, y + 19, alf,
					scale, scale, (byte) 3, (byte) 0, layer, degrees, skew);
			break;
		case 10:
			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);

			Tools.setScale(x, y + 19, scaX0, scaY0);
			Tools.addImage(15, 14, x, y + 19, alf, scale, scale,
					(byte) 3, (byte) 0, layer, degrees, skew);
			break;
		}
	}

	private void drawTeachCard(int x, int y, int alf, float scale, byte trans,
			int layer) {
		int[] degrees = null;
		float[] skew = null;
		int scaX0 = 100;
		int scaY0 = (int) (100 * scale);

		switch (teachIndex) {
		case 0:
			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);
			Tools.setScale(x, y + 19, scaX0, scaY0);
			Tools.addImage(15, teachId, x, y + 19, alf, scale, scale,
					(byte) 3, (byte) 0, layer, degrees, skew);
			break;
		case 1:
			drawShowCard(Tools.getArray(10, 20, 5), 5000);
			break;
		case 2:
			int cardX = 107;
			Tools.setScale(cardX, y, scaX0, scaY0);
			Tools.addImage(15, 10, cardX, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);
			Tools.setScale(cardX, y + 19, scaX0, scaY0);
			Tools.addImage(15, 12, cardX, y + 19, alf, scale, scale, (byte) 3,
					(byte) 0, layer, degrees, skew);
			break;
		case 3:
			switch (teachCardId) {
			case 0:
				drawBuyMoney(5000);
				break;
			}

			break;
		}
	}

	private void drawTeachShop(int x, int y, int alf, float scale, byte trans,
			int layer) {
		int[] degrees = null;
		float[] skew = null;
		int scaX0 = 100;
		int scaY0 = (int) (100 * scale);

		switch (teachIndex) {
		case 0:
			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);
			Tools.setScale(x, y + 19, scaX0, scaY0);
			Tools.addImage(15, teachId, x, y + 19, alf, scale, scale,
					(byte) 3, (byte) 0, layer, degrees, skew);
			break;
		case 1:
			drawShop(layer);
			drawMidButton(23, layer);
			// The tutorial advances once the shop reaches state 4. Button 1 is moved to the next
			// target and focus returns to the first item.
			if (shopState == 4) {
				System.out.println("shopState == SHOP_SHOWEND");
				shopFocus = 0;
				Engine.sysBn[1].init(1, 49, 106, 131, 177, 0);
				teachIndex++;
			}
			break;
		case 2:
			drawShop(layer);
			drawMidButton(23, layer);
			// The mask darkens over the first 10 teach frames and then stays.
			Tools.addMask(
					0,
					0,
					480,
					320,
					Tools.ALPHA[Math.min(10, teachTime)],
					layer);
			break;
		case 3:
			drawShop(layer);
			drawMidButton(23, layer);
			break;
		case 4:
			drawShop(layer);
			drawMidButton(23, layer);

			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, layer, degrees, skew);
			Tools.setScale(x, y + 19, scaX0, scaY0);
			Tools.addImage(15, 9, x, y + 19, alf, scale, scale,
					(byte) 3, (byte) 0, layer, degrees, skew);
			break;
		}
	}

	private void runTeachRule() {
		if (teachRule) {
			twIndex = Tools.nearToNum(twIndex, twIndexMax, 1);
			tcIndex = Tools.nearToNum(tcIndex, tcIndexMax, 1);
			teachfTime++;
			if (teachfTime >= 30) {
				// After a 30-frame pause, tfIndex drops once per frame, because teachfTime is not
				// reset until the wrap. At the wrap the pause starts again.
				tfIndex--;
				if (tfIndex < 0) {
					tfIndex = tfIndexMax;
					teachfTime = 0;
				}
			}

		} else {
			twIndex = Tools.nearToNum(twIndex, 0, 1);
			tcIndex = Tools.nearToNum(tcIndex, 0, 1);

			// The teach box is released only after both the window and its content have eased back
			// to zero.
			if (twIndex == 0 && tcIndex == 0) {
				freeTeach();
			}
		}

		// The pop-in scale animation starts only once the window has fully slid in.
		if (twIndex == twIndexMax) {
			scaleIndex++;
		}

		teachTime++;
	}

	private static void initTeachButton(short[] teachPos) {
		// teachPlace and teachId must already be set by the caller, because this method and its
		// switch read them.
		int windowX = Rank.teachPos[teachPlace][0] + (teachPlace == 2 ? 240 : -240);
		int windowY = Rank.teachPos[teachPlace][1] - 125;
		Button.removeSystemButton();
		int[] buttonData = new int[] { teachPos[0], teachPos[1] + 80, 85, 40, 0 };
		switch (teachId) {
		case 0:
			Engine.sysBn[0].init(0, buttonData[0], buttonData[1],
					buttonData[2], buttonData[3], 0);
			Engine.sysBn[1].init(1, 120, 120, 40, 40, 0);
			break;
		case 3:
			short[] temp = Data.buttonData[31];
			Engine.sysBn[1].init(1, temp[0], temp[1], temp[2], temp[3], 0);
			break;
		case 4:
			Engine.sysBn[1].init(1, 120, 200, 40, 40, 0);
			break;
		case 5:
			Engine.sysBn[1].init(1, 40, 0, 120, 40, 0);
			break;
		case 6:
			Engine.sysBn[1].init(1, 280, 120, 80, 80, 0);
			changeDeckModle(300, 180, 46, 47);
			break;
		case 7:
			Engine.sysBn[1].init(1, 0, 0, 480, 320, 0);
			break;
		case 8:
			Engine.sysBn[1].init(1, 0, 280, 120, 40, 0);
			break;
		case 9:
		case 10:
			Engine.sysBn[1].init(1, 0, 0, 533, 320, 0);

			break;
		default:
			Engine.sysBn[0].init(0, buttonData[0], buttonData[1],
					buttonData[2], buttonData[3], 0);
			break;
		}
	}

	private static void changeDeckModle(int x, int y, int imgIndex, int dbId) {
		int deckIndex = getDeck(x, y);
		deck[deckIndex].changeModle((short) imgIndex, dbId);
	}

	private void drawTeachButton() {

		// Hints appear only after the content fade-in has finished.
		if (Engine.sysBn != null && tcIndex>=tcIndexMax) {

			Button button = Engine.sysBn[0];
			if (button != null && button.w > 0 && button.h > 0) {
				// The pulsing hint on button 0 is suppressed while button 1 is present with a
				// non-zero id.
				if (Engine.sysBn[1] == null || Engine.sysBn[1].id == 0) {

					int[] tf = new int[] { 0, 1, 2, 1 };
					float[] scale3 = new float[] { 0.96f, 0.98f, 1.000f, 0.98f };
					int index = GCanvas.gameTime / 2 % tf.length;
					float scale = scale3[index];

					Tools.addImage(15, 11, button.x + button.w / 2,
							button.y + button.h / 2, 0, scale, scale, (byte) 4,
							(byte) 0, 5001, null);
				}
			}

			button = Engine.sysBn[1];
			switch (teachId) {
			case 0:
				drawSelectMark(button.x + Map.tileWidth / 2, button.y + Map.tileHight / 2, 1000);
				break;
			case 3:
				switch (teachIndex) {
				case 0:
				case 2:
				case 3:
					drawSelectMark(button.x + button.w / 2, button.y + button.h / 2,	5000);
					break;
				case 4:
					if(teachTime>20){
						drawSelectMark(button.x + button.w / 2, button.y + button.h / 2,	5000);
					}
					break;
				}
				break;
			case 4:
				drawSelectMark(button.x + Map.tileWidth / 2, button.y + Map.tileHight / 2, 1000);
				break;
			case 5:
			case 8:
				drawSelectMark(button.x + button.w / 2, button.y + button.h / 2,
						1000);
				break;
			case 6:
				drawSelectMark(button.x + Map.tileWidth, button.y + Map.tileHight,
						1000);
				break;
			case 7:
				switch (teachIndex) {
				case 2:
				case 3:
					// the mark slides from the lower left towards the upper right
					int markX = (tfIndexMax - tfIndex) * 120 / tfIndexMax + 245;
					int markY = 305 - (tfIndexMax - tfIndex) * 144 / tfIndexMax;
					drawSelectMark(markX, markY, 5000);
					break;
				}
				break;
			}
		}
	}

	public static void teachButtonReleased() throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {
		System.out.println("teachId:" + teachId);
		switch (teachId) {
		case 0:
			buildTowerButtonReleased();
			break;
		case 3: 
			teachShopButtonReleased(); 
			break; 
		case 4:
			// +20 is the centre of the 40x40 button set up for teachId 4.
			selectFocus(Engine.sysBn[1].x + 20, Engine.sysBn[1].y + 20);
			closeTeach();
			break;
		case 5:
			SSound.playSound("button.mp3");
			freeTeach();
			break;
		case 6:
			touchGiftButtonReleased();
			break;
		case 7:

			cardTeachButtonReleased();
			break;
		case 8:
			SSound.playSound("entermenu.ogg");
			freeTeach();
			initShop();
			break;
		case 9:
			SSound.playSound("button.mp3");
			Engine.initSoldierActivateStatus();
			soldierTypeNum = getSoldierNum();
			freeTeach();
			break;
		case 10:
			SSound.playSound("button.mp3");
			freeTeach();
			break;
		}

	}

	private static void cardTeachButtonReleased()
			throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		switch (teachIndex) {
		case 0:
			showCardId = getCardIndex(teachCardId);
			showCardIndex = 0;
			// The card is marked acquired before its panel is shown in the next step.
			Engine.cards[teachCardId].isAcquire = true;
			SSound.playSound("pickup.ogg");
			teachIndex++;
			break;
		case 1:
			// Presses are ignored until the card has been shown for more than 15 ticks. Every
			// press still resets the window so it slides in again at place 0.
			if (showCardIndex > 15) {
				cards.get(showCardId).intoCardPanel();
				teachIndex++;
			}
			twIndex = 0;
			scaleIndex = 0;
			teachPlace = 0;
			break;
		case 2:
			break;
		case 3:
			SSound.playSound("button.mp3");
			closeTeach();
			break;
		}
	}

}
