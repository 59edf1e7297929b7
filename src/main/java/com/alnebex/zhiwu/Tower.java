/*
 * Runs one placed tower in a tower-defense round. It copies its stats from a template, picks an
 * enemy or deck target each frame, turns toward it, starts the attack animation on a cooldown and
 * fires bullets or effects when the sprite reaches its attack frame. It also draws the sprite, an
 * upgrade hint, a buff badge and the selection ring with sell and upgrade icons. Shared game state
 * is read from and written to the static Rank fields (enemies, decks, focus, money, pause, speed),
 * and upgrade templates come from Engine.soldier. Call initFromSoldier, then init, before run and
 * paint.
 */
package com.alnebex.zhiwu;

public class Tower {
	int id;
	Sprite s;
	Event event;
	short pathIndex;
	String name;
	String info;
	short mode;
	int type;   //type/3为种类
	boolean isSelect;
	byte flashMode;   //特效闪动
	short buffId;
	//基础属性
	short attack;
	short aspe;
	short range;
	short priceCreate;
	short priceSell;
	short upgrade;
	byte level;
	/**
	 * Animation step of the selection ring, from 0 (hidden) to rangeMax (fully open).
	 */
	int rangeIndex;//影响大小
	short leftMoney;//出售
	byte leftIcon;
	short rightMoney;//建造下级塔
	byte rightIcon;
	/**
	 * Static, so it is shared by every tower; while true the upgrade hint is drawn whatever the
	 * money.
	 */
	static boolean isUpgradeCard;
	byte atkPow;//攻击权重
	byte rangePow;
	byte speedPow;
	byte dropLevel;
	int attackFrequency;//攻击的频率
	/**
	 * One row per buff type: [0] is the buff value and [1] is the remaining time in ticks, which
	 * drawBuff counts down.
	 */
	short[][] buff = new short[Data.BUFF_MAX][2];
	int buffImage = -1;
	int tempFrame;
	int buffImageId = 0;
	int lastBuffImageId = 0;
	byte aimType;
	/**
	 * -1 means no target; otherwise an index into Rank.enemy or Rank.deck, depending on aimType.
	 */
	int aimIndex = -1;
	int rangeMax = 6;
	short rangeSpace = 40;
	byte biuIndex;
	byte space;
	int biuSound;
	int hitSound;
	byte icon;
	String bSound;
	String hSound;
	//怪物目标类型
	static final byte AT_ENEMY = 0;
	static final byte AT_DECK = 1;
	
	int towerIndex;
	int leftOffX,leftOffY,rightOffX,rightOffY;
	
	public static final byte LEVEL_MAX = 3;
	
