/*
 * Holds the state of one playing level in static fields and drives it frame by frame. run()
 * updates the script, camera, towers, enemies, decorations, bullets, cards, timers and pending
 * script checks. paint() queues their drawing and ends with the overlay chosen by GCanvas's
 * current system event. Script data reaches the level through initRank, initEnemyData, setPath,
 * initDeck, addEnemy and createEnemy, and init() then builds the map and resets the per-level
 * flags. Each overlay pairs an initX, which sets the event, buttons and a frame counter, with a
 * drawX that advances the counter and, when it ends, clears the event and lifts the pause. A
 * script step that waits on the player is parked with sender() and ended by finish(), which the
 * completion checks call.
 */
package com.alnebex.zhiwu;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

//游戏关卡处理类
public final class Rank{
	
	/**
	 * Slot indexes into each enemy-group record in vEnemyData and enemyArray. Slot 0 is the type
	 * index into enemyID, image and enemyNames, and slot 1 is the member count. createEnemy reads
	 * the third slot as how many members of the group get picked out by getArray, while addEnemy
	 * fills it from its pathID argument.
	 */
	private static final byte EMT_ID 		= 0;
	private static final byte EMT_NUM 		= 1;
	private static final byte EMT_PATH 		= 2;
	
	//up ui can be clicked
	public static final byte EVENT_NULL		= -1;
	
	/**
	 * Level id resolved from the script in initRank; nothing else here reads it.
	 */
	static byte rankID;
	/**
	 * enemyMax is the total of the groups released at the start (set in initEnemyWave), and
	 * checkTeachDrop compares it with enemyNum. enemyMin is the threshold at which
	 * checkRefreshEnemy releases the next group.
	 */
	static int enemyMin,enemyMax;
	
	//•••••••••••••••••
	//•••••Basic•••••••
	//•••••••••••••••••
	
	static String rankName;
	static Sprite start;	//starting wall
	static byte rankMusic;
	static byte weather;
	/**
	 * Compared with res[1] by checkRes; it is set from the script in initRank.
	 */
	static int energy;
	/**
	 * Index into addX/addY2 during the pay-point slide animation; its range is 0 to 7.
	 */
	static byte payIndex;
	static boolean energyChanged=false;
	/**
	 * Frame counter of drawBuyMoney; it starts at 0 in initBuyMoney.
	 */
	static int buyMoneyIndex;
	/**
	 * Wave number shown and counted in the level. drawChangeWave raises it once per change
	 * animation, or initChangeWave does so at once in challenge mode. getEndLessNum and
	 * checkTeachDrop read it.
	 */
	static int curWave=0;
	static int[]needStart={8,12,16,20};
	static int changeJewelCount = 100;
	static int changeStartCount = 20;
	static final byte NEEDSTAR = 9;
	static final byte WAVE_MAX = 2;
	
	/**
	 * Decoration hit points resolved from the script in initRank.
	 */
	static short deckHp;
	/**
	 * Gold for building towers. putTower spends it and clamps it at 0, sellTower refunds into it,
	 * and each coin of drawBuyMoney adds 100.
	 */
	static int money;
	/**
	 * Home health cap. It comes from the script, or from Data.rankTime in challenge mode, plus one
	 * per shop upgrade level updateDegree[5]. In challenge mode curHomeHp counts down from it as a
	 * timer in runTime.
	 */
	static int homeHpMax;
	/**
	 * Starts as the level's opening money in init; createEnemy adds each enemy's getMoney to it.
	 */
	static int baseMoney;
	/**
	 * While true, checkWaveOver waits for every enemy to die and then ends the parked script step.
	 */
	static boolean running;
	/**
	 * Frame counter of the fail screen; initFailPass sets it to 0 and showFailPass raises it each
	 * frame.
	 */
	static int failIndex;
	
	static Engine engine;
	/**
	 * In risk mode initRank puts the next rank here, and openRank unlocks each entry after the
	 * level is won.
	 */
	static short[]unlocked_rank;
	
	static int awardExp;
	static int awardMoney;
	static int awardStart;
	static short award_perfect;
	static short awardEquip_perfect;
	
	//•••••••••••••••••
	//•••••Deck••••••••
	//•••••••••••••••••
	
	static short[][][] moveShadowData;
	
	/**
	 * Jewels collected during this level. addAward adds them to jewelCount, and the win screen
	 * shows them.
	 */
	static int getJewelNumber=0;
	
	static byte dialogueIndex;
	/**
	 * Decorations built by initDeck. An index into this array is the focus value while focusType
	 * is FT_DECK.
	 */
	static Deck[] deck;

	/**
	 * Jewel amounts of the four items in the third shop window; drawShopWindow and drawBuy show
	 * getNumber[shopFocus].
	 */
	static int[] getNumber = { 200, 500, 1200, 2000 };
	/**
	 * Frame counter of the star animation in drawResult; initWinPass resets it.
	 */
	static int scoreIndex;
	static byte gestureType;
	static int gestureIndex;
	static boolean isMoveScreen;
	static boolean isGesture;
	/**
	 * Jewel prices of the special tower types 12, 15 and 33. putTower and drawPutTowerArea repeat
	 * the same numbers as literals, so these places have to change together.
	 */
	static final byte BINGZHU_JEWELS = 30;
	static final byte LAJIAO_JEWELS = 25;
	static final byte NANGUA_JEWELS = 40;
	static final byte SHOP_PLANT_LAJIAO 	= 12;
	static final byte SHOP_PLANT_BINGZHU 	= 15;
	static final byte SHOP_PLANT_NANGUA 	= 33;
	//	可掉落的种子
	static byte[] addPlant = {SHOP_PLANT_LAJIAO,SHOP_PLANT_BINGZHU,SHOP_PLANT_NANGUA};
	/**
	 * One row per path of the level, holding {pathID, current point, direction, x, y};
	 * initMoveData, resetMoveData and getNextDir fill it.
	 */
	static short[][] moveData;
	
	/**
	 * While true, runStart() waits for the start sprite's animation to end and then calls
	 * finish().
	 */
	static boolean runStart=false;
	
	static final byte STARTMODE = 50;
	static final byte MOVESTEP = 24;
	/**
	 * Jewels kept across levels. Shop purchases in payShop and special towers in putTower spend
	 * them, and addAward adds each level's haul.
	 */
	static int jewelCount=0;
	
	/**
	 * curDeck is compared with deckMax in addAward, and clearDeck for the rank turns true once it
	 * reaches deckMax; initDeckNum sets deckMax to the decoration count.
	 */
	static int curDeck;
	static int deckMax;
	//•••••••••••••••••
	//•••••Tower•••••••
	//•••••••••••••••••
	
	static String towerName;
	/**
	 * Frame counter of the new-plant reveal; drawShowTower raises it on every third
	 * GMIDlet.gameIndex.
	 */
	static int showTowerIndex;
	/**
	 * twIndex slides the teaching window and tcIndex fades in its text. runTeachRule moves both
	 * toward their maxima while teachRule is on and back toward 0 after closeTeach, freeing the
	 * step when both reach 0.
	 */
	static int tcIndex;
	static int twIndex;
	/**
	 * Frame counter of the card reveal in drawShowCard; cardTeachButtonReleased waits for it to
	 * pass 15.
	 */
	static int showCardIndex;
	/**
	 * Shared frame counter of the tower, obstacle-card and clean-card overlays; each initX resets
	 * it.
	 */
	static int useTowerIndex;
	/**
	 * Soldier type chosen in the placement grid. createAndPutNewTower builds it and putTower
	 * charges for it.
	 */
	static int createTowerType;
	static int showTowerId; // 所选塔的id
	/**
	 * Slots of plant ids already shown, with -1 for a free slot; addShowTower fills the first free
	 * one.
	 */
	static int[]showTower;
	/**
	 * While true, checkCreated ends the script step once a tower named towerName stands at
	 * createPos.
	 */
	static boolean isCheckCreated;
	/**
	 * While true, run() does not advance the script; putTower clears it.
	 */
	static boolean isCreateing;
	/**
	 * Map point the camera centres on; moveScreen glides toward it and adjustScreen jumps to it.
	 */
	static int posX,posY;
	/**
	 * While true, checkRes ends the script step once money, energy and home health are all under
	 * the res limits.
	 */
	static boolean isCheckRes;
	/**
	 * Slot in tower taken by the next tower. getEmptyTowerIndex returns -1 when all 96 slots are
	 * used, and isNullTile skips this slot so the tower being placed never blocks its own tile.
	 */
	static byte createTowerIndex;
	static byte createDragSkillIndex;
	static Tower[] tower;
	/**
	 * While true, checkReleasedButton waits for the button with id releasedButtonId to be
	 * released.
	 */
	static boolean checkReleased;
	/**
	 * Set when the appointed tower is selected. selectUnit does nothing while it is true.
	 */
	static boolean isSelected;
	static boolean isSelectedTower;
	/**
	 * While true, drawPutTower shows the tower grid around the chosen tile.
	 */
	static boolean isSelectedFloor;
	
	/**
	 * slcFloorIndex is the grid cell that falls on the chosen tile, and slcFloorX/Y is that tile
	 * in map pixels.
	 */
	static int slcFloorIndex;
	static int slcFloorX,slcFloorY;
	
	/**
	 * Limits for money, energy and home health used by checkRes.
	 */
	static short[]res={0,0,0};
	static byte labelIndex;
	/**
	 * Focused item of the open shop window. It indexes needNumber, openMoney, openPlant,
	 * updateNumber and getNumber.
	 */
	static int shopFocus;
	/**
	 * Frame counter inside the current shopState stage; setShopState sets it back to 0.
	 */
	static int shopIndex;
	/**
	 * winIndex counts win-screen frames. winScale grows from 0.5 to 1 in its first phase and also
	 * scales the win buttons. winDegrees turns the rays 2 degrees per frame.
	 */
	static int winIndex;
	static float winScale;
	static int winDegrees=0;
	
	static boolean isDrawLabel;
	
	/**
	 * twIndex range. drawTeachWindow offsets the window by (twIndexMax - twIndex) * 255 /
	 * twIndexMax pixels, so at 0 it sits 255 pixels lower and at 5 it is in place.
	 */
	static int twIndexMax=5;
	/**
	 * Frames since the teaching step began; some steps reset it and test it against 20.
	 */
	static int teachTime;
	static boolean teachRule;
	static int teachPlace;
	static int teachIndex;
	
	/**
	 * Counts down from tfIndexMax after 30 teaching frames, and drives the sliding mark of the
	 * card lesson.
	 */
	static int tfIndex;

	static boolean isDrawMask;
	static boolean isDraggingSkill;
	
	/**
	 * Dropped cards on the field. runCards removes those flagged isRemove, and selectCards picks
	 * the topmost.
	 */
	static public ArrayList<Card> cards=new ArrayList<Card>();
	static public ArrayList<Bullet> bullet=new ArrayList<Bullet>();
	static int maskColor;
	static boolean showHead;

	/**
	 * Index of the focused enemy or decoration, and its kind. The value -1, or FT_NULL, means no
	 * focus.
	 */
	static short focus;
	static byte focusType;
	static final byte FT_NULL 	= 0;
	static final byte FT_ENEMY 	= 1;
	static final byte FT_DECK 	= 2;
	
	/**
	 * Path index handed to event.setEnd when finish() ends the parked step.
	 */
	static short pathIndex;
	/**
	 * Soldier type per cell of the placement grid, with -1 for empty cells and the chosen tile.
	 */
	static short [] putTowerIndex;
	static int maskLevel;
	
	/**
	 * While true, drawChangeWave runs its wave-change animation up to changeWaveMax and then
	 * raises curWave.
	 */
	public static boolean isChangeWave;

	/**
	 * Teaching step ids. Their values match the literal teachId cases in initTeachButton,
	 * drawTeachWindow and teachButtonReleased.
	 */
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
	/**
	 * Count compared with enemyMin. checkRefreshEnemy adds the count of each group it releases.
	 */
	static int enemyNum;
	/**
	 * Enemy indexes ordered by progress along the path, rebuilt in initEnemySort and re-sorted
	 * each frame.
	 */
	static int[] enemySort; 
	/**
	 * Index of the last group released from enemyArray.
	 */
	static int enemyWave;
	static String[] enemyNames;
	static short[] enemyID;
	private static byte[][]enemyArray; 	// 怪物信息 id - number - path
	/**
	 * Last obstacle record added by useObstacleCardReleased.
	 */
	static int[] obstaclePath;
	
	/**
	 * Holds the previous enemy array in award mode, so createEnemy can copy it to the front of the
	 * new one.
	 */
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
	/**
	 * Three counters, all set to zero by initShopNum.
	 */
	static int[] shopNum;
	static int scaleIndex;
	static int shopState;
	/**
	 * The shop stage values. SHOP_DOWN, SHOP_STRETCH, SHOP_SHOWMENU, SHOP_SHOWOTHER and
	 * SHOP_SHOWEND run 0 to 4 through checkShopIndex. The other names reuse some of the same
	 * numbers.
	 */
	static final byte SHOP_TOWER 	= 0;
	static final byte SHOP_STRETCH	= 1;
	static final byte SHOP_MAX		= 3;
	static final byte SHOP_DOWN 	= 0;
	static final byte SHOP_SKILL 	= 2;
	static final byte SHOP_MONEY 	= 1;
	static final byte SHOP_SHOWMENU	= 2;
	static final byte SHOP_SHOWOTHER= 3;
	static final byte SHOP_SHOWEND 	= 4;
	
	/**
	 * Home health. It falls on enemy hits and, in challenge mode, once per timer unit in runTime;
	 * card 3 restores one point.
	 */
	static int curHomeHp;
	//游戏加速
	static byte gameSpeed = 1;
	
	/**
	 * Set to 4 by the power card and reset to 1 by runAttactSpeed after addAttactTime frames.
	 */
	static byte attackSpeed = 1;

	public static boolean noEnoughMoney = false;
	/**
	 * True on award levels; setAwardRank decides it in init.
	 */
	private static boolean isAwardMode = false;
	static boolean openAll = false;

	/**
	 * Placement grid rectangle {x, y, w, h} from getPutTowerArea.
	 */
	static int[] putTowerArea;
	
	/**
	 * Script event whose step is parked. finish() ends it and clears the field.
	 */
	static Event event;
	static boolean checkSelected;
	/**
	 * Button id checkReleasedButton waits for.
	 */
	static short releasedButtonId;
	
	//障碍存在的时间
	static int obsExistTime=30*15;
	/**
	 * Frames left on the power card, counted down from attactTimeMax (450) by runAttactSpeed.
	 */
	static int addAttactTime=0;
	static int attactTimeMax=30*15;
	
	/**
	 * Frame of the tower-sell animation, with -1 when idle; deadX/deadY is where it plays.
	 */
	private static int deadIndex=-1;
	private static int deadX;
	private static int deadY;
	
	/**
	 * Positions and speeds of the win-screen particles; titbitsDegrees turns their clip by -2 each
	 * frame.
	 */
	static int[]titbitsX;
	static int[]titbitsY;
	static int[]titbitsSpeedX;
	static int[]titbitsSpeedY;
	static int titbitsDegrees;
	
	/**
	 * Column of the home animation, advanced by drawHome.
	 */
	private int homeIndex;
	
	/**
	 * Two pause sources. pause is set by setPause and enemyPause by setSparePause; relievePause
	 * clears both, and isPause also counts messages and drop effects.
	 */
	private static boolean pause;
	private static boolean enemyPause;

	/**
	 * Frames left for the "cannot place" marker at notPutX/notPutY; initNotPut sets it to 9.
	 */
	private static int notPutIndex;
	private static int notPutX;
	private static int notPutY;

	/**
	 * State of the skewed banner. skewRatio runs from -skewMax up to skewMax in steps of
	 * skewSpeed, and skewWait holds it at 0 in drawSkewImg.
	 */
	private static int skewMax;
	private static int skewRatio;
	private static int skewSpeed;
	private static int skewWait;

	/**
	 * Counter raised by drawShowTimeBar up to 10.
	 */
	static int showTimeBarIndex;
	/**
	 * Frame of the touch hint, with -1 when idle; drawTouchMe runs it from 0 to 40.
	 */
	static int tmIndex=-1;
	
	/**
	 * Jewel price of one card per item of the first shop window.
	 */
	static int[]needNumber={60,70,50,50,60,70};
	/**
	 * openMoney is the jewel price to unlock each plant in the second window, and openPlant says
	 * whether it is unlocked. Items 3 to 5 start unlocked at price 0.
	 */
	static int[]openMoney={200,300,500,0,0,0};
	static boolean[]openPlant={false,false,false,true,true,true};
	/**
	 * Jewel price of the next upgrade, indexed by item and current level, for five levels.
	 */
	static int[][]updateNumber={{100,200,300,400,600},{100,200,300,400,600},{100,200,300,400,600},{50,100,200,400,800},{150,300,500,800,1200},{80,150,240,350,500}};
	/**
	 * Upgrade level of each second-window item. Level [3] picks the addMoney bonus, [4] multiplies
	 * the picked enemies in createEnemy, and [5] adds to homeHpMax.
	 */
	static byte[]updateDegree={0,0,0,0,0,0};
	/**
	 * Starting gold bonus by updateDegree[3]; for example, level 2 adds 100 in initRank.
	 */
	static int[]addMoney={0,50,100,200,400,800};
	/**
	 * upDownTime steps through ty, a 14-frame bob of -3 to +3 pixels. addY is the current offset
	 * and shopY the base y of the focused item.
	 */
	static int upDownTime=0;
	static int[]ty={-3,-2,-1,0,1,2,3,3,2,1,0,-1,-2,-3};
	static int addY=0;
	static int shopY=114;
	
	/**
	 * Scratch flag that drawObstacleCard fills from each record.
	 */
	boolean isVisiable;
	/**
	 * Horizontal offsets of the pay-point panel by payIndex. Index 3 (0) is centred, and both ends
	 * are off-screen.
	 */
	int[] addX = { 266, 133, 66, 0, -66, -133, -266, -533 };
	/**
	 * Vertical offsets read as addY2[7 - payIndex] in drawImageToUp; they fall from 130 to 0 as
	 * payIndex goes from 7 to 4.
	 */
	int[] addY2 = { 130, 80, 40, 0, -40, -80, -160, -320 };
	/**
	 * Angles of the two home halos, turning in opposite directions.
	 */
	int homeDegrees = 0;
	int homeDegreesReverse = 180;
	/**
	 * Frame columns of the home sprite, one row per health state 0 to 3.
	 */
	private int[][] homeMottion = new int[][] { { 0, 1, 2, 3 },
			{ 0, 1, 2, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3 },
			{ 0, 1, 2, 3 } };

	/**
	 * State of the banner animation. menuEvent is the event chained after it, menuIndex counts
	 * frames, and menuSkew runs from -menuSkewMax to menuSkewMax in steps of menuSpeed.
	 */
	private static byte menuEvent;
	private static int menuIndex;
	private static int menuSkew;
	private static int menuSpeed;
	private static int menuSkewMax=10;
	/**
	 * When true, drawMenuEffect calls finish() as the banner ends; initLastWave sets it.
	 */
	private static boolean finishEvent=false;
	/**
	 * Scale of the placement grid, grown by 0.2 per frame up to 1.
	 */
	private static float iconScale;
	/**
	 * Scale of the shop's upper row, also used as allFactor for the shop buttons.
	 */
	private static float shopOtherScale;
	/**
	 * Award timer, set to 120 and lowered once per 24 timeIndex ticks in runTime.
	 */
	static int curAwardTime;
	
	/**
	 * Window anchors of the teaching window, chosen by teachPlace; place 2 is on the right.
	 */
	static short [][] teachPos ={{107,68},{0,68},{425,68}};
	
	/**
	 * Stage lengths of the shop animation, the card-reveal flash, and the teaching fade and
	 * sliding mark.
	 */
	static int shopIndexDownMax=5;
	static int shopIndexStretchMax=8;
	static int shopIndexMenuMax=5;
	static int shopIndexOtherMax=3;
	static int teachCardId=-1;
	static int tcIndexMax=5;
	static int tfIndexMax=50;
	static int teachfTime=0;
	
	/**
	 * Reset in init; nothing here reads it.
	 */
	static boolean rankEnd;
	/**
	 * Description line per item of the first shop window, drawn by drawShopInfo.
	 */
	private static String[]shopInfo1={
		"立刻增加1000金币，造塔升级全靠它。",
		"对地图上的所有怪物造成巨大的伤害。",
		"直接砸碎地图中的装饰物与宝物蛋。",
		"恢复你的向日葵血量。 ",
		"变出一块石头阻止怪物前进。",
		"全体塔攻击力和攻速增加。",
		"威力巨大，可以大范围燃烧怪物。"};
	/**
	 * Index into cards of the card being revealed, with -1 when none.
	 */
	static int showCardId=-1;

	/**
	 * Description line per item of the third shop window.
	 */
	private static String [] shopInfo3={
				"立即获得200宝石！",
				"立即获得400+100宝石！",
				"立即获得800+400宝石！",
				"立即获得1000+1000宝石！",
		};
	
	/**
	 * The bought item flies up for flyMottion frames and fades until flyIndexMax. flyUpIndex is -1
	 * when idle.
	 */
	private static int flyIndexMax = 16;
	private static int flyMottion=12;
	
	private static int flyUpIndex=-1;
	private static int flyX=-1;
	private static int flyY=-1;
	
	/**
	 * stopTime counts the 40 frames (stopTimeMax) the pay panel holds still, and stpe selects its
	 * stage 0 to 2.
	 */
	static byte stopTime=0;
	static byte stopTimeMax=40;
	static byte stpe=0;
	static byte scaleTime = 0;
	
