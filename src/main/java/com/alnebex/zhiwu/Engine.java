/*
 * Holds the game's shared static state (mode, season, rank numbers, tower activation, layer
 * switches, screen flash and shake) and runs every screen change. A change goes through
 * sourceManager. It calls the outgoing screen's SM_OUT* method, which clears buttons and drops
 * image groups, then the incoming SM_IN* or SM_Rank* loader, and then hands GCanvas its new state
 * with setST. loadCompleted is false while this runs. initGame must run first: it fills startRank
 * and rankLen, which the rank-number helpers use to convert between a global rank number and a
 * season plus position.
 */
package com.alnebex.zhiwu;

import java.io.IOException;
import java.util.Timer;

/**
 * Nearly all members are static; the constructor stores the one built instance in me, and the
 * static level code works through map and rank.
 */
public final class Engine {
    /**
     * Set false at the start of sourceManager(byte) and true at its end, so other code can tell a
     * screen change is still loading.
     */
    static boolean loadCompleted;

    public static Engine me;
    GCanvas canvas;

    /**
     * The SM_* values are transition codes for sourceManager; they are not contiguous, and
     * SM_MORE_MENU has no case there, so it reaches default.
     */
    static final byte
    SM_INITMENU = 0, //进入游戏s
    SM_MENU_MORE = 1,//切换到指定状态
    SM_MENU_SEASON = 3,//从主菜单进入季节选择界面

    SM_MENU_HELP = 4,//进入帮助界面s
    SM_MENU_ABOUT = 5,//进入关于界面s
    SM_HELP_MENU = 6,//从帮助界面返回主菜单
    SM_ABOUT_MENU = 7,//从关于界面返回主菜单
    SM_MORE_MENU = 2,

    SM_SEASON_MENU = 10,//从主菜单界面选择春夏秋冬组队界面--返回主菜单界面
    SM_SEASON_CHOOSERANK = 11,//从主菜单界面选择春夏秋冬组队界面--进入关卡选择界面
    SM_CHOOSERANK_SEASON = 22,//从关卡选择界面--返回春天选择界面
    SM_RANK_SEASON = 12,//从关卡内--返回春天选择界面
    SM_SEASON_HELP = 13,//从季节选择界面--进入帮助界面


    SM_MENU_CHOOSERANK = 42,//从主菜单直接进入关卡内某个游戏模式选择
    SM_MENU_HANDBOOK = 44,//从主菜单直接进入杂志界面
    SM_MENU_CHOOSEBOSS = 30,//从主菜单直接进入挑战关卡选择
    SM_CHOOSERANK_MENU = 43,//从关卡内某个游戏模式选择--返回主菜单
    SM_HANDBOOK_MENU = 45,//从杂志界面--返回主菜单
    SM_CHOOSEBOSS_MENU = 33,//从挑战关卡选择界面--返回主菜单

    //关卡初始选择界面
    SM_CHOOSERANK_HELP = 23,//关卡内某个游戏模式选择--进入帮助界面
    SM_CHOOSERANK_RANK = 20,//从关卡内某个游戏模式选择--进入关卡内
    SM_RANK_CHOOSERANK = 21,//从关卡内--返回关卡内某个游戏模式选择
    SM_RANK_MENU = 34,//从关卡内--返回主菜单
    SM_RANK_RANK = 40,          //从旧关卡进入新关卡
    SM_RESTART = 41,
    //挑战选择界面
    SM_CHOOSEBOSS_RANK = 31,//从章节挑战选择界面--进入关卡内
    SM_RANK_CHOOSEBOSS = 32,//从关卡内--返回挑战选择界面
    SM_CHOOSEBOSS_SEASON = 15,//从挑战选择界面--返回季节选择界面

    F_MAP = 0,
    F_BOMB = 2,
    F_SPRITE = 1,
    F_EFF = 3,//特效
    F_FG = 4;

    public static Rank rank;
    public static Map map;

    /**
     * Stored by sourceManager(byte, byte) and read only by the SM_MENU_MORE case, which switches
     * GCanvas straight to it.
     */
    private static byte nextState;
    static boolean[] seasonLock;// 春夏秋冬关卡是否解锁
    /**
     * All ten entries are set back to true each time a rank is loaded, moved to the next rank or
     * restarted.
     */
    static boolean[] layer = new boolean[10];// 层显示开关

