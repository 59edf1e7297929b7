/*
 * Models one clickable screen element: a rectangle tagged with a numeric id that both picks its
 * artwork in drawButton and picks its action in releasedEvent. Each frame drawButton counts down
 * the release cooldown, then queues images through Tools with a scale derived from status. That
 * scale is 80% while pressed, pulses from scaleData for some ids, and follows a shared
 * grow-and-bounce animation for level buttons. pressedEvent only marks the button pressed.
 * releasedEvent applies the cooldown, restores the normal state and runs the id's action (sound,
 * Engine state change, rank, shop or gift logic), then records the id in releasedIndex. init must
 * run before a button is drawn or tested, since px, py and delayMax are set only there.
 */
package com.alnebex.zhiwu;

public final class Button
{
  /**
   * Values for status; getScale and the draw code treat only BST_PRESSED specially, so any other
   * value draws at full size.
   */
  public static final byte BST_NORMAL = 0;
  public static final byte BST_PRESSED = 1;
  public static final byte BST_FREEZE = 2;
  /**
   * Selects the switch branch in both drawButton and releasedEvent; ids with no branch draw
   * nothing and clear UI.buttonIsReleased on release.
   */
  short id;
  /**
   * Rectangle in unshifted coordinates, used as-is for hit testing, while drawing adds
   * Map.setOffX/setOffY; values are narrowed to short by init.
   */
  short x;
  short y;
  short w;
  short h;
  /**
   * When false the button is skipped by drawing, pressing, releasing and getButtonId; isHold
   * blocks press and release but still lets it draw.
   */
  boolean visible = true;
  boolean isHold = false;
  /**
   * Center of the rectangle, computed once in init and not refreshed if x or y change later.
   */
  int px;
  int py;
  
  byte status;
  /**
   * Cooldown ticks: drawButton lowers it by one per call, and releasedEvent ignores releases until
   * it reaches zero, then reloads it from delayMax.
   */
  int delay;
  int delayMax;
  /**
   * Shared by every Button: true makes the step counter climb each step, false walks it back
   * toward zero.
   */
  static boolean menuWhether = false;
  boolean isMove;
  /**
   * Rotation data passed to Tools.addImage for the speed, pause, menu and id 14 images; init
   * resets it to null.
   */
  int[] degrees;
  /**
   * Shared step counter for drawStepButton; every moving button that draws advances it, so several
   * animating buttons step it several times per frame.
   */
  static int menuIndex;
  private static int menuIndexMax = 5;
  /**
   * Id of the most recent release that passed the cooldown and visibility checks; starts at -1 and
   * is not set when a branch returns early.
   */
  static short releasedIndex = -1;
  float scaleX;
  float scaleY;
  /**
   * Pulse cycle indexed by gameTime / 4 % 4, so each value holds for 4 ticks and the cycle repeats
   * every 16.
   */
  float[] scaleData = { 0.96F, 0.98F, 1.0F, 0.98F };
  float scale;
  
  /**
   * Integer math runs before narrowing: x = 100, w = 51 gives px = 25 + 100 = 125. delay itself is
   * left as it was, so a pending cooldown survives re-init.
   */
  void init(int id, int x, int y, int w, int h, int delay)
  {
    this.id = ((short)id);
    this.x = ((short)x);
    this.y = ((short)y);
    this.w = ((short)w);
    this.h = ((short)h);
    this.px = (w / 2 + x);
    this.py = (h / 2 + y);
    this.status = BST_NORMAL;
    this.delayMax = delay;
    this.scaleY = 1.0F;
    this.scaleX = 1.0F;
    this.degrees = null;isMove = false;
  }
  
  /**
   * Replaces each slot of Engine.sysBn with a fresh Button whose fields hold Java defaults (id 0,
   * zero-size rectangle, visible), not ones set by init.
   */
  static void removeSystemButton(){
	  int i = 0;
	  while(i < Engine.sysBn.length){
		  Engine.sysBn[i] = new Button();
		  i++;
	  }
  }
  
