/*
 * Models one tower projectile, beam or area strike. The constructor copies the tower's target,
 * sound and damage data, then builds frames, direction and a snapshot of candidate targets from a
 * template in Engine.bullet. move() is the per-tick step: it dispatches on atkType to a damage
 * routine and a movement routine, advances the animation frame, and drops the bullet from
 * Rank.bullet once it leaves the drawable area. paint() draws it from clip rectangles cut out of
 * the image width. Targets live in the shared Rank.enemy and Rank.deck arrays, addressed by index,
 * and all damage goes through hurtEnemy and Tower.getHurtValue.
 */
package com.alnebex.zhiwu;

import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

public class Bullet {

	/**
	 * Selects the frame count, anchor, hit effect and drawing path in initImageData and paint,
	 * while atkType selects movement and damage.
	 */
	short type;
	private int attack;
	private int buffId;
	/**
	 * tx and ty keep the launch point so that overridesXY can re-offset x and y from it on every
	 * call, for example each tick of a link beam.
	 */
	int x, y, tx, ty, w, h, aimX, aimY;
	int towerIndex;// 塔索引
	int speed;
	/**
	 * Scratch triple copied into degrees by setDegreesOfStation, so the degrees array object
	 * itself is kept and only its values change.
	 */
	private int[] degreesStation = new int[3];// 单独运动状态
	/**
	 * Three entries: the angle in degrees, then the rotation centre x and y, which the move
	 * routines keep equal to the bullet position.
	 */
	int[] degrees;// 旋转角度、旋转中心x、y
	int[] frameData;// 每帧数据
	int[][] clipData;
	int moveX, moveY;// 每次移动距离
	int curIndex; // 当前帧索引
	int frameLen;// 动画总帧数
	int imgIndex; // 图片综合索引
	int aimIndex;// 目标索引
	int aimType;// 目标属性
	byte anchor; // 锚点
	byte atkType;// 攻击类型
	float scaleX, scaleY;// 放缩系数 帧
	short hurtInterval;// 两次伤害时间间隔
	/**
	 * Tick counter for link beams, compared against hurtInterval in run_link and run_link_range.
	 */
	short hurtIndex;
	short effIndex;
	short range; // 伤害范围
	String name;
	byte hitEffId;
	int[] mottionData;
	/**
	 * Distance from the launch point along the firing angle; zero leaves the start position where
	 * initXY put it.
	 */
	short space;// 偏移值
	int hitSound;// 攻击音效
	String hSound;// 打击音效

	/**
	 * Step size per tick, indexed by the template's speed value and multiplied by Rank.gameSpeed
	 * in init.
	 */
	static byte[] SPEED = new byte[] { 8, 12, 16 };
	/**
	 * Frame order for the type 4 beam: when mottionData is set, runCurIndex counts over these ten
	 * entries, and paint draws clipData[MD_JIGUANG[curIndex]], so curIndex 0 shows clip 2 and
	 * curIndex 9 shows clip 3.
	 */
	private static int[] MD_JIGUANG;
	static {
		MD_JIGUANG = new int[10];
		MD_JIGUANG[0] = 2;
		MD_JIGUANG[1] = 1;
		MD_JIGUANG[4] = MD_JIGUANG[5] = 1;
		MD_JIGUANG[6] = MD_JIGUANG[7] = 2;
		MD_JIGUANG[8] = MD_JIGUANG[9] = 3;
	}

	/**
	 * Indices into Rank.enemy and Rank.deck of the targets still eligible for a hit. Each hit
	 * removes the index, so a bullet damages any one target at most once.
	 */
	ArrayList<Integer> aimArray;
	ArrayList<Integer> deckArray;

	public Bullet() {
	}

	/**
	 * The fields copied from the tower, above all space, must be set before init, because
	 * overridesXY at the end of init reads space and towerIndex.
	 */
	Bullet(Tower tower) {
		towerIndex = tower.id;
		aimIndex = tower.aimIndex;
		aimType = tower.aimType;
		hitSound = tower.hitSound;
		hSound = tower.hSound;
		space = tower.space;
		initTowerData(tower);
		init(Engine.bullet[tower.biuIndex], tower.level, tower.s.x,
				tower.s.y);
	}

	private void initTowerData(final Tower tower) {
		attack = tower.getAttack();
		buffId = tower.buffId;
	}

	/**
	 * 通过塔索引初始化
	 */
	private void init(final Bullet bullet, int level, int x, int y) {
		// The order of steps matters: initXY sets x and y before initImageData places effects
		// there; initImageData sets h before initMoveData divides by it for link beams; and
		// degrees must exist before overridesXY reads it.
		this.type = bullet.type;
		if (bullet.imgIndex != -1) {
			// The template index is rounded down to a multiple of three and the tower level is
			// added, e.g. template 7 at level 2 gives 6 + 2 = 8.
			this.imgIndex = bullet.imgIndex / 3 * 3 + level;
		} else {
			imgIndex = -1;
		}
		this.atkType = bullet.atkType;
		// e.g. speed index 1 at gameSpeed 2 gives 12 * 2 = 24 pixels per tick.
		this.speed = SPEED[bullet.speed] * Rank.gameSpeed;
		this.range = bullet.range;
		initXY(x, y);
		// 初始化帧数据
		initImageData();
		// 初始化移动数据
		initMoveData();
		// 初始化攻击数组
		initAimArray(atkType);
		// 加载非直线移动
		overridesXY();
	}