    static Timer timer;//主计时器
    /**
     * setRankEnd sets this true when a rank ends; each rank loader clears it once the new rank has
     * loaded.
     */
    static boolean isChangMap;

    /***************************游戏数据用**********************************/
    static int gameMode = 0;		        //游戏模式
    /**
     * Index into rankLen: 0 to 3 are the seasons, and SM_INCHOOSEBOSS sets it to 4 for the
     * challenge set. SM_INMENU resets it to 0.
     */
    static int gameSeason = 0;   		    //游戏季节引索（第几季）
    /**
     * Global rank number counted from startRank across all seasons; the loaders pass it to
     * Script.loadScript.
     */
    static int gameRank = 0;				//游戏关卡号
    /**
     * Position within the challenge set; SM_INSEASON resets it to 0.
     */
    static int bossRankIndex = 0;           //挑战卡的关卡引索(从0开始)
    static int startRank = 0;				//初始关卡
    /**
     * Ranks per season, set by initGame; the last entry is the challenge set.
     */
    static short[] rankLen;						//关卡长度

    public static boolean gameFinish = false;
    /**
     * initGame sets this to 0 when a game starts.
     */
    public static int money = 9999;

    //************************游戏基础数据*******************************************/
    public static short[] roleTeam;						//队员Id集
    static int[][] awardData;
    static byte[][] awardEnemy;

    static short[][] buffData;						//天赋加成效果
    static short[] soldierActivateStatus;             	//卡片激活状态
    static Card[] cards;					//玩家所有得卡片
    static Tower[] soldier;
    static Bullet[] bullet;					//子弹
    static Deck[] deck;                   //牌组
    public static boolean restart = false;

    static Button sysBn[];

    static byte screenFlashTime = 0;
    static int screenFlashColor = 0xff000000;
    static int shakeWave = 2;
    static int shakeTime;

    /**
     * Counts screenFlashTime down once per call and draws the flash rectangle over the visible
     * screen only on odd counts. After setScreenFlash(3, c) the count is 6; the following calls
     * see 5, 4, 3, 2, 1, 0 and draw on 5, 3 and 1, giving three flashes with blank frames between.
     * A negative count is never decremented, so its parity stays fixed.
     */
    static void drawScreenFlash() {
        if(screenFlashTime != 0) {
            if(screenFlashTime > 0)
                screenFlashTime--;

            if(screenFlashTime % 2 != 0) {
                Tools.addRect(Map.setOffX,Map.setOffY,Map.screenWidth,Map.screenHeight,true,(byte)0,screenFlashColor,4000);

            }
        }
    }

    /**
     * The count is doubled so each flash is one drawn frame plus one blank frame. The byte cast
     * keeps it positive only for t up to 63; t = 64 gives 128, which becomes -128. ci must be 0 to
     * 5 to index cls.
     */
    static void setScreenFlash(int t,int ci) {
        t *= 2;
        screenFlashTime = (byte)t;
        // 白、红、蓝、黄、绿、黑
        int[] cls = {
                0xffffffff,0xffff0000,0xff0000ff,0xffffff00,0xff00ff00,0xff000000
        };
        screenFlashColor = cls[ci];
    }

    /**
     * Each call moves Map.setOffY by plus or minus shakeWave and clamps it to the range from
     * -shakeWave to the map's pixel height minus the screen height plus shakeWave. With shakeWave
     * 2, a 20-row map of 32-pixel tiles and a 480-pixel screen, the bounds are -2 and 162. As with
     * the flash, a negative shakeTime is never counted down.
     */
    static void screenShake() {
        if(shakeTime != 0) {
            if(shakeTime > 0)
                shakeTime --;
            Map.setOffY += getShakeY();

            Map.setOffY = (short)Math.max(Map.setOffY,-shakeWave);
            Map.setOffY = (short)Math.min(Map.setOffY,Map.mapSize_hight*Map.tileHight
                    -Map.screenHeight + shakeWave);

        }
    }

    /**
     * Returns +shakeWave when GMIDlet.gameIndex is even and -shakeWave when it is odd.
     */
    public static int getShakeY() {
        return (GMIDlet.gameIndex % 2 == 0)?shakeWave:-shakeWave;
    }

    /**
     * GCanvas.me must already be set; the map is sized to the canvas, and the Rank gets this
     * engine.
     */
    public Engine() {
        me = this;
        canvas = GCanvas.me;
        map = new Map(GCanvas.SCREEN_WIDTH,GCanvas.SCREEN_HEIGHT);
        rank = new Rank(this);
    }

