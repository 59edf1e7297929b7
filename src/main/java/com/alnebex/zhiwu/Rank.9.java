package com.alnebex.zhiwu;

import java.io.IOException;
import java.util.ArrayList;

public final class Rank{
	static int curWave=0;
	static byte gameSpeed = 1;
	static Tower[] tower;
	static String towerName;
	static Deck[] deck;
	static int deckMax;
	static boolean[] clearDeck;
	static int jewelCount;
	static int getJewelNumber;
	static EnemyTD[] enemy;
	static int[] enemySort;
	static Sprite start;
	static short[][] moveData;
	static short[][][] path;
	static short award_perfect;
	static boolean[] rankLock;
	static int[] highScore;
	public static boolean isChangeRank;
	static short[] unlocked_rank;
	public static int changeRankIndex, changeRankMax;
	static int showTimeBarIndex;
	private static int menuIndex;
	private static int menuSkew;
	private static int menuSkewMax = 10;
	
	static boolean isSelected;
	/**是否显示选中游戏中单位时的移动，攻击范围	*/
	static boolean isSelectedFloor;
	static byte selectUnitIndex;
	static boolean isGesture;
	static short[] appoint;
	static int gestureIndex;
	private static boolean isAwardMode = false; 
	static int waveMax;
	static short releasedButtonId;
	static boolean checkReleased;
	static boolean checkSelected;
	static int curDeck,curHomeHp,homeHpMax,allScore,curScore;
	static boolean isCheckRes;
	/**判断塔列表中是否有刚建出来的塔*/
	static boolean isCheckCreated;
	/**判断要等待动画播放完毕后，才进行下一步操作*/
	static boolean isCreateing;
	/**为等待动画播放完毕后执行的操作而预留的坐标和资源数据*/
	static short[] createPos;
	static short[] res;
	/**存储所有的Cards*/
	public static ArrayList<Card> cards; 
	public static ArrayList<Bullet> bullet; 
	
	static boolean runStart;
	static int timeIndex;
	
	static int maskLevel;
	static int maskColor;
	
	static int money,energy; 
	
	/**是否绘制渐变遮罩*/
	static boolean isDrawMask;
	static int awardStart;
	static int curAwardTime;
	
	static short[][][] moveShandowData;
	
	/**
	 * Gives only the gain over an earlier nonzero best, so a score of 3 after a best of 1 returns
	 * 2. A first clear (best 0) returns 0 here and is counted in addAward instead.
	 */
	private static int getAddHighScore(int gamerank){
		if(curScore>highScore[gamerank] && highScore[gamerank]!=0){
			return curScore-highScore[gamerank];
		}
		return 0;
	}
	/**
	 * Returns the 1-based number of the first rank with no score. If the scan reaches index 23
	 * with all scores so far nonzero, it returns 21 instead; it returns 0 only if the whole array
	 * is scored and shorter than 24.
	 */
	public static byte getOpenRank(){
		for(int i=0; i<Rank.highScore.length; i++){
			if(Rank.highScore[i]==0){
				return (byte) (i+1);
			}
			if(i==23 || i==24){
				return (byte) 21;
			}
		}
		return 0;
	}
	
	
	/**
	 * Order matters: getAddHighScore must run before highScore is overwritten or it sees no gain.
	 * allScore must be summed after the new best is stored, because openBossRank reads it.
	 * Record.writeDB comes last so all changes are saved.
	 */
	private static void addAward(){
		award_perfect = -1;
		curScore = getScore();
		/**	历史记录(最高分) */
		if(highScore[Engine.gameRank]==0){
			awardStart += curScore;
		}
		awardStart += getAddHighScore(Engine.gameRank);
		highScore[Engine.gameRank] = getHighScore(Engine.gameRank);
		allScore = getAllScore();
		
		// Once clearDeck is true for a rank it is never set back to false here.
		if(!clearDeck[Engine.gameRank]){
			if(curDeck >= deckMax){
				clearDeck[Engine.gameRank] = true;
			}else{
				clearDeck[Engine.gameRank] = false;
			}
		}

		jewelCount += getJewelNumber;
		addAwardTool();
		openRank();
		openBossRank(allScore);
		Record.writeDB();
	}
	
