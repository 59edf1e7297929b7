/*
 * Models one tower-defense enemy that walks a waypoint path, takes damage and buffs, and either
 * reaches home or dies and drops rewards. init loads stats from a Data.enemyTDData row, builds the
 * Sprite at the path start (or at the Deck drop point in award mode) and picks the first
 * direction. run is called each frame: it fades the tint, advances along the current segment,
 * ticks buffs, checks for death and counts down the reveal delay. paint then adds the sprite, buff
 * icons, hp bar, focus marker and death flash to layers ordered by screen y.
 */
package com.alnebex.zhiwu;

import com.badlogic.gdx.graphics.Texture;

public final class EnemyTD{
	static final byte T_LAND = 0;
	static final byte T_FLY = 1;
	/**
	 * Movement rate per unit of speed: a frame moves speed*STEPSCALE/1000 pixels, so at gameSpeed
	 * 1 (STEPSCALE 45) speed 40 gives 1.8 px per frame; run recomputes it each frame.
	 */
	static short STEPSCALE = (short) (Rank.gameSpeed * 450 / 10);
	static byte GAP = 52;
	static byte OFFRANGE = 20;
	/**
	 * Indexed [level from getValueLevel, 0–4][per, 0–3][pair].
	 */
	static short[][][] valueSoldier = {{ { 100, 100 }, { 140, 120 }, { 200, 150 }, { 300, 200 }, },
			{ { 140, 120 }, { 200, 150 }, { 300, 200 }, { 400, 250 }, },
			{ { 170, 135 }, { 250, 175 }, { 350, 225 }, { 450, 275 }, },
			{ { 200, 150 }, { 300, 200 }, { 400, 250 }, { 500, 300 }, },
			{ { 250, 200 }, { 400, 250 }, { 500, 300 }, { 600, 400 }, }, };

	/**
	 * Same [level][per][pair] shape as valueSoldier, read in editEnemyValue only for generals.
	 */
	static short[][][] valueGeneral = {{ { 100, 100 }, { 130, 120 }, { 160, 140 }, { 190, 160 }, },
			{ { 130, 120 }, { 160, 140 }, { 190, 160 }, { 220, 180 }, },
			{ { 145, 130 }, { 175, 150 }, { 205, 170 }, { 235, 190 }, },
			{ { 160, 140 }, { 190, 160 }, { 220, 180 }, { 250, 200 }, },
			{ { 190, 160 }, { 220, 180 }, { 250, 200 }, { 280, 220 }, }, };
	
	/**
	 * Drop chance in percent, row by Engine.gameSeason and column by getDropType (damage 1..3);
	 * e.g. season 1 with damage 1 gives 6, a 6% roll in isDrop, while the last column always
	 * reaches 100.
	 */
	static short[][] dropRatio = { { 100, 100, 100 },
			                      {   6,  10, 100 },
			                      {   4,  7, 100 },
			                      {   2,  5, 100 },
			                      {   2,  5, 100 }
			                     };
	
	/**
	 * Per-season weights for getDropItem; each row sums to 606, and only the first six entries can
	 * yield a card.
	 */
	static short[][] itemRatio = { {   1,   1,   1,   1,   1,   1,  200,  200,  200 },
                                   {   1,   1,   1,   1,   1,   1,  200,  200,  200 },          
                                   {   1,   1,   1,   1,   1,   1,  200,  200,  200 },         
	                               {   1,   1,   1,   1,   1,   1,  200,  200,  200 },
	                               {   1,   1,   1,   1,   1,   1,  200,  200,  200 }
	                             };
	
	
	/**
	 * Per buff type: [value, remaining time, tick interval]; init replaces it with three columns
	 * and setDead sets it to null, so every reader checks for null.
	 */
	int[][] buff = new int[Data.BUFF_MAX][2];
	short speed;
	private int hurtValue=0;
	int wave;
	short damage;	
	short defense;		//防御力
	int hp;
	int hpMax;
	short getMoney;
	short scale;
	String name;
	/**
	 * Frames left to show the hp bar; hurt sets it to 96 and drawHpLine counts it down.
	 */
	int showHpTime;
	boolean isGeneral;//大boss
	boolean isFly;//飞行单位
	boolean isHiding;//隐身
	boolean isShow;
	boolean isUnique;
	boolean ready;
	boolean refresh;
	int index;
	Sprite s;
	// 属于哪条路线
	byte path;
	// 当前所在点
	byte curPoint;
	/**
	 * Counts completed laps when challenge mode restarts the path in setStart.
	 */
	short curRing;
	/**
	 * step is the rate in use and nextStep the rate wanted this frame; when they differ move
	 * stores movePos in tempMovePos so a speed change does not make the sprite jump.
	 */
	short step;
	short nextStep;
	short stepNum;
	int movePos;
	int tempMovePos;
	int id;
	/**
	 * -1 means no reveal pending, a positive value counts frames until the sprite becomes visible,
	 * and 0 makes it visible.
	 */
	int showWait;
	/**
	 * Start coordinate used while the sprite is still hidden and walking toward the first path
	 * point.
	 */
	int base;
	int alfTime;
	boolean takeJewel;
	
