package com.alnebex.zhiwu;
import java.util.ArrayList;
import java.util.Vector;

public final class Rank{
	
	private static final byte EMT_ID 		= 0;
	private static final byte EMT_NUM 		= 1;
	private static final byte EMT_PATH 		= 2;
	
	//up ui can be clicked
	public static final byte EVENT_NULL		= -1;
	
	static byte rankID;
	static int enemyMin,enemyMax;
	
	//•••••••••••••••••
	//•••••Basic•••••••
	//•••••••••••••••••
	
	static String rankName;
	static Sprite start;	//starting wall
	static byte rankMusic;
	static byte weather;
	static int energy;
	static byte payIndex;
	static boolean energyChanged=false;
	static int buyMoneyIndex;
	static int curWave=0;
	static int[]needStart={8,12,16,20};
	static int changeJewelCount = 100;
	static int changeStartCount = 20;
	static final byte NEEDSTAR = 9;
	static final byte WAVE_MAX = 2;
	
	static short deckHp;
	static int money;
	static int homeHpMax;
	static int baseMoney;
	static boolean running;
	static int failIndex;
	
	static Engine engine;
	static short[]unlocked_rank;
	
	static int awardExp;
	static int awardMoney;
	static int awardStart;
	static short award_perfect;
	static short awardEquip_perfect;
	
	//•••••••••••••••••
	//•••••Deck••••••••
	//•••••••••••••••••
	
	static short[][][] moveShandowData;
	
	static int getJewelNumber=0;
	
	static byte dialogueIndex;
	static Deck[] deck;

	static int[] getNumber = { 200, 500, 1200, 2000 };
	static int scoreIndex;
	static byte gestureType;
	static int gestureIndex;
	static boolean isMoveScreen;
	static boolean isGesture;
	static final byte BINGZHU_JEWELS = 30;
	static final byte LAJIAO_JEWELS = 25;
	static final byte NANGUA_JEWELS = 40;
	static final byte SHOP_PLANT_LAJIAO 	= 12;
	static final byte SHOP_PLANT_BINGZHU 	= 15;
	static final byte SHOP_PLANT_NANGUA 	= 33;
	//	可掉落的种子
	static byte[] addPlant = {SHOP_PLANT_LAJIAO,SHOP_PLANT_BINGZHU,SHOP_PLANT_NANGUA};
	static short[][] moveData;
	
	static boolean runStart=false;
	
	static final byte STARTMODE = 50;
	static final byte MOVESTEP = 24;
	static int jewelCount=0;
	
	static int curDeck;
	static int deckMax;
	//•••••••••••••••••
	//•••••Tower•••••••
	//•••••••••••••••••
	
	static String towerName;
	static int showTowerIndex;
	static int tcIndex;
	static int twIndex;
	static int showCardIndex;
	static int useTowerIndex;
	static int createTowerType;
	static int showTowerId; // 所选塔的id
	static int[]showTower;
	static boolean isCheckCreated;
	static boolean isCreateing;
	static int posX,posY;
	static boolean isCheckRes;
	static byte createTowerIndex;
	static byte createDragSkillIndex;
	static Tower[] tower;
	static boolean checkReleased;
	static boolean isSelected;
	static boolean isSelectedTower;
	static boolean isSelectedFloor;
	
	static int slcFloorIndex;
	static int slcFloorX,slcFloorY;
	
	static short[]res={0,0,0};
	static byte labelIndex;
	static int shopFocus;
	static int shopIndex;
	static int winIndex;
	static float winScale;
	static int winDegrees=0;
	
	static boolean isDrawLabel;
	
	static int twIndexMax=5;
	static int teachTime;
	static boolean teachRule;
	static int teachPlace;
	static int teachIndex;
	
	static int tfIndex;

	static boolean isDrawMask;
	static boolean isDraggingSkill;
	
	static public ArrayList<Card> cards=new ArrayList<Card>();
	static public ArrayList<Bullet> bullet=new ArrayList<Bullet>();
	static int maskColor;
	static boolean showHead;

	static short focus;
	static byte focusType;
	static final byte FT_NULL 	= 0;
	static final byte FT_ENEMY 	= 1;
	static final byte FT_DECK 	= 2;
	