	/**
	 * Soldier type whose bullet images initBulletRes always loads, and the type the shop tower
	 * card places.
	 */
	static byte USETOWER_TYPE = 33;
	static byte USETOWER_MODE = 11;
	
	 /**
	  * Sprite row per health state. The entries at 0 and 3 flip after each animation cycle in
	  * drawHome.
	  */
	 private int [] verHomeMottion= new int[] { 0, 3, 2, 4, 5 };
	 
	static public boolean playDanggerMusic = false;
	
	static int soldierTypeNum = -1;
	static int generalNum = -1;
	
	/**
	 * Active soldier types ending with -1, built by initSoldierType.
	 */
	static short[] soldierType = {-1};
	/**
	 * Placement grid cells are 40 pixels with 3 per row.
	 */
	static byte towerIconOff = 40;
	static byte towerIconColMax = 3;
	/**
	 * Enemy groups queued by addEnemy and addEndLessEnemyData until createEnemy consumes them.
	 */
	private static Vector< byte[] > vEnemyData = new Vector<byte[]>();
	
	static byte show_noEnoughMoney = 0;
	static byte SCREEN_MOVE = 32;
	/**
	 * Half the screen, so setting posX/posY centres that point.
	 */
	static int adjustX = Map.screenWidth/2, adjustY = Map.screenHeight/2;
	
	/**
	 * Tiles where towers may never be placed, checked in isCanPutPoint.
	 */
	private static short[][] notPutPoint = {{20,300},{60,300},{100,300},{460,300},{420,300},{380,300}};
	/**
	 * Slot of the selected tower, with -1 when none.
	 */
	static byte selectUnitIndex=-1;
	/**
	 * When set, selectTower accepts only the tower at appoint[0], appoint[1].
	 */
	static short[] appoint=null;
	
	/**
	 * Flags that a clean or obstacle card is being used; useCleanDeckReleased and
	 * useObstacleCardReleased clear them on success.
	 */
	static boolean pressCleanCard=false;
	static boolean pressObstacleCard=false;
	static boolean releaseShopCard=false;
	 
	/**
	 * Set while enemies enter; runEnemy clears it once all of them are moving.
	 */
	static boolean showEnemy=false ;
	
	/**
	 * Per-rank unlock flags, best stars and decoration-cleared flags, sized by initRankData.
	 */
	static boolean[]rankLock;
	
	static int[]highScore;
	
	static boolean[]clearDeck;

	/**
	 * curScore is the star count of the level just won, and allScore is the star total over
	 * unlocked ranks.
	 */
	static int allScore;
	static int curScore;
	
	/**
	 * Frame of the wave-change animation, with -1 when idle.
	 */
	public static int changeWaveIndex = -1;
	public static int changeWaveMax = 10;
	/**
	 * Ticks left in the current timer unit; runTime lowers it by gameSpeed and reloads 24.
	 */
	static int timeIndex = 24;
	
	static int teachId;
	
	/**
	 * Scratch positions for script steps; checkCreated reads createPos.
	 */
	static short[] dialoguePos=new short[2];
	static short[]gesturePos=new short[4];
	static short[]createPos=new short[2];
	
	/**
	 * Every new Rank replaces the shared engine reference and zeroes shopNum.
	 */
	public Rank(Engine eg){
		engine=eg;
		initShopNum();
	}
	
	static boolean isAwardMode(){
		return isAwardMode;
	}
	
	/**
	 * Sizes the per-rank arrays to startRank plus the sum of rankLen; for example, startRank 0
	 * with {9, 9, 9} gives 27. Only startRank starts unlocked.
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
		rankLock[startRank]=true;
	}
	
	/**
	 * Unlocks every season and rank.
	 */
	static void openAllRank(){
		for(int i=0;i<Engine.seasonLock.length;i++){
			Engine.seasonLock[i]=true;
		}
		for(int i=0;i<rankLock.length;i++){
			rankLock[i]=true;
		}
	}
	
	/**
	 * Leaves only season 0 and rank Engine.startRank unlocked.
	 */
	static void lockAllRank(){
		for(int i=0;i<Engine.seasonLock.length;i++){
			Engine.seasonLock[i]=i==0;
		}
		for(int i=0;i<rankLock.length;i++){
			rankLock[i]=i==Engine.startRank;
		}
	}
	
	/**
	 * Drops the level's arrays, bullets, cards and effects. After it, paths, towers, enemies and
	 * decorations are null until a level is set up again.
	 */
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
		Effect.EffectV=new Vector<>();
	}
	
	/**
	 * The game counts as paused while any of the four sources holds.
	 */
	public static boolean isPause(){
		return enemyPause||pause||Message.sendpp||Deck.isDropTowerEffect();
	}
	
	public static void setPause(){
		pause=true;
	}
	
	/**
	 * Pauses only enemies; relieveSparePause lifts it unless a message is open.
	 */
	public static void setSparePause(){
		enemyPause=true;
	}
	
	/**
	 * Returns false and keeps the pause while Message.sendpp is set, so callers can tell whether
	 * the pause was lifted.
	 */
	public static boolean relieveSparePause(){
		if(Message.sendpp){
			return false;
		}
		enemyPause=false;
		return true;
	}
	
	/**
	 * Lifts both pause flags unless a message is open, and reports whether it did.
	 */
	public static boolean relievePause(){
		if(Message.sendpp){
			return false;
		}
		pause=false;
		enemyPause=false;
		return true;
	}
	
	/**
	 * The script advances only when there is no spare pause, message, system event, tower
	 * placement or skill drag, and the home still has health.
	 */
	public void run()throws IllegalArgumentException,SecurityException,IllegalAccessException,NoSuchFieldException{
		if(!enemyPause&&!Message.sendpp&&curHomeHp>0&&!GCanvas.isSystemEvent()&&!isCreateing&&!isDraggingSkill){
			Script.runScript();
		}
		// The remaining steps run every frame whatever the script does. The later check steps end
		// parked script steps once their conditions hold.
		moveScreen();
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

	/**
	 * Draws only in the level state. The layer numbers passed to Tools decide the stacking.
	 */
	public void paint()throws IllegalArgumentException,SecurityException,IllegalAccessException,NoSuchFieldException {
		if(GCanvas.gameStatus==GCanvas.ST_RANK){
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
	
	/**
	 * Shows the clean-card image at the pointer while that card is held.
	 */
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
		for (int i = 0; i < pathVector.size(); i++) {
			path=pathVector.elementAt(i);
			// Slot 3 carries the visible flag from frame to frame, so each toggle starts from the
			// last drawn state.
			isVisiable=path[3]==1;
			paintTime=path[2];
			// Records are drawn only while younger than obsExistTime.
			if(paintTime<obsExistTime){
				// With obsExistTime 450 the marks are 45 * 8 = 360 and 45 * 9 = 405 frames, so the
				// obstacle flips every 4th frame from 361 to 405 and on every frame after that.
				if(paintTime>obsExistTime/10*8){
					if(paintTime>obsExistTime/10*9){
						if(paintTime%1==0){
							isVisiable=!isVisiable;
						}
					}else{
						if(paintTime%4==0){
							isVisiable=!isVisiable;
						}
					}
				}
				pathVector.elementAt(i)[3] =isVisiable?1:0;
				if (isVisiable) {
					// The layer follows the tile y plus 1000, so lower obstacles cover higher
					// ones.
					Tools.addImage(0, 75, path[0], path[1]+20, (byte) 5, (byte) 0,
							path[1] + 1000);
				}
			}
		}
	}
	/**
	 * Ages each obstacle only on unpaused frames and removes it at obsExistTime. The i-- after a
	 * removal keeps the following record from being skipped.
	 */
	void runObstacleCard() {
		int[] path;
		int timer;
		for (int i = 0; i < pathVector.size(); i++) {
			path = pathVector.elementAt(i);
			timer = path[2];
			if (!isPause()) {
				timer++;
			}
			pathVector.elementAt(i)[2] = timer;
			if (timer >= obsExistTime) {
				pathVector.remove(i);
				i--;
			}
		}
	}
	/**
	 * Counts the power card down each frame, not only unpaused ones, and restores speed 1 when it
	 * runs out.
	 */
	void runAttactSpeed(){
		if (attackSpeed!=1) {
			addAttactTime--;
			if (addAttactTime<=0) {
				attackSpeed=1;
				addAttactTime=0;
				System.out.println("攻击速度恢复为1");
			}
		}
	}
	
	/**
	 * Starts the sell animation at the sold tower's position.
	 */
	static void initTowerSell(int x,int y){
		deadIndex = 0;
		deadX = x;
		deadY = y;
	
	}

	/**
	 * Plays nine frames. Frames 0 to 3 step through the image strip, and 4 to 8 hold the last cell
	 * while fading; frame 6, for example, reads ALPHA[(8 - 6) * 20 / 5] = ALPHA[8].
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
			alf=Tools.ALPHA[(8-deadIndex)*20/5];
		}
		int index=Math.min(3, deadIndex);
		Tools.addImage(0, imgId,deadX ,deadY
				, index * imgWidth, 0, imgWidth, imgHeight, alf, (byte) 4,
				(byte) 0, lev);
		deadIndex++;
	}
	
	/**
	 * Lays out the pause menu buttons. The first is parked at y -100 when Message.openRank() is
	 * false.
	 */
	private static void initMidMenuButton() {
		short[][] sysBnData = {
				{ 256 - 48, (short) (Message.openRank() ? 84 : - 100), 140, 50 },
				{ 256 - 48, 139, 140, 50 }, { 256 - 48, 193, 140, 50 },
				{ 10, 10, 47, 46 }, { 60, 10, 47, 46 }, { 110, 10, 47, 46 } };
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
					sysBnData[i][2], sysBnData[i][3],0);
		}
	}

	//摇晃图片


	
	