	void init(short id, short mode, byte path, String name, int index,
			int wave, boolean takeJewel) {
		// Stats must load before hp and step are derived from them, and the sprite must exist
		// before isGeneral, scale and shadow are copied onto it.
		this.index = index;
		this.wave = wave;
		this.takeJewel = takeJewel;
		refresh = false;
		ready = false;
		this.id = id;
		this.name = name;
		this.path = path;
		
		getEnemyData();
		buff = new int[Data.BUFF_MAX][3];
		hp = hpMax;
		// On a first init s is null, so getSpeed uses its hidden base of 40 and the fresh buff
		// array gives no slow: step = 40 * STEPSCALE.
		step = nextStep = (short) (getSpeed() * STEPSCALE);
		stepNum = 0;		
		curPoint = 0;
		curRing = 0;

		s = new Sprite(mode);
		s.visible = false;
		isShow = true;
		s.curStatus = s.nextStatus = Sprite.ST_MOVE;
		// In award mode the enemy appears visible at the Deck drop point and continues from
		// Deck.curPoint instead of path point 0.
		if (Rank.isAwardMode()) {
			s.x = Deck.dropX;
			s.y = Deck.dropY;
			s.visible = true;
			curPoint = (byte) Deck.curPoint;
			System.out.println("curPoint:"+curPoint);
		} else {
			s.x = Rank.path[path][curPoint][0];
			s.y = Rank.path[path][curPoint][1];
		}
		Texture img = Tools.getImage(8, mode);
		if(img != null){
			// The move sheet holds three frames side by side, so one frame is a third of the
			// width.
			s.w = img.getWidth() / 3;
			s.h = img.getHeight();
		}
		s.isGeneral = isGeneral;
		s.flashMode = 0;
		s.scale   = (float) scale / 100;
		s.takeJewel = takeJewel;
		initShadowType();
		showWait = -1;
		getNextDir();
	}
	
	/**
	 * 根据 x y坐标 获取所在路段的起点下标
	 * @param coordX  x坐标
	 * @param coordY  y坐标
	 */
	byte getCurPoint(int coordX,int coordY){
		// Scans path 0 only and returns the first j whose segment j to j+1 is vertical at coordX
		// or horizontal at coordY (&& binds before ||); with no match it returns 0.
		byte curPoint = 0;
		for (int j = 0; j < Rank.path[0].length - 1; j++) {
			System.out.println("x:"+coordX);
			System.out.println("y:"+coordY);
			if (coordX == Rank.path[0][j][0]
					&& coordX == Rank.path[0][j + 1][0]
					|| coordY == Rank.path[0][j][1]
					&& coordY == Rank.path[0][j + 1][1]) {
				curPoint = (byte) j;
				System.out.println(" Rank.path[0][i][0]:"+Rank.path[0][j][0]);
				System.out.println(" Rank.path[0][i][1]:"+Rank.path[0][j][1]);
				break;
			}	
		}
		return curPoint;
	}

	void initShadowType() {
		// Shadow priority is general, then flying, then unique, then the default.
		if (isGeneral) {
			s.shadowImg = 70;
		} else if (isFly) {
			s.shadowImg = 71;
		} else if (isUnique) {
			s.shadowImg = 72;
		} else {
			s.shadowImg = 73;
		}
	}

