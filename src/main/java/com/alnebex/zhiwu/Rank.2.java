package com.alnebex.zhiwu;

public final class Rank {

	//摇晃图片
	private static int skewWait; 
	private static int skewSpeed; 
	private static int skewMax; 
	private static int skewRatio; 
	static boolean isContinueSkew = false;
	static int titbitsDegrees;
	static int[] titbitsX;
	static int[] titbitsY;
	static int[] titbitsSpeedX;
	static int[] titbitsSpeedY;

	static float winScale;
	static int failIndex;
	static int winIndex;
	static int winDegrees = 0;
	static int scoreIndex;

	private static boolean isAwardMode = false;
	
	static boolean[] openPlant;
	static int getJewelNumber;
	
	static int shopFocus;
	private static float shopOtherScale;//购买物品界面缩放比
	static byte selectUnitIndex;
	static boolean isSelectedFloor;
	static byte createTowerIndex;
	static Tower[] tower;
	static int curScore;

	private static void initAwardMidMenuButton(){
		short[][] btn = {
				{208,-100,140,50},
				{208,139,140,50},
				{208,400,140,50},
				{10,10,47,46},
				{60,10,47,46},
				{110,10,47,46}
		};
		for(int i = 0 ; i < btn.length ; i++){
			Engine.sysBn[i].init(i, btn[i][0], btn[i][1], btn[i][2], btn[i][3], 0);
		}
	}
	
	private static void initAwardButton(){
		// A single button covering the whole 533x320 screen.
		short[][] btn = {
				{0,0,533,320},
		};
		for(int i = 0 ; i < btn.length ; i++){
			Engine.sysBn[i].init(i, btn[i][0], btn[i][1], btn[i][2], btn[i][3], 0);
		}
	}

	private static void initPassButton(){
		short[][] btn = {
				{275,264,102,38},
				{158,264,102,38},
		};
		for(int i = 0 ; i < btn.length ; i++){
			Engine.sysBn[i].init(i, btn[i][0], btn[i][1], btn[i][2], btn[i][3], 0);
		}
	}