    static boolean isRiskMode() {
        return gameMode == MODE_RISK;
    }

    static boolean isChallengeMode() {
        return gameMode == MODE_CHALLENGE;
    }

    /**
     * Script variables are reset before dat[0] is evaluated, because Variable.getInt reads
     * Script.gExp and Script.gBInt. The byte cast limits startRank to -128..127. initSeason must
     * run after rankLen is assigned, since it sizes seasonLock from it.
     */
    static void initGame(short[] dat) {
        gameFinish = false;
        money = 0;

        Script.initScriptVar();
        startRank = (byte)Variable.getInt(dat[0], Script.gExp,Script.gBInt);
        rankLen = new short[]{9, 9, 9, 9, 8};
        Rank.selectUnitIndex = -1;
        Tools.initOverallAlpha();
        initSeason();
        Rank.initRankData(startRank,rankLen);
    }

    //-----设置整个游戏的默认激活数据和被添加的塔
    static void initSoldierActivateStatus() {
        // If gameRank is past the end of Data.unlockTower, a one-element array of 0 is used, so
        // only tower 0 is activated.
        short[] unlockIds;
        if(gameRank >= Data.unlockTower.length)
            unlockIds = new short[1];
        else
            unlockIds = Data.unlockTower[gameRank];

        // Every id in unlockIds and Rank.addPlant must be below soldier.length. soldier must already be
        // set.
        soldierActivateStatus = new short[soldier.length];
        // If the row for this rank is null, every tower stays inactive and no shop plant is added.
        if(unlockIds != null) {
            //第一关特殊处理，为了教学进行的
            if(gameRank == 1 && Rank.teachId != 9) {
                for(int i = 0;i < unlockIds.length - 1;i++) {
                    soldierActivateStatus[unlockIds[i]] = 1;
                }
            } else {
                for(int i = 0;i < unlockIds.length;i++) {
                    soldierActivateStatus[unlockIds[i]] = 1;
                }
            }
            // Rank 1 skips shop plants. Otherwise each open slot i activates Rank.addPlant[i] and
            // registers it with addShowTower; the last three openPlant slots are not scanned.
            if(gameRank != 1) {
                //将已经添加了的塔添加到激活数组中去。
                for(int i = 0;i < Rank.openPlant.length-3;i++) {
                    if(Rank.openPlant[i] == true) {
                        soldierActivateStatus[Rank.addPlant[i]] = 1;
                        System.out.println("添加商店植物："+Rank.addPlant[i]);
                        Rank.addShowTower(Rank.addPlant[i]);
                    }
                }
            }
        }
    }

    /**
     * True marks a season as unlocked, so only the first one starts open; the array has one entry
     * per rankLen entry, five after initGame.
     */
    static void initSeason() {
        seasonLock = new boolean[rankLen.length];
        for(int i = 0;i < seasonLock.length;i++)
            seasonLock[i] = (0 == i);

    }

    /**
     * Index 4 has no GS_ constant; SM_INCHOOSEBOSS uses it for the challenge set.
     */
    static final byte
    GS_SPRING = 0,
    GS_SUMMER = 1,
    GS_AUTUMN = 2,
    GS_WINTER = 3,
    GS_MAX = 5;

    static final byte
    MODE_RISK = 0,
    MODE_CHALLENGE = 1;

    //-----------------------获取此张关卡的长度
    static int rankLength() {
        // Returns 0 before initGame has set rankLen.
        return rankLen == null?0:rankLen[gameSeason];
    }

    // ----取得当前关是自己的第几关
    static int getRankIndex() {
        // Returns the rank's 0-based position within its season. Risk mode subtracts the lengths
        // of earlier seasons: with startRank 1, gameSeason 2 and gameRank 22, 21 - 9 - 9 = 3.
        // Challenge mode subtracts the first four lengths (36), which undoes getGameRank(4,
        // bossRankIndex) and gives bossRankIndex back.
        int index = gameRank - startRank;
        if(isRiskMode()) {
            for(int i = 0;i < gameSeason;i++)
                index -= rankLen[i];
        }
        if(isChallengeMode()) {
            for(int i = 0;i < rankLen.length - 1;i++) {
                index -= rankLen[i];
            }
        }
        return index;
    }