	static short pathIndex;
	static short [] putTowerIndex;
	static int maskLevel;
	
	public static boolean isChangeRank;

	static final byte T_BUILDTOWER 	= 0;
	static final byte T_OPENSHOP 	= 3;
	static final byte T_TOUCHDECK 	= 4;
	static final byte T_TIMEBAR 	= 5;
	static final byte T_TOUCHGIFT 	= 6;
	static final byte T_CARD 		= 7;
	static final byte T_SHINESHOP 	= 8;
	static final byte T_ICE_WADOU 	= 9;
	static final byte T_PICK_JEWEL 	= 10;

	static short UsedGerId;

	//•••••••••••••••••
	//•••Music string•••
	//•••••••••••••••••
	static String curMusic;
	
	//•••••••••••••••••
	//•••••Path•••••••••
	//•••••••••••••••••
	static Vector<int[]>pathVector;
	
	//•••••••••••••••••
	//•••Enemy info•••••
	//•••••••••••••••••
	
	static EnemyTD[] enemy;
	static int enemyNum;
	static int[] enemySort; 
	static int enemyWave;
	static String[] enemyNames;
	static short[] enemyID;
	private static byte[][]enemyArray; 	// 怪物信息 id - number - path
	static int[] obstaclePath;
	
	static EnemyTD[] enemyBefore;
	
	static boolean isContinueSkew=false;
	static int waveCount;
	static int lastWaveIndex;
	static int waveMax;
	
	//•••••••••••••••••
	//••••Map data•••••
	//•••••••••••••••••

	static short[][][] path;
	
	//•••••••••••••••••
	//•••Dialogue data•••
	//•••••••••••••••••
	static String mapDat;
	static String decDat;
	static String[] image;
	static int[] shopNum;
	static int scaleIndex;
	static int shopState;
	static final byte SHOP_TOWER 	= 0;
	static final byte SHOP_STRETCH	= 1;
	static final byte SHOP_MAX		= 3;
	static final byte SHOP_DOWN 	= 0;
	static final byte SHOP_SKILL 	= 2;
	static final byte SHOP_MONEY 	= 1;
	static final byte SHOP_SHOWMENU	= 2;
	static final byte SHOP_SHOWOTHER= 3;
	static final byte SHOP_SHOWEND 	= 4;
	
	static int curHomeHp;
	//游戏加速
	static byte gameSpeed = 1;
	
	static byte attackSpeed = 1;

	public static boolean noEnoughMoney = false;
	private static boolean isAwardMode = false;
	static boolean openAll = false;

	static int[] putTowerArea;
	
	static Event event;
	static boolean checkSelected;
	static short releasedButtonId;
	
	//障碍存在的时间
	static int obsExistTime=30*15;
	static int addAttactTime=0;
	static int attactTimeMax=30*15;
	
	private static int deadIndex=-1;
	private static int deadX;
	private static int deadY;
	
	static int[]titbitsX;
	static int[]titbitsY;
	static int[]titbitsSpeedX;
	static int[]titbitsSpeedY;
	static int titbitsDegrees;
	
	private int homeIndex;
	
	private static boolean pause;
	private static boolean enemyPause;

	private static int notPutIndex;
	private static int notPutX;
	private static int notPutY;

	private static int skewMax;
	private static int skewRatio;
	private static int skewSpeed;
	private static int skewWait;

	static int showTimeBarIndex;
	static int tmIndex=-1;
	
	static int[]needNumber={60,70,50,50,60,70};
	static int[]openMoney={200,300,500,0,0,0};
	static boolean[]openPlant={false,false,false,true,true,true};
	static int[][]updateNumber={{100,200,300,400,600},{100,200,300,400,600},{100,200,300,400,600},{50,100,200,400,800},{150,300,500,800,1200},{80,150,240,350,500}};
	static byte[]updateDegree={0,0,0,0,0,0};
	static int[]addMoney={0,50,100,200,400,800};
	static int upDownTime=0;
	static int[]ty={-3,-2,-1,0,1,2,3,3,2,1,0,-1,-2,-3};
	static int addY=0;
	static int shopY=114;
	
