/*
 * Loads binary resource packs into static arrays and holds the shared constant tables for the
 * game. Every pack begins with a header that openPack parses into the shared files and offsetArray
 * fields, which give each entry's name and end offset within the data that follows. A loader then
 * walks the entries, either reading them in order or skipping forward to chosen ones, and decodes
 * animation entries through getSpecialData and the read*Data methods, or table entries through the
 * init* methods that fill arrays on Engine and on this class. Each loader clears files and
 * offsetArray when it ends, so one pack must be fully processed before the next is opened.
 */
package com.alnebex.zhiwu;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Holds only static members; nothing here keeps per-instance state.
 */
public final class Data {
	static final short L_BG = 0;
	static final short L_ROLE = 1000;
	static final short L_BULLET = 1500;
	static final short L_EFECT = 2000;
	static final short L_FG = 3000;
	static final short L_MASK = 4000;
	static final short L_INTERFACE = 5000;
	static final short L_TALK = 6000;
	static final short L_INFO = 7000;
	static final short L_MAX = 8000;

	/**
	 * Slot positions in the four-element array returned by getSpecialData; the casts in the
	 * loaders depend on these values.
	 */
	static final byte DATA_CLIP = 0;
	static final byte DATA_FRAME = 1;
	static final byte DATA_MOTION = 2;
	static final byte DATA_OFFSET = 3;

	static final byte DK_DROPLEVEL = 0;
	static final byte DK_DROPODDS = 1;

	public static final byte POS_X = 0;
	public static final byte POS_Y = 1;

	public static final byte PERFRAME = 24;
	public static final byte TILESIZE = 48;
	public static final float PI = 3.14f;

	static final int addScreenWid = 53;

	// ----------------------
	public static final byte BIU_WANDOU = 0;
	public static final byte BIU_DIAN = 1;
	public static final byte BIU_YUMI = 2;

	public static final byte BIU_HUODOU = 3;
	public static final byte BIU_JIGUANG = 4;
	public static final byte BIU_YEZI = 5;
	public static final byte BIU_ICE = 6;

	public static final byte BIU_YELLOWSTAR = 7;
	public static final byte BIU_BLUESTAR = 8;
	public static final byte BIU_HUOZHU = 9;
	public static final byte BIU_LVQIU = 10;

	public static final byte BIU_FIRENOVA1 = 11;
	public static final byte BIU_FIRENOVA2 = 12;
	public static final byte BIU_FIRENOVA3 = 13;
	public static final byte BIU_ICENOVA1 = 14;
	public static final byte BIU_ICENOVA2 = 15;
	public static final byte BIU_ICENOVA3 = 16;
	public static final byte BIU_FLOWER = 17;
	// --------------------
	public static final byte EFF_DIAN = 0;
	public static final byte EFF_HIT = 1;
	public static final byte EFF_ICENOVA = 2;
	public static final byte EFF_FIRENOVA = 3;
	public static final byte EFF_ICE = 4;

	public static final byte EFF_JIGUANGHIT = 5;
	public static final byte EFF_YEZI = 20;
	public static final byte EFF_YELLOWSTAR = 10;
	public static final byte EFF_BLUESTAR = 11;

	public static final byte EFF_LVQIU = 12;
	public static final byte EFF_HUOZHU = 9;
	public static final byte EFF_YUMI = 14;
	public static final byte EFF_FIRENOVAHIT = 15;

	public static final byte EFF_JIGUANGSTART_H = 25;

	public static final byte EFF_JIGUANGSTART = 24;
	public static final byte EFF_ICENOVAHIT = 16;

	public static final byte BUFF_SLOW = 1;
	public static final byte BUFF_POISON = 2;
	public static final byte BUFF_HOLD = 3;
	public static final byte BUFF_FIRE = 4;
	public static final byte BUFF_MAX = 8;

	// -----------
	public static final byte BUFFDATA_VALUE = 0;
	public static final byte BUFFDATA_TIME = 1;
	public static final byte BUFFDATA_INTERVAL = 2;
	public static final byte BUFFDATA_TYPE = 3;

	public static final byte C_MONEY = 0;
	public static final byte C_DAMAGE = 1;

	public static final byte C_CLEAN_DECK = 2;
	public static final byte C_HEAL = 3;
	public static final byte C_OBSTACLE = 4;
	public static final byte C_ENERGY = 5;
	public static final byte C_ITEMMAX = 6;

	// --
	public static final byte AS_NON = 0;
	public static final byte AS_APPEAR = 1;

	public static final byte AT_SELF = 1;
	public static final byte AT_SELF_ONLY = 0;

	public static final byte AT_LINE = 2;
	public static final byte AT_LINE_THROW = 3;// 曲线
	public static final byte AT_LINE_RANGE = 4;
	public static final byte AT_LINE_MORE = 5;

	public static final byte AT_LINK = 6;
	public static final byte AT_LINE_DEGREES = 7;// 不曲线
	public static final byte AT_LINE_THROW_BOMB = 9;// 爆炸曲线
	public static final byte AT_LINK_RANGE = 10;
	public static final byte AT_LINE_THROW_DEGREES = 11;// 不曲线

	public static final byte AT_LINE_THROUGH_DEGREES = 8;

