package com.alnebex.zhiwu;

//游戏关卡处理类
public final class Rank {

	static int scoreIndex; //得分动画参数
	static int[] showTower; //图鉴显示的植物
	static int showTowerId; //显示植物在图鉴中的id 
	static int showTowerIndex; //显示植物动画参数
	static int curWave=0;            //当前波数 
	private static boolean isAwardMode = false;
	
	
	static int winDegrees=0;                //过关获奖显示植物旋转角度
	static int getJewelNumber;
	static int winIndex;                    //过关动画参数
	static int failIndex;                   //游戏失败参数
	
	static String[] image;
	
	private static int menuIndex;    //菜单动画参数
	private static int skewSpeed;    //游戏效果歪斜速度
	static int waveMax;
    static int lastWaveIndex;//最后一波
    private static int menuSkewMax=10;
    private static boolean pause;
    static short[][][] path;
    private static byte menuEvent;   //菜单动画结束后发生的事件
    private static int skewWait;     //效果延迟参数
    private static boolean finishEvent=false;
    private static int skewMax;      //效果范围极限
    private static int menuSkew;     //游戏效果歪斜参数
    private static int skewRatio;    //游戏效果倾斜范围
    private void drawGet(int x,int y,int layer){
    	Tools.addImage(4, 75, 266, 180, (byte)3, (byte)0, layer+2);
    	// Only event 18 shows the full wave count and gems earned. Otherwise the waves completed
    	// so far and 0 gems are shown.
    	Tools.addNum(GCanvas.getSystemEvent()==18?waveMax:curWave-1, 4, 76, x+2, y, 11, -6, 0, (byte)4, layer);
    	Tools.addGridImage(4, 76, x+19, y, 11, 1, 10, 0, (byte)4, (byte)0, layer);
    	Tools.addNum(waveMax, 4, 76, x+35, y, 11, -6, 0, (byte)4, layer);
    	Tools.addNum(GCanvas.getSystemEvent()==18?getJewelNumber:0, 4, 76, x+22, y+33, 11, -6, 0, (byte)4, layer);
    }
    private void drawGetJewel(int x,int y,int layer){
    	Tools.addImage(4, 104, 266, y, (byte)3, (byte)0, layer+2);
    	Tools.addNum(GCanvas.getSystemEvent()==18?getJewelNumber:0, 4, 76, x, y+15, 11, -8, 0, (byte)4, layer);
    }
    private void drawResult(int result,int stay,int stopTime,int layer,float giveScore){
		int[][] star={{196,67},{267,61},{336,67}};
		int[] degreed={350,0,10};
		// Stars start only after winIndex passes 10. Star i starts stay*i frames after the first,
		// so each star begins one stay period after the one before it. stay must be larger than
		// stopTime, or the scale division fails.
		if(winIndex>10){
		for(int i=0;i<result;i++){
			if(scoreIndex<=stay*i){
				break;
			}
			float[] skew;
			int imgId;
			float scale;
			// In the last stopTime frames of its period a star sits at natural size and full
			// alpha. The burst effect and screen shake fire only on the first of those frames.
			if(scoreIndex>=i*stay+stay-stopTime){
				if(scoreIndex==i*stay+stay-stopTime){
					Effect.addEffect(star[i][0], star[i][1], 10, 0, layer+1);
					Engine.shakeTime=4;
				}
				skew=null;
				imgId=20;
				scale=0;
			}else{
				// With stay 20 and stopTime 5, scoreIndex 21 gives data 14, scale 3.8 and alpha
				// index 6. scoreIndex 34 gives data 1, scale 1.2 and alpha index 19, so the star
				// shrinks while it fades in.
				int data=stay-scoreIndex%stay-stopTime;
				scale=data*3.0f/(stay-stopTime)+1.0f;
				imgId=(stay-data)*20/stay;
				skew=new float[]{data*0.1f,-data*0.1f,2};
			}
			Tools.setRotate(star[i][0], star[i][1], degreed[i]);
			Tools.addImage(4, 14, star[i][0], star[i][1], Tools.ALPHA[imgId], scale, scale, (byte)4, (byte)0,layer+2,null,skew);
		}
		scoreIndex++;
		}
    }
	static void initFailPass(){
		failIndex=0;
		initPassButton();
		SSound.playSound("fail.ogg");
		GCanvas.setSystemEvent((byte)19, false, true);
	}
	private void showFailPass(int layer){
		Tools.addRect(Map.setOffX, Map.setOffY, 533,
				320, true, (byte) 0, 0x9fffffff, layer);
		drawFailPassUI(failIndex,Tools.getArray(5, 15, 3),layer);
		failIndex++;
	}
	private void drawFailPassUI(int index, int[] loca, int layer) {
		int curIndex = Tools.getBetweenPhase(index, loca); // 当前动作阶段
		int realIndex = Tools.getBetweenIndex(curIndex, index, loca); // 当前动作阶段子帧
		int animTotal = Tools.getPhaseTimeMax(curIndex, loca);// 当前动作需要的总帧
		int y = 0;
		int x=266;
		int topy=105;
		int[] selfLoca = Tools.getArray(0, x, topy);
		Tools.getArray(x, topy);
		int imgIndex = 20;

		switch (curIndex) {
		case 0:
			// Phase 0 drops the panel from -320 toward 0 while the alpha index rises. With
			// animTotal 5, realIndex 4 gives y -64 and index 16.
			y = (animTotal - realIndex) * (-320) / animTotal;
			imgIndex = realIndex * (20) / animTotal;
			selfLoca[0] = y;
			selfLoca[1]=x;
			selfLoca[2] =  topy + y+47;
			break;
		case 1:
			int[] yarray={0,20,0,-15,0,10,0,-5};
			// Each bounce offset is held for two frames, then the offset stays 0.
			if(realIndex/2<yarray.length){
				y=yarray[realIndex /2];
			}
			selfLoca[0] = y;
			selfLoca[1] = 216-30;
			selfLoca[2] =  topy + y+47;
			break;
		case 2:
			int value=30;
			selfLoca[0] = (realIndex) * value / animTotal;
			selfLoca[1] = 216;
			selfLoca[2] =  topy + y+47;
			break;
		default:
			selfLoca[0] = 30;
			selfLoca[1] = x-50;
			selfLoca[2] =  topy + y+47;
			break;
		}
		int alf = Tools.ALPHA[imgIndex];
		
		Tools.setAlpha(GCanvas.alpha[(20-imgIndex)]);
		
		Tools.addImage(4, 10, 266, 60, (byte) 3,
				(byte) 0, layer, alf, 0.0f, 0.0f, null, null, null);
		Tools.setAlpha(GCanvas.alpha[(20-imgIndex)]);
		Tools.addImage(4, 3, x, topy + y, (byte) 3,
				(byte) 0, layer, alf, 0.0f, 0.0f, selfLoca, null,null);
		drawWinContent(layer);
	}
	//初始化最后一波动画提示
		static void initLastWave() {
			initMenuEffect((byte)15, (byte) 0, 2, true);
			lastWaveIndex = 0;
			finishEvent=true;
		}
				