//购买物品界面缩放比

	private static void initAwardMidMenuButton(){
		// Award-level pause menu. Its first and third buttons sit off-screen.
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
	
	/**
	 * One button covering the whole screen, so any touch continues.
	 */
	private static void initAwardButton(){
		short[][] btn = {
				{0,0,GCanvas.SCREEN_WIDTH,GCanvas.SCREEN_HEIGHT},
		};
		for(int i = 0 ; i < btn.length ; i++){
			Engine.sysBn[i].init(i, btn[i][0], btn[i][1], btn[i][2], btn[i][3], 0);
		}
	}

	/**
	 * The two buttons of the win and fail screens.
	 */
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
	 * id lists the sysBn slots to draw. img and backImg give one image per id, or two per id when
	 * their length is twice id.length; the second half is used while the button is pressed (status
	 * 1), and -1 draws nothing.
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
		case GCanvas.SYS_SHOW:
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
		case GCanvas.SYS_MIDMENU:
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
			clip[4] = new byte[]{0,(byte)(SSound.silence_sound ? 46 : 0),47,46};
			backIndex = new byte[]{1,2,3,-1,-1,-1};
			break;
		case GCanvas.SYS_WIN:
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
			// Event 19 fades its buttons in over the first 10 frames of failIndex; failIndex 5
			// reads ALPHA[10].
			alf = failIndex < 10 ? Tools.ALPHA[failIndex*20/10] : 0;
			break;
		case GCanvas.SYS_SHOP:
			id = new byte[]{3,4,5,6,7,8,9,10
			};
			img = new byte[]{
					-1,
					(byte)(UI.dragWindow[UI.DW_TYPE] == UI.WT_SHOP2 ? (openPlant[shopFocus] ? 26 : 7) : 7),
					-1,
					-1,
					82,
					83,
					84,
					85,
			};
			// offY is indexed by button id rather than list position, so it needs room for id 10.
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
					(byte)(UI.dragWindow[UI.DW_TYPE] == UI.WT_SHOP ? 81:80),
					(byte)(UI.dragWindow[UI.DW_TYPE] == UI.WT_SHOP2 ? 81:80),
					(byte)(UI.dragWindow[UI.DW_TYPE] == UI.WT_SHOP3 ? 81:80),
					-1,
					79,
					-1,
					22,
					23,
					(byte)(UI.dragWindow[UI.DW_TYPE] == UI.WT_SHOP ? 81:80),
					(byte)(UI.dragWindow[UI.DW_TYPE] == UI.WT_SHOP2 ? 81:80),
					(byte)(UI.dragWindow[UI.DW_TYPE] == UI.WT_SHOP3 ? 81:80),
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
		case GCanvas.SYS_HAND_BOOK:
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

			// The pressed images apply only when the array was given the doubled length.
			boolean isFb = (img != null && img.length == id.length*2);
			boolean isBack = (backImg != null && backImg.length == id.length*2);
			boolean isOff = (offY != null);
			for(int i = 0 ; i < id.length ; i++){
				
				// key is the sysBn slot. Position i in the lists selects the images.
				int key = id[i];
				// In the shop, button 5 is hidden while UI.nextIndex is 0, and button 6 once
				// UI.nextIndex reaches UI.dragWindow[UI.DW_LEN]-3.
				if(SystemEvent == GCanvas.SYS_SHOP
						&& ((key == 5 && UI.nextIndex == 0)
								|| (key == 6 && UI.nextIndex >= UI.dragWindow[UI.DW_LEN]-3))){
					continue;
				}

				boolean press = Engine.sysBn[key].status == 1;
				// A pressed button shrinks to 95% of the event's overall scale.
				float factor = (press ? 0.95f : 1.0f)*allFactor;

				if(SystemEvent == 26 && !press){
					// Event 26 pulses unpressed buttons through a 4-step cycle that moves every 2
					// game ticks.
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

	/**
	 * Picks the overlay for the current system event. Events not listed return early, so
	 * drawMidButton runs only for the listed overlays.
	 */
	public void drawSystemEvent(){
		
		int event = GCanvas.getSystemEvent();
		switch(event){
		case GCanvas.SYS_SHOW:
			drawShowTower(Tools.getArray(6,3,5), 5000);
			break;
		case GCanvas.SYS_BUYMONEY:
			drawBuyMoney(3000);
			break;
		case GCanvas.SYS_MIDMENU:
			drawMidMenu(5000);
			break;
		case GCanvas.SYS_BOSSREMIND:
			drawBossRemind(5000);
			break;
		case GCanvas.SYS_SHOWRANK:
		case GCanvas.SYS_GO:
		case GCanvas.SYS_LASTWAVE:
		case GCanvas.SYS_CLEARDECK:
		case GCanvas.SYS_SHOWTIMEBAR:
			drawMenuEffect(5000);
			break;
		case GCanvas.SYS_ENEMYREMIND:
			drawEnemyRemind(5000);
			break;
		case GCanvas.SYS_WIN:
			showWinPass(5000);
			break;
		case GCanvas.SYS_FAIL:
			showFailPass(5000);
			break;
		case GCanvas.SYS_TEACH:
			drawTeach();
			break;
		case GCanvas.SYS_SHOP:
			drawShop(5000);
			break;
		case GCanvas.SYS_USETOWER:
			drawUseTower(3000);
			break;
		case 26:
			drawPayPoint(5000);
			break;
		case GCanvas.SYS_SHOWCARD:
			drawShowCard(Tools.getArray(10,20,5), 5000);
			break;
		case GCanvas.SYS_USECLEAN_DECK:
			drawUseCleanDeck(3000);
			break;
		case GCanvas.SYS_USE_OBSTACLE:
			drawUseObstacle(3000);
			break;
		case GCanvas.SYS_AWARD_TEACH:
			drawAwardTeach(5000);
			break;
		case GCanvas.SYS_HAND_BOOK:
			GCanvas.drawHandbook(5000);
			break;
		case GCanvas.SYS_FRUIT_HELP:
			drawFruitHelp(5000);
			break;
		default:
			return;
		}
		
		drawMidButton(event, 6999);
		
	}

	/**
	 * Shows the fruit help banner through the skew animation with a 30-frame hold.
	 */
	static void initFruitHelp(){
		GCanvas.setSystemEvent(GCanvas.SYS_FRUIT_HELP, false, true);
		initSkewImg(10, 30, 2);
		SSound.playSound("gaonengka.ogg");
	}

	/**
	 * Fades with the skew and, on the frame the banner reaches skewMax, lifts the pause, clears
	 * selection, drops the plants and ends the event, so the drop happens once.
	 */
	private void drawFruitHelp(int level){
		int alf = Tools.ALPHA[(skewMax-Math.abs(skewRatio))*2];
		drawSkewImg2(15, 48, 266, 160, alf, (byte)4, level);
		if(skewRatio == skewMax){
			relievePause();
			cancelSelect();
			dropFruitHelpPlants();
			GCanvas.clearSystemEvent();
		}
	}

	/**
	 * Unlike drawSkewImg, this version never counts skewWait down. With initSkewImg(10, 30, 2) the
	 * banner climbs -10, -8 … 0 and holds there until isContinueSkew is true, which zeroes
	 * skewWait and lets it rise to skewMax.
	 */
	static void drawSkewImg2(int group, int imgIndex, int x, int y, int alf, byte anchor, int layer){
		float[] skewPoint = {skewRatio, 0, 4};
		Tools.addImage(group, imgIndex, x, y, alf, 0f, 0f, anchor, (byte)0, layer, null, skewPoint);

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

	/**
	 * Each row is {x, y, soldier type} for one plant dropped with an effect.
	 */
	static void dropFruitHelpPlants(){
		int[][] loca = new int[][]{
				{300,60,33},
				{340,60,12},
				{380,60,18},
				{420,60,36}
		};
		SSound.playSound("droptower.ogg");
		for(int i = 0 ; i < loca.length ; i++){
			Effect.addEffect(loca[i][0], loca[i][1], 27, 0, 2000);
			createGoldSoldier(loca[i][0], loca[i][1], loca[i][2], (byte)0, false);
		}
	}

	/**
	 * Places the soldier only on a free tile, or replaces the occupant when isSell is set. The
	 * replaced tower is sold first, which refunds its price and plays the sell animation.
	 */
	static void createGoldSoldier(int fx, int fy, int type, byte lev, boolean isSell){
		createTowerIndex = getEmptyTowerIndex();
		int occupiedIndex = getTower(fx, fy);
		if(occupiedIndex == -1 || isSell){
			if(occupiedIndex != -1){
				sellTower(occupiedIndex);
			}
			tower[createTowerIndex] = new Tower(createTowerIndex);
			tower[createTowerIndex].level = lev;
			tower[createTowerIndex].initFromSoldier(Engine.soldier[type]);
			tower[createTowerIndex].init(Sprite.ST_STOP, fx, fy);
			createTower(tower[createTowerIndex].id, type, Sprite.ST_STOP, tower[createTowerIndex].s.x, tower[createTowerIndex].s.y);
		}
	}

	/**
	 * Closes the sell and upgrade menus and the placement grid, then deselects the tower.
	 */
	static void cancelSelect(){
		UI.useSell = false;
		UI.useUpdata = false;
		isSelectedFloor = false;
		selectUnitReleased();
		selectUnitIndex = -1;
	}

	/**
	 * Picks the award or normal button layout before opening the pause menu.
	 */
	static void initMidMenu(){
		if(isAwardMode()){
			initAwardMidMenuButton();
		}else{
			initMidMenuButton();
		}
		
		GCanvas.setSystemEvent(GCanvas.SYS_MIDMENU, false, true);
	}

	/**
	 * Dims the screen with a mask and a translucent white rectangle.
	 */
	private void drawMidMenu(int level){

		int x = Map.setOffX+Map.screenWidth/2;
		int y = Map.setOffY+32;
		Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 102<<24,level);
		Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0x9fffffff, level);
	}

	/**
	 * All particles start at the screen centre with their own random speeds.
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
		// Redraws speeds until at least one is non-zero, so every particle moves away.
		while(titbitsSpeedX[i] == 0 && titbitsSpeedY[i] == 0){
			titbitsSpeedX[i] = Tools.nextInt(-5, 5);
			titbitsSpeedY[i] = Tools.nextInt(-5, 5);
		}
	}

	/**
	 * Particles that leave the drawable area respawn at the centre. The anchor and image cell are
	 * random each frame, which makes them flicker.
	 */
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

	/**
	 * Buttons, sound, event, counters and 120 particles for the win screen.
	 */
	static void initWinPass(){
		initPassButton();

		SSound.playSound("win.ogg");
		GCanvas.setSystemEvent(GCanvas.SYS_WIN, false, true);
		winIndex = 0;
		scoreIndex = 0;
		initTitbits(120);
	}

	private void showWinPass(int level){

		Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0x9fffffff, level);
		final int wt[] = Tools.getArray(3, 20);

		drawWinPassUI(winIndex, wt, level);

		winIndex++;
	}

	/**
	 * Phase 0 grows winScale from 0.5 toward 1 and fades the banners in while the title slides
	 * from the side. At t = tm / 2, for example, winScale is 0.75 and aidx is 10. Phase 1 bounces
	 * the banner through offY, and stars start once past phase 0.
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
			winScale = (0.5f*t/tm+0.5f);
			aidx = t*20/tm;
			anchorCoord[0] = (tm-t)*30;
			yoff = (tm-t)*60/tm;
			break;
		case 1:
			int offY[] = new int[]{0,-15,0,15,0,-10,0,5};
			// The bounce advances every 2 frames and stays at 0 after 16.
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

		// Contents differ between challenge, award and normal levels.
		drawWinContent(level);

		int clip[] = new int[]{
				winDegrees, 266, 120
		};
		Tools.setRotate(clip[1], clip[2], clip[0]);

		Tools.addImage(4, 86, 266, 120, 1, (byte)4, (byte)0, level+3);

		winDegrees -= 2;

		if(index > 0){
			drawResult(curScore,12,9,level,winScale);
		}
	}

	/**
	 * Challenge levels show jewels, award levels jewels and cards, and normal levels waves and
	 * jewels.
	 */
	private void drawWinContent(int level){
		if(Engine.isChallengeMode()){
			drawGetJewel(259, 180, level);
		}else if(isAwardMode()){
			drawGetAward(255, 180, level);
		}else{
			drawGet(234, 192, level);
		}
	}
	
	/**
	 * Values are shown only on the win screen; the fail screen shows zeros.
	 */
	private void drawGetAward(int num0x, int y, int level){
		Tools.addImage(4, 106, 266, y, (byte)3, (byte)0, level+2);
		int awardCardNum = GCanvas.getSystemEvent() == GCanvas.SYS_WIN ? getJewelNumber : 0;
		Tools.addNum(awardCardNum, 4, 76, num0x, y+14, 11, -8, 0, (byte)4, level);
		awardCardNum = GCanvas.getSystemEvent() == GCanvas.SYS_WIN ? getAwardCardNum() : 0;
		Tools.addNum(awardCardNum, 4, 76, num0x, y+38, 11, -8, 0, (byte)4, level);
	}
	
	/**
	 * Total cards won on this award level, summed over every card.
	 */
	private int getAwardCardNum(){
		int num = 0;
		for(int i = 0 ; i < Engine.cards.length ; i++){
			num += Engine.cards[i].awardNum;
		}
		return num;
	}

 //得分动画参数
 //图鉴显示的植物
 //显示植物在图鉴中的id 
 //显示植物动画参数
            //当前波数 
	
	
                //过关获奖显示植物旋转角度
                    //过关动画参数
                   //游戏失败参数
	
	
    //菜单动画参数
    //游戏效果歪斜速度
//最后一波
   //菜单动画结束后发生的事件
     //效果延迟参数
      //效果范围极限
     //游戏效果歪斜参数
    //游戏效果倾斜范围
    private void drawGet(int x,int y,int layer){
    	// On a win the waves read waveMax of waveMax. On a fail they read curWave - 1, the last
    	// wave completed, and jewels read 0.
    	Tools.addImage(4, 75, 266, 180, (byte)3, (byte)0, layer+2);
    	Tools.addNum(GCanvas.getSystemEvent()==GCanvas.SYS_WIN?waveMax:curWave-1, 4, 76, x+2, y, 11, -6, 0, (byte)4, layer);
    	Tools.addGridImage(4, 76, x+19, y, 11, 1, 10, 0, (byte)4, (byte)0, layer);
    	Tools.addNum(waveMax, 4, 76, x+35, y, 11, -6, 0, (byte)4, layer);
    	Tools.addNum(GCanvas.getSystemEvent()==GCanvas.SYS_WIN?getJewelNumber:0, 4, 76, x+22, y+33, 11, -6, 0, (byte)4, layer);
    }
    /**
     * Challenge levels show only the jewel total, and only on a win.
     */
    private void drawGetJewel(int x,int y,int layer){
    	Tools.addImage(4, 104, 266, y, (byte)3, (byte)0, layer+2);
    	Tools.addNum(GCanvas.getSystemEvent()==GCanvas.SYS_WIN?getJewelNumber:0, 4, 76, x, y+15, 11, -8, 0, (byte)4, layer);
    }
    /**
     * Each of result stars gets stay frames, starting after winIndex 10. A star shrinks in with
     * skew, then lands with an effect and a shake. With stay 12 and stopTime 9, star i shows at
     * scoreIndex 12i + 1 with scale 3, then 2, and lands at 12i + 3, so the stars land at 3, 15
     * and 27.
     */
    private void drawResult(int result,int stay,int stopTime,int layer,float giveScore){
		int[][] star={{196,67},{267,61},{336,67}};
		int[] degreed={350,0,10};
		if(winIndex>10){
		for(int i=0;i<result;i++){
			if(scoreIndex<=stay*i){
				break;
			}
			float[] skew;
			int alphaIndex;
			float scale;
			if(scoreIndex>=i*stay+stay-stopTime){
				if(scoreIndex==i*stay+stay-stopTime){
					Effect.addEffect(star[i][0], star[i][1], 10, 0, layer+1);
					Engine.shakeTime=4;
				}
				skew=null;
				alphaIndex=20;
				scale=0;
			}else{
				int data=stay-scoreIndex%stay-stopTime;
				scale=data*3.0f/(stay-stopTime)+1.0f;
				alphaIndex=(stay-data)*20/stay;
				skew=new float[]{data*0.1f,-data*0.1f,2};
			}
			Tools.setRotate(star[i][0], star[i][1], degreed[i]);
			Tools.addImage(4, 14, star[i][0], star[i][1], Tools.ALPHA[alphaIndex], scale, scale, (byte)4, (byte)0,layer+2,null,skew);
		}
		scoreIndex++;
		}
    }
	/**
	 * Starts the fail screen with the same two buttons as the win screen.
	 */
	static void initFailPass(){
		failIndex=0;
		initPassButton();
		SSound.playSound("fail.ogg");
		GCanvas.setSystemEvent(GCanvas.SYS_FAIL, false, true);
	}
	private void showFailPass(int layer){
		Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH,
				GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0x9fffffff, layer);
		drawFailPassUI(failIndex,Tools.getArray(5, 15, 3),layer);
		failIndex++;
	}
	/**
	 * Phase 0 drops the banner from 320 pixels above while fading it in; with animTotal 5,
	 * realIndex 0 gives -320 and realIndex 4 gives -64. Phase 1 bounces, and the later phases only
	 * change selfLoca.
	 */
	private void drawFailPassUI(int index, int[] loca, int layer) {
		int curIndex = Tools.getBetweenPhase(index, loca); // 当前动作阶段
		int realIndex = Tools.getBetweenIndex(curIndex, index, loca); // 当前动作阶段子帧
		int animTotal = Tools.getPhaseTimeMax(curIndex, loca);// 当前动作需要的总帧
		int y = 0;
		int x=266;
		int topy=105;
		int[] selfLoca = Tools.getArray(0, x, topy);
		Tools.getArray(x, topy);
		int alphaIndex = 20;

		switch (curIndex) {
		case 0:
			y = (animTotal - realIndex) * (-320) / animTotal;
			alphaIndex = realIndex * (20) / animTotal;
			selfLoca[0] = y;
			selfLoca[1]=x;
			selfLoca[2] =  topy + y+47;
			break;
		case 1:
			int[] yarray={0,20,0,-15,0,10,0,-5};
			if(realIndex/2<yarray.length){
				y=yarray[realIndex /2];
			}
			selfLoca[0] = y;
			selfLoca[1] = 216-30;
			selfLoca[2] =  topy + y+47;
			break;
		case 2:
			selfLoca[0] = (realIndex) * 30 / animTotal;
			selfLoca[1] = 216;
			selfLoca[2] =  topy + y+47;
			break;
		default:
			selfLoca[0] = 30;
			selfLoca[1] = x-50;
			selfLoca[2] =  topy + y+47;
			break;
		}
		int alf = Tools.ALPHA[alphaIndex];
		
		Tools.setAlpha(GCanvas.alpha[(20-alphaIndex)]);
		
		Tools.addImage(4, 10, 266, 60, (byte) 3,
				(byte) 0, layer, alf, 0.0f, 0.0f, null, null, null);
		Tools.setAlpha(GCanvas.alpha[(20-alphaIndex)]);
		Tools.addImage(4, 3, x, topy + y, (byte) 3,
				(byte) 0, layer, alf, 0.0f, 0.0f, selfLoca, null,null);
		drawWinContent(layer);
	}
	//初始化最后一波动画提示
		static void initLastWave() {
			// finishEvent makes the banner's end call finish(), so the script resumes after the
			// last-wave notice.
			initMenuEffect(GCanvas.SYS_LASTWAVE, GCanvas.SYS_NULL, 2, true);
			lastWaveIndex = 0;
			finishEvent=true;
		}
				
		//绘制最后一波
		private void drawLastWave(int alf, int layer) {
			//提示字显示位置
				int aimX=Map.getFullTileX(path[0][0][0]);
				// The notice starts above the first point of path 0, clamped to the screen.
				int aimY=Map.getFullTileY(path[0][0][1])-20;
				int x=0,y=0;
					x=Tools.atArea(aimX, 49, 484);
					y=Tools.atArea(Math.max(aimY-lastWaveIndex*3, 0), 21, 299);
					int[] degreeLoca=null;
					float skew=0;
				// While menuSkew < 0 the text flies from screen centre (240,160) to the aim point.
				// With menuSkewMax 10 and menuSkew -6, index 4 puts x at 240 - (240 - aimX) * 4 /
				// 10.
				if(menuSkew<0){
					int index=menuSkewMax-Math.abs(menuSkew);
					x=240-(240-aimX)*index/menuSkewMax;
					y=160-(160-aimY)*index/menuSkewMax;
					degreeLoca=new int[]{Math.abs(menuSkew)*30,x,y};
					skew=Math.abs(menuSkew)*0.25f;
				}
				// After the banner settles the text rises 3 pixels per frame, never above y 0.
				if(menuSkew>0){
					lastWaveIndex++;
				}
			Tools.addImage(4, 44, x, y, alf,skew,skew, (byte) 4, (byte) 0, layer,degreeLoca);
		}
		
		//添加植物
		static void initShowTower(int towerId){
			// Records the plant, sets up the skip button, saves the list and opens the reveal.
			showTowerId=towerId;
			showTowerIndex=0;
			initShowTowerButton();
			addShowTower(towerId);
			SSound.playSound("win.ogg");
			GCanvas.setSystemEvent(GCanvas.SYS_SHOW,false, true);
		}
		/**
		 * Ignores an id already in the list and fills the first -1 slot. When no slot is free
		 * nothing is added, yet the save still runs.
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
					break;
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
		// The reveal counter advances on every third GMIDlet.gameIndex, so each step of the
		// grow-in lasts three frames.
		int x=266,y=52;
		Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH,GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0x9fffffff, layer-1);
		Tools.addImage(4, 21, x, y, 0, 0.0f, 0.0f, (byte) 3,(byte) 0, layer-1, null, null);
		Tools.addImage(4, 93, x, 0, 0, 0.0f, 0.0f, (byte) 3,(byte) 0, layer-1, null, null);
		drawShowTowerContent(x,y,layer);
		if(GMIDlet.gameIndex%3==0){
			showTowerIndex++;
		}
	}
	private void drawShowTowerContent(int x,int y,int layer){
		// Soldier types come in steps of 3, so showTowerId / 3 picks the grid cell and name row of
		// each plant.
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
		if(showTowerIndex <= 3){
			Tools.setAlpha(alphas[showTowerIndex]);
		}
		if(showTowerIndex <= alphas.length-1){
			Tools.setAlpha(alphas[showTowerIndex]);
		}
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
			// Each power is clamped to 1 to 5 icons before drawing.
			int powerLevel=Tools.atArea(powers[i], 1, 5);
			drawTowerValue(powerLevel,x-9,y+128+i*22,17,layer);
		}
		int specialPower[]={-1,0,-1,-1,5,2,-1,2,3,3,1,1,4};
		Tools.addGridImage(30, 9, x-9, y+192, 1, 6, 0, specialPower[showTowerId/3], (byte)0, (byte)0, layer);
		String[] content=GCanvas.changeString(Engine.soldier[showTowerId].info, 10);
		for(i=0;i<content.length;i++){
			// Lines are split every 10 characters and shifted left by half their length in
			// strHeight units, which roughly centres them on x.
			Tools.addString(content[i], x-(content[i].length()/2)*GCanvas.strHeight, (GCanvas.strHeight*i)+136, (byte)3, -1, layer, GCanvas.strHeight);
		}
	}
	private void drawTowerValue(int count,int x,int y,int offX,int layer){
		for(int i=0;i<count;i++){
			Tools.addImage(4, 74, x+offX*i, y, (byte)0, (byte)0, layer);
		}
	}
	
	/**
	 * The enemy warning uses the same skew timing as the boss warning but a different image.
	 */
	static void initEnemyRemind(){
		SSound.playSound("boss_come.ogg");
		GCanvas.setSystemEvent(GCanvas.SYS_ENEMYREMIND,false, true);
		initSkewImg(10, 30, 2);
	}

	/**
	 * Ends on the frame the banner reaches skewMax, lifting the pause and clearing the event.
	 */
	private void drawEnemyRemind(int layer) {
		int alf=Tools.ALPHA[(skewMax-Math.abs(skewRatio))*2];
		drawSkewImg(4, 42, 266, 160, alf, (byte) 4, layer);
		if(skewRatio ==skewMax){
			relievePause();
			GCanvas.clearSystemEvent();
		}
	}
	
	static void initBossRemind(){
		SSound.playSound("boss_come.ogg");
		GCanvas.setSystemEvent(GCanvas.SYS_BOSSREMIND,false, true);
		initSkewImg(10, 30, 2);
	}
	
	/**
	 * With initSkewImg(10, 30, 2) the banner slides in for 5 frames, holds 30, then slides out for
	 * 5 before the event ends.
	 */
	private void drawBossRemind(int layer) {
		int alf=Tools.ALPHA[(skewMax-Math.abs(skewRatio))*2];
		drawSkewImg(4, 40, 266, 160, alf, (byte) 4, layer);
		if(skewRatio ==skewMax){
			relievePause();
			GCanvas.clearSystemEvent();
		}
	}
	/**
	 * Shows the award-level help picture over a dimmed screen; its full-screen button dismisses
	 * it.
	 */
	private void drawAwardTeach(int layer){
		Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH,
				GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0x9fffffff, layer);
		Tools.addImage(4, 103, 0, 0, (byte) 0,(byte) 0, layer);
	}
	//设置歪斜效果图片参数
	static void initSkewImg(int max,int wait,int speed){
		// skewRatio must land exactly on skewMax for the warnings to end, so 2 * max has to be a
		// multiple of speed; 10 and 2 work.
		skewMax=max;
		skewWait=wait;
		skewSpeed=speed;
		skewRatio =-max;
	}
	//绘制歪斜图片
	static void drawSkewImg(int imgGroup,int imgIndex,int x,int y,int alf,byte alignMent,int layer){
		// The ratio rises from -max to 0, waits skewWait frames at 0, then rises to max. The alpha
		// index (skewMax - |skewRatio|) * 2 therefore goes 0, 20, 0.
		float skew[]={skewRatio, 0,4};
		Tools.addImage(imgGroup, imgIndex, x, y, alf,0.0f,0.0f,alignMent, (byte)0, layer,null,skew);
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
	/**
	 * Sets the event and the banner to follow it. menuSkew starts at -menuSkewMax, fully skewed.
	 */
	static void initMenuEffect(byte sysEvent,byte nextEvent,int speed,boolean pause_){
		GCanvas.setSystemEvent(sysEvent,false, pause_);
		menuEvent=nextEvent;
		menuIndex=0;
		menuSpeed=speed;
		menuSkew=-menuSkewMax;
	}
	/**
	 * Nothing draws for the first 6 frames. The skew then eases to 0 at menuSpeed per frame, holds
	 * until frame 30, and rises to menuSkewMax. With speed 2 the whole banner takes about 36
	 * frames.
	 */
	private void drawMenuEffect(int layer){
		int alf=Tools.ALPHA[(menuSkewMax-Math.abs(menuSkew))*2];
		float skew[]={menuSkew, 0,4};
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
				// On award levels the GO banner leads into the award help screen instead of play.
				if(GCanvas.getSystemEvent()==GCanvas.SYS_GO&&isAwardMode()){
					GCanvas.clearSystemEvent();
					initAwardTeach();
				}else{
					GCanvas.clearSystemEvent();
					// A chained event opens without its own pause; only the last banner lifts the
					// pause and may finish the script step.
					if(menuEvent!=GCanvas.SYS_NULL){
						initMenuEffect(menuEvent, GCanvas.SYS_NULL, menuSpeed, false);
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
		case GCanvas.SYS_SHOWRANK:
			drawShowRank(alf,skew,layer);
			break;
		case GCanvas.SYS_GO:
			drawShowGo(alf,skew,layer);
			break;
		case GCanvas.SYS_LASTWAVE:
			drawLastWave(alf,layer);
			break;
		case GCanvas.SYS_CLEARDECK:
			drawClearDeck(alf,skew,layer);
			break;
		case GCanvas.SYS_SHOWTIMEBAR:
			drawShowTimeBar(skew,layer);
			break;
		}
		
	}
	static void initAwardTeach(){
		SSound.playSound("win.ogg");
		GCanvas.setSystemEvent(GCanvas.SYS_AWARD_TEACH,false, pause);
		initAwardButton();
		System.out.println("转入SYS_AWARD_TEACH");
	}
	static void initShowRank(){
		initMenuEffect(GCanvas.SYS_SHOWRANK, GCanvas.SYS_GO, 2, true);
	}
	/**
	 * Shows "season - rank" numbered from 1 and plays the ready sound once, at frame 20 while the
	 * skew is 0.
	 */
	private void drawShowRank(int alf,float skew[],int layer){
		int x=266;
		int y=160;
		if(skew[0] ==0 && menuIndex==20){
			SSound.playSound("readygo.ogg");
		}
		Tools.addNum(Engine.gameSeason+1, 4, 36, x-30, y, 10, 0, (byte)7, layer);
		Tools.addImage(4, 37, x, y, alf,0.0f,0.0f,(byte)4, (byte)0, layer,null,skew);
		Tools.addNum(Engine.getRankIndex()+1, 4, 36, x+30, y, 10, 0, (byte)1, layer);
	}
	static void initShowGo(){
		initMenuEffect(GCanvas.SYS_GO,GCanvas.SYS_NULL,2,true);
	}
	/**
	 * Scale |menuSkew| * 0.25 goes from 2.5 down to 0 as the banner settles. Rotation is added
	 * only while the skew is negative, and the screen shakes at frame 11.
	 */
	private void drawShowGo(int alf,float skew[],int layer){
		int x=266;
		int y=160;
		float scale=Math.abs(menuSkew)*0.25f;
		int[] degrees=null;
		if(menuSkew<0){
			degrees=new int[]{Math.abs(menuSkew*15),x ,y };
		}
		if(menuIndex==11){
			Engine.shakeTime=4;
		}
		Tools.addImage(4, 39, x, y, alf,scale,scale,(byte)4, (byte)0, layer,degrees,null);
	}
	
	static void initClearDeck(){
		initMenuEffect(GCanvas.SYS_CLEARDECK, GCanvas.SYS_NULL, 2, false);
		SSound.playSound("entermenu.ogg");
	}
	/**
	 * Same animation as GO, lower on the screen and with its own image.
	 */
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
	static void initTouchMe(){
		// Starts the hint only when idle (-1) or not yet started (0), so a running hint keeps its
		// timing.
		if(tmIndex<=0){
			tmIndex=0;
		}
	}
	/**
	 * The first hint grows and moves up-left over frames 0 to 9 and wobbles over 10 to 14. Frames
	 * 15 to 24 draw nothing, the second hint grows up-right over 25 to 34 and wobbles over 35 to
	 * 39, and frame 40 ends it. At 5, for example, the alpha is ALPHA[10], the scale 0.51 and the
	 * offset (-10,-10).
	 */
	static void drawTouchMe(int layer){
		if(tmIndex!=-1){
			short[][] pathLine=path[0];
			int aimX=Map.getFullTileX(pathLine[pathLine.length-1][0]);
			int aimY=Map.getFullTileY(pathLine[pathLine.length-1][1])-40;
			int alf=0;
			float scale=0;
			int[] degrees=null;
			int x=aimX;
			int y=aimY;
			int imageId=0;
			if(tmIndex<10){
				alf=Tools.ALPHA[tmIndex*20/10];
				scale=tmIndex*(0.1f)+0.01f;
				x+=tmIndex*-20 / 10;
				y+=tmIndex*-20 / 10;
			}else if(tmIndex<15){
				int index=GCanvas.gameTime%4;
				imageId=0;
				int[] scales={1,0,-1,0};
				degrees=new int[]{scales[index]*3,aimX,aimY};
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
					degrees=new int[]{scales[index]*3,aimX,aimY};
					x+=20;
					y-=20;
				}
			}else{
				tmIndex=-1;
				return;
			}
			x=Tools.atArea(x, 36, 444);
			y=Tools.atArea(y, 24, 296);
			// The counter advances even when the hint is hidden by these conditions.
			if(Message.openRank()&&!isAwardMode()){
				Tools.addGridImage(4, 46, x, y, 2, 1, imageId, alf, scale,scale, (byte)4, (byte)0, layer,degrees);
			}
			tmIndex++;
		}
	}

          //是否为奖励关卡
                  //高能卡效果时间
	/* 商店 */
 // 路径数据

	/* 解锁所需宝石数量 */

	/*** 菜单 ***/

	static void initHandBook() {
		// The handbook pauses enemies only, loads image group 30 and starts with the first cell
		// selected.
		Rank.setSparePause();
		GCanvas.setSystemEvent(GCanvas.SYS_HAND_BOOK, false, false);
		Tools.loadImages(30);
		initHandBookButton();
		GCanvas.selectCol = GCanvas.selectRow = 0;
	}

	private static void initHandBookButton() {
		short[][] sysBn = { { 428, 5, 105, 41 }, { 38, 68, 275, 165 } };
		for (int i = 0; i < sysBn.length; i++) {
			Engine.sysBn[i].init(i, sysBn[i][0], sysBn[i][1], sysBn[i][2], sysBn[i][3], 0);
		}
	}

	/*** 商店 ***/

	static void initShop() {
		// The shop pauses enemies only and restarts its open animation at stage SHOP_DOWN.
		Rank.setSparePause();
		Rank.shopFocus = 0;
		Rank.shopIndex = 0;
		Rank.shopState = SHOP_DOWN;
		shopOtherScale = 0.0001f;
		GCanvas.setSystemEvent(GCanvas.SYS_SHOP, false, false);
		initShopButton();
		UI.initDragWindow(UI.WT_SHOP, 0, 6, 0, 0, 0, 0, 150,
				106, 80);
	}

	static void initShopButton() {
		// Eleven slots: three item panels, close, buy, left and right arrows, three tabs and one
		// more top button.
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
	 * Refuses cards out of range, not yet acquired, or with none left. Award levels count awardNum
	 * and other levels num. In normal play an empty card also sends message state 5 when
	 * Message.openRank() holds.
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
		Rank.freeShop();
		switch (index) {
		case 0:
			// The gold card is refused once money reaches 5000.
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
			// The clean and obstacle cards only start targeting here. They are charged when the
			// tile is confirmed, so they return before minusNum.
			if (canCleanUpDeck()) {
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
			// The heal effect plays at the last point of the first path in moveData.
			int homeX = Map.getFullTileX(path[moveData[0][0]][path[moveData[0][0]].length - 1][0]);
			int homeY = Map.getFullTileY(path[moveData[0][0]][path[moveData[0][0]].length - 1][1]);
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
			if (Rank.attackSpeed != 1) {
				GCanvas.setInfo(new String[] { "高能卡已经使用！" });
				return false;
			}
			// Attacks quadruple for attactTimeMax (450) frames, and a second use is refused
			// meanwhile.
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

	/**
	 * On award levels the clean card (2) is not deducted, so award levels keep it.
	 */
	private static void minusNum(int index) {
		if (isAwardMode()) {
			if (index != 2)
				Engine.cards[index].awardNum--;
		} else {
			Engine.cards[index].num--;
		}
	}

	/**
	 * UI.dragWindow[8] picks the action. Value 4 buys one card for needNumber jewels. Value 5
	 * unlocks a plant for openMoney or buys its next level, with five levels at most. Value 6
	 * sends a message state. A purchase flies up from x = (shopFocus - UI.nextIndex) % 3 * 150 +
	 * 120, so focus 4 with nextIndex 3 starts at 270.
	 */
	static boolean payShop() {
		if (Rank.shopFocus < 0)
			return false;
		if (UI.dragWindow[8] == 4) {
			if (Rank.jewelCount >= Rank.needNumber[Rank.shopFocus]) {
				Rank.jewelCount -= Rank.needNumber[Rank.shopFocus];
				Engine.cards[Rank.shopFocus].num++;
				Engine.cards[Rank.shopFocus].isAcquire = true;
				initBuy((Rank.shopFocus - UI.nextIndex) % 3 * 150 + 120, 230);
				SSound.playSound("sell.ogg");
			} else {
				GCanvas.msg.toSendState(1);// 去购买宝石
			}
		}
		if (UI.dragWindow[8] == 5) {
			if (Rank.openPlant[Rank.shopFocus]) {
				if (Rank.updateDegree[Rank.shopFocus] < 5) {
					// Level d costs updateNumber[focus][d]; for item 0 that is 100, then 200, 300,
					// 400 and 600.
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
					// Outside rank 1, unlocking refreshes the active soldier list and the
					// placement grid count.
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
			// Items 0 to 3 map to message states 4, 3, 2 and 1.
			GCanvas.msg.toSendState(new int[] { 4, 3, 2, 1 }[Rank.shopFocus]);
		}
		// Saves even when nothing was bought.
		Record.writeDB();
		return true;
	}

	/**
	 * Closes the shop and its window and lifts the enemy pause.
	 */
	static void freeShop() {
		GCanvas.clearSystemEvent();
		Rank.relieveSparePause();
		UI.removeDragWindow();
	}

	static void setShopState(byte state) {
		Rank.shopState = state;
		Rank.shopIndex = 0;
	}

	/**
	 * Stages run 0 to 4 in order, each ending when shopIndex passes that stage's max. setShopState
	 * resets shopIndex, and stage 4 is final.
	 */
	static void checkShopIndex() {
		switch (Rank.shopState) {
		case SHOP_DOWN:
			// drawShop raises shopIndex before calling this, so stage 0 ends on the frame
			// shopIndex reaches 6 and the next stage begins at 0.
			if (Rank.shopIndex > shopIndexDownMax) {
				setShopState((byte) (Rank.shopState + 1));
			}
			break;
		case SHOP_STRETCH:
			if (Rank.shopIndex > shopIndexStretchMax) {
				setShopState((byte) (Rank.shopState + 1));
			}
			break;
		case SHOP_SHOWMENU:
			if (Rank.shopIndex > shopIndexMenuMax) {
				setShopState((byte) (Rank.shopState + 1));
				SSound.playSound("towermenu.mp3");
			}
			break;
		case SHOP_SHOWOTHER:
			if (Rank.shopIndex > shopIndexOtherMax) {
				setShopState((byte) (Rank.shopState + 1));
			}
			break;
		case SHOP_SHOWEND:

			break;
		}

	}

	/**
	 * Draws the background, panels and upper row, and in the final stage the clipped window group
	 * with a 14-frame bob. upDownTime wraps to 1 after 1400, a multiple of 14. The jewel count and
	 * purchase flight draw above it.
	 */
	private void drawShop(int layer) {
		drawShopBg(layer);
		drawShopMenu(layer);
		drawShopOther(layer);
		if (shopState == SHOP_SHOWEND) {
			int w = 450;
			int h = GCanvas.SCREEN_HEIGHT;
			int x = (GCanvas.SCREEN_WIDTH - w) / 2;
			int y = 0;
			Tools.addClip(x, y, w, h, 5000);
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
	/**
	 * During SHOP_DOWN the board slides down; shopIndex 2 of 5 gives off 118, so y is -177. During
	 * SHOP_STRETCH it squashes vertically through ns, one value per 2 frames.
	 */
	public static void drawShopBg(int layer){
		int off = 295;
		int alf = 0;
		int[] degrees = null;
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		if(Rank.shopState == SHOP_DOWN)
			off = 295 * Rank.shopIndex / Rank.shopIndexDownMax;
		int x = 266;
		int y = off - 295;
		if(Rank.shopState == SHOP_STRETCH){//拉伸
			float[] ns = new float[]{1.1f, 1.0f, 0.95f, 1.0f, 1.05f, 1.0f};
            scaleY = ns[Math.min(Rank.shopIndex/2,ns.length-1)];
		}
		Tools.setScale(x, y+37, (int)(100f * scaleX), (int)(100f * scaleY));
		Tools.addImage(11, 34, x, y, alf, scaleX, scaleY, (byte)3, (byte)0, layer, degrees);
		Tools.setScale(x, y+37, (int)(100f * scaleX), (int)(100f * scaleY));
		Tools.addImage(11, 0, x, y+87, alf, scaleX, scaleY, (byte)3, (byte)0, layer, degrees);
		Tools.setScale(x, 0, (int)(100f * scaleX), (int)(100f * scaleY));
		Tools.addImage(11, 9, x, 0, alf, scaleX, scaleY, (byte)3, (byte)0, layer, degrees);
		// The bottom piece follows the stretched height of the board.
		off = (int)((295-31) * scaleY);
		Tools.setScale(x, y+off, (int)(100f * scaleX), (int)(100f * scaleY));
		Tools.addImage(11, 33, x, y+off, alf, scaleX, scaleY, (byte)3, (byte)0, layer, degrees);
	}
	/**
	 * The three panels open one frame apart: panel i uses clamp(shopIndex - i, 0, 3) / 3 as its
	 * vertical scale. The focused panel uses image 14.
	 */
	private void drawShopMenu(int layer) {
		if (Rank.shopState >= SHOP_SHOWMENU && shopState != SHOP_SHOWEND) {
			int index1;
			int[] openSub = { 0, 1, 2 };
			int off = 150;
			for (int i = 0; i < openSub.length; i++) {
				index1 = Tools.atArea(shopIndex - openSub[i], 0, 3);

				int imgId = 2;
				int[] clip = null;
				float scaleY = 1.0f;
				if(shopState == SHOP_SHOWMENU)
					scaleY = index1/3f + 0.001f;
				if (i == shopFocus) {
					imgId = 14;
					clip = Tools.getArray(0, 0, 131, 177);
				} else {
					imgId = 2;
					clip = Tools.getArray(0, 0, 131, 177);
				}
				Tools.setScale(116 + off * i, 280, 100, (int)(scaleY * 100f));
				Tools.addImage(11, imgId, 116 + off * i, 280, clip, (byte)5, (byte) 0, layer, 1.0f, scaleY,null);
			}
		}
	}

	
	private void drawShopOther(int layer) {
		if (Rank.shopState >= SHOP_SHOWOTHER && shopState != SHOP_SHOWEND) {
			// The upper row grows with shopIndex / shopIndexOtherMax clamped to 0.1 to 1.1, and
			// stays at 1 two frames after its stage length.
			shopOtherScale = Tools.atArea(shopIndex * 1.0f / Rank.shopIndexOtherMax, 0.1f, 1.1f);
			float scaleX = shopOtherScale;
			if(shopIndex > Rank.shopIndexOtherMax+1)
				scaleX = 1.0f;
			int off = 150;
			for (int i = 0; i < 3; i++) {
				Tools.setScale(116 + off * (i % 3), 114, (int)(scaleX * 100f), 100);
				Tools.addGridImage(11, 15, 116 + off * (i % 3), 114, 3, 2, i % 3, i / 3, scaleX, 1.0f, (byte)3, (byte)0, layer,null);
			}
		}
	}

	/**
	 * The second window's first three lines change once a plant is unlocked. An index outside the
	 * chosen list draws nothing.
	 */
	private static void drawShopInfo(int index, int layer){
		String[] info = null;
		
		switch (UI.dragWindow[UI.DW_TYPE]) {
		case UI.WT_SHOP:
			info = shopInfo1;
			break;
		case UI.WT_SHOP2:
			info = new String[]{openPlant[0] ? "提升火爆辣椒的攻击力。" : "威力巨大，可以大范围燃烧怪物。", 
								openPlant[1] ? "提升冰冻卫士的攻击力。" : "可以完全将附近的怪物冻住。", 
								openPlant[2] ? "提升南瓜魔人的攻击力。" : "南瓜魔人可以向所有方向发射子弹。",
								"增加每关初始的金币数量。",
								"大幅增加怪物携带宝石的数量。",
								"增加向日葵的生命上限。",
								};
			break;
		case UI.WT_SHOP3:
			info = shopInfo3;
			break;
		}
		if(info == null || index < 0 || index >= info.length)
			return;
		Tools.addString(info[index],50, 296,(byte)0,0xff0f2e84,layer,GCanvas.strHeight);
	}
	
	/**
	 * Draws one item of the scrolling shop window at offset off. The focused item gets the turning
	 * rays and the bob, and the info line shows the focused item.
	 */
	public static void drawShopWindow(int i, int off) {
		int x = 41 + 75 + off;
		int y = 280;
		float scaleY = 0;
		
		
		int layer = 5000;
		int imgId = 2;
		int[] clip = null;
		if (i == Rank.shopFocus) {
			imgId = 14;
			clip = Tools.getArray(0, 0, 131, 177);
		} else {
			imgId = 2;
			clip = Tools.getArray(0, 0, 131, 177);
		}
		Tools.addImage(11, imgId, x, y, clip, (byte) 5, (byte)0, layer, 1.0f,scaleY,null);
		if(i == Rank.shopFocus){
			Tools.setRotate(x, 195, winDegrees);
			Tools.addImage(4, 105, x, 195, 1, (byte) 4, (byte)0, layer);
			winDegrees -= 2;
		}
		shopOtherScale = 1.0f;
		float scaleX = shopOtherScale;
		if(shopIndex > Rank.shopIndexOtherMax + 1)
			scaleX = 1.0f;
		if (UI.dragWindow[UI.DW_TYPE] == UI.WT_SHOP) {
			Tools.addGridImage(11, 15, x,Rank.shopY + (i == Rank.shopFocus ? addY : 0), 3, 2, i % 3, i / 3, scaleX, 1.0f, (byte) 3, (byte) 0, layer,null);
			Tools.addImage(11, 27, x - 50, 238, 0, scaleX, 1.0f, (byte) 0, (byte) 0, layer,null);
			Tools.addNum(Rank.needNumber[i], 11, 32, x + 15, 257, 10, -7,  scaleX, 1.0f, (byte) 4,layer,null);
		}
		if (UI.dragWindow[UI.DW_TYPE] == UI.WT_SHOP2) {
			Tools.addGridImage(11, 23, x,Rank.shopY + (i == Rank.shopFocus ? addY : 0),3, 2, i % 3, i / 3, scaleX, 1.0f, (byte) 3, (byte) 0, layer,null);
			// Unlocked plants show their level pips and the next upgrade price until level 5;
			// locked plants show their unlock price.
			if (Rank.openPlant[i]) {
				Tools.addImage(11, 29, x, 140, (byte)3, (byte)0, layer);
				drawUpdateDegree(i, x - 16, 149, layer);
			}
			if (Rank.openPlant[i]) {
				if (Rank.updateDegree[i] <= 4) {// 上限4
					Tools.addImage(11, 27, x - 50, 238, 0, scaleX, 1.0f, (byte) 0, (byte) 0, layer, null);
					Tools.addNum(Rank.updateNumber[i][Rank.updateDegree[i]], 11, 32, x + 15, 257, 10, -7, scaleX, 1.0f, (byte) 4, layer, null);
				}
			} else {
				Tools.addImage(11, 27, x - 50, 238, 0, scaleX, 1.0f, (byte) 0, (byte) 0, layer, null);
				Tools.addNum(Rank.openMoney[i], 11, 32, x + 15, 257, 10, -7, scaleX, 1.0f, (byte) 4, layer, null);
			}
		}
		if (UI.dragWindow[UI.DW_TYPE] == UI.WT_SHOP3) {
			int[][] loca = new int[][]{{0,0},
										{1,0},
										{0,1},
										{1,1}};
			
			Tools.addGridImage(11, 24, x, Rank.shopY + (i == Rank.shopFocus ? addY : 0), 2, 2,loca[i][0], loca[i][1], scaleX, 1.0f, (byte) 3, (byte) 0, layer,null);
			Tools.addImage(11, 28, x - 55, 238, 0, scaleX, 1.0f, (byte) 0, (byte) 0, layer,null);
			Tools.addNum(Rank.getNumber[i], 11, 32, x + 25, 257, 10, -7, scaleX, 1.0f, (byte) 4,layer,null);
			// Spawns a particle burst over each third-window item on every 200th game frame.
			if(GMIDlet.gameIndex % 200 == 0)
				GCanvas.particleSystem.create(x, Rank.shopY + 80,7000);
		}
		drawShopInfo(Rank.shopFocus, layer);
	}

	/** 记录解锁植物 **/
 // 记录类型状态：是否解锁
 // 进阶所需宝石
	/*** 保存数据 ***/

	
	

	static void initBuy(int x, int y) {
		// Starts the purchase flight at (x, y); drawBuy plays it.
		flyUpIndex = 0;
		flyX = x;
		flyY = y;
		System.out.println("initBuy x:" + x + "  y:" + y);
	}

	/**
	 * The item rises 8 pixels per frame for flyMottion (12) frames, then stays and fades through
	 * setAlpha(100 - flyUpIndex) until frame 16. UI.dragWindow[8] picks the picture the same way
	 * payShop picks the action.
	 */
	void drawBuy(int lev) {
		if (flyUpIndex == -1)
			return;
		if (flyUpIndex > flyIndexMax) {
			flyUpIndex = -1;
			return;
		}
		if (flyUpIndex >= 5) {
			// the fade value is looked up but not applied
			int alpha = Tools.ALPHA[(flyIndexMax - flyUpIndex) * 20 / (flyIndexMax - 3)];
		}

		int heightOff = Math.min(flyMottion, flyUpIndex);

		int clipX = flyX;
		int clipY = flyY - heightOff * 8;
		switch (UI.dragWindow[8]) {
		case 4:

			if (flyUpIndex >= flyMottion)
				Tools.setAlpha(100 - flyUpIndex);
			Tools.addGridImage(0, 77, clipX, clipY, 6, 1, shopFocus, 0, (byte) 7, (byte) 0, lev);

			if (flyUpIndex >= flyMottion)
				Tools.setAlpha(100 - flyUpIndex);
			Tools.addImage(0, 78, clipX, clipY, (byte) 1, (byte) 0,  lev);

			break;
		case 6:
			if (flyUpIndex >= flyMottion)
				Tools.setAlpha(100 - flyUpIndex);
			Tools.addImage(11, 28, clipX, clipY, (byte) 7, (byte) 0, lev);
			if (flyUpIndex >= flyMottion)
				Tools.setAlpha(100 - flyUpIndex);
			Tools.addNum(getNumber[shopFocus], 11, 32, clipX, clipY, 10,
					-7, (byte) 1, lev);
			break;
		case 5:
			int[][] array2 = new int[6][];
			array2[0] = new int[] { 0, 39, 123, 115 };
			array2[1] = new int[] { 123, 38, 123, 116 };
			array2[2] = new int[] {  246,36, 123, 118 };
			array2[3] = new int[] { 0, 196, 119, 127 };
			array2[4] = new int[] { 123, 196, 123, 126 };
			array2[5] = new int[] { 246, 196, 123, 126 };
			if (flyUpIndex >= flyMottion)
				Tools.setAlpha(100 - flyUpIndex);
			Tools.addImage(11, 23, clipX, clipY,
					array2[shopFocus], (byte) 4, (byte) 0, lev);
			break;
		}
		flyUpIndex++;
	}

	/**
	 * One pip per upgrade level, 12 pixels apart.
	 */
	static void drawUpdateDegree(int index, int x, int y, int layer) {
		for (int i = 0; i < updateDegree[index]; i++) {
			Tools.addImage(11, 30, x + 12 * i, y, (byte) 1, (byte) 0, layer);
		}
	}

	/**
	 * Resets the pay-point slide to stage 0 at payIndex 0 and pauses the game.
	 */
	static void initPayPoint() {
		shopIndex = 0;
		shopState = 0;
		SSound.playSound("entermenu.ogg");
		GCanvas.setSystemEvent((byte) 26, false, true);
		initPayPointButton();
		payIndex = 0;
		stopTime = 0;
		stpe = 0;
	}

	static void initPayPointButton() {
		short[][] sysBnData = new short[2][];
		sysBnData[0] = new short[] { 186, 246, 163, 74, 0 };
		sysBnData[1] = new short[] { 496, 5, 32, 36, 0 };

		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}

	static void freePayPoint() {
		GCanvas.clearSystemEvent();
		relievePause();
	}

	/**
	 * Stage 0 slides the panel in from the right and out to the left. Stage 1 slides it back, and
	 * stage 2 raises the final panel.
	 */
	void drawPayPoint(int layer) {
		Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth,
				Map.screenHeight, Tools.ALPHA[4],layer);
		if (stpe == 0) {
			drawImageToLeft(Map.setOffX, Map.setOffY, layer, stpe);
			scaleTime = 0;
		}
		if (stpe == 1) { // 颠倒向右
			drawImageToRight(Map.setOffX, Map.setOffY, layer);
		}
		if (stpe == 2) {
			drawImageToUp(Map.setOffX, Map.setOffY, layer);
		}
		shopIndex++;
	}

	/**
	 * payIndex climbs 0 to 3 (x offsets 266, 133, 66, 0), holds at the centre for stopTimeMax
	 * frames, jumps to 4 and climbs to 8. It is then set to 7 for the next stage.
	 */
	public void drawImageToLeft(int x, int y, int layer, int imgeIndex) {
		int startX = x + 266 + addX[payIndex];
		int startY = y + 160;
		Tools.addImage(31, imgeIndex, startX, startY, (byte) 4, (byte) 0, layer);
		if (payIndex != 3)
			payIndex++;
		if (payIndex == 3) {
			stopTime++;
			if (stopTime >= stopTimeMax) {
				payIndex = 4;
			}
		}

		if (payIndex >= 8) {
			payIndex = 7;
			stopTime = 0;
			stpe++;
		}
	}


	/**
	 * payIndex falls from 7 to 3, holds 40 frames, jumps to 2, and falls below 0 to end the stage
	 * with payIndex 7.
	 */
	public void drawImageToRight(int x, int y, int layer) {
		int startX = x + 266 + addX[payIndex];
		int startY = y + 160;
		Tools.addImage(31, 1, startX, startY, (byte) 4, (byte) 0, layer);
		if (payIndex != 3)
			payIndex--;
		if (payIndex == 3) {
			stopTime++;
			if (stopTime >= stopTimeMax) {
				payIndex = 2;
			}
		}

		if (payIndex < 0) {
			payIndex = 7;
			stopTime = 0;
			stpe++;
		}
	}


	/**
	 * payIndex falls from 7 to 4 and stops, so addY2[7 - payIndex] lifts the panel through 130,
	 * 80, 40 and 0. scaleTime counts every other 2-tick block and wraps from 5 to 3.
	 */
	public void drawImageToUp(int x, int y, int layer) {
		int ade = 2;
		int[] offY = new int[] { GCanvas.gameTime / 2 % 2 == 0 ? -ade : ade,266, 270 };
		float[] scale = new float[] { 0.2f, 0.4f, 0.6f, 1f, 1.2f };
		drawPayPoint(layer, addY2[7 - payIndex]);
		if (GCanvas.gameTime / 2 % 2 == 0) {
			scaleTime++;
			if (scaleTime >= scale.length) {
				scaleTime = (byte) (scale.length - 2);
			}
		}
		if (payIndex != 4)
			payIndex--;

	}

	/**
	 * The panel sits disY below the view origin, with a two-frame blinking cell at its lower
	 * right.
	 */
	static void drawPayPoint(int layer, int disY) {
		int sx = Map.setOffX;
		int sy = Map.setOffY + disY;
		Tools.addImage(31, 2, sx, sy, (byte) 0, (byte) 0, layer);
		Tools.addGridImage(31, 3, sx + 400, sy + 174, 2, 1,
				GMIDlet.gameIndex / 4 % 2, 0, (byte) 4, (byte) 0,layer);
	}
	
	// 教学



	public static void initTeach(int id, int pos) {
		// Starts the lesson with the window off-screen and the text hidden. Lesson 3 also opens
		// the first shop window behind it.
		teachRule = true;
		teachId = id;
		teachPlace = pos;
		teachIndex = 0;
		twIndex = 0;
		tcIndex = 0;
		teachTime = 0;
		teachfTime = 0;
		scaleIndex = 0;
		tfIndex = tfIndexMax;
		initTeachButton(teachPos[pos]);
		if (teachId == 3) {
			UI.initDragWindow(UI.WT_SHOP, 0, 5, 0, 0, 0, 0, 150, 106, 80);
		}
		GCanvas.setSystemEvent(GCanvas.SYS_TEACH, false, true);
		SSound.playSound("towermenu.mp3");
		System.out.println("initTeach id:" + id + "  pos:" + pos);
	}

	/**
	 * Same as initTeach for the card lesson, which also records the card id; it leaves teachfTime
	 * and tfIndex as they were.
	 */
	public static void initTeachCard(int id, int pos, int cardId) {
		teachRule = true;
		teachId = id;
		teachPlace = pos;
		teachIndex = 0;
		twIndex = 0;
		tcIndex = 0;
		teachTime = 0;
		scaleIndex = 0;
		teachCardId = cardId;
		initTeachButton(teachPos[pos]);
		if (teachId == 3) {
			UI.initDragWindow(UI.WT_SHOP, 0, 5, 0, 0, 0, 0, 150, 106, 80);
		}
		GCanvas.setSystemEvent(GCanvas.SYS_TEACH, false, true);
		SSound.playSound("towermenu.mp3");
	}

	/**
	 * The window then slides out, and runTeachRule frees the step once both counters reach 0.
	 */
	static void closeTeach() {
		teachRule = false;
	}

	/**
	 * Ends the lesson event, resumes the script step and lifts the pause.
	 */
	public static void freeTeach() {
		GCanvas.clearSystemEvent();
		finish();
		relievePause();
	}

	private void drawTeach() {
		drawTeachWindow();
		drawTeachButton();
		runTeachRule();
	}

	/**
	 * A window at place 2 is drawn unflipped. For twIndex 2 of 5 it sits (5 - 2) * 255 / 5 = 153
	 * pixels low. Once fully in, scaleIndex bounces it once through scaleXY, two frames per value.
	 */
	private void drawTeachWindow() {
		int x = teachPos[teachPlace][0];
		int y = teachPos[teachPlace][1] + (twIndexMax - twIndex) * 255
				/ twIndexMax;
		byte trans;
		if (teachPlace == 2) {
			trans = 0;
		} else {
			trans = 1;
		}
		int alf = 0;
		// The text fades in as tcIndex rises, for example ALPHA[12] at tcIndex 3 of 5.
		int tcAlf = Tools.ALPHA[tcIndex * 20 / tcIndexMax];
		int layer = 5000;
		int[] degrees = null;
		float[] skew = null;
		float[] scaleXY = new float[] { 1.1f, 1.0f, 0.95f, 1.0f, 1.05f, 1.0f };

		float scale = scaleXY[Math.min(scaleIndex / 2, scaleXY.length - 1)];
		int scaX0 = 100;
		int scaY0 = (int) (100 * scale);

		switch (teachId) {
		case 0:
			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);
			// Lesson 0 picks its text by step. At step 2 it moves itself to step 3 after 20
			// frames, so the player can skip the middle action.
			int[] tcImg = new int[] { 0, 0, 1, 2, 2 };
			Tools.setScale(x, y + 19, scaX0, scaY0);
			Tools.addImage(15, tcImg[teachIndex], x, y + 19, tcAlf, scale,scale, 
					(byte) 3, (byte) 0, layer, degrees, skew);

			switch (teachIndex) {
			case 2:
				if (teachTime > 20) {
					teachIndex = 3;
					tcIndex = 0;
				}
				break;
			}
			break;
		case 7:
			drawTeachCard(x, y, tcAlf, scale, trans, layer);
			break;
		case 3:
			drawTeachShop(x, y, tcAlf, scale, trans, layer);
			break;
		default:
			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);
			Tools.setScale(x, y + 19, scaX0, scaY0);
			// Other lessons use the teachId as the text image, except lesson 9, which uses image
			// 13.
			Tools.addImage(15, teachId == 9 ? 13 : teachId, x, y + 19, alf,
					scale, scale, (byte) 3, (byte) 0, layer, degrees, skew);
			break;
		case 10:
			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);

			Tools.setScale(x, y + 19, scaX0, scaY0);
			Tools.addImage(15, 14, x, y + 19, alf, scale, scale,
					(byte) 3, (byte) 0, layer, degrees, skew);
			break;
		}
	}

	/**
	 * Steps: 0 shows the text, 1 plays the card reveal, 2 shows the text at the left place, and 3
	 * plays the gold-card animation when the card is 0.
	 */
	private void drawTeachCard(int x, int y, int alf, float scale, byte trans,
			int layer) {
		int[] degrees = null;
		float[] skew = null;
		int scaX0 = 100;
		int scaY0 = (int) (100 * scale);

		switch (teachIndex) {
		case 0:
			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);
			Tools.setScale(x, y + 19, scaX0, scaY0);
			Tools.addImage(15, teachId, x, y + 19, alf, scale, scale,
					(byte) 3, (byte) 0, layer, degrees, skew);
			break;
		case 1:
			drawShowCard(Tools.getArray(10, 20, 5), 5000);
			break;
		case 2:
			int cardX = 107;
			Tools.setScale(cardX, y, scaX0, scaY0);
			Tools.addImage(15, 10, cardX, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);
			Tools.setScale(cardX, y + 19, scaX0, scaY0);
			Tools.addImage(15, 12, cardX, y + 19, alf, scale, scale, (byte) 3,
					(byte) 0, layer, degrees, skew);
			break;
		case 3:
			switch (teachCardId) {
			case 0:
				drawBuyMoney(5000);
				break;
			}

			break;
		}
	}

	/**
	 * In step 1 the shop plays its own open animation. When it reaches SHOP_SHOWEND this focuses
	 * item 0, puts button 1 over the first panel and moves on by itself.
	 */
	private void drawTeachShop(int x, int y, int alf, float scale, byte trans,
			int layer) {
		int[] degrees = null;
		float[] skew = null;
		int scaX0 = 100;
		int scaY0 = (int) (100 * scale);

		switch (teachIndex) {
		case 0:
			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, 2999, degrees, skew);
			Tools.setScale(x, y + 19, scaX0, scaY0);
			Tools.addImage(15, teachId, x, y + 19, alf, scale, scale,
					(byte) 3, (byte) 0, layer, degrees, skew);
			break;
		case 1:
			drawShop(layer);
			drawMidButton(GCanvas.SYS_SHOP, layer);
			if (shopState == SHOP_SHOWEND) {
				System.out.println("shopState == SHOP_SHOWEND");
				shopFocus = 0;
				Engine.sysBn[1].init(1, 49, 106, 131, 177, 0);
				teachIndex++;
			}
			break;
		case 2:
			drawShop(layer);
			drawMidButton(GCanvas.SYS_SHOP, layer);
			Tools.addMask(
					0,
					0,
					480,
					320,
					Tools.ALPHA[Math.min(10, teachTime)],
					layer);
			break;
		case 3:
			drawShop(layer);
			drawMidButton(GCanvas.SYS_SHOP, layer);
			break;
		case 4:
			drawShop(layer);
			drawMidButton(GCanvas.SYS_SHOP, layer);

			Tools.setScale(x, y, scaX0, scaY0);
			Tools.addImage(15, 10, x, y, alf, scale, scale,
					(byte) 3, trans, layer, degrees, skew);
			Tools.setScale(x, y + 19, scaX0, scaY0);
			Tools.addImage(15, 9, x, y + 19, alf, scale, scale,
					(byte) 3, (byte) 0, layer, degrees, skew);
			break;
		}
	}

	/**
	 * While the lesson is open, the window and text move toward full. After 30 frames tfIndex
	 * counts down from tfIndexMax, and below 0 it restarts together with teachfTime.
	 */
	private void runTeachRule() {
		if (teachRule) {
			twIndex = Tools.nearToNum(twIndex, twIndexMax, 1);
			tcIndex = Tools.nearToNum(tcIndex, tcIndexMax, 1);
			teachfTime++;
			if (teachfTime >= 30) {
				tfIndex--;
				if (tfIndex < 0) {
					tfIndex = tfIndexMax;
					teachfTime = 0;
				}
			}

		} else {
			twIndex = Tools.nearToNum(twIndex, 0, 1);
			tcIndex = Tools.nearToNum(tcIndex, 0, 1);

			if (twIndex == 0 && tcIndex == 0) {
				freeTeach();
			}
		}

		if (twIndex == twIndexMax) {
			scaleIndex++;
		}

		teachTime++;
	}

	/**
	 * Button 0 is the continue button 80 pixels under the window. Button 1 marks the area the
	 * lesson asks the player to touch.
	 */
	private static void initTeachButton(short[] teachPos) {
		int windowX = Rank.teachPos[teachPlace][0] + (teachPlace == 2 ? 240 : -240);
		int windowY = Rank.teachPos[teachPlace][1] - 125;
		Button.removeSystemButton();
		int[] buttonData = new int[] { teachPos[0], teachPos[1] + 80, 85, 40, 0 };
		switch (teachId) {
		case 0:
			Engine.sysBn[0].init(0, buttonData[0], buttonData[1],
					buttonData[2], buttonData[3], 0);
			Engine.sysBn[1].init(1, 120, 120, 40, 40, 0);
			break;
		case 3:
			short[] shopButton = Data.buttonData[31];
			Engine.sysBn[1].init(1, shopButton[0], shopButton[1], shopButton[2], shopButton[3], 0);
			break;
		case 4:
			Engine.sysBn[1].init(1, 120, 200, 40, 40, 0);
			break;
		case 5:
			Engine.sysBn[1].init(1, 40, 0, 120, 40, 0);
			break;
		case 6:
			Engine.sysBn[1].init(1, 280, 120, 80, 80, 0);
			changeDeckModel(300, 180, 46, 47);
			break;
		case 7:
			Engine.sysBn[1].init(1, 0, 0, 480, 320, 0);
			break;
		case 8:
			Engine.sysBn[1].init(1, 0, 280, 120, 40, 0);
			break;
		case 9:
		case 10:
			Engine.sysBn[1].init(1, 0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0);

			break;
		default:
			Engine.sysBn[0].init(0, buttonData[0], buttonData[1],
					buttonData[2], buttonData[3], 0);
			break;
		}
	}

	/**
	 * Expects a decoration under (x, y), because getDeck's -1 is used as an index.
	 */
	private static void changeDeckModel(int x, int y, int imgIndex, int dbId) {
		int deckIndex = getDeck(x, y);
		deck[deckIndex].changeModel((short) imgIndex, dbId);
	}

	/**
	 * Drawn only after the text has fully faded in. The pulsing continue mark appears when button
	 * 0 has a size and button 1 is absent or has id 0.
	 */
	private void drawTeachButton() {

		if (Engine.sysBn != null && tcIndex>=tcIndexMax) {

			Button button = Engine.sysBn[0];
			if (button != null && button.w > 0 && button.h > 0) {
				if (Engine.sysBn[1] == null || Engine.sysBn[1].id == 0) {

					int[] tf = new int[] { 0, 1, 2, 1 };
					float[] scale3 = new float[] { 0.96f, 0.98f, 1.000f, 0.98f };
					float scale = scale3[GCanvas.gameTime / 2 % tf.length];

					Tools.addImage(15, 11, button.x + button.w / 2,
							button.y + button.h / 2, 0, scale, scale, (byte) 4,
							(byte) 0, 5001, null);
				}
			}

			button = Engine.sysBn[1];
			switch (teachId) {
			case 0:
				drawSelectMark(button.x + Map.tileWidth / 2, button.y + Map.tileHight / 2, 1000);
				break;
			case 3:
				switch (teachIndex) {
				case 0:
				case 2:
				case 3:
					drawSelectMark(button.x + button.w / 2, button.y + button.h / 2,	5000);
					break;
				case 4:
					if(teachTime>20){
						drawSelectMark(button.x + button.w / 2, button.y + button.h / 2,	5000);
					}
					break;
				}
				break;
			case 4:
				drawSelectMark(button.x + Map.tileWidth / 2, button.y + Map.tileHight / 2, 1000);
				break;
			case 5:
			case 8:
				drawSelectMark(button.x + button.w / 2, button.y + button.h / 2,
						1000);
				break;
			case 6:
				drawSelectMark(button.x + Map.tileWidth, button.y + Map.tileHight,
						1000);
				break;
			case 7:
				switch (teachIndex) {
				case 2:
				case 3:
					// the mark slides from the lower left towards the upper right
					int markX = (tfIndexMax - tfIndex) * 120 / tfIndexMax + 245;
					// With tfIndexMax 50 the mark runs from (245,305) at tfIndex 50 to (365,161)
					// at tfIndex 0.
					int markY = 305 - (tfIndexMax - tfIndex) * 144 / tfIndexMax;
					drawSelectMark(markX, markY, 5000);
					break;
				}
				break;
			}
		}
	}

	/**
	 * Each lesson id has its own handler for the touched area.
	 */
	public static void teachButtonReleased() throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {
		System.out.println("teachId:" + teachId);
		switch (teachId) {
		case 0:
			buildTowerButtonReleased();
			break;
		case 3: 
			teachShopButtonReleased(); 
			break; 
		case 4:
			selectFocus(Engine.sysBn[1].x + 20, Engine.sysBn[1].y + 20);
			closeTeach();
			break;
		case 5:
			SSound.playSound("button.mp3");
			freeTeach();
			break;
		case 6:
			touchGiftButtonReleased();
			break;
		case 7:

			cardTeachButtonReleased();
			break;
		case 8:
			SSound.playSound("entermenu.ogg");
			freeTeach();
			initShop();
			break;
		case 9:
			SSound.playSound("button.mp3");
			Engine.initSoldierActivateStatus();
			soldierTypeNum = getSoldierNum();
			freeTeach();
			break;
		case 10:
			SSound.playSound("button.mp3");
			freeTeach();
			break;
		}

	}

	/**
	 * Step 0 acquires the card and starts its reveal. Step 1 files the card into the panel only
	 * after 15 reveal frames, and always brings the window back at place 0. Step 3 closes the
	 * lesson.
	 */
	private static void cardTeachButtonReleased()
			throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		switch (teachIndex) {
		case 0:
			showCardId = getCardIndex(teachCardId);
			showCardIndex = 0;
			Engine.cards[teachCardId].isAcquire = true;
			SSound.playSound("pickup.ogg");
			teachIndex++;
			break;
		case 1:
			if (showCardIndex > 15) {
				cards.get(showCardId).intoCardPanel();
				teachIndex++;
			}
			twIndex = 0;
			scaleIndex = 0;
			teachPlace = 0;
			break;
		case 2:
			break;
		case 3:
			SSound.playSound("button.mp3");
			closeTeach();
			break;
		}
	}

	
//保存被堵住的点的位置	
//使用清除卡或障碍卡中


	

	private static void buildTowerButtonReleased() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		// Step 0 opens the tile, and step 1 places the tower and falls into default, leaving step
		// 2. Step 2 selects the tower and jumps straight to 4. Step 3 runs only after
		// drawTeachWindow moves step 2 to 3 by itself. Step 4 upgrades the tower and closes.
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
			tcIndex = 0;
			teachTime = 0;
			teachIndex++;
			break;
		case 2:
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
		// teachIndex rises after every case. Step 0 opens the shop, step 1 is advanced by
		// drawTeachShop, and step 3 buys item 0 and moves the mark to the second tab. Step 4 ends
		// the lesson and opens the second shop window.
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
			GCanvas.setSystemEvent(GCanvas.SYS_SHOP, false, false);
			initShopButton();
			UI.initDragWindow(UI.WT_SHOP2, 0, 6, 0, 0, 0, 0, 150, 106, 80);
			break;
		default:
			break;
		}
		teachIndex++;
	}
	private static void touchGiftButtonReleased() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		// Step 0 focuses what lies under button 1 and closes; later steps only restart the text
		// fade.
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
	/**
	 * The hand bobs on a triangle from 0 to 20 and back every 40 frames. The card lesson keeps it
	 * still and swaps the arrow for the card image after 30 frames.
	 */
	public static void drawSelectMark(int x, int y, int layer) {
		if (teachId==7&&teachfTime>=30) {
			Tools.addImage(0, 74,x, y, (byte)4, (byte)0, layer);
		}else {
		Tools.addImage(15, 47, x,y, GMIDlet.gameIndex % 12 / 3 * 50, 0, 50, 100, (byte)7, (byte)0, layer);
		Tools.addImage(15, 47, x,y, GMIDlet.gameIndex % 12 / 3 * 50, 0, 50, 100, (byte)1, (byte)1, layer);
		}
		int p = Math.abs(GCanvas.gameTime % 40 - 20);
		if (teachId==7) {
			p = 0;
		}
		Tools.addImage(15, 46, x+p, y - 17 +p, (byte)0, (byte)0, 5000);
	}
	public static boolean checkTeachDrop(int mapId, int wave, int n) {
		// True when the map and wave match and the gap enemyMax - enemyNum equals n + 1.
		return Engine.gameRank == mapId && curWave == wave && enemyMax - enemyNum == n + 1;
	}
	public static void teachDrop(int x, int y, byte type) {
		// Creates a card of the given type moving at (x, y) and adds it to the field.
		Card c = new Card(type);
		c.init(Sprite.ST_MOVE, x, y);
		c.initShow();
		addCards(c);
	}

	static boolean canShowCard(int cardIndex) {
		// Only card ids below 6 that were never acquired get the reveal.
		int dbId = cards.get(cardIndex).id;
		return !Engine.cards[dbId].isAcquire && dbId < 6;
	}

	/**
	 * The reveal pauses the game and makes the whole screen its button.
	 */
	static void initShowCard(int cardIndex) {
		showCardId = cardIndex;
		showCardIndex = 0;
		initShowCardButton();
		GCanvas.setSystemEvent(GCanvas.SYS_SHOWCARD, true, true);
	}

	private static void initShowCardButton() {
		Engine.sysBn[0].init(0, 0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0);
	}
	
	/**
	 * The card first flies to (x, y + 10), with the counter held at 1 while it moves. Phases 0 and
	 * 1 only count. Phase 2 fades it in and grows it from 0.5 to 1, stopping the card at the end,
	 * and phase 3 adds sparkles.
	 */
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
		// Clamps the index to the last card in case the list shrank.
		c=cards.get(Math.min(cards.size()-1, showCardId));
		if (showCardIndex==0) {
			c.setTargetSite(x, y+10);
		}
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
				c.s.setStatus(Sprite.ST_STOP);
			}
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
		// True at the first tower whose upgrade field is not -1.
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
		// True when any tower exists.
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Targets a tower with the upgrade card over a full-screen button.
	 */
	static void initUpgradeTower() {
		Tower.isUpgradeCard=true;
		GCanvas.setSystemEvent(GCanvas.SYS_UPGRADECARD, false, true);
		initUpgradeTowerButton();
	}
	static void initUpgradeTowerButton() {
		Engine.sysBn[0].init(0, 0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0);
	}
	/**
	 * Converts the touch to a tile, then shifts it by the view offset and snaps again before
	 * matching tower positions. Only a tower whose upgrade is not -1 ends the event.
	 */
	static void upgradeTowerButtonReleased(int x,int y) {
		int fullx=Map.getFullTileX(x);
		int fully=Map.getFullTileY(y);
		SSound.playSound("update.wav");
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
		// Opens the obstacle card targeting over a full-screen button.
		useTowerIndex = 0;
		GCanvas.setSystemEvent(GCanvas.SYS_USE_OBSTACLE, false, true);
		initUseTowerButton();
	}
	
	static void useObstacleCardReleased(int x,int y) {
		int fullx=Map.getFullTileX(x);
		int fully=Map.getFullTileY(y);
		// A tile off every path, or already blocked, shows the blinking marker and keeps the card
		// unspent.
		if (isNotEnemyPath(fullx,fully)|| hasObstacleAt(fullx,fully)) {
			initNotPut(fullx,fully);
			releaseShopCard=true;
			return; 
		}
		getEnemyPathIndex(fullx,fully);
		minusNum(4);
		SSound.playSound("zhangaika.ogg");
		// Layout is {tileX, tileY, 0, 1}; hasObstacleAt(x,y) compares only the first two slots.
		obstaclePath=new int[]{fullx,fully,0,1};
		// Obstacles start at age 0 and visible; runObstacleCard removes them after obsExistTime
		// frames.
		pathVector.addElement(obstaclePath);
		System.out.println("添加一个障碍点 x:"+fullx+",y:"+fully);
		GCanvas.clearSystemEvent();
		relievePause();
		pressObstacleCard=false;
	}
	//判断是否有障碍点
		static boolean hasObstacleAt(int x,int y){
			// Returns true at the first record whose tile matches.
			for (int i = 0; i < pathVector.size(); i++) {
				if (pathVector.elementAt(i)[0]==x&&pathVector.elementAt(i)[1]==y) {
					return true;
				}
			}
			return false;
		}
	/**
	 * Each segment's box is grown by one pixel on every side. For segment (60,100)-(180,100) it is
	 * x 59, y 99, w 122, h 2, so only points on the line match. Returns the first path that
	 * contains the point, or -1.
	 */
	static int getEnemyPathIndex(int x, int y) {
		if (path == null) {
			return -1;
		}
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
	/**
	 * Counts 40-pixel steps per segment plus one and subtracts one shared corner per inner point
	 * of path 0. Path 0 of (0,0)-(80,0)-(80,80), for example, gives 3 + 3 - 1 = 5.
	 */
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
		return len-(path[0].length-2);
	}

	/**
	 * Compares the number of records not at (0,0) with the path's step count to decide whether
	 * every path tile is blocked.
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
		// True while any decoration is alive.
		for (int i = 0; i < deck.length; i++) {
			if (!deck[i].isDead()) {
				return true;
			}
		}
		return false;
		
	}
	/**
	 * Opens the clean card targeting over a full-screen button.
	 */
	static void initUseClean() {
		useTowerIndex = 0;
		GCanvas.setSystemEvent(GCanvas.SYS_USECLEAN_DECK, false, true);
		initUseTowerButton();
	}
	/**
	 * A tile without a live decoration shows the marker and keeps the card. Otherwise the card is
	 * charged, the decoration's hp drops to 0, and the event ends with the pause lifted.
	 */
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
	/**
	 * Hits a tile-sized box centred on (x, y) against each live decoration, whose y is its bottom
	 * edge. Returns -1 when none is hit.
	 */
	static byte getDeckIndex(int x, int y) {
		for (byte i = 0; i < deck.length; i++) {
			if (!deck[i].isDead()) {
				if (Tools.hit(x-Map.tileWidth/2, y-Map.tileHight/2, Map.tileWidth, Map.tileHight, deck[i].x, deck[i].y-deck[i].h, deck[i].w, deck[i].h)) {
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * Scans every screen tile for one where the shop tower may go.
	 */
	static boolean canUseTower() {
		for (int x = 0; x < GCanvas.SCREEN_WIDTH; x += Map.tileWidth) {
			for (int y = 0; y < GCanvas.SCREEN_HEIGHT; y += Map.tileHight) {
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
		GCanvas.setSystemEvent(GCanvas.SYS_USETOWER, false, true);
		initUseTowerButton();
	}
	static void initUseTowerButton() {
		Engine.sysBn[0].init(0, 0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0);
	}
	
	/**
	 * Charges card 2 and places soldier type 33 on an allowed tile. Other tiles are ignored and
	 * the event stays open.
	 */
	static void useTowerButtonReleased(int x, int y) {
		short[] d;
		int cardIndex=2;
		int fullx, fully;
		d = Data.buttonData[38];
		fullx=Map.getFullTileX(x);
		fully=Map.getFullTileY(y);
		if (!canPutTowerOfShop(fullx,fully)) {
			return;
		}
		Engine.cards[cardIndex].num--;
		SSound.playSound("update.wav");
		createTowerIndex = Rank.getEmptyTowerIndex();
		tower[createTowerIndex] = new Tower(createTowerIndex);
		tower[createTowerIndex].initFromSoldier(Engine.soldier[33]);
		tower[createTowerIndex].init(Sprite.ST_STOP, fullx, fully);
		GCanvas.clearSystemEvent();
		relievePause();
	}
	
	/**
	 * For 20 frames a banner grows in over its first 5; after that, every allowed tile blinks at a
	 * growing scale.
	 */
	private void drawUseTower(int layer) {
		int index;
		int alpha;float scale;
		if (useTowerIndex < 20) {
			index = Math.min(useTowerIndex, 5);
			alpha=Tools.ALPHA[index * 20 / 5];
			scale=(index/5.0f);
			Tools.addImage(4, 71, 266, 160, alpha, scale, scale, (byte)4, (byte)0, layer,null);
		}else{
			index = Math.min(useTowerIndex-20, 5);
			alpha=Tools.ALPHA[index * 20 / 5];
			scale=(index/5.0f)+0.01f;
			int fullx,fully;
			for (int x = 0; x < GCanvas.SCREEN_WIDTH; x+=Map.tileWidth) {
				for (int y = 0; y < GCanvas.SCREEN_HEIGHT; y+=Map.tileHight) {
					fullx=Map.getFullTileX(x);
					fully=Map.getFullTileY(y);
					if (canPutTowerOfShop(fullx, fully)) {
						Tools.addImage(0, 8, fullx, fully, GCanvas.gameTime/3%2==0?0:40, 0, 40, 40, scale, scale, (byte)4, (byte)0, 999);
					}
				}
			}
		}
		useTowerIndex++;
	}

	/**
	 * Shows the obstacle banner for 30 frames, growing in over the first 5.
	 */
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
	/**
	 * Shows the clean banner the same way.
	 */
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


	//买钱
	static void initBuyMoney() {
		// Starts the ten-coin animation of the gold card.
		buyMoneyIndex = 0;
		GCanvas.setSystemEvent(GCanvas.SYS_BUYMONEY, false, true);
	}

	/**
	 * Ten coins start 4 frames apart and fly 10 frames from the centre to (40,280), each adding
	 * 100 on arrival. At buyMoneyIndex 14, coin 1 lands and coin 2 is at x 40 + 4 * 226 / 10 =
	 * 130. Coin 9 lands at 46, and the event ends on 47.
	 */
	static void drawBuyMoney(int layer) {
		int motionTime = 10;
		int endX = 40;
		int endY = 280;
		int startX = 266;
		int startY = 160;
		for (int i = 0; i < 10; i++) {
			int index = buyMoneyIndex - i * 4;
			if (i == 9 && index > motionTime) {
				freeBuyMoney();
				return;
			}
			if (index > motionTime || index < 0) {
				continue;
			}
			if (index == motionTime) {
				SSound.playSound("sell.ogg");
				money += 100;
			}
			int x = endX + (motionTime - index) * (startX - endX) / motionTime;
			int y = endY + (motionTime - index) * (startY - endY) / motionTime;
			int alpha = Tools.ALPHA[(motionTime - index) * 20 / motionTime];
			drawGetMoney(100, x, y, alpha, layer);
		}
		buyMoneyIndex++;
	}
	/**
	 * A coin icon with its amount beside it.
	 */
	static void drawGetMoney(int money, int x, int y, int alpha, int layer) {
		Tools.addImage(0, 51, x, y, alpha, (byte) 3, (byte) 0, layer);
		Tools.addNum(money, 0, 2, x + 9, y + 7, 10, -1, alpha, (byte) 3, layer);
	}
	static void freeBuyMoney() {
		GCanvas.clearSystemEvent();
		relievePause();
	}
	/**
	 * Deals 1000 damage to every visible living enemy.
	 */
	static void killAllEnemy() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].s.visible && !enemy[i].isDead()) {
					enemy[i].hurt(1000, -1, null, -1);
				}
			}
		}
	}
	/**
	 * True when some enemy is visible and alive, so the bomb card has a target.
	 */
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

//所选关卡ID
//怪物名数组
//怪物图形
//关卡名字
//地图数据文件名
//装饰地图文件名
//天气
//防卫带血量
//缩放
 //攻速
//怪物数据向量

	public static void initRank(short[] dat) {//初始化关卡参数
		// Each dat entry is a variable id resolved through Variable and Script.exp; dat[10] is not
		// read here.
		Rank.rankID = (byte)Variable.getInt(dat[0], Script.exp, Script.bInt);
		Rank.rankName = Variable.getString(dat[1], Script.exp);
		Rank.mapDat = Variable.getString(dat[2], Script.exp);
		Rank.decDat = Variable.getString(dat[3], Script.exp);
		Rank.weather = (byte)Variable.getInt(dat[4], Script.exp, Script.bInt);
		Rank.rankMusic = (byte)Variable.getInt(dat[5], Script.exp, Script.bInt);
		Rank.money = (short)Variable.getInt(dat[6], Script.exp, Script.bInt);
		// Shop upgrade levels add to the starting gold.
		Rank.money += addMoney[updateDegree[3]];
System.out.println("updateDegree[3]:" + updateDegree[3]);
System.out.println("addMoney[updateDegree[3]]:" + addMoney[updateDegree[3]]);
		Rank.energy = (short)Variable.getInt(dat[7], Script.exp, Script.bInt);
		Rank.waveMax = (short)Variable.getInt(dat[8], Script.exp, Script.bInt);
		if (!Engine.isChallengeMode()) {
			Rank.homeHpMax = (short)Variable.getInt(dat[9], Script.exp, Script.bInt);
		} else {
			// In challenge mode the home health acts as a time limit taken from Data.rankTime.
			Rank.homeHpMax = Data.rankTime[Engine.gameRank];
		}
		Rank.homeHpMax += updateDegree[5];
System.out.println("homeHpMax:" + Rank.homeHpMax);
		Rank.awardMoney = (short)Variable.getInt(dat[11], Script.exp, Script.bInt);
		Rank.deckHp = (short)Variable.getInt(dat[12], Script.exp, Script.bInt);
		Rank.awardEquip_perfect = (short)Variable.getInt(dat[13], Script.exp, Script.bInt);
		if (Engine.isRiskMode()) {
			// Risk mode queues the next rank for unlocking when this one is won.
			Rank.unlocked_rank = new short[]{(short)(Engine.gameRank + 1)};
		} else {
			Rank.unlocked_rank = new short[0];
		}

		Engine.initSoldierActivateStatus();
		// The level starts at full health, wave 0 and a fresh timer unit.
		Rank.curHomeHp = Rank.homeHpMax;
		Rank.timeIndex = 24;
		Rank.curWave = 0;
	}

	public static void playRankMusic() {//播放关卡音乐
		// The danger theme plays once when flagged and clears the flag, so the next call returns
		// to the level music.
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
			// Both sides are string literals, which Java interns, so the reference compare detects
			// the same track.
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
		// Parallel arrays indexed by enemy type; createEnemy reads all three.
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

	/**
	 * Debug print of the three enemy arrays.
	 */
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
		// Resources load only on a fresh start, not on a restart.
		Engine.map.createMap(mapDat, decDat);
		if (!Engine.restart) {
			initRankEXRes();
			initSpriteRes();
			initBulletRes();
		}
		// Fixed 96 tower slots; getEmptyTowerIndex returns a byte, which holds this count.
		Rank.tower = new Tower[96];
		soldierTypeNum = getSoldierNum();
		Map.weatherId = Rank.weather;
		Rank.rankEnd = false;
		relievePause();
		GCanvas.clearSystemEvent();
		// Level buttons are created only when at least one soldier type is active.
		if (soldierTypeNum > 0) {
			initRankButton();//初始化关卡按钮
		}
		Rank.gameSpeed = 1;
		Rank.attackSpeed = 1;
		Rank.addAttactTime = 0;
		Rank.waveCount = 0;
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
		focusType = FT_NULL;
		// Reads deck.length, so initDeck must already have run.
		initDeckNum(deck.length);
		playRankMusic();
		loadRankSound();
		// Challenge levels open with the time bar and then GO; other levels show the rank banner
		// and then GO.
		if (Engine.isChallengeMode()) {
			this.initShowTimeBar();
		} else {
			initShowRank();
		}
		pathVector = new Vector<int[]>(104);//路点顺序组
		getJewelNumber = 0;
		// Cleared before setAwardRank decides again, and setAwardZero then clears the previous
		// award counts.
		isAwardMode = false;
		this.setAwardRank();
		pressCleanCard = false;
		pressObstacleCard = false;
		releaseShopCard = false;
		Rank.setAwardZero();
	}

	private void setAwardRank() {
		// Ranks 0, 9, 18, 27 and 36 are award levels with 120 timer units.
		if (Engine.gameRank % 9 == 0) {
			if (Engine.gameRank <= 36) {
				isAwardMode = true;
				Rank.curAwardTime = 12 * 10;
			}
		}
System.out.println("isAwardMode:" + isAwardMode);
	}

	private void loadRankSound() {
		// The reveal sound loads only when some card is still unacquired.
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
	 * Flattens the button groups into one id list; id 31 is left out in challenge mode.
	 */
	public static void initRankButton() {
		Vector<int[]> buttonVector = new Vector<int[]>();
		buttonVector.addElement(new int[]{28, 29, 30, 37, 38});
		if (!Engine.isChallengeMode()) {
			buttonVector.addElement(new int[]{31});
		}
		int buttonlength = 0;
		for (int i = 0; i < buttonVector.size(); i++) {
			buttonlength += buttonVector.elementAt(i).length;
		}
		int pos = 0;
		short buttonarray[] = new short[buttonlength];
		for (int i = 0; i < buttonVector.size(); i++) {
			int[] dat = buttonVector.elementAt(i);
			for (int j = 0; j < dat.length; j++) {
				buttonarray[pos] = (short)dat[j];
				pos++;
			}
		}
		UI.initButton(buttonarray);
	}

	public static void resetRankButton() {//重置关卡按钮
		// Button 31 sits 20 pixels left of and 60 pixels above the end of path 0. Award levels
		// then rebuild the buttons without 31 and 37.
		if (!Engine.isChallengeMode()) {
			short[][] pathLine = path[0];
			int x = Map.getFullTileX(pathLine[pathLine.length-1][0]);
			int y = Map.getFullTileY(pathLine[pathLine.length-1][1]);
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
	 * Counts the active soldier types, leaving out the -1 end marker.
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
	 * Takes every third status entry equal to 1 and appends -1; status 1 at 0 and 6 gives {0, 6,
	 * -1}.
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
	 * Gathers unique model names: four fixed models, one per card (51 + i), the active soldiers,
	 * each decoration's drops and each enemy image. The Vector.contains checks keep each name once
	 * before image group 8 loads.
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
				String model = (int)Engine.soldier[i].mode+"";
				if (!modelNames.contains(model)) {
					modelNames.addElement(model);
				}
			}
		}
		for (i = 0; i < Rank.deck.length; i++) {
			ArrayList<Integer> dropList = Rank.deck[i].getDropList();
			for (int j = 0; j < dropList.size(); j++) {
				String model = (int)Engine.soldier[dropList.get(j)].mode+"";
				if (!modelNames.contains(model)) {
					modelNames.addElement(model);
				}
			}
		}
		for (i = 0; i < Rank.image.length; i++) {
			String model = Rank.image[i]+"";
			if (!modelNames.contains(model)) {
				modelNames.addElement(model);
			}
		}
		String[] images = new String[modelNames.size()];
		modelNames.copyInto(images);
		Tools.loadImages(8, images);
	}

	/**
	 * Loads three consecutive bullet images for the shop tower, each active soldier and each
	 * decoration drop.
	 */
	static void initBulletRes() throws IOException {
		Vector<String> imageNames = new Vector<String>();
		int biuIndex = Engine.soldier[Rank.USETOWER_TYPE].biuIndex;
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
					String model = (Engine.bullet[biuIndex].imgIndex + j)+"";
					if (!imageNames.contains(model)) {
						imageNames.addElement(model);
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

	/**
	 * Updates every placed tower.
	 */
	private void runTower() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {//遍历塔
		for (int i = 0; i < Rank.tower.length; i++) {
			if (Rank.tower[i] != null) {
				Rank.tower[i].run();
			}
		}
	}

	/**
	 * Shows the blinking marker for 9 frames.
	 */
	private static void initNotPut(int x, int y) {
		Rank.notPutIndex = 9;
		Rank.notPutX = x;
		Rank.notPutY = y;
	}

	private static void removeNotPut() {
		Rank.notPutIndex = 0;
	}

	/**
	 * The marker is hidden during one of every three 3-tick blocks and disappears when the count
	 * runs out.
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
	 * The grid cell under the chosen tile follows the same offsets as getPutTowerArea. With 3
	 * types (length 4), rows is 2 and offH is 60, so the tile is at (60,60) inside the grid, which
	 * is cell 1 + 1 * 3 = 4.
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
	 * Width covers at most 3 columns and height whole rows. The grid is centred on the chosen tile
	 * and clamped to the screen, 40 pixels above the bottom.
	 */
	public static int[] getPutTowerArea() {
		int len = Rank.soldierType.length;
		int w = Math.min(len, towerIconColMax)*towerIconOff;
		int rows = (len - 1) / towerIconColMax + 1;
		int h = rows*towerIconOff;
		int offH = (rows/2) * towerIconOff + towerIconOff/2;
		int x = Tools.atArea(slcFloorX - towerIconColMax * towerIconOff/2
				, 0, GCanvas.SCREEN_WIDTH - w);
		int y = Tools.atArea(slcFloorY - offH
				, 0, GCanvas.SCREEN_HEIGHT - h - 40);
		return new int[]{x, y, w, h};
	}

	/**
	 * Needs at least one real type besides the -1 end marker.
	 */
	private void drawPutTower() {//绘制塔选择框
		if (Rank.isSelectedFloor) {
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
	 * floor stays -1, and the trailing -1 entry of soldierTypes is never copied.
	 */
	private static short[] getPutTowerIndex(int slcIndex, short[] soldierTypes, int x, int y) {//获得塔选择框顺序
		int len = soldierTypes.length/towerIconColMax*towerIconColMax + towerIconColMax;
		short putTowerIndex[] = new short[len];
		int index = 0;
		for (int i = 0; i < putTowerIndex.length; i++) {
			if (i == slcIndex) {
				putTowerIndex[i] = -1;
			} else if (index < soldierTypes.length - 1) {
				putTowerIndex[i] = soldierTypes[index];
				index ++;
			} else {
				putTowerIndex[i] = -1;
			}
		}
		return putTowerIndex;
	}

	/**
	 * Empty cells draw the chosen-tile highlight at slcFloorX/Y rather than at the cell. Other
	 * icons use row 0 when affordable and row 1 when not, with types 12, 15 and 33 judged by
	 * jewels and the rest by gold. iconScale steps 0.1, 0.3 … 1.1 and then settles at 1.
	 */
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
		if (Rank.iconScale < 1) {
			Rank.iconScale += 0.2;
		} else {
			Rank.iconScale = 1;
		}
	}

	/**
	 * The icon sheet has 13 columns and 2 rows; the second row marks types that cannot be
	 * afforded.
	 */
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

	/**
	 * Releases due enemy groups before updating every enemy.
	 */
	private void runEnemy() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException { // 遍历怪兽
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
	 * True once every enemy is in the move state, so a single entering enemy keeps showEnemy set.
	 */
	private boolean showEnemyOver() {
		boolean allDone = true;
		for (int i = 0; i < Rank.enemy.length; i++) {
			if (Rank.enemy[i].s.curStatus != Sprite.ST_MOVE) {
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
	 * pos holds x,y pairs, each moved 20 right and 20 up; {0,40, 80,40}, for example, becomes
	 * {20,20}, {100,20}.
	 */
	static void setPath(int id, short[] pos) {
		Rank.path[id] = new short[pos.length/2][2];
		for (int i = 0; i < Rank.path[id].length; i++) {
			Rank.path[id][i][0] = (short)(pos[i*2+0]+20);
			Rank.path[id][i][1] = (short)(pos[i*2+1]-20);
		}
	}

	/**
	 * Adds one or two random groups whose size comes from getEndLessNum. Two groups split it in
	 * half, and the third slot alternates 0 and 1 with the wave's parity.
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
	 * Grows by 2 every 5 waves, so wave 12 gives 14, capped at 100.
	 */
	public static int getEndLessNum() {
		return Math.min(100, 10 + curWave / 5 * 2);
	}

	public static void addEnemy(int id, int num, int pathID) {//添加怪物数据
		vEnemyData.addElement(new byte[] {(byte)id, (byte)num, (byte)pathID});
	}

	static void initEnemyWave() {
		// Releases groups 0 and 1 together, or group 0 alone when there is just one. With counts
		// {8, 6, 5}, enemyWave is 1, enemyMax and enemyNum are 14, and enemyMin is 10.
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

	/**
	 * Total members in groups 0 to wave.
	 */
	static int getEnemyNum(int wave) {
		int num = 0;
		for (int i = 0; i <= wave; i++) {
			num += enemyArray[i][EMT_NUM];
		}
		return num;
	}

	static void checkRefreshEnemy() {
		if (Rank.enemyArray == null) {
			return;
		}
		// Continuing the example, once enemyNum falls to 10, group 2 is released, enemyNum becomes
		// 15 and enemyMin becomes 5.
		if (Rank.enemyWave < Rank.enemyArray.length - 1) {
			if (Rank.enemyNum <= Rank.enemyMin) {
				Rank.enemyWave ++;
				Rank.enemyNum += Rank.enemyArray[Rank.enemyWave][EMT_NUM];
				Rank.enemyMin = getEnemyMin(Rank.enemyWave); //返回每组敌人数组的长度
				refreshEnemy(Rank.enemyWave);
			}
		}
	}

	/**
	 * Members of a group are contiguous, starting after all earlier groups.
	 */
	static void refreshEnemy(int wave) {
		int start = 0;
		for (int i = 0; i < wave; i++) {
			start += enemyArray[i][EMT_NUM];
		}
		int end = start + Rank.enemyArray[wave][EMT_NUM];

		for (int i = start; i < end; i++) {
			Rank.enemy[i].refresh = true;
		}
	}

	static int getEnemyMin(int wave) {
		int len = 0;
		// With a single group the threshold stays 0.
		if (Rank.enemyArray.length >= 2) {
			len = Rank.enemyArray[wave][EMT_NUM];
		}
		return len;
	}

	/**
	 * Marks every member of one group ready.
	 */
	static void setAtStart(int wave) {
		int start = getStart(wave);
		int end = start + Rank.enemyArray[wave][EMT_NUM];
		for (int i = start; i < end; i++) {
			Rank.enemy[i].ready = true;
		}
	}

	static int getStart(int wave) {
		int start = 0;
		for (int i = 0; i < wave; i++) {
			start += Rank.enemyArray[i][EMT_NUM];
		}
		return start;
	}

//敌人数据 编号 数量 路径

//	********************************路径数据

//是否正在放塔
//0:代表没有 1:敌人 2:石头
//选中的敌人或石头序号 -1:没有

//金钱数
//是否选中了塔
// 选中的Tower
//屏幕移动量
//是否选中了空地




    // =====================================================

    static void createEnemy() {
        // Builds the enemy array from the queued groups in order. Each group fills a contiguous
        // slice, and the queue is emptied afterwards.
        Tools.freeTranImage();
        if (vEnemyData.size() != 0) {
            int len = 0;
            for (int i = 0; i < vEnemyData.size(); i++) {
                len = vEnemyData.elementAt(i)[EMT_NUM] + len;
            }
            // On award levels the previous enemies stay at the front and the new groups follow
            // them.
            int start = 0;
            // 奖励模式下保留上一批敌人，新敌人排在后面
            if (isAwardMode) {
                enemyBefore = enemy;
                if (enemyBefore != null) {
                    start = enemyBefore.length;
                    len += start;
                }
            }
            enemy = new EnemyTD[len];
            if (enemyBefore != null && isAwardMode) {
                for (int i = 0; i < start; i++) {
                    enemy[i] = enemyBefore[i];
                }
            }
            boolean hasBoss = false;
            int end = start;
            for (int i = 0; i < vEnemyData.size(); i++) {
                byte[] dat = vEnemyData.elementAt(i);
                byte emy_id = dat[EMT_ID];
                byte emy_num = dat[EMT_NUM];
                byte emy_path = dat[2];
                end += emy_num;
                if (i > 0) {
                    start = vEnemyData.elementAt(i - 1)[EMT_NUM] + start;
                }
                // 本组中随机选出的敌人序号
                int[] which = new int[emy_path];
                // The third slot says how many members get picked, multiplied by updateDegree[4] *
                // 2 when that level is set. Level 2 with 3 picks asks for 12, and getArray caps it
                // at the group size.
                if (emy_path != 0) {
                    int count = emy_path;
                    if (updateDegree[4] != 0) {
                        count = updateDegree[4] * emy_path * 2;
                    }
                    which = getArray(count, start, end - 1);
                }
                for (int j = start; j < end; j++) {
                    enemy[j] = new EnemyTD();
                    short id = enemyID[emy_id];
                    short imageIndex = (short) Integer.parseInt(image[emy_id]);
                    String name = enemyNames[emy_id];
                    // The last argument flags whether this member was picked.
                    enemy[j].init(id, imageIndex, (byte) 0, name, j, i, containNumber(j, which));
                    if (enemy[j].isUnique || enemy[j].isGeneral) {
                        hasBoss = true;
                    }
                    // 按方向把敌人依次排在起点后面
                    switch (enemy[j].s.dir) {
                        case Sprite.DIR_UP:
                            // Members line up behind the spawn point opposite to their heading,
                            // GAP * j + 8 pixels back, so index 2 sits 2 * GAP + 8 behind. base
                            // keeps that starting coordinate.
                            enemy[j].s.y += EnemyTD.GAP * j + 8;
                            enemy[j].base = enemy[j].s.y;
                            break;
                        case Sprite.DIR_RIGHT:
                            enemy[j].s.x -= EnemyTD.GAP * j + 8;
                            enemy[j].base = enemy[j].s.x;
                            break;
                        case Sprite.DIR_DOWN:
                            enemy[j].s.y -= EnemyTD.GAP * j + 8;
                            enemy[j].base = enemy[j].s.y;
                            break;
                        case Sprite.DIR_LEFT:
                            enemy[j].s.x += EnemyTD.GAP * j + 8;
                            enemy[j].base = enemy[j].s.x;
                            break;
                        default:
                            break;
                    }
                    baseMoney += enemy[j].getMoney;
                }
            }
            // The bomb card is flagged for a reminder when the wave has a unique or general enemy.
            Engine.cards[1].isRemind = hasBoss;
            // The group records move into enemyArray for the release logic before the queue is
            // cleared.
            enemyArray = new byte[vEnemyData.size()][3];
            vEnemyData.copyInto(enemyArray);
            initEnemyWave();
            vEnemyData.removeAllElements();
            initEnemySort();
        } else {
            System.out.println("\u6ca1\u6709\u654c\u4eba\u6570\u636e");
        }
    }

    // 在a到b之间随机取不重复的数
    private static int[] getArray(int count, int a, int b) {
        // Picks distinct values between a and b. The count is capped at b - a + 1; count 5 with a
        // 10 and b 12, for example, gives 3 values.
        System.out.println("count:" + count + "  a:" + a + "  b:" + b);
        int[] which = new int[count > Math.abs(a - b) + 1 ? Math.abs(a - b) + 1 : count];
        for (int i = 0; i < which.length; i++) {
            which[i] = -1;
        }
        for (int i = 0; i < which.length; i++) {
            int c = Tools.nextInt(a, b);
            while (containNumber(c, which)) {
                c = Tools.nextInt(a, b);
            }
            which[i] = c;
            System.out.println("which[" + i + "]:" + which[i]);
        }
        return which;
    }

    /**
     * A null array contains nothing.
     */
    private static boolean containNumber(int num, int[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (num == array[i]) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The card panel leaves out the last three cards and places the rest 43 pixels apart from x
     * 137.
     */
    private void drawRankUI() {
        int drawLevel = 3000;
        Tools.addImage(0, 11, 0, 320, (byte) 2, (byte) 0, drawLevel);
        Tools.addNum(money, 0, 0, 73, 307, 10, -8, (byte) 4, drawLevel);
        UI.drawButton(drawLevel);
        if (Engine.cards == null) {
            try {
                throw new GameException("\u5361\u7247\u6570\u636e\u5f02\u5e38");
            } catch (GameException e) {
                e.printStackTrace();
            }
        } else {
            for (int i = 0; i < Engine.cards.length - 3; i++) {
                drawCardOfPanel(i, i * 43 + 137, 280, drawLevel);
            }
        }
    }

    /**
     * Award levels show only non-zero award counts; other levels always show the owned count.
     */
    private void drawCardOfPanel(int index, int x, int y, int layer) {
        Card card = Engine.cards[index];
        if (card.isAcquire) {
            Tools.addGridImage(0, 31, x + 20, y + 40, 6, 1, card.icon, 0, (byte) 5, (byte) 0, layer);
            if (isAwardMode()) {
                if (card.awardNum != 0) {
                    Tools.addNum(card.awardNum, 0, 2, x + 39, y + 39, 10, 0, (byte) 8, layer);
                }
            } else {
                Tools.addNum(card.num, 0, 2, x + 39, y + 39, 10, 0, (byte) 8, layer);
            }
        }
    }

    /**
     * Card 0 is flagged under 500 gold, and card 1 when any enemy is a general or flies.
     */
    private boolean isCardRemind(int i) {
        switch (i) {
            case 0:
                return money < 500;
            case 1:
                for (int j = 0; j < enemy.length; j++) {
                    if (enemy[j].isGeneral || enemy[j].isFly) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Jumps the view so posX/posY is centred, clamped to the map. A map smaller than the screen
     * gets a negative offset; mapW 400 on a 480 screen, for example, gives -40.
     */
    public static void adjustScreen() {
        Map.setOffX = (short) (posX - adjustX);
        Map.setOffX = (short) Math.max(Map.setOffX, 0);
        if (Map.mapW >= Map.screenWidth) {
            Map.setOffX = (short) Math.min(Map.setOffX, Map.mapW - Map.screenWidth);
        } else {
            Map.setOffX = (Map.mapW - Map.screenWidth) / 2;
        }
        Map.setOffY = (short) (posY - adjustY);
        Map.setOffY = (short) Math.max(Map.setOffY, 0);
        if (Map.mapH >= Map.screenHeight) {
            Map.setOffY = (short) Math.min(Map.setOffY, Map.mapH - Map.screenHeight);
        } else {
            Map.setOffY = (Map.mapH - Map.screenHeight) / 2;
        }
    }

    public void moveScreen() {
        if (isMoveScreen) {
            // Steps at most SCREEN_MOVE per call toward the target, then snaps to it once closer.
            // E.g. distance 25 with step 10 moves 10, 10, then 5.
            if (Math.abs(posX - Map.setOffX - adjustX) > SCREEN_MOVE) {
                if (posX - Map.setOffX - adjustX >= SCREEN_MOVE) {
                    Map.setOffX += SCREEN_MOVE;
                } else {
                    Map.setOffX -= SCREEN_MOVE;
                }
            } else {
                Map.setOffX = (short) (posX - adjustX);
            }
            // The same clamp as adjustScreen is applied after each step, so the view never leaves
            // the map.
            Map.setOffX = (short) Math.max(Map.setOffX, 0);
            if (Map.mapW >= Map.screenWidth) {
                Map.setOffX = (short) Math.min(Map.setOffX, Map.mapW - Map.screenWidth);
            } else {
                Map.setOffX = (Map.mapW - Map.screenWidth) / 2;
            }
            if (Math.abs(posY - Map.setOffY - adjustY) > SCREEN_MOVE) {
                if (posY - Map.setOffY - adjustY >= SCREEN_MOVE) {
                    Map.setOffY += SCREEN_MOVE;
                } else {
                    Map.setOffY -= SCREEN_MOVE;
                }
            } else {
                Map.setOffY = (short) (posY - adjustY);
            }
            Map.setOffY = (short) Math.max(Map.setOffY, 0);
            if (Map.mapH >= Map.screenHeight) {
                Map.setOffY = (short) Math.min(Map.setOffY, Map.mapH - Map.screenHeight);
            } else {
                Map.setOffY = (Map.mapH - Map.screenHeight) / 2;
            }
            // 移动到目标位置后结束
            if (isMoveScreen && checkMoveScreen()) {
                isMoveScreen = false;
                finish();
            }
        }
    }

    public boolean checkMoveScreen() {
        // Recomputes the same clamped target as moveScreen, so the move ends even when the raw
        // target lies off the map.
        int targetX = (short) (posX - adjustX);
        targetX = (short) Math.max(targetX, 0);
        if (Map.mapW >= Map.screenWidth) {
            targetX = (short) Math.min(targetX, Map.mapW - Map.screenWidth);
        } else {
            targetX = (short) (Map.mapW - Map.screenWidth) / 2;
        }
        int targetY = (short) (posY - adjustY);
        targetY = (short) Math.max(targetY, 0);
        if (Map.mapH > Map.screenHeight) {
            targetY = (short) Math.min(targetY, Map.mapH - Map.screenHeight);
        } else {
            targetY = (Map.mapH - Map.screenHeight) / 2;
        }
        return Map.setOffX == targetX && Map.setOffY == targetY;
    }

    static void createAndPutNewTower(int x, int y) throws IllegalArgumentException, SecurityException,
            IllegalAccessException, NoSuchFieldException {
        // Only a confirmed tile gets the tower; the place effects play at the chosen tile before
        // it is built and paid for.
        if (UI.decideCreateTowerReleased(Map.setOffX + x, Map.setOffY + y)) {
            createTowerIndex = getEmptyTowerIndex();
            Effect.addEffect(slcFloorX, slcFloorY, 18, 0, 0);
            Effect.addEffect(slcFloorX, slcFloorY, 19, 0, 2000);
            createTower(createTowerIndex, createTowerType, Sprite.ST_STOP, slcFloorX, slcFloorY);
            putTower();
        }
    }

    static void createSomeTower(int type, short[] pos) {
        // pos holds tile corner pairs, moved to tile centres by half a tile right and up.
        int num = pos.length / 2;
        for (int i = 0; i < num; i++) {
            createTowerIndex = getEmptyTowerIndex();
            int x = pos[i * 2] + Map.tileWidth / 2;
            int y = pos[i * 2 + 1] - Map.tileHight / 2;
            createTower(createTowerIndex, type, Sprite.ST_STOP, x, y);
        }
    }

    /**
     * Replaces the slot's tower with a new one built from the soldier's data.
     */
    static void createTower(int towerIndex, int type, byte st, int x, int y) {
        System.out.println("createTower x:" + x);
        System.out.println("createTower y:" + y);
        tower[towerIndex] = new Tower(towerIndex);
        tower[towerIndex].initFromSoldier(Engine.soldier[type]);
        tower[towerIndex].init(st, x, y);
    }

    static int getTower(int x, int y) {
        // Snaps the point to its tile before matching tower positions.
        int fullTileX = Map.getFullTileX(x);
        int fullTileY = Map.getFullTileY(y);
        for (int i = 0; i < tower.length; i++) {
            if (tower[i] != null && tower[i].s.x == fullTileX && tower[i].s.y == fullTileY) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Refunds priceSell, plays the sell animation and frees the slot.
     */
    static void sellTower(int index) {
        SSound.playSound("sell.ogg");
        money += tower[index].priceSell;
        initTowerSell(tower[index].s.x, tower[index].s.y);
        tower[index] = null;
    }

    /**
     * First free tower slot, or -1 when all are taken.
     */
    static byte getEmptyTowerIndex() {
        for (int i = 0; i < tower.length; i++) {
            if (tower[i] == null) {
                return (byte) i;
            }
        }
        return -1;
    }

    static void removeTower(int index) {
        tower[index] = null;
    }

    static void putTower() throws IllegalArgumentException, SecurityException, IllegalAccessException,
            NoSuchFieldException {
        System.out.println("createTowerType:" + createTowerType);
        // 特殊塔消耗宝石，其余消耗金钱
        switch (createTowerType) {
            // The three special types cost jewels; every other type costs its priceCreate in gold.
            case 12:
                jewelCount -= 25;
                break;
            case 15:
                jewelCount -= 30;
                break;
            case 33:
                jewelCount -= 40;
                break;
            default:
                money -= tower[createTowerIndex].priceCreate;
                break;
        }
        SSound.playSound("update.wav");
        // Money is clamped at 0 and the placement grid closes.
        if (money < 0) {
            money = 0;
        }
        isCreateing = false;
        isSelectedFloor = false;
    }

    // =====================================================

    private static int getHighScore(int gamerank) {
        // Keeps the better of this run and the stored best.
        return curScore > highScore[gamerank] ? curScore : highScore[gamerank];
    }

    // =====================================================

    static boolean canPutDownTower(int x, int y) {

// 主map在所有的enemy path范围不能堆塔
        return isNullTile(x, y) && isNotEnemyPath(x, y)
                && isCanPutPoint(x, y)
                && (Engine.isChallengeMode()
                || isNotStart(x, y)
                && x <= 520);
    }

    /**
     * Blocks the 40 by 40 area 20 left of and 60 above the end of path 0, where button 31 sits.
     */
    private static boolean isNotStart(int x, int y) {
        short[][] pathLine = path[0];
        final int aimX = Map.getFullTileX(pathLine[pathLine.length - 1][0]);
        final int aimY = Map.getFullTileY(pathLine[pathLine.length - 1][1]);
        return !Tools.inArea(new int[]{aimX - 20,
                        aimY - 60,
                        40,
                        40},
                new int[]{x, y});
    }

    /**
     * True unless the tile is one of the fixed forbidden points.
     */
    private static boolean isCanPutPoint(int x, int y) {
        for (int i = 0; i < notPutPoint.length; i++) {
            if (x == notPutPoint[i][0] && y == notPutPoint[i][1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same one-pixel boxes as getEnemyPathIndex, so a tile on any segment is refused.
     * With no paths every tile passes.
     */
    private static boolean isNotEnemyPath(int x, int y) {
        if (path != null) {
            for (int i = 0; i < path.length; i++) {
                for (int j = 1; j < path[i].length; j++) {
                    final int x1 = Map.getFullTileX(path[i][j - 1][0]);
                    final int y1 = Map.getFullTileY(path[i][j - 1][1]);
                    final int x2 = Map.getFullTileX(path[i][j][0]);
                    final int y2 = Map.getFullTileY(path[i][j][1]);
                    final int px = Math.min(x1, x2) - 1;
                    final int py = Math.min(y1, y2) - 1;
                    final int pw = Math.abs(x1 - x2) + 2;
                    final int ph = Math.abs(y1 - y2) + 2;

                    if (Tools.inArea(new int[]{px, py, pw, ph},
                            new int[]{x, y})) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Skips the slot being filled so a tower being placed does not block itself.
     */
    private static boolean isNullTile(int x, int y) {
        for (int i = 0; i < tower.length; i++) {
            if (i == createTowerIndex)
                continue;
            if (tower[i] != null
                    && tower[i].s.x == x && tower[i].s.y == y) {
                return false;
            }
        }
        return true;

    }

    /**
     * Shop towers also need a tile without decorations or towers, above y 280.
     */
    private static boolean canPutTowerOfShop(int x, int y) {
        return canPutDownTower(x, y) && isNotDeck(x, y)
                && isNotTower(x, y)
                && y < 280;// 基线不能超
    }

    /**
     * True unless the tile's box overlaps a live decoration.
     */
    private static boolean isNotDeck(int x, int y) {
        boolean can = true;
        for (int i = 0; i < deck.length; i++) {
            if (deck[i].isDead()) {
                continue;
            }
            if (Tools.hit(x - Map.tileWidth / 2,
                    y - Map.tileHight / 2,
                    Map.tileWidth, Map.tileHight, deck[i].x,
                    deck[i].y - deck[i].h, deck[i].w,
                    deck[i].h)) {
                can = false;
                break;
            }
        }
        return can;
    }

    private static boolean isNotTower(int x, int y) {
        boolean can = true;
        for (int i = 0; i < tower.length; i++) {
            if (tower[i] == null) {
                break;
            }
            if (tower[i].s.x == x && tower[i].s.y == y) {
                can = false;
                break;
            }
        }
        return can;
    }

    // =====================================================

    static void clearFocus() {
        focus = -1;
        focusType = FT_NULL;
    }

    /**
     * Tries enemies before decorations. When something is hit, towers aiming at the previous focus
     * stop, even when the same target was tapped again.
     */
    static boolean selectFocus(int x, int y) {
        final int lastType = focusType;
        final int lastFocus = focus;
        final boolean isOn = selectEnemy(x, y) || selectDeck(x, y);
        if (!isOn) {
            return false;
        }
        //上次是敌人
        if (lastType == FT_ENEMY) {
            stopEnemyFocusTower(lastFocus);
        }
        //上次是石头
        if (lastType == FT_DECK) {
            stopDeckFocusTower(lastFocus);
        }

        return true;
    }

    /**
     * True when an enemy is focused.
     */
    static boolean isEnemyFocus() {
        return focusType == FT_ENEMY && focus > -1;
    }

    static boolean isDeckFocus() {
        return focusType == FT_DECK && focus > -1;
    }

    /**
     * An enemy counts when attackable and the point falls in a tile-sized box around it. Tapping
     * the focused enemy again clears the focus.
     */
    static boolean selectEnemy(int x, int y) {
        final byte ew = Map.tileWidth;
        final byte eh = Map.tileHight;
        if (enemy != null) {
            for (short i = 0; i < enemy.length; i++) {
                if (!enemy[i].canAttack()) {
                    continue;
                }
                if (Tools.hit(x, y, 1, 1, enemy[i].s.x - ew / 2,
                        enemy[i].s.y - eh / 2, ew, eh)) {
                    if (focusType == FT_ENEMY && focus == i) {
                        focusType = FT_NULL;//选中的是同一个cancel
                        focus = -1;
                    } else {
                        focusType = FT_ENEMY;//选中的是一个新的enemy
                        focus = i;
                    }
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * On award levels a tapped decoration is also cleaned at once. Tapping the focused decoration
     * again clears the focus.
     */
    static boolean selectDeck(int x, int y) {
        if (deck != null) {
            for (byte i = 0; i < deck.length; i++) {
                if (!deck[i].visible) {
                    continue;
                }
                if (Tools.hit(x, y, 1, 1, deck[i].x,
                        deck[i].y - deck[i].h, deck[i].w,
                        deck[i].h)) {
                    if (isAwardMode()) {
                        SSound.playSound("button.mp3");
                        useCleanDeckReleased(x, y);
                    }
                    if (focusType == FT_DECK && focus == i) {
                        focusType = FT_NULL;//选中的是同一个cancel
                        focus = -1;
                    } else {
                        focusType = FT_DECK;//选中的是一个新的deck
                        focus = i;
                    }
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Unlike selectDeck, hidden decorations also match. Returns -1 when none does.
     */
    static int getDeck(int x, int y) {
        if (deck != null) {
            for (byte i = 0; i < deck.length; i++) {
                if (Tools.hit(x, y, 1, 1, deck[i].x,
                        deck[i].y - deck[i].h, deck[i].w,
                        deck[i].h))
                    return i;
            }

        } else {
            return -1;
        }
        return -1;
    }

    /**
     * Stops towers aiming at the given enemy, so they choose again.
     */
    private static void stopEnemyFocusTower(int lastFocus) {
        for (int i = 0; i < tower.length; i++) {
            if (tower[i] == null) continue;
            if (tower[i].aimType == Tower.AT_ENEMY && tower[i].aimIndex == lastFocus) {
                tower[i].s.setStatus(Sprite.ST_STOP);
            }
        }
    }

    private static void stopDeckFocusTower(int lastFocus) {
        for (int i = 0; i < tower.length; i++) {
            if (tower[i] == null) continue;
            if (tower[i].aimType == Tower.AT_DECK && tower[i].aimIndex == lastFocus) {
                tower[i].s.setStatus(Sprite.ST_STOP);
            }
        }

    }


    /**
     * With the grid open, a tap only closes it. Otherwise the tap moves to map space and a tower
     * on the tile is selected first; failing that, the tile may open the grid.
     */
    static void selectUnit(int x, int y) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
        if (!isSelected) {
            if (isSelectedFloor) {
                isSelectedFloor = false;
            } else {
                int x0 = Map.getFullTileX(Map.setOffX + x);
                int y0 = Map.getFullTileY(Map.setOffY + y);

                isSelectedTower = selectTower(x0, y0);
                if (isSelectedTower) {
                    return;
                }
                isSelectedFloor = selectFloor(x0, y0);
                if (isSelectedFloor) {
                }
            }
        }
    }

    /**
     * Used by the upgrade card: closes the grid and selects only towers.
     */
    static void selectUnitOfUpgradeCard(int x, int y) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {

        if (isSelectedFloor) {
            isSelectedFloor = false;
        }
        int x0 = Map.getFullTileX(Map.setOffX + x);
        int y0 = Map.getFullTileY(Map.setOffY + y);

        isSelectedTower = selectTower(x0, y0);
    }

    /**
     * Records the tile even when refused, so the marker shows where the tap landed.
     */
    static boolean selectFloor(int x, int y) {
        slcFloorX = x;
        slcFloorY = y;
        if (canPutDownTower(x, y)) {
            SSound.playSound("entermenu.ogg");

            removeNotPut();
            initPutTower();
            return true;
        } else {
            initNotPut(x, y);
            return false;
        }
    }

    /**
     * With appoint set, other towers on the tile are skipped and selecting the appointed one sets
     * isSelected for checkSelected.
     */
    static boolean selectTower(int x, int y) {
        for (int i = 0; i < tower.length; i++) {
            if (tower[i] == null) continue;
            if (tower[i].s.x == x && tower[i].s.y == y) {
                // 有指定位置时只能选中指定位置的塔
                if (appoint != null) {
                    if (tower[i].s.x == appoint[0] && tower[i].s.y == appoint[1]) {
                    } else {
                        continue;
                    }
                }
                selectUnitIndex = (byte) i;
                tower[i].initSelect();
                if (appoint != null)
                    isSelected = true;
                return true;
            }
        }
        return false;
    }


    /**
     * Clears the selection only while the selected slot still holds a tower.
     */
    static void selectUnitReleased() {
        if (selectUnitIndex != -1) {
            if (tower[selectUnitIndex] != null) {
                tower[selectUnitIndex].isSelect = false;
                selectUnitIndex = -1;
            }
        }
    }

    //	*************sender************************************************
    static void sender(Event e, short path) {
        // Parks the step so a later finish() can end it.
        event = e;
        pathIndex = path;
    }

    /**
     * Ends the parked step once; later calls find no event and do nothing.
     */
    static void finish() {
        if (event != null) {
            event.setEnd(pathIndex);
            event = null;
        }
    }

    /**
     * Waits while any enemy lives or the array is null. It then turns towers back down, ends the
     * step and stops checking.
     */
    void checkWaveOver() {
        if (running) {
            if (enemy != null) {
                for (int i = 0; i < enemy.length; i++) {
                    if (!enemy[i].isDead()) {
                        return;
                    }
                }
            } else {
                return;
            }
            resetTowerDir();
            finish();
            running = false;
        }
    }


    // =====================================================

    static void rankEnd() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
        // Records the award, then shows the win screen.
        selectUnitIndex = -1;
        addAward();
        initWinPass();
    }

	
	/**是否显示选中游戏中单位时的移动，攻击范围	*/
	/**判断塔列表中是否有刚建出来的塔*/
	/**判断要等待动画播放完毕后，才进行下一步操作*/
	/**为等待动画播放完毕后执行的操作而预留的坐标和资源数据*/
	/**存储所有的Cards*/
	
	
	
	
	/**是否绘制渐变遮罩*/
	
	
	private static int getAddHighScore(int gamerank){
		// Extra stars on a replay. The first clear scores nothing here and is handled in addAward.
		if(curScore>highScore[gamerank] && highScore[gamerank]!=0){
			return curScore-highScore[gamerank];
		}
		return 0;
	}
	public static byte getOpenRank(){
		// Returns the 1-based number of the first rank without stars, and 21 on reaching index 23
		// or 24. Scores {3, 2, 0, …}, for example, give 3.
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
	
	
	private static void addAward(){
		award_perfect = -1;
		curScore = getScore();
		/**	历史记录(最高分) */
		if(highScore[Engine.gameRank]==0){
			// A first clear adds all of its stars. A replay adds only the improvement, so a best
			// of 2 beaten by 3 adds 1.
			awardStart += curScore;
		}
		awardStart += getAddHighScore(Engine.gameRank);
		highScore[Engine.gameRank] = getHighScore(Engine.gameRank);
		allScore = getAllScore();
		
		// Once a rank's decorations are cleared the flag stays set.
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
			// Adds the cards won on this level to those owned.
			Engine.cards[i].num += Engine.cards[i].awardNum;			
			System.out.println("奖励关道具Engine.cards["+i+"]:"+(int)Engine.cards[i].num);
		}
	}
	private static void setAwardZero(){
		// Clears the cards counted for this level.
		for(int i=0; i<Engine.cards.length; i++){
			Engine.cards[i].awardNum = 0;
		}
	}
	
	static int getAllScore(){
		int all_score=0;
		// Sums the best stars of unlocked ranks only.
		for(int i=0; i<rankLock.length; i++){
			if(rankLock[i]){
				all_score +=Rank.highScore[i]; 
			}
		}
		return all_score;
	}
	
	private static void openRank(){
		// Only risk mode unlocks ranks. After ranks where (gameRank + 1) % 9 == 0, such as 8 and
		// 17, rank gameRank + 2 opens as well.
		if(Engine.isRiskMode()){
			for(int i=0; i<unlocked_rank.length; i++){
				rankLock[unlocked_rank[i]]=true;
				openSeason(unlocked_rank[i]);
				System.out.println("关卡解锁 >> rank = " + (int)unlocked_rank[i]);
			}
			if((Engine.gameRank+1)%9 == 0){
				rankLock[Engine.gameRank+2]=true;
				openSeason(Engine.gameRank+2);
			}
		}
	}
	
	/**
	 * Unlocks the season that contains the rank.
	 */
	private static void openSeason(int gameRank){
		int season = Engine.getSeasonIndex(gameRank);
		Engine.seasonLock[season] = true;
		System.out.println("季节解锁 >> season = " + season);
	}
	
	private static void openBossRank(int allScore){
		/** 每有9颗星解锁一个boss关 */
		for(int i=9; i<=allScore; i+=9){
			// One rank of group 4 per 9 stars; allScore 20 opens getGameRank(4,0) and
			// getGameRank(4,1). It stops at the first rank past the array.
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
		moveShadowData =new short[pathID.length][3][3];
		// Each path's three shadows start from the same direction and position as the path's own
		// movement.
		for(int i=0; i<moveData.length; i++){
			moveData[i][0] =  pathID[i];
			resetMoveData(i);
		}
		for(int i=0;i<moveShadowData.length;i++ ){
			for(int j=0;j<moveShadowData[i].length;j++){
				moveShadowData[i][j][0] = moveData[i][2];
				moveShadowData[i][j][1] = moveData[i][3];
				moveShadowData[i][j][2] = moveData[i][4];
			}
		}
	}
	
	/**
	 * Back to the first point of the path, with the direction toward the next.
	 */
	static void resetMoveData(int i){
		moveData[i][1] = 0;
		moveData[i][3] = Rank.path[moveData[i][0]][0][0];
		moveData[i][4] = Rank.path[moveData[i][0]][0][1];
		
		getNextDir(i);
	}
	/**获取下一个转弯点的方向*/
	private static void getNextDir(int i){
		
		// Consecutive points share x or y, so each leg is vertical or horizontal. A leg where both
		// change keeps the previous direction.
		int curPoint = moveData[i][1];
		int pathID = moveData[i][0];
		/**当前走到最后一段后*/
		if(curPoint >= path[pathID].length-1){
			// Past the last leg the direction becomes -1.
			moveData[i][2] = -1;
		}else{
			int ox,oy ,ox1,oy1;
			
			ox = path[pathID][curPoint][0];
			oy = path[pathID][curPoint][1];
			ox1 = path[pathID][curPoint+1][0];
			oy1 =  path[pathID][curPoint+1][1];
			
			
			/**x相等则方向为向上或者向下，y相等则为向左或者向右*/
			if(ox == ox1){
				moveData[i][2] = oy1 > oy ? Sprite.DIR_DOWN:Sprite.DIR_UP;
				
			}else if(oy == oy1){
				moveData[i][2] = ox1 > ox ? Sprite.DIR_RIGHT:Sprite.DIR_LEFT;
			}
		}
	}
	public static void showStart(){
		// The start effect points opposite to the first leg, rotated (dir * 90 + 180) % 360
		// degrees; dir 1, for example, gives 270.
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
			dir = oy1 > oy ? Sprite.DIR_DOWN:Sprite.DIR_UP;
		}else if(oy == oy1){
			dir = ox1 > ox ? Sprite.DIR_RIGHT:Sprite.DIR_LEFT;
		}
		System.out.println("dir = " + dir);
		System.out.println("(dir * 90 + 180) % 360:"+(dir*90+180)%360);
		Effect.addEffect(aimX,aimY,23,(dir*90+180)%360,0,0,1000);
	}
	
	public void initShowTimeBar()throws IOException{
		// The challenge time bar banner advances 1 skew step per frame and then leads to GO.
		showTimeBarIndex =0;
		initMenuEffect(GCanvas.SYS_SHOWTIMEBAR, GCanvas.SYS_GO, 1, true);
	}
	
	private void drawShowTimeBar(float[] skew,int layer){
		// The heart and counter shrink in during the first 10 frames. The ready sound plays at
		// frame 20, and the screen shakes at frame 11.
		int x = 106;
		int y = 25;
		int alf = 0;
		float scale=0;
		if(skew[0]==0 && menuIndex==20){
			SSound.playSound("readygo.ogg");
		}
		if(menuIndex<=10){
			scale = Math.abs(menuSkew)*0.25f;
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
			if(showTimeBarIndex<10){
				showTimeBarIndex++;
			}
		}
	}

	public void drawTimeBar(){
		// Drawn on challenge and award levels; award levels show the award timer in place of
		// health.
		if(Engine.isChallengeMode() && GCanvas.getSystemEvent()!=GCanvas.SYS_SHOWTIMEBAR || Engine.isChallengeMode() || isAwardMode()){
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
		// The start sprite sits at the first point of path 0 and stays hidden until startBeginRun.
		System.out.println("Rank.initStartSprite");
		short[][] pathLine;
		pathLine=path[0];
		int x = Map.getFullTileX(pathLine[0][0]);
		int y = Map.getFullTileY(pathLine[0][1]);
		
		start = new Sprite((short)50);
		start.x=x;
		start.y=y;
		start.visible = false;
	}
	
	static void runStart(){
    	// Plays the cry on frame 7 of state -3 or frame 5 of state 17.
    	if(start.curStatus==-3 && start.index==7 || start.curStatus==17 && start.index==5){
			SSound.playSound("ah.ogg");
      	} 
		// The step resumes when either state ends.
		if(runStart){
			if(start.endThisState((byte)-3, (byte)8) || start.endThisState((byte)17, (byte)9)){
				runStart = false;
				finish();
			}
		}
	}	
	
	static void startBeginRun(){
		// Challenge levels skip the start animation and resume at once; otherwise a visible sprite
		// plays state 17 and a hidden one appears with state -3.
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
		// Each path in moveData gets its start marker, drawn 10 pixels low, and its home at the
		// last point.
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
						Map.getFullTileY(pathLine[pathLine.length-1][1])+10);
			}
		}
	}
	
	private void drawStart(int x, int y, boolean trans,int layer){
		if(start != null){
			// The start sprite is advanced once per drawn path.
			runStart();
			start.run();
		}
		drawChangeWave(waveMax-curWave, x, y,layer);
		
	}
	
	public static void initChangeWave(){
		// Challenge levels raise the wave at once. Other levels run the wave-change animation,
		// silently on award levels.
		if(Engine.isChallengeMode()){
			curWave++;
		}else{
			changeWaveIndex = 0;
			isChangeWave = true;
			/*奖励关不播报*/
			if(!isAwardMode()){
				SSound.playSound("changewave.ogg");
			}
		}
	}
	
	private void drawChangeWave(int wave,int x, int y,int layer){
		x = Math.min(Math.max(31, x), 476);
		y = Math.min(Math.max(y, 59), 275);
		if(start.visible){
			Tools.addImage(0, 79, x, y, 
					(byte)5, (byte)0,layer);
			// changeWaveIndex -1 means idle. Otherwise it climbs to changeWaveMax, advances
			// curWave, then falls back to 0 and returns to -1.
			if(changeWaveIndex==-1){
				Tools.addNum(wave, 0, 5,
						x ,
						y-30,
						10, 0, 0, 0, 0, (byte)4,layer, null, null);
			}else{
				int temp = changeWaveIndex;
				float scale = 0;
				int alf = 0,alfIndex = 0;
				if(changeWaveIndex>0){
					scale = 1f + temp*0.2f;
					// alfIndex runs 0..20, e.g. changeWaveMax 10 at step 5 gives 10 with scale
					// 2.0, so both alpha tables need at least 21 entries.
					alfIndex = changeWaveIndex*20/changeWaveMax;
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
				if(isChangeWave){
					if(changeWaveIndex<changeWaveMax){
						changeWaveIndex++;
					}else{
						isChangeWave = false;
						/**显示完当前波，进入下一波，waveMax为总波数*/
						curWave++;
					}
				}
				if(!isChangeWave){
					if(changeWaveIndex>0){
						changeWaveIndex--;
					}else{
						changeWaveIndex = -1;
					}
				}
			}
		}
	}
	
	/**圆形的光环*/
	private void drawHomeBg(int x,int y,int layer){
		// Two halos turn 3 degrees per frame in opposite directions.
		homeDegrees+=3;
		int[] degrees = {homeDegrees,x,y};
		Tools.addImage(0, 4, degrees[1], degrees[2], 
				0, 0, 0, (byte)4, (byte)0,layer, degrees);
		
		homeDegreesReverse-=3;
		int[] degrees1 = {homeDegreesReverse,x,y};
		Tools.addImage(0, 4, degrees1[1], degrees1[2], 
				0, 0, 0, (byte)4, (byte)0,layer, degrees1);
	}
	
	
	
	private void drawHome(int x,int y){
		// State grows as health falls below full, two thirds and one third. With homeHpMax 9,
		// health 9 gives 0, 8 gives 1, 5 gives 2 and 2 gives 3. Frames change every 5, 8 or 4
		// ticks.
		int state = 0;
		int speed = 5;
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
				// After each cycle the sprite rows of states 0 and 3 flip, alternating two
				// animations.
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
		// Keeps the heart at least 2 pixels below the top edge.
		y = Math.max(2, y);
			/**  桃心  */
			Tools.addGridImage(0, 18, x, 
					/**  Math.max防止值过小，贴着最上方绘制  */
					Math.max(2, y), 
					1, 2, 0, GCanvas.gameTime/4%2, 0, 0, (byte)3, (byte)0, layer, null);
			Tools.addNum(curHomeHp, 0, 20, x, 
					Math.max(2, y)+10+(GCanvas.gameTime/4%2==1?3:0), /*补齐位数NUM*/10, 
					1, (byte)3, layer);
		
	}
	
	/**
	 * On challenge and award levels a unit passes every 24 ticks, lowered by gameSpeed on unpaused
	 * frames, so speed 2 halves it. The award timer reaching 0 wins the level; the challenge
	 * health reaching 0 loses it.
	 */
	void runTime(){
		if(Engine.isChallengeMode() || isAwardMode()){
			if(!isPause()){
				if(timeIndex>0){
					timeIndex-=gameSpeed;
				}else{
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
		// The mask colour and layer are set by script steps.
		if(isDrawMask){
			Tools.addMask(Map.setOffX, Map.setOffY,
					Map.screenWidth, 
					Map.screenHeight, 
					maskColor,
					maskLevel);
		}
	}
	
	private void checkCreated(){
		// Waits for a tower not in state 14 at createPos whose name matches towerName, and only
		// once no placement is running.
		if(isCheckCreated && !isCreateing){
			for(int i=0; i<tower.length; i++){
				if(tower[i] != null  && tower[i].s.curStatus!=14 && tower[i].s.x == createPos[0] && tower[i].s.y == createPos[1]){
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
			// On release it clears selections, deselects all towers and resumes the script.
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
			// The appointed tower has been selected, so the script resumes.
			checkSelected = false;
			isGesture = false;
			finish();
		}
	}
	
	private void checkRes(){
		/** 三项资源都低于res中的数值时结束当前步骤 */
		if(isCheckRes  && money < res[0] && energy < res[1] && curHomeHp < res[2]){
			// All three values are under their limits, so the step ends.
			isCheckRes = false;
			finish();
		}
	}
	
	private void resetTowerDir(){
		// Stops and turns down every tower not already facing down.
		for(int i=0; i<tower.length; i++){
			if(tower[i] != null && tower[i].s.dir != Sprite.DIR_DOWN){
				tower[i].s.setStatus(Sprite.ST_STOP);
				tower[i].s.dir = Sprite.DIR_DOWN;
			}
		}
	}
	
	private static int getScore(){

		int[] value;
		// Stars earned from the remaining health. Normal levels with homeHpMax 10 give 3 at 10, 2
		// at 5 to 9, 1 at 1 to 4 and 0 at 0. Challenge levels use a tenth and a fifth of the
		// maximum.
		if(Engine.isChallengeMode()){
			value = new int[]{0,1,homeHpMax/10,homeHpMax/5};
		}else{
			value = new int[]{0,1,homeHpMax/2,homeHpMax};
		}
			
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
		// Starts from each enemy's own index.
		if(enemy!=null){
			enemySort = new int[enemy.length];
			for(int i=0; i<enemy.length; i++){
				enemySort[i] = enemy[i].index;
			}
		}
	}
	
	static void runEnemySort(){
		// On unpaused frames, orders enemies with the furthest ahead first: higher curRing, then
		// curPoint, then movePos. Ties keep their order.
		if(!isPause() && enemy!=null){
			for(int i=0; i<enemySort.length-1; i++){
				for(int j=i+1; j<enemySort.length; j++){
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
		// Removes flagged cards before running the rest; i-- keeps the next card from being
		// skipped.
		for(int i=0; i<cards.size(); i++){
			if(cards.get(i).isRemove){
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
		// Checks from the last added card, so the topmost one is picked.
		for(int i=cards.size()-1; i>=0; i--){
			if(cards.get(i).isHit(x,y)){
				cards.get(i).pickUp(i);
				return true;
			}
		}
		return false;
	}
	
	static int getCardIndex(int cardId){
		// First field card with the given id, or -1.
		for(int i=0; i<cards.size(); i++){
			if(cards.get(i).id==cardId)	return i;
		}
		return -1;
	}
	
	static void freeBullet(){
		bullet = new ArrayList<Bullet>();
	}
	
	static void runBullet(){
		// On unpaused frames, removes bullets that left the screen and moves the rest.
		if(!isPause()){
			for(int i=0; i<bullet.size(); i++){
				if(bullet.get(i).outScreen()){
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
		// Null data prints a stack trace and leaves deck as it was.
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
				deck[i].type = decData[i][Map.ITEM_TYPE];
				deck[i].x =  decData[i][Map.ITEM_X];
				deck[i].y =  decData[i][Map.ITEM_Y];
				deck[i].trans =  (byte)decData[i][Map.ITEM_TR];
				
				// Each decoration takes its image, draw level, offsets and size from its object
				// type's row.
				int objIndex = Map.getObjIndex(deck[i].type);
				deck[i].objIndex = objIndex;
				deck[i].imgIndex = objData[objIndex][Map.OBJ_IMG];
				deck[i].drawLevel = Map.getDeckDrawLevel(objData[objIndex][Map.OBJ_DL], deck[i].y);
				deck[i].addX = objData[objIndex][Map.OBJ_ADDX];
				deck[i].addY = objData[objIndex][Map.OBJ_ADDY];
				deck[i].w = objData[objIndex][Map.OBJ_W];
				deck[i].h = objData[objIndex][Map.OBJ_H];
				deck[i].init(i);
			}
		}
	}

	static void runDeck() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		// Updates every decoration.
		if(deck != null){
			for(int i=0; i<deck.length; i++){
				deck[i].run();
			}
		}
	}
	
	/**
	 * Draws every decoration, then the drop effects.
	 */
	static void drawDeck(){
		if(deck != null){
			for(int i=0; i<deck.length; i++){
				deck[i].paint();
			}
			Deck.drawDropTowerEff();
		}
	}
}
