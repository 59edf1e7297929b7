/*
 * Models one destructible piece on the map: init copies its hit points, reward money and drop
 * settings from Engine.deck, with hit points scaled by Rank.deckHp. run() advances fading, buffs
 * and death checks each tick, and paint() queues its image, health bar, selection marker, buff
 * overlays and show/dead flash frames through Tools. Damage arrives through hurt(), which may
 * attach a buff and, at zero hp, pays money, marks the piece dead and rolls what it leaves behind.
 * That is either a tower drop delayed by a static time-stop counter or, in award mode, a weighted
 * pick among jewels, cards, towers, enemies and sunshine. changeModel() can revive a dead piece
 * with new data.
 */
package com.alnebex.zhiwu;

import java.util.ArrayList;

public class Deck {
	int index;
	int type;// 牌子类型
	int objIndex;
	boolean  visible;
	short imgIndex;
	short x;
	short y;
	short w;
	short h;
	int hitX;
	int hitY;
	byte trans;
	int drawLevel;// 绘制层次

	int hp;
	int hpMax;
	short defense;
	int offRange;
	short addX;
	short addY;

	int getMoney;
	byte dropLevel[];
	byte dropOdds;// 掉落塔的几率

    /**
     * Rows are indexed by buff type; setDead sets this to null, so every buff method checks for
     * null before touching it.
     */
    int[][] buff = new int[Data.BUFF_MAX][3];// 每个buff当前buff效果[0]、buff时间[1]、间隔[2]

	int alf;// 透明值
	int alfTime;// 透明时间

	int particleTime;// 牌子的粒子显示间隔
	int showHpTime;// 显示血量时间

	/**
	 * Static, so one drop position is shared by all pieces; dropEnemy overwrites these just before
	 * calling Rank.createEnemy.
	 */
	static int curPoint; // 掉落怪物所在路径的第几点
	static int dropX, dropY;// 要掉落的怪物的位置
	
	/**
	 * Frame countdown for the tower-drop time stop, shared by all pieces; -1 means none is
	 * running.
	 */
	private static int dropTowerEffIndex = -1;	// 掉落塔的时候的时停效果
	private static int dropTowerEffDeckIndex = -1;
	/**
	 * -1 means the flash is idle; otherwise it counts frames from 0 up to showIndexMax, and
	 * showMottion caps the sprite column used.
	 */
	private int showIndex = -1;
	private int showMottion = 3;// 动作分段3次
	private int showIndexMax = 8;
	private int deadIndex = -1;
	private int deadMottion = 3;// 动作分段3次
	private int deadIndexMax = 8;
	private boolean isGetMoney;

	/**
	 * Percent weights for the five TYPE_ results in order; drop() replaces them from
	 * Engine.awardData for types 67 and above.
	 */
	int[] dropChance = { 5, 5, 5, 5, 5 };

	final byte TYPE_JEWEL = 0;	// 宝石
	final byte TYPE_CARD = 1;
	final byte TYPE_TOWER = 2;
	final byte TYPE_ENEMY = 3;
	final byte TYPE_SUNSHINE = 4;// 阳光

	Deck() {

	}

	/**
	 * x, y, w, h and type must already be set, because the hit point and range derive from them; y
	 * is the bottom edge, so for x=100, y=200, w=80, h=80 the hit point is (140, 160) and offRange
	 * is 40.
	 */
	void init(int index) {
		this.index = index;
		hitX = x + w / 2;
		hitY = y - h / 2;
		offRange = w / 2;
		visible = true;

		initDeckProperty(type);

		particleTime = 0;
	}
	