	private void initXY(int sX, int sY) {
		// Type 1 starts 10 pixels above the tower position; every other type starts on it.
		switch (type) {
		case 1:
			x = sX;
			tx = sX;
			ty = y = sY - 10;
			break;
		default:
			x = sX;
			tx = sX;
			y = sY;
			ty = sY;
			break;
		}
	}

	/**
	 * Moves the start point space pixels along the tower sprite's angle, falling back to this
	 * bullet's own angle, and keeps the rotation centre on the new point. If the tower slot or its
	 * sprite is missing, the angle used is 0.
	 */
	private void overridesXY() {
		if (space != 0) {
			int dg = 0;
			if (!(Rank.tower[towerIndex] == null
					|| Rank.tower[towerIndex].s == null)) {
				if (Rank.tower[towerIndex].s.degrees != null) {
					dg = Rank.tower[towerIndex].s.degrees[0];
				} else {
					if (degrees != null) {
						dg = degrees[0];
					}
				}
			}
			int[] xy = Tools.getDegreesXYOfSpace(dg, space);
			x = tx + xy[0];
			y = ty + xy[1];
			if (degrees != null) {
				degrees[1] = x;
				degrees[2] = y;
			}
		}
	}

	/**
	 * 根据攻击索引，初始化攻击数组
	 * 
	 * @param atkType
	 */
	private void initAimArray(int atkType) {
		// The five listed attack types hit many targets, so they take a snapshot of every living,
		// visible enemy and deck at creation. Later arrivals are never added, and for other types
		// both lists stay null.
		switch (atkType) {
		case Data.AT_SELF:// 自动范围攻击
		case Data.AT_LINE_THROW:// 直线穿透普通攻击
		case Data.AT_LINE_THROUGH_DEGREES:
		case Data.AT_LINE_THROW_BOMB:
		case Data.AT_LINE_THROW_DEGREES:
			aimArray = new ArrayList<Integer>();
			deckArray = new ArrayList<Integer>();
			if (Rank.enemy != null) {
				for (int j = 0; j < Rank.enemy.length; j++) {
					if (!Rank.enemy[j].isDead()
							&& Rank.enemy[j].s.visible) {

						aimArray.add(j);
					}

				}
			}
			if (Rank.deck != null) {
				for (int j = 0; j < Rank.deck.length; j++) {
					if (!Rank.deck[j].isDead()
							&& Rank.deck[j].visible) {

						deckArray.add(j);
					}

				}
			}
			break;
		}

	}

	/**
	 * 初始化移动数据
	 */
	private void initMoveData() {
		// The aim point is read once here. Link and through-degrees types return early, so their
		// moveX and moveY stay 0; all other types fall through to the velocity split below.
		aimX = getAimX();
		aimY = getAimY();
		int dw = aimX - x;
		int dh = aimY - y;
		float s = (float) Math.sqrt(dw * dw + dh * dh);

		switch (atkType) {
		case Data.AT_LINE_THROW:
		case Data.AT_LINE_THROW_BOMB:
		case Data.AT_LINE_THROW_DEGREES:
			degrees = new int[] { Tools.getDegrees(x, y, aimX, aimY, s), x, y };
			break;
		case Data.AT_LINE_MORE:// 直线扫射
		case Data.AT_LINE_DEGREES:
			degrees = new int[] { Tools.getDegrees(x, y, aimX, aimY, s), x, y };
			break;
		case Data.AT_LINK:// 链接攻击
		case Data.AT_LINK_RANGE:
			hurtInterval = 3;
			scaleX = 1;
			// A link beam is one image stretched from the bullet to the target: scaleY is distance
			// over image height, e.g. 150 / 30 = 5.
			scaleY = s / h;
			degrees = new int[] { Tools.getDegrees(x, y, aimX, aimY, s), x, y };
			return;
		case Data.AT_LINE_THROUGH_DEGREES:
			degrees = new int[] { Tools.getDegrees(x, y, aimX, aimY, s), x, y };
			// Replaces aimX and aimY with a point 533 pixels away along the firing angle, turning
			// the beam into a fixed segment.
			move_line_through_degrees();

			return;
		}

		scaleX = 1;
		scaleY = 1;

		if (dw != 0) {
			// speed * dw is an int divided by a float, so the result is truncated after a float
			// division, e.g. speed 12, dw 30, dh 40, s 50 gives moveX 7 (7.2) and moveY 9 (9.6). A
			// zero axis keeps its old value of 0.
			moveX = (int) (speed * dw / s);
		}

		if (dh != 0) {
			moveY = (int) (speed * dh / s);
		}
	}

