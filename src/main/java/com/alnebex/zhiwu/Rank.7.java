package com.alnebex.zhiwu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public final class Rank {
	static short awardEquip_perfect;
	static int awardMoney;
	static int baseMoney;
	static int curAwardTime;
	static int curHomeHp;
	static String curMusic;
	static Deck[] deck;
	static EnemyTD[] enemy;
	private static byte[][] enemyArray;
	static int enemyMax;
	static int enemyMin;
	static int enemyNum;
	static int enemyWave;
	static int energy;
	static short focus;
	static byte focusType;
	static int homeHpMax;
	static boolean isCheckCreated;
	static boolean isCreateing;
	static boolean isDraggingSkill;
	static boolean isDrawLabel;
	static boolean isGesture;
	static boolean isMoveScreen;
	static boolean isSelected;
	static boolean isSelectedFloor;
	static int money;
	static short[][][] path;
	static Vector<int[]> pathVector;
	private static boolean pause;
	static int[] putTowerArea;
	static short[] putTowerIndex;
	static boolean rankEnd;
	static boolean running;
	static int slcFloorIndex;
	static int slcFloorX;
	static int slcFloorY;
	static Tower[] tower;
	static short[] unlocked_rank;
	static int waveCount;
	static int waveMax;
	static int curWave = 0;
	static boolean showEnemy = false;
	static byte gameSpeed = 1;
	static byte rankID;//所选关卡ID
	static String[] enemyNames;//怪物名数组
	static String[] image;//怪物图形
	static short[] enemyID;
	static String rankName;//关卡名字
	static String mapDat;//地图数据文件名
	static String decDat;//装饰地图文件名
	static byte weather;//天气
	static short deckHp;//防卫带血量
	static byte rankMusic;
	private static float iconScale;//缩放
	private static int notPutIndex;
	private static int notPutX;
	private static int notPutY;
	static byte attackSpeed = 1; //攻速
	private static boolean isAwardMode = false;
	static int addAttactTime = 0;
	static int timeIndex;
	static byte[] updateDegree;
	static int[] addMoney;
    static int jewelCount;
    static int getJewelNumber;
    static byte USETOWER_TYPE;
	public static boolean playDanggerMusic;
	static int soldierTypeNum;
	static short[] soldierType;
	static byte towerIconOff;
	static byte towerIconColMax;
	private static Vector<byte[]> vEnemyData;//怪物数据向量
	static short[] appoint;
	static boolean pressCleanCard;
	static boolean pressObstacleCard;
	static boolean releaseShopCard;

	public static void initRank(short[] dat) {//初始化关卡参数
		Rank.rankID = (byte)Variable.getInt(dat[0], Script.exp, Script.bInt);
		Rank.rankName = Variable.getString(dat[1], Script.exp);
		Rank.mapDat = Variable.getString(dat[2], Script.exp);
		Rank.decDat = Variable.getString(dat[3], Script.exp);
		Rank.weather = (byte)Variable.getInt(dat[4], Script.exp, Script.bInt);
		Rank.rankMusic = (byte)Variable.getInt(dat[5], Script.exp, Script.bInt);
		Rank.money = (short)Variable.getInt(dat[6], Script.exp, Script.bInt);
		// The upgrade bonus is added after the base money, and updateDegree[3] must be a valid
		// index into addMoney.
		Rank.money += addMoney[updateDegree[3]];
System.out.println("updateDegree[3]:" + updateDegree[3]);
System.out.println("addMoney[updateDegree[3]]:" + addMoney[updateDegree[3]]);
		Rank.energy = (short)Variable.getInt(dat[7], Script.exp, Script.bInt);
		Rank.waveMax = (short)Variable.getInt(dat[8], Script.exp, Script.bInt);
		if (!Engine.isChallengeMode()) {
			Rank.homeHpMax = (short)Variable.getInt(dat[9], Script.exp, Script.bInt);
		} else {
			Rank.homeHpMax = Data.rankTime[Engine.gameRank];
		}
		// The upgrade bonus applies in both modes. In challenge mode the base comes from the rank
		// time table.
		Rank.homeHpMax += updateDegree[5];
System.out.println("homeHpMax:" + Rank.homeHpMax);
		Rank.awardMoney = (short)Variable.getInt(dat[11], Script.exp, Script.bInt);
		Rank.deckHp = (short)Variable.getInt(dat[12], Script.exp, Script.bInt);
		Rank.awardEquip_perfect = (short)Variable.getInt(dat[13], Script.exp, Script.bInt);
		if (Engine.isRiskMode()) {
			Rank.unlocked_rank = new short[]{(short)(Engine.gameRank + 1)};
		} else {
			Rank.unlocked_rank = new short[0];
		}

		Engine.initSoldierActivateStatus();
		// Set last, so current health includes the upgrade bonus.
		Rank.curHomeHp = Rank.homeHpMax;
		Rank.timeIndex = 24;
		Rank.curWave = 0;
	}

	public static void playRankMusic() {//播放关卡音乐
		// The danger flag is consumed here, so the next call returns to the rank track.
		if (playDanggerMusic) {
			SSound.stopMusic();
			SSound.loadMusic("bgm_danger.ogg");
			SSound.playMusic("bgm_danger.ogg");
			curMusic = "bgm_danger.ogg";
			playDanggerMusic = false;
System.out.println("播放boss音乐");
		} else if (Rank.rankMusic >= 0){
			String[] musicArray = new String[6];
			musicArray[0] = "bgm_open.ogg";
			musicArray[1] = "bgm_01.ogg";
			musicArray[2] = "bgm_02.ogg";
			musicArray[3] = "bgm_03.ogg";
			musicArray[4] = "bgm_04.ogg";
			musicArray[5] = "bgm_chooserank.ogg";
			// curMusic is only ever set from these same literals, so the identity check skips
			// reloading a track that is already playing. rankMusic must be within 0 to 5.
			if (curMusic != musicArray[Rank.rankMusic]) {
				SSound.stopMusic();
				SSound.loadMusic(musicArray[Rank.rankMusic]);
				SSound.playMusic(musicArray[Rank.rankMusic]);
				curMusic = musicArray[Rank.rankMusic];
System.out.println("播放关卡音乐");
			}
		}
	}

	public static void initEnemyData(short[][] dat) {//重置怪物数据库
int i;
		int len = dat.length;
		Rank.enemyID = new short[len];
System.out.println("initEnemyData enemyID.length:" + enemyID.length);
		Rank.enemyNames = new String[len];
		Rank.image = new String[len];
		for (i = 0; i < len; i ++) {
			Rank.enemyID[i] = (short)Variable.getInt(dat[i][0], Script.exp, Script.bInt);
			Rank.enemyNames[i] = Variable.getString(dat[i][1], Script.exp);
			Rank.image[i] = Variable.getString(dat[i][2], Script.exp);
		}
	}

	private static void printEnemyInfo() {//打印怪物信息
		System.out.print("enenmyID : ");
		int i;
		for (i = 0; i < Rank.enemyID.length; i ++) {
			System.out.print(Rank.enemyID[i] + ",");
		}
		System.out.println();
		System.out.print("enemyNames : ");
		for (i = 0; i < Rank.enemyNames.length; i ++) {
			System.out.print(Rank.enemyNames[i] + ",");
		}
		System.out.println();
		System.out.print("image : ");
		for (i = 0; i < Rank.image.length; i ++) {
			System.out.print(Rank.image[i] + ",");
		}
		System.out.println();
	}

	public void init() throws IOException {//初始化游戏界面
		Engine.map.createMap(mapDat, decDat);
		// On a restart the resources already loaded are kept and only the map is rebuilt.
		if (!Engine.restart) {
			initRankEXRes();
			initSpriteRes();
			initBulletRes();
		}
		Rank.tower = new Tower[96];
		soldierTypeNum = getSoldierNum();
		Map.weatherId = Rank.weather;
		Rank.rankEnd = false;
		relievePause();
		GCanvas.clearSystemEvent();
		if (soldierTypeNum > 0) {
			initRankButton();//初始化关卡按钮
		}
		Rank.gameSpeed = 1;
		Rank.attackSpeed = 1;
		Rank.addAttactTime = 0;
		Rank.waveCount = 0;
		// Snapshot of the starting money after initRank and upgrades have been applied.
		Rank.baseMoney = Rank.money;
		Rank.running = false;
		Rank.rankEnd = false;
		Rank.pause = false;
		Rank.isCheckCreated = false;
		Rank.showEnemy = false;
		isMoveScreen = false;
		isCreateing = false;
		isDraggingSkill = false;
		isGesture = false;
		isCheckCreated = false;
		isDrawLabel = false;
		isSelected = false;
		isSelectedFloor = false;
		appoint = null;
		playDanggerMusic = false;
		focus = 0;
		focusType = 0;
		initDeckNum(deck.length);
		playRankMusic();
		loadRankSound();
		if (Engine.isChallengeMode()) {
			this.initShowTimeBar();
		} else {
			initShowRank();
		}
		pathVector = new Vector<int[]>(104);//路点顺序组
		getJewelNumber = 0;
		isAwardMode = false;
		this.setAwardRank();
		pressCleanCard = false;
		pressObstacleCard = false;
		releaseShopCard = false;
		Rank.setAwardZero();
	}

	private void setAwardRank() {
		// Award mode applies to ranks 0, 9, 18, 27 and 36, with a timer of 120.
		if (Engine.gameRank % 9 == 0) {
			if (Engine.gameRank <= 36) {
				isAwardMode = true;
				Rank.curAwardTime = 12 * 10;
			}
		}
System.out.println("isAwardMode:" + isAwardMode);
	}

	private void loadRankSound() {
		// The card reveal sound is loaded once if at least one card is still unacquired.
		for (int i = 0; i < Engine.cards.length; i++) {
			if (!Engine.cards[i].isAcquire) {
				SSound.loadSound("showcard.ogg");
				break;
			}
		}
		SSound.loadSound("pickup.ogg");
	}
	
	private void initTestSystem() throws IOException {
		Rank.initFailPass();
	}

	private void initRankEXRes() throws IOException {
	}

	/**
	 * Flattens the button groups into one id list. Button 31 is only included outside challenge
	 * mode.
	 */
	public static void initRankButton() {
		Vector<int[]> buttonVector = new Vector<int[]>();
		buttonVector.addElement(new int[]{28, 29, 30, 37, 38});
		if (!Engine.isChallengeMode()) {
			buttonVector.addElement(new int[]{31});
		}
		int buttonlength = 0;
		for (int i = 0; i < buttonVector.size(); i++) {
			int[] dat = (int[])buttonVector.elementAt(i);
			buttonlength += dat.length;
		}
		int temp = 0;
		short buttonarray[] = new short[buttonlength];
		for (int i = 0; i < buttonVector.size(); i++) {
			int[] dat = (int[])buttonVector.elementAt(i);
			for (int j = 0; j < dat.length; j++) {
				buttonarray[temp] = (short)dat[j];
				temp++;
			}
		}
		UI.initButton(buttonarray);
	}

	public static void resetRankButton() {//重置关卡按钮
		if (!Engine.isChallengeMode()) {
			// Button 31 is placed 20 left and 60 above the last point of path 0. Award mode then
			// drops buttons 31 and 37.
			short[][] pathLine = path[0];
			int x = Map.getFullTileX(pathLine[pathLine.length-1][0]);
			int y = Map.getFullTileX(pathLine[pathLine.length-1][1]);
			Data.buttonData[31][0] = (short)(x-20);
			Data.buttonData[31][1] = (short)(y-60);

			UI.initButton(new short[]{28, 29, 30, 31, 37, 38});
			if (isAwardMode()) {
				Data.buttonData[31][1] = (short)(y-60);
				UI.initButton(new short[]{28, 29, 30, 38});
			}
		}
	}

	/**
	 * Counts the types other than the -1 end marker, so 0 means nothing is placeable.
	 */
	private static int getSoldierNum() {
		int num = 0;
		initSoldierType();
		for (int i = 0; i < soldierType.length; i++) {
			if (soldierType[i] != -1) {
				num++;
			}
		}
		return num;
	}

	/**
	 * Scans every third status entry and stores the status index itself as the type id. A -1 end
	 * marker is always appended, so the array is never empty.
	 */
	private static void initSoldierType() {//初始化塔的类型
		ArrayList<Short> tempTypeList = new ArrayList<Short>();
		for (int i = 0; i < Engine.soldierActivateStatus.length; i += 3) {
			if (Engine.soldierActivateStatus[i] == 1) {
				tempTypeList.add((short)i);
			}
		}
		tempTypeList.add((short)-1);
		Rank.soldierType = new short[tempTypeList.size()];
		for (int i = 0; i < Rank.soldierType.length; i++) {
			Rank.soldierType[i] = tempTypeList.get(i).shortValue();
		}
	}

	/**
	 * Collects image names without duplicates: fixed models, card models from 51 upward, active
	 * soldier models, deck drop models and enemy images.
	 */
	private void initSpriteRes() throws IOException {
		Vector<String> modelNames = new Vector<String>();
		modelNames.addElement("25");
		modelNames.addElement("40");
		modelNames.addElement("30");
		modelNames.addElement("50");
		int i;
		for (i = 0; i < Engine.cards.length; i++) {
			modelNames.addElement((i+51)+"");
		}
		for (i = 0; i < Engine.soldierActivateStatus.length; i += 3) {
			if (Engine.soldierActivateStatus[i] != 0) {
				String modle = (int)Engine.soldier[i].mode+"";
				if (!modelNames.contains(modle)) {
					modelNames.addElement(modle);
				}
			}
		}
		for (i = 0; i < Rank.deck.length; i++) {
			ArrayList<Integer> dropList = Rank.deck[i].getDropList();
			for (int j = 0; j < dropList.size(); j++) {
				String modle = (int)Engine.soldier[dropList.get(j)].mode+"";
				if (!modelNames.contains(modle)) {
					modelNames.addElement(modle);
				}
			}
		}
		for (i = 0; i < Rank.image.length; i++) {
			String modle = Rank.image[i]+"";
			if (!modelNames.contains(modle)) {
				modelNames.addElement(modle);
			}
		}
		String[] images = new String[modelNames.size()];
		modelNames.copyInto(images);
		Tools.loadImages(8, images);
	}

	/**
	 * Each bullet uses three consecutive images starting at its imgIndex.
	 */
	static void initBulletRes() throws IOException {
		Vector<String> imageNames = new Vector<String>();
		int biuIndex = Engine.soldier[(int)Rank.USETOWER_TYPE].biuIndex;
		int img = Engine.bullet[biuIndex].imgIndex;
		for (int i = img; i < img + 3; i++) {
			if (!imageNames.contains(i+"")) {
				imageNames.addElement(i+"");
			}
		}
		for (int i = 0; i < Engine.soldierActivateStatus.length; i += 3) {
			if (Engine.soldierActivateStatus[i] != 0) {
				biuIndex = Engine.soldier[i].biuIndex;
				for (int j = 0; j < 3; j++) {
					String modle = (Engine.bullet[biuIndex].imgIndex + j)+"";
					if (!imageNames.contains(modle)) {
						imageNames.addElement(modle);
					}
				}
			}
		}
		for (int i = 0; i < Rank.deck.length; i++) {
			ArrayList<Integer> dropList = Rank.deck[i].getDropList();
			for (int j = 0; j < dropList.size(); j++) {
				int biuIndex1 = Engine.soldier[dropList.get(j)].biuIndex;
				img = Engine.bullet[biuIndex1].imgIndex;
				for (int k = img; k < img + 3; k++) {
					if (!imageNames.contains(k+"")) {
						imageNames.addElement(k+"");
					}
				}
			}
		}
		String[] images = new String[imageNames.size()];
		imageNames.copyInto(images);
		Tools.loadImages(28, images);
	}

	private void runTower() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {//遍历塔
		for (int i = 0; i < Rank.tower.length; i++) {
			if (Rank.tower[i] != null) {
				Rank.tower[i].run();
			}
		}
	}

	private static void initNotPut(int x, int y) {
		Rank.notPutIndex = 9;
		Rank.notPutX = x;
		Rank.notPutY = y;
	}

	private static void removeNotPut() {
		Rank.notPutIndex = 0;
	}

	/**
	 * Shows the marker for 9 frames, hidden in one of every three 3-frame steps so it blinks.
	 */
	private void drawNotPut() {
		if (Rank.notPutIndex > 0) {
			if (GCanvas.gameTime/3%3 != 0) {
				Tools.addImage(0,22,Rank.notPutX, Rank.notPutY,
						(byte) 4, (byte) 0,2000);
			}
		}
		if (Rank.notPutIndex > 0) {
			Rank.notPutIndex--;
		}
	}

	/**
	 * The area must be computed first, because the selected slot index is the floor position
	 * converted to a grid cell relative to the area's top-left corner.
	 */
	private static void initPutTower() {//初始化塔选择框
		Rank.putTowerArea = getPutTowerArea();
		Rank.slcFloorIndex = (slcFloorX - putTowerArea[0])/towerIconOff +
				((slcFloorY - putTowerArea[1])/towerIconOff)*towerIconColMax;
		Rank.putTowerIndex = getPutTowerIndex(
				Rank.slcFloorIndex,
				Rank.soldierType,
				Rank.putTowerArea[0],
				putTowerArea[1]);
		Rank.iconScale = 0.1f;
	}

	/**
	 * Row count is (len - 1) / colMax + 1; for example, 5 types in 4 columns give 2 rows. The left
	 * edge gets 0 and 533 - w as bounds, and the top gets 0 and 320 - h - 40.
	 */
	public static int[] getPutTowerArea() {
		int len = Rank.soldierType.length;
		int w = Math.min(len, towerIconColMax)*towerIconOff;
		int temp = (len - 1) / towerIconColMax + 1;
		int h = temp*towerIconOff;
		int offH = (temp/2) * towerIconOff + towerIconOff/2;
		int x = Tools.atArea(slcFloorX - towerIconColMax * towerIconOff/2
				, 0, 533 - w);
		int y = Tools.atArea(slcFloorY - offH
				, 0, 320 - h - 40);
		return new int[]{x, y, w, h};
	}

	private void drawPutTower() {//绘制塔选择框
		if (Rank.isSelectedFloor) {
			// A length of 1 means only the -1 end marker, so there is nothing to draw.
			if (Rank.soldierType.length <= 1) {
System.out.println("drawPutTower soldierType error: len = " + Rank.soldierType.length);
				return ;
			}
			drawPutTowerArea(
					Rank.slcFloorIndex,
					Rank.putTowerIndex,
					Rank.putTowerArea[0],
					Rank.putTowerArea[1],
					5000);
		}
	}

	/**
	 * Builds the icon grid order for the picker, with the length rounded up to whole rows. For
	 * example, with 5 types and 4 columns, 5/4*4+4 gives 8 slots. The slot under the selected
	 * floor stays -1, and the trailing -1 entry of soldierIndex is never copied.
	 */
	private static short[] getPutTowerIndex(int slcIndex, short[] soldierIndex, int x, int y) {//获得塔选择框顺序
		int len = soldierIndex.length/towerIconColMax*towerIconColMax + towerIconColMax;
		short putTowerIndex[] = new short[len];
		int index = 0;
		for (int i = 0; i < putTowerIndex.length; i++) {
			if (i == slcIndex) {
				putTowerIndex[i] = -1;
			} else if (index < soldierIndex.length - 1) {
				putTowerIndex[i] = soldierIndex[index];
				index ++;
			} else {
				putTowerIndex[i] = -1;
			}
		}
		return putTowerIndex;
	}

	private void drawPutTowerArea(//绘制塔选择框
			int index,
			short[] putTowerIndex,
			int x,
			int y,
			int lev) {
		int offX, offY;
		int icon;
		int endIndex = putTowerIndex.length;
		int money;
		boolean fullMoney;
		for (int i = 0; i < endIndex; i++) {
			offX = i%towerIconColMax*towerIconOff + towerIconOff/2;
			offY = i/towerIconColMax*towerIconOff + towerIconOff/2;
			if (putTowerIndex[i] == -1) {
				Tools.addImage(0, 8, Rank.slcFloorX
						, Rank.slcFloorY
						, GCanvas.gameTime/3%2==0? 0:40
						, 0
						, 40
						, 40
						, Rank.iconScale, Rank.iconScale
						, (byte) 4, (byte) 0, 999);
			} else {
				if (Rank.money >= Engine.soldier[putTowerIndex[i]].priceCreate) {
					fullMoney = true;
				} else{
					fullMoney = false;
				}
				icon = Engine.soldier[putTowerIndex[i]].icon;
				// These three types are judged affordable by jewel count (25, 30 and 40) rather
				// than by money.
				switch (putTowerIndex[i]) {
					case 12:
						if (Rank.jewelCount >= 25) {
							fullMoney = true;
						} else {
							fullMoney = false;
						}
						break;
					case 15:
						if (Rank.jewelCount >= 30) {
							fullMoney = true;
						} else {
							fullMoney = false;
						}
						break;
					case 33:
						if (Rank.jewelCount >= 40) {
							fullMoney = true;
						} else {
							fullMoney = false;
						}
						break;

				}
				money = Engine.soldier[putTowerIndex[i]].priceCreate;
				drawTowerIcon(fullMoney, icon, x + offX, y + offY, iconScale, lev, money);
			}
		}
		// Icons pop in: the scale starts at 0.1 and grows 0.2 per draw until it reaches 1, where
		// it is pinned.
		if (Rank.iconScale < 1) {
			Rank.iconScale += 0.2;
		} else {
			Rank.iconScale = 1;
		}
	}

	private void drawTowerIcon(boolean fullMoney, int icon, int x, int y
			, float scale, int layer, int money) {//绘制塔图标
		Tools.addGridImage(0,25,x,y
				,13,2
				,icon
				,fullMoney? 0 : 1
				,scale,scale
				,(byte) 4,(byte) 0,layer
				,null);
	}

	private void drawTower() {//绘制塔
		for (int i = 0; i < Rank.tower.length; i++) {
			if (Rank.tower[i] != null) {
				Rank.tower[i].paint();
			}
		}
	}

	private void runEnemy() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException { // 遍历怪兽
		// Checked before running, so newly released enemies run in the same frame.
		checkRefreshEnemy();
		if (Rank.enemy != null) {
			for (int i = 0; i < Rank.enemy.length; i++) {
				Rank.enemy[i].run();
			}
			showEnemy();
		}
	}

	private void showEnemy() {
		if (Rank.showEnemy) {
			if (showEnemyOver()) {
				Rank.showEnemy = false;
			}
		}
	}

	/**
	 * Done only when every enemy has status -2. An empty array counts as done.
	 */
	private boolean showEnemyOver() {
		boolean allDone = true;
		for (int i = 0; i < Rank.enemy.length; i++) {
			if (Rank.enemy[i].s.curStatus != -2) {
				allDone = false;
				break;
			}
		}
		return allDone;
	}

	private void drawEnemy() {//遍历怪物
		if (Rank.enemy != null) {
			for (int i = 0; i < Rank.enemy.length; i++) {
				Rank.enemy[i].paint();
			}
		}
	}

	/**
	 * pos holds flat x,y pairs, and an odd trailing value is ignored. Each point is shifted 20
	 * right and 20 up.
	 */
	static void setPath(int id, short[] pos) {
		Rank.path[id] = new short[pos.length/2][2];
		for (int i = 0; i < Rank.path[id].length; i++) {
			Rank.path[id][i][0] = (short)(pos[i*2+0]+20);
			Rank.path[id][i][1] = (short)(pos[i*2+1]-20);
		}
	}

	/**
	 * When the count is split, each half uses integer division, so an odd count loses one; 15
	 * gives 7 + 7. Even waves use path 0 and odd waves use path 1.
	 */
	public static void addEndLessEnemyData() {
		byte[][] team;
		int temp = Tools.nextInt(1);
		int len = enemyID.length - 1;
		int num = getEndLessNum();
		if (temp == 0) {
			team = new byte[][]{//{怪型，数量}
					{(byte)Tools.nextInt(len), (byte)(num/2)},
					{(byte)Tools.nextInt(len), (byte)(num/2)}
			};
		} else {
			team = new byte[][] {
					{(byte)Tools.nextInt(len), (byte)num}
			};
		}
		for (int i = 0; i < team.length; i++) {
			vEnemyData.addElement(new byte[] {team[i][0], team[i][1], (byte)(curWave%2 == 0? 0 : 1)});
		}
	}

	/**
	 * Grows by 2 every 5 waves and is capped at 100, which still fits the byte cast. For example,
	 * curWave 12 gives 10 + 2*2 = 14.
	 */
	public static int getEndLessNum() {
		return Math.min(100, 10 + curWave / 5 * 2);
	}

	/**
	 * All three values are stored as bytes, so ids, counts or paths above 127 wrap.
	 */
	public static void addEnemy(int id, int num, int pathID) {//添加怪物数据
		vEnemyData.addElement(new byte[] {(byte)id, (byte)num, (byte)pathID});
	}

	/**
	 * With fewer than two groups, enemyWave becomes length - 1, which is -1 for an empty array, so
	 * no group is released and the count is 0. Otherwise groups 0 and 1 are released together.
	 */
	static void initEnemyWave() {
		if (enemyArray.length < 2) {
			Rank.enemyWave = enemyArray.length - 1;
		} else {
			Rank.enemyWave = 1;
		}
		Rank.enemyMin = 10;
		Rank.enemyMax = enemyNum = getEnemyNum(Rank.enemyWave);
		for (int i = 0; i <= Rank.enemyWave; i++) {
			refreshEnemy(i);
		}
	}

	static int getEnemyNum(int wave) {
		int num = 0;
		for (int i = 0; i <= wave; i++) {
			num += enemyArray[i][1];
		}
		return num;
	}

	/**
	 * Once the enemies left drop to enemyMin or fewer, the next group is released. enemyWave must
	 * be incremented before its count is added.
	 */
	static void checkRefreshEnemy() {
		if (Rank.enemyArray == null) {
			return;
		}
		if (Rank.enemyWave < Rank.enemyArray.length - 1) {
			if (Rank.enemyNum <= Rank.enemyMin) {
				Rank.enemyWave ++;
				Rank.enemyNum += Rank.enemyArray[Rank.enemyWave][1];
				Rank.enemyMin = getEnemyMin(Rank.enemyWave); //返回每组敌人数组的长度
				refreshEnemy(Rank.enemyWave);
			}
		}
	}

	/**
	 * Enemies of all groups sit in one flat array, and a group's slice starts at the sum of the
	 * earlier group counts. For example, with counts {5,3,4}, group 2 covers indices 8 to 11.
	 */
	static void refreshEnemy(int wave) {
		int start = 0;
		for (int i = 0; i < wave; i++) {
			start += enemyArray[i][1];
		}
		int end = start + Rank.enemyArray[wave][1];

		for (int i = start; i < end; i++) {
			Rank.enemy[i].refresh = true;
		}
	}

	/**
	 * Returns 0 with fewer than two groups, so the release threshold then never triggers early.
	 */
	static int getEnemyMin(int wave) {
		int len = 0;
		if (Rank.enemyArray.length >= 2) {
			len = Rank.enemyArray[wave][1];
		}
		return len;
	}

	static void setAtStart(int wave) {
		int start = getStart(wave);
		int end = start + Rank.enemyArray[wave][1];
		for (int i = start; i < end; i++) {
			Rank.enemy[i].ready = true;
		}
	}

	static int getStart(int wave) {
		int start = 0;
		for (int i = 0; i < wave; i++) {
			start += Rank.enemyArray[i][1];
		}
		return start;
	}
}
