/*
 * Models a field card: ids below 6 go to a card slot, higher ids count as jewels. run advances the
 * sprite and a short bounce-in animation. paint draws the card and then steps its movement, so the
 * card only moves while it is being painted. On arrival with isPay set, pay credits Engine.cards
 * or Rank.getJewelNumber and sets isRemove.
 */
package com.alnebex.zhiwu;

public class Card extends Item {
	short model;
	short num;
	Sprite s;	//植物卡
	static int[] cardPrice = new int [4];
	int index;
	boolean isRemind;
	boolean isRemove;	//是否删除或获得
	boolean isAcquire;	//是否改为获得状态（藤上就算获得）
	int tx = -1;	//移动目标
	int ty = -1;
	int ix;
	int iy;
	boolean isPay;	//是否要计入卡槽
	int frameTime;
	short awardNum;	//奖励模式的获得个数
	public static final byte SPEED = 15;	//移动速度
	private int showIndex = -1;
	/**
	 * runShow adds these to iy, one entry per frame, and scales by offset/showData[3]+1: offset
	 * -45 gives scale 2, and offset 0 gives 1.
	 */
	private byte[] showData = {0, -20, -35, -45, -50, -45, -35, -20, 0};
	
	public Card(){
	
	}
	
	/**
	 * Copies the template at Engine.cards[id]; position comes later from init.
	 */
	public Card(short id){
		this.id = id;
		this.name = Engine.cards[id].name;
		this.info = Engine.cards[id].info;
		this.price = Engine.cards[id].price;
		this.model = Engine.cards[id].model;
		this.icon = Engine.cards[id].icon;
		//植物
		s = new Sprite(model);
		isRemove = false;
		frameTime = 0;
	}
	
	/**
	 * y is clamped to at least 60. The target starts at the card's own spot, so canMove is false
	 * until a new target is set. The hit box is the first clip frame plus 40 in each dimension.
	 */
	public void init(byte st, int sx, int sy){
		tx = ix = sx;
		ty = iy = Math.max(60, sy);
		s.x = sx;
		s.y = Math.max(60, sy);
		s.setMotionValues((byte) 4, false);
		s.sx += s.x;
		s.sy += s.y;
		s.curStatus = s.nextStatus = st;
		s.dir = Sprite.DIR_DOWN;
		s.index = 0;
		s.visible = true;
		s.isGeneral = false;
		s.frameTimes = 0;
		int[] temp = Tools.changeClipData(Data.spriteClipData[s.mode][0]);
		s.w = temp[2] + 40;
		s.h = temp[3] + 40;
	}
	
	public void run() {
		
		s.run();	
		runShow();	
		if (!Rank.isPause()) {
			frameTime++;
		}
	}

	public void paint() {
		
		if (canMove() || s.curStatus == Sprite.ST_STOP) {
			s.paint(s.y + 5000);
		} else {
			s.paint(s.y + 1000);
		}

		move();
	}

	private boolean canMove(){
		// A -1 coordinate means no target; moveTo resets both on arrival.
		return  tx != -1 && ty != -1 && !isSite(tx, ty);
	}
	
	private void move(){
		if (canMove()) {
			moveTo(tx, ty, SPEED);
		} else if (isPay) {
			pay();
		}
	}
	
	public void setTargetSite(int tx, int ty){
		this.tx = tx;
		this.ty = ty;
	}
 
	private void pay(){
		SSound.playSound("sell.ogg");
		if (id < 6) {
			System.out.println("Engine.cards["+id+"].num:"+Engine.cards[id].num);
			if (Rank.isAwardMode()) {
				Engine.cards[id].awardNum++;
			} else {
				Engine.cards[id].num++;
			}
			System.out.println("pay id:"+id);
			System.out.println("Engine.cards[id].num:"+Engine.cards[id].num);
		} else {
			Rank.getJewelNumber++;
		}
		isRemove = true;
	}

	public boolean isHit(int px, int py) {
		return (px >= s.x-s.w/2 && px <= s.x+s.w/2 && py >= s.y-s.h/2 && py <= s.y+s.h/2);
	}

	public boolean isSite(int x, int y) {
		return s.x == x && s.y == y;
	}


	public void moveTo(int x, int y, int speed) {
		int dx = x - s.x;
		int dy = y - s.y;
		// Within one step the card snaps to the target. Otherwise the step is split by direction:
		// dx 30, dy 40 and speed 15 give dst 50, vx 9000 and vy 12000.
		if (dx*dx+dy*dy<=speed*speed) {
			s.x = x; s.y = y;
			tx = ty = -1;
		} else {
			int dst = (int) GMath.sqrt(dx*dx+dy*dy);
			int vx = Math.abs(dx)*speed*1000/dst;
			int vy = Math.abs(dy)*speed*1000/dst;
			s.x = Tools.nearToNum(s.x, x, vx);
			s.y = Tools.nearToNum(s.y, y, vy);
		}
	}

	/**
	 * 阳光（宝石）被点中，移动到卡槽
	 * */
	public void pickUp(int index) {
		if (!isRemove) {
			if (id < 6) {
				SSound.playSound("pickup.ogg");
			} else {
				SSound.playSound("jianbaoshi.ogg");
			}
			// If Rank allows a show, the card is marked acquired and does not fly.
			if (Rank.canShowCard(index)) {
				Rank.initShowCard(index);
				Engine.cards[id].isAcquire = true;
			} else {
				intoCardPanel();
			}
		}
	}

	public void intoCardPanel(){
		// Slots are 45 apart under button 38; id 2 targets left+110. Other ids target the centre
		// of button 37.
		if (id < 6) {
			short[] coord = Data.buttonData[38];
			tx = coord[0]+id*45+20;
			ty = coord[1]+coord[3]+8;
		} else {
			short[] coord = Data.buttonData[37];
			tx = coord[0] + coord[2]/2;
			ty = coord[1] + coord[3]/2;
		}
		isPay = true;
	}

	public void initShow() {
		// A running bounce is not restarted and its sound is not replayed.
		if (showIndex < 0) {
			showIndex = 0;
			if (id < 6) {
				SSound.playSound("showdeck.ogg");
			} else {
				SSound.playSound("showshine.ogg");
			}
			
		}
	}
	
	private void runShow() {
		if (showIndex >= 0) {
			if (showIndex < showData.length) {
				s.y = iy + showData[showIndex];
				s.scale = (float)showData[showIndex]/(float)showData[3] + 1;
				showIndex ++;
			} else {
				// The last entry is 0, so the card ends at iy with scale 1.
				showIndex = -1;
			}
			
		}
	}
	
}