	boolean isVisiable;
	int[] addX = { 266, 133, 66, 0, -66, -133, -266, -533 };
	int[] addY2 = { 130, 80, 40, 0, -40, -80, -160, -320 };
	int homeDegrees = 0;
	int homeDegreesReverse = 180;
	private int[][] homeMottion = new int[][] { { 0, 1, 2, 3 },
			{ 0, 1, 2, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3 },
			{ 0, 1, 2, 3 } };

	private static byte menuEvent;
	private static int menuIndex;
	private static int menuSkew;
	private static int menuSpeed;
	private static int menuSkewMax=10;
	private static boolean finishEvent=false;
	private static float iconScale;
	private static float shopOtherScale;
	static int curAwardTime;
	
	static short [][] teachPos ={{107,68},{0,68},{425,68}};
	
	static int shopIndexDownMax=5;
	static int shopIndexStretchMax=8;
	static int shopIndexMenuMax=5;
	static int shopIndexOtherMax=3;
	static int teachCardId=-1;
	static int tcIndexMax=5;
	static int tfIndexMax=50;
	static int teachfTime=0;
	
	static boolean rankEnd;
	private static String[]shopInfo1={
		"立刻增加1000金币，造塔升级全靠它。",
		"对地图上的所有怪物造成巨大的伤害。",
		"直接砸碎地图中的装饰物与宝物蛋。",
		"恢复你的向日葵血量。 ",
		"变出一块石头阻止怪物前进。",
		"全体塔攻击力和攻速增加。",
		"威力巨大，可以大范围燃烧怪物。"};
	static int showCardId=-1;

	private static String [] shopInfo3={
				"立即获得200宝石！",
				"立即获得400+100宝石！",
				"立即获得800+400宝石！",
				"立即获得1000+1000宝石！",
		};
	
	private static int flyIndexMax = 16;
	private static int flyMottion=12;
	
	private static int flyUpIndex=-1;
	private static int flyX=-1;
	private static int flyY=-1;
	
	static byte stopTime=0;
	static byte stopTimeMax=40;
	static byte stpe=0;
	static byte scaleTime = 0;
	
	static byte USETOWER_TYPE = 33;
	static byte USETOWER_MODE = 11;
	
	 private int [] verHomeMottion= new int[] { 0, 3, 2, 4, 5 };
	 
	static public boolean playDanggerMusic = false;
	
	static int soldierTypeNum = -1;
	static int generalNum = -1;
	
	static short[] soldierType = {-1};
	static byte towerIconOff = 40;
	static byte towerIconColMax = 3;
	private static Vector< byte[] > vEnemyData = new Vector<byte[]>();
	
	static byte show_noEnoughMoney = 0;
	static byte SCEEN_MOVE = 32;
	/**
	 * Computed once when the class is first loaded, so later changes to Map.screenWidth or
	 * Map.screenHeight are not picked up.
	 */
	static int adjustX = Map.screenWidth/2, adjustY = Map.screenHeight/2;
	
	private static short[][] notPutPoint = {{20,300},{60,300},{100,300},{460,300},{420,300},{380,300}};
	static byte selectUnitIndex=-1;
	static short[] appoint=null;
	
	static boolean pressCleanCard=false;
	static boolean pressObstacleCard=false;
	static boolean releaseShopCard=false;
	 
	static boolean showEnemy=false ;
	
	static boolean[]rankLock;
	
	static int[]highScore;
	
	static boolean[]clearDeck;

	static int allScore;
	static int curScore;
	
	public static int changeRankIndex = -1;
	public static int changeRankMax = 10;
	static int timeIndex = 24;
	
	static int teachId;
	
	static short[] dialoguePos=new short[2];
	static short[]gesturePos=new short[4];
	static short[]createPos=new short[2];
	
	public Rank(Engine eg){
		// engine is static, so each new Rank replaces the Engine used by every static method.
		engine=eg;
		initShopNum();
	}
	
	static boolean isAwardMode(){
		return isAwardMode;
	}
	