	/**
	 * Types 11 to 16 spawn a lingering Effect scaled from range and return before initClipData, so
	 * clipData stays null and paint draws nothing for them. Any unlisted type leaves frameLen 0,
	 * which initClipData ignores.
	 */
	private void initImageData() {
		switch (type) {
		case 0:// 普通攻击
			frameLen = 3;
			anchor = 4;
			hitEffId = 1;
			break;
		case 1:// 全屏攻击
			frameLen = 3;
			anchor = 5;
			hitEffId = -1;
			break;
		case 2:// 冰冻攻击
			frameLen = 3;
			anchor = 4;
			hitEffId = 14;
			break;
		case 3:// 穿透攻击
			frameLen = 3;
			anchor = 4;
			hitEffId = 1;
			break;
		case 4:// 直线穿透特效
			frameLen = 6;
			anchor = 5;
			hitEffId = 5;
			mottionData = MD_JIGUANG;
			break;
		case 5:// 直线扫射
			frameLen = 4;
			anchor = 4;
			hitEffId = 20;
			break;
		case 6:// 链接攻击
			frameLen = 3;
			anchor = 4;
			hitEffId = 4;
			break;
		case 7:// 普通跟踪攻击
			frameLen = 3;
			anchor = 4;
			hitEffId = 10;
			break;
		case 8:// 穿刺攻击
			frameLen = 3;
			anchor = 4;
			hitEffId = 11;
			break;
		case 9:// 穿透攻击--爆炸
			frameLen = 3;
			anchor = 5;
			hitEffId = -1;
			break;
		case 10:// 链接毒液攻击
			frameLen = 3;
			anchor = 4;
			hitEffId = 12;
			break;
		case 11:// 常驻攻击-移动--灼烧类
		case 12:
		case 13:
			effIndex = 3;
			// The scale argument is range * 200 / 193 in integer maths, e.g. range 100 gives 103.
			Effect.addEffect(x, y + 10, effIndex, 0, range * 2
					* 100 / 193, 0, y + 1000);
			frameLen = Data.effectClipData[effIndex].length;
			hitEffId = 15;
			return;
		case 14:// 原地--中毒类
		case 15:
		case 16:
			effIndex = 2;
			Effect.addEffect(x, y + 10, effIndex, 0, range * 2
					* 100 / 193, 0, y + 1000);
			frameLen = Data.effectClipData[effIndex].length;
			hitEffId = 16;
			return;
		case 17://投掷物类

			frameLen = 1;
			anchor = 4;
			hitEffId = 20;
			break;
		}
		initClipData(frameLen);
	}

	/**
	 * Cuts the texture into fLen equal-width frames laid side by side. If the image is missing, w
	 * and h stay 0 and every clip rectangle is empty.
	 */
	private void initClipData(int fLen) {
		if (fLen >= 1) {
			Texture img = Tools.getImage(28, imgIndex);
			if (img != null) {
				w = img.getWidth() / fLen;
				h = img.getHeight();
			}
			clipData = new int[fLen][];
			for (byte i = 0; i < clipData.length; i++) {
				clipData[i] = new int[] { i * w, 0, w, h };
			}
		}
	}

	public void setDegrees(int dg) {
		// Wraps the angle into 0 to 359 for inputs down to -360, e.g. -30 becomes 330.
		dg = (dg + 360) % 360;
		if (degrees == null) {
			degrees = new int[] { dg, x, y };
		} else {
			degrees[0] = dg;
		}
	}

	private void setDegrees(int dg, int px, int py) {
		if (degrees == null) {
			degrees = new int[] { dg, px, py };
		} else {
			degrees[0] = dg;
			degrees[1] = px;
			degrees[2] = py;
		}
	}

	/**
	 * Requires degrees to exist already; it copies values into the array and does not replace it.
	 */
	private void setDegrees(int[] dg) {
		degrees[0] = dg[0];
		degrees[1] = dg[1];
		degrees[2] = dg[2];
	}

	/**
	 * 设置单独运动状态
	 * 
	 * @param dg
	 * @param px
	 * @param py
	 */
	private void setDegreesOfStation(int dg, int px, int py) {
		degreesStation[0] = dg;
		degreesStation[1] = px;
		degreesStation[2] = py;
		setDegrees(degreesStation);
	}

	/**
	 * 重新规划运动方向
	 */
	private void resetMove() {
		// Rebuilds the per-tick step from the current angle. Codes 1 to 4 from Tools.getExactQD
		// split the angle within its 90-degree quadrant into signed cos and sin parts; codes 5 to
		// 8 step along one axis; any other code leaves moveX and moveY as they were.
		if (degrees == null) {
			moveX = 0;
			moveY = speed;
		} else {
			// The angle within the quadrant is scaled by 0.017f before Math.cos and Math.sin, e.g.
			// 30 gives r = 0.51, so code 1 at speed 12 yields moveX 10 and moveY 5.
			float r = degrees[0] % 90 * 0.017f;
			byte qd = Tools.getExactQD(degrees[0]);
			switch (qd) {
			case 1:
				moveX = (int) (speed * Math.cos(r));
				moveY = (int) (speed * Math.sin(r));
				break;
			case 2:
				moveX = (int) (-speed * Math.sin(r));
				moveY = (int) (speed * Math.cos(r));
				break;
			case 3:
				moveX = (int) (-speed * Math.cos(r));
				moveY = (int) (-speed * Math.sin(r));
				break;
			case 4:
				moveX = (int) (speed * Math.sin(r));
				moveY = (int) (-speed * Math.cos(r));
				break;
			case 5:
				moveX = 0;
				moveY = -speed;
				break;
			case 6:
				moveX = speed;
				moveY = 0;
				break;
			case 7:
				moveX = 0;
				moveY = speed;
				break;
			case 8:
				moveX = -speed;
				moveY = 0;
				break;
			}
		}
	}

	public int getAttack() {
		return attack;
	}

	public short getRange() {
		return range;
	}

	/**
	 * 角度累加（
	 * 
	 * @param dg
	 * @return
	 */
	public boolean addDegrees(int dg) {
		if (degrees == null) {
			return false;
		}
		// Adding 360 before the modulo keeps the result in 0 to 359 for any dg down to -360.
		degrees[0] = (degrees[0] + dg + 360) % 360;
		return true;
	}

	/**
	 * 获取旋转角度
	 * 
	 * @return
	 */
	public int getDegrees() {
		return degrees == null ? 0 : degrees[0];
	}

	/**
	 * 获取目标点x坐标
	 */
	public int getAimX() {
		// Reads the live target position through aimIndex, so aimIndex must be valid for the array
		// that aimType selects; any other aimType yields 0.
		int atx = 0;
		switch (aimType) {
		case Tower.AT_ENEMY:
			atx = Rank.enemy[aimIndex].s.x;
			break;
		case Tower.AT_DECK:
			atx = Rank.deck[aimIndex].hitX;
			break;
		}
		return atx;
	}