    // ----取得关卡所在的季节引索
    static int getSeasonIndex(int rank) {
        // Subtracts season lengths until the remainder goes negative. With startRank 1, rank 19
        // gives 18, 9, 0, -9, so the result is season 2. Ranks past the last season return
        // rankLen.length; ranks below startRank return 0.
        int i = rank - startRank;
        for(int j = 0;j < rankLen.length;j++) {
            i -= rankLen[j];
            if(i < 0) {
                return j;
            }
        }
        return rankLen.length;
    }

    // ----取得当前关的全局引索
    static int getGameRank(int season,int gameIndex) {
        // The inverse of getRankIndex: season 2, index 3 with startRank 1 gives 1 + 3 + 18 = 22.
        int len = 0;
        for(int i = 0;i < season;i++)
            len += rankLen[i];
        return startRank+gameIndex+len;
    }

    //-----set关卡结束，进入结束场景
    public static void setRankEnd(int id) {
        // Starts the pass effect and records the next rank; the byte cast wraps ids above 127.
        GCanvas.setST(GCanvas.ST_PASS_EFFECT,1);
        isChangMap = true;
        gameRank = (byte)id;
        Event.isChangeMap = false;
    }

    static void setButtonLock(short[] button,boolean isLock) {
        // Every UI button whose id appears anywhere in the array gets isHold set; repeated ids
        // only repeat the same assignment.
        for(int i = 0;i < UI.getButtonSize();i++) {
            for(int j = 0;j < button.length;j++) {
                if(UI.getButton(i).id == button[j])
                    UI.getButton(i).isHold = isLock;
            }
        }
    }

    static void drawShadow(int x,int y,int w,int h,int alpha,int drawLevel) {
        // Takes the centre point and shifts it by half the size, so the full 360-degree arc of w
        // by h is centred on (x, y).
        Tools.addARC(x-w/2,y-h/2,w,h,0,360,true,(byte)0,alpha,drawLevel);
    }

    ;

    static void drawColorScreenBG(int alpha,int drawLevel) {
        // Covers the visible screen plus 20 pixels above and 20 below it.
        Tools.addRect(Map.setOffX,Map.setOffY-20,Map.screenWidth,Map.screenHeight+40,true,(byte)0,alpha,drawLevel);
    }

    /**
     * Full teardown of a rank: level objects, script, effects and nine image groups, including
     * groups 3, 11, 15 and 18 that SM_Rank loads.
     */
    static void free() {
        map.free();
        rank.free();
        Script.free();
        Effect.EffectV.removeAllElements();

        Tools.removeImageGroup(18);
        Tools.removeImageGroup(3);
        Tools.removeImageGroup(8);
        Tools.removeImageGroup(28);
        Tools.removeImageGroup(2);

        Tools.removeImageGroup(4);
        Tools.removeImageGroup(0);
        Tools.removeImageGroup(15);
        Tools.removeImageGroup(11);
    }

    /**
     * Unlike free, only groups 8, 28 and 2 are dropped. SM_RankToRank loads no image groups
     * itself, so the remaining groups stay in use for the next rank.
     */
    static void freeToNextRank() {
        map.free();
        rank.free();
        Script.free();
        Effect.EffectV.removeAllElements();

        Tools.removeImageGroup(8);
        Tools.removeImageGroup(28);
        Tools.removeImageGroup(2);
    }

    public static void setGameFinish() {
        GCanvas.setST(GCanvas.ST_PASS_EFFECT,1);
        Engine.gameFinish = true;

    }

    /**
     * Puts the canvas in the loading state before the synchronous switch runs; nextState matters
     * only for SM_MENU_MORE.
     */
    public static void sourceManager(byte type,byte state) {
        GCanvas.setST(GCanvas.ST_LOADING,1);
        nextState = state;
        sourceManager(type);
    }