	/**
	 * Draws the buttons for the current system event over its panel. Each case lists button ids
	 * with matching foreground (img) and background (backImg) frames; -1 means nothing is drawn
	 * for that slot.
	 */
	private void drawMidButton(int SystemEvent, int layer){
		byte[] id = null;
		byte[] img = null;
		byte[] offY = null;
		byte[] backImg = null;
		byte[][] clip = new byte[Engine.sysBn.length][];
		byte[][] backclip = new byte[Engine.sysBn.length][];
		byte[] backIndex = null;
		float allFactor = 1f;
		int alf = 0;
		switch(SystemEvent){
		case 7:
			id = new byte[]{0
			};
			backImg = new byte[]{
					1,
					51,
			};
			img = new byte[]{
					12,
			};
			break;
		case 11:
			id = new byte[]{0,1,2,3,4,5
			};
			img = new byte[]{
					88,
					11,
					17,
					87,
					25,
					98,
			};
			backImg = new byte[]{
					18,
					19,
					19,
					-1,
					-1,
					-1,
					68,
					69,
					69,
					-1,
					-1,
					-1,
			};
			clip = new byte[id.length][];
			// Picks the 47x46 cell at source y 46 when sound is silenced, or at y 0 otherwise.
			clip[4] = new byte[]{0,(byte)(SSound.silence_sound ? 46 : 0),47,46};
			backIndex = new byte[]{1,2,3,-1,-1,-1};
			break;
		case 18:
			id = new byte[]{0,1
			};
			img = new byte[]{
					11,
					5,
			};
			backImg = new byte[]{
					1,
					0,
					51,
					50,
			};
			allFactor = winScale;
			break;
		case 19:
			id = new byte[]{0,1
			};
			img = new byte[]{
					(byte)(Message.PPData[0] == 0 ? 6 : 17),
					5,
			};
			backImg = new byte[]{
					1,
					0,
					51,
					50,
			};
			// The fail panel fades over its first 10 steps: failIndex 5 reads Tools.ALPHA[10].
			// From step 10 on, alpha is 0.
			alf = failIndex < 10 ? Tools.ALPHA[failIndex*20/10] : 0;
			break;
		case 23:
			id = new byte[]{3,4,5,6,7,8,9,10
			};
			img = new byte[]{
					-1,
					(byte)(UI.dragWindow[8] == 5 ? (openPlant[shopFocus] ? 26 : 7) : 7),
					-1,
					-1,
					82,
					83,
					84,
					85,
			};
			// offY is indexed by the button id (key), not by the loop index, so it must be sized
			// past the largest id (10 here).
			offY = new byte[11];
			offY[0] = 5;
			offY[1] = 5;
			offY[2] = 5;
			offY[3] = 5;
			offY[4] = 5;
			offY[5] = 5;
			offY[6] = 5;
			offY[10] = 5;
			backImg = new byte[]{
					79,
					-1,
					22,
					23,
					(byte)(UI.dragWindow[8] == 4 ? 81:80),
					(byte)(UI.dragWindow[8] == 5 ? 81:80),
					(byte)(UI.dragWindow[8] == 6 ? 81:80),
					-1,
					79,
					-1,
					22,
					23,
					(byte)(UI.dragWindow[8] == 4 ? 81:80),
					(byte)(UI.dragWindow[8] == 5 ? 81:80),
					(byte)(UI.dragWindow[8] == 6 ? 81:80),
					-1,
			};
			allFactor = shopOtherScale;
			break;
		case 26:
			id = new byte[]{0,1
			};
			img = new byte[]{
					100,
					102,
			};
			backImg = new byte[]{
					-1,
					-1,
					-1,
					-1,
			};
			break;
		case 34:
			id = new byte[]{0
			};
			backImg = new byte[]{
					79
			};
			img = new byte[]{
					-1,
			};
			break;
		default:
			break;
		}
		if(id != null){

			// A frame array twice as long as id holds the normal frames first and the pressed
			// frames second. In case 11, backImg has 12 entries for 6 ids, so pressed button 0
			// uses backImg[6] = 68.
			boolean isFb = (img != null && img.length == id.length*2);
			boolean isBack = (backImg != null && backImg.length == id.length*2);
			boolean isOff = (offY != null);
			for(int i = 0 ; i < id.length ; i++){
				
				int key = id[i];
				// In the shop, button 5 is hidden while UI.nextIndex is 0, and button 6 once
				// UI.nextIndex reaches UI.dragWindow[7]-3.
				if(SystemEvent == 23
						&& ((key == 5 && UI.nextIndex == 0)
								|| (key == 6 && UI.nextIndex >= UI.dragWindow[7]-3))){
					continue;
				}

				boolean press = Engine.sysBn[key].status == 1;
				// A pressed button shrinks to 95% of the event's overall scale.
				float factor = (press ? 0.95f : 1.0f)*allFactor;

				// When not pressed, the pay button pulses through four scales, changing every 2
				// ticks of GCanvas.gameTime.
				if(SystemEvent == 26 && !press){
					factor = new float[]{0.96f,0.98f,1.0f,0.98f}[GCanvas.gameTime/2%4];
				}

				int W = Engine.sysBn[key].w;
				int H = Engine.sysBn[key].h;
				int x = Engine.sysBn[key].x+W/2;
				int y = Engine.sysBn[key].y+H/2;

				Tools.setScale(x, y, (int)(factor*100), (int)(factor*100));
				if(backImg != null && backImg[i] != -1 ){
					if(press && isBack){
						Tools.addImage(4, backImg[i+id.length], x, y, alf, factor, factor, backclip[i], (byte)4, (byte)0, layer,null);
					}else{
						Tools.addImage(4, backImg[i], x, y, alf, factor, factor, backclip[i], (byte)4, (byte)0, layer,null);
					}
				}
				Tools.setScale(x, y, (int)(factor*100), (int)(factor*100));
				if(img != null && img[i] != -1){
					if(press && isFb){
						Tools.addImage(4, img[i+id.length], x, y-5+(isOff ? offY[key] : 0), alf, factor, factor, clip[i], (byte)4, (byte)0, layer,null);
					}else{
						Tools.addImage(4, img[i], x, y-5+(isOff ? offY[key] : 0), alf, factor, factor, clip[i], (byte)4, (byte)0, layer,null);
					}
				}
				if(backIndex != null && backIndex[i] < 0){
				}

			}
		}
	}