  /**
   * The pressed 0.8 is the shrink drawn during a touch; callers compare the result with 1.0 to
   * learn the button is not pressed before letting a pulse change the scale.
   */
  private float getScale()
  {
    float f = 1.0F;
    switch (this.status)
    {
    case BST_PRESSED: 
      f = 0.8F;
      break;
    default: 
      f = 1.0F;
    }
    return f;
  }
  
  /**
   * Restarts the shared step animation from zero for all buttons, but marks only this instance as
   * moving.
   */
  public void initMenuStep()
  {
    menuWhether = true;
    menuIndex = 0;
    isMove = true;
  }
  
  // Grows the button in, then bounces it, tilting it while it is stretched
  private void drawStepButton(int bx, int by)
  {
    // stepScaleX stays 1, so only the vertical size animates.
    float stepScaleX = 1.0F;float stepScaleY;
    if (menuIndex < menuIndexMax) {
      // Grow phase: menuIndex 0 to 4 gives 0.0, 0.2, 0.4, 0.6, 0.8.
      stepScaleY = menuIndex * 1.0F / menuIndexMax;
    } else {
      // Each bounce value lasts two steps and the index is capped at 5: menuIndex 9 gives (9 - 5)
      // / 2 = 2, so 0.95, and from 15 on it stays at 1.0.
      int bounceIndex = Math.min((menuIndex - menuIndexMax) / 2, 5);
      float[] bounceScales = { 1.1F, 1.0F, 0.95F, 1.0F, 1.02F, 1.0F };
      stepScaleY = bounceScales[bounceIndex];
    }
    int[] rotateData;
    // Scales as percentages, so 0.8 becomes 80; the pivot's y is itself scaled, so it slides
    // toward the top while the button grows.
    Tools.setScale(bx, (int)(by * stepScaleY), 
      (int)(100.0F * stepScaleX), 
      (int)(100.0F * stepScaleY));
    
    rotateData = new int[3];
    // Tilt is five times the gap between by and its scaled value: by = 200 at 0.8 gives 5 * (200 -
    // 160) = 200, and at 1.1 gives 5 * (200 - 220) = -100; at 1.0 there is no tilt.
    rotateData[0] = (5 * (by - (int)(by * stepScaleY)));
    rotateData[1] = bx;
    rotateData[2] = by;
    
    Tools.setRotate(rotateData[1], rotateData[2], rotateData[0]);
    
    // Advances while menuWhether is set and otherwise rewinds without going below zero.
    if (menuWhether) {
      menuIndex += 1;
    } else if (menuIndex > 0) {
      menuIndex -= 1;
    }
    // Stops after 15 steps, the point where the bounce table has settled on 1.0.
    if (menuIndex >= menuIndexMax * 3) {
      isMove = false;
    }
  }
  
