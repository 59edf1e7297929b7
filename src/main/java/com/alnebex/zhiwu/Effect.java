/*
 * Plays short sprite animations ("effects") stored as 13-int records, and runs scripted groups
 * that spawn and remove them over time. addEffect and its overloads append records to EffectV.
 * Each drawEffect call counts down a record's delay, hands its current motion frame to Tools for
 * drawing, and then advances or retires the record. addEffectGroup queues a group whose script in
 * Data.effectGroupScript is stepped by runEffectGroup on each call; a step can add effects, remove
 * them by delete flag, flash or shake the screen, or end the group. All state is static and
 * shared.
 */
package com.alnebex.zhiwu;

import java.util.Vector;

public final class Effect {

	/**
	 * Group type values; runEffectGroup uses slot 3 of a group record as the index into
	 * Data.effectGroupScript.
	 */
	public static final byte EFTGROUP_PILLARFOUNTAIN = 0;
	public static final byte EFTGROUP_THUNDER = 1;
	public static final byte EFTGROUP_PILLARBOMB = 2;

	/**
	 * Script step opcodes, read from step slot 0 by runEffectGroup; each step runs on the tick
	 * whose number equals step slot 1.
	 */
	private static final byte EG_ADDCOMEFT = 0;
	private static final byte EG_ADDSPEEFT = 1;
	private static final byte EG_ADDGRAIN = 2;
	private static final byte EG_REMOVEEFT = 3;
	private static final byte EG_REMOVEGRAIN = 4;
	private static final byte EG_BLINK = 5;
	private static final byte EG_SHAKE = 6;
	private static final byte EG_END = 7;

	/**
	 * Slot indices into an effect record. The addEffect overload with degrees and scale builds its
	 * array literally in this order, so the values must stay 0 to 12.
	 */
	public static final byte EFT_X = 0;
	public static final byte EFT_Y = 1;
	public static final byte EFT_INDEX = 2;
	public static final byte EFT_TYPE = 3;
	public static final byte EFT_TRANS = 4;
	public static final byte EFT_LEVEL = 5;

	/**
	 * FRAME counts the ticks left on the current motion frame and COUNT the plays remaining (-1
	 * loops forever). DELFLAG is the key removeEff matches, DELAY is the ticks before the first
	 * frame, and TIME is a minimum length in frames.
	 */
	public static final byte EFT_FRAME = 6;
	public static final byte EFT_COUNT = 7;
	public static final byte EFT_DELFLAG = 8;
	public static final byte EFT_DELAY = 9;
	public static final byte EFT_TIME = 10;

	/**
	 * SCALE is a percentage, so 150 is drawn at 1.5f.
	 */
	public static final byte EFT_DEGREES = 11;
	public static final byte EFT_SCALE = 12;

	/**
	 * Size of the ring of reusable records; curEffect is the next slot and wraps to 0 after slot
	 * 399.
	 */
	static final int EFFECTMAX = 400;
	static int curEffect = 0;
	// pooled effect records, indexed by the EFT_* constants
	static int[][] tempEffect = new int[EFFECTMAX][13];

	/**
	 * Live effects, drawn by drawEffect in insertion order.
	 */
	public static Vector<int[]> EffectV = new Vector<int[]>();
	/**
	 * Live group records {x, y, tick, type, mirror, level}, stepped by runEffectGroup.
	 */
	public static Vector EffectGroupV = new Vector();

	static short imgID = 0;

	/**
	 * Ends one play of an effect. A count of -1 just rewinds; otherwise the count drops, and the
	 * record is rewound or, at zero, removed. Returns the loop index one lower after a removal, so
	 * the caller's i++ lands on the element that slid into place.
	 */
	private static int sub(int[] temp, int i) {
		if (temp[EFT_COUNT] == -1) {
			temp[EFT_INDEX] = 0;
		} else {
			if (--temp[EFT_COUNT] == 0) {
				EffectV.removeElementAt(i--);
			} else {
				temp[EFT_INDEX] = 0;
			}
		}
		return i;
	}