	/**
	 * 获取目标点y坐标
	 */
	public int getAimY() {
		int aty = 0;
		switch (aimType) {
		case Tower.AT_ENEMY:
			aty = Rank.enemy[aimIndex].s.y;
			break;
		case Tower.AT_DECK:
			aty = Rank.deck[aimIndex].hitY;
			break;
		}
		return aty;
	}

	/**
	 * 获取目标点x坐标
	 */
	public int getAimX(int ai) {
		int atx = 0;
		switch (aimType) {
		case Tower.AT_ENEMY:
			atx = Rank.enemy[ai].s.x;
			break;
		case Tower.AT_DECK:
			atx = Rank.deck[ai].hitX;
			break;
		}
		return atx;
	}

	/**
	 * 获取目标点y坐标
	 */
	public int getAimY(int ai) {
		int aty = 0;
		switch (aimType) {
		case Tower.AT_ENEMY:
			aty = Rank.enemy[ai].s.y;
			break;
		case Tower.AT_DECK:
			aty = Rank.deck[ai].hitY;
			break;
		}
		return aty;
	}

	/**
	 * 绘制方法
	 */
	void paint() {
		// Bullets without an image or clip data, such as the lingering effect types, draw nothing
		// here.
		if (imgIndex < 0 || clipData == null) {
			return;
		}

		drawAttackEffect();
		int[] cData;

		if (mottionData == null) {
			cData = clipData[curIndex];
		} else {
			cData = clipData[mottionData[curIndex]];
		}
		switch (type) {
		case 4:// 直线穿透特效
			drawJiGuang(cData);
			break;
		case 0:
			// Type 0 casts scaleX and scaleY to int before multiplying by 100, while the default
			// branch multiplies first.
			Tools.setScale(x, y, (int) (scaleX) * 100, (int) (scaleY) * 100);
			if (degrees != null) {
				Tools.setRotate(degrees[1], degrees[2], degrees[0]);
			}
			Tools.addImage(28, imgIndex, x, y, cData,
					anchor, (byte) 0, 1500, 0, scaleX, scaleY, degrees, null,
					null, 0);
			break;
		default:
			Tools.setScale(x, y, (int) (100 * scaleX), (int) (100 * scaleY));
			if (degrees != null) {
				Tools.setRotate(degrees[1], degrees[2], degrees[0]);
			}
			Tools.addImage(28, imgIndex, x, y, cData,
					anchor, (byte) 0, 1500, scaleX, scaleY, degrees);
			break;
		}
	}

	private void drawJiGuang(int[] cData) {
		// Tiles the beam image straight up for a fixed 533 pixels: e.g. h 100 gives five full
		// copies at y, y-100, ..., y-400, then a 33-pixel piece at y-500.
		int cnt = 533 / h;

		for (int i = 0; i < cnt; i++) {
			if (degrees != null) {
				Tools.setRotate(degrees[1], degrees[2], degrees[0]);
			}
			Tools.addImage(28, imgIndex, x, y - h * i,
					cData, anchor, (byte) 0, 1500, 0, scaleX, scaleY, degrees,
					null, null, -1);
		}
		// cData is the shared clipData row, so its height is cut only for the last piece and put
		// back to h afterwards; without the restore, later frames would draw shortened.
		cData[3] = 533 % h;
		if (degrees != null) {
			Tools.setRotate(degrees[1], degrees[2], degrees[0]);
		}
		Tools.addImage(28, imgIndex, x, y - h * cnt, cData,
				anchor, (byte) 0, 1500, scaleX, scaleY, degrees);
		cData[3] = h;
	}

	void drawRange() {
		if (range > 0) {
			Tools.addMaskCircle(x, y, range, 536870912, 1501);
			Tools.addARC(x - range, y - range, range * 2, range * 2, 0, 360,
					false, (byte) 0, -1, 1501);
		}
	}

	/**
	 * Types 1 and 9 also draw an animated grid image at the target, 10 pixels above it, with the
	 * frame picked from GCanvas.gameTime modulo the grid's frame count.
	 */
	void drawAttackEffect() {
		switch (type) {
		case 1:
			Tools.addGridImage(3, 0, getAimX(),
					getAimY() - 10, 3, 1, GCanvas.gameTime % 3, 0, (byte) 4,
					(byte) 0, 2001);
			break;
		case 9:
			Tools.addGridImage(3, 9, getAimX(),
					getAimY() - 10, 4, 1, GCanvas.gameTime % 4, 0, (byte) 4,
					(byte) 0, 2000);
			break;
		}
	}

