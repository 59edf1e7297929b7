package com.alnebex.zhiwu;
import java.util.ArrayList;
import java.util.Vector;

public final class Rank {

	static int enemyNum, curWave = 0;
	static int teachIndex, teachId, teachPlace, teachTime, tcIndex, teachfTime, showCardId, showCardIndex;
	static int money;
	
	static public ArrayList<Card> cards;
	static Vector<int[]>pathVector;//保存被堵住的点的位置	
	static int[]obstaclePath;
	static boolean pressCleanCard, pressObstacleCard;//使用清除卡或障碍卡中
	static boolean releaseShopCard;

	static EnemyTD[] enemy;
	static Tower[] tower;
	static Deck[] deck;

	static int enemyMax;
	
	static int useTowerIndex;
	static short[][][] path;
	static byte createTowerIndex;
	static byte selectUnitIndex;
	static int shopFocus;
	static int twIndex;
	static int scaleIndex;

	private static void buildTowerButtonReleased() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		switch (teachIndex) {
		case 0:
			selectUnit(Engine.sysBn[1].x + 20, Engine.sysBn[1].y + 20);
			// 往左滑
			Engine.sysBn[1].init(1, Engine.sysBn[1].x - 40, Engine.sysBn[1].y, 40,
					40, 0);
			teachIndex++;
			break;
		case 1:
			createAndPutNewTower(Engine.sysBn[1].x + 20, Engine.sysBn[1].y + 20);
			// 往右滑
			Engine.sysBn[1].init(1, Engine.sysBn[1].x + 40, Engine.sysBn[1].y, 40,
					40, 0);
			// falls through
		default:
			// Case 1 falls into this branch, so its tap ends at teachIndex 2. Indexes with no case
			// of their own also only reset the timers and advance.
			tcIndex = 0;
			teachTime = 0;
			teachIndex++;
			break;
		case 2:
			// The index is set to 3 and then incremented, so this tap leaves teachIndex at 4 and
			// the next tap reaches case 4.
			teachIndex = 3;
			selectUnit(Engine.sysBn[1].x + 20, Engine.sysBn[1].y + 20);
			// 往右滑
			Engine.sysBn[1].init(1, Engine.sysBn[1].x + 40, Engine.sysBn[1].y,
					40, 40, 0);
			teachIndex++;
			break;
		case 3:
			selectUnit(Engine.sysBn[1].x + 20, Engine.sysBn[1].y + 20);
			// 往右滑
			Engine.sysBn[1].init(1, Engine.sysBn[1].x + 40, Engine.sysBn[1].y,
					40, 40, 0);
			teachIndex++;
			break;
		case 4:
			UI.updateTower(Rank.selectUnitIndex);
			closeTeach();
			break;

		}
	}
	
	private static void teachShopButtonReleased() {
		switch (teachIndex) {
		case 0:
			SSound.playSound("entermenu.ogg");
			initShop();
			break;
		case 2:
			SSound.playSound("button.mp3");
			Engine.sysBn[1].init(1, 432, 283, 102, 40, 0);
			break;
		case 3:
			SSound.playSound("button.mp3");
			shopFocus = 0;
			payShop();
			Engine.sysBn[1].init(1, 151, 63, 113, 42, 0);
			twIndex = 0;
			scaleIndex = 0;
			teachPlace = 2;
			break;
		case 4:
			SSound.playSound("button.mp3");
			freeTeach();
			GCanvas.setSystemEvent((byte) 23, false, false);
			initShopButton();
			UI.initDragWindow(5, 0, 6, 0, 0, 0, 0, 150, 106, 80);
			break;
		default:
			break;
		}
		// Runs after every branch, including default, so each release moves the shop tutorial one
		// step.
		teachIndex++;
	}
	private static void touchGiftButtonReleased() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		switch (teachIndex) {
		case 0:
			selectFocus(Engine.sysBn[1].x + 20, Engine.sysBn[1].y + 20);
			closeTeach();
			break;
		default:
			tcIndex = 0;
			teachTime = 0;
			teachIndex++;
			break;
		}
	}
	public static void drawSelectMark(int x, int y, int j) {
		if (teachId==7&&teachfTime>=30) {
			Tools.addImage(0, 74,x, y, (byte)4, (byte)0, j);
		}else {
		// gameIndex % 12 / 3 * 50 steps the source x through 0, 50, 100, 150, one frame every 3
		// ticks.
		Tools.addImage(15, 47, x,y, GMIDlet.gameIndex % 12 / 3 * 50, 0, 50, 100, (byte)7, (byte)0, j);
		Tools.addImage(15, 47, x,y, GMIDlet.gameIndex % 12 / 3 * 50, 0, 50, 100, (byte)1, (byte)1, j);
		}
		// Triangle wave from 20 down to 0 and back over 40 ticks. Example: gameTime 30 gives 10.
		// Tutorial 7 holds it at 0.
		int p = Math.abs(GCanvas.gameTime % 40 - 20);
		if (teachId==7) {
			p = 0;
		}
		Tools.addImage(15, 46, x+p, y - 17 +p, (byte)0, (byte)0, 5000);
	}
	public static boolean checkTeachDrop(int mapId, int wave, int n) {
		// Example: enemyMax 10 and enemyNum 7 match n = 2.
		return Engine.gameRank == mapId && curWave == wave && enemyMax - enemyNum == n + 1;
	}
	public static void teachDrop(int x, int y, byte type) {
		Card c = new Card(type);
		c.init((byte) -2, x, y);
		c.initShow();
		addCards(c);
	}

	static boolean canShowCard(int cardIndex) {
		int dbId = cards.get(cardIndex).id;
		// Only database ids below 6 that are not yet acquired get the reveal.
		return !Engine.cards[dbId].isAcquire && dbId < 6;
	}

	static void initShowCard(int cardIndex) {
		showCardId = cardIndex;
		showCardIndex = 0;
		initShowCardButton();
		GCanvas.setSystemEvent((byte) 28, true, true);
	}

	private static void initShowCardButton() {
		Engine.sysBn[0].init(0, 0, 0, 533, 320, 0);
	}
	
	private void drawShowCard(int[]times,int layer) {
		if (showCardId<0) {
			return;
		}
		if (showCardIndex==0) {
			SSound.playSound("showcard.ogg");
		}
		int x = 240;
		int y = 160;
		int indexMax = 0;
		int alpha = 20;
		float scaleX = 0;
		float scaleY = 0;
		int[] degrees = null;
		float[] skew = null;
		int[] scalePoint = null;
		Card c;
		if (cards.size()==0) {
			return;
		}
		// Clamped to the last card so a stale showCardId cannot index past the list.
		c=cards.get(Math.min(cards.size()-1, showCardId));
		if (showCardIndex==0) {
			c.setTargetSite(x, y+10);
		}
		// Setting showCardIndex to 1 keeps the sound and setTargetSite from repeating while the
		// card is still moving.
		if (!c.isSite(x, y+10)) {
			showCardIndex=1;
			return;
		}
		int phase = Tools.getBetweenPhase(showCardIndex, times);
		int index = Tools.getBetweenIndex(phase, showCardIndex, times);
		indexMax = Tools.getPhaseTimeMax(phase, times);
		switch (phase) {
		case 0:
			showCardIndex++;
			return;
		case 1:
			showCardIndex++;
			return;
		case 2:
			if (index==indexMax) {
				c.s.setStatus((byte)-1);
			}
			// Fades in from alpha 0 to 20 and grows from 0.5 to 1.0. Example: index 5 of 10 gives
			// alpha 10 and scale 0.75.
			alpha = index * 20 / indexMax;
			scaleX = scaleY = 0.5f * index / indexMax + 0.5f;
			break;
		case 3:addShowTowerEffect(1);break;
		default:
			break;
		}
		alpha=Tools.ALPHA[alpha];
		Tools.addImage(11, 2, x, y, (byte) 4, (byte) 0, layer,
				alpha, scaleX, scaleY, degrees,
				skew, scalePoint);
		Tools.addGridImage(11, 6, x,
				y - 55, 1, 6, 0,c.id,
				alpha, scaleX, scaleY,
				(byte) 4, (byte) 0, layer,
				degrees, skew, scalePoint);
		Tools.addGridImage(11, 7, x,
				y + 40, 1, 6, 0,c.id,
				alpha, scaleX, scaleY,
				(byte) 4, (byte) 0, layer,
				degrees, skew, scalePoint);
		showCardIndex++;
	}
	private static void addShowTowerEffect(int n){
		for (int i = 0; i < n; i++) {
			int x = Tools.nextInt(100, 380);
			int y = Tools.nextInt(40, 280);
			Effect.addEffect( x, y, 25, 0, 2000);
		}
	}

	/**
	 * 是否可以升级
	 */
	static boolean canUpgradeTower() {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null) {
				if (tower[i].upgrade != -1) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 是否可以使用法术卡
	 */
	static boolean canUsePowerCard() {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null) {
				return true;
			}
		}
		return false;
	}
	
	static void initUpgradeTower() {
		Tower.isUpgradeCard=true;
		GCanvas.setSystemEvent((byte) 27, false, true);
		initUpgradeTowerButton();
	}
	static void initUpgradeTowerButton() {
		Engine.sysBn[0].init(0, 0, 0, 533, 320, 0);
	}
	static void upgradeTowerButtonReleased(int x,int y) {
		int fullx=Map.getFullTileX(x);
		int fully=Map.getFullTileY(y);
		SSound.playSound("update.wav");
		// The tapped tile is shifted by the map scroll and snapped again before it is compared
		// with tower positions. If several towers match, the last one wins.
		int dx=Map.getFullTileX(Map.setOffX+fullx);
		int dy=Map.getFullTileY(Map.setOffY+fully);
		int index=-1;
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null) {
				if (tower[i].s.x==dx&&tower[i].s.y==dy) {
					index=i;
				}
			}
		}
		// The event closes only after a successful upgrade, so a miss lets the player tap again.
		// The sound plays either way.
		if (index!=-1&&tower[index].upgrade!=-1) {
			UI.updateTowerToLevelMax(index);
			Tower.isUpgradeCard=false;
			GCanvas.clearSystemEvent();
			relievePause();
		}
	}
	/**
	 * 使用防御卡
	 */
	static void initUseObstacle() {
		useTowerIndex = 0;
		GCanvas.setSystemEvent((byte) 30, false, true);
		initUseTowerButton();
	}
	
	static void useObstacleCardReleased(int x,int y) {
		int fullx=Map.getFullTileX(x);
		int fully=Map.getFullTileY(y);
		// A card dropped off the path or on a spot already in pathVector is refused and the event
		// stays open.
		if (isNotEnemyPath(fullx,fully)|| obstaclePath(fullx,fully)) {
			initNotPut(fullx,fully);
			releaseShopCard=true;
			return; 
		}
		getEnemyPathIndex(fullx,fully);
		minusNum(4);
		SSound.playSound("zhangaika.ogg");
		// Layout is {tileX, tileY, 0, 1}; obstaclePath(x,y) compares only the first two slots.
		obstaclePath=new int[]{fullx,fully,0,1};
		pathVector.addElement(obstaclePath);
		System.out.println("添加一个障碍点 x:"+fullx+",y:"+fully);
		GCanvas.clearSystemEvent();
		relievePause();
		pressObstacleCard=false;
	}
	//判断是否有障碍点
		static boolean obstaclePath(int x,int y){
			for (int i = 0; i < pathVector.size(); i++) {
				if (pathVector.elementAt(i)[0]==x&&pathVector.elementAt(i)[1]==y) {
					return true;
				}
			}
			return false;
		}
	static int getEnemyPathIndex(int x, int y) {
		if (path == null) {
			return -1;
		}
		// Returns the first path whose segment box contains the point. Each box is widened by one
		// pixel on every side so points on a straight segment still hit. Example:
		// (80,40)->(200,40) gives box x 79, y 39, width 122, height 2.
		for (int j = 0; j < path.length; j++) {
			for (int i = 1; i < path[j].length; i++) {
	        	int x1=Map.getFullTileX(path[j][i-1][0]);
	        	int y1=Map.getFullTileY(path[j][i-1][1]);
	        	int x2=Map.getFullTileX(path[j][i][0]);
	        	int y2=Map.getFullTileY(path[j][i][1]);
	        	int x3 = Math.min(x1, x2)-1;
	        	int y3 = Math.min(y1, y2)-1;
	        	int width=Math.abs(x1-x2)+2;
	        	int height=Math.abs(y1-y2)+2;
	        	if (Tools.inArea(new int[]{x3,y3,width,height}, new int[]{x,y})) {
	        		return j;
	        	}
	        }
		}
		return -1;
	}
	static int getEnemyPathLength() {
		int len=0;
		if (path==null) {
			return -1;
		}

		for (int j = 0; j < path.length; j++) {
			for (int i = 1; i < path[j].length; i++) {
	        	int x1=Map.getFullTileX(path[j][i-1][0]);
	        	int y1=Map.getFullTileY(path[j][i-1][1]);
	        	int x2=Map.getFullTileX(path[j][i][0]);
	        	int y2=Map.getFullTileY(path[j][i][1]);
	        	int x3 = Math.min(x1, x2);
	        	int y3 =Math.min(y1, y2);
	        	len+=(Math.abs(x1-x2)/40+1+Math.abs(y1-y2)/40);
	        }
		}
		// Each segment counts its 40-pixel tiles including both ends, so every interior corner is
		// counted twice; subtract path[0].length-2 to undo that. Example: (0,0)->(120,0)->(120,80)
		// gives 4+3=7, minus 1 = 6 tiles. Returns -1 when path is null.
		return len-(path[0].length-2);
	}

	/**
	 * True once the obstacle entries not at (0,0) equal the path tile count from
	 * getEnemyPathLength.
	 */
	static boolean obsFillPath() {
		int len=0;
		for (int i = 0; i < pathVector.size(); i++) {
			if (pathVector.elementAt(i)[0]!=0||pathVector.elementAt(i)[1]!=0) {
				len++;
			}
		}
		return len==getEnemyPathLength();
		
	}
	
	/**
	 * 使用清除卡
	 */
	static boolean canCleanUpDeck() {
		for (int i = 0; i < deck.length; i++) {
			if (!deck[i].isDead()) {
				return true;
			}
		}
		return false;
		
	}
	static void initUseClean() {
		useTowerIndex = 0;
		GCanvas.setSystemEvent((byte) 29, false, true);
		initUseTowerButton();
	}
	static void useCleanDeckReleased(int x, int y) {
		byte index;
		int fullx=Map.getFullTileX(x);
		int fully=Map.getFullTileY(y);
		if (!canPutCleanDeckCard(fullx,fully)) {
			initNotPut(fullx,fully);
			releaseShopCard=true;
			return; 
		}
		minusNum(2);
		SSound.playSound("update.wav");
		index=getDeckIndex(fullx,fully);
		deck[index].hp=0;
		System.out.println("使用铁锤卡清除掉一个障碍物");
		Effect.addEffect( fullx+81, fully+42, 47, -1,3000);
		Effect.addEffect(fullx, fully, 48, -1,3000);
		
		GCanvas.clearSystemEvent();
		relievePause();
		pressCleanCard=false;
	}
	
	private static boolean canPutCleanDeckCard(int x, int y) {
		System.out.println("isNotDeck(x, y):"+isNotDeck(x, y));
		return !isNotDeck(x, y);
	}
	static byte getDeckIndex(int x, int y) {
		for (byte i = 0; i < deck.length; i++) {
			if (!deck[i].isDead()) {
				// A tile-sized box centred on the point is tested against the deck box, which
				// extends h pixels upward from deck.y.
				if (Tools.hit(x-Map.tileWidth/2, y-Map.tileHight/2, Map.tileWidth, Map.tileHight, deck[i].x, deck[i].y-deck[i].h, deck[i].w, deck[i].h)) {
					return i;
				}
			}
		}
		return -1;
	}
	static boolean canUseTower() {
		// Scans the 533x320 screen one tile at a time and stops at the first spot that takes a
		// tower.
		for (int x = 0; x < 533; x += Map.tileWidth) {
			for (int y = 0; y < 320; y += Map.tileHight) {
				int fullx = Map.getFullTileX(x);
				int fully = Map.getFullTileY(y);
				if (canPutTowerOfShop(fullx, fully)) {
					return true;
				}
			}
		}
		return false;
	}
	static void initUseTower() {
		useTowerIndex = 0;
		GCanvas.setSystemEvent((byte) 25, false, true);
		initUseTowerButton();
	}
	static void initUseTowerButton() {
		Engine.sysBn[0].init(0, 0, 0, 533, 320, 0);
	}
	
	static void useTowerButtonReleased(int x, int y) {
		short[] d;
		int cardIndex=2;
		int fullx, fully;
		d = Data.buttonData[38];
		fullx=Map.getFullTileX(x);
		fully=Map.getFullTileY(y);
		// An invalid spot returns silently and leaves event 25 open for another tap.
		if (!canPutTowerOfShop(fullx,fully)) {
			return;
		}
		// Card 2 pays for this tower, and the tower is built from soldier 33.
		Engine.cards[cardIndex].num--;
		SSound.playSound("update.wav");
		createTowerIndex = Rank.getEmptyTowerIndex();
		tower[createTowerIndex] = new Tower(createTowerIndex);
		tower[createTowerIndex].initFromSoldier(Engine.soldier[33]);
		tower[createTowerIndex].init((byte) -1, fullx, fully);
		GCanvas.clearSystemEvent();
		relievePause();
	}
	
	private void drawUseTower(int layer) {
		int index;
		int alpha;float scale;
		// For the first 20 frames the prompt image fades and scales in over 5 frames. After that
		// the valid tiles are marked.
		if (useTowerIndex < 20) {
			index = Math.min(useTowerIndex, 5);
			alpha=Tools.ALPHA[index * 20 / 5];
			scale=(index/5.0f);
			Tools.addImage(4, 71, 266, 160, alpha, scale, scale, (byte)4, (byte)0, layer,null);
		}else{
			index = Math.min(useTowerIndex-20, 5);
			alpha=Tools.ALPHA[index * 20 / 5];
			// Adding 0.01 keeps the marker scale above zero on the first frame.
			scale=(index/5.0f)+0.01f;
			int fullx,fully;
			for (int x = 0; x < 533; x+=Map.tileWidth) {
				for (int y = 0; y < 320; y+=Map.tileHight) {
					fullx=Map.getFullTileX(x);
					fully=Map.getFullTileY(y);
					if (canPutTowerOfShop(fullx, fully)) {
						// Source x flips between 0 and 40 every 3 ticks, so the markers blink.
						Tools.addImage(0, 8, fullx, fully, GCanvas.gameTime/3%2==0?0:40, 0, 40, 40, scale, scale, (byte)4, (byte)0, 999);
					}
				}
			}
		}
		useTowerIndex++;
	}

	private void drawUseObstacle(int layer) {
		int index;
		int alpha;float scale;
		if (useTowerIndex < 30) {
			index = Math.min(useTowerIndex, 5);
			alpha=Tools.ALPHA[index * 20 / 5];

			scale=(index/5.0f);
			Tools.setAlpha(GCanvas.alpha[20 - index * 20 / 5]);
			Tools.setScale(266, 160, (int) (scale*100), (int) (scale*100));
			Tools.addImage(4, 78, 266, 160, alpha, scale, scale, (byte)4, (byte)0, layer,null);
		}
		useTowerIndex++;
	}
	private void drawUseCleanDeck(int layer) {
		int index;
		int alpha;float scale;
		if (useTowerIndex < 30) {
			index = Math.min(useTowerIndex, 5);
			alpha=Tools.ALPHA[index * 20 / 5];
			scale=(index/5.0f);
			Tools.setAlpha(GCanvas.alpha[20 - index * 20 / 5]);
			Tools.setScale(266, 160, (int) (scale*100), (int) (scale*100));
			Tools.addImage(4, 77, 266, 160, alpha, scale, scale, (byte)4, (byte)0, layer,null);
		}
		useTowerIndex++;
	}


	static int buyMoneyIndex;
	//买钱
	static void initBuyMoney() {
		buyMoneyIndex = 0;
		GCanvas.setSystemEvent((byte) 8, false, true);
	}

	static void drawBuyMoney(int layer) {
		int motionTime = 10;
		int endX = 40;
		int endY = 280;
		int startX = 266;
		int startY = 160;
		// Ten coins start 4 frames apart, and each flies for 10 frames from (266,160) to (40,280).
		// Example: at index 5, x = 40 + 5*226/10 = 153. The event closes once the last coin passes
		// index 10, so the whole animation takes 47 frames.
		for (int i = 0; i < 10; i++) {
			int index = buyMoneyIndex - i * 4;
			if (i == 9 && index > motionTime) {
				freeBuyMoney();
				return;
			}
			if (index > motionTime || index < 0) {
				continue;
			}
			// Each coin adds 100 when it arrives, 1000 in total, and this happens once per coin
			// because index passes 10 only once.
			if (index == motionTime) {
				SSound.playSound("sell.ogg");
				money += 100;
			}
			int x = endX + (motionTime - index) * (startX - endX) / motionTime;
			int y = endY + (motionTime - index) * (startY - endY) / motionTime;
			// Alpha runs from ALPHA[20] at the start point down to ALPHA[0] on arrival.
			int alpha = Tools.ALPHA[(motionTime - index) * 20 / motionTime];
			drawGetMoney(100, x, y, alpha, layer);
		}
		buyMoneyIndex++;
	}
	static void drawGetMoney(int money, int x, int y, int alpha, int layer) {
		Tools.addImage(0, 51, x, y, alpha, (byte) 3, (byte) 0, layer);
		Tools.addNum(money, 0, 2, x + 9, y + 7, 10, -1, alpha, (byte) 3, layer);
	}
	static void freeBuyMoney() {
		GCanvas.clearSystemEvent();
		relievePause();
	}
	static void killAllEnemy() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].s.visible && !enemy[i].isDead()) {
					// 1000 damage goes to every visible enemy that is still alive. Hidden enemies
					// are skipped.
					enemy[i].hurt(1000, -1, null, -1);
				}
			}
		}
	}
	static boolean canKillAllEnemy() {
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].s.visible && !enemy[i].isDead()) {
					return true;
				}
			}
		}
		return false;
	}
	
	private void drawBuy(){
	}
}