		//绘制最后一波
		private void drawLastWave(int alf, int layer) {
			//提示字显示位置
				int aimX=Map.getFullTileX(path[0][0][0]);
				int aimY=Map.getFullTileY(path[0][0][1])-20;
				int x=0,y=0;
					x=Tools.atArea(aimX, 49, 484);
					y=Tools.atArea(Math.max(aimY-lastWaveIndex*3, 0), 21, 299);
					int[] degreeLoca=null;
					float skew=0;
				if(menuSkew<0){
					// During entry the text moves from screen centre (240,160) toward the path
					// start. At menuSkew -10 it is at the centre; at 0 it is at the target.
					int index=menuSkewMax-Math.abs(menuSkew);
					x=240-(240-aimX)*index/menuSkewMax;
					y=160-(160-aimY)*index/menuSkewMax;
					degreeLoca=new int[]{Math.abs(menuSkew)*30,x,y};
					skew=Math.abs(menuSkew)*0.25f;
				}
				// After the hold the text drifts up 3 px per frame, limited by the clamp above.
				if(menuSkew>0){
					lastWaveIndex++;
				}
			Tools.addImage(4, 44, x, y, alf,skew,skew, (byte) 4, (byte) 0, layer,degreeLoca);
		}
		
		//添加植物
		static void initShowTower(int towerId){
			showTowerId=towerId;
			showTowerIndex=0;
			initShowTowerButton();
			addShowTower(towerId);
			SSound.playSound("win.ogg");
			GCanvas.setSystemEvent((byte)7,false, true);
		}
		/**
		 * A new id fills the first -1 slot. An id already present is never added twice.
		 */
		static void addShowTower(int sId){
			boolean isExist=false;
			for(int i=0;i<showTower.length;i++){
				if(showTower[i]==sId){
					isExist=true;
				}
			}
			for(int i=0;i<showTower.length;i++){
				if(showTower[i]==-1 && !isExist){
					showTower[i]=sId;
					System.out.println("添加植物showTower["+i+"]:"+sId);
					return;
				}
			}
			Record.writeDB();
		}	
		//初始化跳过按钮
		private static void initShowTowerButton(){
			/**
			 * 跳过按钮
			 */
			final short sysTowerButton[]={214,264,106,44,0};
			Engine.sysBn[0].init(0, sysTowerButton[0],sysTowerButton[1],sysTowerButton[2],sysTowerButton[3],0);
		}
		//绘制获得植物
		public void drawShowTower(int selfSoldier[], int layer){
		int x=266,y=52;
		Tools.addRect(Map.setOffX, Map.setOffY, 533,320, true, (byte) 0, 0x9fffffff, layer-1);
		Tools.addImage(4, 21, x, y, 0, 0.0f, 0.0f, (byte) 3,(byte) 0, layer-1, null, null);
		Tools.addImage(4, 93, x, 0, 0, 0.0f, 0.0f, (byte) 3,(byte) 0, layer-1, null, null);
		drawShowTowerContent(x,y,layer);
		// The intro advances once every third frame.
		if(GMIDlet.gameIndex%3==0){
			showTowerIndex++;
		}
	}
	private void drawShowTowerContent(int x,int y,int layer){
		int[][] loca={
				{0,0},
				{0,1},
				{0,2},
				{0,4},
				{2,0},
				{2,2},
				{1,0},
				{1,2},
				{1,3},
				{0,3},
				{1,1},
				{2,1},
				{1,4},};
		int nameLoca[]={
				0,1,2,4,10,12,5,7,8,3,6,11,9
		};
		//显示植物
		int scale[]={30,80,100,100};
		int alphas[]={100,99,95,92};
		int naming[]={89,90,91,91};
		int i;
		// showTowerIndex 0..3 steps through the intro tables. After that the intro images are no
		// longer drawn.
		if(showTowerIndex <= 3){
			Tools.setAlpha(alphas[showTowerIndex]);
		}
		if(showTowerIndex <= alphas.length-1){
			Tools.setAlpha(alphas[showTowerIndex]);
		}
		// Tower ids come three per plant, so showTowerId/3 picks the plant row. These 13-entry
		// tables need showTowerId below 39.
		Tools.addGridImage(30, 2, x, y+60, 5, 3,loca[showTowerId/3][1], loca[showTowerId/3][0], (byte)5, (byte)0, layer);
		if(showTowerIndex <= alphas.length-1){
		Tools.setScale(x, y+46, scale[showTowerIndex], scale[showTowerIndex]);
		Tools.setAlpha(alphas[showTowerIndex]);
		Tools.addImage(4, 105, x, y+46, (byte)4, (byte)0, layer);
			Tools.addImage(4, naming[showTowerIndex], x , y+39, 1, (byte)4, (byte)0, layer);
		}
		Tools.addGridImage(30, 3, x, y+60 , 1, 13, 0, nameLoca[showTowerId/3], (byte)3, (byte)0, layer);
		Tools.setRotate(x, y+39, winDegrees);
		Tools.addImage(4, 105, x, y+39, 1,(byte)4, (byte)0,layer-1);
		winDegrees-=2;
		int[] powers=new int[3];
		powers[0]=Engine.soldier[showTowerId].atkPow;
		powers[1]=Engine.soldier[showTowerId].rangePow;
		powers[2]=Engine.soldier[showTowerId].speedPow;
		for(i=0;i<powers.length;i++){
			// Each power is shown as 1 to 5 icons, whatever its raw value.
			int powerId=Tools.atArea(powers[i], 1, 5);
			drawTowerValue(powerId,x-9,y+128+i*22,17,layer);
		}
		int specialPower[]={-1,0,-1,-1,5,2,-1,2,3,3,1,1,4};
		Tools.addGridImage(30, 9, x-9, y+192, 1, 6, 0, specialPower[showTowerId/3], (byte)0, (byte)0, layer);
		String[] content=GCanvas.changeString(Engine.soldier[showTowerId].info, 10);
		for(i=0;i<content.length;i++){
			Tools.addString(content[i], x-(content[i].length()/2)*GCanvas.strHeight, (GCanvas.strHeight*i)+136, (byte)3, -1, layer, GCanvas.strHeight);
		}
	}
	private void drawTowerValue(int id,int x,int y,int offX,int layer){
		for(int i=0;i<id;i++){
			Tools.addImage(4, 74, x+offX*i, y, (byte)0, (byte)0, layer);
		}
	}
	
