package com.alnebex.zhiwu;
import java.util.ArrayList;

public final class Rank {
	static byte attackSpeed = 1;
	private static boolean isAwardMode = false;          //是否为奖励关卡
	static int addAttactTime = 0;
	static int attactTimeMax = 30 * 15;                  //高能卡效果时间
	static int winDegrees = 0;
	/* 商店 */
	static int shopIndexDownMax = 5;
	static int shopIndexStretchMax = 8;
	static int shopIndexMenuMax = 5;
	static int shopIndexOtherMax = 3;
	static short[][][] path; // 路径数据
	static short[][] moveData;

	/* 解锁所需宝石数量 */
	static int[] needNumber = { 60, 70, 50, 50, 60, 70 };
	static int addY;
	static int shopY;
	static int soldierTypeNum;
	public static ArrayList<Card> cards;

	/*** 菜单 ***/

	static void initHandBook() {
		Rank.setSparePause();
		GCanvas.setSystemEvent((byte) 34, false, false);
		Tools.loadImages(30);
		initHandBookButton();
		GCanvas.selectCol = GCanvas.selectRow = 0;
	}

	private static void initHandBookButton() {
		// Each row is x, y, width, height for the button with the same index. Engine.sysBn must
		// hold at least this many buttons.
		short[][] sysBn = { { 428, 5, 105, 41 }, { 38, 68, 275, 165 } };
		for (int i = 0; i < sysBn.length; i++) {
			Engine.sysBn[i].init(i, sysBn[i][0], sysBn[i][1], sysBn[i][2], sysBn[i][3], 0);
		}
	}

	/*** 商店 ***/
	static int shopState, shopFocus, shopIndex;
	static int[] shopNum;
	private static float shopOtherScale;

	static void initShop() {
		Rank.setSparePause();
		Rank.shopFocus = 0;
		Rank.shopIndex = 0;
		Rank.shopState = 0;
		// Starts just above zero rather than at zero.
		shopOtherScale = 0.0001f;
		GCanvas.setSystemEvent((byte) 23, false, false);
		initShopButton();
		UI.initDragWindow(4, 0, 6, 0, 0, 0, 0, 150,
				106, 80);
	}

	static void initShopButton() {
		short[][] sysBn = { { 49, 106, 131, 177 }, { 198, 106, 131, 177 }, { 345, 106, 131, 177 }, { 428, 5, 105, 41 }, { 408, 279, 124, 45 }, { 15, 167, 38, 58 }, { 480, 167, 38, 58 }, { 37, 63, 113, 42 }, { 151, 63, 113, 42 }, { 263, 63, 113, 42 }, { 0, 5, 118, 43 },

		};
		for (int i = 0; i < sysBn.length; i++) {
			Engine.sysBn[i].init(i, sysBn[i][0], sysBn[i][1], sysBn[i][2], sysBn[i][3], 0);
		}
	}

	static void initShopNum() {
		shopNum = new int[3];
		for (int i = 0; i < Rank.shopNum.length; i++) {
			Rank.shopNum[i] = 0;
		}

	}