	private static void addAwardTool(){
		System.out.println("增加奖励关获得的道具:"+Engine.cards.length);
		//遍历所有卡，把本关获得的奖励数量加到拥有数量上
		for(int i=0; i<Engine.cards.length; i++){
			// Adds this level's awardNum to the owned count; setAwardZero clears awardNum
			// separately.
			Engine.cards[i].num += Engine.cards[i].awardNum;			
			System.out.println("奖励关道具Engine.cards["+i+"]:"+(int)Engine.cards[i].num);
		}
	}
	private static void setAwardZero(){
		for(int i=0; i<Engine.cards.length; i++){
			Engine.cards[i].awardNum = 0;
		}
	}
	
	/**
	 * Only unlocked ranks count toward the total.
	 */
	static int getAllScore(){
		int all_score=0;
		for(int i=0; i<rankLock.length; i++){
			if(rankLock[i]){
				all_score +=Rank.highScore[i]; 
			}
		}
		return all_score;
	}
	
	private static void openRank(){
		if(Engine.isRiskMode()){
			for(int i=0; i<unlocked_rank.length; i++){
				rankLock[unlocked_rank[i]]=true;
				openSeason(unlocked_rank[i]);
				System.out.println("关卡解锁 >> rank = " + (int)unlocked_rank[i]);
			}
			// In risk mode, every ninth rank (gameRank 8, 17, ...) also unlocks gameRank+2 and its
			// season.
			if((Engine.gameRank+1)%9 == 0){
				rankLock[Engine.gameRank+2]=true;
				openSeason(Engine.gameRank+2);
			}
		}
	}
	
	private static void openSeason(int gameRank){
		int season = Engine.getSeasonIndex(gameRank);
		Engine.seasonLock[season] = true;
		System.out.println("季节解锁 >> season = " + season);
	}
	
	private static void openBossRank(int allScore){
		/** 每有9颗星解锁一个boss关 */
		for(int i=9; i<=allScore; i+=9){
			int rank = Engine.getGameRank(4, i/9 -1);
			if(rank>=Rank.rankLock.length){
				System.out.println("openBossRank error! rank = " + rank + ", rank len = " + Rank.rankLock.length);
				break;
			}
			if(!rankLock[rank]){
				rankLock[rank]=true;	
				System.out.println("BOSS关解锁 >> rank = " + rank);
			}
			
		}
	}
	
	static void initMoveData(short[] pathID){
		moveData = new short[pathID.length][5];
		/**每条路径3组影子移动数据 = (方向, x, y)*/
		moveShandowData =new short[pathID.length][3][3];
		for(int i=0; i<moveData.length; i++){
			moveData[i][0] =  pathID[i];
			resetMoveData(i);
		}
		// Must run after resetMoveData so every shadow starts from the path's initial direction
		// and position.
		for(int i=0;i<moveShandowData.length;i++ ){
			for(int j=0;j<moveShandowData[i].length;j++){
				moveShandowData[i][j][0] = moveData[i][2];
				moveShandowData[i][j][1] = moveData[i][3];
				moveShandowData[i][j][2] = moveData[i][4];
			}
		}
	}
	
