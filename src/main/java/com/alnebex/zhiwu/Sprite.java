/*
 * Holds the per-object state of an animated game object (status, position, frame index, mirroring,
 * rotation) and draws it through Tools using the Data tables indexed by mode. Each tick, run()
 * applies the status queued by setStatus and looks up the motion row for that status and
 * direction. It then shifts the draw point sx/sy by that row's offsets and advances the frame
 * index. When an attack motion ends, it queues the follow-up status. Rotating flash modes aim with
 * setFace, which turns degrees[0] step by step; degreesToAim reports when the angle reaches its
 * target.
 */
package com.alnebex.zhiwu;

public class Sprite {
	/*
	 * 显示方式有 静态图片, 动画 , 精灵(支持每帧都可以带坐标) ;
	 */

	public static final byte ST_STOP = -1, ST_MOVE = -2, ST_ATTACK = -3, ST_STOPTURN = -4, ST_ATTACKTURN = -5,
			ST_DEADTURN = -6, ST_INCURE = -7; // 人物状态
	/*********************************************** 人物动作 ***********************************************/
	public static final byte MT_NONE = 0;// 无动作

	/**
	 * finishAttack sends modes 3 and 4 into ST_CHANNELING; setFace and degreesToAim rotate only
	 * for modes 1 and 4.
	 */
	public static final byte FM_FLASH = 0; // 闪现技能
	public static final byte FM_DEGREES = 1; // 转角攻击
	public static final byte FM_TRANS = 2; // 移形换位
	public static final byte FM_CHANNELING = 3; // 引道技能
	public static final byte FM_DEGREESCHANNELING = 4; // 转角 引道技能

	// ---------- main -----------------
	public static final byte ST_STOP_DOWN = 0x00; // 站立 0
	/**
	 * These form groups of four (stop 0–3, move 4–7, attack 8–11), and the low two bits match the
	 * trailing digit in each comment.
	 */
	public static final byte ST_MOVE_DOWN = 0x04; // 移动 0
	public static final byte ST_ATTACK_DOWN = 0x08; // 攻击 0

	public static final byte ST_STOP_UP = 0x01; // 站立 1
	public static final byte ST_MOVE_UP = 0x05; // 移动 1
	public static final byte ST_ATTACK_UP = 0x09; // 攻击 1

	public static final byte ST_STOP_LEFT = 0x02; // 站立 2
	public static final byte ST_MOVE_LEFT = 0x06; // 移动 2
	public static final byte ST_ATTACK_LEFT = 0x0A; // 攻击 2
	public static final byte ST_JUMP_RIGHT = 0x0C;

	public static final byte ST_STOP_RIGHT = 0x03; // 站立 3
	public static final byte ST_MOVE_RIGHT = 0x07; // 移动 3
	public static final byte ST_ATTACK_RIGHT = 0x0B; // 攻击 3

	// ----------------------- slave ------------------
	public static final byte ST_DEAD = 0x0D; // 死亡
	public static final byte ST_PUT = 0x0E;
	public static final byte ST_CREATEING = 0x0F; // 创建中
	public static final byte ST_SHOW = 0x10;
	public static final byte ST_RUSH = 0x11;
	public static final byte ST_BACK = 0x12;
	public static final byte ST_CHANNELING = 0x13;

	public static final byte DIR_UP = 0;
	public static final byte DIR_RIGHT = 1;
	public static final byte DIR_DOWN = 2;
	public static final byte DIR_LEFT = 3;

	/**
	 * Column selectors passed to Engine.getMotionValue.
	 */
	public static final byte M_CURINDEX = 0;
	public static final byte M_TRANS = 1;
	public static final byte M_FRAMETIMES = 2;
	public static final byte M_ADJUSTX = 3;
	public static final byte M_ADJUSTXDGX = 4;
	public static final byte M_ADJUSTY = 5;
	public static final byte M_ADJUSTYDGX = 6;

	/*****************************************************************************************************/

	byte curStatus, nextStatus; // 目前状态, 下一状态

	/**
	 * drawShadow draws this image only when it is positive.
	 */
	short shadowImg;
	/**
	 * Cached from Engine.getMotionLength by setMotionValues; run compares index against it.
	 */
	private int motionLen;
	short mode;