	/**
	 * The arrays hold startRank + the sum of rankLen entries; for example, startRank 0 and rankLen
	 * {10, 12} give 22. The sum must be positive, or rankLock[startRank] is out of range.
	 */
	static void initRankData(int startRank,short[]rankLen){
		System.out.println("initRankData startRank：" + startRank);
		int len=startRank;
		for(int i=0;i<rankLen.length;i++){
			len+=rankLen[i];
			System.out.println("initRankData rankLen[" + i + "]:" + (int) rankLen[i]);
		}
		highScore=new int[len];
		rankLock=new boolean[len];
		clearDeck=new boolean[len];
		// A fresh rank table has only startRank unlocked.
		rankLock[startRank]=true;
	}
	
	static void openAllRank(){
		for(int i=0;i<Engine.seasonLock.length;i++){
			Engine.seasonLock[i]=true;
		}
		for(int i=0;i<rankLock.length;i++){
			rankLock[i]=true;
		}
	}
	
	/**
	 * Needs initRankData first. Only season 0 and Engine.startRank stay unlocked.
	 */
	static void lockAllRank(){
		for(int i=0;i<Engine.seasonLock.length;i++){
			Engine.seasonLock[i]=i==0;
		}
		for(int i=0;i<rankLock.length;i++){
			rankLock[i]=i==Engine.startRank;
		}
	}
	
	static void free(){
		enemyID=null;
		enemyNames=null;
		image=null;
		path=null;
		tower=null;
		enemy=null;
		deck=null;
		freeBullet();
		freeCards();
		// A new Vector replaces EffectV instead of clearing it, so code still holding the old
		// Vector no longer affects what is drawn.
		Effect.EffectV=new Vector<>();
	}
	
	/**
	 * Pausing has four independent sources; any one of them reports a pause.
	 */
	public static boolean isPause(){
		return enemyPause||pause||Message.sendpp||Deck.isDropTowerEffect();
	}
	
	public static void setPause(){
		pause=true;
	}
	
	public static void setSparePause(){
		enemyPause=true;
	}
	
	/**
	 * While Message.sendpp is set, nothing is changed and false is returned, so callers must retry
	 * later.
	 */
	public static boolean relieveSparePause(){
		if(Message.sendpp){
			return false;
		}
		enemyPause=false;
		return true;
	}
	
	/**
	 * Clears both the main pause and the enemy pause, but only when no message is pending.
	 */
	public static boolean relievePause(){
		if(Message.sendpp){
			return false;
		}
		pause=false;
		enemyPause=false;
		return true;
	}
	
	public void run()throws IllegalArgumentException,SecurityException,IllegalAccessException,NoSuchFieldException{
		// Only the script waits on these conditions; the steps below still run every frame, even
		// while paused.
		if(!enemyPause&&!Message.sendpp&&curHomeHp>0&&!GCanvas.isSystemEvent()&&!isCreateing&&!isDraggingSkill){
			Script.runScript();
		}
		moveSrceen();
		runTower();
		runEnemy();
		runEnemySort();
		runDeck();
		Engine.screenShake();
		checkWaveOver();
		runBullet();
		runCards();
		runTime();
		checkCreated();
		checkReleasedButton();
		checkSelected();
		checkRes();
		runObstacleCard();
		runAttactSpeed();
	}

	public void paint()throws IllegalArgumentException,SecurityException,IllegalAccessException,NoSuchFieldException {
		if(GCanvas.gameStatus==39){
			Engine.map.drawMap();
			drawTower();
			drawEnemy();
			drawPutTower();
			drawDeck();
			drawRankUI();
			drawStartAndHome();
			drawGradualMask();
			drawBuy();
			drawNotPut();
			drawBullet();
			drawCards();
			drawTimeBar();
			drawTowerSell();
			drawTouchMe(4000);
			drawObstacleCard();
			drawUseCard();
			drawUseObsCard();
			drawSystemEvent();
		}
	}
	
	void drawUseCard(){
		if (pressCleanCard) {
			Tools.addImage(0,74,UI.dx,UI.dy,(byte) 4, (byte) 0, 5000);
		}
	}
	void drawUseObsCard(){
		if (pressObstacleCard) {
			Tools.addImage(0,75,UI.dx,UI.dy,(byte) 4, (byte) 0, 5000);
		}
	}
	
