/*
 * Provides the shared static toolkit of a libGDX game: texture loading into imgGroup by folder
 * index, a per-frame queue of draw records, and math, geometry, random and small array helpers.
 * The add* methods check visibility with isDraw and hand their arguments to setDrawData, which
 * writes one record at slot curIndex across parallel arrays and appends the slot to drawObj. Side
 * objects such as frame data, char grids and transform parameters go into arrayV, and records keep
 * only their arrayV index. Once per frame drawAll buckets the queued slots by drawLevel, draws
 * them in order through drawMe, then clears the queue and arrayV. setAlpha, setRotate, setScale
 * and setSkew tag slot curIndex, so each must be called just before the add call it is meant to
 * affect.
 */
package com.alnebex.zhiwu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pools;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

/**
 * [游戏中公用的工具类]
 * <br>----------------------------------------------------------------------
 */

public final class Tools {
	public static final int MODE_SCREEN = 0;
	/**
	 * 图片文件夹索引,与dirNames对应,注意不能随意的变换索引
	 */
	public final static byte D_CHOOSERANK=1;
	public final static byte D_DECK=2;
	public final static byte D_EFFECT=3;
	public final static byte D_MIDMENU=4;
	public final static byte D_MORE=5;
	public final static byte D_OPEN=6;
	public final static byte D_UI_PUBLIC=7;
	public final static byte D_SPRITE=8;
	public final static byte D_PUBLIC_SEASON_RANK=9;
	public final static byte D_SEASON=10;
	public final static byte D_SHOP=11;
	public final static byte D_CHOOSEBOSS=12;
	public final static byte D_PUBLIC_SEASON_BOSS_RANK=13;
	public final static byte D_LOAD=14;
	public final static byte D_TEACH=15;
	public final static byte D_ABOUT=16;
	public final static byte D_PUBLIC_SEASON_BOSS=17;
	public final static byte D_MAP=18;
	/**
	 * D_RANK is 0 and pairs with the first dirNames entry; the numbering jumps from 18 to 21, and
	 * folder indices 19, 20 and 22 to 27 have names in dirNames but no constant here.
	 */
	public final static byte D_RANK = 0;

	public final static byte D_HELP = 21;
	public final static byte D_BULLET = 28;
	public final static byte D_LOGO = 29;
	public final static byte D_HANDBOOK = 30;
	public final static byte D_PAY = 31;
	public final static byte D_SIGN = 32;

	/** 地块类型 */
	public static final byte TILE_EMPTY = 0;
	public static final byte TILE_HIT = 1;
	public static final byte TILE_LD_REBOUND = 2;
	public static final byte TILE_NULL = 3;
	public static final byte TILE_RB_PASS_B = 4;
	public static final byte TILE_RB_PASS_T = 5;
	public static final byte TILE_RB_PASS_LR = 6;
	public static final byte TILE_RT_PASS_B = 7;
	public static final byte TILE_RT_PASS_T = 8;
	public static final byte TILE_RT_PASS_LR = 9;
	public static final byte TILE_LB_PASS_B = 10;
	public static final byte TILE_LB_PASS_T = 11;
	public static final byte TILE_PASS_DISPEAR = 12;
	public static final byte TILE_DECK = 13;
	public static final byte TILE_TOP = 14;
	public static final byte TILE_PASS = 15;