	// ----------- 按钮
	public static final byte B_SEASON_TO_MENU = 0;
	public static final byte B_MENU_TO_SEASON = 1;
	public static final byte B_SEASON_TO_HELP = 2;
	public static final byte B_SEASON_TO_LEFT = 3;
	public static final byte B_SEASON_TO_RIGHT = 4;
	public static final byte B_SEASON_TO_RANKCHOOSE = 5;
	public static final byte B_RANKCHOOSE_TO_RANK = 6;
	public static final byte B_MENU_MORE = 7;
	public static final byte B_MENU_MUSIC = 8;
	public static final byte B_MENU_SOUND = 9;
	public static final byte B_RANKCHOOSE_TO_LEFT = 10;
	public static final byte B_RANKCHOOSE_TO_RIGHT = 11;
	public static final byte B_RANKCHOOSE_TO_SEASON = 12;
	public static final byte B_RANKCHOOSE_TO_HELP = 13;
	public static final byte B_RANKCHOOSE_TO_START = 14;
	public static final byte B_MENU_CHOOSEBOSS = 15;
	public static final byte B_CHOOSEBOSS_LEFT = 16;
	public static final byte B_CHOOSEBOSS_RIGHT = 17;
	public static final byte B_CHOOSEBOSS_HELP = 18;
	public static final byte B_CHOOSEBOSS_RANK = 19;
	public static final byte B_CHOOSEBOSS_SEASON = 20;
	public static final byte B_MENU_HELP = 21;
	public static final byte B_MENU_ABOUT = 22;
	public static final byte B_HELP_MENU = 23;
	public static final byte B_HELP_LEFT = 24;
	public static final byte B_HELP_RIGHT = 25;
	public static final byte B_RANK_MIDMENU = 28;
	public static final byte B_RANK_SPEED = 29;
	public static final byte B_RANK_STOP = 30;
	public static final byte B_RANK_SHOP = 31;
	public static final byte B_ABOUT_MENU = 32;
	public static final byte B_MENU_STEP = 33;
	public static final byte B_SOUND_OPEN = 34;
	public static final byte B_SOUND_CLOSE = 35;
	public static final byte B_MENU_EXIT = 36;
	public static final byte B_RANK_SHOP2 = 37;
	public static final byte B_RANK_CARDPANEL = 38;
	public static final byte B_CHOOSERANK0 = 39;
	public static final byte B_CHOOSERANK1 = 40;
	public static final byte B_CHOOSERANK2 = 41;
	public static final byte B_CHOOSERANK3 = 42;
	public static final byte B_CHOOSERANK4 = 43;
	public static final byte B_CHOOSERANK5 = 44;
	public static final byte B_CHOOSERANK6 = 45;
	public static final byte B_CHOOSERANK7 = 46;
	public static final byte B_CHOOSERANK8 = 47;
	public static final byte B_RANKCHOOSE_TO_MENU = 48;
	public static final byte B_MENU_TO_HANDBOOK = 49;
	public static final byte B_HANDBOOK_MENU = 50;
	public static final byte B_HANDBOOK = 51;
	public static final byte B_MENU_STEP2 = 52;
	public static final byte B_SIGN = 53;
	public static final byte B_INTO_AWARD = 54;
	public static final byte B_OUT_AWARD = 55;
	public static final byte B_ADD_START = 56;

	// ----------- 事件
	public static final byte EVENT_TEACHRANK = 0;
	public static final byte EVENT_SPEAR = 1;
	public static final byte EVENT_MAGIC = 2;
	public static final byte EVENT_BOW = 3;
	public static final byte EVENT_BOOK = 5;
	public static final byte EVENT_WORD = 6;
	public static final byte EVENT_BUYEQUIP = 8;
	public static final byte EVENT_EQUIP = 9;
	public static final byte EVENT_BUYHERO = 10;
	public static final byte EVENT_TEAM = 11;
	public static final byte EVENT_TRAIN = 12;
	public static final byte EVENT_ENDLESS = 13;
	public static final byte EVENT_TRIALS = 14;
	public static final byte EVENT_FIRSTRANK = 15;
	public static final byte EVENT_ADDMONEY = 16;
	public static final byte EVENT_ADDHP = 17;
	public static final byte EVENT_RANK02 = 18;
	public static final byte EVENT_RANK03 = 19;
	public static final byte EVENT_RANK17 = 20;
	public static final byte EVENT_RANK07 = 21;
	public static final byte EVENT_HEROTEAM = 22;
	public static final byte EVENT_CHOOSEDIF = 23;

	// -----------

	static boolean isOpenBossMode() {
		return openBossMode;
	}