	/**
	 * 运动
	 */
	void move() {
		// Each case pairs a hit check with a movement step. Within a tick the hit check runs
		// before the move, so it tests the position reached in the previous tick.
		switch (atkType) {
		case Data.AT_SELF:// 直接范围攻击
			run_self();
			break;
		case Data.AT_LINE:// 跟随直线范围攻击---childtower
		case Data.AT_LINE_DEGREES:// 跟随直线攻击
			run_line();
			move_line_follow();
			break;
		case Data.AT_LINE_THROW:// 直线攻击
			run_through();// 只要接触即造成伤害
			move_line();
			break;
		case Data.AT_LINE_RANGE:// 跟随直线范围攻击直线---高等
			run_line_range();
			move_line_follow();
			break;
		case Data.AT_LINE_MORE:// 穿透直线攻击
			run_line_more();
			move_line_more();
			break;
		case Data.AT_LINK:// 链接攻击
			run_link();
			move_link();
			break;
		case Data.AT_LINE_THROUGH_DEGREES:// 穿刺攻击--一条直线
			run_line_through_degrees();
			break;
		case Data.AT_LINE_THROW_BOMB:// 穿刺攻击--爆炸
			run_through_bomb();// 只要接触即造成伤害
			move_line();
			break;
		case Data.AT_LINK_RANGE:// 链接范围攻击
			run_link_range();
			move_link();
			break;
		case Data.AT_LINE_THROW_DEGREES:// 穿刺攻击--原地自转
			run_through();
			move_line_degrees();
			break;
		}
		// A routine above may already have called remove(). ArrayList.remove(Object) finds nothing
		// on a second call, so repeat removals do no harm.
		runCurIndex();

		if (!Tools.isDraw(x, y, 40, 40, (byte) 2)) {
			remove();
		}
	}

	void runCurIndex() {
		int len = mottionData == null ? frameLen : mottionData.length;
		// Wraps around the frame count, or over the ten-entry motion table when one is set.
		// Routines that end on the last frame rely on this running after them.
		curIndex = (++curIndex) % len;
	}

	/******************************************************
	 * 运动方法
	 */
	/**
	 * 点运动攻击方式
	 */
	private void run_self() {
		// 首先判断攻击数组中的评率
		int aimIndex;
		// remove(i--) steps the index back so that the element shifted into slot i is not skipped.
		for (int i = 0; i < aimArray.size(); i++) {
			aimIndex = aimArray.get(i);
			if (Rank.enemy[aimIndex].isDead()) {
				aimArray.remove(i--);
			} else {
				if (Tools.pointAndCircle(Rank.enemy[aimIndex].s.x,
						Rank.enemy[aimIndex].s.y, x, y,
						getRange() * (curIndex + 1) / frameLen + Map.tileWidth
								/ 2)) {
					hurtEnemy(Tower.AT_ENEMY, aimIndex, hitEffId);
					aimArray.remove(i--);
				}
			}
		}
		for (int i = 0; i < deckArray.size(); i++) {
			aimIndex = deckArray.get(i);
			if (Rank.deck[aimIndex].isDead()) {
				deckArray.remove(i--);
			} else {
				if (Tools.pointAndCircle(Rank.deck[aimIndex].hitX,
						Rank.deck[aimIndex].hitY, x, y,
						getRange() * (curIndex + 1) / frameLen
								+ Rank.deck[aimIndex].offRange)) {
					hurtEnemy(Tower.AT_DECK, aimIndex, hitEffId);
					deckArray.remove(i--);
				}
			}
		}

		if (curIndex >= frameLen - 1) {
			remove();
		}
	}

	/**
	 * 跟随直线攻击方式
	 */
	private void run_line() {
		// The aim point here is the one move_line_follow stored on the previous tick; on the first
		// tick it is the point from initMoveData.
		if (followHit(aimX, aimY)) {
			hurtEnemy(aimType, aimIndex, hitEffId);
			remove();
		} else {
			if (!Tools.isDraw(x, y, w, h, (byte) 2)) {
				remove();
			}
		}
	}

	/**
	 * 直线运动
	 */
	private void move_line() {
		x += moveX;
		y += moveY;
		if (degrees != null) {
			degrees[1] = x;
			degrees[2] = y;
		}
	}

	/**
	 * 直线自转
	 */
	private void move_line_degrees() {
		x += moveX;
		y += moveY;
		if (degrees != null) {
			degrees[0] += 20 * 2;
			degrees[1] = x;
			degrees[2] = y;
		}
	}

	/**
	 * 跟随直线移动
	 */
	private void move_line_follow() {
		aimX = getAimX();
		// The aim is re-read every tick, so the bullet homes on a moving target, 6 pixels above
		// its point.
		aimY = getAimY() - 6;
		int dw = aimX - x;
		int dh = aimY - y;
		float s = (float) Math.sqrt(dw * dw + dh * dh);
		// 速度方向
		if (dw != 0) {
			moveX = (int) (speed * dw / s);
		}

		if (dh != 0) {
			moveY = (int) (speed * dh / s);
		}

		// When the remaining gap on both axes fits within one step, the bullet snaps onto the aim
		// point instead of overshooting it. An axis with a zero gap keeps its previous step value.
		if (Math.abs(dw) <= Math.abs(moveX)
				&& Math.abs(dh) <= Math.abs(moveY)) {
			x = aimX;
			y = aimY;
		} else {
			x += moveX;
			y += moveY;
		}

		if (degrees != null) {
			degrees[1] = x;
			degrees[2] = y;
		}
	}

	/**
	 * 直线范围运动攻击方式
	 */
	private void run_line_range() {
		if (followHit(aimX, aimY)) {
			// The main target takes 50 percent of the normal damage here, and hurtRange then deals
			// 50 percent to everything in range around the bullet, the main target included if it
			// is close enough.
			hurtEnemy(aimType, aimIndex, hitEffId, 50);
			hurtRange(-1);
			remove();
		}
	}