	/**
	 * moveData[i] holds {pathID, current point index, direction, x, y}; this rewinds path i to its
	 * first point.
	 */
	static void resetMoveData(int i){
		moveData[i][1] = 0;
		moveData[i][3] = Rank.path[moveData[i][0]][0][0];
		moveData[i][4] = Rank.path[moveData[i][0]][0][1];
		
		getNextDir(i);
	}
	/**获取下一个转弯点的方向*/
	private static void getNextDir(int i){
		
		int curPoint = moveData[i][1];
		int pathID = moveData[i][0];
		/**当前走到最后一段后*/
		if(curPoint >= path[pathID].length-1){
			moveData[i][2] = -1;
		}else{
			int ox,oy ,ox1,oy1;
			
			ox = path[pathID][curPoint][0];
			oy = path[pathID][curPoint][1];
			ox1 = path[pathID][curPoint+1][0];
			oy1 =  path[pathID][curPoint+1][1];
			
			
			/**x相等则方向为向上或者向下，y相等则为向左或者向右*/
			if(ox == ox1){
				moveData[i][2] = oy1 > oy ? (short)2:(short)0;
				
			}else if(oy == oy1){
				moveData[i][2] = ox1 > ox ? (short)1:(short)3;
			}
		}
	}
	public static void showStart(){
		int aimX = Map.getFullTileX(Rank.path[0][0][0]);
		int aimY = Map.getFullTileY(Rank.path[0][0][1]);
		int ox,oy ,ox1,oy1;
		ox = Rank.path[0][0][0];
		oy = Rank.path[0][0][1];
		ox1 = Rank.path[0][1][0];
		oy1 =  Rank.path[0][1][1];
		byte dir = 0;
		/**x相等则方向为向上或者向下，y相等则为向左或者向右*/
		if(ox == ox1){
			dir = oy1 > oy ? (byte)2:(byte)0;
		}else if(oy == oy1){
			dir = ox1 > ox ? (byte)1:(byte)3;
		}
		System.out.println("dir = " + dir);
		System.out.println("(dir * 90 + 180) % 360:"+(dir*90+180)%360);
		// Faces the effect opposite the first segment: dir 1 gives (90+180)%360 = 270. path[0]
		// needs at least two points.
		Effect.addEffect(aimX,aimY,23,(dir*90+180)%360,0,0,1000);
	}
	
	public void initShowTimeBar()throws IOException{
		showTimeBarIndex =0;
		initMenuEffect((byte)24, (byte)14, 1, true);
	}
	
	private void drawShowTimeBar(float[] skew,int layer){
		int x = 106;
		int y = 25;
		int alf = 0;
		float scale=0;
		if(skew[0]==0 && menuIndex==20){
			SSound.playSound("readygo.ogg");
		}
		if(menuIndex<=10){
			scale = Math.abs(menuSkew)*0.25f;
			// With |menuSkew| at most menuSkewMax (10), the ALPHA index stays in 0..20.
			alf = Tools.ALPHA[(menuSkewMax-Math.abs(menuSkew))*2];
		}
		int[] degrees = null;
		if(menuIndex==11){
			Engine.shakeTime = 4;
		}
		/**	心	*/
		Tools.addImage(7, 7, x-32, y, alf, scale, scale, (byte)4, (byte)0, layer, degrees, null);
		Tools.addNum(curHomeHp, 
				      7, 
				      18, 
				      x+32, 
				      y,	/*补齐位数NUM*/11, 
				      0,	alf, scale,  scale, (byte)4, layer, degrees, null);
		if(menuIndex>15){
			// showTimeBarIndex stops at 10.
			if(showTimeBarIndex<10){
				showTimeBarIndex++;
			}
		}
	}

	public void drawTimeBar(){
		if(Engine.isChallengeMode() && GCanvas.getSystemEvent()!=24 || Engine.isChallengeMode() || isAwardMode()){
			int x = 106;
			int y = 25;
			int layer = 5000;
			int alf = 0;
			int scale = 0;
			int[] degrees = null;
			/**	心	*/
			Tools.addImage(7, 7, x-32, y, alf, scale, scale, (byte)4, (byte)0, layer, degrees, null);
			Tools.addNum(isAwardMode()?curAwardTime:curHomeHp, 
					      7, 
					      18, 
					      x+32, 
					      y,	/*补齐位数NUM*/11, 
					      0,	alf, scale,  scale, (byte)4, layer, degrees, null);
		}
	}
	