	/**
	 * Checks run in order: index range, then ownership, then count (award count in award mode,
	 * normal count otherwise). Any failure here returns before the shop is freed.
	 */
	static boolean useCard(int index) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if (index < 0 || index >= Engine.cards.length)
			return false;
		Card card = Engine.cards[index];
		if (!card.isAcquire)
			return false;
		if (isAwardMode()) {
			if (card.awardNum < 1)
				return false;
		} else {
			if (card.num < 1) {
				if (Message.openRank())
					GCanvas.msg.toSendState(5);
				return false;
			}
		}
		SSound.playSound("entermenu.ogg");
		// The shop is freed before the per-card checks, so a card rejected below (for example,
		// money already at 5000 or more) still closes the shop.
		Rank.freeShop();
		switch (index) {
		case 0:
			if (Rank.money >= 5000) {
				GCanvas.setInfo(new String[] { "金币充足，快种植|植物防守吧！" });
				return false;
			}
			initBuyMoney();
			break;
		case 1:
			if (!canKillAllEnemy()) {
				GCanvas.setInfo(new String[] { "怪物还没出现呢！" });
				return false;
			}
			SSound.playSound("zhadanka.ogg");
			Rank.killAllEnemy();
			Engine.cards[1].isRemind = false;
			Effect.addEffect(266, 160, 14, 0, 300, 0, 2000);

			break;
		case 2:
			if (canCleanUpDeck()) {
				// Cards 2 and 4 return true before minusNum, so no count is taken here for them.
				initUseClean();
				return true;
			}
			GCanvas.setInfo(new String[] { "已经没有装饰物了！" });
			return false;
		case 3:
			if (Engine.isChallengeMode()) {
				GCanvas.setInfo(new String[] { "无法使用！" });
				return false;
			}
			if (Rank.curHomeHp >= homeHpMax) {
				GCanvas.setInfo(new String[] { "向日葵非常健康！" });
				return false;
			}
			Rank.curHomeHp++;
			// The effect is placed at the last point of the path selected by moveData[0][0].
			int homeX = Map.getFullTileX(path[moveData[0][0]][path[moveData[0][0]].length - 1][0]);
			int homeY = Map.getFullTileX(path[moveData[0][0]][path[moveData[0][0]].length - 1][1]);
			Effect.addEffect(homeX, homeY, 19, 0, 2000);
			break;
		case 4:
			if (!obsFillPath()) {
				initUseObstacle();
				return true;
			}
			GCanvas.setInfo(new String[] { "障碍物已经摆满了！" });
			return false;
		case 5:
			if (!canUsePowerCard()) {
				GCanvas.setInfo(new String[] { "请先种植植物！" });
				return false;
			}
			// attackSpeed is 1 only while no power card is active. Use raises it to 4 for
			// attactTimeMax, which is 30 * 15 = 450.
			if (Rank.attackSpeed != 1) {
				GCanvas.setInfo(new String[] { "高能卡已经使用！" });
				return false;
			}
			Rank.attackSpeed = 4;
			addAttactTime = attactTimeMax;
			SSound.playSound("gaonengka.ogg");
			break;
		default:
			return false;
		}
		minusNum(index);
		return true;
	}

	private static void minusNum(int index) {
		// In award mode, card 2 never loses an award count.
		if (isAwardMode()) {
			if (index != 2)
				Engine.cards[index].awardNum--;
		} else {
			Engine.cards[index].num--;
		}
	}

	static boolean payShop() {
		if (Rank.shopFocus < 0)
			return false;
		// dragWindow[8] selects the tab: 4 buys cards, 5 unlocks or upgrades plants, 6 sends a
		// message. shopFocus indexes that tab's arrays.
		if (UI.dragWindow[8] == 4) {
			if (Rank.jewelCount >= Rank.needNumber[Rank.shopFocus]) {
				Rank.jewelCount -= Rank.needNumber[Rank.shopFocus];
				Engine.cards[Rank.shopFocus].num++;
				Engine.cards[Rank.shopFocus].isAcquire = true;
				// This is the effect's x position. For example, with focus 4 and nextIndex 3 it is
				// 1 % 3 * 150 + 120 = 270.
				initBuy((Rank.shopFocus - UI.nextIndex) % 3 * 150 + 120, 230);
				SSound.playSound("sell.ogg");
			} else {
				GCanvas.msg.toSendState(1);// 去购买宝石
			}
		}
		if (UI.dragWindow[8] == 5) {
			if (Rank.openPlant[Rank.shopFocus]) {
				// Degree stops at 5, and updateNumber is indexed by the current degree, so each
				// row needs at least 5 costs.
				if (Rank.updateDegree[Rank.shopFocus] < 5) {
					if (Rank.jewelCount >= Rank.updateNumber[Rank.shopFocus][Rank.updateDegree[Rank.shopFocus]]) {
						Rank.jewelCount -= Rank.updateNumber[Rank.shopFocus][Rank.updateDegree[Rank.shopFocus]];
						Rank.updateDegree[Rank.shopFocus]++;
						System.out.println("updateDegree[" + Rank.shopFocus + "]:" + Rank.updateDegree[Rank.shopFocus]);
						initBuy((Rank.shopFocus - UI.nextIndex) % 3 * 150 + 120, 230);
						SSound.playSound("sell.ogg");
					} else {
						GCanvas.msg.toSendState(1);// 去购买宝石
					}
				}
			} else {
				if (Rank.jewelCount >= Rank.openMoney[Rank.shopFocus]) {
					Rank.jewelCount -= Rank.openMoney[Rank.shopFocus];
					Rank.openPlant[Rank.shopFocus] = true;
					System.out.println("开通");
					System.out.println("updateDegree[" + Rank.shopFocus + "]:" + Rank.updateDegree[Rank.shopFocus]);
					// After an unlock outside rank 1, soldier activation and the type count are
					// rebuilt.
					if(Engine.gameRank != 1){
						Engine.initSoldierActivateStatus();
						soldierTypeNum = getSoldierNum();
					}
					SSound.playSound("sell.ogg");

				} else {
					GCanvas.msg.toSendState(1);// 去购买宝石
				}
			}

		}
		if (UI.dragWindow[8] == 6) {
			// Focus 0..3 maps to message states 4, 3, 2, 1. A larger focus overruns this table.
			GCanvas.msg.toSendState(new int[] { 4, 3, 2, 1 }[Rank.shopFocus]);
		}
		// Saves on every call past the focus check, even when nothing was bought.
		Record.writeDB();
		return true;
	}

	static void freeShop() {
		GCanvas.clearSystemEvent();
		Rank.relieveSparePause();
		UI.removeDragWindow();
	}

	static void setShopSate(byte state) {
		Rank.shopState = state;
		Rank.shopIndex = 0;
	}

	/**
	 * Stages run 0 to 4 in order, each ending when shopIndex passes that stage's max. setShopSate
	 * resets shopIndex, and stage 4 is final.
	 */
	static void checkShopIndex() {
		switch (Rank.shopState) {
		case 0:
			if (Rank.shopIndex > shopIndexDownMax) {
				setShopSate((byte) (Rank.shopState + 1));
			}
			break;
		case 1:
			if (Rank.shopIndex > shopIndexStretchMax) {
				setShopSate((byte) (Rank.shopState + 1));
			}
			break;
		case 2:
			if (Rank.shopIndex > shopIndexMenuMax) {
				setShopSate((byte) (Rank.shopState + 1));
				SSound.playSound("towermenu.mp3");
			}
			break;
		case 3:
			if (Rank.shopIndex > shopIndexOtherMax) {
				setShopSate((byte) (Rank.shopState + 1));
			}
			break;
		case 4:

			break;
		}

	}

	private void drawShop(int index) {
		drawShopBg(index);
		drawShopMenu(index);
		drawShopOther(index);
		if (shopState == 4) {
			int w = 450;
			int h = 320;
			// Centers the 450-wide clip in a 533-wide screen, giving x = 41.
			int x = (533 - w) / 2;
			int y = 0;
			Tools.addClip(x, y, w, h, 5000);
			// ty is read modulo 14, so it needs at least 14 entries. upDownTime wraps to 1 after
			// 1400.
			addY = ty[upDownTime % 14];
			upDownTime++;
			if (upDownTime > 1400)
				upDownTime = 1;
			UI.drawWindowGroup();
			Tools.restoreClip(5000);
		}
		shopIndex++;
		checkShopIndex();
		Tools.addNum(Rank.jewelCount, 11, 32, 75, 31, 10, -7, (byte) 4, 7000);
		drawBuy(8000);
	}
	public static void drawShopBg(int index){
		int off = 295;
		int alf = 0;
		int[] degrees = null;
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		if(Rank.shopState == 0)
			off = 295 * Rank.shopIndex / Rank.shopIndexDownMax;
		int x = 266;
		int y = off - 295;
		if(Rank.shopState == 1){//拉伸
			float[] ns = new float[]{1.1f, 1.0f, 0.95f, 1.0f, 1.05f, 1.0f};
            // Stretch frames change every 2 ticks and are clamped to the last scale, 1.0.
            int in = Math.min(Rank.shopIndex/2,ns.length-1);
            scaleY = ns[in];
		}
		Tools.setScale(x, y+37, (int)(100f * scaleX), (int)(100f * scaleY));
		Tools.addImage(11, 34, x, y, alf, scaleX, scaleY, (byte)3, (byte)0, index, degrees);
		Tools.setScale(x, y+37, (int)(100f * scaleX), (int)(100f * scaleY));
		Tools.addImage(11, 0, x, y+87, alf, scaleX, scaleY, (byte)3, (byte)0, index, degrees);
		Tools.setScale(x, 0, (int)(100f * scaleX), (int)(100f * scaleY));
		Tools.addImage(11, 9, x, 0, alf, scaleX, scaleY, (byte)3, (byte)0, index, degrees);
		off = (int)((295-31) * scaleY);
		Tools.setScale(x, y+off, (int)(100f * scaleX), (int)(100f * scaleY));
		Tools.addImage(11, 33, x, y+off, alf, scaleX, scaleY, (byte)3, (byte)0, index, degrees);
	}
	private void drawShopMenu(int index) {
		if (Rank.shopState >= 2 && shopState != 4) {
			int index1;
			int[] openSub = { 0, 1, 2 };
			int off = 150;
			for (int i = 0; i < openSub.length; i++) {
				index1 = Tools.atArea(shopIndex - openSub[i], 0, 3);

				int imgId = 2;
				int[] clip = null;
				float scaleY = 1.0f;
				if(shopState == 2)
					scaleY = index1/3f + 0.001f;
				if (i == shopFocus) {
					imgId = 14;
					clip = Tools.getArray(0, 0, 131, 177);
				} else {
					imgId = 2;
					clip = Tools.getArray(0, 0, 131, 177);
				}
				Tools.setScale(116 + off * i, 280, 100, (int)(scaleY * 100f));
				Tools.addImage(11, imgId, 116 + off * i, 280, clip, (byte)5, (byte) 0, index, 1.0f, scaleY,null);
			}
		}
	}

	
	private void drawShopOther(int index) {
		if (Rank.shopState >= 3 && shopState != 4) {
			// The scale grows with shopIndex over shopIndexOtherMax, from 0.1 to 1.1. Past index 4
			// it is fixed at 1.0 below.
			shopOtherScale = Tools.atArea(shopIndex * 1.0f / Rank.shopIndexOtherMax, 0.1f, 1.1f);
			float scaleX = shopOtherScale;
			if(shopIndex > Rank.shopIndexOtherMax+1)
				scaleX = 1.0f;
			int off = 150;
			for (int i = 0; i < 3; i++) {
				Tools.setScale(116 + off * (i % 3), 114, (int)(scaleX * 100f), 100);
				Tools.addGridImage(11, 15, 116 + off * (i % 3), 114, 3, 2, i % 3, i / 3, scaleX, 1.0f, (byte)3, (byte)0, index,null);
			}
		}
	}

	private static String[] shopInfo1;
	private static String[] shopInfo3;
	private static void drawShopInfo(int index, int mapIndex){
		String[] info = null;
		
		switch (UI.dragWindow[8]) {
		case 4:
			info = shopInfo1;
			break;
		case 5:
			// The first three lines switch to upgrade text once that plant is unlocked.
			info = new String[]{openPlant[0] ? "提升火爆辣椒的攻击力。" : "威力巨大，可以大范围燃烧怪物。", 
								openPlant[1] ? "提升冰冻卫士的攻击力。" : "可以完全将附近的怪物冻住。", 
								openPlant[2] ? "提升南瓜魔人的攻击力。" : "南瓜魔人可以向所有方向发射子弹。",
								"增加每关初始的金币数量。",
								"大幅增加怪物携带宝石的数量。",
								"增加向日葵的生命上限。",
								};
			break;
		case 6:
			info = shopInfo3;
			break;
		}
		// Skips drawing when the tab has no text or the focus is outside it.
		if(info == null || index < 0 || index >= info.length)
			return;
		Tools.addString(info[index],50, 296,(byte)0,0xff0f2e84,mapIndex,GCanvas.strHeight);
	}
	static int upDownTime;
	static int[] ty;
	
	public static void drawShopWindow(int i, int off) {
		int x = 41 + 75 + off;
		int y = 280;
		float scaleY = 0;
		
		
		int mapIndex = 5000;
		int imgId = 2;
		int[] clip = null;
		if (i == Rank.shopFocus) {
			imgId = 14;
			clip = Tools.getArray(0, 0, 131, 177);
		} else {
			imgId = 2;
			clip = Tools.getArray(0, 0, 131, 177);
		}
		Tools.addImage(11, imgId, x, y, clip, (byte) 5, (byte)0, mapIndex, 1.0f,scaleY,null);
		if(i == Rank.shopFocus){
			Tools.setRotate(x, 195, winDegrees);
			Tools.addImage(4, 105, x, 195, 1, (byte) 4, (byte)0, mapIndex);
			// The focus marker turns 2 degrees per draw.
			winDegrees -= 2;
		}
		shopOtherScale = 1.0f;
		float scaleX = shopOtherScale;
		if(shopIndex > Rank.shopIndexOtherMax + 1)
			scaleX = 1.0f;
		if (UI.dragWindow[8] == 4) {
			Tools.addGridImage(11, 15, x,Rank.shopY + (i == Rank.shopFocus ? addY : 0), 3, 2, i % 3, i / 3, scaleX, 1.0f, (byte) 3, (byte) 0, mapIndex,null);
			Tools.addImage(11, 27, x - 50, 238, 0, scaleX, 1.0f, (byte) 0, (byte) 0, mapIndex,null);
			Tools.addNum(Rank.needNumber[i], 11, 32, x + 15, 257, 10, -7,  scaleX, 1.0f, (byte) 4,mapIndex,null);
		}
		if (UI.dragWindow[8] == 5) {
			Tools.addGridImage(11, 23, x,Rank.shopY + (i == Rank.shopFocus ? addY : 0),3, 2, i % 3, i / 3, scaleX, 1.0f, (byte) 3, (byte) 0, mapIndex,null);
			if (Rank.openPlant[i]) {
				Tools.addImage(11, 29, x, 140, (byte)3, (byte)0, mapIndex);
				drawUpdateDegree(i, x - 16, 149, mapIndex);
			}
			if (Rank.openPlant[i]) {
				if (Rank.updateDegree[i] <= 4) {// 上限4
					Tools.addImage(11, 27, x - 50, 238, 0, scaleX, 1.0f, (byte) 0, (byte) 0, mapIndex, null);
					Tools.addNum(Rank.updateNumber[i][Rank.updateDegree[i]], 11, 32, x + 15, 257, 10, -7, scaleX, 1.0f, (byte) 4, mapIndex, null);
				}
			} else {
				Tools.addImage(11, 27, x - 50, 238, 0, scaleX, 1.0f, (byte) 0, (byte) 0, mapIndex, null);
				Tools.addNum(Rank.openMoney[i], 11, 32, x + 15, 257, 10, -7, scaleX, 1.0f, (byte) 4, mapIndex, null);
			}
		}
		if (UI.dragWindow[8] == 6) {
			// Maps items 0..3 onto a 2x2 grid, so i must stay below 4.
			int[][] loca = new int[][]{{0,0},
										{1,0},
										{0,1},
										{1,1}};
			
			Tools.addGridImage(11, 24, x, Rank.shopY + (i == Rank.shopFocus ? addY : 0), 2, 2,loca[i][0], loca[i][1], scaleX, 1.0f, (byte) 3, (byte) 0, mapIndex,null);
			Tools.addImage(11, 28, x - 55, 238, 0, scaleX, 1.0f, (byte) 0, (byte) 0, mapIndex,null);
			Tools.addNum(Rank.getNumber[i], 11, 32, x + 25, 257, 10, -7, scaleX, 1.0f, (byte) 4,mapIndex,null);
			// Spawns a particle only on every 200th game tick.
			if(GMIDlet.gameIndex % 200 == 0)
				GCanvas.particleSystem.create(x, Rank.shopY + 80,7000);
		}
		drawShopInfo(Rank.shopFocus, mapIndex);
	}

	/** 记录解锁植物 **/
	static int[] openMoney;
	static boolean[] openPlant; // 记录类型状态：是否解锁
	static int[][] updateNumber; // 进阶所需宝石
	static byte[] updateDegree;
	static int[]getNumber;
	/*** 保存数据 ***/
	static int jewelCount;
	static int curHomeHp;
	static int homeHpMax;
	static int money;

}