	/**
	 * 直线穿透运动攻击
	 */
	private void run_through() {
		// 判断攻击数组中的评率
		int aimIndex;
		for (int i = 0; i < aimArray.size(); i++) {
			aimIndex = aimArray.get(i);
			if (Rank.enemy[aimIndex].isDead()) {
				aimArray.remove(i--);
			} else {
				if (hit(Tower.AT_ENEMY, aimIndex, Rank.enemy[aimIndex].s.x,
						Rank.enemy[aimIndex].s.y)) {
					hurtEnemy(Tower.AT_ENEMY, aimIndex, hitEffId);
					aimArray.remove(i--);
				}
			}
		}
		for (int i = 0; i < deckArray.size(); i++) {
			aimIndex = deckArray.get(i);
			if (Rank.deck[aimIndex].isDead()) {
				deckArray.remove(i--);
			} else {
				if (hit(Tower.AT_DECK, aimIndex, Rank.deck[aimIndex].hitX,
						Rank.deck[aimIndex].hitY)) {
					hurtEnemy(Tower.AT_DECK, aimIndex, hitEffId);
					deckArray.remove(i--);
				}
			}
		}
	}

	/**
	 * 爆炸式攻击方式
	 */
	private void run_through_bomb() {
		// 判断攻击数组中的评率
		int aimIndex;
		// Each contact deals 50 percent to the touched target and then sets off a range blast
		// around the bullet with effect id 13. Several contacts in one tick set off several
		// blasts.
		for (int i = 0; i < aimArray.size(); i++) {
			aimIndex = aimArray.get(i);
			if (Rank.enemy[aimIndex].isDead()) {
				aimArray.remove(i--);
			} else {
				if (hit(Tower.AT_ENEMY, aimIndex, Rank.enemy[aimIndex].s.x,
						Rank.enemy[aimIndex].s.y)) {
					hurtEnemy(Tower.AT_ENEMY, aimIndex, hitEffId, 50);
					hurtRange(13);
					aimArray.remove(i--);
				}
			}
		}
		for (int i = 0; i < deckArray.size(); i++) {
			aimIndex = deckArray.get(i);
			if (Rank.deck[aimIndex].isDead()) {
				deckArray.remove(i--);
			} else {
				if (hit(Tower.AT_DECK, aimIndex, Rank.deck[aimIndex].hitX,
						Rank.deck[aimIndex].hitY)) {
					hurtEnemy(Tower.AT_DECK, aimIndex, hitEffId, 50);
					hurtRange(13);
					deckArray.remove(i--);
				}
			}
		}
		if (!Tools.isDraw(x, y, 40, 40, (byte) 2)) {
			remove();
		}
	}

	/**
	 * 绘制攻击范围
	 * 
	 * @param x
	 * @param y
	 * @param r
	 * @param layer
	 */
	private void drawHitRange(int x, int y, int r, int layer) {
		Tools.addMaskCircle(x, y, r, 536870912, layer + 1);
		Tools.addARC(x - r, y - r, r * 2, r * 2, 0, 360, false,
				(byte) 0, -1, layer + 1);
	}

	/**
	 * 直线穿透攻击方式（根据角度旋转及坐标直接判断
	 */
	private void run_line_through_degrees() {
		// Damage lands only on frame index 2, along the segment from the bullet to the far point
		// set by move_line_through_degrees. The bullet then ends on the last motion frame, so
		// mottionData must not be null for this type.
		if (curIndex == 2) {
			// 判断攻击数组中的评率
			int aimIndex;
			for (int i = 0; i < aimArray.size(); i++) {
				aimIndex = aimArray.get(i);
				if (Rank.enemy[aimIndex].isDead()) {
					aimArray.remove(i--);
				} else {
					if (Tools.pointToSegment(x, y, aimX, aimY,
							Rank.enemy[aimIndex].s.x,
							Rank.enemy[aimIndex].s.y) < EnemyTD.OFFRANGE) {
						hurtEnemy(Tower.AT_ENEMY, aimIndex, hitEffId);
						aimArray.remove(i--);
					}
				}
			}
			for (int i = 0; i < deckArray.size(); i++) {
				aimIndex = deckArray.get(i);
				if (Rank.deck[aimIndex].isDead()) {
					deckArray.remove(i--);
				} else {
					if (Tools.pointToSegment(x, y, aimX, aimY,
							Rank.deck[aimIndex].hitX, Rank.deck[aimIndex].hitY) < Rank.deck[aimIndex].offRange) {
						hurtEnemy(Tower.AT_DECK, aimIndex, hitEffId);
						deckArray.remove(i--);
					}
				}
			}
		}
		if (curIndex >= mottionData.length - 1) {
			remove();
		}
	}

	/**
	 * 直线方式（根据帧角度
	 */
	private void move_line_through_degrees() {
		// The locals shadow the moveX, moveY and speed fields, so only aimX and aimY change and
		// the bullet itself never travels.
		int moveX = 0, moveY = 0;
		float r = degrees[0] % 90 * 0.017f;

		byte qd = Tools.getExactQD(degrees[0]);
		// 获取方向
		int speed = 533;
		switch (qd) {
		case 1:
			moveX = (int) (speed * Math.cos(r));
			moveY = (int) (speed * Math.sin(r));
			break;
		case 2:
			moveX = (int) (-speed * Math.sin(r));
			moveY = (int) (speed * Math.cos(r));
			break;
		case 3:
			moveX = (int) (-speed * Math.cos(r));
			moveY = (int) (-speed * Math.sin(r));
			break;
		case 4:
			moveX = (int) (speed * Math.sin(r));
			moveY = (int) (-speed * Math.cos(r));
			break;
		case 5:
			moveX = 0;
			moveY = -speed;
			break;
		case 6:
			moveX = speed;
			moveY = 0;
			break;
		case 7:
			moveX = 0;
			moveY = speed;
			break;
		case 8:
			moveX = -speed;
			moveY = 0;
			break;
		}
		// 直线发射子弹
		aimX = x + moveX;
		aimY = y + moveY;
	}