	/**
	 * Sets each element to null but keeps the array itself, so a later loader finds the outer
	 * array non-null and refills it at the same length instead of reallocating.
	 */
	private static void freeData(Object data[]) {
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				data[i] = null;
			}

		}

	}

	/**
	 * Drops every loaded sprite entry; the arrays keep their length, so a following loadSpriteData
	 * reuses them.
	 */
	static void freeSpriteData() {

		freeData(spriteClipData);
		freeData(spriteFrameData);
		freeData(spriteMotionData);
	}

	static void freeEffectData() {
		freeData(effectClipData);
		freeData(effectFrameData);
		freeData(effectMotionData);
	}

	/**
	 * Reads every sprite entry whose numeric name is below the sprite array length, in the order
	 * the entries sit in the pack. The stream only moves forward, so each entry is reached by
	 * skipping from the end of the previous one.
	 */
	static void loadSpriteData() throws IOException {
		DataInputStream dinStream = Tools.openFile("data/sprite.pak");
		try {
			openPack(dinStream); // 打开pak文件
			// Allocated only on the first load; the size comes from this pack's largest entry
			// number, and later loads reuse that size.
			if (spriteClipData == null) {
				// 首次读取时按包内最大编号分配数组
				int pakLen = getPackLen(files);
				spriteClipData = new byte[pakLen][][];
				spriteFrameData = new byte[pakLen][][];
				spriteMotionData = new byte[pakLen][][][];
			}
			// Candidate names "0" up to length-1, so every entry whose number fits the arrays is
			// selected.
			String[] stringArray = new String[spriteClipData.length];
			for (int i = 0; i < stringArray.length; i++) {
				stringArray[i] = i + ""; // 生成角色顺序号字符串
			}
			// Pack positions in ascending order, so every skip below is forward.
			int arrayIndex[] = strOrder(files, stringArray);
			// 将角色顺序号排序
			int byteToSkip = 0;
			int p = 0;

			for (int i = 0; i < arrayIndex.length; i++) {
				int fileIndex = arrayIndex[i]; // 获得第i个角色在pak中的序号
				int spriteIndex = Integer.parseInt(files[fileIndex]); // 文件名转换成角色编号
				// An entry starts where the previous pack entry ends; for example, with offsets
				// {100, 250, 400}, entry 2 starts at 250.
				byteToSkip = fileIndex == 0 ? 0 : offsetArray[fileIndex - 1];

				// p holds the end of the last entry read, so this is the gap between them. Reading
				// entries 0 and 2 of the example gives skips of 0 and then 250 - 100 = 150. This
				// assumes getSpecialData consumes exactly one entry's bytes.
				byteToSkip -= p; // 计算出要读取的文件距离上次读取结束的位置偏移量

				Tools.skip(dinStream, byteToSkip); // 移到这次要读的角色数据处
				byteToSkip = offsetArray[fileIndex]; // 获得这次要读的数据结束的位置

				Object[] objArray = getSpecialData(dinStream); // 把这个角色的数据读出来
				spriteClipData[spriteIndex] = (byte[][]) objArray[DATA_CLIP]; // 赋值
				spriteFrameData[spriteIndex] = (byte[][]) objArray[DATA_FRAME]; // 赋值
				spriteMotionData[spriteIndex] = (byte[][][]) objArray[DATA_MOTION]; // 赋值
				// After the read the stream sits at this entry's end offset, which the next gap is
				// measured from.
				p = byteToSkip; // 记录目前读到的位置
			}
			dinStream.close();
		} catch (Exception e) {
			System.out.println("read sprite.pak error!");
			e.printStackTrace();
			dinStream.close();
		}
		// Reached on success and after a caught failure alike, so the shared header state never
		// outlives this load.
		files = null;
		offsetArray = null;
	}

	/**
	 * Prints every element of a two-level byte array with both indices, one line each, prefixed by
	 * str.
	 */
	private static void printByteArray_2(String str, byte[][] array) {
		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < array[i].length; j++) {
				System.out.println(str + "[" + i + "][" + j + "] = " + array[i][j]);
			}
		}
	}

	/**
	 * Reads every entry of the effect pack one after another with no skipping. This relies on the
	 * entries being back to back and each one being consumed exactly by getSpecialData.
	 */
	static void loadEffData() throws IOException {
		DataInputStream dinStream = Tools.openFile("data/effect.pak");
		int i;
		try {
			openPack(dinStream);
			if (effectClipData == null) {
				int pakLen = getPackLen(files);
				effectClipData = new byte[pakLen][][];
				effectFrameData = new byte[pakLen][][];
				effectMotionData = new byte[pakLen][][][];
			}

			// The entry name, parsed as a number, picks the slot, so pack order and slot order may
			// differ.
			for (i = 0; i < files.length; i++) {
				Object[] objArray = getSpecialData(dinStream);
				int index = Integer.parseInt(files[i]);
				effectClipData[index] = (byte[][]) objArray[DATA_CLIP];
				effectFrameData[index] = (byte[][]) objArray[DATA_FRAME];
				effectMotionData[index] = (byte[][][]) objArray[DATA_MOTION];
			}
			dinStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			dinStream.close();
		}

		files = null;
		offsetArray = null;
	}

	/**
	 * Like loadSpriteData, but only the entries whose numeric names appear in match are read. Each
	 * match string must parse as an int, or strOrder throws and the catch below ends the load.
	 */
	static void loadHeadData(String[] match) throws IOException {
		DataInputStream dinStream = Tools.openFile("data/head.pak");

		try {
			openPack(dinStream);
			if (headClipData == null) {
				int pakLen = getPackLen(files);
				headClipData = new byte[pakLen][][];
				headFrameData = new byte[pakLen][][];
				headMotionData = new byte[pakLen][][][];
			}
			// Ascending pack positions keep the forward-only skipping below valid.
			int arrayIndex[] = strOrder(files, match);

			int byteToSkip = 0;
			int p = 0;

			for (int i = 0; i < arrayIndex.length; i++) {
				int fileIndex = arrayIndex[i];
				int spriteIndex = Integer.parseInt(files[fileIndex]);

				// Same gap computation as in loadSpriteData: the start of this entry minus the end
				// of the last entry read.
				byteToSkip = fileIndex == 0 ? 0 : offsetArray[fileIndex - 1];

				byteToSkip -= p;
				Tools.skip(dinStream, byteToSkip);

				byteToSkip = offsetArray[fileIndex];
				Object[] objArray = getSpecialData(dinStream);
				headClipData[spriteIndex] = (byte[][]) objArray[DATA_CLIP];
				headFrameData[spriteIndex] = (byte[][]) objArray[DATA_FRAME];
				headMotionData[spriteIndex] = (byte[][][]) objArray[DATA_MOTION];
				p = byteToSkip;
			}
			dinStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			dinStream.close();
		}
		files = null;
		offsetArray = null;
	}

	/**
	 * Walks every entry of the database pack in pack order. A known name is handed to its init
	 * method, which must consume exactly that entry's bytes. Every other entry is skipped by its
	 * length, so the stream stays aligned with the next entry's start.
	 */
	static void loadDB() throws IOException {
		DataInputStream dinStream = Tools.openFile("data/db.pak");
		int i = 0;

		try {
			openPack(dinStream);
			for (i = 0; i < files.length; i++) {
				if (files[i].equals("unlockTower")) {
					initUnlockTower(dinStream);
				} else if (files[i].equals("deck")) {
					initDeckData(dinStream);
				} else if (files[i].equals("buff")) {
					initBuffData(dinStream);
				} else if (files[i].equals("tower")) {
					initSoldier(dinStream);
				} else if (files[i].equals("bullet")) {
					initBulletData(dinStream);
				} else if (files[i].equals("enemyTD")) {
					initEnemyTDData(dinStream);
				} else if (files[i].equals("card")) {
					initCardData(dinStream);
				} else if (files[i].equals("award")) {
					initAwardData(dinStream);
				} else if (files[i].equals("trialsRankInfo")) {
					// Entry length is its end offset minus the previous end; for example, offsets
					// {40, 90} give entry 1 a length of 50.
					Tools.skip(dinStream, offsetArray[i] - (i == 0 ? 0 : offsetArray[i - 1]));
				} else if (files[i].equals("endLessEmyData")) {
					Tools.skip(dinStream, offsetArray[i] - (i == 0 ? 0 : offsetArray[i - 1]));
				} else if (files[i].equals("rankInfo")) {
					Tools.skip(dinStream, offsetArray[i] - (i == 0 ? 0 : offsetArray[i - 1]));
				} else {
					int offset = i == 0 ? 0 : offsetArray[i - 1];
					Tools.skip(dinStream, offsetArray[i] - offset);
				}
			}
			dinStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			dinStream.close();
		}

		files = null;
		offsetArray = null;
	}

	/**
	 * Header layout: a 2-byte marker that must equal 'A' (bytes 0x00 0x41), a 2-byte entry count,
	 * then for each entry a one-byte name length and that many UTF-8 bytes, then one 4-byte end
	 * offset per entry. Afterwards the stream sits at the start of the entry data, which all
	 * offsets are measured from.
	 */
	public static int openPack(DataInputStream dinStream) throws Exception {
		// On any other marker it returns -1 and leaves files and offsetArray unchanged, so callers
		// then work with whatever those fields already hold.
		if ((char) dinStream.readShort() == 'A') { // 读出文件标示
			int packItemNum = dinStream.readShort(); // 读出文件包项目数
			files = new String[packItemNum];
			offsetArray = new int[packItemNum];
			int j;

			for (int i = 0; i < packItemNum; i++) { // 循环读出文件名
				// read() returns an unsigned byte, so names are 0 to 255 bytes long.
				j = dinStream.read();
				byte[] nameArray = new byte[j];
				dinStream.readFully(nameArray);
				files[i] = new String(nameArray, "UTF-8");
			}

			// Offsets are cumulative end positions, not lengths; entry i spans from
			// offsetArray[i-1] (or 0 for the first entry) up to offsetArray[i].
			for (int i = 0; i < packItemNum; i++) { // 偏移量
				offsetArray[i] = dinStream.readInt();
			}

			return packItemNum; // 返回包项目数
		} else {
			System.out.println("file format error");
			return -1;
		}
	}

	/**
	 * Returns one more than the largest numeric name, so the result can index every entry; names
	 * "0", "4" and "2" give 5, and an empty list gives 1. Every name must parse as an int.
	 */
	static int getPackLen(String[] valueFiles) {
		int last = 0;
		for (int i = 0; i < valueFiles.length; i++) {
			int value = Integer.parseInt(valueFiles[i]);
			if (value > last)
				last = value;
		}
		return last + 1;
	}

	/**
	 * Returns the positions in model whose numeric value equals any value in str, sorted
	 * ascending. Values missing from model add nothing, duplicates add repeats, and every string
	 * must parse as an int.
	 */
	static int[] strOrder(String[] model, String[] str) {
		// Every pair is compared, so the cost is the size of str times the size of model.
		Vector arrayVector = new Vector();
		int[] index;
		for (int i = 0; i < str.length; i++) {
			for (int j = 0; j < model.length; j++) {
				// Compared as numbers, so "07" matches "7".
				if (Integer.parseInt(model[j]) == Integer.parseInt(str[i])) {
					arrayVector.addElement("" + j);
				}
			}
		}
		index = new int[arrayVector.size()];
		for (int i = 0; i < index.length; i++) {
			index[i] = Integer.parseInt(arrayVector.elementAt(i).toString());
		}

		// Sorts ascending by swapping any later smaller value into place. The XOR swap works
		// because i and j always differ. For example, model {"3","1","2"} with str {"2","1"}
		// collects positions [2,1], which sort to [1,2].
		for (int i = 0; i < index.length; i++) {
			for (int j = i + 1; j < index.length; j++) {
				if (index[i] > index[j]) {
					index[i] = index[i] ^ index[j];
					index[j] = index[i] ^ index[j];
					index[i] = index[i] ^ index[j];
				}
			}
		}
		return index;
	}

	/**
	 * Opens the pack on the given stream and moves the stream to the start of the first entry
	 * named fileName. It returns that entry's byte length, so the caller can read the entry
	 * directly. Unlike the loaders, it leaves files and offsetArray set.
	 */
	public static int searchFile(DataInputStream dinStream, String fileName) {
		try {
			int l;
			openPack(dinStream);
			int indexFile = -1;

			for (int i = 0; i < files.length; i++) {
				if (files[i].equals(fileName)) {
					indexFile = i;
					break;
				}
			}

			if (indexFile == -1)
				return -1;

			// The start offset is the previous entry's end, or 0 for the first entry.
			int start = 0;
			if (indexFile == 0)
				start = 0;
			else
				start = offsetArray[indexFile - 1];

			l = offsetArray[indexFile] - start;
			// Right after the header the stream sits at data offset 0, so skipping start bytes
			// lands exactly on the entry.
			Tools.skip(dinStream, start);

			return l;
		} catch (Exception e) {
		}
		// Reached when the name is absent or when anything above throws; a failure therefore looks
		// the same as a missing entry.
		return -1;

	}

	/**
	 * Reads a count byte, then that many sections, each a 2-byte char tag followed by its payload.
	 * Tags 'c', 'f', 'm' and 'o' fill the slots named by DATA_*, and any slot without a section
	 * stays null. Any other tag consumes no payload bytes.
	 */
	public static Object[] getSpecialData(DataInputStream dinStream) throws Exception {
		byte dataNum = dinStream.readByte();
		Object[] objArray = new Object[4];
		for (int i = 0; i < dataNum; i++) {
			char dataMark = dinStream.readChar();
			switch (dataMark) {
			case 'c':
				objArray[DATA_CLIP] = readClipData(dinStream);
				break;
			case 'f':
				objArray[DATA_FRAME] = readFrameData(dinStream);
				break;
			case 'm':
				objArray[DATA_MOTION] = readMotionData(dinStream);
				break;
			// The offset section shares the clip layout.
			case 'o':
				objArray[DATA_OFFSET] = readClipData(dinStream);
				break;
			}
		}

		return objArray;
	}

	/**
	 * A mode byte of 0 means 4 bytes per clip and any other value means 8, followed by a 2-byte
	 * clip count and then the clip bytes. For example, mode 1 with count 3 reads 24 bytes. It
	 * returns null, or a partly filled array, if reading fails.
	 */
	static byte[][] readClipData(DataInputStream dinStream) {
		byte[][] reArray = null;
		try {
			byte mark = dinStream.readByte();
			// The whole clip table uses one width, fixed by this single mode byte.
			int perlen = mark == 0 ? 4 : 8;

			int clipLen = dinStream.readShort();
			reArray = new byte[clipLen][perlen];

			for (int i = 0; i < clipLen; i++) {
				for (int j = 0; j < perlen; j++) {
					reArray[i][j] = dinStream.readByte();
				}
			}
		} catch (Exception e) {
			System.out.println("read ClipData error!");
			e.printStackTrace();
		}

		return reArray;
	}

	/**
	 * A signed count byte, up to 127 frames, then for each frame a size byte and the frame bytes.
	 */
	static byte[][] readFrameData(DataInputStream dinStream) {
		byte[][] reArray = null;
		try { // 读取FRAME数据
			int len = dinStream.readByte();
			reArray = new byte[len][];

			for (int i = 0; i < len; i++) {
				int gLen = dinStream.readByte();
				// The size byte is turned into a length of 4 plus 5 for each unit above 4; a size
				// of 6 gives (6-4)*5+4 = 14 bytes, and a size of 4 gives 4.
				gLen = (gLen - 4) * 5 + 4;
				reArray[i] = new byte[gLen];
				for (int j = 0; j < gLen; j++) {
					reArray[i][j] = dinStream.readByte();
				}
			}
		} catch (Exception e) {
			System.out.println("read frameData error!");
			e.printStackTrace();
		}

		return reArray;
	}

	/**
	 * Motions are stored by their action mark, not by read order, so slots not named in the data
	 * stay null.
	 */
	static byte[][][] readMotionData(DataInputStream dinStream) {
		byte[][][] reArray = null;

		try {
			int len = dinStream.readByte();
			// Fixed at 20 slots; a mark outside 0..19 throws, which is caught, and the partly
			// filled array is returned.
			reArray = new byte[20][][];

			for (int i = 0; i < len; i++) {
				byte actiMark = dinStream.readByte();
				int actiLen = dinStream.readByte();
				// Each action is a run of 7-byte rows; for example, a length of 3 reads 21 bytes.
				reArray[actiMark] = new byte[actiLen][7];

				for (int j = 0; j < actiLen; j++) {
					for (int k = 0; k < 7; k++) {
						reArray[actiMark][j][k] = dinStream.readByte();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("read motionData error!");
			e.printStackTrace();
		}
		return reArray;
	}

	/**
	 * Finds the entry named groupMarkIn inside the pack file and decodes it as a ragged table of
	 * shorts. It returns null if the file cannot be opened or the entry is not found.
	 */
	static short[][] readArray(String filenameIn, String groupMarkIn) throws IOException {
		DataInputStream dinStream = Tools.openFile(filenameIn);
		short[][] reArray = null;

		if (dinStream == null) {
			System.out.println("Data[readArray] >> stream is null");
			return reArray;
		}

		// On success the stream already sits at the entry's first byte.
		int entryLen = searchFile(dinStream, groupMarkIn);
		if (entryLen == -1) {
			dinStream.close();
			return reArray;
		}

		try {
			// Layout: a 2-byte row count, then for each row a count byte followed by that many
			// 2-byte values.
			int outLen = dinStream.readShort();
			reArray = new short[outLen][];
			for (int i = 0; i < outLen; i++) {
				int gLen = dinStream.readByte();
				reArray[i] = new short[gLen];
				for (int j = 0; j < gLen; j++) {
					reArray[i][j] = dinStream.readShort();
				}
			}
			dinStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			dinStream.close();
		}

		return reArray;
	}

	/**
	 * Reads a plain rectangular table that is not a pack: a row-count byte and a column-count
	 * byte, then rows times cols shorts in row order. For example, 2 by 3 reads 6 shorts (12
	 * bytes). It returns null if opening or reading fails.
	 */
	static short[][] readArray(String fileNameIn) throws IOException {
		DataInputStream dis = Tools.openFile(fileNameIn);
		if (dis == null) {
			return null;
		}

		try {
			int rows = dis.readByte();
			int cols = dis.readByte();
			short grid[][] = new short[rows][cols];
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					grid[i][j] = dis.readShort();
				}
			}
			dis.close();
			return grid;
		} catch (IOException e) {
			dis.close();
			return null;
		}

	}

	/**
	 * Each record carries its own rank id and is stored at that index, not at its read position.
	 * Ids must therefore be below the record count, and an id that never appears leaves its slots
	 * null in unlockTower and 0 in rankTime.
	 */
	private static void initUnlockTower(DataInputStream dinStream) {
		try {
			int len = dinStream.readShort();
			unlockTower = new short[len][];
			rankTime = new short[len];
			for (int i = 0; i < unlockTower.length; i++) {
				// Record layout: a rank-id byte, a length-prefixed UTF-8 list of comma-separated
				// numbers, then a 2-byte time.
				int rankId = dinStream.readByte();
				// tower
				int length = dinStream.readShort();
				byte[] array = new byte[length];
				dinStream.readFully(array);
				unlockTower[rankId] = Variable.parseShortArray(new String(array, "UTF-8"), ",");
				// rank time
				rankTime[rankId] = dinStream.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void addBuyPlant() {
		for (int i = 0; i < Rank.openPlant.length - 3; i++) {
			if (Rank.openPlant[i]) {
				for (int j = 0; j < unlockTower.length; j++) {
				}
			}
		}
	}

	/**
	 * Replaces Engine.deck with one Deck per record. Each record holds hp and money as shorts, a
	 * length-prefixed comma-separated list of drop levels, then a drop-odds byte.
	 */
	private static void initDeckData(DataInputStream dinStream) {
		try {
			short len = dinStream.readShort();
			Engine.deck = new Deck[len];

			for (short i = 0; i < len; i++) {
				Engine.deck[i] = new Deck();
				Engine.deck[i].hp = dinStream.readShort();
				Engine.deck[i].getMoney = dinStream.readShort();
				// dropLevel
				int length = dinStream.readShort();
				byte[] array = new byte[length];
				dinStream.readFully(array);
				Engine.deck[i].dropLevel = Variable.parseByteArray(new String(array, "UTF-8"), ",");
				// dropOdds
				Engine.deck[i].dropOdds = dinStream.readByte();
			}
		} catch (Exception e) {
			System.out.println("initDeckData data error!");
			e.printStackTrace();
		}
	}

	/**
	 * Fills one four-slot row per record, indexed by the BUFFDATA_* positions. The file order is
	 * type, value, time, interval, which differs from the slot order.
	 */
	private static void initBuffData(DataInputStream dinStream) {
		try {

			short len = dinStream.readShort();
			Engine.buffData = new short[len][];
			for (short i = 0; i < Engine.buffData.length; i++) {
				Engine.buffData[i] = new short[4];
				// The leading text of each record is read so the stream moves past it, but it is
				// not kept.
				int length = dinStream.readShort();
				byte[] array = new byte[length];
				dinStream.readFully(array);
				Engine.buffData[i][BUFFDATA_TYPE] = dinStream.readByte();
				Engine.buffData[i][BUFFDATA_VALUE] = dinStream.readShort();
				Engine.buffData[i][BUFFDATA_TIME] = dinStream.readShort();
				Engine.buffData[i][BUFFDATA_INTERVAL] = dinStream.readShort();

			}
		} catch (Exception e) {
			System.out.println("initBuffData data error!");
		}
	}

	/**
	 * Replaces Engine.bullet, and each bullet's type is its record index. A record holds a
	 * length-prefixed UTF-8 name, a 2-byte image index, an attack-type byte, a speed byte and a
	 * 2-byte range.
	 */
	static void initBulletData(DataInputStream dinStream) {
		try {
			short len = dinStream.readShort();
			Engine.bullet = new Bullet[len];
			for (short i = 0; i < Engine.bullet.length; i++) {
				Engine.bullet[i] = new Bullet();
				Engine.bullet[i].type = i;
				int length = dinStream.readShort();
				byte[] array = new byte[length];
				dinStream.readFully(array);
				Engine.bullet[i].name = new String(array, "UTF-8");

				Engine.bullet[i].imgIndex = dinStream.readShort();
				Engine.bullet[i].atkType = dinStream.readByte();
				Engine.bullet[i].speed = dinStream.readByte();
				Engine.bullet[i].range = dinStream.readShort();
			}
		} catch (Exception e) {
			System.out.println("initBulletData data error!");
		}
	}

	/**
	 * Replaces Engine.cards with id equal to the record index and every card unacquired. A record
	 * holds a name and a description, both length-prefixed UTF-8, then model and icon as shorts.
	 */
	static void initCardData(DataInputStream dinStream) {
		try {
			short len = dinStream.readShort();
			Engine.cards = new Card[len];
			for (short i = 0; i < Engine.cards.length; i++) {
				Engine.cards[i] = new Card();
				Engine.cards[i].id = i;
				// name
				int length = dinStream.readShort();
				byte[] array = new byte[length];
				dinStream.readFully(array);
				Engine.cards[i].name = new String(array, "UTF-8");
				// desc
				length = dinStream.readShort();
				array = new byte[length];
				dinStream.readFully(array);
				Engine.cards[i].info = new String(array, "UTF-8");
				Engine.cards[i].model = dinStream.readShort();
				Engine.cards[i].icon = dinStream.readShort();
				Engine.cards[i].isAcquire = false;
			}
		} catch (Exception e) {
			System.out.println("initCardData data error!");
			e.printStackTrace();
		}
	}

	/**
	 * Each record holds a comma-separated list of enemy bytes followed by four ints, stored in
	 * awardEnemy and awardData at the record's index.
	 */
	static void initAwardData(DataInputStream dinStream) {
		try {
			short len = dinStream.readShort();
			Engine.awardData = new int[len][4];
			Engine.awardEnemy = new byte[len][];
			for (short i = 0; i < Engine.awardData.length; i++) {
				// awardEnemy
				int length = dinStream.readShort();
				byte[] array = new byte[length];
				dinStream.readFully(array);
				System.out.println(new String(array, "UTF-8"));
				Engine.awardEnemy[i] = Variable.parseByteArray(new String(array, "UTF-8"), ",");
				Engine.awardData[i][0] = dinStream.readInt();
				Engine.awardData[i][1] = dinStream.readInt();
				Engine.awardData[i][2] = dinStream.readInt();
				Engine.awardData[i][3] = dinStream.readInt();

			}
		} catch (Exception e) {
			System.out.println("initCardData data error!");
			e.printStackTrace();
		}

	}

	/**
	 * Replaces Engine.soldier with one Tower per record, and the type is the record index. The
	 * fields are read strictly in this order, so the file layout must follow it exactly.
	 */
	static void initSoldier(DataInputStream dinStream) {
		try {
			short len = dinStream.readShort();
			Engine.soldier = new Tower[len];
			for (int i = 0; i < Engine.soldier.length; i++) {
				Engine.soldier[i] = new Tower();
				Engine.soldier[i].type = i;
				// tower
				int length = dinStream.readShort();
				byte[] array = new byte[length];
				dinStream.readFully(array);
				Engine.soldier[i].name = new String(array, "UTF-8");
				// desc
				length = dinStream.readShort();
				array = new byte[length];
				dinStream.readFully(array);
				Engine.soldier[i].info = new String(array, "UTF-8");

				Engine.soldier[i].level = dinStream.readByte();
				Engine.soldier[i].mode = dinStream.readShort();
				Engine.soldier[i].upgrade = dinStream.readShort();
				Engine.soldier[i].buffId = dinStream.readByte();
				Engine.soldier[i].biuIndex = dinStream.readByte();
				Engine.soldier[i].flashMode = dinStream.readByte();
				Engine.soldier[i].attack = dinStream.readShort();
				Engine.soldier[i].aspe = dinStream.readShort();
				Engine.soldier[i].range = dinStream.readShort();
				Engine.soldier[i].priceCreate = dinStream.readShort();
				Engine.soldier[i].priceSell = dinStream.readShort();
				Engine.soldier[i].dropLevel = dinStream.readByte();
				Engine.soldier[i].icon = dinStream.readByte();

				// atkPow,rangePow,speedPow
				length = dinStream.readShort();
				array = new byte[length];
				dinStream.readFully(array);
				String[] powParts = Variable.splitString(new String(array, "UTF-8"), ",");
				// The three power values are set only when the text holds exactly three parts;
				// otherwise those fields keep their defaults.
				if (powParts.length == 3) {
					Engine.soldier[i].atkPow = Byte.parseByte(powParts[0]);
					Engine.soldier[i].rangePow = Byte.parseByte(powParts[1]);
					Engine.soldier[i].speedPow = Byte.parseByte(powParts[2]);
				}

			}
		} catch (Exception e) {
			System.out.println("Soldier data error!");
			e.printStackTrace();

		}
	}

	/**
	 * Each record begins with a length-prefixed text that is read past and dropped. Nine numbers
	 * then follow: one int, five shorts and three bytes, all widened into one int row.
	 */
	static void initEnemyTDData(DataInputStream dinStream) {
		try {
			enemyTDData = new int[dinStream.readShort()][9];
			for (int i = 0; i < enemyTDData.length; i++) {
				// skipped string
				int length = dinStream.readShort();
				byte[] array = new byte[length];
				dinStream.readFully(array);
				enemyTDData[i][0] = dinStream.readInt();
				enemyTDData[i][1] = dinStream.readShort();
				enemyTDData[i][2] = dinStream.readShort();
				enemyTDData[i][3] = dinStream.readShort();
				enemyTDData[i][4] = dinStream.readShort();
				enemyTDData[i][5] = dinStream.readShort();
				enemyTDData[i][6] = dinStream.readByte();
				enemyTDData[i][7] = dinStream.readByte();
				enemyTDData[i][8] = dinStream.readByte();
			}

		} catch (Exception e) {
			System.out.println("Soldier data error!");

		}
	}

	/**
	 * Prints each enemyTDData row on its own line, with every value followed by a comma.
	 */
	private static void printEnemyTDData() {
		for (int i = 0; i < enemyTDData.length; i++) {
			System.out.print("enemyTDData[" + i + "] : ");
			for (int j = 0; j < enemyTDData[i].length; j++) {
				System.out.print(enemyTDData[i][j] + ",");
			}
			System.out.println();
		}
	}

	/**
	 * Returns the tile indices stored for the map whose number is curMapFileName. The file holds a
	 * 2-byte entry count, then one (map number, cumulative end) pair of shorts per entry, then all
	 * the index shorts back to back. Each map's block runs from the previous entry's end up to its
	 * own end.
	 */
	public static short[] getMIndex() throws IOException {
		short[] tileIndices = null;
		int curOffset = 0, dataLen = 0;
		short entryCount = 0, sumData = 0;

		DataInputStream is = Tools.openFile("data/tileIndices.dat");
		try {
			int i;
			entryCount = is.readShort();
			// Every entry is exactly two shorts, because each branch reads one more short after
			// the number.
			for (i = 0; i < entryCount; i++) {
				short num = is.readShort();
				// On a match the block length is this entry's end minus the previous entry's end.
				// With entries (5, 10) and (7, 25) and map 7, the length is 25 - 10 = 15.
				if (curMapFileName == num) {
					curOffset = is.readShort();
					dataLen = curOffset - sumData;
				} else {
					// Remembers the end of the entry just passed. Entries after the match
					// overwrite it, but by then the length is already fixed.
					sumData = is.readShort();
				}
			}

			// curOffset - dataLen is the block's start, counted in shorts, so it is doubled to get
			// bytes; in the example, start 10 means skipping 20 bytes past the header.
			Tools.skip(is, (curOffset - dataLen) * 2);
			// With no matching map, dataLen stays 0 and an empty array is returned.
			tileIndices = new short[dataLen];

			for (i = 0; i < dataLen; i++) {
				tileIndices[i] = is.readShort();
			}
			is.close();
		} catch (Exception e) {
			System.out.println("tileIndices error!!!!!");
			e.printStackTrace();
			is.close();

		}
		return tileIndices;
	}

	/**
	 * The lookup key that getMIndex compares against the map numbers in the tile index file.
	 */
	static short curMapFileName;
	static boolean openBossMode = false;// 是否加入bossmode
	static boolean payPointReturnSeason = false;
	static boolean payPointReturnChooseRank = false;
	static boolean showOpenBoss = false;
	static boolean dropTeachCard = true;
	/**
	 * Shared header state written by openPack and read by every loader and by searchFile; the
	 * loaders reset both fields to null when they finish.
	 */
	static int[] offsetArray;
	static String[] files;

	/**
	 * Outer index is the numeric entry name from the pack; inner arrays come straight from
	 * readClipData, readFrameData and readMotionData.
	 */
	static byte[][][] spriteClipData, spriteFrameData;
	static byte[][][][] spriteMotionData;
	static byte[][][] effectClipData, effectFrameData;
	static byte[][][][] effectMotionData;
	static short[][][] effectGroupScript;
	static byte[][][] headClipData, headFrameData;
	static byte[][][][] headMotionData;
	static short[] rankTime;
	static short[][] unlockTower;
	// 敌人数据
	static int[][] enemyTDData;
	/**
	 * One row of five shorts per position. The trailing index comments mark positions 0 to 56, the
	 * same range as the B_* constants.
	 */
	static short[][] buttonData = { { 0, 0, 61, 56, 0 }, // 0
			{ 180, 257, 177, 59, 0 }, { 483, 0, 50, 50, 0 }, { 10, 150, 50, 50, 10 }, { 473, 150, 50, 50, 10 },

			{ 163, 115, 207, 198, 2 }, { 128, 80, 224, 180, 0 }, { 475, 150, 59, 32, 0 }, { 475, 118, 59, 32, 0 },
			{ 475, 118, 59, 32, 0 }, // 9
			{ 10, 130, 50, 50, 10 }, { 473, 130, 50, 50, 10 }, { 0, 0, 61, 56, 0 }, { 483, 0, 50, 50, 0 },

			{ 180, 260, 118, 46, 0 }, // 14
			{ 163, 240, 167, 50, 0 }, // 15
			{ 10, 150, 50, 50, 0 }, { 473, 150, 50, 50, 0 }, { 483, 0, 50, 50, 0 }, { 128, 80, 224, 180, 0 }, // 19
			{ 0, 0, 61, 56, 0 }, { 475, 54, 59, 32, 0 }, { 475, 86, 59, 32, 0 }, // 22
			{ 0, 0, 61, 56, 0 }, { 66, 120, 50, 50, 0 }, { 416, 120, 50, 50, 0 }, // 25
			{ 709, 283, 89, 58, 0 }, { 709, 347, 89, 60, 0 }, { 488, 277, 40, 40, 0 }, //
			{ 406, 277, 40, 40, 0 }, { 447, 277, 40, 40, 0 }, { 0, 0, 40, 80, 0 }, { 0, 0, 61, 56, 0 },
			// -----------
			{ 450, 10, 137, 41, 0 }, // 33
			{ 0, 280, 100, 40, 0 }, { 433, 280, 100, 40, 0 }, // 35
			{ 0, 10, 49, 38, 0 }, { 0, 270, 115, 50, 0 }, { 136, 280, 258, 40, 0 }, // 38
			// -----------------------------
			{ 76, 100, 66, 69, 0 }, { 159, 100, 66, 69, 0 }, { 234, 100, 66, 69, 0 }, // 41
			{ 310, 100, 66, 69, 0 }, { 384, 100, 66, 69, 0 }, // 43
			{ 121, 180, 66, 69, 0 }, { 200, 180, 66, 69, 0 }, { 276, 180, 66, 69, 0 }, { 351, 175, 85, 84, 0 },
			{ 0, 0, 61, 56, 0 }, // 48
			{ 144, 20, 113, 42, 0 }, // 49
			// --------------------------
			{ 428, 5, 105, 41, 0 }, // 50
			// --------------------------
			{ 38, 68, 275, 165, 0 }, // 51
			{ 486, 12, 137, 41, 0 }, // 52
			{ 184, 266, 171, 52, 0 }, // 53
			{ 207, 210, 127, 47, 0 }, // 54
			{ 0, 0, 61, 56, 0 }, // 55
			{ 212, 280, 110, 36, 0 }, // 56
	};
}