	void getEnemyData() {
		// Columns 0 to 5 are hp, defense, speed, damage, money and scale percent; column 8 equal
		// to 1 marks a hiding enemy.
		this.hpMax = Data.enemyTDData[id][0];
		this.defense = (short) Data.enemyTDData[id][1];
		this.speed = (short) Data.enemyTDData[id][2];
		this.damage = (short) Data.enemyTDData[id][3];
		this.getMoney = (short) Data.enemyTDData[id][4];
		this.scale = (short) Data.enemyTDData[id][5];
		//小怪伤害为1  精英怪伤害为2
		this.isGeneral = this.damage==3;
		//移动速度大于60的为飞行怪
		this.isFly = this.speed > 60;
		this.isUnique = this.damage==2;
		isHiding = Data.enemyTDData[id][8]==1;
	}

	
	void editEnemyValue(int per) {
		byte lev = getValueLevel();

		short i1 = valueSoldier[lev][per][0];
		short i2 = valueSoldier[lev][per][1];
		if (isGeneral) {
			short i3 = valueGeneral[lev][per][0];
			short i4 = valueGeneral[lev][per][1];
		}
	}

	static byte getValueLevel() {
		// Thresholds are tested from the highest down, so rank 12 falls to the >= 10 test and
		// returns 2; ranks 22 and above map to row 0.
		if (Engine.gameRank >= 22)
			return 0;
		if (Engine.gameRank >= 19)
			return 4;
		if (Engine.gameRank >= 15)
			return 3;
		if (Engine.gameRank >= 10)
			return 2;
		if (Engine.gameRank >= 5)
			return 1;
		return 0;
	}