	int x, y, w, h, dir, faceDir; // w ,h 为自身宽高
	int alf;
	/**
	 * Draw position, rebuilt on every run: zeroed, reduced by the motion's adjust offsets, then x
	 * and y are added.
	 */
	int sx, sy;
	byte moveType;
	byte[] moveXY;
	byte flashMode;
	byte level;

	/**
	 * Set by setMotionValues; a nonzero trans makes paint draw the frame mirrored.
	 */
	byte curIndex, trans;
	int index;
	byte frameTimes; // 间隔帧数
	float scale;

	/**
	 * Laid out as angle, pivot x, pivot y; setDegrees writes into it, so it must already hold
	 * three entries in rotating flash modes.
	 */
	int[] degrees;
	int offDegrees; // 角度偏移
	int nextDegrees;
	final byte FRAME_W = 40, FRAME_H = 40, degreesSpeed = 20;

	/**
	 * True only on the tick in which an attack or rush motion finishes, because run clears it
	 * first.
	 */
	boolean attackFrame;
	boolean visible;
	boolean isGeneral;

	boolean takeJewel;

	public Sprite(short mode) {
		this.mode = mode;
		index = 0;
		frameTimes = 0;
	}

	/**
	 * Both values are truncated to byte.
	 */
	void setRushXY(int rx, int ry) {
		rushX = (byte) rx;
		rushY = (byte) ry;
	}

	byte rushX, rushY;

	/**
	 * A pending status is applied here before anything else, and index and frameTimes are reset.
	 * The first setMotionValues call then loads frame 0's tick count.
	 */
	void run() {
		sx = sy = 0;
		if (curStatus != nextStatus) {
			curStatus = nextStatus;
			frameTimes = 0;
			index = 0;
		}

		attackFrame = false;
		switch (curStatus) {

		case ST_STOP:
		case ST_CHANNELING:
			// There is no separate left/right row: left reuses the up row mirrored, and right
			// reuses the down row mirrored.
			switch (dir) {
			case DIR_DOWN:
				setMotionValues(ST_STOP_DOWN, false);
				break;

			case DIR_UP:
				setMotionValues(ST_STOP_UP, false);
				break;

			case DIR_LEFT:
				setMotionValues(ST_STOP_UP, true);
				break;

			case DIR_RIGHT:
				setMotionValues(ST_STOP_DOWN, true);
				break;
			}

			// frameTimes counts down ticks. At zero the frame advances, and setMotionValues
			// reloads the count on the next call. Past the last frame the motion loops back to 0.
			if (--frameTimes <= 0) {
				// Example: if frame 0 lasts 3 ticks, the count goes 3 to 2, 1, 0, and index then
				// steps. The next setMotionValues reloads the count for the new frame. When index
				// reaches motionLen it wraps to 0.
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
				}
			}
			break;

		case ST_SHOW:
		case ST_MOVE:
			// Every direction uses the ST_STOP_DOWN row; only up and left are mirrored.
			switch (dir) {
			case DIR_DOWN:
				setMotionValues(ST_STOP_DOWN, false);
				break;

			case DIR_UP:
				setMotionValues(ST_STOP_DOWN, true);
				break;

			case DIR_LEFT:
				setMotionValues(ST_STOP_DOWN, true);
				break;

			case DIR_RIGHT:
				setMotionValues(ST_STOP_DOWN, false);
				break;
			}

			if (--frameTimes <= 0) {
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
				}
			}
			break;

		case ST_ATTACK:
			setMotionValues(ST_ATTACK_DOWN, false);
			if (--frameTimes <= 0) {
				// At gameSpeed 3 the index skips every other frame. With motionLen 5 it goes 0, 2,
				// 4, 6, and the >= test still ends the attack.
				index += Rank.gameSpeed == 3 ? 2 : 1;
				if (index >= motionLen) {
					// finishAttack only queues the next status, so the switch happens on the
					// following run.
					finishAttack();
				}
			}
			break;