	/** 根据type初始化牌子属性 */
	void initDeckProperty(int type) {
		if (type >= Engine.deck.length) {
			System.out.println("Deck[initDeckProperty]:no info ! type = "
					+ type);
		} else {
			// Rank.deckHp acts as a percentage, with non-positive values meaning 100; base hp 300
			// with deckHp 150 gives 300*150/100 = 450.
			short deckHp = (Rank.deckHp > 0 ? Rank.deckHp : 100);
			hp = Engine.deck[type].hp * deckHp / 100;
			hpMax = hp;
			getMoney = Engine.deck[type].getMoney;
			dropLevel = Engine.deck[type].dropLevel;
			dropOdds = Engine.deck[type].dropOdds;
		}
	}

	/**
	 * checkDead runs after runBuff so that hp lost to poison, which never goes through hurt, still
	 * triggers death.
	 */
	void run() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		runARGB();
		runBuff();
		checkDead();
	}

	void paint() {
	
		drawHpLine(y + 1000);
		drawBuff();
		drawSelected(3000);
		drawDeadFlash(y + 2000);
		drawShowFlash(y + 2000);
		if (visible) {
			Tools.addImage(2, imgIndex, x + addX, y + addY, alf, (byte) 2,
					trans, drawLevel);
			
			 // 绘制粒子效果
			if (particleTime % 250 == 0) {
				if (imgIndex >= 61 && imgIndex <= 63) {
					GCanvas.particleSystem
							.create(x + 20, y - 20, 2000);// 创建粒子值
				}
				if (imgIndex >= 64 && imgIndex <= 66) {
					GCanvas.particleSystem.create(x + 40, y - 40,
							2000);// 创建粒子值
				}

			}
			particleTime++;
			if (particleTime > 500) {
				particleTime = 0;
			}
		}
		
	}

	void initShowFlash() {
		showIndex = 0;
	}


	void drawShowFlash(int lev) {
		if (showIndex != -1) {
			// Frames 0 to 4 are drawn at alpha index 0; from 5 on the index shrinks toward 0, e.g.
			// showIndex 5 gives (8-5)*20/3 = 20 and showIndex 8 gives 0.
			if (showIndex > showIndexMax) {
				showIndex = -1;
			} else {
				int alf = 0;
			
				if (showIndex >= 5) {
					alf = Tools.ALPHA[(showIndexMax - showIndex) * 20
							/ (showIndexMax - 5)];
				} 
				// Columns stop at showMottion, so indices 3 to 8 all show the fourth 84-pixel
				// cell.
				int index = Math.min(showMottion, showIndex);
				Tools.addImage(0, 50, hitX, hitY, index * 84, 0, 84, 84, alf,
						(byte) 4, (byte) 0, lev);
				showIndex++;
		
			}
		}
	}

	void initDeadFlash(boolean isGetMoney) {
		// Money is paid here regardless of the flag; isGetMoney only decides whether the floating
		// amount is drawn.
		Rank.money += getMoney;
		deadIndex = 0;
		this.isGetMoney = isGetMoney;
	}


	void drawDeadFlash(int lev) {
		if (deadIndex != -1) {
			if (deadIndex > deadIndexMax) {
				deadIndex = -1;
			} else {
				int alf = 0;
				
				if (deadIndex >= 5) {
					alf = Tools.ALPHA[(deadIndexMax - deadIndex) * 20
							/ (deadIndexMax - 5)];
				} 
				int index = Math.min(deadMottion, deadIndex);
				Tools.addImage(0, 50, hitX, hitY, index * 84, 0, 84, 84, alf,
						(byte) 4, (byte) 0, lev);
				if (isGetMoney) {
					// The amount rises 5 pixels per sprite column, so it stops moving once the
					// column caps at 3.
					drawGetMoney(getMoney, hitX, hitY - index * 5 - 15, alf,
							lev);
				}
				

				deadIndex++;
			
			}
		}
	}

	/** 加钱 时候的提示 */
	void drawGetMoney(int money, int x, int y, int alf, int lev) {
		// Lifted 20 pixels above the given point but never above the top of the screen.
		int tempY = Math.max(0, y - 20);
		Tools.addImage(0, 51, x, tempY, alf, (byte) 3, (byte) 0, lev);
		Tools.addNum(money, 0, 2, x + 9, tempY + 7, 10, 0xffffffff, alf,
				(byte) 3, lev);
	}

	boolean isDead() {
		return hp <= 0;
	}

	void checkDead() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		if (hp <= 0 && visible) {
			initDeadFlash(true);
			setDead();
			checkDropTower();
		
		}

	}

	/**
	 * Rank.curDeck counts destroyed pieces; changeModel decrements it again when it revives one.
	 */
	void setDead() {
		Rank.curDeck++;
		hp = 0;
		visible = false;
		buff = null;
		clearSelected(index);
	
	}

	void clearSelected(int index) {
		if (isFocus()) {
			Rank.focus = -1;
			Rank.focusType = Rank.FT_NULL;
		}
	}

	void changeModel(short imgIndex, int dbId) {
		// Death is read before hp is overwritten, so revival depends on the old state; note hp
		// here is not scaled by Rank.deckHp as in initDeckProperty.
		boolean dead = isDead();
		this.imgIndex = imgIndex;
		dropOdds = Engine.deck[dbId].dropOdds;
		dropLevel = Engine.deck[dbId].dropLevel;
		getMoney = Engine.deck[dbId].getMoney;
		this.hp = Engine.deck[dbId].hp;
		this.hpMax = hp;
		if (dead) {
			Rank.curDeck--;
			visible = true;
			buff = new int[Data.BUFF_MAX][3];

			// Towers standing on tiles the revived piece now covers are sold.
			int dropPos[][] = getDropPos();
			for (int i = 0; i < dropPos.length; i++) {
				int towerIndex = Rank.getTower(dropPos[i][0], dropPos[i][1]);
				if (towerIndex != -1) {
					Rank.sellTower(towerIndex);
				}
			}
		}
		initShowFlash();
		Tools.getImage(2, imgIndex);
		
	}

	boolean isFocus() {
		return Rank.focusType == Rank.FT_DECK && Rank.focus == index;
	}

	void drawSelected(int lev) {
		if (visible && isFocus()) {

			// The marker sits 10 pixels higher while the health bar is showing and is clamped to
			// Map.setOffY.
			int sy = Math.max(y - h - (showHpTime > 0 ? 27 : 17), Map.setOffY);
			Tools.addGridImage(0, 23, x + w / 2, sy, 4, 1, GCanvas.gameTime / 3 % 4, 0, (byte) 3, (byte) 0, lev);
		}
	}

	void addBuff(short buffType, short buffValue, short buffTime,
			short interval) {
		if (canAddBuff(buffType, buffValue)) {
			buff[buffType][0] = buffValue;
			// buffTime is multiplied by 24, and the old remaining time modulo its interval is
			// carried over; e.g. 50 left at interval 24 keeps 2, so buffTime 3 becomes 72+2 = 74.
			buff[buffType][1] = (short) (buffTime * 24 + getCoverBuffTime(buffType));
			buff[buffType][2] = interval;
			setARGB(buffType);
		}

	}

	/** 获取 覆盖 buffType的时间 */
	int getCoverBuffTime(int buffType) {
		return (buff[buffType][1] > 0 && buff[buffType][2] > 0) ? buff[buffType][1]
				% buff[buffType][2]
				: 0;

	}

	boolean canAddBuff(int buffType, int buffValue) {
		// An active buff is only replaced by one of equal or greater value.
		return visible && buff!=null && (buff[buffType][1] <= 0 || buff[buffType][0] <= buffValue);
	}

	void runBuff() {
		if (!Rank.isPause() && !isDead() && buff != null) {
			for (int i = 0; i < buff.length; i++) {
				if (buff[i][1] > 0) {
					// Time falls by gameSpeed, so poison hits whenever the remainder modulo
					// interval drops below gameSpeed; with interval 24 and speed 2, going from 50
					// to 48 deals damage and 46 does not.
					buff[i][1] -= Rank.gameSpeed;// 持续时间
					int interval = buff[i][2];
					switch (i) {
					case Data.BUFF_POISON:// 中毒
						// 每次间隔[2]结算一次
						if (buff[i][1] % interval < Rank.gameSpeed) {

							hp -= buff[i][0];
						}
						break;
					default:
						break;
					}
				
				}
			}			
		}
	}

	void drawBuff() {
		if (isDead() || buff == null) {
			return;
		}
		if (buff[Data.BUFF_FIRE][1] > 0) {// 绘制定时炸弹状态
			Tools.addGridImage(0, 15, hitX, hitY, 6, 1, GCanvas.gameTime % 6, 0,
					(byte) 4, (byte) 0, y + 1000);
		}
		for (int i = 0; i < buff.length; i++) {
			if (buff[i][1] <= 0) {
				continue;
			}
			switch (i) {
			case Data.BUFF_POISON:// 中毒

				Tools.addGridImage(0, 17, hitX, hitY, 1, 2, 0,
						GCanvas.gameTime / 3 % 2, (byte) 4, (byte) 0, y + 1000);// 绘制中毒效果
				break;
			case Data.BUFF_FIRE:// 定时炸弹
				Tools.addGridImage(0, 15, hitX, hitY, 6, 1, GCanvas.gameTime % 6
						, 0, (byte) 4, (byte) 0, y + 1000);// 绘制定时炸弹状态
				break;
			default:
				break;
			}
		}
	}

	void drawHpLine(int lev) {
		// Counts down every paint; hurt sets it to 96, and the bar shows only for living, visible,
		// damaged pieces.
		showHpTime--;
		if (showHpTime>0 && visible && hp > 0 && hp < hpMax) {
			Tools.addRect(x + w / 2 - 20, Math.max(0, y - h - 8), 40, 8,
					true, (byte) 0, 0xff000000, lev);
			// The inner bar is 38 pixels at full hp, e.g. 50 of 200 hp gives 50*38/200 = 9 pixels.
			Tools.addRect(x + w / 2 - 18, Math.max(2, y - h - 6),
					hp * 38 / hpMax, 4, true, (byte) 0, 0xff00ff00, lev);
		}
	}

	void setARGB(int buffType) {
		switch (buffType) {
		default:
			break;
		}
	}

	/** 透明值 */
	void runARGB() {
		// Once alfTime runs out, alpha is reset to 0.
		if (alfTime > 0) {
			alfTime -= Rank.gameSpeed;
		} else {
			if (alf != 0)
				alf = 0;
		}
	}

	void hurt(int value, int eftType, String hitSound, int buffId)
			throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		if (!visible)
			return;
		// Damage is applied before the effect and sound, and a buff is only attached if the piece
		// survives and buffId is above 0.
		hp-= value;
		showHpTime = 96;// 显示血量的时间
		if (eftType > -1)
			Effect.addEffect(hitX, hitY, eftType, 0,2000);
		if (hitSound != null)
			SSound.playSound(hitSound);
		if (hp > 0) {
			if (buffId > 0) {
				addBuff(Engine.buffData[buffId][Data.BUFFDATA_TYPE],
						Engine.buffData[buffId][Data.BUFFDATA_VALUE],
						Engine.buffData[buffId][Data.BUFFDATA_TIME],
						Engine.buffData[buffId][Data.BUFFDATA_INTERVAL]);
			}
		} else {
			if (visible) {
				initDeadFlash(true);
				setDead();
				// Only deaths through hurt check whether the whole board is cleared; checkDead
				// does not.
				checkClearDeck();
				checkDropTower();

			}
		}
	}

	/** 检测是不是全部牌子都被消灭 */
	void checkClearDeck() {
		// Returns at the first piece still alive, so Rank.initClearDeck runs only when every piece
		// is dead.
		for (int i = 0; i < Rank.deck.length; i++) {
			if (!Rank.deck[i].isDead()) {
				return;
			}
		}
		Rank.initClearDeck();
	}
	

	/** 检测掉落塔 */
	void checkDropTower() {
		// imgIndex 46 and 61 to 66 delay the drop behind the time stop (effect ids 49 to 54 for 61
		// to 66); all others drop at once.
		if (imgIndex == 46) {
			initDropTowerEffect(10, x + w / 2, y, imgIndex,index);
			// 出现时停效果，然后在掉落的时候在drawDropTowerEff(index)动态赋值index
			SSound.playSound("showdeck.ogg");
		} else if (imgIndex >= 61 && imgIndex <= 66) {
			initDropTowerEffect(10, x + w / 2, y, 49
					+ (imgIndex - 61),index);
			// 出现时停效果，然后在掉落的时候在drawDropTowerEff(index)动态赋值index
		} else {
			if(Rank.isAwardMode()) {
				drop();
				Effect.addEffect(x + 20, y, 55, -1,y + 2000);
			} else {
				dropTower();	
			}
			
		}
	}

	/** 掉落物品 */
	private void drop() {
		if(type >= 67) {
			dropChance = Engine.awardData[type-67];
			System.out.println("type:"+type);
			for(int i=0; i<dropChance.length; i++) {	
				System.out.println("dropChance["+i+"]:"+dropChance[i]);
			}
		}
		
		// This local type shadows the field and holds the rolled result, -1 when the roll beats
		// every threshold.
		int type = getDropItem(getChanceArray(dropChance));
		System.out.println("drop type:" + type);
		switch (type) {
		case TYPE_JEWEL:
			System.out.println("掉落宝石");
			awardJewel();
			break;
		case TYPE_CARD:
			System.out.println("掉落卡片");
			awardCard();
			break;
		case TYPE_TOWER:
			dropTower();
			break;
		case TYPE_ENEMY:
			dropEnemy();
			break;
		case TYPE_SUNSHINE:
			awardSunShine();
			break;
		// With the default weights the thresholds are 5 to 25, so a roll of 26 to 100 yields -1
		// and lands here.
		default:
			dropEnemy();
			break;
		}
	}
	
	/** 发放阳光 */
	private void  awardSunShine() {		
		Rank.money += getMoney;
		deadIndex = 0;
		isGetMoney = true;
	}
	
	/** 发放宝石   */
	private void awardJewel() {
		// Twice Rank.updateDegree[4] jewels, at least 1.
		int num = Math.max(1, Rank.updateDegree[4]*2);//保证最少有1个
		for(int i=0; i<num; i++) {
			Card card = new Card((short) 8);
			card.init(Sprite.ST_MOVE, x + 20, Math.max(52, y - 20));
			Rank.addCards(card);
		}
	}
	
	/** 发放卡片 */
	private void awardCard() {
		short cardIndex = (short) Tools.nextInt(0, 5);
		Card card = new Card(cardIndex);
		card.init(Sprite.ST_MOVE, x + 20, Math.max(60, y - 20));
		card.initShow();
		Rank.addCards(card);
	}
	
	/** 发放塔 */
	private void awardTower() {
		ArrayList<Integer> dropList = getAwardDropList();
		int dropIndex = dropList.get(Tools.nextInt(dropList.size() - 1));
		System.out.println("dropIndex:"+dropIndex);
		Rank.createTowerIndex = Rank.getEmptyTowerIndex();
		Effect.addEffect(x + 20,  y- 20, 27, 0,2000);
		Rank.createTower(Rank.createTowerIndex, dropIndex, (byte) -1, x + 20, y - 20);
	}

	/** 获取随机掉落数组 */
	ArrayList<Integer> getAwardDropList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Only every third entry of soldierActivateStatus is checked, and the list keeps the index
		// of each non-zero one.
		for (int i = 0; i < Engine.soldierActivateStatus.length; i+=3) {
			if (Engine.soldierActivateStatus[i] != 0) {
				list.add(i);
			}
		}

		return list;
	}

	/**
	 * Expects cumulative thresholds from getChanceArray; {10,20,30} becomes {10,30,60}, so a roll
	 * of 25 returns 1 and 70 returns -1.
	 */
	int getDropItem(int[] dropChance) {

		int f = Tools.nextInt(1, 100);// 随机数在1-100之间
		for (int i = 0; i < dropChance.length; i++) {
			if (f <= dropChance[i]) {
				return i;
			}
		}
		return -1;
	}
	
	int[] getChanceArray(int[] dropChance) {
		int[] chance = new int[dropChance.length];
		int total = 0;
		for(int i=0; i<dropChance.length; i++) {
				total += dropChance[i];
			chance[i] = total;
			System.out.println("chance["+i+"]:"+chance[i]);		
		}
		return chance;
	}
	
	
	/**
	 * Works on raw weights, subtracting each weight from the roll until the roll fits within one.
	 */
	int getDropItem2(int[] dropChance) {
		int total = 0;
		for(int i=0; i<dropChance.length; i++) {
			total += dropChance[i];
		}
		int temp = Tools.nextInt(0, total);
		for(int i=0; i<dropChance.length; i++) {
			if(temp <= dropChance[i]) {
				return i;
			}
			else {
				temp -= dropChance[i];
			}
		}
		return -1;
	}

	/** 掉落怪物 */
	private void dropEnemy() {
		// Picks a random enemy id from the Engine.awardEnemy row for type-67.
		int id = Tools.nextInt(0, Engine.awardEnemy[type - 67].length-1);
		int enemyId = Engine.awardEnemy[type - 67][id];
		Rank.addEnemy(enemyId, 1, 0);
		// Tries six of the eight 40 px offsets in order. If none lies on the path, the enemy starts
		// at the start of path 0.
		curPoint = 0;
		dropX = Rank.path[0][0][0];
		dropY = Rank.path[0][0][1];
		int poses[][] = getSixPose(x+20, y-20);
		for(int i=0; i<poses.length; i++) {
			int cp = getCurPoint(poses[i][0], poses[i][1]);
			if(cp != -1) {
				curPoint = cp;
				dropX = poses[i][0];
				dropY = poses[i][1];
				break;
			}
		}
		System.out.println("dropX:"+dropX);
		System.out.println("dropY:"+dropY);
		
		Rank.createEnemy();
	}

	/** 根据一点，计算出所在路径的段 */
	int getCurPoint(int x, int y) {
		// Only path 0 is searched, and a point matches only an axis-aligned segment with an exact
		// shared coordinate; the result is the segment's starting point.
		for (int i = 0; i < Rank.path[0].length - 1; i++) {
			int ox = Rank.path[0][i][0];
			int oy = Rank.path[0][i][1];
			int ox1 = Rank.path[0][i + 1][0];
			int oy1 = Rank.path[0][i + 1][1];

			// 该点是否落在这一点到下一点的线段上
			if ((x == ox && x == ox1 && Tools.betweenNum(y, oy, oy1))
					|| (y == oy && y == oy1 && Tools.betweenNum(x, ox, ox1))) {
				return i;
			}
		}
		return -1;
	}

	/** 牌子根据根据x、y计算向四边分散的6个位置 */
	int[][] getSixPose(int x, int y) {
		// Offsets taken in order: (0,+40), (-40,+40), (-40,0), (-40,-40), (0,-40), (+40,-40); the
		// last two entries of addXY are never read.
		int[][] pose = new int[6][2];
		int step = 40;// 步长
		int[][] addXY = { // 8个方向[x][y]
		{ 0, step }, { -step, step }, { -step, 0}, { -step, -step },
				{ 0, -step }, { step, -step }, { step, 0 }, { step, step }, };
		for (int i = 0; i < pose.length; i+=1) {// 取前6个方向
			pose[i][0] = addXY[i][0] + x;
			pose[i][1] = addXY[i][1] + y;
		}
		return pose;
	}

	/** dropTower掉塔 */
	private void dropTower() {

		ArrayList<Integer> dropList = getDropList();// 获取可掉落的塔的索引
		int[][] dropPos = getDropPos();// 掉落出来的位置
		boolean isDrop;// 是否可以掉落

		for (int i = 0; i < dropPos.length; i++) {
			// Each covered tile rolls independently against dropOdds, so a large piece can drop
			// several towers.
			if (Tools.nextInt(99) < dropOdds) {
				isDrop = true;;
			} else {
				isDrop = false;
			}

			if (isDrop) {
				SSound.playSound("droptower.ogg");
				int dropIndex = dropList.get(Tools.nextInt(dropList.size() - 1));
				
				// For rank 1 and type 66, tile i takes the i-th entry of the fixed list from
				// getDropList.
				if(Engine.gameRank==1 && type==66) {
					dropIndex = dropList.get(i); 
				} 
				Rank.createTowerIndex = Rank.getEmptyTowerIndex();
				Effect.addEffect(dropPos[i][0], dropPos[i][1], 27 , 0,2000);
				Rank.createTower(Rank.createTowerIndex, dropIndex, (byte) -1, dropPos[i][0], dropPos[i][1]);
			}
		}
		if(type == 43 && Engine.gameRank == 1) {
			Rank.initShowTower(3);
		}
	}



	private int[][] getDropPos() {
		// One drop point per whole tile covered; with w=h=80 and 40-pixel tiles that is a 2x2 grid
		// at x+20 or x+60 and y-60 or y-20.
		int col = w / Map.tileWidth;
		int row = h / Map.tileHight;
		
		int[][] dropPos = new int[col * row][2];
	
		for (int i = 0; i < dropPos.length; i++) {
			dropPos[i][0] = x + Map.tileWidth / 2 + (i % col) * Map.tileWidth;
			dropPos[i][1] = y - h + Map.tileHight / 2 + (i / col)
					* Map.tileHight;
			System.out.println("getDropPos x:"+x);
			System.out.println("getDropPos y:"+y);
			System.out.println("dropPos["+i+"][0] = " +dropPos[i][0]+ ", dropPos["+i+"][1] = " + dropPos[i][1]);
		}

		return dropPos;
	}
	
	/** 获取可以掉落的兵卡   */
	public ArrayList<Integer> getDropList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Rank 1 type 66 uses a fixed list; otherwise every soldier whose dropLevel matches any of
		// this piece's levels is added, once per matching level.
		if(Engine.gameRank==1 && type==66) {
			list.add(15);
			list.add(9);
			list.add(6);
			list.add(30);
		} else {
			for (int i = 0; i < dropLevel.length; i++) {
				byte dl = dropLevel[i];
				for (int j = 0; j < Engine.soldier.length; j++) {
					if (Engine.soldier[j].dropLevel == dl) {
						list.add(j);
					}
				}
			}
		}	
		return list;

	}
	
	public static boolean isDropTowerEffect(){
		return dropTowerEffIndex!=-1;
	}

	/** 初始化掉落时停效果    */
	static void initDropTowerEffect(int time, int x, int y, int effId,int deckIndex) {
		// drawDropTowerEff counts this down once per call; with time 10 the mask is drawn on 11
		// calls and the stored piece drops its towers on the last.
		dropTowerEffIndex = time;
		dropTowerEffDeckIndex = deckIndex;
		Effect.addEffect(x, y, effId, 0, 2000);
	}

	/** 绘制掉落时停效果  */
	static void drawDropTowerEff() {
		if (dropTowerEffIndex != -1) {
			if(dropTowerEffIndex==0) {
				Rank.deck[dropTowerEffDeckIndex].dropTower();
			}
			// While the countdown runs, a translucent mask covers a 480x320 area at level 1500.
			Tools.addMask(0, 0, 480, 320,0x66000000, 1500);
			dropTowerEffIndex--;
		}
		
	}

}