	/**
	 * Position in this array is the folder index: loadImages builds images/<name>/head.txt and
	 * images/<name>/<n>.png from it, and printImageGroup labels loaded groups with it. Its length,
	 * 33, also sets mapGroup, the first imgGroup slot after the folder groups.
	 */
	public final static String dirNames[] = { "rank",// 0
			"choose_rank", // 1
			"deck", // 2
			"effect",// 3
			"midmenu", // 4			
			"more", // 5
			"open",	// 6
			"ui_public",// 7
			"sprite",   // 8
			"public_season_rank",// 9
			"season", // 10
			"shop",	 // 11
			"choose_boss", //12
			"public_season_boss_rank",	// 13
			"load", // 14
			"teach",//15
			"about",//16
			"public_season_boss",//17
			"map",//18
			"icon_equip",//19
			"ui_statistic",
			"help",//21
			"th",
			"ui_inlay",
			"challenge",
			"ui_guoguanzanjiang",
			"ui_challegepass",
			"enemy",//27
			"bullet",//28
			"logo",//29
			"handbook",//30
			"pay",//31
			"sign"//32
	};
	/**地图图片组在imgGroup里的起始索引*/
	static int mapGroup=dirNames.length;
	/**图片组*/
	public static Texture[][] imgGroup = new Texture[mapGroup+5][];
	/**
	 * Single font shared by drawString and drawColorString; drawColorString changes its color and
	 * scale on each call, and those settings stay in place for the next text drawn.
	 */
	static BitmapFont font;
	static{
		// Runs once when the class is first loaded, before any draw can read GraphicsInfo.getInfo.
		GraphicsInfo.init();
		// The flip flag true makes libGDX build the glyphs for a y-down coordinate system,
		// matching the other draws here.
		font = new BitmapFont(Gdx.files.internal("font/a.fnt"), Gdx.files.internal("font/a.png"), true); 
		// Linear filtering keeps text smooth when drawColorString scales the font away from size
		// 18.
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
	/**
	 * drawClipImage turns these into flip flags: 1 flips horizontally, 2 vertically and 3 both;
	 * drawFrame mirrors a part by XOR with TRANS_HORIZONTAL.
	 */
	public static final byte TRANS_NONE = 0; // 常规不变换
	public static final byte TRANS_HORIZONTAL = 1; // 水平变换
	public static final byte TRANS_VERTICAL = 2; // 垂直变换
	public static final byte TRANS_CENTER = 3; // 中心对称变换

	/**
	 * Selectors passed to getMotionValue, which unpacks each field from a 7-byte motion record.
	 */
	public static final byte MOTION_ID = 0;		//具体时机ID
	public static final byte MOTION_TRANS = 1;	//动画变换标志
	public static final byte MOTION_DELAY = 2;	//动画切换速度
	public static final byte MOTION_OFF_LEFT = 3;	//动画left偏移
	public static final byte MOTION_OFF_RIGHT = 4;	//动画right偏移
	public static final byte MOTION_OFF_TOP = 5;	//动画top偏移
	public static final byte MOTION_OFF_BOTTOM = 6;	//动画bottom偏移

	/** 字体对齐方式:0 */
	public static final byte LEFT_TOP = 0;
	/** 字体对齐方式:1 */
	public static final byte LEFT_VCENTER = 1;
	/** 字体对齐方式:2 */
	public static final byte LEFT_BOTTOM = 2;
	/** 字体对齐方式:3 */
	public static final byte HCENTER_TOP = 3;
	/** 字体对齐方式:4 */
	public static final byte HCENTER_VCENTER = 4;
	/** 字体对齐方式:5 */
	public static final byte HCENTER_BOTTOM = 5;
	/** 字体对齐方式:6 */
	public static final byte RIGHT_TOP = 6;
	/** 字体对齐方式:7 */
	public static final byte RIGHT_VCENTER = 7;
	/** 字体对齐方式:8 */
	public static final byte RIGHT_BOTTOM = 8;
	/** 字体对齐方式:9 */
	public static final byte BOTTOM = 9;
	/** 字体对齐方式:10 */
	public static final byte LEFT = 10;
	/** 字体对齐方式:11 */
	public static final byte RIGHT = 11;
	/** 字体对齐方式:12 */
	public static final byte CENTER = 12;
	/** 字体对齐方式:13 */
	public static final byte TOP = 13;
	/** 字体对齐方式:14 */
	public static final byte HCENTER = 14;
	/** 字体对齐方式:15 */
	public static final byte VCENTER = 15;

	// 绘制类型
	/** 画直线类型 */
	public static final byte TYPE_LINE = 3;
	/** 画矩形类型 */
	public static final byte TYPE_RECT = 1;
	/** [绘制字符串]*/
	public static final byte TYPE_STRING = 4;
	/** [绘制图片]*/
	public static final byte TYPE_IMG = 5;
	/** [绘制数字]*/
	public static final byte TYPE_NUM = 6;
	/** [绘制九宫格图片]*/
	public static final byte TYPE_PANE = 7;
	/** [绘制动画]*/
	public static final byte TYPE_FRAME = 8;
	/** [绘制彩色字符串]*/
	public static final byte TYPE_COL_STRING = 9;
	/** [绘制彩色字符]*/
	public static final byte TYPE_CHARS = 10;
	/** [绘制彩色字符2]*/
	public static final byte TYPE_CHARS2 = 12;
	/** [绘制椭圆类型]*/
	public static final byte TYPE_ARC = 2;
	/** [绘制圆角矩形类型]*/
	public static final byte TYPE_ROUND_RECT = 0;
	/** [绘制遮罩]*/
	public static final byte TYPE_MASK = 11;
	/** [绘制圆形遮罩]*/
	public static final byte TYPE_MASK_CIRCLE = 13;
	/** [带角度的图片类型]*/
	public static final byte TYPE_DEGREESIMG = 15;
	/** [网格图片类型]*/
	public static final byte TYPE_MESH = 16;
	/**裁剪类型*/
	public static final byte TYPE_CLIP = 99;
	/**恢复裁剪类型*/
	public static final byte TYPE_RESTORE_CLIP = 100;
	/**[绘制粒子效果]*/
	public static final byte TYPE_PARTICLE = 90;
	/** 判断锚点设置的数组 */
	private static int[] anchors = new int[] { 1, 2, 3, 3, 6, 3, 5, 5, 7 };

	/**
	 * getIsFill stores this value in a shape record's trans slot when filled and -1 otherwise;
	 * drawMe compares trans with ISFILL to choose filled or outlined.
	 */
	public static final byte ISFILL = 99;

	/**
	 * Shared by drawRect, drawLine and drawCircle; each of them ends the SpriteBatch before using
	 * it and begins the batch again afterwards, since a batch and a ShapeRenderer should not be
	 * drawing at the same time.
	 */
	private static ShapeRenderer shapeRenderer = new ShapeRenderer();
	/**根据波动值数组绘制波浪数字*/
	static byte[] wave={
		0,	-6,	-10,-11,-12,-11,-10,-6,	0};
	/**=====绘制数组**=====*/
	private static int curIndex = 0;
	/** 渲染对象 */
	static short max_obj = 0;

	/**图片块最大数量*/
	static final short GROUP_MAX=800;
	/**最大数量*/
	private static final int MAX = 400;
	/**可存放地图的最大图片块数量*/
	private static final int MAX_MAP = 5;
	/** 显示对象 */
	static short[] drawObj = new short[MAX];
	/**
	 * These arrays, down to color, hold one draw record per slot: setDrawData fills slot curIndex
	 * in each of them, and setIndex queues the slot and moves curIndex on, wrapping at MAX (400).
	 */
	private static short[] clipX = new short[MAX];// 剪切坐标x
	private static short[] clipY = new short[MAX];// 剪切坐标y  也有可能是另一个颜色值
	/**
	 * clipX to clipH carry a region for images but other data for other types: for TYPE_NUM clipX
	 * is the combined image index, clipW the spacing and clipH the digit count; for TYPE_FRAME
	 * clipX and clipY are arrayV indices and clipW the frame number.
	 */
	private static short[] clipW = new short[MAX];// 剪切宽度
	private static short[] clipH = new short[MAX];// 剪切高度
	/**
	 * Coordinates are stored as shorts, so a value outside -32768..32767 wraps, for example x =
	 * 40000 becomes -25536.
	 */
	private static short[] x = new short[MAX];// 坐标
	private static short[] y = new short[MAX];
	/**
	 * Font size passed to drawColorString, which scales the font by size/18; 0 keeps the scale
	 * already set.
	 */
	private static int[] fontSize = new int[MAX];//文字大小
	/** 渲染层次 */
	static short[] drawLevel = new short[MAX];
	/**
	 * For images it is the combined path*800+index that getImage decodes; for TYPE_NUM it is the
	 * number itself, for TYPE_CHARS an arrayV index, and for masks the mask color.
	 */
	private static int[] imgIndex = new int[MAX];// 纹理 也有可能是颜色值
	private static byte[] anchor = new byte[MAX];// 锚点
	/**
	 * Besides a TRANS_ value this slot holds the ISFILL flag for shapes, the mirror flag 1 or 0
	 * for frames and max for TYPE_CHARS; the cast to byte wraps values above 127.
	 */
	private static byte[] trans = new byte[MAX];// 变换
	private static String[] str = new String[MAX];// 字符串
	private static byte[] type = new byte[MAX]; // 类型
	/** 用来存放数据 */
	static Vector arrayV = new Vector();
	/**
	 * alf, scaleW, scaleH, degrees, scalePoint and xfermodeKey are written only by the two longer
	 * setDrawData forms.
	 */
	private static int[] alf = new int[MAX];// 透明度
	private static float[] scaleW = new float[MAX];// 缩放宽度
	private static float[] scaleH = new float[MAX];// 缩放高度
	/**
	 * The preallocated int[3] rows are replaced by whatever array reference the caller passes, or
	 * by null.
	 */
	private static int[][] degrees = new int[MAX][3];// 角度
	private static int[][] scalePoint = new int[MAX][2];
	private static int[] xfermodeKey = new int[MAX];
	/**
	 * -1 means unset. scale, rotate and skew otherwise hold an arrayV index written by setScale,
	 * setRotate and setSkew for slot curIndex, which the next add call then fills.
	 */
	public static short[] alpha = new short[MAX]; // alpha
	public static short[] scale = new short[MAX]; // 缩放
	public static short[] rotate = new short[MAX]; // 旋转
	public static short[] skew = new short[MAX]; // 斜切
	/**
	 * reset sets each entry to -1, and drawMe applies a value other than -1 and clears it; no
	 * other method of this class writes it.
	 */
	public static int[] color = new int[MAX];
	static {
		for(int i = 0;i<MAX;i++){
			// Every slot starts with its optional effects cleared, so drawMe skips them until a
			// setter tags the slot.
			reset(i);
		}
	}
	/** 用来说明数字的长度的数组 */
	private static int[] digits = new int[10];
	/**
	 * Shared source for nextInt and percent.
	 */
	static Random rnd = new Random(); // 每次都要通过此获得随机值...
	/**渲染层次设定数组
	 * <p>注意：设定如下的一系列常数对象的渲染层次用以，将这些相同的渲染
	 * 层次的显示对象放到一个渲染集合中用以进行一次性渲染</p>*/
	static short[] layer = new short[]{0,1000,2000,3000,4000,5000,6000,7000,8000}; // 渲染层次分界，渲染集合的数量
	/**
	 * One bucket per layer threshold, 700 slots each, refilled by sort every frame. A record goes
	 * to the highest bucket whose layer value is at most its drawLevel, so drawLevel 2500 lands in
	 * bucket 2 (2000).
	 */
	static short[][] group = new short[layer.length][700]; 
	static short[] gIndex = new short[layer.length]; // 内渲染集合的对象数量
	/**帧动画尺寸:长和宽*/
	private static short[] frameSize = new short[2];
	/**
	 * Result buffer of changeClipData, overwritten on every call.
	 */
	private static int[] newClip = new int[4];
	/**
	 * Buffers handed out by getArray; a later call with the same argument count overwrites the
	 * array returned earlier.
	 */
	private static int[] arrayStation5 = new int[5];
	private static int[] arrayStation4 = new int[4];
	private static int[] arrayStation3 = new int[3];
	private static int[] arrayStation2 = new int[2];
	/**创建一个输入流工具*/
	public static DataInputStream openFile(String fileName){
		// Returns null instead of throwing when GRes gives no stream, so callers must test for
		// null.
		InputStream is =GRes.openInputStream(fileName);   
		if (is == null) return null;
		return new DataInputStream(is);
	}
	
	/** 根据标识获取颜色. */
	public static int getColor(char c) {
		int color = 0xffffffff;
		switch (c) {
		case 'A':
			// 白色
		case 'T':
			color = 0xffffffff;
			break;
		case 'Y':
			color = 0xfff6e09d;
			break;
		case 'B':
			color = 0xffff0000;
			break;
		case 'W':
			// 白色
			color = 0xffe6e8fa;
			break;
		case 'C':
			color = 0xffff6f18;
			break;
		case 'G':
			color = 0xff00ff00;
			break;
		default:
			color = 0xff6dfffc;
		}
		return color;
	}

	/**根据合并索引(分组*800+图片索引)获取图片*/
	private static Texture getImage(int index) {
		// Splits the combined index the add methods build as path*800+imgIndex; for example 1615
		// gives group 2, image 15, so image numbers must stay below 800 (GROUP_MAX).
		int group = index / 800;
		int i = index % 800;
		return getImage(group, i);
	}

	/**获取某个分组里的图片,没有时返回null*/
	public static Texture getImage(int group, int index) {
		// Prints and returns null when the group is not loaded or the slot is empty; an index past
		// the group's length throws ArrayIndexOutOfBoundsException instead.
		if (imgGroup[group] != null && imgGroup[group][index] != null) {
			return imgGroup[group][index];
		}
		System.out.println("no image:  " + group + " , " + index);
		return null;
	}
	
	/**工具类唯一的帧动画绘制方法
	 * @param g		画笔
	 * @param imgIndex		帧动画里用到的图片索引
	 * @param frameData		整个帧动画的数据
	 * @param imgData		图片块序列数据
	 * @param x				坐标
	 * @param y				坐标
	 * @param frameindex	帧动画里第几帧的图片序列的索引
	 * @param isMirror		是否是镜像
	 */
	private static void drawFrame(SpriteBatch g,int imgIndex, byte[][] frameData,
			byte[][] imgData, int x, int y, int frameindex, boolean isMirror) {
		/*===========帧数据===============*/
		byte[] data = frameData[frameindex];
		int offX, offY, clipX, clipY, clipW, clipH;
		// After a 4-byte size header, each part takes 5 bytes: image-block index, x offset, y
		// offset, mirrored x offset and transform.
		for (int i = 4; i < data.length; i += 5) {
			// Offsets are read as unsigned 0..255 through bToi, so parts sit right of and below
			// the frame origin; mirroring swaps in the alternate x offset stored for that case.
			offX = Tools.bToi(data[(isMirror ? 3 : 1) + i]);
			offY = Tools.bToi(data[i + 2]);
			/*===========这里从帧数据里取出图片块序列数据===========*/
			int[] clip = Tools.changeClipData(imgData[data[i]]);
			clipX = clip[0];
			clipY = clip[1];
			clipW = clip[2];
			clipH = clip[3];
			// Every part is anchored LEFT_TOP. XOR with TRANS_HORIZONTAL flips the part's own
			// transform, turning TRANS_NONE into TRANS_HORIZONTAL and TRANS_VERTICAL into
			// TRANS_CENTER.
			drawClipImage(g,imgIndex, x + offX, y + offY, clipX, clipY, clipW, clipH, LEFT_TOP,	//锚点
					isMirror ? data[i + 4] ^ TRANS_HORIZONTAL : data[i + 4]);
		}

	}
    /**
     * True when x lies between the bounds in either order, first bound inclusive and second
     * exclusive: (5,5,10) and (10,10,5) are true, (10,5,10) is false.
     */
    static boolean betweenNum(int x ,int num1 ,int num2){
    	return (x>=num1&&x <num2) ||(x>num2&&x<=num1);
    }
	/**
	 * Returns the squared distance without a square root, so compare it with a squared radius.
	 */
	static float PPDistance(float pos1[], float pos2[]) {
		return (pos1[0] - pos2[0]) * (pos1[0] - pos2[0]) + (pos1[1] - pos2[1])
				* (pos1[1] - pos2[1]);
	}
	/** 获取颜色. */
	public static int getARGB(short ar, short gb){
		// gb is masked so its sign does not spread into the top half; ar = (short)0xff12 and gb =
		// (short)0x3456 give 0xff123456.
		return ar<<16|(gb&0xffff);
	}
	/** 获取变换模式. */
	public static int getTransMode(short tranAndAngle) {
		// tranAndAngle packs a 3-bit mode in bits 12-14 and a 12-bit angle in bits 0-11; 0x105A
		// gives mode 1 and angle 90.
		return (tranAndAngle >> 12) & 0x7;
	}

	/** 获取角度. */
	public static int getAngle(short tranAndAngle) {
		return tranAndAngle & 0xfff;
	}

	public static int getDirId(short id) {
		// Ids pack a 6-bit directory in bits 10-15 and a 10-bit tile in bits 0-9; the masks keep
		// negative shorts in range, and 0x0C05 gives directory 3 and tile 5.
		return (id >> 10) & 0x3f;
	}
	
	public static int getTileId(short id) {
		return id & 0x3ff;
	}
	
	/** 获取alpha */
	public static int getAlpha(short ar) {
		// Reads bits 8-15, the high byte of the ar half that getARGB shifts into the top of the
		// color.
		return (ar >> 8) & 0xff;
	}
	/*===========以下是读取图片的基础方法============*/
	/**加载该文件夹的所有png图片
	 * @param dir 图片文件夹的索引
	 */
	public static void loadImages(int dir) {
		String[] files =null;
		DataInputStream dis = null;
		/*==========头文件里记录了该图片文件夹的所有图片序列的索引表=============*/
		try {
			// head.txt holds a 4-byte big-endian length and then that many UTF-8 bytes of image
			// numbers separated by '|'.
			dis = Tools.openFile("images/" + dirNames[dir] + "/head.txt");
			int nameLen = dis.readInt();
			byte[] contentBuff = new byte[nameLen];
			dis.read(contentBuff);
			/***********取出头文件里的索引表***********/
			files = Variable.splitString(new String(contentBuff, "UTF-8"), "|");
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Loading continues only when the header stream opened; an exception inside is printed,
		// and images after the failing one are not loaded.
		if (dis != null) {
			try {
				// An existing group array is kept, so reloading overwrites slots without disposing
				// the textures already in them; a new array is sized by Data.getPackLen from the
				// file list.
				if (imgGroup[dir] == null) {
					int max = Data.getPackLen(files);
					imgGroup[dir] = new Texture[max];
				}
				/**=========加载图片=============*/
				for (int i = 0; i < files.length; i++) {
					// Each entry is the image's own slot number, so the numbers need not be
					// contiguous: 0|3|7 fills slots 0, 3 and 7.
					int imgIndex = Integer.parseInt(files[i]);
					Texture img = GRes.loadTexture("images/" + dirNames[dir]
							+ "/" + imgIndex + ".png");
					img.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					imgGroup[dir][imgIndex] = img;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 该图片分组未创建时，按头文件加载该文件夹的所有png图片
	 * @param dir 图片文件夹的索引
	 * @param names
	 * @return
	 */
	public static boolean loadImages(int dir, String[] names) {
		try {
			String[] files =null;
			// Only a group not yet created reads its header and allocates its array; files stays
			// null when the group exists.
			if (imgGroup[dir] == null) {
				DataInputStream dis = Tools.openFile("images/" + dirNames[dir] + "/head.txt");
				int nameLen = dis.readInt();
				byte[] contentBuff = new byte[nameLen];
				dis.read(contentBuff);
				files = Variable.splitString(new String(contentBuff, "UTF-8"), "|");
				
				dis.close();
				
				int max = Data.getPackLen(files);
				imgGroup[dir] = new Texture[max];
			}
			for (int i = 0; i < files.length; i++) {
				int imgIndex = Integer.parseInt(files[i]);
				Texture img = GRes.loadTexture("images/" + dirNames[dir]
						+ "/" + imgIndex + ".png");
				img.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				imgGroup[dir][imgIndex] = img;
			}
			// Reached only when every listed image loaded; a failure stops at that image and
			// leaves the earlier ones in place.
			return true ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Loading failed, or the group already existed and nothing was loaded.
		return false;
	}
	/**跳过n个字节*/
	public static void skip(DataInputStream dis, long n) throws IOException {
		while (n > 0L) {
			// DataInputStream.skip may skip fewer bytes than asked, so the loop repeats until n is
			// used up.
			n -= dis.skip(n);
		}
	}
	public static void read(DataInputStream dis, byte[] array) throws IOException {
		int len = array.length;
		int offset = 0;
		int num;
		do {
			// A single read may return fewer bytes than requested, so offset and len advance by
			// what arrived until the array is full.
			num = dis.read(array, offset, len);
			offset += num;
			len -= num;
		} while (len > 0);
	}
	/**删除某张图片*/
	public static void removeImage(int group, int index) {
		if (group >= imgGroup.length || index >= imgGroup[group].length) {
			System.out.println("removeImage removeImage error!");
			return;
		}
		if (imgGroup[group][index] != null) {
			// The texture's GPU memory is released before the slot is cleared, so no caller may
			// draw that Texture afterwards.
			imgGroup[group][index].dispose();
			imgGroup[group][index] = null;
			System.gc();
		}
	}
	/**释放整个图片块*/
	public static void removeImageGroup(int group) {
		// mapGroup is the first of the five slots past the folder groups that _createImage fills
		// with tile textures; releasing it also forgets the names createImage kept.
		if (group == mapGroup) {
			mapGroupNames = null;
		}
		if (imgGroup[group] != null) {
			int len = imgGroup[group].length;
			for (int i = 0; i < len; i++) {
				if (imgGroup[group][i] != null) {
					imgGroup[group][i].dispose();
					imgGroup[group][i] = null;
				}
			}
			imgGroup[group] = null;
		} else {
			return;
		}
	}
	/**释放所有图片块*/
	public static void removeAllImage() {
		// Each group is released as removeImageGroup does, disposing its textures.
		for (int i = 0; i < imgGroup.length; i++) {
			// Each group is released through removeImageGroup, and a single System.gc follows the
			// whole pass.
			removeImageGroup(i);
		}
		System.gc();
	}
	
	public static void printImageGroup() {
		String s = "imgGroup =";
		for (int i = 0; i < imgGroup.length; i++) {
			// Only loaded folder groups are listed; map groups past dirNames.length are never
			// shown.
			if (imgGroup[i] != null && i < dirNames.length) {
				s += "|" + dirNames[i];
			}
		}
		System.out.println(s);
		
	}
	
	

	private static int addArray(Object array) {
		// Records keep only this index; drawAll empties arrayV at the end of each frame, so an
		// index is good only within the frame it was added.
		arrayV.addElement(array);
		return arrayV.size() - 1;
	}

	public static void addMesh(int path,int imgId,int meshWidth, int meshHeight, float[] verts, int vertOffset,int[] colors,int colorOffset,int drawLevel){
		// Mesh records keep meshWidth and meshHeight in x and y, the verts and colors arrayV
		// indices in cx and cw, and their offsets in cy and ch.
		int index=path*800+imgId;
		int vertsIndex=addArray(verts);
		int colIndex=addArray(colors);
		setDrawData(TYPE_MESH, meshWidth, meshHeight, vertsIndex,vertOffset, colIndex, colorOffset,drawLevel, index, TRANS_NONE, 0, null);
	}
	/*============alpha操作===============*/
	public static void setAlpha(int alpha){
		// 100 counts as no change and leaves the slot untouched; any other value tags the slot the
		// next add call fills, and drawMe passes it to GraphicsInfo.setAlpha and clears it.
		if(alpha!=100){
	    Tools.alpha[curIndex] =(short) alpha;			
		}
	}
	/*============相关的旋转、大小缩放、斜切操作方法===============*/
	public static void setRotate(int px,int py, int angle) {
		// Must come just before the add call it modifies, since it tags slot curIndex, which
		// setDrawData fills next. The pivot is in world coordinates; drawMe subtracts the map
		// offset.
		rotate[curIndex] = (short) addArray(new short[] { (short) px,
				(short) py, (short) angle });
	}

	public static void setScale(int px,int py, int scaleX, int scaleY) {
		// Same ordering rule as setRotate; the pivot and both factors are narrowed to short.
		scale[curIndex] = (short) addArray(new short[] { (short) px,
				(short) py, (short) scaleX, (short) scaleY });
	}

	public static void setSkew(int px,int py, int skewX, int skewY) {
		// Same ordering rule as setRotate; the arrayV index is kept in skew for that slot.
		skew[curIndex] = (short) addArray(new short[] { (short) px,
				(short) py, (short) skewX, (short) skewY });
	}

	/*============相关的裁剪方法===============*/
	public static void addClip(int x, int y,int w,int h,int drawLevel) {
		// Each clip needs a restoreClip record whose drawLevel sorts after every draw meant to be
		// clipped; drawMe pushes a scissor for this record and pops it for the restore record.
		setDrawData(TYPE_CLIP, x, y, 0,0,w,h,drawLevel, 0,TRANS_NONE, 0,null, 0, 0, 0, 0, null);
	}
	public static void restoreClip(int drawLevel) {
		// A restore level that sorts too early leaves later draws unclipped, and a missing restore
		// leaves every later draw of the frame clipped.
		setDrawData(TYPE_RESTORE_CLIP, 0, 0, 0,0,0,0,drawLevel, 0,TRANS_NONE, 0,null, 0, 0, 0, 0, null);
	}
	
	public static void addParticle(String effectName,int x,int y, int drawLevel){
		// Only the effect name is stored; at draw time drawMe looks it up with
		// ParticleSystem.getEffectEx and draws it with the frame's delta time.
		setDrawData(TYPE_PARTICLE, x, y, 0,0,0,0,drawLevel, 0,TRANS_NONE, 0,effectName, 0, 0, 0, 0, null);
	}
	/** 设置数据: 绘制字符串 */
	public static void addString(String msg, int x, int y, byte anchor, int color, int drawLevel, int size) {
		// Strings are not culled; the color travels in imgIndex and the size in fontSize.
		setDrawData(TYPE_STRING, x, y, 0,0,0, 0, drawLevel, color, anchor,
				TRANS_NONE, msg, size, 0, 0, 0, null);
	}
	public static void addString(String msg, int x, int y,int alf,float scaleW,float scaleH, byte anchor, int color, int drawLevel,int size,int[] degrees,float[] skew) {
		// This form also records alpha, scale and degrees, with xfermodeKey -1.
		setDrawData(TYPE_STRING, x, y, 0,0,0, 0, drawLevel, color, anchor,
				TRANS_NONE, msg, size, alf, scaleW, scaleH, degrees,skew, null,-1);
	}

	public static void addChars(char[][] chars, int x, int y, int offX, int offY,  int max, int size,byte anchor, int drawLevel) {
		// The grid is kept in arrayV, start 0 and end chars[0].length go to cx and cy, the offsets
		// to cw and ch, and max to trans.
		int cIndex = addArray(chars);
		setDrawData(TYPE_CHARS, x, y, 0,chars[0].length,offX, offY, drawLevel, cIndex, anchor,
				max, null, size, 0, 0, 0, null);
	}
	
	public static void addChars(char[][] chars, int x, int y, int offX, int offY, int start , int end, int max, byte anchor, int drawLevel) {
		int cIndex = addArray(chars);
		// Here start and end select a range of the grid, and the font size is fixed at 18.
		setDrawData(TYPE_CHARS, x, y, start,end ,offX, offY, drawLevel, cIndex, anchor,
				max, null,18, 0, 0, 0, null);
	}

	/** 设置数据: 绘制椭圆 */
	public static void addARC(int x, int y, int w, int h, int rw, int rh, boolean isFill, byte anchor, int color, int drawLevel) {
		// Culled with isDraw before queuing; rw and rh go to cx and cy and the size to cw and ch.
		// drawMe draws a circle of radius w centered on x, y, and nothing when w is 0 or less.
		if (!isDraw(x, y, w, h, anchor)) {
			return;
		}
		setDrawData(TYPE_ARC, x, y, rw,  rh, w, h, drawLevel, color, anchor,
				getIsFill(isFill), null, 0, 0, 0, 0, null);
	}
	/**设置数据:绘制圆角矩形**/
	public static void addRoundRect(int x, int y, int w, int h, int rw, int rh, boolean isFill, byte anchor, int color, int drawLevel) {
		// Same record layout as addARC, tagged TYPE_ROUND_RECT.
		if (!isDraw(x, y, w, h, anchor)) {
			return;
		}
		setDrawData(TYPE_ROUND_RECT, x, y, rw,  rh, w, h, drawLevel, color, anchor,
				getIsFill(isFill), null, 0, 0, 0, 0, null);
	}
	
	/** 设置数据: 绘制数字 */
	public static void addNum(int num, int path,int imgIndex, int x, int y, int length, int space, byte anchor, int drawLevel) {
		// The number travels in imgIndex and the combined image index in cx, which is a short, so
		// path*800+imgIndex must stay at or below 32767. drawMe reads length as the count of digit
		// cells in the strip image.
		int index=path*800+imgIndex;
		setDrawData(TYPE_NUM, x, y, index, 0, space, length, drawLevel, num, anchor,TRANS_NONE, null);
	}
	public static void addNum(int num, int path,int imgIndex, int x, int y, int length, int space, int alf,byte anchor, int drawLevel) {
		int index=path*800+imgIndex;
		// Same layout as the basic addNum, with an alpha value recorded.
		setDrawData(TYPE_NUM, x, y, index, 0, space, length, drawLevel, num, anchor,TRANS_NONE, null,0,alf,0,0,null);
	}
	public static void addNum(int num, int path,int imgIndex, int x, int y, int length, int space,float scaleW,float scaleH, byte anchor, int drawLevel,int[] degrees) {
		int index=path*800+imgIndex;
		// Same layout with scale and degrees recorded.
		setDrawData(TYPE_NUM, x, y, index, 0, space, length, drawLevel, num, anchor,TRANS_NONE, null,0,0,scaleW,scaleH,degrees);
	}
	public static void addNum(int num, int path,int imgIndex, int x, int y, int length, int space,int alf,float scaleW,float scaleH, byte anchor, int drawLevel,int[] degrees,float[] skew) {
		int index=path*800+imgIndex;
		// Same layout through the longest setDrawData form, with scalePoint null and xfermodeKey
		// -1.
		setDrawData(TYPE_NUM, x, y, index, 0, space, length, drawLevel, num, anchor,TRANS_NONE, null,0,alf,scaleW,scaleH,degrees,skew,null,-1);
	}
	public static void addNum(int num, int path,int imgIndex, int x, int y, int length, int space,int alf,float scaleW,float scaleH, byte anchor, int drawLevel,int[] degrees,float[] skew ,int[] spoint) {
		int index=path*800+imgIndex;
		// Also records the caller's scale point.
		setDrawData(TYPE_NUM, x, y, index, 0, space, length, drawLevel, num, anchor,TRANS_NONE, null,0,alf,scaleW,scaleH,degrees,skew,spoint,-1);
	}
	/** 设置数据: 绘制九宫格图片 */
	public static void addPane(int path,int imgIndex, int x, int y, int w, int h, boolean isFill, int drawLevel) {
		// Records the size and fill flag in cw, ch and trans; panes are not culled.
		int index=path*800+imgIndex;
		setDrawData(TYPE_PANE, x, y, 0, 0, w, h, drawLevel, index,TRANS_NONE,getIsFill(isFill), null, 0, 0, 0, 0, null);
	}
	/** 设置数据: 绘制动画. */
	public static void addFrame(int path,int imgIndex, byte[][] frameData, byte[][] clipData, int x,int y,  int frameindex, boolean isMirror, byte anchor, int drawLevel) {
		// frameData and clipData go into arrayV and are referenced from cx and cy; the frame
		// number goes in cw and the mirror flag in trans as 1 or 0. Frames are not culled.
		int index=path*800+imgIndex;
		int frame = addArray(frameData);
		int clip = addArray(clipData);
		setDrawData(TYPE_FRAME, x,  y, frame, clip, frameindex, 0,
				drawLevel, index, anchor, isMirror ? 1 : 0, null);
	}
	//-----------------------new_api-----------------------// 
	public static void drawRect(SpriteBatch batch,float x1,float y1,float w,float h,boolean isFill, int color){
		// color is 0xAARRGGBB and each channel is divided by 255, so 0x80ff0000 gives r 1, g 0, b
		// 0 and a about 0.5.
		batch.end();
		float rata = 0xff;
		float r = (((color >> 16) & 0xff)) / rata;
		float g = (((color >>  8) & 0xff)) / rata;
		float b = (((color >>  0) & 0xff)) / rata;
		float a = (((color >> 24) & 0xff)) / rata;
		// Blending is turned on only for translucent colors and is not turned off again here.
		if(a!=1){
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		// Uses the batch's projection so the shape lines up with sprites drawn before and after.
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		if(isFill){
			shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.setColor(r,g,b,a);
			shapeRenderer.rect(x1,y1,w,h);
		}else{
			shapeRenderer.begin(ShapeType.Line);
			shapeRenderer.setColor(r,g,b,a);
			shapeRenderer.rect(x1,y1,w,h);
		}
		shapeRenderer.end();
		// The batch is begun again so the caller can keep drawing sprites.
		batch.begin();
	}
	public static void drawLine(SpriteBatch batch,float x1,float y1,float x2,float y2, int color){
		// Same channel split as drawRect, but blending is not enabled here, so alpha shows only if
		// blending is already on.
		batch.end();
		float rata = 0xff;
		float r = (((color >> 16) & 0xff)) / rata;
		float g = (((color >>  8) & 0xff)) / rata;
		float b = (((color >>  0) & 0xff)) / rata;
		float a = (((color >> 24) & 0xff)) / rata;
		
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		shapeRenderer.begin(ShapeType.Line);
		shapeRenderer.setColor(r,g,b,a);
		shapeRenderer.line(x1,y1,x2,y2);
		shapeRenderer.end();
		batch.begin();
	}
	public static void drawCircle(SpriteBatch batch,float x,float y,float radius,boolean isFill, int color){
		batch.end();
		float rata = 0xff;   
		float r = (((color >> 16) & 0xff)) / rata;
		float g = (((color >>  8) & 0xff)) / rata;
		float b = (((color >>  0) & 0xff)) / rata;
		float a = (((color >> 24) & 0xff)) / rata;
		// Blending is enabled for every color, opaque or not.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		if(isFill){
			shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.setColor(r,g,b,a);
			shapeRenderer.circle(x,y,radius);
		}else{
			shapeRenderer.begin(ShapeType.Line);
			shapeRenderer.setColor(r,g,b,a);
			shapeRenderer.circle(x,y,radius);
		}
		shapeRenderer.end();
		batch.begin();
	}
	
	//-----------------------new_api-----------------------// 
	
	/** 由布尔计算 参数 */
	private static byte getIsFill(boolean isFill) {
		return isFill ? ISFILL : (byte) -1;
	}

	// *****************************************************************************
	/** 设置数据: 直线 */
	public static void addLine(int x, int y, int w, int h, byte anchor, int color, int drawLevel) {
		// w and h are the line's extent, and isDraw tests it as a box.
		if (!isDraw(x, y, w, h, anchor)) {return;}
		setDrawData(TYPE_LINE, x, y, 0, 0, w, h, drawLevel, color, anchor, 0,null, 0, 0, 0, 0, null);
	}
	
	/** 设置数据: 矩形 */
	public static void addRect(int x, int y, int w, int h, boolean isFill, byte anchor, int color, int drawLevel) {
		// drawMe places the rectangle's top left at x, y, or at y - h for LEFT_BOTTOM, relative to
		// the map offset; other anchors draw as top left.
		if (!isDraw(x, y, w, h, anchor)) {return;}
		setDrawData(TYPE_RECT, x, y, 0, 0, w, h, drawLevel, color, anchor,getIsFill(isFill), null, 0, 0, 0, 0, null);
	}

	public static void addMask(int x, int y, int w, int h, int alpha, int drawLevel) {
		// Culled as LEFT_TOP; the alpha argument, such as 0xbb000000, is stored as the mask color
		// in imgIndex.
		if (!isDraw(x, y, w, h, LEFT_TOP)) {return;}
		setDrawData(TYPE_MASK, x, y, 0, 0, w, h, drawLevel, alpha,TRANS_NONE, getIsFill(true), null, 0, 0, 0, 0, null);
	}
	public static void addMask(int x, int y, int w, int h, int alpha, int drawLevel,int[] degrees,float[] skew) {
		if (!isDraw(x, y, w, h, LEFT_TOP)) {return;}
		setDrawData(TYPE_MASK, x, y, 0, 0, w, h, drawLevel, alpha,TRANS_NONE,getIsFill(true), null,0, 0, 0, 0, degrees,skew,null,-1);
	}
	public static void addMaskCircle(int x, int y, int r, int alpha, int drawLevel) {
		// Stores the circle's bounding top left and r in cw and ch: center (100, 50) with r 20
		// records (80, 30). No culling.
		setDrawData(TYPE_MASK_CIRCLE, x - r, y - r, 0, 0, r, r, drawLevel, alpha,TRANS_NONE, getIsFill(true), null, 0, 0, 0, 0, null);
	}

	public static void addColorString(String msg, int x, int y, byte anchor,int rgbArgRound, int rgbDirect, int drawLevel,int size) {
		// The outline color is split into two shorts for cx and cy, and drawMe rejoins them:
		// 0xff000000 becomes 0xff00 and 0, then 0xff000000 again. drawMe draws this type at size
		// 18 whatever size is passed.
		short rgbArgRound1 = (short) ((rgbArgRound >> 16) & 0xffff);
		short rgbArgRound2 = (short) (rgbArgRound & 0xffff);
		setDrawData(TYPE_COL_STRING, x, y, rgbArgRound1, rgbArgRound2, 0, 0, drawLevel, rgbDirect, anchor,TRANS_NONE, msg,size, 0, 0, 0, null);
	}

	public static void addImage(int path,int imgIndex, int x, int y, byte anchor, byte trans, int drawLevel) {
		int index=path*800+imgIndex;
		// The texture is looked up only for its full size, used for culling; an unloaded image is
		// skipped after getImage prints its message.
		Texture image = getImage(index);
		if (image != null) {

			int cw = image.getWidth(), ch = image.getHeight();
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_IMG, x, y, 0, 0, cw, ch, drawLevel, index, anchor, trans, null, 0, 0, 0,0, null);
		}
	}
	/**差不多和带角度的绘制图片的功能一样 只是在角度上添加了一个缩放的点*/
	public static void addImage(int path,int imgIndex, int x, int y, byte anchor, byte trans, int drawLevel,int alf,float sw,float sh,int[] deg,float[] skew,int[] scalePoint) {
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int cw = image.getWidth(), ch = image.getHeight();
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_IMG, x, y, 0, 0, cw, ch, drawLevel, index, anchor, trans, null, 0, alf, sw, sh, deg,skew,scalePoint,-1);
		}
	}
	/**
	 * Tagged TYPE_DEGREESIMG with the deg array; drawMe sends this type and TYPE_IMG through the
	 * same drawClipImage call.
	 */
	public static void addImage(int path,int imgIndex, int x, int y, byte anchor, byte trans, int drawLevel,int[] deg) {
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int cw = image.getWidth(), ch = image.getHeight();
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, 0, 0, cw, ch, drawLevel, index, anchor, trans, null, 0, 0, 0, 0, deg);
		}
	}
	/**
	 * Like the basic form with an alpha value recorded.
	 */
	public static void addImage(int path,int imgIndex, int x, int y, int alf, byte anchor, byte trans, int drawLevel) {
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int cw = image.getWidth(), ch = image.getHeight();
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_IMG, x, y, 0, 0, cw, ch, drawLevel, index, anchor, trans, null, 0,alf, 0, 0, null);
		}
	}
	/**
	 * TYPE_DEGREESIMG with alpha, scale and degrees.
	 */
	public static void addImage(int path,int imgIndex, int x, int y,int alf,float sw,float sh, byte anchor, byte trans, int drawLevel,int[] deg) {
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int cw = image.getWidth(), ch = image.getHeight();
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, 0, 0, cw, ch, drawLevel, index, anchor, trans, null, 0, alf, sw, sh, deg);
		}
	}
	/**一张图片 */
	public static void addImage(int path,int imgIndex, int x, int y,int alf,float sw,float sh, byte anchor, byte trans, int drawLevel,int[] deg,float[] skew) {
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int cw = image.getWidth(), ch = image.getHeight();
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, 0, 0, cw, ch, drawLevel, index, anchor, trans, null, 0, alf, sw, sh, deg,skew,null,-1);
		}
	}
	
	/*添加了一个带有skew和ScalePoint参数*/
	public static void addImage(int path,int imgIndex, int x, int y,int alf,float sw,float sh, byte anchor, byte trans, int drawLevel,int[] deg,float[] skew,int[] sp) {
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int cw = image.getWidth(), ch = image.getHeight();
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, 0, 0, cw, ch, drawLevel, index, anchor, trans, null, 0, alf, sw, sh, deg,skew,sp,-1);
		}
	}
	/*带xfermodeKey参数,该参数不会被记录*/
	public static void addImage(int path,int imgIndex, int x, int y,byte anchor, byte trans, int drawLevel,int alf,float sw,float sh,int[] deg,float[] skew,int[] sp,int xfermodeKey) {
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int cw = image.getWidth(), ch = image.getHeight();
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, 0, 0, cw, ch, drawLevel, index, anchor, trans, null, 0, alf, sw, sh, deg,skew,sp,-1);
		}
	}
	/**
	 * Like the basic form with scale factors recorded.
	 */
	public static void addImage(int path,int imgIndex, int x, int y,float sw,float sh, byte anchor, byte trans, int drawLevel) {
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int cw = image.getWidth(), ch = image.getHeight();
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}

			setDrawData(TYPE_IMG, x, y, 0, 0, cw, ch, drawLevel, index, anchor, trans, null, 0, 0,sw, sh, null);
		}
	}

	/**
	 * These region forms do not look the texture up: culling uses cw and ch, and drawClipImage
	 * later trims the region to the texture and skips it if the texture is missing.
	 */
	public static void addImage(int path,int imgIndex, int x, int y, int cx, int cy, int cw, int ch, byte anchor,byte trans, int drawLevel) {
		int index=path*800+imgIndex;
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor,trans, null,0, 0, 0, 0, null);
	}
	
	
	/**
	 * Same region form with an alpha value recorded.
	 */
	public static void addImage(int path,int imgIndex, int x, int y, int cx, int cy, int cw, int ch,int alpha, byte anchor, byte trans,
			int drawLevel) {
		int index=path*800+imgIndex;
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor,trans, null,0,alpha, 0, 0, null);
	}
	/**
	 * Same region form with scale factors recorded.
	 */
	public static void addImage(int path,int imgIndex, int x, int y, int cx, int cy, int cw, int ch, float scaleW, float scaleH, byte anchor,
			byte trans, int drawLevel) {
		int index=path*800+imgIndex;
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor,trans, null,0, 0, scaleW, scaleH, null);
	}
	/**
	 * Region form tagged TYPE_DEGREESIMG with a degrees array.
	 */
	public static void addDegreesImage(int path,int imgIndex, int x, int y, int cx, int cy, int cw, int ch, byte anchor,
			byte trans, int drawLevel, int[] degrees) {
		int index=path*800+imgIndex;
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor,trans, null,0, 0, 0, 0, degrees);
	}
	
	public static void addImage(int path,int imgIndex, int x, int y, byte[] clip, byte anchor, byte trans, int drawLevel) {
		int index=path*800+imgIndex;
			// The clip goes through changeClipData, so a 4-byte clip {10, 20, (byte)200, 40} gives
			// cx 10, cy 20, cw 200 and ch 40.
			int[] clipData = changeClipData(clip);
			int cx = clipData[0];
			int cy = clipData[1];
			int temp_cw = clipData[2];
			int temp_ch = clipData[3];
			if (!isDraw(x, y, temp_cw, temp_ch, anchor)) {
				return;
			}
			setDrawData(TYPE_IMG, x, y, cx, cy, temp_cw, temp_ch, drawLevel, index, anchor,
					trans, null, 0, 0, 0, 0, null);
	}
	/**旋转缩放图片*/
	public static void addImage(int path,int imgIndex, int x, int y,int alf, float scaleW,float scaleH, byte[] clip, byte anchor, byte trans, int drawLevel,int[] deg) {
		int index=path*800+imgIndex;
		// A null clip draws the whole texture through the alpha, scale and degrees overload.
		if(clip==null){
			addImage(path, imgIndex, x, y,  alf,  scaleW, scaleH,  anchor,  trans,  drawLevel, deg);
		}else{
			int[] clipData = changeClipData(clip);
			int cx = clipData[0];
			int cy = clipData[1];
			int temp_cw = clipData[2];
			int temp_ch = clipData[3];
			if (!isDraw(x, y, temp_cw, temp_ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, cx, cy, temp_cw, temp_ch, drawLevel, index, anchor,
					trans, null, 0, alf, scaleW, scaleH, deg);
		}
	}
	
	/**旋转缩放图片*/
	public static void addImage(int path,int imgIndex, int x, int y,int alf,float scaleW,float scaleH,byte[] clip, byte anchor, byte trans, int drawLevel,int[] deg,float[] skew ,int[] scalePoint) {
		int index=path*800+imgIndex;
		/**没有传入clip图像裁剪数组*/
		if(clip==null){
			addImage(path, imgIndex, x, y,  alf,  scaleW, scaleH,  anchor,  trans,  drawLevel, deg);
		}else{
			// These bytes are read directly, not through changeClipData, so each is signed:
			// (byte)200 becomes -56.
			int cx = clip[0];
			int cy = clip[1];
			int temp_cw = clip[2];
			int temp_ch = clip[3];
			if (!isDraw(x, y, temp_cw, temp_ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, cx, cy, temp_cw, temp_ch, drawLevel, index, anchor,
					trans, null, 0, alf, scaleW, scaleH, deg,skew,scalePoint,-1);
		}
	}
	
	/**旋转缩放图片*/
	public static void addImage(int path,int imgIndex, int x, int y,int[] clip, byte anchor, byte trans, int drawLevel,float scaleW,float scaleH,int[] deg) {
		// The int clip is read as given, {x, y, w, h}.
		int index=path*800+imgIndex;
			int cx = clip[0];
			int cy = clip[1];
			int temp_cw = clip[2];
			int temp_ch = clip[3];
			if (!isDraw(x, y, temp_cw, temp_ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, cx,cy, temp_cw, temp_ch, drawLevel, index, anchor,
					trans, null, 0, 0, scaleW, scaleH, deg);
	}
	/**旋转缩放图片*/
	public static void addImage(int path,int imgIndex, int x, int y,int[] clip, byte anchor, byte trans, int drawLevel,int alpha,float scaleW,float scaleH, int[] deg,float[] skew ,int[] sp,int xfermodeKey) {
		// Unlike most forms, this one records the caller's xfermodeKey.
		int index=path*800+imgIndex;
			int cx = clip[0];
			int cy = clip[1];
			int temp_cw = clip[2];
			int temp_ch = clip[3];
			if (!isDraw(x, y, temp_cw, temp_ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, cx,cy, temp_cw, temp_ch, drawLevel, index, anchor,
					trans, null, 0, alpha, scaleW, scaleH, deg,skew,sp,xfermodeKey);
	}
	/*===============当传进来的clip是short[]类型的时候调用变换图片属性用的==========*/
	public static void addImage(int path,int imgIndex, int x, int y, short[] clip, byte anchor, byte trans, int drawLevel) {
		// Short clip read as given, {x, y, w, h}.
		int index=path*800+imgIndex;
		int cx = clip[0];
		int cy = clip[1];
		int temp_cw = clip[2];
		int temp_ch = clip[3];
		if (!isDraw(x, y, temp_cw, temp_ch, anchor)) {
			return;
		}
		setDrawData(TYPE_IMG, x, y, cx, cy, temp_cw, temp_ch, drawLevel, index, anchor,
				trans, null, 0, 0, 0, 0, null);
	}
	/*===============当传进来的clip是int[]类型的时候调用变换图片属性用的==========*/
	public static void addImage(int path,int imgIndex, int x, int y, int[] clip, byte anchor, byte trans, int drawLevel) {
		int index=path*800+imgIndex;
		int cx = clip[0];
		int cy = clip[1];
		int temp_cw = clip[2];
		int temp_ch = clip[3];
		if (!isDraw(x, y, temp_cw, temp_ch, anchor)) {
			return;
		}
		setDrawData(TYPE_IMG, x, y, cx, cy, temp_cw, temp_ch, drawLevel, index, anchor,
				trans, null, 0, 0, 0, 0, null);
	} 
	
	public static void addGridImage(int path,int imgIndex, int x, int y, int allCol, int allRow,
			int col, int row, byte anchor, byte trans, int drawLevel) {
		// Cuts the texture into allCol by allRow equal cells and picks cell (col, row): a 256x64
		// texture with 4 columns and 1 row gives 64x64 cells, and col 2 starts at x 128. Leftover
		// pixels are dropped, and allCol or allRow 0 throws ArithmeticException.
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int	tempW = image.getWidth();
			int tempH = image.getHeight();
			
			int cw = tempW / allCol;
			int ch = tempH / allRow;
			int cx = cw * col;
			int cy = ch * row;
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor,
					trans, null, 0, 0, 0, 0, null);
		}
	}
	/**
	 * Same grid cut with an alpha value recorded.
	 */
	public static void addGridImage(int path,int imgIndex, int x, int y,int allCol,int allRow,int col,int row,int alf,byte anchor, byte trans, int drawLevel){
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int	tempW = image.getWidth();
			int tempH = image.getHeight();
			
			int cw = tempW / allCol;
			int ch = tempH / allRow;
			int cx = cw * col;
			int cy = ch * row;
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor,
					trans, null, 0,alf, 0, 0, null);
		}
	}
	
	/**
	 * Same grid cut tagged TYPE_DEGREESIMG with scale and degrees.
	 */
	public static void addGridImage(int path,int imgIndex, int x, int y,
			int allCol,int allRow,int col,int row,
			float scaleW,float scaleH,byte anchor, byte trans, int drawLevel,int[] deg) {
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int	tempW = image.getWidth();
			int tempH = image.getHeight();
			
			int cw = tempW / allCol;
			int ch = tempH / allRow;
			
			
			int cx = cw * col;
			int cy = ch * row;
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor,
					trans, null, 0, 0, scaleW, scaleH, deg);
		}
	}
	
	/**
	 * Same grid cut through the longest setDrawData form.
	 */
	public static void addGridImage(int path,int imgIndex, int x, int y,int allCol,int allRow,int col,int row,int alf,float scaleW,float scaleH,byte anchor, byte trans, int drawLevel,int[] deg,float[] skew,int[] spoint){
		int index=path*800+imgIndex;
		Texture image = getImage(index);
		if (image != null) {

			int	tempW = image.getWidth();
			int tempH = image.getHeight();
			
			int cw = tempW / allCol;
			int ch = tempH / allRow;
			
			
			int cx = cw * col;
			int cy = ch * row;
			if (!isDraw(x, y, cw, ch, anchor)) {
				return;
			}
			setDrawData(TYPE_DEGREESIMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor,
					trans, null, 0, alf, scaleW, scaleH, deg,skew,spoint,-1);
		}
	}
	
	
	
	public static void drawWaveNum(int num, int imgDir,int imgid, int x, int y, int clipW,
			int clipH, int space, int waveInterval, int drawLevel,int index) {

		// Queues one digit image per place, most significant first; 0 and negative numbers have no
		// digits here and queue nothing. index is passed by value, so callers move the wave along
		// by passing a larger index each frame.
		int number = num;
		int seat = getDigitCounter(number) - 1;
		int totalSeat = getDigitCounter(number) - 1;
		int step=0;
		while (seat >= 0) {
			// Digits further right lag by waveInterval steps: index 5 with waveInterval 2 gives k
			// = 5, 3, 1 for three digits, lifting them by -11, -11 and -6.
			int k=Math.min(Math.max(index-(totalSeat-seat)*waveInterval, 0),wave.length-1);
			byte addy = wave[k];
			// number / 10^seat is the leading digit, which selects the cell at digit*clipW in the
			// strip; each digit is anchored LEFT_BOTTOM.
			addImage(imgDir,imgid, x+step, y + addy, number/ power(10, seat) * clipW,0, clipW, clipH, Tools.LEFT_BOTTOM, Tools.TRANS_NONE, drawLevel);
			number %= power(10, seat);
			seat--;
			step+=clipW+space;
		}
		index++;
	}
	
	/**变换类型
	 * @param g 画笔
	 * @param index   图片的索引
	 * @param x 坐标
	 * @param y 坐标
	 * @param clipX 偏移值
	 * @param clipY 偏移值
	 * @param clipW 长宽
	 * @param clipH 长宽
	 * @param anchor
	 * @param trans */
	public static void drawClipImage(SpriteBatch g ,int  index, int x, int y , int clipX, int clipY, int clipW, int clipH, byte anchor, int trans) {
		// Regions of zero or negative size or with a negative origin are dropped, and ones running
		// past the texture edge are trimmed: clipX 100 with clipW 80 on a 150-wide texture draws
		// 50 pixels.
		Texture img = getImage(index);
		if (img == null ||  clipW <= 0 ||   clipH <= 0 || clipX < 0 || clipY < 0) {return;}
		img.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		/*===调整**/
		if (clipX + clipW > img.getWidth()) {clipW = img.getWidth() - clipX; }
		if (clipY + clipH > img.getHeight()) {clipH = img.getHeight() - clipY;}
		// For trans values of 4 and above, width and height trade places in the anchor
		// calculation.
		int x1 = getX(x, trans < 4 ? clipW : clipH, anchor);
		int y1 = getY(y, trans < 4 ? clipH : clipW, anchor);
		boolean flipX = false;
		boolean flipY = false;
		switch (trans) {
		case TRANS_HORIZONTAL:	//水平变换
			flipX = true;
			break;
		case TRANS_VERTICAL:	//竖直变换
			flipY = true;
			break;
		case TRANS_CENTER:		//中心对称变换
			flipX = true;
			flipY = true;
			break;
		}   
			// y轴方向与纹理相反,需要再翻转一次
			if (flipY) {
				flipY = false;
			} else {
				flipY = true;
			}
		/**使用渲染工厂的deg*/
		GraphicsInfo gInfo = GraphicsInfo.getInfo();
		g.setColor(gInfo.red,gInfo.green,gInfo.blue,gInfo.alpha);
		// The origin is GraphicsInfo's pivot made relative to the draw position, so scale and
		// rotation set through setScale and setRotate turn around that world point. Tint and alpha
		// come from the same state, and the batch color goes back to white afterwards.
		g.draw(img, x1, y1, gInfo.ox-x1, gInfo.oy-y1, clipW, clipH, gInfo.scaleX, gInfo.scaleY, gInfo.angle, clipX, clipY, clipW, clipH, flipX, flipY);
		g.setColor(1, 1, 1, 1);
	}
	/**
	 * Only horizontally centered and right-side anchors move x; LEFT, RIGHT, TOP and others leave
	 * it. For CENTER, x 100 and w 31 give 85.
	 */
	private static int getX(int x, int w, int anchor) {
		switch (anchor) {
		case Tools.HCENTER_TOP:
		case Tools.HCENTER_VCENTER:
		case Tools.HCENTER_BOTTOM:
		case Tools.CENTER:
			x -= w / 2;
			break;
		case Tools.RIGHT_TOP:
		case Tools.RIGHT_VCENTER:
		case Tools.RIGHT_BOTTOM:
			x -= w;
			break;
		default:
			break;
		}
		return x;
	}

	/**
	 * Only vertically centered and bottom anchors move y, BOTTOM included and TOP not.
	 */
	private static int getY(int y, int h, int anchor) {
		switch (anchor) {
		case Tools.LEFT_VCENTER:
		case Tools.HCENTER_VCENTER:
		case Tools.RIGHT_VCENTER:
		case Tools.CENTER:
			y -= h / 2;
			break;
		case Tools.LEFT_BOTTOM:
		case Tools.HCENTER_BOTTOM:
		case Tools.RIGHT_BOTTOM:
		case Tools.BOTTOM:
			y -= h;
			break;
		default:
			break;
		}
		return y;
	}

	public static int[] getAnchorXY(int anchor, int x, int y, int clipW,int clipH, int w, int h) {
		// Each axis uses the clip size when non-zero and otherwise the full w or h:
		// HCENTER_VCENTER with clipW 40, clipH 0 and h 30 at (100, 100) gives (80, 85). LEFT_TOP,
		// CENTER and unlisted anchors return x and y as given, in a new array.
		switch (anchor) {
		case Tools.LEFT_VCENTER:
			if (clipH != 0) {
				y -= clipH / 2;
			} else {
				y -= h / 2;
			}
			break;
		case Tools.LEFT_BOTTOM:
			if (clipH != 0) {
				y -= clipH;
			} else {
				y -= h;
			}
			break;
		case Tools.HCENTER_TOP:
			if (clipW != 0) {
				x -= clipW / 2;
			} else {
				x -= w / 2;
			}
			break;
		case Tools.HCENTER_VCENTER:
			if (clipW != 0 && clipH != 0) {
				x -= clipW / 2;
				y -= clipH / 2;
			} else if (clipW != 0) {
				x -= clipW / 2;
				y -= h / 2;
			} else if (clipH != 0) {
				x -= w / 2;
				y -= clipH / 2;
			} else {
				x -= w / 2;
				y -= h / 2;
			}
			break;
		case Tools.HCENTER_BOTTOM:
			if (clipW != 0 && clipH != 0) {
				x -= clipW / 2;
				y -= clipH;
			} else if (clipW != 0) {
				x -= clipW / 2;
				y -= h;
			} else if (clipH != 0) {
				x -= w / 2;
				y -= clipH;
			} else {
				x -= w / 2;
				y -= h;
			}
			break;
		case Tools.RIGHT_TOP:
			if (clipW != 0) {
				x -= clipW;
			} else {
				x -= w;
			}
			break;
		case Tools.RIGHT_VCENTER:
			if (clipW != 0 && clipH != 0) {
				x -= clipW;
				y -= clipH / 2;
			} else if (clipW != 0) {
				x -= clipW;
				y -= h / 2;
			} else if (clipH != 0) {
				x -= w;
				y -= clipH / 2;
			} else {
				x -= w;
				y -= h / 2;
			}
			break;
		case Tools.RIGHT_BOTTOM:
			if (clipW != 0 && clipH != 0) {
				x -= clipW;
				y -= clipH;
			} else if (clipW != 0) {
				x -= clipW;
				y -= h;
			} else if (clipH != 0) {
				x -= w;
				y -= clipH;
			} else {
				x -= w;
				y -= h;
			}
			break;
		case Tools.BOTTOM:
			if (clipH != 0) {
				y -= clipH;
			} else {
				y -= h;
			}
			break;
		default:
			break;
		}
		return new int[] { x, y };
	}

	/**自定义颜色的字符串*/
	public static void drawColorString(SpriteBatch g, String msg, int x, int y, byte anchor, int color) {
	}

	/*==============判断是否在屏幕可见范围内=================*/
	public static final boolean isDraw(int dx, int dy, int dw, int dh, byte anchor) {
		boolean visible;
		// Only LEFT_TOP and LEFT_BOTTOM are culled; every other anchor counts as visible. Edges
		// are inclusive and compare world coordinates with the map offset and the screen size, so
		// with offset 0 on a 480-wide screen a 50-wide box stays for x from -50 to 480.
		switch (anchor) {
		case LEFT_TOP:
			visible = dx >= Map.setOffX - dw && dx <= Map.setOffX + GCanvas.SCREEN_WIDTH
				&&dy >= Map.setOffY - dh&& dy <= Map.setOffY + GCanvas.SCREEN_HEIGHT;
			break;
		case LEFT_BOTTOM:
			// For LEFT_BOTTOM, y is the bottom edge, so it may range from the offset to one box
			// height past the screen's bottom.
			visible = dx >= Map.setOffX - dw && dx <= Map.setOffX + GCanvas.SCREEN_WIDTH
					&& dy >= Map.setOffY && dy <= Map.setOffY + GCanvas.SCREEN_HEIGHT + dh;
			break;
		default:
			visible = true;
			break;
		}
		return visible;

	}

	

	private static void setIndex() {
		// drawAll resets max_obj but never curIndex, so slots cycle round the ring across frames.
		// One frame holds at most MAX (400) records, and the next one overflows drawObj with
		// ArrayIndexOutOfBoundsException.
		drawObj[max_obj++] = (short) curIndex;
		curIndex++;
		if (curIndex == MAX) {
			curIndex = 0;
		}
	}

	public static void reset(int index) {
		// Clears the optional effects so drawMe skips them; used for every slot at startup and by
		// drawMe after a transformed draw.
		alpha[index] = -1;
		rotate[index] = -1;
		scale[index] = -1;
		skew[index] = -1;
		color[index] = -1;
	}

	/** 设置绘制区的数据 */
	private static void setDrawData(byte type, int x, int y, int cx, int cy, int cw, int ch, int drawLevel, int imgIndex, byte anchor, int trans, String str) {
		// Fields this variant does not write (fontSize, alf, scaleW/H, degrees, scalePoint,
		// xfermodeKey) keep whatever the slot held the last time the ring came round to it.
		Tools.type[curIndex] = type;
		clipX[curIndex] = (short) cx;
		clipY[curIndex] = (short) cy;
		clipW[curIndex] = (short) cw;
		clipH[curIndex] = (short) ch;
		Tools.x[curIndex] = (short) x;
		Tools.y[curIndex] = (short) y;
		Tools.drawLevel[curIndex] = (short) drawLevel;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte) trans;
		Tools.str[curIndex] = str;
		setIndex();
	}

	private static void setDrawData(byte type, int x, int y, int cx, int cy, int cw, int ch, int drawLevel, int imgIndex, byte anchor, int trans, String str, int size,
			int alf, float cs, float ch_s, int[] deg) {
		// Unlike the short form, this one writes every field of the slot: skew 0, scalePoint null
		// and xfermodeKey -1, the rest from the arguments.
		Tools.type[curIndex] = type;
		clipX[curIndex] = (short) cx;
		clipY[curIndex] = (short) cy;
		clipW[curIndex] = (short) cw;
		clipH[curIndex] = (short) ch;
		Tools.x[curIndex] = (short) x;
		Tools.y[curIndex] = (short) y;
		Tools.drawLevel[curIndex] = (short) drawLevel;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte) trans;
		Tools.str[curIndex] = str;
		fontSize[curIndex] = size;

		Tools.alf[curIndex] = alf;
		scaleW[curIndex] = cs;
		scaleH[curIndex] = ch_s;
		Tools.degrees[curIndex] = deg;

		// 0 rather than -1 makes drawMe treat the slot as transformed, so it saves and restores
		// GraphicsInfo around the draw and resets the slot afterwards.
		Tools.skew[curIndex] = 0;
		scalePoint[curIndex] = null;
		xfermodeKey[curIndex] = -1;
		setIndex();
	}
          /*添加了3个新的参数*/
	private static void setDrawData(byte type, int x, int y, int cx, int cy, int cw, int ch, int drawLevel, int imgIndex, byte anchor, int trans, String str, int size,
			int alf, float cs, float ch_s, int[] deg,float[] skew,int[] scalePoint,int xfermodeKey) {
		// Same as the form above, except that scalePoint and xfermodeKey come from the caller.
		Tools.type[curIndex] = type;
		clipX[curIndex] = (short) cx;
		clipY[curIndex] = (short) cy;
		clipW[curIndex] = (short) cw;
		clipH[curIndex] = (short) ch;
		Tools.x[curIndex] = (short) x;
		Tools.y[curIndex] = (short) y;
		Tools.drawLevel[curIndex] = (short) drawLevel;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte) trans;
		Tools.str[curIndex] = str;
		fontSize[curIndex] = size;  //char字体大小

		Tools.alf[curIndex] = alf;
		scaleW[curIndex] = cs;
		scaleH[curIndex] = ch_s;
		Tools.degrees[curIndex] = deg;

		Tools.skew[curIndex] = 0;
		Tools.scalePoint[curIndex] = scalePoint;
		Tools.xfermodeKey[curIndex] = xfermodeKey;
		setIndex();
	}
	/** 根据绘制数据绘制 */
	public static void drawMe(SpriteBatch g, int index) {
		// Converts the stored world position to screen space by subtracting the map offset,
		// applies the slot's optional color, alpha, scale and rotation to GraphicsInfo, then draws
		// by type.
		GraphicsInfo.getInfo().reset();
		int endx = x[index] - Map.setOffX;
		int endy = y[index] - Map.setOffY;
		
		 // Save and restore happen only when a transform or the skew marker is set. Color and
		 // alpha are cleared as soon as they are applied, and the other effects by reset at the
		 // end.
		 boolean isSave =scale[index]!=-1||rotate[index]!=-1||skew[index]!=-1;
			if (isSave) {
				GraphicsInfo.save();
			}
			if(color[index]!=-1){
				GraphicsInfo.setColor(color[index]);
				color[index]=-1;
			}
			if(alpha[index]!=-1){
				GraphicsInfo.setAlpha(alpha[index]);
				alpha[index]=-1;
			}
			if (scale[index] != -1) {
				// This lookup works only because drawAll clears arrayV after drawing; the pivot is
				// shifted from world to screen here.
				short[] temp = (short[]) arrayV.elementAt(scale[index]);
				GraphicsInfo.setScale(temp[0]-Map.setOffX,temp[1]-Map.setOffY, temp[2], temp[3]);
			}

			if (rotate[index] != -1) {
				short[] temp = (short[]) arrayV.elementAt(rotate[index]);
				GraphicsInfo.setRotate(temp[0]-Map.setOffX,temp[1]-Map.setOffY, temp[2]);
			}
		int y;
		int w;
		int h;
		switch (type[index]) {
		case TYPE_RECT:// 矩形
			y = endy;
			w = clipW[index];
			h = clipH[index];
			if (anchor[index] == LEFT_BOTTOM) {
				y = endy - h;
			}
			drawRect(g, endx, y, w, h, trans[index] == ISFILL, imgIndex[index]);
			break;
		case TYPE_ARC:
			int x = endx;
            y = endy;
            w = clipW[index];
            if(w>0){
            	if(trans[index]==ISFILL){
            		drawCircle(g, x, y, w, true, imgIndex[index]);
            	}else{
            		drawCircle(g, x, y, w, false, imgIndex[index]);
            	}
            }
			break;
        case TYPE_STRING:// 字符串

			// str is cleared after drawing so the slot does not keep the string alive.
			drawColorString(g, str[index], endx, endy, anchor[index], imgIndex[index],fontSize[index]);
			str[index]=null;
			break;
		case TYPE_NUM:// 数字
			int number = imgIndex[index];
			// clipX is read back as the combined image index written by addNum.
			int img = clipX[index];
			int spacing = clipW[index];
			//数字图片里的数字个数
			int count = clipH[index];
			drawNum(g, number, img, endx, endy, spacing, count, anchor[index]);
			break;
		case TYPE_IMG:// 图片
			drawClipImage(g, imgIndex[index], endx, endy, clipX[index], clipY[index]
					, clipW[index], clipH[index], anchor[index], trans[index]);

			break;
        case TYPE_DEGREESIMG:
        	drawClipImage(g, imgIndex[index], endx, endy, clipX[index], clipY[index]
        	 					, clipW[index], clipH[index], anchor[index], trans[index]);
        	break;
		case TYPE_FRAME:// 帧

			// Both arrays were stored through addArray, and their indices come back from clipX and
			// clipY.
			byte[][] frameDat = (byte[][]) arrayV.elementAt(clipX[index]);
			byte[][] clipDat = (byte[][]) arrayV.elementAt(clipY[index]);
			int frameindex = clipW[index];
			//是否镜像
			boolean isMirror = trans[index] == 1;
			// The frame's size header anchors the whole frame, and drawFrame then places each part
			// top left relative to that point.
			short[] size = getFrameSize(frameDat[frameindex]);
			int x_s = getX(endx, size[0], anchor[index]);
			int y_s = getY(endy, size[1], anchor[index]);
			drawFrame(g, imgIndex[index],	//帧动画对应的图片索引
					frameDat, 	//帧动画数据
					clipDat, 	//图片块序列数据
					x_s, 		//帧动画内部偏移
					y_s, 		//帧动画内部偏移
					frameindex, //第几帧
					isMirror 			//是否镜像
					);
			break;
		case TYPE_COL_STRING:
			int sx = endx;
			// The text is drawn three times in the outline color, shifted right, down-right and
			// down by 2 pixels, then once in the main color on top. HCENTER_VCENTER first moves it
			// down by GCanvas.strHeight.
			int sy = endy + (anchor[index] == HCENTER_VCENTER ? GCanvas.strHeight : 0);
			int rgb = (clipX[index] << 16 & 0xffff0000) | (clipY[index] & 0x0000ffff);
			drawColorString(g, str[index], sx + 2, sy, anchor[index], rgb,18);
			drawColorString(g, str[index], sx + 2, sy + 2, anchor[index], rgb,18);
			drawColorString(g, str[index], sx, sy + 2, anchor[index], rgb,18);
			drawColorString(g, str[index], sx, sy, anchor[index], imgIndex[index],18);
			str[index]=null;
			break;
		case TYPE_PARTICLE:
			String key = str[index];
	    	ParticleSystem.ParticleEffectEx effect = ParticleSystem.getEffectEx(key);
			if(effect!=null){
				effect.draw(g, Gdx.graphics.getDeltaTime());
			}
			str[index]=null;
			break;
		case TYPE_CLIP:
			// The batch is flushed under the old scissor before the new one is pushed.
			g.end();
			g.begin();
			clipBegin(g, endx, endy ,clipW[index], clipH[index]);
			break;
		case TYPE_RESTORE_CLIP:
			// Pending clipped sprites are flushed before the scissor is popped.
			g.end();
			clipEnd();
			g.begin();
			break;
		}
		
		if (isSave) {
			reset(index);
			GraphicsInfo.restore();
		}
	}
	public static void drawString(SpriteBatch g,String str,int x,int y){
		// Uses whatever color and scale the shared font was last given by drawColorString.
		font.draw(g, str, x, y);
	}
	

	/**
	 * 绘制文字
	 * @param batch
	 * @param str 需要显示的字符串
	 * @param x 所绘制坐标
	 * @param y 所绘制坐标
	 * @param anchor 定位
	 * @param color 颜色 
	 * @param size 字体大小
	 * ---------------------------------------------------------------------
	 */
	public static void drawColorString(SpriteBatch batch, String str, int x, int y, byte anchor, int color,int size) {
		if (str == null) {
			System.out.println("Tools[drawColorString]: str is null!!!");
		} else {
			// The unsigned shifts keep channels in 0..255 even when alpha is 0x80 or more and the
			// int is negative.
			float a = (color & 0xff000000) >>> 24;
			float r = (color & 0x00ff0000) >>> 16;
			float g = (color & 0x0000ff00) >>>  8;
			float b =  color & 0x000000ff;
			
			a = a/255;
			r = r/255;
			g = g/255;
			b = b/255;
			font.setColor(r, g, b, a);
			// size/18 is the scale, so 18 draws at the font's own size and 36 at double; 0 keeps
			// the previous scale.
			if(size!=0) font.getData().setScale(size/18f);
			font.draw(batch, str, x, y);
		}
	}
	/*-----------------------*/
	private static short[] getFrameSize(short[] dat) {
		// Copies the first two entries into a new array each call.
		return new short[] { dat[0], dat[1] };
	}
	
	/*
	 * 开始剪切
	 */
	public static boolean clipBegin(SpriteBatch g,float x, float y, float width, float height) {
		// Rectangle.tmp is a shared temporary, valid only until its next user; the scissor
		// rectangle comes from a pool and goes back to it when pushScissors rejects an empty area.
		Rectangle tableBounds = Rectangle.tmp;
		tableBounds.x = x; 
		tableBounds.y = y ;
		tableBounds.width = width;
		tableBounds.height = height;
		Rectangle scissorBounds = Pools.obtain(Rectangle.class);
		// The scissor is computed from GMIDlet.camera and the batch transform, so x and y are in
		// that camera's coordinates.
		ScissorStack.calculateScissors(GMIDlet.camera, g.getTransformMatrix() , tableBounds, scissorBounds);
		if (ScissorStack.pushScissors(scissorBounds)) return true;
		Pools.free(scissorBounds);
		return false;
	}
	
	/*
	 * 结束剪切
	 */
	public static void clipEnd() {
		// The popped rectangle goes back to the pool clipBegin took it from.
		Pools.free(ScissorStack.popScissors());
	}

	/** 检查锚点在dir对应的位上是否为1 */
	private static boolean checkAnchor(int anchor, int dir) {
		// Maps dir 0 to 5 onto bits 2, 4, 0, 5, 1 and 3 of anchor; any other dir gives false.
		boolean z = false;
		switch (dir) {
		case 0:
			z = (((anchor >> 2) & 1) == 1);
			break;
		case 1:
			z = (((anchor >> 4) & 1) == 1);
			break;
		case 2:
			z = ((anchor & 1) == 1);
			break;
		case 3:
			z = (((anchor >> 5) & 1) == 1);
			break;
		case 4:
			z = (((anchor >> 1) & 1) == 1);
			break;
		case 5:
			z = (((anchor >> 3) & 1) == 1);
			break;
		}
		return z;
	}

	static short[] getFrameSize(byte[] dat) {
		// Width and height are big-endian unsigned 16-bit values from bytes 0-1 and 2-3, so {1,
		// 44, 0, 100} gives 300 by 100. The shared frameSize array is returned and overwritten by
		// the next call.
		frameSize[0] = (short) (bToi(dat[0]) << 8 | bToi(dat[1]));
		frameSize[1] = (short) (bToi(dat[2]) << 8 | bToi(dat[3]));
		return frameSize;
	}
	
	/**
	 * 转化率，根据数值和转化率(百分比)获得转换后的值，结果不小于0
	 */
	public static int conversionRatio(int value, int ratio){
		// For example 250 at 30% gives 75. Integer division truncates, negative results become 0,
		// and value*ratio must fit in an int.
		return Math.max(0, value*ratio/100) ;
	}
	/**
	 * 简单公式，根据计算公式获得转换后的值
	 * base--基础值，level--等级，up:--每级提升
	 */
	public static int simpleFormula(int base, int up, int level) {
		// For example base 10, up 5 and level 3 give 25.
		return  up * level + base;
		
	}
	public static byte limit(int value) {
		// Clamps to 0..100 before narrowing to byte: 150 gives 100 and -3 gives 0.
		return (byte) Math.max(0, Math.min(value, 100));
	}

	
	public static int bToi(int value) {
		// Reads a signed byte as unsigned: -1 becomes 255 and -128 becomes 128; other values are
		// returned as given.
		int i = value;
		if (value < 0) {
			i += 256;
		}
		return i;
	}
	public static boolean percent(int per) {
		// nextInt(0, 99) covers 0..99, so percent(30) is true about 30% of the time, a per of 0 or
		// less never and 100 or more always.
		return nextInt(0, 99) < per;
	}
	
	/**判断数有多少位*/
	public static int getDigitCounter(int num) {
		// Counts decimal digits of a positive number; 0 and negatives give 0, whereas
		// getNumberLength gives 1 for 0.
		int digitCounter = 0;
		while (num > 0) {
			num /= 10;
            digitCounter++;
        }
		return digitCounter;
	}
	
	/* 画数字 */
	private static void drawNum(SpriteBatch g ,int number,int imgIndex, int x, int y, int spacing,
			int count, byte anchor) {
		int digitCounter = 0;
		int[] digits = new int[10];
		// The do-while stores digits least significant first and still yields one '0' digit for 0;
		// more than 10 digits cannot occur for an int.
		do {
			digits[digitCounter] = number % 10;
			number /= 10;
			digitCounter++;
		} while (number > 0);
		// 绘制数字
		int numWidth = getImage(imgIndex).getWidth() / count;
		int numHeight = getImage(imgIndex).getHeight();

		// Left anchors draw left to right from x. Centered anchors first move x left by half the
		// step times (digits - 1): 3 digits 10 wide with spacing 2 shift by 12. Right anchors
		// start at x with the units digit and step left; other anchors draw nothing.
		switch (anchor) {
		case LEFT_TOP:
		case LEFT_VCENTER:
		case LEFT_BOTTOM:
		case TOP:
			for (int i = digitCounter - 1; i >= 0; i--) {
				drawClipImage(g, imgIndex, x, y, digits[i] * numWidth, 0, numWidth, numHeight, anchor, TRANS_NONE);
				x += spacing + numWidth; 
			}
			break;
		case HCENTER_TOP:
		case HCENTER_VCENTER:
		case HCENTER_BOTTOM:
		case CENTER:
			x -= (numWidth + spacing) * (digitCounter - 1) / 2;
			for (int i = digitCounter - 1; i >= 0; i--) {
				drawClipImage(g, imgIndex, x, y, digits[i] * numWidth, 0, numWidth, numHeight, anchor, TRANS_NONE);
				x += spacing + numWidth;
			}
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			for (int i = 0; i <= digitCounter - 1; i++) {
				drawClipImage(g, imgIndex, x, y, digits[i] * numWidth, 0, numWidth, numHeight, anchor, TRANS_NONE);
				x -= spacing + numWidth;
			}
			break;
		}
	}

	public static boolean getProperties(short val, byte bit) {
		// Tests one bit: getProperties(5, 2) is true and getProperties(5, 1) false.
		return ((val >> bit) & 1) == 1;
	}

	public short setProperties(short value, int pos) {
		// Sets bit pos: value 0b0101 with pos 1 gives 0b0111.
		return (short) (1 << pos | value);

	}
	
	
	/** ================================动态加载图片================================ */
	
	
	private static String[][] mapGroupNames;
	
	/**
	 * 创建场景图片对象, 外部必须保证当前整个场景什么地图名称不发生变化
	 * @param mName	场景地图数组[index][name_index]
	 */
	static void createImage(String[][] mName) {
		// Keeps the names so removeImageGroup(mapGroup) can forget them, then loads the tiles.
		mapGroupNames = mName;
		_createImage(mName);
	}
	/**
	 * 创建场景图片对象, 外部必须保证当前整个场景什么地图名称不发生变化
	 * @param mName	场景地图数组[index][name_index]
	 */
	static void _createImage(String[][] mName) {

		Vector v = new Vector();
		int i = 0;
		/*=============根据地图里的块名称，在块图片的分组里创建图片对象===============*/
		for (i = 0; i < mName.length; i++) {
			int len = mName[i].length;
			// Row i becomes group mapGroup+i with one slot per name; imgGroup has room for five
			// such rows, so a sixth throws ArrayIndexOutOfBoundsException.
			imgGroup[mapGroup + i] = new Texture[len];
			/*-------收集不重复的块名称---------*/
			for (int j = 0; j < len ; j++) {
				String name = mName[i][j];
				// Vector.contains compares with equals, so each distinct name is loaded once even
				// when many slots use it.
				if (!v.contains(name)) {
					v.addElement(name);
				}
			}
		}
		String[] names = new String[v.size()];
		v.copyInto(names);
		i = 0;
		// A failed load stops the loop, leaving the later names without textures.
		try {
			/*----------块的所有图片名称----------*/
			for (; i < names.length; i++) { 
				Texture img = GRes.loadTexture("images/tile/" + names[i] + ".png");
				/*---------在这里分配到各个不重复的块数据里（以名称为判断条件）-----------*/
				setMapImage(mName, names[i], img);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* 设置地图图片 */
	private static void setMapImage(String[][] mName, String curName,
			Texture img) {
		for (int i = 0; i < mName.length; i++) {
			for (int j = 0; j < mName[i].length; j++) {
				// In each row only the first slot holding the name receives the texture, because
				// of the break; other rows get the same Texture object.
				if (curName.equals(mName[i][j])) {
					Tools.imgGroup[Tools.mapGroup + i][j] = img;
					break;
				}
			}
		}
	}
	
	/**整数开方，结果放大100倍*/
	public static final long sqrt(long v) {
		// Newton iteration on v*10000 returns floor(sqrt(v)*100): v 2 gives 141 and v 9 gives 300.
		// It stops once the estimate no longer falls, and v above about 9.2e14 overflows the
		// multiplication.
		if (v <= 0)
			return 0;
		long l = v * 10000L;
		long r = l;
		long c;
		do {
			c = r;
			r = (l / r + r) / 2L;
		} while (r < c);
		return c;
	}
	
	
	/*
	 * 乘方得到一个数
	 */
	static int power(int digit, int number) {
		// Repeated multiplication: power(10, 3) is 1000, a negative exponent gives 1 and overflow
		// wraps silently.
		int result = 1;
		for (int i = 0; i < number; i++) {
			result *= digit;
		}
		return result;
	}

	/**
	 * 两个矩形是否相交
	 * @return
	 */
	public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Strict comparisons, so rectangles that only share an edge, like (0,0,10,10) and
		// (10,0,10,10), do not hit.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**时机的部分数值******
	 * 根据motion提供的数据，获得时机的数值信息*/
	static int getMotionValue(byte[] motion, int index) {

		int v1, result;
		// Byte 0 is the id, unsigned. Byte 1 holds the transform in bits 0-1 and the delay in bits
		// 2-7 as sign and magnitude, with bit 7 the sign. Bytes 2-6 form a 40-bit big-endian value
		// of four 10-bit sign-and-magnitude offsets, left in the top bits and bottom in the
		// lowest, so a field of 0x205 reads -5.
		switch (index) {
		case MOTION_ID:
			result = bToi(motion[0]);
			break;
		case MOTION_TRANS:
			result = motion[1] & 0x03;
			break;
		case MOTION_DELAY:
			v1 = (motion[1] >> 2) & 0x3f;
			result = v1 & 0x1f;
			if (((v1 >> 5) & 0x01) != 0) {
				result = -result;
			}
			break;
		case MOTION_OFF_LEFT:
		case MOTION_OFF_RIGHT:
		case MOTION_OFF_TOP:
		case MOTION_OFF_BOTTOM:
			long d1 = bToi(motion[2]), d2 = bToi(motion[3]), d3 = bToi(motion[4]), d4 = bToi(motion[5]), d5 = bToi(motion[6]);
			long temp = ((d1 << 32) | (d2 << 24) | (d3 << 16) | (d4 << 8) | d5);
			int tmp = (int) ((temp >> (30 - (index - MOTION_OFF_LEFT) * 10)) & 0x3ff);
			result = ((tmp & 0x200) == 0) ? (tmp & 0x1ff) : -(tmp & 0x1ff);
			break;
		default:
			System.out.println("getMotionValue error!");
			// An unknown selector prints a message and returns Integer.MAX_VALUE.
			result = Integer.MAX_VALUE;
			break;
		}
		return result;
	}
	/**
	 * 获取0-n区间随机值
	 * @param n
	 * @return
	 */
    public static int nextInt(final int n) {
        // Gives 0..n inclusive; n of -1 makes the modulus 0 and throws ArithmeticException.
        return Math.abs(rnd.nextInt()) % (n+1);
    }
    
    /**
     * 获取n到m间的随机值
     * @param n
     * @param m
     * @return
     */
	public static int nextInt(int n, int m) {
		// Swaps the bounds arithmetically when n > m, so nextInt(9, 3) behaves like nextInt(3, 9);
		// both ends are inclusive.
		if (n == m) {
			return n;
		} else if (n > m) {
			n = n + m;
			m = n - m;
			n = n - m;
		}
		n+=  (Math.abs(rnd.nextInt()) % (m - n + 1));
		return n;
	}
	// 绘制所有
	
	/**显示对象渲染**/
	static void drawAll(SpriteBatch g) {
		// Buckets are drawn in ascending layer order and, within each, by drawLevel. Counts and
		// arrayV are cleared afterwards, which ends the life of every arrayV index held by the
		// records.
		sort();
		for (int i = 0; i < group.length; i++) {	//按分组来渲染
			for (int j = 0; j < gIndex[i]; j++) {
				drawMe(g, group[i][j]);
			}
		}
		for (int i = 0; i < gIndex.length; i++) {
			gIndex[i] = 0;
		}
		max_obj = 0;
		arrayV.removeAllElements();
	}
	/**根据渲染集合对象的渲染层次来对其分组**/
	private static void sort() {
		// A drawLevel below 0 matches no layer and the record is dropped, and more than 700
		// records in one bucket overflow it.
		for (int i = 0; i < max_obj; i++) {	//枚举每个渲染对象
			for (int j = layer.length - 1; j >= 0; j--) {	//根据渲染层级分组
				if (drawLevel[drawObj[i]] >= layer[j]) {
					group[j][gIndex[j]] = drawObj[i];
					gIndex[j]++;
					break;
				}
			}
		}
		for (int i = 0; i < group.length; i++) {// 渲染集合内
			sortIngroup(group[i], gIndex[i]);	//对分组进行内部排序
		}
	}
	/**对在同一渲染集合内的对象排序**/
	private static void sortIngroup(short[] array, int max) {
		// Insertion sort on drawLevel; the strict comparison keeps equal levels in queue order, so
		// the record added first draws first, underneath.
		for (int i = 1; i < max; i++) {
			if (drawLevel[array[i]] < drawLevel[array[i - 1]]) {
				short temp = array[i];
				int j = i - 1;
				do {
					array[j + 1] = array[j];
				} while (--j >= 0 && drawLevel[temp] < drawLevel[array[j]]);
				array[j + 1] = temp;
			}
		}
	}
	/**把数值四舍五入到baseNum的整数倍**/
	public static int roundToMultiple(int num,int baseNum){
		int numAbs=Math.abs(num);
		int beishu=numAbs/baseNum;
		int moshu=numAbs%baseNum;
		// Rounds by magnitude with halves going up, and keeps the sign. For example roundToMultiple(15,10)=20,
		// roundToMultiple(-14,10)=-10 and roundToMultiple(0,10)=0. baseNum must not be 0.
		return (num<=0?-1:1)*((moshu>=baseNum/2?1:0)+beishu)*baseNum;
	}
	/**两点间距离的平方**/
	public static int distance(int x1,int y1,int x2,int y2){
		// Squared distance, so compare it with a squared range.
		return (x1-x2)*(x1-x2)+(y1-y2)*(y1-y2);
	}
	/**获取数字实际的位数*/
	static byte getNumberLength(int number) {
		byte count;
		// Negative numbers count their digits without the sign: -305 gives 3.
		if (number == 0) {
			count = 1;
		} else {
			count = 0;
			do {
				count++;
				number /= 10;
			} while (number != 0);
		}
		return count;
	}
	/**把数字按位拆开,个位在前*/
	static void splitNum(int number,int[] digits){
		int tempnumber = number;
		byte count=0;
		// The digits go out least significant first. Zero or a negative number writes nothing, and
		// digits must hold every digit.
		while (tempnumber > 0) {
			digits[count] = tempnumber % 10;
			tempnumber /= 10;
			count++;
		}
	}
	
	/**获取文字的内容和对应的颜色标识*/
	public static void getChangeString(String str,char[][] outPut){
		// A '#' and the character after it set the color tag for the text that follows; outPut[0]
		// gets the visible text and outPut[1] one tag per character, starting at 'A'. "ab#Bcd"
		// gives text "abcd" with tags "AABB", and a trailing '#' throws
		// StringIndexOutOfBoundsException.
		int strLen = str.length();
		int tempLen = strLen;
		int i = 0;
		for (; i < strLen; i++) {
			if (str.charAt(i) == '#') {
				tempLen -= 2;
			}
		}
		outPut[0] = new char[tempLen];
		outPut[1] = new char[tempLen];
		tempLen = 0;
		char col = 'A';
		for (i = 0; i < strLen; i++) {
			char c = str.charAt(i);
			if (c == '#') {
				i++;
				col = str.charAt(i);
			} else {
				outPut[0][tempLen] = c;
				outPut[1][tempLen] = col;
				tempLen++;
			}
		}
	}
	
	 /** 获取圆形遮罩数组
	  * @param alpha 透明度*/
	private static int[] getCircleAry(int r,int alpha){
		// Fills a 2r by 2r grid where i gives x = i/(2r) and y = i%(2r); cells further than r from
		// (r, r) get 0x00ff0000 and the rest get alpha, so r 2 makes 16 cells.
		int[] aryTmp = new int[r * 4 * r];
    	for (int i = 0; i < r * 4 * r; i++) {
    		int x = i / (r * 2);
    		int y = i % (r * 2);
    		if ((r - x) * (r - x) + (r - y) * (r - y) > r * r) {
    			aryTmp[i] = 0x00ff0000;
    		} else {
    			aryTmp[i] = alpha;  
			}
		}
    	return aryTmp;
    }
	/**删除数组**/  
	public static short[] deleteArray(short[] array, byte position){
		// Returns a copy one shorter without the element at position, or null for an empty array;
		// position must lie inside the array, or copying overruns the shorter result.
		short[] t_array =null;
        if (array.length > 0){  
		       t_array = new short[array.length - 1];  
	            int temp = 0;  
	          for (int i = 0; i < array.length; i++){  
	              if (i == position){  
	                  continue;  
	              }else{  
	                  t_array[temp] = array[i];  
	                  temp++;  
	              }  
	          }  
        return t_array;  
       }
        return t_array;
    }  
	
	public static short[] addArray(short[] array, byte position ,short value){
		// Inserts value at position and shifts the rest right: {1,2,3} with position 1 and value 9
		// gives {1,9,2,3}, and position 3 appends.
		short[] t_array = new short[array.length + 1];  
		  
        int temp = 0;  
      for (int i=0; i<t_array.length; i++){  
          if (i == position){  
              t_array[temp] = value;  
              temp ++;  
              //原来的索引的值存入新加值之后的一项  
              if(temp< t_array.length){
            	  t_array[temp] = array[i];  
            	  temp ++;  
              }
          }else if(temp< t_array.length){  
              //如果不是增加项的那项，就往新项中存放数据  
              t_array[temp] = array[i];  
              temp ++;  
          }  
      }  
	return t_array;  
   } 
	
	
	public static short[] addHeroArray(short[] array, byte position ,short value){
		// The same insertion into an array of the same length, so the last element falls off:
		// {1,2,3} with position 1 and value 9 gives {1,9,2}.
		short[] t_array = new short[array.length];  
		  
        int temp = 0;  
      for (int i=0; i<t_array.length; i++){  
          if (i == position){  
              t_array[temp] = value;  
              temp ++;  
              //原来的索引的值存入新加值之后的一项  
              if(temp< t_array.length){
            	  t_array[temp] = array[i];  
            	  temp ++;  
              }
          }else if(temp< t_array.length){  
              //如果不是增加项的那项，就往新项中存放数据  
              t_array[temp] = array[i];  
              temp ++;  
          }  
      }  
	return t_array;  
   } 
	
	public static void exchangeArrayValue(short[] array1, byte position1,short[] array2, byte position2){
		
		// Works within one array too when both arguments are the same array.
		short tempHeroId = array1[position1];
		array1[position1] = array2[position2]; 
		array2[position2] = tempHeroId;
	}
	
	/**检测一个点是否在一个矩形内
	 * @param area 矩形的位置
	 * @param point 点的位置
	 */
	public static boolean inArea(int[] area, int[] point){
		// area is {x, y, w, h}, and every edge is strict, so a point on the border counts as
		// outside.
		return point[0] > area[0] && point[0] < area[0] + area[2] && point[1] > area[1] && point[1] < area[1] + area[3];
	}
	
	/**检测一个点是否在一个圆内(包括边)*/
	public static boolean pointAndCircle(int px, int py, int cx, int cy, int r){
		// Points on the circle's edge count as inside.
		return (cx - px) * (cx - px) + (cy - py) * (cy - py) <= r * r;
	}
	
	/**检测圆心是否在按半径扩大后的矩形内*/
	public static boolean circleAndRect(int cx, int cy, int cr, int rx, int ry, int rw, int rh){
		// Tests the center as a 1x1 box against the rectangle grown by cr on each side, so the
		// grown box's corners count as hits.
		return Tools.hit(cx, cy, 1, 1, rx - cr, ry - cr, rw + cr * 2, rh + cr * 2);
	}
	
	/**检测两个圆是否相交*/
	public static boolean circleAndCircle(int px, int py, int pr, int cx, int cy, int cr){
		// Touching circles count as intersecting.
		return (cx - px) * (cx - px) + (cy - py) * (cy - py) <= (pr + cr) * (pr + cr);
	}
	
	/**检测一个点是否在格子四周range宽的区域内*/
	public static boolean rectAndRect(int ex, int ey, int fx, int fy, int range){
		int[] p = {ex, ey};
		// Four strips range wide around a tile-sized cell centered on (fx, fy): left, the side
		// past fy + tileHight/2, right, and the side before fy - tileHight/2. The cell interior is
		// not part of any strip.
		int[][] area = {{fx - Map.tileWidth / 2 - range, fy - Map.tileHight / 2, range, Map.tileHight}, 
						{fx - Map.tileWidth / 2, Map.tileHight / 2 + fy, Map.tileWidth, range}, 
						{Map.tileWidth / 2 + fx, fy - Map.tileHight / 2, range, Map.tileHight}, 
						{fx - Map.tileWidth / 2, fy - Map.tileHight / 2 - range, Map.tileWidth, range}};
        
		for(int i = 0; i < area.length; i++){
			if(Tools.inArea(area[i], p)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 添加带遮罩背景的多行自定义颜色的字符串
	 * @param str		所有字符串
	 * @param x
	 * @param y
	 * @param num		一行的最大文字个数		 
	 * @param rowH 	行高		 
	 * @param color		颜色	 
	 * @param drawLev
	 */
	public static void addMaskString(String[] str, int x, int y, int num, int rowH, int[] color, int drawLev){
		
		int tempH = 0;
		int tempRowH = 0;
		int tempX = 0;
		int tempY = 0;
		// Each character cell is 20 pixels wide, and the panel is offset 10 plus 70 pixels from x.
		int tempW = num * 20;
		int temp_x = 10;
		int row;
		for(int i = 0; i < str.length; i++){
			String tempstr = str[i];
			// Each string takes ceil(length/num) rows of GCanvas.strHeight: 45 characters with num
			// 20 take 3 rows.
			if(tempstr.length() % num != 0){
				tempH += (tempstr.length() / num + 1) * GCanvas.strHeight;
			}else{
				tempH += tempstr.length() / num *GCanvas.strHeight ;
			}
		}
		// The panel is centered on y, pinned to 0 at the top and moved up to fit when it would
		// pass the bottom of the screen.
		if(y - tempH / 2 < 0){
			tempY = 0;						
		}else if(tempH / 2 + y > Map.setOffY + Map.screenHeight){
			tempY = Map.screenHeight - tempH;
		}else{
			tempY = y - tempH / 2;
		}
		// Left of screen center the panel goes to the right of x, at x + 80; otherwise it ends 10
		// pixels left of x.
		if(x < Map.setOffX + Map.screenWidth / 2){
			tempX = x + temp_x + 70;
		}else{
			tempX = x - tempW - temp_x;
		}
		
		// The dark backing is 2 pixels larger on every side than the text area.
		addMask(tempX - 2, tempY - 2, tempW + 4, tempH + 4, 0xbb000000, drawLev);
		
		for(int i = 0; i < str.length; i++){
			// color needs one entry per string, and each string starts below the rows of the one
			// before.
			row = drawString(str[i], num, color[i], drawLev, tempX, tempY, tempRowH, 18);
			tempRowH += GCanvas.strHeight * row;
		}
	}
	
	
	/**    
	 * 添加一行自定义颜色的字符串
	 * @param str		一行文字
	 * @param num		一行的最大文字个数
	 * @param color		颜色
	 * @param drawLev
	 * @param tempX		x坐标
	 * @param tempY		y坐标
	 * @param tempRowH	行高
	 * @param size		文字大小
	 */
	public static int drawString(String str, int num, int color, int drawLev, int tempX, int tempY, int tempRowH, int	size){
		char[][] strInfo = new char[2][];
		Tools.getChangeString(str, strInfo);//拼接
		// Only the text row from getChangeString is used, and every character gets color.
		int len = strInfo[0].length;
		// Rows wrap every num characters: 45 characters with num 20 give 3 rows, and that count is
		// returned.
		int row = len / num + (len % num == 0 ? 0 : 1);
		int j;
		for (int k = 0; k < row; k++) {
			j = 0;
			while (k * num + j < len && j < num) {
				
				// One addString per character, 20 pixels apart, always anchored LEFT_TOP.
				Tools.addString((strInfo[0][k * num + j])+"", j * 20 + tempX, tempY + tempRowH
						+ GCanvas.strHeight * k, Tools.LEFT_TOP, color, drawLev,size);
				j++;
			}
		}
		return row;
	}
	
	static int[] changeClipData(byte[] clip){
		// Four bytes give x, y, w, h as unsigned 0..255. Eight bytes give them as big-endian
		// pairs, for example {1,44,0,0,0,100,0,50} becomes {300,0,100,50}. The result is the
		// shared newClip array, overwritten by the next call, and any other length returns its
		// previous contents unchanged.
		if(clip.length == 4){
			for(int i = 0; i < newClip.length; i++){
				newClip[i] = bToi(clip[i]);
			}
		}else if(clip.length == 8){
			for(int i = 0; i < newClip.length; i++){
				newClip[i] = (bToi(clip[i*2])<<8)+bToi(clip[i*2+1]);
			}
		}
		return newClip;
	}
	
	/**获取两点所在的象限(1-4)*/
	static byte getQD(int x1, int y1, int x2, int y2) {
		// Position of the second point from the first: x2 > x1 with y2 > y1 gives 4, x2 > x1
		// otherwise 1, x2 <= x1 with y2 > y1 gives 3, anything else 2, equal points included.
		return (byte) (x2 > x1 ? (y2 > y1 ? 4 : 1) : (y2 > y1 ? 3 : 2));
	}
	/**根据角度精确获取方向: 5-8为正方向, 1-4为象限, 0为无效角度*/
	static byte getExactQD(int degrees){
		int i;
		// Exact 0, 90, 180 and 270 give 5 to 8; the open ranges 0-90, 90-180, 180-270 and 270-360
		// give 4, 1, 2 and 3; negatives and 360 or more give 0.
		switch(degrees){
		case 0:
			i = 5;
			break;
			
		case 90:
			i = 6;
			break;
		
		case 180:
			i = 7;
			break;
		
		case 270:
			i = 8;
			break;
			
		default:
			i = degrees > 0 && degrees < 90 ? 4 : 
				degrees > 90 && degrees < 180 ? 1 : 
					degrees > 180 && degrees < 270 ? 2 : 
					degrees > 270 && degrees < 360 ? 3 : 0;
			
			break;
		}
		
		return (byte) i;
	}
	/**根据两点精确获取方向: 5-8为正方向, 1-4为象限, 0为重合*/
	static byte getExactQD(int x1, int y1, int x2, int y2){
		// Same vertical x: y2 > y1 gives 7 and y2 < y1 gives 5. Same horizontal y: x2 > x1 gives 6
		// and x2 < x1 gives 8. Equal points give 0, and other cases follow getQD.
		if (x1 == x2 || y1 == y2) {
			if (x1 == x2) {
				if (y2 > y1) {
					return 7;
				} else if (y2 < y1) {
					return 5;
				}
			}
			if (y2 == y1) {
				if (x2 > x1) {
					return 6;
				} else if (x2 < x1) {
					return 8;
				}
			}
			return 0;
		}
		return x2 > x1 ? (byte) (y2 > y1 ? 4 : 1) : (byte) (y2 > y1 ? 3 : 2);
	}
	
	/**获取角度偏移值
	 * @param degrees 角度
	 * @param space 偏移值*/
	static int[] getDegreesXYOfSpace(int degrees, int space){
		if(space == 0){
			return new int[2];
		}
		int moveX, moveY;
		// 0.017 approximates pi/180, and only the angle within its quarter turn feeds sin and cos;
		// getExactQD sets the signs. 30 degrees with space 10 is quadrant 4 with radian 0.51,
		// giving (4, -8); 0 degrees gives (0, -space).
		float radian = ((degrees % 90)) * 0.017f;
		byte qd = getExactQD(degrees);

		switch(qd){
		case 1:
			moveX = (int) (space * Math.cos(radian));
			moveY = (int) (space * Math.sin(radian));
			break;
		case 2:
			moveX = (int) (-space * Math.sin(radian));
			moveY = (int) (space * Math.cos(radian));
			break;
		case 3:
			moveX = (int) (-space * Math.cos(radian));
			moveY = (int) (-space * Math.sin(radian));
			break;
		case 4:
			moveX = (int) (space * Math.sin(radian));
			moveY = (int) (-space * Math.cos(radian));
			break;
		case 5:
			moveX = 0;
			moveY = -space;
			break;
		case 6:
			moveX = space;
			moveY = 0;
			break;
		case 7:
			moveX = 0;
			moveY = space;
			break;
		case 8:
			moveX = -space;
			moveY = 0;
			break;
		default :
			moveX = moveY = 0;
	
			break;
		
		}
		return new int[]{moveX, moveY};
	}
	
	/** 点到线段的距离
     * @param x1,y1,x2,y2 线段两点
     * @param x0,y0 其他点
     */
    public static float pointToSegment(int x1,int y1,int x2,int y2,int x0,int y0) {
        // a is the segment's length, and b and c are the point's distances to the two ends.
        float a = getSpace(x1, y1, x2, y2);// 线段的长度
        float b = getSpace(x1, y1, x0, y0);
        float c = getSpace(x2, y2, x0, y0);
        
        if (c <= 0.000001 || b <= 0.000001) {//点到点的距离
            return 0;
        }
        if (a <= 0.000001) {//线段的长度
            return b;
        }
        // c² >= a² + b² means the angle at the first end is 90 degrees or more, so that end is
        // nearest; the next test does the same for the second end.
        if (c * c >= a * a + b * b) {//点的外边
            return b;
        }
        if (b * b >= a * a + c * c) {//垂足点在线段外
            return c;
        }
        
        // Otherwise the height from Heron's area is the distance: segment (0,0)-(10,0) and point
        // (5,3) give s 15 and 2*15/10 = 3.
        float p = (a + b + c) / 2;// 半周长
        float s = (float) Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
        return 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）
    }
    /**点到射线的距离*/
    public static float pointToRay(int x1,int y1,int x2,int y2,int x0,int y0){
    	float a = getSpace(x1, y1, x2, y2);// 线段的长度
        float b = getSpace(x1, y1, x0, y0);
        float c = getSpace(x2, y2, x0, y0);
        
        if (c <= 0.000001 || b <= 0.000001) {//点到点的距离
            return 0;
        }
        if (a <= 0.000001) {//线段的长度
            return b;
        }
        if (c * c >= a * a + b * b) {//点的外边
            return b;
        }
        // Past the second point the ray continues, so the cross product gives the perpendicular:
        // ray (0,0)->(10,0) and point (20,3) give |10*3 - 0*20|/10 = 3.
        if (b * b >= a * a + c * c) {//沿射线方向在第二点之外：垂直距离
            return Math.abs((x2 - x1) * (y0 - y1) - (y2 - y1) * (x0 - x1)) / a;
        }
        
        float p = (a + b + c) / 2;// 半周长
        float s = (float) Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
        return 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）
    }
    
    /**点到直线的距离*/
    public static float pointToLine(int x1,int y1,int x2,int y2,int x0,int y0){
    	float a = getSpace(x1, y1, x2, y2);// 线段的长度
        float b = getSpace(x1, y1, x0, y0);
        float c = getSpace(x2, y2, x0, y0);
        
        if (c <= 0.000001 || b <= 0.000001) {//点到点的距离
            return 0;
        }
        if (a <= 0.000001) {//线段的长度
            return b;
        }
        // No endpoint tests, since the line is unbounded; only coinciding points and a zero-length
        // line are special.
        float p = (a + b + c) / 2;// 半周长
        float s = (float) Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
        return 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）
    }
    
    /**获取两点之间的距离*/
    static float getSpace(int x1,int y1,int x2,int y2){
    	// The squares are computed in int before the square root.
    	return (float) Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
    }
    /**获取角度值*/
    static int getDegres(int x1,int y1,int x2,int y2){
    	int a = x2 - x1;
		int b = y2 - y1;
		double c = Math.sqrt(a * a + b * b);
		// Uses 3.14 for pi, so results run slightly high: dx = dy gives 45, and the range is
		// -90..90. Equal points give NaN, which casts to 0.
		return  (int) (180 * Math.asin(a / c) / 3.14f);
    }
    
    /**获取角度值*/
    static int getDegrees(int x1, int y1, int x2, int y2) {
		// 单位[角度]
		int a = Math.abs(x2 - x1);
		int b = Math.abs(y2 - y1);
		double c = Math.sqrt(a * a + b * b);
		byte quadrant = getExactQD(x1, y1, x2, y2);
		int degrees = (int) (180 * Math.asin(a / c) / 3.14f);
		switch (quadrant) {
		case 1:
			break;
		case 2:
			degrees = 360 - degrees;
			break;
		case 3:
			degrees = 180 + degrees;
			break;
		case 4:
			degrees = 180 - degrees;
			break;
		
		case 5:
		case 6:
		case 7:
		case 8:
			degrees = (quadrant - 5) * 90;
			
			break;
		
		default:
			degrees = 0;
			break;
		}
		return degrees;
	}
    
	static int getDegrees(int x1,int y1,int x2,int y2,float space){
		int a = Math.abs(x2 - x1);
		
		byte quadrant = getExactQD(x1, y1, x2, y2);
		// space is the caller's distance; if it is below |dx|, asin returns NaN and this term
		// casts to 0.
		int degrees = (int) (180 * Math.asin(a / space) / 3.14f);
		switch (quadrant) {
		case 1:
			break;
		case 2:
			degrees = 360 - degrees;
			break;
		case 3:
			degrees = 180 + degrees;
			break;
		case 4:
			degrees = 180 - degrees;
			break;
		
		case 5:
		case 6:
		case 7:
		case 8:
			degrees = (quadrant - 5) * 90;
			
			break;
		
		default:
			degrees = 0;
			break;
		}
		return degrees;
	}
	
	
	/**把数值限制在[min, max]区间*/
	public static int atArea(int num, int min, int max){
		// When min > max the result is max.
		return Math.min(Math.max(min, num), max);
	}
	public static float atArea(float num, float min, float max){
		return Math.min(Math.max(min, num), max);
	}
	/**让source以value为步长逼近result*/
	public static int nearToNum(int source, int result, int value){
		// Steps source toward result by value and lands on result once within value: source 3,
		// result 10, value 4 gives 7, then 10.
		return (Math.abs(Math.abs(result) - Math.abs(source)) >= value) ? source + (source >= result ? -value : value) : result;
	}
	
	public static float nearToNum(float source, float result, float value){
		// Steps by value and snaps to result once within value.
		return Math.abs(result - source) < value ? result : source + (source < result ? value : -value);
	}

	public static void freeTranImage() {
		
	}

	
	/**透明处理的预先计算*/
	public final static byte ALPHA_MAX = 20;    //修改越大  叠加过程越慢
	static int[] ALPHA;  // 全局是用
	/**
	 * ALPHA[i] holds alpha i*255/20 in the top byte, so ALPHA[10] is 0x7f000000; it stays null
	 * until this runs.
	 */
	static void initOverallAlpha() {
		ALPHA = new int[ALPHA_MAX+1];
		for (int i = 0; i < ALPHA_MAX+1;i ++) {
			ALPHA[i] = getAlphaColor(i , ALPHA_MAX);
		}
	}
	
	/**
	 * @param alpha  当前alpha值
	 * @param alphaMax  最大alpha 值
	 * @return
	 */
	public static int getAlphaColor(int alpha, int alphaMax) {
		// Alpha 0 returns 0x1000000; other values put alpha*255/alphaMax in bits 24-31 through hex
		// text, so alpha equal to alphaMax gives 0xff000000.
		if (alpha == 0) {
			return 0x1000000;
		}
		int i1 = ((alpha * 255) / (alphaMax)); // hex:00~ff
		return  (int)Long.parseLong(Integer.toHexString(i1) + "000000", 16);
	}
	
	/** 获取颜色值里的alpha */
	public static int getAlphaValue(int color) {
		// Reads the top byte from the hex text: 0x80ffffff gives 128 and 0x01000000 gives 1, while
		// a zero top byte prints a message and returns 255.
		String s = Integer.toHexString(color);
		int i;
		if (s.length() <= 6) {
			System.out.println("Tools.getAlphaValue error!!! color = " + s);
			i = 255;
		} else {
			i = Integer.parseInt(s.substring(0, s.length() - 6), 16);
		}
		return i;
	}
	
	/*==========获取SIn值==========*/
	public static double sin(int angle) {
		// Angle in degrees.
		return Math.sin(angle * Math.PI / 180.0);
	}
	
	/*==========获取Cos值==========*/
	public static double cos(int angle) {
		// Angle in degrees.
		return Math.cos(angle * Math.PI / 180.0);
	}
	public static int[] getArray(int a, int b, int c, int d, int e) {
		// Returns the shared five-element buffer.
		arrayStation5[0] = a;
		arrayStation5[1] = b;
		arrayStation5[2] = c;
		arrayStation5[3] = d;
		arrayStation5[4] = e;
		return arrayStation5;
	}
	public static int[] getArray(int a, int b, int c, int d) {
		// Returns the shared four-element buffer.
		arrayStation4[0] = a;
		arrayStation4[1] = b;
		arrayStation4[2] = c;
		arrayStation4[3] = d;
		return arrayStation4;
	}
	public static int[] getArray(int a, int b, int c) {
		// Returns the shared three-element buffer.
		arrayStation3[0] = a;
		arrayStation3[1] = b;
		arrayStation3[2] = c;
		return arrayStation3;
	}
	public static int[] getArray(int a, int b) {
		// Returns the shared two-element buffer.
		arrayStation2[0] = a;
		arrayStation2[1] = b;
		return arrayStation2;
	}


	
	/**按times划分为各段，并得到index在哪个时间段里
	 * @param index 当前时机
	 * @param times 各时间段
	 */
	public static int getBetweenPhase(int index, int[] times) {
		int i = 0;
		// Subtracts each phase length while index exceeds it: times {10,20,30} with index 25 goes
		// 25 > 10, then 15 <= 20, giving phase 1. An index exactly at a boundary stays in the
		// earlier phase, and one past the total gives times.length.
		for (; i < times.length && index > times[i]; i++, index -= times[i - 1]) { }
		return i;
	}
	
	/**
	 * 获取某阶段内的相对index
	 * @param phase 当前阶段
	 * @param index 总的index
	 * @param times 各阶段时间
	 */
	public static int getBetweenIndex(int phase, int index, int[] times) {
		// Offset inside the phase, capped at that phase's length: phase 1, index 25, times
		// {10,20,30} give 15. A phase past the end gives the last phase's length.
		if (phase < times.length) {
			for (int i = 0; i < phase; i++) {
				if ((index -= times[i]) < 0) {
					return 0;
				}
			}
			return Math.min(index, times[phase]);
		} else {
			return times[times.length - 1];
		}
	}
	
	/**获得该阶段最大时间
	 * @param phase 当前阶段
	 * @param times 各阶段时间
	 * */
	public static int getPhaseTimeMax(int phase, int[] times) {
		// Phases past the end take the last phase's length.
		if (phase >= times.length) {
			return times[times.length - 1];
		} else {
			return times[phase];
		}
	}
	/**
	 * 获取往复浮动的偏移值
	 **/
	public static int getFloatOff(int index, int indexMax, int floatMax) {
		// The cycle is 4*indexMax steps; with indexMax 10 and floatMax 5, index 0 gives 0, 19
		// gives 10, 20 gives 10, 30 gives 5 and 39 gives 1. indexMax 0 throws ArithmeticException.
		int idx = index % (indexMax * 4);
		if (idx < indexMax * 2) {
			idx -= indexMax * 2;
		} else {
			idx = indexMax * 2 - idx;
		}
		return (idx * floatMax / indexMax) + indexMax;
	}
}