	static void initStartSprite(){
		System.out.println("Rank.initStartSprite");
		short[][] pathLine;
		pathLine=path[0];
		int x = Map.getFullTileX(pathLine[0][0]);
		int y = Map.getFullTileX(pathLine[0][1]);
		
		start = new Sprite((short)50);
		start.x=x;
		start.y=y;
		start.visible = false;
	}
	
	static void runStart(){
    	if(start.curStatus==(byte)(-3) && start.index==7 || start.curStatus==(byte)17 && start.index==5){
			SSound.playSound("ah.ogg");
      	} 
		if(runStart){
			// Either animation ending clears runStart, so finish runs only once.
			if(start.endThisState((byte)-3, (byte)8) || start.endThisState((byte)17, (byte)9)){
				runStart = false;
				finish();
			}
		}
	}	
	
	static void startBeginRun(){
		// Challenge mode skips the start sprite. Otherwise a visible sprite plays its leave state
		// 17, and a hidden one is shown with state -3.
		if(Engine.isChallengeMode()){
			finish();
		}else{
			runStart = true;
			if(start.visible){
				/** 离开 */
				start.setStatus((byte)17);
			}else{
				start.setStatus((byte)-3);
				start.visible = true;
			}
		}
	}
	
	private void drawStartAndHome(){
		short pathLine[][];
		if(!Engine.isChallengeMode() && moveData!=null){
			/*每条路径绘制起点和终点*/
			for(int i=0; i<moveData.length; i++){
				pathLine = path[moveData[i][0]];
				int aimX = Map.getFullTileX(pathLine[0][0]);
				int aimY = Map.getFullTileY(pathLine[0][1]);
				
				drawStart(aimX,
						aimY+10,
						aimX>266,
						aimY+999);
				
				aimX = Map.getFullTileX(pathLine[pathLine.length-1][0]);
				drawHome(aimX,
						Map.getFullTileX(pathLine[pathLine.length-1][1])+10);
			}
		}
	}
	
	private void drawStart(int x, int y, boolean trans,int layer){
		if(start != null){
			runStart();
			start.run();
		}
		drawChangeRank(waveMax-curWave, x, y,layer);
		
	}
	
	public static void initChangeRank(){
		// Challenge mode skips the animation and advances the wave at once.
		if(Engine.isChallengeMode()){
			curWave++;
		}else{
			changeRankIndex = 0;
			isChangeRank = true;
			/*奖励关不播报*/
			if(!isAwardMode()){
				SSound.playSound("changewave.ogg");
			}
		}
	}
	
	private void drawChangeRank(int wave,int x, int y,int layer){
		// Keeps the wave counter on screen: x in 31..476, y in 59..275.
		x = Math.min(Math.max(31, x), 476);
		y = Math.min(Math.max(y, 59), 275);
		if(start.visible){
			Tools.addImage(0, 79, x, y, 
					(byte)5, (byte)0,layer);
			// changeRankIndex -1 means idle. Otherwise it climbs to changeRankMax, advances
			// curWave, then falls back to 0 and returns to -1.
			if(changeRankIndex==-1){
				Tools.addNum(wave, 0, 5,
						x ,
						y-30,
						10, 0, 0, 0, 0, (byte)4,layer, null, null);
			}else{
				int temp = changeRankIndex;
				float scale = 0;
				int alf = 0,alfIndex = 0;
				if(changeRankIndex>0){
					scale = 1f + temp*0.2f;
					// alfIndex runs 0..20, e.g. changeRankMax 10 at step 5 gives 10 with scale
					// 2.0, so both alpha tables need at least 21 entries.
					alfIndex = changeRankIndex*20/changeRankMax;
					alf = Tools.ALPHA[alfIndex];
				}
				Tools.setAlpha(GCanvas.alpha[alfIndex]);
				Tools.setScale(x, y-30, (int)(100*scale), (int)(100*scale));
				Tools.addNum(wave, 
						     0, 
						     5,
						     x ,
						     y-30,
						     10, 
						     0, 
						     alf, 
						     scale, 
						     scale, 
						     (byte)4,layer, null, null);
				if(isChangeRank){
					if(changeRankIndex<changeRankMax){
						changeRankIndex++;
					}else{
						isChangeRank = false;
						/**显示完当前波，进入下一波，waveMax为总波数*/
						curWave++;
					}
				}
				if(!isChangeRank){
					if(changeRankIndex>0){
						changeRankIndex--;
					}else{
						changeRankIndex = -1;
					}
				}
			}
		}
	}
	