	static void initEnemyRemind(){
		SSound.playSound("boss_come.ogg");
		GCanvas.setSystemEvent((byte)16,false, true);
		initSkewImg(10, 30, 2);
	}

	private void drawEnemyRemind(int layer) {
		// With skewMax 10 the index runs 0..20, which fades in, then out, over the skew range.
		// Reaching skewMax ends the reminder and releases the pause.
		int alf=Tools.ALPHA[(skewMax-Math.abs(skewRatio))*2];
		drawSkewImg(4, 42, 266, 160, alf, (byte) 4, layer);
		if(skewRatio ==skewMax){
			relievePause();
			GCanvas.clearSystemEvent();
		}
	}
	
	static void initBossRemind(){
		SSound.playSound("boss_come.ogg");
		GCanvas.setSystemEvent((byte)12,false, true);
		initSkewImg(10, 30, 2);
	}
	
	private void drawBossRemind(int layer) {
		int alf=Tools.ALPHA[(skewMax-Math.abs(skewRatio))*2];
		drawSkewImg(4, 40, 266, 160, alf, (byte) 4, layer);
		if(skewRatio ==skewMax){
			relievePause();
			GCanvas.clearSystemEvent();
		}
	}
	private void drawAwardTeach(int layer){
		Tools.addRect(Map.setOffX, Map.setOffY, 533,
				320, true, (byte) 0, 0x9fffffff, layer);
		Tools.addImage(4, 103, 0, 0, (byte) 0,(byte) 0, layer);
	}
	//设置歪斜效果图片参数
	static void initSkewImg(int max,int wait,int speed){
		skewMax=max;
		skewWait=wait;
		skewSpeed=speed;
		skewRatio =-max;
	}
	//绘制歪斜图片
	static void drawSkewImg(int imgGroup,int imgIndex,int x,int y,int alf,byte alignMent,int layer){
		float skew[]={skewRatio, 0,4};
		Tools.addImage(imgGroup, imgIndex, x, y, alf,0.0f,0.0f,alignMent, (byte)0, layer,null,skew);
		// Frames run in this order: the ratio climbs from -max to 0, holds for skewWait frames,
		// then climbs to max. max must be a multiple of speed, so the ratio lands exactly on 0 and
		// then on max.
		if(skewWait==0 && skewRatio <skewMax){
			skewRatio +=skewSpeed;
		}
		if(skewRatio ==0 && skewWait >0){
			skewWait--;
		}
		if(skewRatio <0){
			skewRatio +=skewSpeed;
		}
	}
	static void initMenuEffect(byte sysEvent,byte nextEvent,int speed,boolean pause_){
		GCanvas.setSystemEvent(sysEvent,false, pause_);
		menuEvent=nextEvent;
		menuIndex=0;
		menuSpeed=speed;
		menuSkew=-menuSkewMax;
	}
	private static int menuSpeed;
	private void drawMenuEffect(int layer){
		// The index stays within 0..20 only while menuSkew stays in -10..10. The speed must divide
		// menuSkewMax for that to hold.
		int alf=Tools.ALPHA[(menuSkewMax-Math.abs(menuSkew))*2];
		float skew[]={menuSkew, 0,4};
		// Nothing is drawn for the first 6 frames. Then the skew moves from -10 to 0, holds until
		// frame 30, and goes on to menuSkewMax.
		if(menuIndex>5){
			drawSkewMenu(alf,skew,layer);
			if(menuSkew<0){
				menuSkew+=menuSpeed;
			}
		}
		menuIndex++;
		if(menuIndex>30){
			if(menuSkew<menuSkewMax){
				menuSkew+=menuSpeed;
			}else{
				// When the effect ends, it chains to menuEvent, as rank display chains to "go".
				// Pause is released, and finish() runs once, only when no next event is queued.
				if(GCanvas.getSystemEvent()==14&&isAwardMode()){
					GCanvas.clearSystemEvent();
					initAwardTeach();
				}else{
					GCanvas.clearSystemEvent();
					if(menuEvent!=0){
						initMenuEffect(menuEvent, (byte)0, menuSpeed, false);
					}else{
						relievePause();
						if(finishEvent){
							finish();
							finishEvent=false;
						}
					}
				}
			}
		}
	}
	private void drawSkewMenu(int alf,float skew[],int layer){
		switch(GCanvas.getSystemEvent()){
		case 13:
			drawShowRank(alf,skew,layer);
			break;
		case 14:
			drawShowGo(alf,skew,layer);
			break;
		case 15:
			drawLastWave(alf,layer);
			break;
		case 17:
			drawClearDeck(alf,skew,layer);
			break;
		case 24:
			drawShowTimeBar(skew,layer);
			break;
		}
		
	}
	static void initAwardTeach(){
		SSound.playSound("win.ogg");
		GCanvas.setSystemEvent((byte)31,false, pause);
		initAwardButton();
		System.out.println("转入SYS_AWARD_TEACH");
	}
	static void initShowRank(){
		initMenuEffect((byte)13, (byte)14, 2, true);
	}
	private void drawShowRank(int alf,float skew[],int layer){
		int x=266;
		int y=160;
		// This holds true on a single frame only, so the sound plays once per display.
		if(skew[0] ==0 && menuIndex==20){
			SSound.playSound("readygo.ogg");
		}
		Tools.addNum(Engine.gameSeason+1, 4, 36, x-30, y, 10, 0, (byte)7, layer);
		Tools.addImage(4, 37, x, y, alf,0.0f,0.0f,(byte)4, (byte)0, layer,null,skew);
		Tools.addNum(Engine.getRankIndex()+1, 4, 36, x+30, y, 10, 0, (byte)1, layer);
	}
	static void initShowGo(){
		initMenuEffect((byte)14,(byte)0,2,true);
	}
	private void drawShowGo(int alf,float skew[],int layer){
		int x=266;
		int y=160;
		float scale=Math.abs(menuSkew)*0.25f;
		int[] degrees=null;
		if(menuSkew<0){
			degrees=new int[]{Math.abs(menuSkew*15),x ,y };
		}
		// With speed 2 the skew reaches 0 at menuIndex 10, so frame 11 is the first settled frame
		// and the shake matches the landing.
		if(menuIndex==11){
			Engine.shakeTime=4;
		}
		Tools.addImage(4, 39, x, y, alf,scale,scale,(byte)4, (byte)0, layer,degrees,null);
	}
	