	public void drawSystemEvent(){
		
		int event = GCanvas.getSystemEvent();
		switch(event){
		case 7:
			drawShowTower(Tools.getArray(6,3,5), 5000);
			break;
		case 8:
			drawBuyMoney(3000);
			break;
		case 11:
			drawMidMenu(5000);
			break;
		case 12:
			drawBossRemind(5000);
			break;
		case 13:
		case 14:
		case 15:
		case 17:
		case 24:
			drawMenuEffect(5000);
			break;
		case 16:
			drawEnemyRemind(5000);
			break;
		case 18:
			showWinPass(5000);
			break;
		case 19:
			showFailPass(5000);
			break;
		case 21:
			drawTeach();
			break;
		case 23:
			drawShop(5000);
			break;
		case 25:
			drawUseTower(3000);
			break;
		case 26:
			drawPayPoint(5000);
			break;
		case 28:
			drawShowCard(Tools.getArray(10,20,5), 5000);
			break;
		case 29:
			drawUseCleanDeck(3000);
			break;
		case 30:
			drawUseObstacle(3000);
			break;
		case 31:
			drawAwardTeach(5000);
			break;
		case 34:
			GCanvas.drawHandbook(5000);
			break;
		case 35:
			drawFruitHelp(5000);
			break;
		// Unknown events return here, so drawMidButton never runs for them. The buttons draw at
		// layer 6999, above the 5000 and 3000 panel layers.
		default:
			return;
		}
		
		drawMidButton(event, 6999);
		
	}

	static void initFriutHelp(){
		GCanvas.setSystemEvent((byte)35, false, true);
		initSkewImg(10, 30, 2);
		SSound.playSound("gaonengka.ogg");
	}

	private void drawFruitHelp(int level){
		// The alpha index grows as skewRatio nears skewMax. The panel closes only when skewRatio
		// equals skewMax exactly.
		int alf = Tools.ALPHA[(skewMax-Math.abs(skewRatio))*2];
		drawSkewImg2(15, 48, 266, 160, alf, (byte)4, level);
		if(skewRatio == skewMax){
			relievePause();
			cancleSelect();
			fruitHelp2();
			GCanvas.clearSystemEvent();
		}
	}

	static void drawSkewImg2(int group, int imgIndex, int x, int y, int alf, byte anchor, int layer){
		float[] skewPoint = {skewRatio, 0, 4};
		Tools.addImage(group, imgIndex, x, y, alf, 0f, 0f, anchor, (byte)0, layer, null, skewPoint);

		// skewRatio advances only while skewWait is 0 and stays capped by skewMax. A negative
		// ratio climbs back toward 0 by skewSpeed each frame.
		if(skewWait == 0){
			if(skewRatio < skewMax){
				skewRatio += skewSpeed;
			}
		}
		if(skewRatio == 0 && isContinueSkew){
			skewWait = 0;
		}
		if(skewRatio < 0){
			skewRatio+=skewSpeed;
		}

	}

	static void fruitHelp2(){
		int[][] loca = new int[][]{
				{300,60,33},
				{340,60,12},
				{380,60,18},
				{420,60,36}
		};
		SSound.playSound("droptower.ogg");
		for(int i = 0 ; i < loca.length ; i++){
			Effect.addEffect(loca[i][0], loca[i][1], 27, 0, 2000);
			createGoldSolider(loca[i][0], loca[i][1], loca[i][2], (byte)0, false);
		}
	}

