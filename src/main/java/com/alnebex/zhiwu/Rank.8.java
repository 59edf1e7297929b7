package com.alnebex.zhiwu;
import java.util.ArrayList;
import java.util.Vector;

public final class Rank {
    static int posX;
    static int posY;
    static int adjustX;
    static int adjustY;

    private static byte[][] enemyArray;//敌人数据 编号 数量 路径
    static String[] enemyNames;
    static short[] enemyID;
    static String[] image;

//	********************************路径数据
    static short pathIndex;
    static short[][][] path;

    static boolean isCreateing;//是否正在放塔
    static byte focusType;//0:代表没有 1:敌人 2:石头
    static short focus;//选中的敌人或石头序号 -1:没有
    static boolean isMoveScreen;
    private static boolean isAwardMode = false;
    static int createTowerType;

    static int jewelCount;
    static int money;//金钱数
    static int curScore;
    static int[] highScore;
    static byte[] updateDegree;
    private static Vector<byte[]> vEnemyData;
    static boolean isSelected;
    static boolean isSelectedTower;//是否选中了塔
    static byte selectUnitIndex;// 选中的Tower
    static byte SCEEN_MOVE;//屏幕移动量
    static boolean isSelectedFloor;//是否选中了空地
    static int slcFloorX;
    static int slcFloorY;
    private static short[][] notPutPoint;

    static boolean rankEnd;
    static short[] appoint;
    static EnemyTD[] enemyBefore;
    static Event event;

    static boolean running;
    static Tower[] tower;
    static EnemyTD[] enemy;

    public static ArrayList<Card> cards;
    static Deck[] deck;
    static Sprite start;
    static int baseMoney;

    // =====================================================