	static void initClearDeck(){
		initMenuEffect((byte)17, (byte)0, 2, false);
		SSound.playSound("entermenu.ogg");
	}
	private void drawClearDeck(int alf,float skew[],int layer){
		int x=266;
		int y=280;
		float scale=Math.abs(menuSkew)*0.25f;
		int[] degrees=null;
		if(menuSkew<0){
			degrees=new int[]{Math.abs(menuSkew*15), x,y };
		}
		if(menuIndex==11){
			Engine.shakeTime=4;
		}
		Tools.addImage(4, 27, x, y, alf,scale,scale,(byte)4, (byte)0, layer,degrees,null);
	}
	static int tmIndex=-1;
	static void initTouchMe(){
		// A hint already running (tmIndex above 0) is not restarted.
		if(tmIndex<=0){
			tmIndex=0;
		}
	}
	static void drawTouchMe(int layer){
		if(tmIndex!=-1){
			short[][] pathLint=path[0];
			int aimX=Map.getFullTileX(pathLint[pathLint.length-1][0]);
			int aimY=Map.getFullTileX(pathLint[pathLint.length-1][1])-40;
			int alf=0;
			float scale=0;
			int[] degrees=null;
			int x=aimX;
			int y=aimY;
			int imageId=0;
			// Frames 0-9 fade in the first image; 10-14 wobble it; 15-24 draw nothing; 25-34 fade
			// in the second image; 35-39 wobble it. At 40 the hint turns off.
			if(tmIndex<10){
				alf=Tools.ALPHA[tmIndex*20/10];
				scale=tmIndex*(0.1f)+0.01f;
				x+=tmIndex*-20 / 10;
				y+=tmIndex*-20 / 10;
			}else if(tmIndex<15){
				int index=GCanvas.gameTime%4;
				imageId=0;
				int[] scales={1,0,-1,0};
				int degree[]={scales[index]*3,aimX,aimY};
				degrees=degree;
				x-=20;
				y-=20;
			}else if(tmIndex<40){
				// 停顿阶段不绘制
				if(tmIndex>=15 && tmIndex<15+10){
					tmIndex++;
					return;
				}else if(tmIndex<15+20){
					int index=tmIndex-(15+10);
					imageId=1;
					alf=Tools.ALPHA[(index)*20/10];
					scale=index*(0.1f)+0.01f;
					x+=index*20/10;
					y+=index*-20/ 10;
				}else{
					int index=GCanvas.gameTime%4;
					imageId=1;
					int[] scales={1,0,-1,0};
					int degree[]={scales[index]*3,aimX,aimY};
					degrees=degree;
					x+=20;
					y-=20;
				}
			}else{
				tmIndex=-1;
				return;
			}
			x=Tools.atArea(x, 36, 444);
			y=Tools.atArea(y, 24, 296);
			// The frame counter advances even when the hint is not drawn.
			if(Message.openRank()&&!isAwardMode()){
				Tools.addGridImage(4, 46, x, y, 2, 1, imageId, alf, scale,scale, (byte)4, (byte)0, layer,degrees);
			}
			tmIndex++;
		}
	}
}