	//障碍快消失时闪烁，最后一成时间每帧切换
	void drawObstacleCard(){
		int[]path;
		int paintTime;
		// Each entry is {x, y, ticks alive, visible flag 1 or 0}.
		for (int i = 0; i < pathVector.size(); i++) {
			path=pathVector.elementAt(i);
			isVisiable=path[3]==1;
			paintTime=path[2];
			if(paintTime<obsExistTime){
				// With obsExistTime at 450, integer division gives 450/10*8 = 360 and 450/10*9 =
				// 405: the obstacle toggles every 4 ticks from 361 to 405 and every tick after
				// 405.
				if(paintTime>obsExistTime/10*8){
					if(paintTime>obsExistTime/10*9){
						// Any int % 1 is 0, so this branch toggles on every call.
						if(paintTime%1==0){
							isVisiable=!isVisiable;
						}
					}else{
						if(paintTime%4==0){
							isVisiable=!isVisiable;
						}
					}
				}
				// The toggled visibility is written back to path[3], so the blink state carries
				// from one frame to the next.
				pathVector.elementAt(i)[3] =isVisiable?1:0;
				if (isVisiable) {
					// The draw layer is y + 1000, so obstacles lower on screen get a higher layer.
					Tools.addImage(0, 75, path[0], path[1]+20, (byte) 5, (byte) 0,
							path[1] + 1000);
				}
			}
		}
	}
	void runObstacleCard() {
		int[] path;
		int timer;
		for (int i = 0; i < pathVector.size(); i++) {
			path = pathVector.elementAt(i);
			timer = path[2];
			// The timer stops while any pause source is active, so paused time does not count
			// toward the 450-tick lifetime.
			if (!isPause()) {
				timer++;
			}
			pathVector.elementAt(i)[2] = timer;
			if (timer >= obsExistTime) {
				pathVector.remove(i);
				// Step back so the element that shifted into slot i after the removal is not
				// skipped.
				i--;
			}
		}
	}
	void runAttactSpeed(){
		if (attackSpeed!=1) {
			// Counts down once per run call and does not check isPause, so a boost keeps expiring
			// while paused.
			addAttactTime--;
			if (addAttactTime<=0) {
				attackSpeed=1;
				addAttactTime=0;
				System.out.println("攻击速度恢复为1");
			}
		}
	}
	
	static void initTowerSell(int x,int y){
		deadIndex = 0;
		deadX = x;
		deadY = y;
	
	}

	/**
	 * deadIndex -1 means idle; initTowerSell restarts at 0, and steps 0 to 8 give nine drawn
	 * frames.
	 */
	void drawTowerSell(){
		if (deadIndex == -1) {
			return;
		}
		final int lev = 2000;
		final int imgId = 50;
		int imgWidth = 84;
		int imgHeight = 84;
		int alf = 0;
		if (deadIndex>8) {
			deadIndex=-1;
			return;
		}
		if (deadIndex>3) {
			// (8 - deadIndex) * 20 / 5 = (8 - deadIndex) * 4, so the ALPHA index falls from 16 at
			// step 4 to 0 at step 8.
			alf=Tools.ALPHA[(8-deadIndex)*20/5];
		}
		// The strip holds four 84-pixel frames; from step 3 on, the last frame is held while alpha
		// changes.
		int index=Math.min(3, deadIndex);
		Tools.addImage(0, imgId,deadX ,deadY
				, index * imgWidth, 0, imgWidth, imgHeight, alf, (byte) 4,
				(byte) 0, lev);
		deadIndex++;
	}
	
	private static void initMidMenuButton() {
		short[][] sysBnData = {
				{ 256 - 48, (short) (Message.openRank() ? 84 : - 100), 140, 50 },
				{ 256 - 48, 139, 140, 50 }, { 256 - 48, 193, 140, 50 },
				{ 10, 10, 47, 46 }, { 60, 10, 47, 46 }, { 110, 10, 47, 46 } };
		for (int i = 0; i < sysBnData.length; i++) {
			// Six buttons are set up, so Engine.sysBn must hold at least six entries.
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
					sysBnData[i][2], sysBnData[i][3],0);
		}
	}
	
}