  void drawButton(int lev)
  {
    int bx = 0;int by = 0;
    int imageX = 0;int imageY = 0;
    
    // Counts down before the visibility check, so hidden buttons still finish their cooldown.
    if (this.delay > 0) { this.delay -= 1;
    }
    if (!this.visible) {
      return;
    }
    // Pressed buttons shrink on both axes; every other state resets to full size each frame,
    // undoing any earlier pulse.
    if (this.status == BST_PRESSED)
    {
      this.scaleX = (this.scaleY = getScale());
    }
    else
    {
      this.scaleX = (this.scaleY = 1.0F);
    }
    // Center on screen after the map offset, used by most branches below.
    bx = this.x + this.w / 2 + Map.setOffX;
    by = this.y + this.h / 2 + Map.setOffY;
    switch (this.id)
    {
    // The speed, pause and menu buttons (29, 30, 28) sit at fixed spots 40 pixels apart and ignore
    // their own rectangle; the speed image index moves with Rank.gameSpeed.
    case 29: 
      Tools.setScale(Map.setOffX + 375 + 53, Map.setOffY + 295, 
        (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      
      imageX = Map.setOffX + 375 + 53;
      imageY = Map.setOffY + 295;
      
      Tools.addImage(0, 
        28 + Rank.gameSpeed, 
        imageX, 
        imageY, 
        0, 
        this.scaleX, 
        this.scaleY, 
        (byte)4, 
        (byte)0, 
        lev, 
        this.degrees);
      break;
    case 30: 
      // Picks one of two images according to Rank.isPause(), so the icon reflects the current
      // pause state.
      int pauseImage = Rank.isPause() ? 28 : 27;
      Tools.setScale(Map.setOffX + 415 + 53, Map.setOffY + 295, 
        (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      
      imageX = Map.setOffX + 415 + 53;
      imageY = Map.setOffY + 295;
      
      Tools.addImage(0, pauseImage, imageX, imageY, 0, this.scaleX, this.scaleY, (byte)4, 
        (byte)0, lev, this.degrees);
      break;
    case 28: 
      Tools.setScale(Map.setOffX + 455 + 53, Map.setOffY + 295, 
        (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      
      imageX = Map.setOffX + 455 + 53;
      imageY = Map.setOffY + 295;
      
      Tools.addImage(0, 26, imageX, imageY, 0, this.scaleX, this.scaleY, (byte)4, 
        (byte)0, lev, this.degrees);
      break;
    // These ids all queue the same image at the origin, unscaled.
    case 0: 
    case 20: 
    case 23: 
      Tools.addImage(7, 10, 0, 0, (byte)0, (byte)0, lev);
      break;
    case 12: 
      Tools.addImage(7, 10, 0, 0, (byte)0, (byte)0, lev);
      break;
    case 32: 
      Tools.addImage(7, 10, 0, 0, (byte)0, (byte)0, lev);
      break;
    case 33: 
    case 52: 
      if (GCanvas.menuWhether)
      {
        Tools.addImage(6, 30, bx, by, 0, this.scaleX, this.scaleY, (byte)4, 
          (byte)0, lev, null);
      }
      else
      {
        Tools.addImage(6, 30, bx, by, 0, this.scaleX, this.scaleY, (byte)4, 
          (byte)0, lev, null);
      }
      break;
    // Pulses only when boss mode is open and gameTime % 60 is 20 to 59; a pressed button keeps its
    // 0.8 because the pulse applies only when getScale returns 1.0.
    case 47: 
      if ((Data.isOpenBossMode()) && (GCanvas.gameTime % 60 >= 20))
      {
        this.scale = this.scaleData[(GCanvas.gameTime / 4 % 4)];
        if (getScale() == 1.0F) {
          this.scaleX = (this.scaleY = this.scale);
        }
      }
      Tools.setScale(bx, by, (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      
      // Shifted by GCanvas.offx and drawn on fixed layer 5000 rather than lev.
      Tools.addImage(1, Data.isOpenBossMode() ? 40 : 67, bx + GCanvas.offx, 
        by, (byte)4, (byte)0, 5000);
      break;
    case 1: 
      // Unlike 47 and 56, this one pulses without pause, scaled around px/py.
      this.scale = this.scaleData[(GCanvas.gameTime / 4 % 4)];
      if (getScale() == 1.0F) {
        this.scaleX = (this.scaleY = this.scale);
      }
      Tools.setScale(this.px, this.py, (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      
      Tools.addImage(6, 28, this.px, this.py, 0, this.scaleX, this.scaleY, 
        (byte)4, (byte)0, lev, null);
      break;
    case 15: 
      Tools.addImage(6, 5, this.px, this.py, 0, this.scaleX, this.scaleY, 
        (byte)4, (byte)0, lev, null);
      break;
    case 2: 
    case 13: 
    case 18: 
      // Anchored at the right edge of the screen.
      Tools.addImage(7, 11, GCanvas.SCREEN_WIDTH, 0, (byte)6, (byte)0, lev);
      break;
    case 48: 
      Tools.addImage(7, 10, 0, 0, (byte)0, (byte)0, lev);
      break;
    case 36: 
      Tools.addImage(6, 31, bx, by, 0, this.scaleX, this.scaleY, (byte)4, 
        (byte)0, lev, null);
      break;
    case 3: 
      Tools.setScale(bx, by, (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      
      Tools.addImage(7, 16, bx, by, 0, this.scaleX, this.scaleY, (byte)4, 
        (byte)1, lev, null);
      break;
    case 10: 
    case 16: 
    case 24: 
      // Drawn only past the first window, matching the release branch that clamps the index at 0.
      if (UI.windowIndex > 0)
      {
        Tools.setScale(bx, by, (int)(100.0F * this.scaleX), 
          (int)(100.0F * this.scaleX));
        
        Tools.addImage(7, 16, bx, by, 0, this.scaleX, this.scaleY, (byte)4, 
          (byte)1, lev, null);
      }
      break;
    case 49: 
      Tools.addImage(6, 27, bx, by, (byte)4, (byte)0, lev);
      break;
    case 4: 
      Tools.setScale(this.px, this.py, (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      
      Tools.addImage(7, 16, bx, by, 0, this.scaleX, this.scaleY, (byte)4, 
        (byte)0, lev, null);
      break;
    case 11: 
    case 17: 
    case 25: 
      // Drawn only before the last window; only 17 and 25 also set a scale first.
      if (UI.windowIndex < UI.dragWindow[UI.DW_LEN] - 1)
      {
        if ((this.id == 17) || (this.id == 25))
        {
          Tools.setScale(bx, by, (int)(100.0F * this.scaleX), 
            (int)(100.0F * this.scaleX));
        }
        Tools.addImage(7, 16, bx, by, 0, this.scaleX, this.scaleY, (byte)4, 
          (byte)0, lev, null);
      }
      break;
    case 14: 
      // Uses fixed coordinates, two stacked images, and the button's own rotation data.
      Tools.addImage(1, 1, 266, 283, 0, this.scaleX, this.scaleY, 
        (byte)4, (byte)0, lev, this.degrees);
      
      Tools.addImage(1, 2, 266, 283, 0, this.scaleX, this.scaleY, 
        (byte)4, (byte)0, lev, this.degrees);
      break;
    case 34: 
      Tools.setScale(this.px, this.py, (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      
      // The grid frame argument is 1 while pressed and 0 otherwise; 34 and 35 differ only in the
      // value before it.
      Tools.addGridImage(6, 7, this.px, this.py, 2, 2, 0, this.status == BST_PRESSED ? 1
        : 0, (byte)4, (byte)0, lev);
      break;
    case 35: 
      Tools.setScale(this.px, this.py, (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      
      Tools.addGridImage(6, 7, this.px, this.py, 2, 2, 1, this.status == BST_PRESSED ? 1
        : 0, (byte)4, (byte)0, lev);
      break;
    case 56: 
      // Same 20 to 59 pulse window as 47, without the boss-mode check; draws the current
      // Rank.awardStart count over the image.
      if (GCanvas.gameTime % 60 >= 20)
      {
        this.scale = this.scaleData[(GCanvas.gameTime / 4 % 4)];
        if (getScale() == 1.0F) {
          this.scaleX = (this.scaleY = this.scale);
        }
      }
      Tools.setScale(bx, by, (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      Tools.addImage(1, 65, bx, by, (byte)4, (byte)0, lev);
      
      Tools.setScale(bx, by, (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      Tools.addNum(Rank.awardStart, 1, 50, bx, by, 10, -5, (byte)4, lev);
      break;
    case 50: 
      Tools.addImage(30, 10, bx, by, (byte)4, (byte)0, lev);
      break;
    case 39: 
    case 40: 
    case 41: 
    case 42: 
    case 43: 
    case 44: 
    case 45: 
    case 46: 
      // Level buttons: ids 39 to 46 give slots 0 to 7, mapped with the season to a rank index that
      // drives lock, score and clear state.
      bx += GCanvas.offx;
      int gameRank = Engine.getGameRank(Engine.gameSeason, this.id - 39);
      
      int score = Rank.highScore[gameRank];
      
      boolean unLock = Rank.rankLock[gameRank];
      // The step animation sets its scale and rotation before any of this button's images are
      // queued.
      if (this.isMove) {
        drawStepButton(bx, by);
      }
      if (!Rank.clearDeck[gameRank]) {
        Tools.addImage(1, unLock ? 41 : 42, bx, by, (byte)4, (byte)0, 5000);
      }
      Tools.setScale(bx, by, (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      Tools.addNum(this.id - 39, 1, 51, bx, by, 8, 0, 0, (byte)4, 5000);
      if (score != 0) {
        // A nonzero score selects image 51 + score, placed just below the rectangle's bottom edge.
        Tools.addImage(1, 51 + score, bx + 3, this.y + this.h + 5, (byte)2, 
          (byte)0, 5000);
      }
      if (Rank.clearDeck[gameRank]) {
        // Layer 4999 puts the clear mark beneath the layer-5000 images of the same button.
        Tools.addImage(1, 43, bx, by - 6, (byte)4, (byte)0, 4999);
      }
      break;
    case 54: 
      Tools.setScale(bx, by, (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      Tools.addImage(1, 18, bx, by, (byte)4, (byte)0, 6000);
      break;
    case 53: 
      Tools.setScale(bx, by, (int)(100.0F * this.scaleX), 
        (int)(100.0F * this.scaleX));
      Tools.addImage(32, 61, bx, by, (byte)4, (byte)0, 6001);
      break;
    case 55: 
      Tools.addImage(7, 10, bx, by, (byte)4, (byte)0, 6000);
      break;
    }
  }
  
  void pressedEvent()
  {
    // Only marks the state; releasedEvent is what puts it back to normal.
    if ((!this.visible) || (this.isHold)) {
      return;
    }
    this.status = BST_PRESSED;
  }
  
  void draggedEvent()
  {
    if ((!this.visible) || (this.isHold)) {
      return;
    }
  }
  
  private void takeGift()
  {
    // GCanvas.takeIndex must be 0 to 6: it indexes these names and the switch below, and a larger
    // value throws here before any reward is given.
    String[] giftNames = { "5颗宝石", "10颗宝石", "20颗宝石", "1张恢复卡", "50颗宝石", 
      "1张铁锤卡", "1张炸弹卡" };

    GCanvas.setInfo(new String[] { "恭喜获得:" + giftNames[GCanvas.takeIndex] });
    GCanvas.haveToken = true;
    switch (GCanvas.takeIndex)
    {
    case 0: 
      Rank.jewelCount += 5;
      break;
    case 1: 
      Rank.jewelCount += 10;
      break;
    case 2: 
      Rank.jewelCount += 20;
      break;
    case 3: 
      // Three of the indexes add a card instead of jewels, using cards 3, 2 and 1; each sets
      // isAcquire as well as raising the count.
      Engine.cards[3].num++;
      Engine.cards[3].isAcquire = true;
      break;
    case 4: 
      Rank.jewelCount += 50;
      break;
    case 5: 
      Engine.cards[2].num++;
      Engine.cards[2].isAcquire = true;
      break;
    case 6: 
      Engine.cards[1].num++;
      Engine.cards[1].isAcquire = true;
    }
    // Saves right after the reward so the gain is kept.
    Record.writeDB();
  }
  
  void releasedEvent()
    throws IllegalArgumentException, SecurityException, 
    IllegalAccessException, NoSuchFieldException
  {
    // The cooldown check comes before the visibility check, and the reload comes after it, so even
    // a release on a hidden or held button restarts the cooldown.
    if (this.delay > 0) {
      return;
    }
    this.delay = this.delayMax;
    if ((!this.visible) || (this.isHold)) {
      return;
    }
    
    // Restores the unpressed look before the action runs; the default branch below clears the
    // released flag for ids without an action.
    this.status = BST_NORMAL;
    UI.buttonIsReleased = true;
    switch (this.id)
    {
    case 0: 
      SSound.playSound("entermenu.ogg");
      
      Engine.tonextST(Engine.SM_SEASON_MENU);
      break;
    case 20: 
      SSound.playSound("entermenu.ogg");
      
      Engine.tonextST(Engine.SM_CHOOSEBOSS_SEASON);
      
      break;
    case 12: 
      SSound.playSound("entermenu.ogg");
      Engine.tonextST(Engine.SM_CHOOSERANK_SEASON);
      break;
    case 47: 
      // Uses slot 47 - 39 = 8 for the rank lookup.
      Engine.gameRank = Engine.getGameRank(Engine.gameSeason, this.id - 39);
      if (Message.openRank())
      {
        GCanvas.sureIntoAward = true;
        UI.initSureAwardButton();
      }
      else {
        GCanvas.setInfo(new String[] { "星星数量不足，|暂时无法进入！" });
      }
      break;
    case 32: 
      SSound.playSound("entermenu.ogg");
      Engine.tonextST(Engine.SM_ABOUT_MENU);
      break;
    case 21: 
      SSound.playSound("entermenu.ogg");
      Engine.tonextST(Engine.SM_MENU_HELP);
      break;
    case 22: 
      SSound.playSound("entermenu.ogg");
      Engine.tonextST(Engine.SM_MENU_ABOUT);
      break;
    case 23: 
      SSound.playSound("entermenu.ogg");
      Engine.tonextST(Engine.SM_HELP_MENU);
      break;
    case 48: 
      SSound.playSound("entermenu.ogg");
      Engine.tonextST(Engine.SM_CHOOSERANK_MENU);
      break;
    case 49: 
      SSound.playSound("entermenu.ogg");
      Engine.tonextST(Engine.SM_MENU_HANDBOOK);
      break;
    case 50: 
      SSound.playSound("entermenu.ogg");
      Engine.tonextST(Engine.SM_HANDBOOK_MENU);
      break;
    case 2: 
      SSound.playSound("entermenu.ogg");
      Engine.tonextST(Engine.SM_SEASON_HELP);
      break;
    case 34: 
                     // Both 34 and 35 enter the menu with the opening music; 35 sets music volume
                     // to zero and silences sounds.
                     SSound.playSound("button.mp3");
                    SSound.playMusic("bgm_open.ogg");
                    UI.initMenuButton();
                    GCanvas.setST(GCanvas.ST_MENU, 1);
                    
                    break;
            case 35:
            	
            		SSound.playMusic("bgm_open.ogg");
            		SSound.setMusicVolume(0.0f);
            		SSound.setSoundSilence(true);
            		UI.initMenuButton();
                    GCanvas.setST(GCanvas.ST_MENU,1);
                    break;
            case 36:
            	SSound.playSound("button.mp3");
            	GMIDlet.me.dialog();
                break;
    case 38: 
      // Card slot comes from the touch's horizontal offset in 43-pixel cells: an offset of 100
      // gives slot 2.
      int cardIndex = (UI.px - this.x) / 43;
      Rank.useCard(cardIndex);
      break;
    case 39: 
    case 40: 
    case 41: 
    case 42: 
    case 43: 
    case 44: 
    case 45: 
    case 46: 
      Engine.gameRank = Engine.getGameRank(Engine.gameSeason, this.id - 39);
      // Locked levels stay put and show a message instead.
      if (Rank.rankLock[Engine.gameRank]){
    	  SSound.playSound("entermenu.ogg");
          Engine.tonextST((byte)20);
    	  System.out.println(
			        "点击了按钮" + "Engine.tonextST(Engine.SM_CHOOSERANK_RANK)");
      }
      else
          GCanvas.setInfo(new String[] { "请先完成上一关！" });
        break;
    case 3: 
    case 4: 
      // Acts only while UI.mwx is 0, and returns early otherwise, skipping releasedIndex. The
      // decrement wraps: with 5 windows, index 0 becomes (0 - 1 + 5) % 5 = 4.
      if (UI.mwx == 0) {
        SSound.playSound("button.mp3");
        if (this.id == 3) {
          UI.nextIndex = ((UI.nextIndex - 1 + UI.dragWindow[UI.DW_LEN]) % UI.dragWindow[UI.DW_LEN]);
          Engine.gameSeason = UI.nextIndex;
        } else if (this.id == 4) {
          UI.nextIndex = ((UI.nextIndex + 1) % UI.dragWindow[UI.DW_LEN]);
          Engine.gameSeason = UI.nextIndex;
        }
      }
      else {
        return;
      }
      break;
    case 5: 
      if (UI.isDraggedEvent) {
        break;
      }
      
      SSound.playSound("entermenu.ogg");
      // Window 4 goes through the boss-mode check; other windows require the season to be
      // unlocked.
      if (UI.windowIndex == 4)
      {
        if (Data.isOpenBossMode())
        {
          Engine.tonextST((byte)30);
        }
        else
        {
          GCanvas.setInfo(new String[] { "BOSS模式尚未开启" });
        }
      }
      else
      {
        if (Engine.seasonLock[Engine.gameSeason]) {
          // This break leaves the switch, so the message below is shown only for a locked season.
          Engine.tonextST((byte)11); break;
        }
        GCanvas.setInfo(new String[] { "请先完成上一大关" });
      }
      
      break;
    case 19: 
      if (UI.isDraggedEvent) {
        break;
      }
      // A pending message send takes priority over the lock check.
      if (Message.canSendAgian(0)) {
        GCanvas.msg.toSendState((byte)0);
        break;
      }
      Engine.gameRank = Engine.getGameRank(Engine.gameSeason, UI.windowIndex);
      if (!Rank.rankLock[Engine.gameRank]) {
        GCanvas.setInfo(new String[] { "星数不足，快去冒|险模式赚取星数吧！" });
        break;
      }
      SSound.playSound("entermenu.ogg");
      Engine.tonextST((byte)31);
      Engine.bossRankIndex = UI.windowIndex;
      break;
    case 15: 
      SSound.playSound("entermenu.ogg");
      if (Data.isOpenBossMode()) {
        Engine.tonextST((byte)30);
      } else {
        GCanvas.setInfo(new String[] { "BOSS模式尚未开启！" });
      }
      break;
    case 51: 
      // Touch offsets map to 55-pixel cells: offset (120, 115) gives column 2, row 2. Row 2 with
      // column 3 or 4 leaves the selection unchanged.
      byte cellCol = (byte)((UI.px - this.x) / 55);
      byte cellRow = (byte)((UI.py - this.y) / 55);
      if ((cellRow != 2) || ((cellCol != 3) && (cellCol != 4)))
      {
        GCanvas.selectCol = cellCol;
        GCanvas.selectRow = cellRow;
        SSound.playSound("button.mp3");
      }
      System.out.println(
        "选择图鉴列GCanvas.selectCol：" + GCanvas.selectCol + ",行GCanvas.selectRow：" + 
        GCanvas.selectRow);
      break;
    case 33: 
    case 52: 
    	SSound.playSound("button.mp3");
	GCanvas.initMenuStep();
        
      break;
    case 6: 
    case 14: 
      if (UI.isDraggedEvent) {
        break;
      }
      Engine.gameRank = Engine.getGameRank(Engine.gameSeason, UI.windowIndex);
      if ((Message.canSendAgian(0)) && (Data.showOpenBoss)) {
        GCanvas.msg.toSendState((byte)0);
        break;
      }
      if (Rank.rankLock[Engine.gameRank]) {
        SSound.playSound("entermenu.ogg");
        Engine.tonextST((byte)20);
      }
      break;
    case 7: 
      SSound.playSound("button.mp3");
      GMIDlet.me.download();
      break;
    case 31: 
    case 37: 
      if (!Message.openRank()) {
        break;
      }
      SSound.playSound("entermenu.ogg");
      Rank.initShop();
      break;
    case 8: 
      SSound.reverseMusic();
      break;
    case 9: 
      SSound.reverseSound();
      break;
    case 13: 
      SSound.playSound("entermenu.ogg");
      Engine.tonextST(Engine.SM_CHOOSERANK_HELP);
      break;
    case 18: 
      SSound.playSound("entermenu.ogg");
      System.out.println("Button B_CHOOSEBOSS_HELP");
      Engine.tonextST(Engine.SM_CHOOSERANK_HELP);
      break;
    case 10: 
      if (UI.mwx == 0) {
        SSound.playSound("button.mp3");
        UI.nextIndex = Math.max(0, UI.nextIndex - 1);
      }
      else {
        return;
      }
      break;
    case 16: 
    case 24: 
      // Unlike id 10, these play the sound even when UI.mwx is nonzero and the branch then
      // returns.
      SSound.playSound("button.mp3");
      if (UI.mwx == 0) {
        UI.nextIndex = Math.max(0, UI.nextIndex - 1);
      }
      else {
        return;
      }
      break;
    case 11: 
    case 17: 
    case 25: 
      if (UI.mwx == 0) {
        SSound.playSound("button.mp3");
        // Clamped at the last window rather than wrapping.
        UI.nextIndex = Math.min(UI.dragWindow[UI.DW_LEN] - 1, 

          UI.nextIndex + 1);
      }
      else {
        return;
      }
      break;
    case 29: 
      if (this.delay != 0)
        break;
      SSound.playSound("button.mp3");
      Rank.gameSpeed = 

        ((byte)(Rank.gameSpeed == 2 ? 1 : Rank.gameSpeed + 1));
      System.out.println("Rank.gameSpeed:" + Rank.gameSpeed);
      // Sets a 4-tick cooldown for the next release.
      this.delay = 4;
      break;
    case 30: 
      SSound.playSound("button.mp3");
      if (Rank.isPause()) Rank.relievePause(); else
        Rank.setPause();
      break;
    case 28: 
      SSound.playSound("entermenu.ogg");
      Rank.initMidMenu();
      break;
    case 53: 
      takeGift();
      break;
    case 55: 
      GCanvas.sureIntoAward = false;
      UI.initChooseRankButton();
      break;
    case 56: 
      GCanvas.sureBuyStart = true;
      GCanvas.sureIntoAward = true;
      GCanvas.addStart = true;
      UI.initSureAwardButton();
      System.out.println("用宝石兑换星星");
      break;
    case 54: 
      // Without a purchase pending, enough stars enter the level and pay the cost; too few sets
      // sureBuyStart so the next release takes the jewel path. Example: awardStart 3 and need 5
      // sets the flag. With 20 jewels, a price of 10 and 3 stars gained, the next release leaves
      // 10 jewels and 6 stars, then enters the level at 1 star if addStart is false.
      int starts = Rank.awardStart;
      int neddStart = Rank.needStart[Engine.gameSeason];
      System.out.println("neddStart:" + neddStart);
      if (GCanvas.sureBuyStart)
      {
        if (Rank.jewelCount >= Rank.changeJewelCount)
        {
          Rank.jewelCount -= Rank.changeJewelCount;
          Rank.awardStart += Rank.changeStartCount;
          if (!GCanvas.addStart)
          {
            Engine.tonextST((byte)20);
            Rank.awardStart -= neddStart;
            System.out.println("兑换宝石，进入关卡");
          }
          else
          {
            UI.initChooseRankButton();
          }
          GCanvas.sureIntoAward = false;
          GCanvas.sureBuyStart = false;
          GCanvas.addStart = false;
          Record.writeDB();
        }
        else
        {
          // Too few jewels leaves every flag set and switches the message to send state 1.
          GCanvas.msg.toSendState((byte)1);
          System.out.println("宝石数目不够，跳购买宝石计费点");
        }
      }
      else if (starts >= neddStart)
      {
        Engine.
          tonextST((byte)20);
        Rank.awardStart -= neddStart;
        System.out.println("星星数目够了，进入关卡");
        Record.writeDB();
      }
      else
      {
        GCanvas.sureBuyStart = true;
        System.out.println("星星数目不够，问是否用宝石兑换星星");
      }
      break;
    case 1: 
      SSound.playSound("entermenu.ogg");
      Engine.tonextST(Engine.SM_MENU_SEASON);
      break;
    default: 
      UI.buttonIsReleased = false;
    }
    
    // Reached by every release that got past the checks above, including ids handled only by the
    // default branch.
    releasedIndex = this.id;
  }
  
  /**
   * Returns the id when the point lies in the unshifted rectangle, and -1 when hidden or missed.
   */
  int getButtonId(int dx, int dy)
  {
    if (this.visible)
    {
      if (Tools.inArea(new int[] { this.x, this.y, this.w, this.h }, 
        new int[] { dx, dy })) {
        return this.id;
      }
    }
    else
    {
      return -1;
    }
    return -1;
  }
}