		case ST_PUT:
			setMotionValues(ST_STOP_DOWN, false);
			if (--frameTimes <= 0) {
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
				}
			}
			break;

		case ST_RUSH:
			// Rush plays the ST_ATTACK_UP row and ends the same way an attack does.
			setMotionValues(ST_ATTACK_UP, false);
			if (--frameTimes <= 0) {
				index += Rank.gameSpeed == 3 ? 2 : 1;
				if (index >= motionLen) {
					finishAttack();
				}
			}
			break;
		}
		// Adding x and y last makes sx equal x minus the frame's adjust offset.
		sx += x;
		sy += y;
	}

	/**
	 * In both branches attackFrame is set. Channeling modes return to ST_CHANNELING, which run
	 * animates like standing and isAttack still counts as attacking.
	 */
	private void finishAttack() {
		switch (flashMode) {
		case FM_CHANNELING:
		case FM_DEGREESCHANNELING: // 引道技能 , 攻击完成后继续站立;
			setStatus(ST_CHANNELING);
			attackFrame = true;
			break;

		default:
			setStatus(ST_STOP);
			attackFrame = true;
			break;
		}
	}

	/**
	 * A mirrored call flips the low bit of trans with XOR 1 and reads the mirrored x-adjust
	 * column. The tick count is reloaded only after it has run out, so calling this every tick
	 * does not restart a frame.
	 */
	void setMotionValues(byte status, boolean mir) {
		curIndex = Engine.getMotionValue(mode, status, M_CURINDEX, index);
		trans = (byte) (mir ? Engine.getMotionValue(mode, status, M_TRANS, index) ^ 1 : Engine.getMotionValue(mode,
				status, M_TRANS, index));
		sx += Engine.getMotionValue(mode, status, mir ? M_ADJUSTXDGX : M_ADJUSTX, index) * -1;
		sy += Engine.getMotionValue(mode, status, M_ADJUSTY, index) * -1;
		if (frameTimes <= 0) {
			frameTimes = Engine.getMotionValue(mode, status, M_FRAMETIMES, index);
		}
		motionLen = Engine.getMotionLength(mode, status);
	}

	/**
	 * Same lookup as setMotionValues, but always for frame 0 whatever index holds.
	 */
	private void setMotionValuesZero(byte status, boolean mir) {
		curIndex = Engine.getMotionValue(mode, status, M_CURINDEX, 0);
		trans = (byte) (mir ? Engine.getMotionValue(mode, status, M_TRANS, 0) ^ 1 : Engine.getMotionValue(mode, status,
				M_TRANS, 0));
		sx += Engine.getMotionValue(mode, status, mir ? M_ADJUSTXDGX : M_ADJUSTX, 0) * -1;
		sy += Engine.getMotionValue(mode, status, M_ADJUSTY, 0) * -1;
		if (frameTimes <= 0) {
			frameTimes = Engine.getMotionValue(mode, status, M_FRAMETIMES, 0);
		}
		motionLen = Engine.getMotionLength(mode, status);
	}

	/**
	 * index resets at once, but the status applies only on the next run. If st equals curStatus,
	 * run leaves frameTimes as it is.
	 */
	void setStatus(byte st) {
		index = 0;
		nextStatus = st;
	}

	/**
	 * With no offset, the caller's own array is returned; otherwise a new array is built. Example:
	 * 350 + 20 + 360 = 730, and 730 % 360 gives 10.
	 */
	private int[] reviseDegrees(int[] degrees) {
		if (offDegrees == 0) {
			return degrees;
		} else {
			return (degrees == null) ? null : new int[] { (degrees[0] + offDegrees + 360) % 360, degrees[1],
					degrees[2], };
		}
	}

	/**
	 * Draws as a static image when there is no clip data, as a single clip when there is no frame
	 * data, and as a composed frame otherwise. In each case half the width is added to centre it
	 * horizontally.
	 */
	void paint(int i) {
		if (visible) {
			if (Data.spriteClipData[mode] == null) {
				Tools.addImage(8, mode, sx + w / 2, sy, alf, scale, scale, (byte) 5, (byte) 0, i, null);
			} else if (Data.spriteFrameData[mode] == null) {

				// 当前帧的偏移站位参数;
				int[] clip = Tools.changeClipData(Data.spriteClipData[mode][curIndex]);
				Tools.addImage(8, mode, sx + clip[2] / 2, sy, alf, scale, scale, Data.spriteClipData[mode][curIndex],
						(byte) 5, trans == 0 ? (byte) 0 : (byte) 1, i, degrees);

			} else {
				short[] size = Tools.getFrameSize(Data.spriteFrameData[mode][curIndex]);
				Tools.addFrame(8, mode, Data.spriteFrameData[mode], Data.spriteClipData[mode], sx + size[0] / 2, sy,
						curIndex, trans != 0, (byte) 5, i);
			}
			drawShadow();
			// The jewel's height depends on mode, and the result is clamped so it is never above y
			// 19.
			if (takeJewel) {
				int jy;
				if (mode == 13 || mode == 14 || mode == 27 || mode == 24 || mode == 35 || mode == 31 || mode == 33)
					jy = y - h / 2 - 10;
				else if (mode == 40)
					jy = y - h / 4;
				else
					jy = y - h / 2;
				jy = Math.max(19, jy);
				Tools.addImage(0, 76, x, jy, 0, scale, scale, (byte) 5, (byte) 0, 4000, null);
			}
		}
	}

	/**
	 * The clip table is split into three equal bands, and level picks the band. Example: length 12
	 * gives a gap of 4, so level 2 with index 1 gives 9.
	 */
	int getUpdateTowerIndex(int index) {
		int len = Data.spriteClipData[mode].length;
		int gap = len / 3;
		if (level * gap + index > len) {
			System.out.println("Sprite[getUpdateTowerIndex] error!!! >> curIndex =  "
					+ index + ", level = " + level);
			return 0;
		}
		return Math.min(len, level * gap + index);
	}

	/**
	 * The base goes in before the sprite; the frame index is shifted into the band for the current
	 * level.
	 */
	void paint(int width, int layer) {
		drawBase(layer);
		int curIndex = getUpdateTowerIndex(this.curIndex);
		if (visible) {
			if (Data.spriteClipData[mode] == null) {
				Tools.addImage(8, mode, sx, sy, (byte) 2, (byte) 0, layer); // 静态
			} else if (Data.spriteFrameData[mode] == null) {

				usePowerCard();
				int[] degrees2 = reviseDegrees(degrees);
				// The rotation is set from the revised angle only when degrees exists.
				if (degrees != null)
					Tools.setRotate(degrees2[1], degrees2[2], degrees2[0]);
				Tools.addImage(8, mode, sx, sy, alf, scale, scale, Data.spriteClipData[mode][curIndex], (byte) 0x02,
						trans == 0 ? (byte) 0 : (byte) 1, layer, reviseDegrees(degrees));

			} else {

				Tools.addFrame(8, mode, Data.spriteFrameData[mode], Data.spriteClipData[mode], sx, sy, curIndex,
						trans != 0, (byte) 2, layer);
			}
		}
	}

	/**
	 * Does nothing unless Rank.attackSpeed is not 1. scaleIndex cycles 0 to 3, changing every two
	 * gameTime ticks, so only the first four scales are used, passed as percentages (1.3 becomes
	 * 130).
	 */
	private void usePowerCard() {

		int scaleIndex = GCanvas.gameTime / 2 % 4;
		float[] usePowerCardScales = { 1.1f, 1.3f, 1.5f, 1.5f, 1f, 5f, 1.5f };
		float standS = usePowerCardScales[scaleIndex];
		if (Rank.attackSpeed != 1) {

			if (GMIDlet.gameIndex % 200 == 0) {
				Engine.shakeTime = 4;
			}

			// The pulse shows only in the last 8 counts up to attactTimeMax; the grid icon shows
			// otherwise.
			if (Rank.addAttactTime <= Rank.attactTimeMax && Rank.addAttactTime > Rank.attactTimeMax - 8) {
				Tools.setScale(sx + 20, sy - 20, (int) (standS * 100), (int) (standS * 100));
			} else {
				// fy is clamped at 0 so the icon stays on screen.
				int fy = Math.max(y - Map.tileHight / 2 - 17, 0);
				Tools.addGridImage(0, 7, x, fy, 2, 1, (GCanvas.gameTime / 2 % 2), 0, (byte) 3, (byte) 0, 2001);
			}
		}

	}

	/**
	 * Only modes 0, 1, 4 and 10 have a base image, drawn at x, y.
	 */
	void drawBase(int layer) {
		int baseImg = -1;
		switch (mode) {
		case 0:
			baseImg = 60;
			break;
		case 1:
			baseImg = 61;
			break;
		case 4:
			baseImg = 63;
			break;
		case 10:
			baseImg = 64;
			break;

		default:
			break;
		}

		if (baseImg != -1) {
			Tools.addImage(0, baseImg, x, y, (byte) 4, (byte) 0, layer);
		}
	}

	/**
	 * Aims from the sprite's own position toward (x, y), with its own position as the pivot; other
	 * flash modes ignore the call.
	 */
	void setFace(int x, int y) {
		switch (flashMode) {
		case Sprite.FM_DEGREES:
		case Sprite.FM_DEGREESCHANNELING:
			setDegrees(new int[] { Tools.getDegrees(this.x, this.y, x, y), this.x, this.y });
			break;
		}
	}

	/**
	 * Example with turnStep 20: from 10 toward 200 the difference is 190, above 180, so the angle
	 * turns down to -10 and wraps to 350. From 350 toward 10 the difference is -340, not below
	 * 340, so it snaps to 10.
	 */
	private void setDegrees(int[] degrees2) {
		nextDegrees = degrees2[0];
		degrees[1] = degrees2[1];
		degrees[2] = degrees2[2];
		int offAngle = degrees2[0] - degrees[0];
		int turnStep = degreesSpeed * Rank.gameSpeed;
		if (Math.abs(offAngle) > turnStep && Math.abs(offAngle) < 360 - turnStep) { // 根据瞄准角度与当前角度进行平滑运动;
			if (offAngle < 0) {
				if (offAngle <= -180) {
					degrees[0] += turnStep;
				} else {
					degrees[0] -= turnStep;
				}
			} else if (offAngle > 0) {
				if (offAngle > 180) {
					degrees[0] -= turnStep;
				} else {
					degrees[0] += turnStep;
				}
			}
		} else {
			degrees[0] = degrees2[0];
		}
		degrees[0] = (degrees[0] + 360) % 360;
	}

	/**
	 * Mode 3 cycles frames 0, 1, 2, 1. Mode 4 draws while channeling, at a point space away along
	 * the current angle.
	 */
	void drawAttackEffect(int space, int layer) {

		if (!isAttack())
			return;
		switch (mode) {
		case 3: // 引道技能 , 引道的时候一直有效果;
			if (isAttack()) {
				int e = 10;
				int[] frameOrder = { 0, 1, 2, 1 };
				Tools.addGridImage(3, 0, x, y - e, 3, 1, frameOrder[GCanvas.gameTime % 4], 0, (byte) 4, (byte) 0, 2000);
			}
			break;
		case 4:
			if (curStatus == ST_CHANNELING) {
				int[] offXY = Tools.getDegreesXYOfSpace(degrees == null ? 0 : degrees[0], space);
				if (isAttack()) {
					Tools.addGridImage(3, 9, (x + offXY[0]), (y + offXY[1]), 4, 1, (GCanvas.gameTime / 2 % 4), 0,
							(byte) 4, (byte) 0, 2000);
				}
			}
			break;

		case 11:
			if (curStatus == ST_ATTACK) {
			}
			break;
		}
	}

	void drawShadow() {
		if (shadowImg > 0)
			Tools.addImage(0, shadowImg, x, y, 0, scale, scale, (byte) 4, (byte) 0, 0, null);
	}

	/**
	 * Channeling and attack-turn also count as attacking.
	 */
	boolean isAttack() {
		return curStatus == ST_ATTACK || curStatus == ST_CHANNELING || curStatus == ST_ATTACKTURN;
	}

	/**
	 * True at once for non-rotating modes; rotating modes wait until setDegrees has reached the
	 * target angle.
	 */
	boolean degreesToAim() {
		switch (flashMode) {
		case FM_DEGREESCHANNELING:
		case FM_DEGREES:
			return degrees[0] == nextDegrees;
		}
		return true;
	};

	/**
	 * True once index reaches the last frame of motionState while in state; for a length of 6 that
	 * is index 5.
	 */
	boolean endThisState(byte state, byte motionState) {
		if (curStatus != state) {
			return false;
		} else {
			int motionLength = Engine.getMotionLength(mode, motionState);
			return index >= motionLength - 1;
		}
	}
}