	static void createGoldSolider(int fx, int fy, int type, byte lev, boolean isSell){
		// The free slot is chosen before any sell. If a tower already stands at (fx, fy) and
		// isSell is false, nothing is created.
		createTowerIndex = getEmptyTowerIndex();
		int tt = getTower(fx, fy);
		if(tt == -1 || isSell){
			if(tt != -1){
				sellTower(tt);
			}
			tower[createTowerIndex] = new Tower(createTowerIndex);
			tower[createTowerIndex].level = lev;
			tower[createTowerIndex].initFromSoldier(Engine.soldier[type]);
			tower[createTowerIndex].init((byte)-1, fx, fy);
			createTower(tower[createTowerIndex].id, type, (byte)-1, tower[createTowerIndex].s.x, tower[createTowerIndex].s.y);
		}
	}

	static void cancleSelect(){
		UI.useSell = false;
		UI.useUpdata = false;
		isSelectedFloor = false;
		selectUnitReleased();
		selectUnitIndex = -1;
	}

	static void initMidMenu(){
		if(isAwardMode()){
			initAwardMidMenuButton();
		}else{
			initMidMenuButton();
		}
		
		GCanvas.setSystemEvent((byte)11, false, true);
	}

	private void drawMidMenu(int level){

		int x = Map.setOffX+Map.screenWidth/2;
		int y = Map.setOffY+32;
		Tools.addMask(Map.setOffX, Map.setOffY, 533, 320, 102<<24,level);
		Tools.addRect(Map.setOffX, Map.setOffY, 533, 320, true, (byte) 0, 0x9fffffff, level);
	}

	/**
	 * Each particle starts at (240, 100) with a random speed; the shared rotation starts at 0.
	 */
	static void initTitbits(int len){
		titbitsX = new int[len];
		titbitsY = new int[len];
		titbitsSpeedX = new int[len];
		titbitsSpeedY = new int[len];
		titbitsDegrees = 0;
		for(int i = 0 ; i < len; i++){
			initTitbit(i);
		}
	}

	static void initTitbit(int i){
		titbitsX[i] = 240;
		titbitsY[i] = 100;
		titbitsSpeedX[i] = Tools.nextInt(-5, 5);
		titbitsSpeedY[i] = Tools.nextInt(-5, 5);
		// Rerolls until the particle moves, so it always drifts off screen and gets respawned.
		while(titbitsSpeedX[i] == 0 && titbitsSpeedY[i] == 0){
			titbitsSpeedX[i] = Tools.nextInt(-5, 5);
			titbitsSpeedY[i] = Tools.nextInt(-5, 5);
		}
	}

	static void drawTitbits(int level){
		int clip[] = new int[]{titbitsDegrees, 240, 160};
		for(int i = 0 ; i < titbitsX.length ; i++){
			titbitsX[i] += titbitsSpeedX[i];
			titbitsY[i] += titbitsSpeedY[i];
			byte anchor = (byte)Tools.nextInt(3);
			if(Tools.isDraw(titbitsX[i], titbitsY[i], 8, 8, anchor)){
				Tools.addGridImage(4, 45, titbitsX[i], titbitsY[i], 7, 1, Tools.nextInt(6), 0, 0f, 0f, (byte)4, anchor, level, clip);
			}else{
				initTitbit(i);
			}
		}
		titbitsDegrees -= 2;
	}

	static void initWinPass(){
		initPassButton();

		SSound.playSound("win.ogg");
		GCanvas.setSystemEvent((byte)18, false, true);
		winIndex = 0;
		scoreIndex = 0;
		initTitbits(120);
	}

	private void showWinPass(int level){

		Tools.addRect(Map.setOffX, Map.setOffY, 533, 320, true, (byte) 0, 0x9fffffff, level);
		final int wt[] = Tools.getArray(3, 20);

		drawWinPassUI(winIndex, wt, level);

		winIndex++;
	}