    /**
     * Does no loading itself: it resets GCanvas's load counters, enters ST_LOADNEXT and records
     * the transition code in GCanvas.SM_TYPE.
     */
    public static void tonextST(byte type) {
        UI.clearButton();
        GCanvas.loadIndex=0;
        GCanvas.loadFinish=false;
        GCanvas.setST(GCanvas.ST_LOADNEXT, 0);
        System.out.println("GCanvas.setST(GCanvas.ST_LOADNEXT, 0);");
        GCanvas.SM_TYPE=type;
    }
    /**
     * Most cases print any load exception and still call setST, so the screen switches even after
     * a failed load.
     */
    public static void sourceManager(byte type) {
        loadCompleted = false;
        switch(type) {

            case SM_MENU_MORE: {// 切换到指定状态
                // Loads nothing; nextState is 0 unless sourceManager(byte, byte) has set it.
                GCanvas.setST(nextState,1);
            }
            break;
            case SM_MENU_HELP: {//从主菜单进入帮助
                try {
                    SM_OUTMENU();
                    SM_INHELP();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_HELP,1);
            }
            break;
            case SM_MENU_ABOUT: {//从主菜单进入关于
                SM_OUTMENU();
                SM_INABOUT();
                GCanvas.setST(GCanvas.ST_ABOUT,1);
            }
            break;

            case SM_HELP_MENU: {//从帮助下回主界面
                try {
                    SM_OUTHELP();
                    SM_INMENU();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_MENU,1);
            }
            break;
            case SM_ABOUT_MENU: {//从关于返回主菜单
                try {
                    SM_OUTABOUT();
                    SM_INMENU();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_MENU,1);
            }
            break;
            case SM_INITMENU: {// 导入菜单界面
                try {
                    SM_initMainMenu();

                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            break;

            case SM_MENU_SEASON: {//----从宝石庙进入到选择春夏秋冬界面
                try {
                    SM_OUTMENU();
                    SM_INSEASON();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_SEASON, 1);
            }
            break;
            case SM_SEASON_MENU: {// ----从选择春夏秋冬界面进入宝石庙
                try {
                    SM_OUTSEASON();
                    SM_INMENU();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_MENU,1);
            }
            break;
            case SM_SEASON_CHOOSERANK: {// ----从选择春夏秋冬界面进入选择关卡
                try {
                    SM_OUTSEASON();
                    SM_INCHOOSERANK();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_CHOOSERANK,1);
            }
            break;
            case SM_SEASON_HELP: {// ----从选择春夏秋冬界面进入帮助界面
                try {
                    SM_OUTSEASON();
                    SM_INHELP();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_HELP,1);
            }
            break;

            case SM_CHOOSERANK_SEASON: {// ----从选择关卡界面返回春夏秋冬界面
                try {
                    SM_OUTCHOOSERANK();
                    SM_INSEASON();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_SEASON,1);
            }
            break;
            case SM_RANK_SEASON: {// ----从关卡里面返回春夏秋冬界面
                try {
                    SM_OUTRANK();
                    SM_INSEASON();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_SEASON,1);
            }
            break;
            case SM_CHOOSERANK_RANK: {// ----从选择界面进入到实际的关卡
                try {
                    SM_OUTCHOOSERANK();
                    SM_Rank();
                } catch(IOException e) {
                    e.printStackTrace();
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                } catch(SecurityException e) {
                    e.printStackTrace();
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                } catch(NoSuchFieldException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_RANK, 1);
            }
            break;
            case SM_CHOOSERANK_HELP: {// ----从选择界面帮助界面
                try {
                    SM_OUTCHOOSERANK();
                    SM_INHELP();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_HELP,1);
            }
            break;

            case SM_RANK_CHOOSERANK: {// ----从关卡里面进入到选择界面
                try {
                    SM_OUTRANK();
                    SM_INCHOOSERANK();

                    // Here setST sits inside the try, so an IOException leaves the canvas state
                    // unchanged.
                    GCanvas.setST(GCanvas.ST_CHOOSERANK,1);
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            break;
            case SM_RANK_MENU: {// ----从关卡里面返回主菜单
                try {
                    SM_OUTRANK();
                    SM_INMENU();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_MENU,1);
            }
            break;
            case SM_RANK_RANK: {// 从旧关卡进入新关卡
                try {
                    SM_RankToRank();
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                } catch(SecurityException e) {
                    e.printStackTrace();
                } catch(IOException e) {
                    e.printStackTrace();
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                } catch(NoSuchFieldException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_RANK, 1);
            }
            break;

            case SM_RESTART: {// 游戏重新开始
                try {
                    SM_Rank_Restart();
                } catch(IOException e) {
                    e.printStackTrace();
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                } catch(SecurityException e) {
                    e.printStackTrace();
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                } catch(NoSuchFieldException e) {
                    e.printStackTrace();
                }
                // SM_Rank_Restart sets restart true, so the flag is true only while the restart
                // reload runs.
                restart = false;
                GCanvas.setST(GCanvas.ST_RANK, 1);
            }
            break;

            case SM_MENU_CHOOSERANK: {// ----从主页进入选择界面
                try {
                    SM_OUTMENU();
                    SM_INCHOOSERANK();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_CHOOSERANK,1);
            }
            break;
            case SM_CHOOSERANK_MENU: {// ----从选择界面进到主页
                try {
                    SM_OUTCHOOSERANK();
                    SM_INMENU();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_MENU,1);
            }
            break;
            case SM_MENU_HANDBOOK: {// ----进入杂志界面
                SM_OUTMENU();
                SM_INHANDBOOK();
                GCanvas.setST(GCanvas.ST_HANDBOOK,1);
            }
            break;
            case SM_HANDBOOK_MENU: {// ----从杂志界面返回主页
                try {
                    SM_OUTHANDBOOK();
                    SM_INMENU();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_MENU,1);
            }
            break;

            case SM_MENU_CHOOSEBOSS: {// ----从主页进入挑战模式选择
                try {
                    SM_OUTMENU();
                    SM_INCHOOSEBOSS();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_CHOOSEBOSS,1);
            }
            break;

            case SM_CHOOSEBOSS_MENU: {// ----从挑战模式选择进入宝石庙
                try {
                    SM_OUTCHOOSEBOSS();
                    SM_INMENU();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_MENU,1);
            }
            break;

            case SM_CHOOSEBOSS_SEASON: {// ----从挑战模式选择进入春夏秋冬界面
                try {

                    SM_OUTCHOOSEBOSS();
                    SM_INSEASON();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_SEASON,1);
            }
            break;

            case SM_CHOOSEBOSS_RANK: {// ----从挑战模式选进入关卡
                try {

                    SM_OUTCHOOSEBOSS();
                    SM_Rank();
                } catch(IOException e) {
                    e.printStackTrace();
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                } catch(SecurityException e) {
                    e.printStackTrace();
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                } catch(NoSuchFieldException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_RANK, 1);
            }
            break;

            case SM_RANK_CHOOSEBOSS: {// ----从关卡内进入关卡选择
                try {
                    SM_OUTRANK();
                    SM_INCHOOSEBOSS();
                } catch(IOException e) {
                    e.printStackTrace();
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                } catch(SecurityException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_CHOOSEBOSS,1);
            }
            break;


            // Codes without a case, such as SM_MORE_MENU, change only loadCompleted.
            default:
                break;
        }
        loadCompleted = true;
    }

    private static void SM_INMENU() throws IOException {
        // Entering the menu always resets the season to 0.
        gameSeason = 0;
        GCanvas.menuWhether = false;
        GCanvas.menuStepIndex = 0;
        UI.initMenuButton();
        Tools.loadImages(6);
        GCanvas.menuFrameTime = -1;
        GCanvas.menuIndex = 0;
        // Keeps the menu track playing if it is already current, and restarts it otherwise.
        if(SSound.sName != "bgm_open.ogg") {
            SSound.stopMusic();
            SSound.playMusic("bgm_open.ogg");
        }
    }

    private static void SM_OUTMENU() {
        UI.clearButton();
        // Drops group 6, which both SM_INMENU and SM_initMainMenu load.
        Tools.removeImageGroup(6);
    }
    static private void SM_INHANDBOOK() {
        Tools.loadImages(30);
        UI.initHandbookButton();
    }
    static private void SM_OUTHANDBOOK() {
        UI.clearButton();
        Tools.removeImageGroup(30);
    }
    static private void SM_INHELP() throws IOException {
        // SM_OUTHELP removes group 21 but not group 15; free removes group 15.
        Tools.loadImages(21);
        Tools.loadImages(15);
        UI.initDragWindow(3,0,5,0,0,0,0,533,106,80);
        UI.initHelpButton();
        System.out.println("SM_INHELP");
    }

    static private void SM_OUTHELP() {
        UI.clearButton();
        Tools.removeImageGroup(21);
        UI.removeDragWindow();
    }

    static private void SM_INSEASON() throws IOException {
        UI.initSeasonButton();
        Tools.loadImages(10);
        Tools.loadImages(9);
        Tools.loadImages(17);
        // The drag window opens at the current season.
        UI.initDragWindow(0,gameSeason,5,0,0,0,0,72,320,20,3);
        bossRankIndex = 0;
        // Unlike the other screens, this one restarts its music even when the same track is
        // playing.
        SSound.stopMusic();
        SSound.playMusic("bgm_chooserank.ogg");
        GCanvas.takeGift();
        // Sign-in images and buttons are added only when GCanvas.haveGet is false after takeGift;
        // SM_OUTSEASON removes group 32 either way.
        if(!GCanvas.haveGet){
            Tools.loadImages(32);
            UI.initSignButton();
        }
    }
    static private void SM_OUTSEASON() {
        UI.clearButton();
        Tools.removeImageGroup(10);
        Tools.removeImageGroup(9);
        Tools.removeImageGroup(17);
        Tools.removeImageGroup(8);
        Tools.removeImageGroup(32);
        UI.removeDragWindow();
    }
    static private void SM_INABOUT() {
        Tools.loadImages(16);
        UI.initAboutButton();
    }
    static private void SM_OUTABOUT() {
        UI.clearButton();
        Tools.removeImageGroup(16);
        UI.removeDragWindow();
    }

    static private void SM_OUTRANK() throws IOException {
        UI.clearButton();
        GCanvas.particleSystem.clear();
        Rank.isSelectedFloor = false;
        Rank.releaseShopCard = false;
        GCanvas.clearSystemEvent();
        // The level is freed before the record is written, so progress is saved each time a rank
        // is left.
        free();
        Record.writeDB();
        Rank.curMusic = null;
    }
    //----选择使用哪个卡组去关卡里边的界面
    static private void SM_INCHOOSERANK() throws IOException {
        // Entering rank selection always switches back to risk mode.
        gameMode = MODE_RISK;
        Rank.isSelectedFloor = false;
        GCanvas.clearSystemEvent();
        UI.initChooseRankButton();
        Tools.loadImages(1);
        Tools.loadImages(9);
        if(SSound.sName != "bgm_chooserank.ogg") {
            SSound.stopMusic();
            SSound.playMusic("bgm_chooserank.ogg");
        }
    }
    static private void SM_OUTCHOOSERANK() {
        UI.clearButton();
        Tools.removeImageGroup(1);
        Tools.removeImageGroup(9);
        UI.removeDragWindow();
        System.out.println("SM_OUTCHOOSERANK");
    }

    static private void SM_INCHOOSEBOSS() throws IOException {
        UI.initChooseBossButton();
        Tools.loadImages(12);
        Tools.loadImages(8);
        Tools.loadImages(17);
        // Drops groups 3 and 9 while the challenge list is shown.
        Tools.removeImageGroup(3);
        Tools.removeImageGroup(9);
        gameMode = MODE_CHALLENGE;
        // With gameSeason 4, rankLength() returns rankLen[4], 8 after initGame.
        gameSeason = 4;
        // Passing 4 adds the four season lengths, so gameRank = startRank + 36 + bossRankIndex.
        gameRank = getGameRank(4,bossRankIndex);
        UI.initDragWindow(2,bossRankIndex,8,0,0,0,0,533,106,80);
        if(SSound.sName != "bgm_chooserank.ogg") {
            SSound.stopMusic();
            SSound.playMusic("bgm_chooserank.ogg");
        }
    }
    static private void SM_OUTCHOOSEBOSS() {
        UI.clearButton();
        Tools.removeImageGroup(12);
        Tools.removeImageGroup(17);
        UI.removeDragWindow();
    }

    public static void SM_Rank() throws IOException,IllegalArgumentException,SecurityException,IllegalAccessException,NoSuchFieldException {
        UI.removeDragWindow();
        gameFinish = false;
        Map.setOff(0,0);
        GCanvas.gameTime = 0;
        for(int i = 0;i < layer.length;i++)
            layer[i] = true;
        // A script load failure is only printed, so rank.init still runs.
        try {
            Script.loadScript(gameRank);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        rank.init();
        // ----------------------导入图片----------------------//
        Tools.loadImages(3);
        Tools.loadImages(Tools.D_RANK);
        Tools.loadImages(Tools.D_MIDMENU);
        Tools.loadImages(11);
        Tools.loadImages(15);
        Tools.loadImages(18);
        isChangMap = false;
        Tools.loadImages(30);
        // Group 31 is loaded only when Message.PPData[0] is positive.
        if(Message.PPData[0]>0){
            Tools.loadImages(31);
        }
        if(isChallengeMode())
            Tools.loadImages(12,new String[]{"7","8"});
        // Blocks this thread until Script.runInitEvent returns true; the loop has no other exit.
        while(!Script.runInitEvent()){}
        Rank.adjustScreen();
        // ----------------------导入声音----------------------//
        Rank.playRankMusic();
    }

    public static void SM_RankToRank() throws IOException,IllegalArgumentException,SecurityException,IllegalAccessException,NoSuchFieldException {
        // Unlike SM_Rank, the map offset is not reset to 0 here; Rank.adjustScreen runs after the
        // init events.
        freeToNextRank();
        gameFinish = false;
        GCanvas.gameTime = 0;
        for(int i = 0;i < layer.length;i++)
            layer[i] = true;
        try {
            System.out.println("SM_RankToRank ******************************** loadScript");
            Script.loadScript(gameRank);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        rank.init();
        isChangMap = false;

        while(!Script.runInitEvent()){}
        Rank.adjustScreen();
        // ----------------------导入声音----------------------//
        Record.writeDB();
        Rank.playRankMusic();
    }

    /**
     * Startup loading: images, static data files, the global script and saved records. It creates
     * 15 system buttons and 13 show-tower slots, all starting at -1.
     */
    public static void SM_initMainMenu() throws IOException {
        // ----------------------导入图片----------------------//
        Tools.loadImages(6);
        UI.init();
        Tools.loadImages(7);
        Tools.loadImages(14);
        Tools.loadImages(8);
        Tools.loadImages(3,new String[]{"26"});
        Tools.loadImages(1,new String[]{"66"});
        // ----------------------读取静态数据----------------------
        map.objData = Data.readArray("data/Def_Obj.dat");
        Data.loadDB();
        Data. loadEffData();

        sysBn = new Button[15];
        for(int i = 0;i < sysBn.length;i++)
            sysBn[i] = new Button();
        try {
            Script.loadGlobalScript();
        } catch(Exception e) {
            e.printStackTrace();
        }
        Rank.showTower = new int[13];
        for(int i = 0;i < Rank.showTower.length;i++) {
            Rank.showTower[i] = -1;
        }
        Record.readDB();
        Data.loadSpriteData();

        Record.readSmsDB();
    }

    /**
     * Frees only the rank, not the map, script or image groups, so the images loaded for the rank
     * are reused; it rebuilds the rank buttons and leaves the music unchanged.
     */
    public static void SM_Rank_Restart() throws IOException,IllegalArgumentException,SecurityException,IllegalAccessException,NoSuchFieldException {
        restart = true;
        rank.free();
        gameFinish = false;
        Map.setOff(0,0);
        GCanvas.gameTime = 0;
        for(int i = 0;i < layer.length;i++)
            layer[i] = true;
        try {
            System.out.println("SM_Rank_Restart ******************************** loadScript");
            Script.loadScript(gameRank);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        rank.init();
        isChangMap = false;
        while(!Script.runInitEvent()){}

        Rank.adjustScreen();

        Rank.initRankButton();
    }

    /**
     * Activates every third tower (0, 3, 6 and so on); soldier must already be set.
     */
    static void initTestData() {
        soldierActivateStatus = new short[soldier.length];
        for(int i = 0;i < soldierActivateStatus.length;i += 3) {
            soldierActivateStatus[i] = 1;

        }
    }

    /**
     * Returns 0 when the motion is missing, and falls back to state 0 when state st has no data.
     */
    public static byte getMotionValue(short motionIndex,byte st,byte column,int index) {
        return (Data.spriteMotionData[motionIndex] != null)?
                ((Data.spriteMotionData[motionIndex][st] != null)?
                        (byte)Tools.getMotionValue(Data.spriteMotionData[motionIndex][st][index],column):getMotionValue(motionIndex,(byte)0,column,index))
                :0;
    }

    public static int getMotionLength(short motionIndex,byte st) {
        // Uses the same state-0 fallback as getMotionValue, and returns 0 for a missing motion.
        return (Data.spriteMotionData[motionIndex] != null)?(Data.spriteMotionData[motionIndex][st] != null)?
                Data.spriteMotionData[motionIndex][st].length:Data.spriteMotionData[motionIndex][0].length:0;
    }

    /**
     * level must be at least 1. Level 1 gives 100, and each further level multiplies by 1.9 with
     * integer division: level 2 gives 190, level 3 gives 361 and level 4 gives 685.
     */
    public static int getExpMax(int level) {
        final int range = 100;
        int e = range;
        for(int lev = level;lev - 1 != 0;lev--) {
            e = (e*19)/10;
        }
        return ((level == 1)?range:e);
    }


    static void loadTeachRes() throws IOException {
    }
}