    static void createEnemy() {
        Tools.freeTranImage();
        if (vEnemyData.size() != 0) {
            int len = 0;
            for (int i = 0; i < vEnemyData.size(); i++) {
                len = vEnemyData.elementAt(i)[1] + len;
            }
            int start = 0;
            // 奖励模式下保留上一批敌人，新敌人排在后面
            if (isAwardMode) {
                // Award mode keeps the current enemies at the front of the new array and appends
                // the new groups after them.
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
                byte emy_id = dat[0];
                byte emy_num = dat[1];
                byte emy_path = dat[2];
                end += emy_num;
                if (i > 0) {
                    // start moves past the previous group, so each group owns the index range
                    // start..end-1. E.g. counts 3 and 2 give 0..2 and 3..4, shifted by the kept
                    // enemies in award mode.
                    start = vEnemyData.elementAt(i - 1)[1] + start;
                }
                // 本组中随机选出的敌人序号
                int[] which = new int[emy_path];
                // dat[2] is how many enemies of the group are picked for the flag passed to init.
                // It must not be negative, since it also sizes the array above.
                if (emy_path != 0) {
                    int count = emy_path;
                    if (updateDegree[4] != 0) {
                        // With updateDegree[4] set, the pick count grows. E.g. 1 pick at degree 2
                        // becomes 4, and getArray cuts it to the group size.
                        count = updateDegree[4] * emy_path * 2;
                    }
                    which = getArray(count, start, end - 1);
                }
                for (int j = start; j < end; j++) {
                    enemy[j] = new EnemyTD();
                    short id = enemyID[emy_id];
                    short imageIndex = (short) Integer.parseInt(image[emy_id]);
                    String name = enemyNames[emy_id];
                    enemy[j].init(id, imageIndex, (byte) 0, name, j, i, containNumber(j, which));
                    if (enemy[j].isUnique || enemy[j].isGeneral) {
                        hasBoss = true;
                    }
                    // 按方向把敌人依次排在起点后面
                    switch (enemy[j].s.dir) {
                        case 0:
                            // The offset uses the global index j, so each enemy waits GAP further
                            // along the axis of its dir than the one before. E.g. j 2 is moved
                            // 2*GAP+8 pixels. base keeps the shifted coordinate.
                            enemy[j].s.y += EnemyTD.GAP * j + 8;
                            enemy[j].base = enemy[j].s.y;
                            break;
                        case 1:
                            enemy[j].s.x -= EnemyTD.GAP * j + 8;
                            enemy[j].base = enemy[j].s.x;
                            break;
                        case 2:
                            enemy[j].s.y -= EnemyTD.GAP * j + 8;
                            enemy[j].base = enemy[j].s.y;
                            break;
                        case 3:
                            enemy[j].s.x += EnemyTD.GAP * j + 8;
                            enemy[j].base = enemy[j].s.x;
                            break;
                        default:
                            break;
                    }
                    // baseMoney is only added to here and is never reset, so it sums over every
                    // call.
                    baseMoney += enemy[j].getMoney;
                }
            }
            // Card 1 reminds only when this batch has a unique or general enemy.
            Engine.cards[1].isRemind = hasBoss;
            enemyArray = new byte[vEnemyData.size()][3];
            // copyInto stores the Vector's own byte[] rows into enemyArray. The rows allocated
            // just above are replaced, and the wave data survives the clear below.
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
        System.out.println("count:" + count + "  a:" + a + "  b:" + b);
        // Clamped to the size of the range so the retry loop below can always find an unused
        // number. E.g. count 4, a 3, b 4 gives a length of 2.
        int[] which = new int[count > Math.abs(a - b) + 1 ? Math.abs(a - b) + 1 : count];
        for (int i = 0; i < which.length; i++) {
            // Slots start at -1 so an unfilled zero slot is not taken as a drawn index. This
            // relies on a and b being enemy indices, which are never negative.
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

    private void drawRankUI() {
        int drawLevel = 3000;
        Tools.addImage(0, 11, 0, 320, (byte) 2, (byte) 0, drawLevel);
        Tools.addNum(money, 0, 0, 73, 307, 10, -8, (byte) 4, drawLevel);
        UI.drawButton(drawLevel);
        if (Engine.cards == null) {
            try {
                // The exception is caught at once, so a missing card list only prints a trace.
                throw new GameException("\u5361\u7247\u6570\u636e\u5f02\u5e38");
            } catch (GameException e) {
                e.printStackTrace();
            }
        } else {
            // The last three cards are not drawn on the panel. Slots are 43 pixels apart starting
            // at x 137.
            for (int i = 0; i < Engine.cards.length - 3; i++) {
                drawCardOfPanel(i, i * 43 + 137, 280, drawLevel);
            }
        }
    }

    private void drawCardOfPanel(int index, int x, int y, int layer) {
        Card card = Engine.cards[index];
        if (card.isAcquire) {
            Tools.addGridImage(0, 31, x + 20, y + 40, 6, 1, card.icon, 0, (byte) 5, (byte) 0, layer);
            // In award mode a zero award count is hidden, while the normal count is always shown.
            if (isAwardMode()) {
                if (card.awardNum != 0) {
                    Tools.addNum(card.awardNum, 0, 2, x + 39, y + 39, 10, 0, (byte) 8, layer);
                }
            } else {
                Tools.addNum(card.num, 0, 2, x + 39, y + 39, 10, 0, (byte) 8, layer);
            }
        }
    }

    private boolean isCardRemind(int i) {
        switch (i) {
            case 0:
                // Card 0 reminds when money is under 500, and card 1 when any enemy is general or
                // flying. enemy must not be null here.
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

    public static void adjustScreen() {
        // The offset is clamped to 0..mapW-screenWidth. A map narrower than the screen gets a
        // negative offset that centres it, e.g. 400 wide on 480 gives -40.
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

    public void moveSrceen() {
        if (isMoveScreen) {
            // Steps at most SCEEN_MOVE per call toward the target, then snaps to it once closer.
            // E.g. distance 25 with step 10 moves 10, 10, then 5.
            if (Math.abs(posX - Map.setOffX - adjustX) > SCEEN_MOVE) {
                if (posX - Map.setOffX - adjustX >= SCEEN_MOVE) {
                    Map.setOffX += SCEEN_MOVE;
                } else {
                    Map.setOffX -= SCEEN_MOVE;
                }
            } else {
                Map.setOffX = (short) (posX - adjustX);
            }
            Map.setOffX = (short) Math.max(Map.setOffX, 0);
            if (Map.mapW >= Map.screenWidth) {
                Map.setOffX = (short) Math.min(Map.setOffX, Map.mapW - Map.screenWidth);
            } else {
                Map.setOffX = (Map.mapW - Map.screenWidth) / 2;
            }
            if (Math.abs(posY - Map.setOffY - adjustY) > SCEEN_MOVE) {
                if (posY - Map.setOffY - adjustY >= SCEEN_MOVE) {
                    Map.setOffY += SCEEN_MOVE;
                } else {
                    Map.setOffY -= SCEEN_MOVE;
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
        // Recomputes the same clamped target as moveSrceen, so the move ends even when the raw
        // target lies off the map.
        int tempx = (short) (posX - adjustX);
        tempx = (short) Math.max(tempx, 0);
        if (Map.mapW >= Map.screenWidth) {
            tempx = (short) Math.min(tempx, Map.mapW - Map.screenWidth);
        } else {
            tempx = (short) (Map.mapW - Map.screenWidth) / 2;
        }
        int tempy = (short) (posY - adjustY);
        tempy = (short) Math.max(tempy, 0);
        if (Map.mapH > Map.screenHeight) {
            tempy = (short) Math.min(tempy, Map.mapH - Map.screenHeight);
        } else {
            tempy = (Map.mapH - Map.screenHeight) / 2;
        }
        return Map.setOffX == tempx && Map.setOffY == tempy;
    }

    static void createAndPutNewTower(int x, int y) throws IllegalArgumentException, SecurityException,
            IllegalAccessException, NoSuchFieldException {
        // Touch coordinates are in screen space, so the map offset is added first.
        if (UI.decideCreateTowerRealsed(Map.setOffX + x, Map.setOffY + y)) {
            createTowerIndex = getEmptyTowerIndex();
            Effect.addEffect(slcFloorX, slcFloorY, 18, 0, 0);
            Effect.addEffect(slcFloorX, slcFloorY, 19, 0, 2000);
            createTower(createTowerIndex, createTowerType, (byte) -1, slcFloorX, slcFloorY);
            putTower();
        }
    }

    static void createSomeTower(int type, short[] pos) {
        // pos holds x,y pairs, and a trailing odd value is ignored. Each point moves half a tile
        // right and half a tile up, e.g. (32,64) with 32-pixel tiles gives (48,48).
        int num = pos.length / 2;
        for (int i = 0; i < num; i++) {
            createTowerIndex = getEmptyTowerIndex();
            int x = pos[i * 2] + Map.tileWidth / 2;
            int y = pos[i * 2 + 1] - Map.tileHight / 2;
            createTower(createTowerIndex, type, (byte) -1, x, y);
        }
    }

    static void createTower(int towerIndex, int type, byte st, int x, int y) {
        System.out.println("createTower x:" + x);
        System.out.println("createTower y:" + y);
        tower[towerIndex] = new Tower(towerIndex);
        // initFromSoldier runs before init, which then places the tower at x,y.
        tower[towerIndex].initFromSoldier(Engine.soldier[type]);
        tower[towerIndex].init(st, x, y);
    }

    static int getTower(int x, int y) {
        // x,y are snapped to the tile, then matched exactly against tower positions.
        int fullTileX = Map.getFullTileX(x);
        int fullTileY = Map.getFullTileY(y);
        for (int i = 0; i < tower.length; i++) {
            if (tower[i] != null && tower[i].s.x == fullTileX && tower[i].s.y == fullTileY) {
                return i;
            }
        }
        return -1;
    }

    static void sellTower(int index) {
        SSound.playSound("sell.ogg");
        money += tower[index].priceSell;
        initTowerSell(tower[index].s.x, tower[index].s.y);
        // Clearing the slot lets getEmptyTowerIndex reuse it.
        tower[index] = null;
    }

    /**
     * Returns the first free slot, or -1 when every slot is used.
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
            // Types 12, 15 and 33 cost jewels instead of money.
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
                // Others pay priceCreate of the tower in createTowerIndex, so that tower must
                // already be created. Money is floored at 0 below, while jewels are not floored.
                money -= tower[createTowerIndex].priceCreate;
                break;
        }
        SSound.playSound("update.wav");
        if (money < 0) {
            money = 0;
        }
        isCreateing = false;
        isSelectedFloor = false;
    }

    // =====================================================

    private static int getHighScore(int gamerank) {
        // Returns the larger of the current score and the stored high score.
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

    private static boolean isNotStart(int x, int y) {
        short[][] pathLine = path[0];
        // Uses the last point of path[0]. Tiles inside the 40 by 40 box at x-20, y-60 from it are
        // refused.
        final int aimX = Map.getFullTileX(pathLine[pathLine.length - 1][0]);
        final int aimY = Map.getFullTileX(pathLine[pathLine.length - 1][1]);
        return !Tools.inArea(new int[]{aimX - 20,
                        aimY - 60,
                        40,
                        40},
                new int[]{x, y});
    }

    private static boolean isCanPutPoint(int x, int y) {
        for (int i = 0; i < notPutPoint.length; i++) {
            if (x == notPutPoint[i][0] && y == notPutPoint[i][1]) {
                return false;
            }
        }
        return true;
    }

    private static boolean isNotEnemyPath(int x, int y) {
        if (path != null) {
            for (int i = 0; i < path.length; i++) {
                for (int j = 1; j < path[i].length; j++) {
                    final int x1 = Map.getFullTileX(path[i][j - 1][0]);
                    final int y1 = Map.getFullTileY(path[i][j - 1][1]);
                    final int x2 = Map.getFullTileX(path[i][j][0]);
                    final int y2 = Map.getFullTileY(path[i][j][1]);
                    // Each path segment is widened by 1 on every side. E.g. (32,32)-(96,32) gives
                    // the box x 31, y 31, 66 wide, 2 high. A path with one point has no segment
                    // and blocks nothing.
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

    private static boolean isNullTile(int x, int y) {
        for (int i = 0; i < tower.length; i++) {
            // The slot of the tower being placed is skipped so it does not block its own tile.
            if (i == createTowerIndex)
                continue;
            if (tower[i] != null
                    && tower[i].s.x == x && tower[i].s.y == y) {
                return false;
            }
        }
        return true;

    }

    private static boolean canPutTowerOfShop(int x, int y) {
        return canPutDownTower(x, y) && isNotDeck(x, y)
                && isNotTower(x, y)
                && y < 280;// 基线不能超
    }

    private static boolean isNotDeck(int x, int y) {
        boolean can = true;
        for (int i = 0; i < deck.length; i++) {
            // Dead decks do not block. The tile box is centred on x,y, and deck y is its bottom
            // edge.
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
        focusType = 0;
    }

    static boolean selectFocus(int x, int y) {
        final int lastType = focusType;
        final int lastFocus = focus;
        // The deck is tried only when no enemy was hit. Towers aimed at the previous focus are
        // reset only when something was hit, including a tap that cancels the same focus.
        final boolean isOn = selectEnemy(x, y) || selectDeck(x, y);
        if (!isOn) {
            return false;
        }
        //上次是敌人
        if (lastType == 1) {
            stopEnemyFocusTower(lastFocus);
        }
        //上次是石头
        if (lastType == 2) {
            stopDeckFocusTower(lastFocus);
        }

        return true;
    }

    static boolean isEnemyFocus() {
        return focusType == 1 && focus > -1;
    }

    static boolean isDeckFocus() {
        return focusType == 2 && focus > -1;
    }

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
                    // Tapping the focused enemy again cancels the focus. Only enemies that
                    // canAttack can be chosen, using a tile-sized box centred on the enemy.
                    if (focusType == 1 && focus == i) {
                        focusType = 0;//选中的是同一个cancel
                        focus = -1;
                    } else {
                        focusType = 1;//选中的是一个新的enemy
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

    static boolean selectDeck(int x, int y) {
        if (deck != null) {
            for (byte i = 0; i < deck.length; i++) {
                // Invisible decks cannot be focused. getDeck below does not check visibility.
                if (!deck[i].visible) {
                    continue;
                }
                if (Tools.hit(x, y, 1, 1, deck[i].x,
                        deck[i].y - deck[i].h, deck[i].w,
                        deck[i].h)) {
                    // In award mode a deck tap also runs the clean-deck action, before the focus
                    // changes.
                    if (isAwardMode()) {
                        SSound.playSound("button.mp3");
                        useCleanDeckReleased(x, y);
                    }
                    if (focusType == 2 && focus == i) {
                        focusType = 0;//选中的是同一个cancel
                        focus = -1;
                    } else {
                        focusType = 2;//选中的是一个新的deck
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

    private static void stopEnemyFocusTower(int lastFocus) {
        for (int i = 0; i < tower.length; i++) {
            if (tower[i] == null) continue;
            if (tower[i].aimType == 0 && tower[i].aimIndex == lastFocus) {
                tower[i].s.setStatus((byte) -1);
            }
        }
    }

    private static void stopDeckFocusTower(int lastFocus) {
        for (int i = 0; i < tower.length; i++) {
            if (tower[i] == null) continue;
            if (tower[i].aimType == 1 && tower[i].aimIndex == lastFocus) {
                tower[i].s.setStatus((byte) -1);
            }
        }

    }

    static byte createTowerIndex;

    static void selectUnit(int x, int y) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
        if (!isSelected) {
            // While a floor is selected, a tap only clears it. Otherwise a tower on the tile wins
            // over the empty floor.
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

    static void selectUnitOfUpgradeCard(int x, int y) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {

        if (isSelectedFloor) {
            isSelectedFloor = false;
        }
        int x0 = Map.getFullTileX(Map.setOffX + x);
        int y0 = Map.getFullTileY(Map.setOffY + y);

        isSelectedTower = selectTower(x0, y0);
    }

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
                // With an appointed position, selecting it sets isSelected, and selectUnit then
                // ignores taps.
                if (appoint != null)
                    isSelected = true;
                return true;
            }
        }
        return false;
    }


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
        event = e;
        pathIndex = path;
    }

    static void finish() {
        // event is cleared after setEnd, so further calls do nothing until sender sets a new one.
        if (event != null) {
            event.setEnd(pathIndex);
            event = null;
        }
    }

    void checkWaveOver() {
        if (running) {
            if (enemy != null) {
                for (int i = 0; i < enemy.length; i++) {
                    // The wave ends only when every enemy is dead. A null array keeps it running.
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
        // Selection is cleared before the awards and win screen run.
        selectUnitIndex = -1;
        addAward();
        initWinPass();
    }

}