	void run() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
			// Steps run in order: move, then buff ticks, then checkDead, so a poison tick that
			// empties hp is rewarded in the same frame.
			if(refresh || !ready){
				STEPSCALE = (short) (Rank.gameSpeed * 450 / 10);
				nextStep =  (short) (getSpeed() * STEPSCALE);
				runARGB();
				if (s.curStatus == Sprite.ST_MOVE) {
					move();
				}
				checkIsHiding();
				s.run();
				runBuff();
				checkDead();
				runShow();
			}
	}
	
	private void runARGB(){
		// The tint timer freezes while paused or dead and, once expired, clears the colour to 0.
		if(!Rank.isPause() && !isDead()){
			if(alfTime > 0){
				alfTime -= Rank.gameSpeed;
			}else if(s.alf != 0){
				s.alf = 0;
			}
		}
	}
	
	void setARGB(int buffType){
		// Slow tints blue and poison green for as long as the buff lasts; other types leave the
		// tint unchanged.
		switch(buffType){
		case Data.BUFF_SLOW:
			s.alf = 0xff0000ff;
			alfTime = buff[buffType][1];
			break;
		case Data.BUFF_POISON:
			s.alf = 0xff00ff00;
			alfTime = buff[buffType][1];
			break;
		}
	}
	
	private void checkIsHiding(){
		// Sets isShow each frame for hiding enemies, which canAttack reads.
		if(isHiding){
			isShow = true;
		}
	}
	
	void drawHpLine(int layer){
		// The bar only shows while its timer runs and the enemy is visible and damaged but alive;
		// the fill is hp*38/hpMax, so 50 of 200 hp gives 9 px.
		if((--showHpTime)<=0 || !s.visible || hp<=0 || hp>=hpMax)	return;
		Tools.addRect(s.x - 20, s.y - 48, 40, 8, true,(byte)0, 0xff000000, layer);
		Tools.addRect(s.x - 18, s.y - 46, hp * 38 / hpMax, 4, true,(byte)0, 0xff00ff00, layer);
	}
	
	boolean isFocus(){
		return Rank.focusType == Rank.FT_ENEMY && Rank.focus == index;
	}
	void drawSelected(int layer) {
		if(!s.visible || !isFocus())
			return;
		// Keeps the focus marker from rising above Map.setOffY.
		int y = Math.max(s.y - 67, Map.setOffY);
		Tools.addGridImage(0, 23, s.x, y, 4 , 1, GCanvas.gameTime /3 % 4,  0, (byte)3, (byte)0, layer);
	}
	
	void hurt(int atk, int hitEffId, String hitSound, int buffId) throws IllegalArgumentException, SecurityException,
	IllegalAccessException, NoSuchFieldException {
		// The hit effect plays even on a hidden enemy, but only a visible one loses hp.
		if (hitEffId > -1) {
			Effect.addEffect(s.x, s.y - 18-10, hitEffId, 0, 2000);
		}
		if(!s.visible)
			return;
		hurtValue = atk;
		hp -= atk;
		showHpTime = 96;
		if(hitSound != null){
			SSound.playSound(hitSound);
		}
		//判断怪物是否死亡
		if (hp > 0) {
			//附加攻击带的buff
			if(buffId > 0){
				addBuff(Engine.buffData[buffId][Data.BUFFDATA_TYPE], Engine.buffData[buffId][Data.BUFFDATA_VALUE], Engine.buffData[buffId][Data.BUFFDATA_TIME], Engine.buffData[buffId][Data.BUFFDATA_INTERVAL]);
			}
		} else {
			// The ST_DEAD check stops a second kill from paying money or playing sounds twice.
			if(s.curStatus == Sprite.ST_DEAD)
				return;
			Rank.money += getMoney;
			// 敌方死亡音效
			if (isGeneral) {
				SSound.playSound("boss_dead.ogg");
			} else if (isFly) {
				SSound.playSound("fly_dead.ogg");
			} else {
				SSound.playSound("dead.ogg");
			}
			initDeadFlash(true);
			setDead(true);
		}
	}

	void initDeadFlash(boolean isGetMoney){
		// deadIndex 0 starts the flash that drawDeadFlash advances; hurtHome passes false so no
		// money label is drawn.
		deadIndex = 0;
		this.isGetMoney = isGetMoney;
	}
	void drawDeadFlash(int lev) {
		// Advances one step per paint: frames 0 to 3 of the 84 px sheet (capped by deadMottion),
		// fading from step 5 with ALPHA index (8-i)*20/3, so 20 at step 5 and 0 at step 8, then
		// resets to -1.
		if(deadIndex == -1)	return;
		if(deadIndex > deadIndexMax){
			deadIndex = -1;
			return;
		}
		int alf = 0;
		if(deadIndex >= 5)
			alf =  Tools.ALPHA[(deadIndexMax - deadIndex) * 20/ (deadIndexMax - 5) ];
		int index = Math.min(deadMottion, deadIndex);
		Tools.addImage(0, 50, s.x, s.y, index * 84, 0, 84, 84, alf,(byte)4,(byte)0, lev);
		if(isGetMoney)
			drawGetMoney(getMoney, s.x, s.y - index * 5 -15, alf, lev);
		deadIndex ++;
	}
	
	
	void drawGetMoney(int money,int x,int y,int alf,int lev){
		// Lifts the label 20 px and keeps it on screen at y 0 or below.
		y = Math.max(0, y-20);
		Tools.addImage(0, 51, x, y, alf, (byte)3, (byte)0, lev);
		Tools.addNum(money, 0, 2, x + 9, y + 7, 10, 0xffffffff, alf, (byte)3, lev);
	}
	
	void getNextDir(){
		// At the last point direction is left unchanged; move's end check handles arrival.
		if(curPoint >= Rank.path[path].length - 1)
			return;
		s.dir = -1;
		s.faceDir = -1;
		int ox = Rank.path[path][curPoint][0];
		int oy = Rank.path[path][curPoint][1];
		int ox1 = Rank.path[path][curPoint + 1][0];
		int oy1 = Rank.path[path][curPoint + 1][1];
		
		// Near the end of the path the point after next is clamped to the next point.
		int ox2 = Rank.path[path][curPoint + 2>Rank.path[path].length - 1?curPoint + 1:curPoint + 2][0];
		if (ox == ox1) {
			s.dir = oy1 > oy ? Sprite.DIR_DOWN : Sprite.DIR_UP;
		} else if (oy == oy1) {
			s.dir = ox1 > ox ? Sprite.DIR_RIGHT : Sprite.DIR_LEFT;
		}

		// Horizontal segments face 1 for right and 2 for left; vertical ones use whether the
		// following turn goes right to choose 1 or 2 going down and 0 or 3 going up; dir stays -1
		// on a segment that is neither.
		if (oy == oy1) {
			s.faceDir = ox1 > ox ? 1 : 2;
		} else if (ox == ox1) {
			if (oy1 > oy) {
				s.faceDir = ox2 > ox1 ? 1 : 2;
			} else {
				s.faceDir = ox2 > ox1 ? 0 : 3;
			}
		}
	}
    /**
	 * 前进
	 */
	void move() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		// A hold buff, a pause or a stopped round freezes the enemy without advancing stepNum.
		if (Rank.isPause() || !Rank.running || hasBuff(Data.BUFF_HOLD) || Message.sendpp)
			return;
		//走到末端(家)
		if (curPoint >= Rank.path[path].length - 1&&!isDead()) {
			// Outside challenge mode reaching home damages it and ends the enemy; in challenge
			// mode setStart restarts the lap and the move goes on this frame.
			if(!Engine.isChallengeMode()){
				hurtHome();
				return;
			}else{
				setStart();
			}
			
		}
		
		// 上次间隔与此次间隔不同
		if (step != nextStep) {
			tempMovePos = movePos;
			stepNum = 0;
			step = nextStep;

		}
		// 是否受阻
		if(hitObstacle()){
			// While blocked stepNum is not advanced, so the position holds.
			return;
		}
		
		stepNum++;

		// 当前移动距离
		movePos = tempMovePos + stepNum * step / 1000;
		
		// 向上
		if (s.dir == Sprite.DIR_UP) {
			// Hidden enemies walk from base toward the current point and, on reaching it, snap
			// there and start the reveal.
			if(!s.visible && showWait < 0){
				if(base - movePos <= Rank.path[path][curPoint][1]){
					s.y = Rank.path[path][curPoint][1];
					setShow();
					return;
				}else{
					s.y = base - movePos;
				}
				
			}else{
				// Once visible, position is measured from the current point; passing the next
				// point snaps onto it and setWheel moves to the next segment.
				if(Rank.path[path][curPoint][1] - movePos <= Rank.path[path][curPoint + 1][1]){
					s.y = Rank.path[path][curPoint + 1][1];
					setWheel();
					return;
				}else{
					s.y = Rank.path[path][curPoint][1] - movePos;
				}
			}
		}
		
		// 向下
		if (s.dir == Sprite.DIR_DOWN) {
			if(!s.visible && showWait < 0){
				if(base + movePos >= Rank.path[path][curPoint][1]){
					s.y = Rank.path[path][curPoint][1];
					setShow();
					return;
				}else{
					s.y = base + movePos;
				}
				
			}else{
				if(Rank.path[path][curPoint][1] + movePos >= Rank.path[path][curPoint + 1][1]){
					s.y = Rank.path[path][curPoint + 1][1];
					setWheel();
					return;
				}else{
					s.y = Rank.path[path][curPoint][1] + movePos;
				}
			}
		}
		
		// 向左
		if (s.dir == Sprite.DIR_LEFT) {
			if(!s.visible && showWait < 0){
				if(base - movePos <= Rank.path[path][curPoint][0]){
					s.x = Rank.path[path][curPoint][0];
					setShow();
					return;
				}else{
					s.x = base - movePos;
				}
				
			}else{
				if(Rank.path[path][curPoint][0] - movePos <= Rank.path[path][curPoint + 1][0]){
					s.x = Rank.path[path][curPoint + 1][0];
					setWheel();
					return;
				}else{
					s.x = Rank.path[path][curPoint][0] - movePos;
				}
			}
			
		}
		
		
		// 向右
		if (s.dir == Sprite.DIR_RIGHT) {
			if(!s.visible && showWait < 0){
				if(base + movePos >= Rank.path[path][curPoint][0]){
					s.x = Rank.path[path][curPoint][0];
					setShow();
				}else{
					s.x = base + movePos;
				}
				
			}else{
				if(Rank.path[path][curPoint][0] + movePos >= Rank.path[path][curPoint + 1][0]){
					s.x = Rank.path[path][curPoint + 1][0];
					setWheel();
				}else{
					s.x = Rank.path[path][curPoint][0] + movePos;
				}
			}
		}
	}
	/**
	 * 检测面向方向上是否有障碍物
	 */
	boolean hitObstacle(){
		// Probes one point 40 px ahead in the facing direction against a 40x40 box centred on each
		// Rank.pathVector entry; a dir of -1 matches no case.
		for(int i = 0;i < Rank.pathVector.size();i++){
			int[] pathXY = Rank.pathVector.elementAt(i);
			switch (s.dir) {
			case Sprite.DIR_UP:
				if(Tools.hit(s.x, s.y - 40, 1, 1, pathXY[0] - 20, pathXY[1] - 20, 40, 40))
					return true;
				break;
			case Sprite.DIR_RIGHT:
				if(Tools.hit(s.x + 40, s.y, 1, 1, pathXY[0] - 20, pathXY[1] - 20, 40, 40))
					return true;
				break;	
				
			case Sprite.DIR_DOWN:
				if(Tools.hit(s.x, s.y + 40, 1, 1, pathXY[0] - 20, pathXY[1] - 20, 40, 40))
					return true;
				break;
			case Sprite.DIR_LEFT:
				if(Tools.hit(s.x - 40, s.y, 1, 1, pathXY[0] - 20, pathXY[1] - 20, 40, 40))
					return true;
				break;	
			}					
		}
		return false;
	}

	void hurtHome() {
		// Plays the death sound when home hp reaches 0, clamps it there and fails the round; the
		// enemy then dies without money or drops.
		Rank.curHomeHp -= damage;
		if(Rank.curHomeHp<=0){
			SSound.playSound("siwang.wav");
		}else{
			SSound.playSound("hurthome.ogg");
		}
		
		Rank.initTouchMe();
		if (!SSound.silence_sound)
			GMIDlet.vibrate();
		if (Rank.curHomeHp <= 0) {
			Rank.curHomeHp = 0;
			Rank.initFailPass();
		}
		initDeadFlash(false);
		setDead(false);
	}
	
	static int getendlessMoney(int wave) {
		// Sums 1 to wave-1, i.e. wave*(wave-1)/2; wave 5 gives 10 and any wave of 1 or less gives
		// 0.
		int tot = 0;
		for (int i = 1; i < wave; i++) {
				tot += i*1;
		}
		return tot;
	}

	void setShow(){
		// When refresh or ready is set the reveal waits 5 frames and path progress restarts;
		// otherwise the arrival is handed to Rank.setAtStart.
		if(refresh || ready){
			showWait = 5;
			stepNum = 0;
			tempMovePos = 0;
			movePos = 0;
			drawShowEffect();
		}else{
			Rank.setAtStart(wave);
		}
	}
	
	void setRunningShow(){
		showWait = 5;
		stepNum = 0;
		tempMovePos = 0;
		movePos = 0;
		drawShowEffect();
	}
	
	void runShow(){
		// Counts the reveal down, then shows the sprite and returns showWait to -1.
		if(showWait > 0){
			showWait--;
		}else if(showWait == 0 && !s.visible){
			s.visible = true;
			showWait = -1;
		}
	}
	
	void drawShowEffect(){
	}
	
	void setStart(){
		// Starts a new lap from point 0 with progress cleared.
		curRing++;
		curPoint = 0;
		stepNum = 0;
		tempMovePos = 0;
		movePos = 0;
		getNextDir();
	}
	
	void setWheel(){
		// Moves to the next segment and clears progress so movePos is measured from the new start
		// point.
		curPoint++;
		stepNum = 0;
		tempMovePos = 0;
		movePos = 0;
		getNextDir();
	}
	void startRun(){
		s.setStatus(Sprite.ST_MOVE);
		s.visible = true;
	}
	
	void paint(){
		// Layers use s.y + 1000 so depth follows screen y; the death flash uses + 2000 to sit
		// above every enemy layer.
		s.paint(s.y + 1000);
		drawBuff();
		drawHpLine(s.y + 1000);
		drawSelected(s.y + 1000);
		drawDeadFlash(s.y + 2000);
	}
	
	void drawNum(int num,int yoff,int layer){
		Tools.addString(num + "", s.x, s.y + yoff, (byte)5, 0xffffffff, layer,16);
	}
	void drawHurtNum(int layer){
		Tools.addString(hurtValue + "", s.x, s.y - 40, (byte)5, 0xffffffff, layer,16);
	}
		
	
	void setDead(boolean isDrop){
		// Clears buffs to null, releases focus and lowers Rank.enemyNum; jewels and items drop
		// only when isDrop is true.
		s.curStatus = s.nextStatus = Sprite.ST_DEAD;
		s.frameTimes = 0;
		s.index = 0;
		hp = 0;
		s.visible = false;
		buff = null;
		clearSelectedEnemy(index);
		Rank.enemyNum--;
		if(isDrop){
			dropJewel();
			dropItem();
		}
	}
	
	void clearSelectedEnemy(int index){
		if(isFocus()){
			Rank.focus = -1;
			Rank.focusType = Rank.FT_NULL;
		}
	}
	
	void checkDead() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		// Catches deaths from poison ticks in runBuff with the same reward as hurt; the ST_DEAD
		// check keeps it from paying twice.
		if (hp <= 0 && s.curStatus != Sprite.ST_DEAD) {
			Rank.money += getMoney;
			// 敌方死亡音效
			if (isGeneral) {
				SSound.playSound("boss_dead.ogg");
			} else if (isFly) {
				SSound.playSound("fly_dead.ogg");
			} else {
				SSound.playSound("dead.ogg");
			}
			initDeadFlash(true);
			setDead(true);
		}
	}
	boolean isDead(){
		return s.curStatus == Sprite.ST_DEAD||hp<=0;
	}

	short getExtraSoul() {
		return 0;
	}

	short getSpeed() {
		// Visible enemies use their own speed less the slow percent, e.g. 50 with slow 30 gives
		// 35; hidden ones use a base of 40.
		if(s!=null&&s.visible)
			return (short)(speed * (100-getBuffValue(Data.BUFF_SLOW))/100);
		else
			return (short)(((100-getBuffValue(Data.BUFF_SLOW)))*40/100);
	}

	short getDefense() {
		return defense;
	}

	int getBuffValue(byte type) {
		// Gives 0 when buffs are cleared, the value is 0 or the time has run out.
		return buff == null || buff[type][0] == 0 || buff[type][1] == 0 ? 0 : buff[type][0];
	}

	void addBuff(short type, short value, short time, short interval) {
		// Time is multiplied by 24 and topped up with the old buff's remainder modulo its
		// interval, e.g. 50 left at interval 24 adds 2, keeping the tick phase.
		if (canAddBuff(type, value)) {
			buff[type][0] = value;
			buff[type][1] = (short) (time * 24 + getCoverBuffTime(type));
			buff[type][2] = interval;
			setARGB(type);
		}
	}

	int getCoverBuffTime(int type) {
		return buff[type][1] > 0 && buff[type][2] > 0 ? buff[type][1] % buff[type][2] : 0;
	}

	boolean canAddBuff(int type, int value) {
		// Needs a visible enemy with buffs, and either no active buff of this type or a new value
		// at least as strong as the current one.
		return s.visible && buff != null && (buff[type][1] <= 0 || buff[type][0] <= value);
	}

	boolean hasBuff(int type) {
		return buff != null && buff[type][1] > 0;
	}

	void runBuff() {
		if (Rank.isPause() || isDead()||buff==null)
			return;
		// Timers drop by gameSpeed; poison hits when the remaining time lands within gameSpeed of
		// a multiple of the interval, so every 24 frames at interval 24 and gameSpeed 1.
		for (int i = 0; i < buff.length; i++) {
			if (buff[i][1] > 0) {
				buff[i][1] -= Rank.gameSpeed;
				int interval = buff[i][2];
				switch (i) {
				case Data.BUFF_POISON:
					if (buff[i][1] % interval < Rank.gameSpeed)
						hp -= buff[i][0];
					break;
				}
			}
		}
	}

	void drawBuff() {
		// Draws one icon per active buff type, animated by GCanvas.gameTime.
		if (isDead()||buff==null)
			return;
		for (int i = 0; i < buff.length; i++) {
			if (buff[i][1] > 0) {
				switch (i) {
				case Data.BUFF_HOLD:
					Tools.addImage(0, 14, s.x, s.y + 5, (byte)5,(byte)0, s.y + 1000);
					break;
				case Data.BUFF_SLOW:
					Tools.addGridImage(0, 16, s.x, s.y + 10, 1, 2, 0, GCanvas.gameTime / 3 % 2, (byte)5, (byte)0, s.y + 1000);
					break;
				case Data.BUFF_POISON:
					Tools.addGridImage(0, 17, s.x, s.y - 10, 1, 2, 0, GCanvas.gameTime / 3 % 2, (byte)4, (byte)0, s.y + 1000);
					break;
				case Data.BUFF_FIRE:
					Tools.addGridImage(0, 15, s.x, s.y - 10, 6, 1, GCanvas.gameTime % 6, 0, (byte)4, (byte)0, s.y + 1000);
					break;
				}
			}
		}
	}

	public boolean canAttack(){
		// An enemy can be targeted only while visible and alive, and a hiding one only when isShow
		// is set.
		return s.visible && !isDead() && (!isHiding || isShow);
	}

	/**
	 * Death-flash state: deadIndex -1 means idle, deadMottion caps the frame and deadIndexMax ends
	 * the flash.
	 */
	private boolean isGetMoney;
	private int deadIndex = -1;
	private int deadMottion = 3;
	private int deadIndexMax = 8;
	int tempFrame = 0;
	int buffImageId = 0;
	int lastBuffImageId = 0;
	
	/****掉落宝石 **/
	private void dropJewel() {
		// Only enemies created with takeJewel drop a type-8 card at their position.
		if (takeJewel) {
			Card card = new Card((short) 8);
			card.init(Sprite.ST_MOVE, s.x, s.y);
			Rank.addCards(card);
		}
	}
	private void dropManyJewel(int number,int range) {
		// Scatters number jewel cards within plus or minus range of the enemy.
		for(int i=0;i<number;i++){
			Card card = new Card((short) 8);
			card.init(Sprite.ST_MOVE, s.x+Tools.nextInt(-range, range), s.y+Tools.nextInt(-range, range));		
			Rank.addCards(card);
		}
	}
	
	/** 掉落道具 **/
	private void dropItem() {

		// 怪物固定死亡几次后  掉落牌  
		if(Rank.checkTeachDrop(1, 4, 0)){
			// Tutorial drops are checked first; the final-boss branch clears Data.dropTeachCard so
			// it fires once.
			Rank.teachDrop(s.x, s.y, (byte) 2);	
			Rank.initTeachCard(7, 2, 2);
		//教学卡牌掉落
		}else if (Rank.checkTeachDrop(1, 6, 0) && Data.dropTeachCard) {
			Rank.teachDrop(s.x, s.y, (byte) 0);
		}else{
			//最后一波boss掉落
			if(Rank.checkTeachDrop(1, 7, Rank.enemyMax - 1) && Data.dropTeachCard){
				Rank.teachDrop(s.x+Tools.nextInt(-80, 80), s.y+Tools.nextInt(-80, 80), (byte) 0);
				Rank.teachDrop(s.x+Tools.nextInt(-80, 80), s.y+Tools.nextInt(-80, 80), (byte) 2);
				Rank.teachDrop(s.x+Tools.nextInt(-80, 80), s.y+Tools.nextInt(-80, 80), (byte) 0);
				Rank.teachDrop(s.x+Tools.nextInt(-80, 80), s.y+Tools.nextInt(-120, 120), (byte) 2);
				System.out.println("第五波的大boss掉落卡片");
				dropManyJewel(9, 80);
				Data.dropTeachCard = false;
			}
			// The random drop is skipped on rank 1 and for seasons of 5 and up, which have no
			// dropRatio row.
			if(Engine.gameRank!=1 && Engine.gameSeason<5){
			int ratio = dropRatio[Engine.gameSeason][getDropType()];
			
			if(isDrop(ratio)){
				Card card = getDropItem(itemRatio[Engine.gameSeason]);
				if(card!=null){
					card.init(Sprite.ST_MOVE, s.x, s.y);
					card.initShow();
					Rank.addCards(card);
				}
			}
			}
		}
	}
	/**
	 * 获得掉落类型下标
	 */
	private int getDropType() {
		
		// Damage 1, 2 and 3 map to dropRatio columns 0, 1 and 2.
		return damage-1;
	}
	/**
	 * 计算掉什么道具
	 * @param itemRatio 道具概率数组
	 */
	private Card getDropItem(short[] itemRatio) {

		// Rolls a value below the weight total and walks the weights; only indices 0 to 5 become
		// cards, and a roll reaching the later weights returns null.
		int max = 0;
		for(int i=0;i<itemRatio.length;i++){
			max += itemRatio[i];
		}
		int temp = Tools.nextInt(max);
		for(short i=0;i<itemRatio.length; i++){
			if(temp <= itemRatio[i] && i<=5){
				return new Card( i);
			}else{
				temp -= itemRatio[i];
			}
		}
		return null;
	}

	/**
	 * 是否掉落
	 * @param ratio 掉落概率
	 */
	boolean isDrop(int ratio){
		
		// Rolls 1 to 100; a ratio of 6 means rolls at or below 6 drop.
		return Tools.nextInt(1, 100) <= ratio ? true : false;
	}
}