	public static void drawEffect() {
		for (int i = 0; i < EffectV.size(); i++) {
			int[] temp = EffectV.elementAt(i);

			// A pending delay uses up the whole tick: nothing is drawn or advanced until it
			// reaches 0.
			if (temp[EFT_DELAY] > 0) {
				temp[EFT_DELAY]--;
			} else {
				short id = (short) temp[EFT_TYPE];

				byte[][] data = Data.effectMotionData[id][0];
				// Index values from data.length up to TIME - 1 are holding ticks with nothing
				// drawn. For example, 4 frames and TIME 10 keep the record alive for 6 more ticks
				// after the last frame.
				if (temp[EFT_INDEX] >= data.length) {
					// past the last motion frame: wait until the effect time is used up
					if (++temp[EFT_INDEX] >= temp[EFT_TIME]) {
						i = sub(temp, i);
					}
				} else {
					imgID = id;
					// A missing image drops the effect at once and steps i back, so the next
					// record is not skipped.
					if (Tools.getImage(3, imgID) == null) {
						EffectV.removeElementAt(i--);
						continue;
					}
					int drawLevel = temp[EFT_LEVEL];
					int curIndex = Tools.getMotionValue(
							data[temp[EFT_INDEX]], Tools.MOTION_ID);
					int tmpTrans = Tools.getMotionValue(
							data[temp[EFT_INDEX]], Tools.MOTION_TRANS);
					// Mirrored effects flip the low bit of the frame's transform and use the
					// right-hand offset instead of the left.
					if (temp[EFT_TRANS] == 1) {
						tmpTrans = tmpTrans ^ 1;
					}
					byte trans = (byte) tmpTrans;
					// Frame offsets are stored negated, so they are flipped back before being
					// added to the effect's position.
					int adx = Tools.getMotionValue(
							data[temp[EFT_INDEX]], Tools.MOTION_OFF_LEFT)
							* -1;
					int adxDGX = Tools.getMotionValue(
							data[temp[EFT_INDEX]], Tools.MOTION_OFF_RIGHT)
							* -1;
					int ady = Tools.getMotionValue(
							data[temp[EFT_INDEX]], Tools.MOTION_OFF_TOP)
							* -1;
					float scale = temp[EFT_SCALE] / 100f;
					int offX = 0, offY = 0;
					// There are three drawing paths. With no clip table the whole image is drawn.
					// With clips but no frame table, one clip is drawn with scale and rotation
					// around the effect's position. Otherwise the frame table composes the picture
					// from clips.
					if (Data.effectClipData[imgID] == null) {
						Tools.addImage(3, imgID, temp[EFT_X]
								+ (temp[EFT_TRANS] == 0 ? adx : adxDGX), temp[EFT_Y]
								+ ady, (byte) 2, trans, drawLevel);
					} else if (Data.effectFrameData[imgID] == null) {
						// Scale 0 (the pooled addEffect's default) and scale 1 skip setScale;
						// setScale receives the raw percentage, while addImage receives the float.
						if (scale != 0 && scale != 1) {
							Tools.setScale(temp[EFT_X], temp[EFT_Y],
									temp[EFT_SCALE], temp[EFT_SCALE]);
						}
						Tools.setRotate(temp[EFT_X], temp[EFT_Y],
								temp[EFT_DEGREES]);
						Tools.addImage(3, imgID, temp[EFT_X]
								+ (temp[EFT_TRANS] == 0 ? adx : adxDGX) + offX,
								temp[EFT_Y] + ady + offY, 0, scale, scale,
								Data.effectClipData[imgID][curIndex],
								(byte) 2, trans, drawLevel,
								new int[] { temp[EFT_DEGREES], temp[EFT_X], temp[EFT_Y] });
					} else {
						Tools.setRotate(temp[EFT_X], temp[EFT_Y],
								temp[EFT_DEGREES]);
						Tools.addFrame(3, imgID,
								Data.effectFrameData[imgID],
								Data.effectClipData[imgID], temp[EFT_X]
										+ (temp[EFT_TRANS] == 0 ? adx : adxDGX), temp[EFT_Y]
										+ ady, curIndex, trans != 0,
								(byte) 2, drawLevel);
					}
					// FRAME is loaded from the motion frame's delay on its first tick and then
					// counted down; at 0 the index moves on. For example, a delay of 3 shows the
					// frame for 3 ticks.
					if (temp[EFT_FRAME] <= 0) {
						temp[EFT_FRAME] = Tools.getMotionValue(
								data[temp[EFT_INDEX]], Tools.MOTION_DELAY);
					}
					if (--temp[EFT_FRAME] <= 0) {
						// The end point is max(TIME, frame count). A TIME of 0 ends right after
						// the last frame, while a larger TIME falls into the holding branch above.
						if (++temp[EFT_INDEX] >= Math.max(temp[EFT_TIME],
								data.length)) {
							i = sub(temp, i);
						}
					}
				}
			}
		}
	}

	public static void addEffect(int x, int y, int type, int isMirror,
			int drawLevel) {
		// Defaults are one play, delete flag -1, no delay and no extra time.
		addEffect(x, y, type, isMirror, drawLevel, 1, -1, 0, 0);
	}