	/**
	 * 直线穿透毁坏
	 */
	private void run_line_more() {
		touch();
		if (!Tools.isDraw(x, y, w, h, (byte) 2)) {
			remove();

		}
	}

	/**
	 * 直线攻击运动
	 */
	private void move_line_more() {
		x += moveX;
		y += moveY;
		if (degrees != null) {
			degrees[1] = x;
			degrees[2] = y;
		}
	}

	/**
	 * 链接攻击运动
	 */
	private void move_link() {
		// Re-aims every tick at the target, 10 pixels above its point, then re-applies the space
		// offset so the beam stays anchored at the tower and stretches to the new distance.
		aimX = getAimX();
		aimY = getAimY() - 10;

		float s = Tools.getSpace(x, y, aimX, aimY);
		setDegrees(Tools.getDegrees(x, y, aimX, aimY, s), x, y);
		overridesXY();
		scaleY = s / h;
	}

	/**
	 * 链接攻击方式
	 */
	private void run_link() {
		// The beam ends, and the tower sprite is set to ST_STOP, when the tower is no longer
		// attacking, the target leaves tower range, or the target dies. A missing tower ends it
		// without touching the sprite.
		if (Rank.tower[towerIndex] == null) {
			remove();
			return;
		} else {
			if (!Rank.tower[towerIndex].s.isAttack()) {
				remove();
				Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
				return;
			}
		}

		if (!Tower.inAttackRange(getAimX(), getAimY(),
				Rank.tower[towerIndex].s.x,
				Rank.tower[towerIndex].s.y,
				Rank.tower[towerIndex].getRange(),
				aimType == Tower.AT_DECK ? Rank.deck[aimIndex].offRange : EnemyTD.OFFRANGE)) {
			remove();
			Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
			return;
		}
		switch (aimType) {
		case Tower.AT_DECK:
			if (Rank.deck[aimIndex].isDead()) {
				Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
				remove();
				return;
			}
			break;
		default:
			if (Rank.enemy[aimIndex].isDead()) {
				Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
				remove();
				return;
			}
			break;
		}

		// hurtIndex grows by gameSpeed each tick and damage lands once it passes hurtInterval.
		// With interval 3 at speed 1 it goes 0, 1, 2, 3, 4, and the hit on 4 resets it, so one hit
		// lands every five ticks.
		if (hurtIndex > hurtInterval) {
			hurtEnemy(aimType, aimIndex, hitEffId);
			hurtIndex = 0;
		} else {
			hurtIndex += Rank.gameSpeed;
		}
		// Runs after the damage step, so a tick in which the tower has switched targets still
		// deals damage before the beam ends.
		if (aimType != Rank.tower[towerIndex].aimType
				|| aimIndex != Rank.tower[towerIndex].aimIndex) {
			remove();
			Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
		}
	}

	/**
	 * 链接范围攻击方式
	 */
	private void run_link_range() {
		// Sets off the range blast at the aim point when hurtIndex equals hurtInterval + 1. At
		// speed 1 with interval 3 that is 4, the same tick in which run_link lands its hit.
		if (hurtIndex == hurtInterval + 1) {
			hurtRange(aimX, aimY, -1);
		}
		run_link();
	}
	/**
	 * 结束运动
	 *******************************************************************
	 */

	/**
	 * 无限制子弹产生
	 * 
	 * @param tower
	 * @return
	 */
	static int addBullet(Tower tower) {
		// The returned index holds only until a bullet earlier in Rank.bullet is removed, since
		// ArrayList shifts later elements down.
		Bullet b = new Bullet(tower);
		Rank.bullet.add(b);
		return Rank.bullet.size() - 1;
	}

	static void addBullet(Tower tower, int num, int offsetDegrees) {
		// Fans num bullets out from the aimed angle: num 3 with offset 20 gives start -30, so the
		// offsets are -30, -10 and +10, and resetMove turns each angle into a new step.
		int start = -offsetDegrees * num / 2;
		Bullet b;
		for (int i = 0; i < num; i++) {
			b = new Bullet(tower);
			b.setDegrees(offsetDegrees * i + start + b.getDegrees());
			b.resetMove();
			Rank.bullet.add(b);
		}
	}

	static Bullet getBullet(int id) {
		return id > -1 && id < Rank.bullet.size() ? Rank.bullet.get(id) : null;
	}

	void remove() {
		Rank.bullet.remove(this);
	}

	/*
	 * 碰撞检测******************************************************************
	 */
	/**
	 * 碰撞范围检测判断
	 */
	private void touch() {
		// touchEnemy may remove the bullet, yet touchDeck still runs afterwards, so one tick can
		// hit both an enemy and a deck.
		touchEnemy();// 跟敌人碰撞
		touchDeck();// 跟防御卡牌碰撞
		if (!Tools.isDraw(x, y, w, h, (byte) 2)) {
			remove();

		}
	}

	/**
	 * 敌人碰撞
	 */
	private void touchEnemy() {
		if (Rank.enemy == null) {
			return;
		}
		for (int i = 0; i < Rank.enemy.length; i++) {
			if (!Rank.enemy[i].isDead()) {
				if (hit(Tower.AT_ENEMY, i, Rank.enemy[i].s.x, Rank.enemy[i].s.y)) {
					hurtEnemy(Tower.AT_ENEMY, i, hitEffId);
					remove();
					break;
				}
			}
		}
	}

	/**
	 * 防御卡牌碰撞
	 */
	private void touchDeck() {
		if (Rank.deck == null) {
			return;
		}
		for (int i = 0; i < Rank.deck.length; i++) {
			if (!Rank.deck[i].isDead()) {
				if (hit(Tower.AT_DECK, i, Rank.deck[i].hitX, Rank.deck[i].hitY)) {
					hurtEnemy(Tower.AT_DECK, i, hitEffId);
					remove();
					break;
				}
			}
		}
	}