	public Tower(){
		
	}
	public Tower(int id){
		this.id = id;
	}
	/**
	 * Range is cut to three quarters of the template's, so 200 becomes 150. The attack bonus is
	 * applied to the copied attack before anything else reads it. Sounds are chosen from biuIndex
	 * and preloaded.
	 */
	public void initFromSoldier(Tower soldier){
		s = new Sprite(soldier.mode);
		name = soldier.name;
		info = soldier.info;
		mode = soldier.mode;
		type = soldier.type;
		attack = soldier.attack;
		addAttact(type);
		aspe = soldier.aspe;
		range = (short) (soldier.range*3/4);
		priceCreate = soldier.priceCreate;
		priceSell = soldier.priceSell;
		upgrade = soldier.upgrade;
		level = soldier.level;
		flashMode = soldier.flashMode;
		buffId = soldier.buffId;
		dropLevel = soldier.dropLevel;
		biuIndex = soldier.biuIndex;
		initBiuSound();
		if(bSound!=null){
			SSound.loadSound(bSound);
		}
		if(hSound!=null){
			SSound.loadSound(hSound);
		}
	}
	/**
	 * Each Rank.addPlant entry equal to type rounded down to a multiple of 3 adds 20% per upgrade
	 * degree, truncated back to short. For example, attack 50 at degree 2 gives 50+20=70. Repeated
	 * matches compound.
	 */
	void addAttact(int type){
		for(int i=0;	i<Rank.addPlant.length;	i++){
			if(type/3*3==Rank.addPlant[i]){
				attack += attack*(0.2*Rank.updateDegree[i]);
				System.out.println("type:"+type);
				System.out.println("attack:"+attack);
			}
		}
	}
	/**
	 * Cases that do not assign space leave the field's previous value in place.
	 */
	private void initBiuSound(){
		switch(biuIndex){
		case 0:
			bSound = "sound_wandou.ogg";
			hSound = "hit.mp3";
			space = 15;
			break;
		case 1:
			bSound = "sound_dianji.ogg";
			hSound = "sound_dianji.ogg";
			break;
		case 2:
			bSound = "sound_yumi.mp3";
			hSound = "hit_firenova.mp3";
			space = 15;
			break;
		case 3:
			bSound = "sound_duochongjian.mp3";
			hSound = "hit_sanyecao.mp3";
			space = 15;
			break;
		case 4:
			bSound = null;
			hSound = "sound_jiguang.mp3";
			hitSound = -1;
			space = 8;
			break;
		case 5:
		case 17:
			bSound = "sound_sanyecao.ogg";
			hSound = "hit_sanyecao.mp3";
			break;
		case 6:
		case 10:
			bSound = "sound_bingwandou.mp3";
			hSound = "hit_douzi.ogg";
			space = 15;
			break;
		case 7:
			bSound = "sound_wandou.ogg";
			hSound = "hit_firenova.mp3";
			break;
		case 8:
			bSound = "sound_wandou.ogg";
			hSound = "hit_nova.ogg";
			break;
		case 11:
		case 12:
		case 13:
			bSound = "sound_mogu.mp3";
			hSound = "hit_firenova.mp3";
			break;
		case 14:
		case 15:
		case 16:
			bSound = "sound_mogu.mp3";
			hSound = "hit_nova.ogg";
			break;
		case 9:
			bSound = "sound_lajiao.ogg";
			hSound = "sound_lajiao.ogg";
			space = 18;
			break;
		default:
			bSound = null;
			hSound = null;
			biuSound = -1;
			hitSound = -1;
			space = 0;
			break;
		}
	}
	short getRange(){
		return range;
	}
	short getSpeed(){
		return aspe;
	}
	short getAttack(){
		return attack;
	}
	int getDegrees(){
		return s!=null&&s.degrees!=null?s.degrees[0]:0;
	}
	/**
	 * Returns 0 unless both the value and the remaining time are non-zero.
	 */
	short getBuffValue(int buffType){
		return buff==null||buff[buffType][0]==0||buff[buffType][1]==0?0:buff[buffType][0];
	}
	/**
	 * Time is stored as ticks at 24 per unit, so 3 becomes 72.
	 */
	void addBuff(byte buffType,int buffValue,int buffTime){
		if(canAddBuff(buffType, buffValue)){
			buff[buffType][0] = (short)(buffValue);
			buff[buffType][1] = (short)(buffTime*24);
		}
	}
	/**
	 * A new buff is accepted when the old one has run out or the new value is at least as large,
	 * so a weaker buff cannot replace an active stronger one.
	 */
	boolean canAddBuff(byte buffType,int buffValue){
		return buff!=null&&(buff[buffType][1]<=0||buff[buffType][0]<=buffValue);
	}
	public void init(byte st,int sx,int sy){
		s.x = sx;
		s.y = sy;
		s.setMotionValues(Sprite.ST_STOP_DOWN,false);
		// sx and sy from setMotionValues are added to the position, so x and y must be set first.
		s.sx += s.x;
		s.sy += s.y;
		s.level = level;
		s.nextStatus = s.curStatus = st;
		s.dir = Sprite.DIR_DOWN;
		s.index = 0;
		s.visible = true;
		s.isGeneral = false;
		s.frameTimes = 0;
		s.flashMode = flashMode;
		attackFrequency = 0;
		
		switch(flashMode){
		case Sprite.FM_DEGREES:
		case Sprite.FM_DEGREESCHANNELING:
			// Holds the angle followed by the rotation pivot, which is the tower position; the
			// angle starts at 180.
			s.degrees = new int[]{180,s.x,s.y};
			break;
		}
		setOffDegrees();
	}
	private void setOffDegrees(){
		int towerGroup = type/3;
		s.offDegrees = 180;
	}
	/**
	 * While paused, nothing runs, including the sprite animation. Targets are cleaned and chosen
	 * before facing and cooldown, so the attack uses this frame's aim.
	 */
	void run() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
		if(!Rank.isPause()){
			clearDeadTarget();
			getAim();
			setFace();
			runAttackFrequency();
			if(s.attackFrame){
				attackEnemy();
			}
			s.run();
		}
	}
	/**
	 * Drops a target that has died and returns the sprite to idle, so getAim can search again.
	 */
	void clearDeadTarget(){
		if(aimIsDeck()){
			if(Rank.deck[aimIndex].isDead()){
				s.setStatus(Sprite.ST_STOP);
				aimIndex = -1;
			}
		}
		else if(aimIsEnemy()){
			if (Rank.enemy[aimIndex].isDead()) {
				s.setStatus(Sprite.ST_STOP);
				aimIndex = -1;
			}
		}
	}
	void setFace(){
		if(aimIndex!=-1){
			if(aimIsDeck()){
				s.setFace(Rank.deck[aimIndex].hitX,Rank.deck[aimIndex].hitY);
			}
			else if(aimIsEnemy()){
				s.setFace(Rank.enemy[aimIndex].s.x,Rank.enemy[aimIndex].s.y);
			}
		}
	}
	void drawBuff(){
		if(buff!=null){
			int num = 0;
			short buffImageIndex = -1;
			for(int i=0;	i<buff.length;	i++){
				if(buff[i][0]!=0&&buff[i][1]>0){
					num++;
					if(!Rank.isPause()&& buff[i][1]>0){
						buff[i][1] -= Rank.gameSpeed;
					}
				}
			}
			if(num==1){
				buffImageIndex = 0;
			}
			else if(num>1&&num<4){
				buffImageIndex = 41;
			}
			else if(num>=4){
				buffImageIndex = 82;
			}
			if(buffImageIndex != -1){
				Tools.addImage(0, 26,
						s.x+12, s.y-Map.tileHight/2-45,
						buffImageIndex, 0,41,49,(byte)0,(byte)0, s.y+1000);
			}
		}
	}
	public static int getNum(int[] array){
		if(array!=null){
			int temp = 0;
			for(int i=0;	i<array.length;	i++){
				if(array[i]!=-1){
					temp++;
				}
			}
			return temp;
		}
		return -1;
	}
	boolean aimIsEnemy(){
		return aimType==AT_ENEMY&&aimIndex!=-1;
	}
	boolean aimIsDeck(){
		// A deck counts as the aim only while it is still the player's focus; once the focus
		// moves, this returns false.
		return aimType==AT_DECK&&aimIndex!=-1&&aimIndex==Rank.focus;
	}
	private void targetFocus(byte aimType){
		// Retargets only on a change. A running attack animation is stopped so it does not finish
		// against the old target.
		if(aimIndex!=Rank.focus||this.aimType!=aimType){
			this.aimType = aimType;
			aimIndex = Rank.focus;
			if(s.isAttack()){
				s.setStatus(Sprite.ST_STOP);
			}
		}
	}
	private boolean canTargetFocus(){
		// The deck focus is tried first; the enemy focus is checked only if that fails.
		return targetDeckFocus() || targetEnemyFocus();
	}
	private boolean targetDeckFocus(){
		if (!Rank.isDeckFocus())
			return false;
		// 检测对象是否健在
		if (!canAttack(Rank.deck[Rank.focus])) {
			// 玩家死亡，取消打击目标
			Rank.focusType = Rank.FT_NULL;
			Rank.focus = -1;
			return false;
		}
		if(!inAttackRange(Rank.deck[Rank.focus].hitX, Rank.deck[Rank.focus].hitY,
				s.x, s.y, getRange(), Rank.deck[Rank.focus].offRange)){
			return false;
		}
		targetFocus(AT_DECK);
		return true;
	}
	private boolean targetEnemyFocus(){
		if (!Rank.isEnemyFocus())
			return false;
		// 检测对象是否健在
		if (!canAttack(Rank.enemy[Rank.focus])) {
			// 动物死亡，取消打击目标
			Rank.focusType = Rank.FT_NULL;
			Rank.focus = -1;
			return false;
		}
		if(!inAttackRange(Rank.enemy[Rank.focus].s.x, Rank.enemy[Rank.focus].s.y,
				s.x, s.y, getRange(), EnemyTD.OFFRANGE)){
			return false;
		}
		targetFocus(AT_ENEMY);
		return true;
	}
	void getAim(){
		// Automatic search runs only when no focus target is reachable and the sprite is idle, so
		// a tower in mid-attack keeps its target. Mode 12 uses the poison-avoiding search.
		if (!canTargetFocus() && s.curStatus == Sprite.ST_STOP ) {

			if (Rank.enemy == null) {
				aimIndex = -1;
			}
			else {
				boolean hasAim;
				if(mode!=12){
					hasAim = setNormalAim();
				}else{
					hasAim = setNoBuffAim();
				}
				if(!hasAim){
            		aimIndex = -1;
				}
            }
		}
	}
    /**
     * Takes the first enemy in Rank.enemySort order that is not the focus, is visible and alive,
     * and is in range.
     */
    private boolean setNormalAim(){
    	for (int i = 0; i < Rank.enemySort.length; i++) {
        	int aimIndex = Rank.enemySort[i];
        	if(!Rank.enemy[aimIndex].isFocus()){
        		if(canAttack(Rank.enemy[aimIndex])){
        			if(inAttackRange(Rank.enemy[aimIndex].s.x, Rank.enemy[aimIndex].s.y,
        					s.x, s.y, getRange(), EnemyTD.OFFRANGE)){
        				this.aimIndex = aimIndex;
        				aimType = AT_ENEMY;
        				return true;
        			}
        		}
        	}
        }
    	return false;
    }
    /**
     * Prefers the first candidate without an active poison buff and falls back to the first
     * candidate in range. With sorted candidates A (poisoned) and B (clean), B is chosen; if both
     * are poisoned, A is chosen.
     */
    private boolean setNoBuffAim(){
    	int aim = -1;
    	for (int i = 0; i < Rank.enemySort.length; i++) {
        	int aimIndex = Rank.enemySort[i];
        	if(!Rank.enemy[aimIndex].isFocus()){
        		if(canAttack(Rank.enemy[aimIndex])){
        			if(inAttackRange(Rank.enemy[aimIndex].s.x, Rank.enemy[aimIndex].s.y,
        					s.x, s.y, getRange(), EnemyTD.OFFRANGE)){
        				if(aim==-1){
        					aim = aimIndex;
        				}
        				int[] buff_poison = Rank.enemy[aimIndex].buff[Data.BUFF_POISON];
        				if ( buff_poison == null || buff_poison[1] <= 0 ) {
        					this.aimIndex = aimIndex;
            				aimType = AT_ENEMY;
            				return true;
        				}
        			}
        		}
        	}
        }
    	boolean hasAim;
    	if (aim > -1) {
			this.aimIndex = aim;
			aimType = AT_ENEMY;
			hasAim = true;
		}
    	else{
    		hasAim = false;
    	}
    	return hasAim;
    }
  
	public static boolean canAttack(EnemyTD enemyTD){
    	return enemyTD.s.visible && !enemyTD.isDead();
    }
	public static boolean canAttack(Deck deck){
    	return deck.visible && !deck.isDead();
    }
	/**
     * 检测圆形攻击范围。
     */
    static boolean inAttackRange(int ex,int ey,int tx,int ty,int trange,int offSetRange){
    	return Tools.pointAndCircle(ex, ey, tx, ty, trange+offSetRange);
    }
	/** 
	 * 攻击当前目标，没有目标则回到待机状态。
	 */
	void attackEnemy() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		// The fan shot indexes {2,3,5} by level and narrows the spread by 5 per level: level 0
		// fires 2 bullets over 30, level 2 fires 5 over 20. The beam case places effect 24 at a
		// distance of space along the facing, turned 180 degrees.
		if(!Rank.isPause()){
			if(aimIndex!=-1){
				if(bSound!=null){
					SSound.playSound(bSound);
				}
				switch(biuIndex){
				case 3:
					byte[] fanCounts = {2,3,5};
					Bullet.addBullet(this,fanCounts[level],30-level*5);
					break;
				case 4:
					int effID = 24;
					int tempDegrees = s.degrees == null ? 0 : s.degrees[0];
					int[] off = Tools.getDegreesXYOfSpace(tempDegrees, space);
					tempDegrees = (tempDegrees+180)%360;
					Effect.addEffect(s.x+off[0], s.y+off[1], effID, tempDegrees, 0, s.trans,2000);
					Bullet.addBullet(this);
					break;
				case 5:
					byte[] leafCounts = {8,8,8};
					Bullet.addBullet(this,leafCounts[level],45);
					break;
				default:
					Bullet.addBullet(this);
					break;
				}
			}
			else{
				s.setStatus(Sprite.ST_STOP);
			}
		}
	}
    /**
     * Damage never drops below 5: 12 against 10 gives 5, and 30 against 10 gives 20.
     */
    static int getHurtValue(int att,int def){
    	return Math.max(att-def, 5);
    }
	int getAttackFrequency(){
		// The integer divisions run left to right. With gameSpeed 1, attackSpeed 1 and speed 100,
		// the result is 24*100/100 = 24 ticks; at gameSpeed 2 it is 12. Results that truncate to 0
		// are raised to 1.
		int frequency = 24/Rank.gameSpeed/Rank.attackSpeed*100/getSpeed();
		return Math.max(frequency, 1);
	}
	/**
	 * The cooldown ticks down once per run. At zero, an attack starts only when there is a target
	 * and the sprite faces it, and the cooldown is then reset.
	 */
	void runAttackFrequency(){
		if(attackFrequency>0){
			attackFrequency--;
		}
		else if(aimIndex!=-1&&s.degreesToAim()){
			if(!s.isAttack()){
				s.setStatus(Sprite.ST_ATTACK);
				attackFrequency = getAttackFrequency();
			}
		}
	}
	void paint(){
		// Depth follows y, so lower towers draw over higher ones; a selected tower is lifted to
		// 3002.
		int drawLevel = s.y+1000;
		if(isSelect){
			drawLevel = 3002;
		}
		s.paint(level, drawLevel);
		s.drawAttackEffect(space, drawLevel);
		drawUpgradeIcon();
		drawSelect();
		drawBuff();
	}
	void drawUpgradeIcon(){
		if(upgrade!=-1){
			Tower nextTower = Engine.soldier[upgrade];
			if(nextTower.priceCreate<=Rank.money||isUpgradeCard){
				// Kept at 0 or above so the icon stays on screen for towers near the top.
				int y = Math.max(s.y-Map.tileHight/2-17, 0);
				Tools.addGridImage(0,19,
						s.x, y, 2, 1,
						(GCanvas.gameTime+id)/4%2, 0, (byte)3, (byte)0, 2000);
			}
		}
	}
	void initSelect(){
		isSelect = true;
		initRange();
	}
	
	void removeSelect(){
		
	}
	
	void drawSelect(){
		drawRange(isSelect,4000);
	}
	public void sender(Event event,short pathIndex){
		this.event = event;
		this.pathIndex = pathIndex;
	}
	/**
	 * Reports the end once and clears the event, so later calls do nothing.
	 */
	public void finish(){
		if(event!=null){
			event.setEnd(pathIndex);
			event = null;
		}
	}
	/**
	 * Caches the sell price and the upgrade state of the selected tower. rightIcon 3 means no
	 * upgrade, 1 means affordable and 2 means too expensive.
	 */
	public void initRange(){
		towerIndex = Rank.selectUnitIndex;
		leftMoney = Rank.tower[Rank.selectUnitIndex].priceSell;
		leftIcon = 0;
		if(Rank.tower[Rank.selectUnitIndex].upgrade==-1){
			rightIcon = 3;
		}
		else{
			if(Engine.soldier[Rank.tower[Rank.selectUnitIndex].upgrade].priceCreate<=Rank.money){
				rightIcon = 1;
			}
			else{
				rightIcon = 2;
			}
			rightMoney = Engine.soldier[Rank.tower[Rank.selectUnitIndex].upgrade].priceCreate;
		}
		//显示区域
		leftOffX = Tools.atArea(s.x-rangeSpace, 20, 500)-s.x;
		// When the horizontal offset comes out zero, the icon is moved 40 pixels vertically
		// instead: down for towers above y 160, up otherwise.
		leftOffY = leftOffX==0?(s.y<160?40:-40):0;
		rightOffX = Tools.atArea(s.x+rangeSpace, 20, 500)-s.x;
		rightOffY = rightOffX==0?(s.y<160?40:-40):0;
	}
	/**
	 * Each call moves rangeIndex one step toward rangeMax while shown and toward 0 while hidden,
	 * so the ring grows or shrinks over 6 frames. With range 150 and tileWidth 60, the midpoint
	 * radius is (150+20)*3/6 = 85.
	 */
	private void drawRange(boolean isShow,int drawLevel){
		if(isShow||rangeIndex!=0){
			int r = (getRange()+Map.tileWidth/3)*rangeIndex/rangeMax;
			Tools.addMaskCircle(s.x, s.y, r, 536870912,drawLevel+1);
			Tools.addARC(s.x, s.y, r, r, 0, 360, true, (byte)0, 536870912,drawLevel+1);
			Tools.addARC(s.x, s.y, r, r, 0, 360, false, (byte)0, -1,drawLevel+1);
			float scale = Math.max(rangeIndex*1.0f/rangeMax, 0.1f);
			// While opening at step 3, the angle is (-3*40+360)%360 = 240, and it reaches 0 when
			// fully open.
			int rl = isShow?(rangeIndex-rangeMax):(rangeMax-rangeIndex);
			rl = (rl*40+360)%360;
			int[] degrees = new int[]{rl,s.x,s.y};
			// The upgrade icon is recomputed every frame because money can change while the ring
			// is open.
			if(Rank.tower[towerIndex].upgrade==-1){
				rightIcon = 3;
			}
			else{
				if(Engine.soldier[Rank.tower[towerIndex].upgrade].priceCreate<=Rank.money){
					rightIcon = 1;
				}
				else{
					rightIcon = 2;
				}
			}
			drawRangeIcon(leftIcon, leftMoney, s.x+leftOffX*rangeIndex/rangeMax, s.y+leftOffY, scale,degrees, drawLevel);
			drawRangeIcon(rightIcon, rightMoney, s.x+rightOffX*rangeIndex/rangeMax, s.y+rightOffY, scale,degrees, drawLevel);
			if(isShow&&rangeIndex<rangeMax){
				rangeIndex ++;
			}
			if(!isShow&&rangeIndex>0){
				rangeIndex--;
			}
		}
	}
	
	private void drawRangeIcon(int icon,short money,int x,int y,float scale,int[] degrees,int drawLevel){
		Tools.addGridImage(0,9,
				x, y, 4, 1,icon, 0, scale, scale,(byte)4,(byte)0,drawLevel+1,degrees);
		if(money>0){
			Tools.addNum(money, 0, 2, x, y+8,
		    		10, 0, scale, scale, (byte)3,drawLevel+1, degrees);
		}
	}
	/**
	 * Applies exponent as a percentage lev-1 times, so base 100, exponent 120 and level 3 give 120
	 * and then 144. Levels of 1 or less, or an exponent of 0, return base unchanged.
	 */
	static int growFormula(int base,int exponent,int lev){
		int temp = base,pro = 1;
		if(exponent==0){
			return base;
		}
		while(pro<lev){
			temp = temp*exponent/100;
			pro ++;
		}
		return temp;
	}
}