	/**
	 * Fills the next pooled record instead of allocating, unless that record is still playing: then
	 * a fresh one takes its place in the pool. Scale and degrees are always reset to 0.
	 */
	public static void addEffect(int x, int y, int type, int isMirror,
			int drawLevel, int count, int delFlag, int delay, int time) {
		if (EffectV.contains(tempEffect[curEffect]))
			tempEffect[curEffect] = new int[13];
		tempEffect[curEffect][EFT_X] = x;
		tempEffect[curEffect][EFT_Y] = y;
		tempEffect[curEffect][EFT_INDEX] = 0;
		tempEffect[curEffect][EFT_TYPE] = type;
		tempEffect[curEffect][EFT_TRANS] = isMirror;
		tempEffect[curEffect][EFT_LEVEL] = drawLevel;
		tempEffect[curEffect][EFT_FRAME] = 0;
		tempEffect[curEffect][EFT_COUNT] = count;
		tempEffect[curEffect][EFT_DELFLAG] = delFlag;
		tempEffect[curEffect][EFT_DELAY] = delay;
		tempEffect[curEffect][EFT_TIME] = time;
		tempEffect[curEffect][EFT_DEGREES] = 0;
		tempEffect[curEffect][EFT_SCALE] = 0;
		EffectV.addElement(tempEffect[curEffect]);
		if (++curEffect >= EFFECTMAX) {
			curEffect = 0;
		}
	}

	public static void addEffect(int x, int y, int type, int degrees,
			int scale, int isMirror, int drawLevel) {
		// Passes degrees and scale through to the non-pooled overload.
		addEffect(x, y, type, isMirror, drawLevel, 1, -1, 0, 0, degrees, scale);
	}

	public static void addEffect(int x, int y, int type, int isMirror,
			int drawLevel, int count, int delFlag, int delay, int time,
			int degrees, int scale) {
		// Allocates a new record on each call rather than using the ring.
		EffectV.addElement(new int[] { x, y, 0, type, isMirror, drawLevel, 0,
				count, delFlag, delay, time, degrees, scale });
	}

	public static void removeEff(int flag) {
		// Walks backwards, so removing an element never shifts one not yet checked.
		for (int i = EffectV.size() - 1; i >= 0; i--) {
			if (EffectV.elementAt(i)[EFT_DELFLAG] == flag) {
				EffectV.removeElementAt(i);
			}
		}
	}

	public static void addEffectGroup(int x, int y, int type, int isMirror,
			int drawLevel) {
		// Slot 2 is the tick counter; it starts at 0 and is raised once per runEffectGroup call.
		EffectGroupV.addElement(new int[] { x, y, 0, type, isMirror, drawLevel });
	}

	public static void runEffectGroup() {
		for (int i = 0; i < EffectGroupV.size(); i++) {
			int[] temp = (int[]) EffectGroupV.elementAt(i);
			short[][] steps = Data.effectGroupScript[temp[3]];
			boolean isMir = temp[4] == 1 ? true : false;
			int drawLevel = temp[5];
			// Every step whose tick equals the group's counter runs, so several steps can share
			// one tick.
			for (int j = 0; j < steps.length; j++) {
				int order = steps[j][0];
				int frameTime = steps[j][1];
				if (temp[2] == frameTime) {
					switch (order) {
					case EG_ADDCOMEFT:
						// Mirroring negates the x offset and inverts the step's own mirror flag. A
						// step flag of 1 gives isMirror 1 for an unmirrored group and 0 for a
						// mirrored one.
						addEffect(temp[0] + steps[j][3] * (isMir ? -1 : 1),
								temp[1] + steps[j][4],
								steps[j][2],
								steps[j][5] == 1 ? isMir ? 0 : 1 : isMir ? 1
										: 0, drawLevel + steps[j][6]);
						break;
					case EG_ADDSPEEFT:
						// Step slots 7 to 10 give the count, delete flag, delay and time.
						addEffect(temp[0] + steps[j][3] * (isMir ? -1 : 1),
								temp[1] + steps[j][4],
								steps[j][2],
								steps[j][5] == 1 ? isMir ? 0 : 1 : isMir ? 1
										: 0, drawLevel + steps[j][6],
								steps[j][7], steps[j][8], steps[j][9],
								steps[j][10]);
						break;
					case EG_ADDGRAIN:
						break;
					case EG_REMOVEEFT:
						removeEff(steps[j][2]);
						break;
					case EG_REMOVEGRAIN:
						break;
					case EG_BLINK:
						Engine.setScreenFlash(steps[j][3], steps[j][2]);
						break;
					case EG_SHAKE:
						// Sets Engine.shakeTime from step slot 2 and Engine.shakeWave from slot 3.
						Engine.shakeTime = steps[j][2];
						Engine.shakeWave = steps[j][3];
						break;
					case EG_END:
						// Removing at i and stepping i back lets the group that slides into slot i
						// run on this same pass.
						EffectGroupV.removeElementAt(i--);
						break;
					}
				}
			}
			temp[2]++;

		}
	}

}