	int homeDegrees;
	int homeDegreesReverse;
	/**圆形的光环*/
	private void drawHomeBg(int x,int y,int layer){
		homeDegrees+=3;
		int[] degrees = {homeDegrees,x,y};
		Tools.addImage(0, 4, degrees[1], degrees[2], 
				0, 0, 0, (byte)4, (byte)0,layer, degrees);
		
		homeDegreesReverse-=3;
		int[] degrees1 = {homeDegreesReverse,x,y};
		Tools.addImage(0, 4, degrees1[1], degrees1[2], 
				0, 0, 0, (byte)4, (byte)0,layer, degrees1);
	}
	
	private int homeIndex;
	private int homeMottion[][];
	
	private int verHomeMottion[];
	
	private void drawHome(int x,int y){
		int state = 0;
		int speed = 5;
		// State 0..3 from hp. With homeHpMax 30: 30 gives 0, 25 gives 1, 15 gives 2, 9 gives 3.
		// Integer division rounds the thresholds down.
		if(curHomeHp < homeHpMax){
			state++;
		}
		if(curHomeHp < homeHpMax*2/3){
			state++;
			speed = 8;
		}
		if(curHomeHp < homeHpMax*1/3){
			state++;
			speed = 4;
		}
		if(GCanvas.gameTime%80<47 || homeMottion[state][homeIndex]!=1 || state>=0){
			if(GCanvas.gameTime%speed==0){
				homeIndex++;
				// At the end of each animation loop, the frame column for states 0 and 3 toggles
				// (0/1 and 4/5).
				if(homeIndex>=homeMottion[state].length){
					homeIndex=0;
					if(verHomeMottion[0]==0){
						verHomeMottion[0] = 1;
					}else{
						verHomeMottion[0] = 0;
					}
					
					if(verHomeMottion[3]==4){
						verHomeMottion[3] = 5;
					}else{
						verHomeMottion[3] = 4;
					}
				}
			}
		}
		drawHomeBg(x, y-15,y+1000);
		Tools.addGridImage(0,10, 
						  x, 
						  y + Map.tileHight/2-4, 
						  4, /*column*/
						  6,
						  homeMottion[state][homeIndex],
						  verHomeMottion[state],
						  (byte)5, (byte)0,
						  y+1000);
		drawHomeHp(x,y + Map.tileHight/2 - 60-22,y+1000);
	}
	
	private void drawHomeHp(int x, int y,int layer){
		y = Math.max(2, y);
			/**  桃心  */
			Tools.addGridImage(0, 18, x, 
					/**  Math.max防止值过小，贴着最上方绘制  */
					Math.max(2, y), 
					1, 2, 0, GCanvas.gameTime/4%2, 0, 0, (byte)3, (byte)0, layer, null);
			// The number bobs down 3 pixels every other 4-frame step, in step with the heart
			// frame.
			Tools.addNum(curHomeHp, 0, 20, x, 
					Math.max(2, y)+10+(GCanvas.gameTime/4%2==1?3:0), /*补齐位数NUM*/10, 
					1, (byte)3, layer);
		
	}
	