	/**
	 * The win screen runs in phases timed by wt. Phase 0 zooms in, phase 1 bounces, and later
	 * phases hold still.
	 */
	private void drawWinPassUI(int windex, int[] wt, int level){
		int index = Tools.getBetweenPhase(windex, wt);
		int t = Tools.getBetweenIndex(index, windex, wt);//对应阶段时间
		int tm = Tools.getPhaseTimeMax(index, wt);//对应阶段时间最大值
		int aidx = 20;
		int wnamex = 266;
		int wnamey = 88;
		int[] anchorCoord = Tools.getArray(0, wnamex, wnamey);
		int[] scaleCoord = Tools.getArray(wnamex, wnamey);
		int yoff = 0;
		switch(index){
		case 0:
			// Scale grows linearly from 0.5 to 1.0. At t = tm/2 it is 0.75, while the alpha index
			// rises 0..20 and the y offset falls from 60 to 0.
			winScale = (0.5f*t/tm+0.5f);
			aidx = t*20/tm;
			anchorCoord[0] = (tm-t)*30;
			yoff = (tm-t)*60/tm;
			break;
		case 1:
			int offY[] = new int[]{0,-15,0,15,0,-10,0,5};
			// The bounce offset changes every 2 frames. After 16 frames it stays at 0.
			yoff = (t/2) < offY.length ? offY[t/2] : 0;
			break;
		default:
			break;
		}

		int alf = Tools.ALPHA[aidx];
		Tools.setAlpha(GCanvas.alpha[20-aidx]);
		Tools.setScale(266, yoff+105, (int)(winScale*100), (int)(winScale*100));
		Tools.addImage(4, 2, 266, yoff+105, (byte)3, (byte)0, level+1, alf, winScale,winScale, null, null, scaleCoord);
		Tools.setAlpha(GCanvas.alpha[20-aidx]);
		Tools.setScale(266, 60, (int)(winScale*100), (int)(winScale*100));
		Tools.addImage(4, 9, 266, 60, (byte)3, (byte)0, level, alf, winScale,winScale, null, null, scaleCoord);

		Tools.setAlpha(GCanvas.alpha[20-aidx]);
		Tools.setScale(wnamex, wnamey, (int)(winScale*100), (int)(winScale*100));
		Tools.addImage(4, 8, wnamex, wnamey, (byte)3, (byte)0, level+2, alf, winScale,winScale, anchorCoord, null, scaleCoord);

		drawWinContent(level);

		int clip[] = new int[]{
				winDegrees, 266, 120
		};
		Tools.setRotate(clip[1], clip[2], clip[0]);

		Tools.addImage(4, 86, 266, 120, 1, (byte)4, (byte)0, level+3);

		winDegrees -= 2;

		// The score appears only after the zoom phase ends.
		if(index > 0){
			drawResult(curScore,12,9,level,winScale);
		}
	}

	private void drawWinContent(int level){
		if(Engine.isChallengeMode()){
			drawGetJewel(259, 180, level);
		}else if(isAwardMode()){
			drawGetAward(255, 180, level);
		}else{
			drawGet(234, 192, level);
		}
	}
	
	private void drawGetAward(int num0x, int y, int level){
		Tools.addImage(4, 106, 266, y, (byte)3, (byte)0, level+2);
		// Counts show only while the win event (18) is active; otherwise 0 is drawn.
		int awardCardNum = GCanvas.getSystemEvent() == 18 ? getJewelNumber : 0;
		Tools.addNum(awardCardNum, 4, 76, num0x, y+14, 11, -8, 0, (byte)4, level);
		awardCardNum = GCanvas.getSystemEvent() == 18 ? getAwardCardNum() : 0;
		Tools.addNum(awardCardNum, 4, 76, num0x, y+38, 11, -8, 0, (byte)4, level);
	}
	
	private int getAwardCardNum(){
		int num = 0;
		for(int i = 0 ; i < Engine.cards.length ; i++){
			num += Engine.cards[i].awardNum;
		}
		return num;
	}
}