	/**
	 * Damage is Tower.getHurtValue of this bullet's attack against the target's defense, passed
	 * with the hit sound and buff id. The listed exceptions are printed and not rethrown, so the
	 * caller carries on.
	 */
	void hurtEnemy(int enemyType, int index, int hitEid) {
		try {
			switch (enemyType) {
			case Tower.AT_ENEMY:
				Rank.enemy[index]
						.hurt(Tower.getHurtValue(getAttack(),
								Rank.enemy[index].getDefense()), hitEid,
								hSound, buffId);
				break;
			case Tower.AT_DECK:
				Rank.deck[index].hurt(
						Tower.getHurtValue(getAttack(), Rank.deck[index].defense),
						hitEid, hSound, buffId);
				break;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 按比例计算伤害值
	 * 
	 * @param enemyType
	 * @param index
	 * @param hitEid
	 * @param hurtRatio
	 */
	void hurtEnemy(int enemyType, int index, int hitEid, int hurtRatio) {
		try {
			switch (enemyType) {
			case Tower.AT_ENEMY:
				Rank.enemy[index]
						.hurt(Tower.getHurtValue(getAttack(),
								Rank.enemy[index].getDefense()) * hurtRatio
								/ 100, hitEid, hSound, buffId);
				break;
			case Tower.AT_DECK:
				Rank.deck[index].hurt(
						Tower.getHurtValue(getAttack(), Rank.deck[index].defense)
								* hurtRatio / 100, hitEid, hSound, buffId);
				break;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	void hurtRange(int rangeId) {
		hurtRange(x, y, rangeId);
	}

	/**
	 * 范围伤害
	 * 
	 * @param x
	 * @param y
	 * @param rangeId
	 */
	void hurtRange(int x, int y, int rangeId) {

		// Every living enemy and deck inside getRange() plus its padding around the point takes 50
		// percent damage, with rangeId passed on as the hit effect id.
		hurtRangeEnemy(x, y, rangeId);
		hurtRangeDeck(x, y, rangeId);
	}

	/**
	 * 范围敌人
	 * 
	 * @param x
	 * @param y
	 * @param rangeId
	 */
	private void hurtRangeEnemy(int x, int y, int rangeId) {
		if (Rank.enemy == null) {
			return;
		}

		for (int i = 0; i < Rank.enemy.length; i++) {
			if (!Rank.enemy[i].isDead()) {
				if (Tools.pointAndCircle(Rank.enemy[i].s.x,
						Rank.enemy[i].s.y, x, y,
						getRange() + Map.tileWidth / 2)) {
					hurtEnemy(Tower.AT_ENEMY, i, rangeId, 50);
				}
			}
		}

	}

	/**
	 * 范围防御卡牌
	 * 
	 * @param x
	 * @param y
	 * @param rangeId
	 */
	private void hurtRangeDeck(int x, int y, int rangeId) {
		if (Rank.deck == null) {
			return;
		}

		for (int i = 0; i < Rank.deck.length; i++) {
			if (!Rank.deck[i].isDead()) {
				if (Tools.pointAndCircle(Rank.deck[i].hitX, Rank.deck[i].hitY,
						x, y, getRange() + Rank.deck[i].offRange)) {
					hurtEnemy(Tower.AT_DECK, i, rangeId, 50);
				}
			}
		}

	}

	/**
	 * 碰撞检测
	 * 
	 * @param aimType
	 *            目标属性
	 * @param index
	 *            目标索引
	 * @param nX
	 *            目标x
	 * @param nY
	 *            目标y
	 * @return
	 */
	boolean hit(int aimType, int index, int nX, int nY) {
		boolean b = false;
		switch (aimType) {
		case Tower.AT_ENEMY:
			// Enemies are treated as circles of half their sprite width, and the bullet as a
			// circle of radius 1.
			b = Tools.circleAndCircle(x, y, 1, nX, nY, Rank.enemy[index].s.w / 2);
			break;
		case Tower.AT_DECK:
			// Square decks use the same circle test; other decks use a rectangle centred on the
			// hit point against a bullet circle of radius 15.
			b = Rank.deck[index].w == Rank.deck[index].h ? Tools.circleAndCircle(x,
					y, 1, nX, nY, Rank.deck[index].w / 2) : Tools
					.circleAndRect(x, y, 15, nX - Rank.deck[index].w / 2, nY
							- Rank.deck[index].h / 2, Rank.deck[index].w, Rank.deck[index].h);
			break;
		}

		return b;
	}

	/**
	 * 是否追踪到新位置
	 * 
	 * @param aimX
	 * @param aimY
	 * @return
	 */
	boolean followHit(int aimX, int aimY) {
		// Compares two 10 by 10 boxes, the bullet's centred on x, y and the target's centred 5
		// pixels above the aim point.
		return Tools.hit(x - 5, y - 5, 10, 10, aimX - 5, aimY - 10, 10, 10);
	}

	/**
	 * 子弹出屏幕
	 * 
	 * @return
	 */
	boolean outScreen() {
		int fix = 40;
		// Tests an 80 by 80 box that starts 40 pixels up and left of the bullet, using mode 0
		// rather than the mode 2 used in move.
		return !Tools.isDraw(x - fix, y - fix, 80, 80, (byte) 0);
	}
	/*
	 * 结束碰撞检测
	 ***********************************************************************
	 */

}