	void runTime(){
		if(Engine.isChallengeMode() || isAwardMode()){
			if(!isPause()){
				// Counts down by gameSpeed and ticks once timeIndex is no longer positive. At
				// speed 1 that is every 25 frames; at speed 2, every 13.
				if(timeIndex>0){
					timeIndex-=gameSpeed;
				}else{
					// In award mode the timer is curAwardTime and running out is a win. In
					// challenge mode curHomeHp is the timer and running out is a loss.
					if(isAwardMode()){
						curAwardTime--;
						timeIndex = 24;
						if(curAwardTime<=0){
							curAwardTime = 0;
							addAward();
							initWinPass();
						}
					}else{
						curHomeHp--;
						timeIndex = 24;
						if(curHomeHp<=0){
							curHomeHp = 0;
							initFailPass();
						}
					}
				}
			}
		}
	}
	private void drawGradualMask(){
		if(isDrawMask){
			Tools.addMask(Map.setOffX, Map.setOffY,
					Map.screenWidth, 
					Map.screenHeight, 
					maskColor,
					maskLevel);
		}
	}
	
	private void checkCreated(){
		if(isCheckCreated && !isCreateing){
			for(int i=0; i<tower.length; i++){
				// Only a tower at the reserved createPos whose status is not 14 and whose name
				// matches towerName ends the step.
				if(tower[i] != null  && tower[i].s.curStatus!=(byte)14 && tower[i].s.x == createPos[0] && tower[i].s.y == createPos[1]){
					if(tower[i].name.equals(towerName)){
						finish();
						isCheckCreated = false;
						isGesture = false;
						gestureIndex = 0;
						break;
					}
				}
			}
		}
	}
	
	private void checkReleasedButton(){
		/**判断是否点中了指定的按钮*/
		if(checkReleased && Button.releasedIndex == releasedButtonId){
			checkReleased = false;
			isGesture = false;
			isSelected = false;
			isSelectedFloor = false;
			for(int i=0; i<tower.length; i++){
				if(tower[i] != null){
					tower[i].isSelect = false;
				}
			}
			selectUnitIndex = -1;
			finish();
		}
	}
	
	private void checkSelected(){
		/**判断是否选中了新加入的单位*/
		if(checkSelected && appoint!=null && isSelected){
			checkSelected = false;
			isGesture = false;
			finish();
		}
	}
	
	private void checkRes(){
		/** 三项资源都低于res中的数值时结束当前步骤 */
		if(isCheckRes  && money < res[0] && energy < res[1] && curHomeHp < res[2]){
			isCheckRes = false;
			finish();
		}
	}
	
	private void resetTowerDir(){
		for(int i=0; i<tower.length; i++){
			// Only towers not already facing dir 2 get their status reset.
			if(tower[i] != null && tower[i].s.dir != 2){
				tower[i].s.setStatus((byte)-1);
				tower[i].s.dir = 2;
			}
		}
	}
	
	/**
	 * Returns a star count from 0 to 3, the highest index whose threshold curHomeHp still reaches.
	 * With homeHpMax 20 the thresholds are 0, 1, 10, 20, so 12 hp gives 2; in challenge mode they
	 * are 0, 1, 2, 4, so 3 hp gives 2.
	 */
	private static int getScore(){

		int[] value;
		if(Engine.isChallengeMode()){
			value = new int[]{0,1,homeHpMax/10,homeHpMax/5};
		}else{
			value = new int[]{0,1,homeHpMax/2,homeHpMax};
		}
			
		// Scans from the top so the largest threshold met wins; value[0] is 0, so any non-negative
		// hp returns at least 0.
		for(int i=value.length-1; i>=0; i--){
			if(curHomeHp>=value[i]){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 初始化enemySort 
	 */
	static void initEnemySort(){
		if(enemy!=null){
			enemySort = new int[enemy.length];
			for(int i=0; i<enemy.length; i++){
				enemySort[i] = enemy[i].index;
			}
		}
	}
	
	static void runEnemySort(){
		if(!isPause() && enemy!=null){
			for(int i=0; i<enemySort.length-1; i++){
				for(int j=i+1; j<enemySort.length; j++){
					// Orders enemies furthest along first: higher curRing, then higher curPoint,
					// then higher movePos. Equal keys are not swapped.
					if(enemy[enemySort[i]].curRing > enemy[enemySort[j]].curRing || (enemy[enemySort[i]].curRing == enemy[enemySort[j]].curRing && enemy[enemySort[i]].curPoint > enemy[enemySort[j]].curPoint) || (enemy[enemySort[i]].curRing == enemy[enemySort[j]].curRing && enemy[enemySort[i]].curPoint == enemy[enemySort[j]].curPoint && enemy[enemySort[i]].movePos >= enemy[enemySort[j]].movePos)){
						continue;
					}
					int temp = enemySort[i];
					enemySort[i] = enemySort[j];
					enemySort[j] = temp;
				}
			}
		}
	}
	
	static void addCards(Card card){
		cards.add(card);
	}
	
	static void freeCards(){
		System.out.println("移除所有卡片");
		cards.clear();
	}
	
	static void runCards(){
		for(int i=0; i<cards.size(); i++){
			if(cards.get(i).isRemove){
				// Stepping i back keeps the element that shifted into slot i from being skipped.
				cards.remove(i);
				i--;
			}else{
				cards.get(i).run();
			}
		}
	}
	
	static void drawCards(){
		for(int i=0; i<cards.size(); i++){
			cards.get(i).paint();
		}
	}
	
	static boolean selectCards(int x ,int y){
		// Searches from the end so the card drawn last, on top, is picked first.
		for(int i=cards.size()-1; i>=0; i--){
			if(cards.get(i).isHit(x,y)){
				cards.get(i).pickUp(i);
				return true;
			}
		}
		return false;
	}
	
	static int getCardIndex(int cardId){
		for(int i=0; i<cards.size(); i++){
			if(cards.get(i).id==cardId)	return i;
		}
		return -1;
	}
	
	static void freeBullet(){
		bullet = new ArrayList<Bullet>();
	}
	
	static void runBullet(){
		if(!isPause()){
			for(int i=0; i<bullet.size(); i++){
				if(bullet.get(i).outScreen()){
					// Stepping i back keeps the next bullet from being skipped after removal.
					bullet.remove(i);
					i--;
				}else{
					bullet.get(i).move();
				}
			}
		}
	}
	
	static void drawBullet(){
		for(int i=0; i<bullet.size(); i++){
			bullet.get(i).paint();
		}
	}
	
	static void initDeckNum(int num){
		curDeck = 0;
		deckMax = num;
	}
	
	static void initDeck(short[][] decData,short[][] objData){
		// Null deck data is only logged; the previous deck array is kept.
		if(decData == null ){
			try {
				throw new GameException("deck data is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			
			deck = new Deck[decData.length];
			for(int i=0; i<deck.length; i++){
				deck[i] = new Deck();
				deck[i].type = decData[i][0];
				deck[i].x =  decData[i][1];
				deck[i].y =  decData[i][2];
				deck[i].trans =  (byte)decData[i][3];
				
				int objIndex = Map.getObjIndex(deck[i].type);
				deck[i].objIndex = objIndex;
				// objData columns used: 1 image, 2 draw level, 3 and 4 offsets, 5 and 6 size.
				deck[i].imgIndex = objData[objIndex][1];
				deck[i].drawLevel = Map.getDeckDrawLevel(objData[objIndex][2], deck[i].y);
				deck[i].addX = objData[objIndex][3];
				deck[i].addY = objData[objIndex][4];
				deck[i].w = objData[objIndex][5];
				deck[i].h = objData[objIndex][6];
				deck[i].init(i);
			}
		}
	}

	static void runDeck() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if(deck != null){
			for(int i=0; i<deck.length; i++){
				deck[i].run();
			}
		}
	}
	
	static void drawDeck(){
		if(deck != null){
			for(int i=0; i<deck.length; i++){
				deck[i].paint();
			}
			Deck.drawDropTowerEff();
		}
	}
}
