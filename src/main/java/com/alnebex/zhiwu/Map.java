/*
 * Holds one tile map and its scene effects, mostly in static fields, and turns them into draw
 * requests queued through Tools.addImage and Tools.addRect. createMap clears the old state, sizes
 * a wrap-around tile buffer, reads the layered tile grid and name tables from a packed map file,
 * then loads the decoration images. Tiles are stored column by column as bytes whose low six bits
 * pick an image and whose top two bits pick a transform, with -1 meaning empty. Each frame,
 * drawMap or drawTile queue the visible tiles, drawDecorations places props by depth, and
 * drawMapFG adds the screen flash, while cloud, rain, sun-ray and firework routines animate their
 * own particle arrays. Because most fields are static, a second instance reads and overwrites the
 * same map.
 */
package com.alnebex.zhiwu;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.awt.Paint;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Map {
    /**
     * Column indices into each decData row: decoration type, x, y and transform.
     */
    public static final byte ITEM_TYPE = 0;
    public static final byte ITEM_X = 1;
    public static final byte ITEM_Y = 2;
    public static final byte ITEM_TR = 3;
    /**
     * Column indices into each objData row, which maps a decoration type to its image, draw-level
     * rule, anchor offset and size.
     */
    public static final byte OBJ_ID = 0;
    public static final byte OBJ_IMG = 1;
    public static final byte OBJ_DL = 2;
    public static final byte OBJ_ADDX = 3;
    public static final byte OBJ_ADDY = 4;
    public static final byte OBJ_W = 5;
    public static final byte OBJ_H = 6;

    /**
     * Draw level for a layer type: 0, 1 and 2 give 0, 1000 and 2000, and any other type, such as
     * 5, gives 8000.
     */
    public static short getLayer(int type) {
        switch (type) {
        case 0:
            return 0;
        case 1:
            return 1000;
        case 2:
            return 2000;
        default:
            return 8000;
        }
    }

    /**
     * Per-cloud choice of source rectangle in imgDat_cloud, 0 or 1.
     */
    int[] type;
    /**
     * Two {x, y, w, h} source rectangles inside cloud image 6, set by initCloud.
     */
    byte[] imgDat_cloud[];
    static int weatherId = 0;
    public static byte CLNUM = 8;
    /**
     * Vertical offsets of the six sun rays; moveSun writes the new value back each step, with
     * isSun0..isSun5 holding their directions.
     */
    static byte indexSun0 = -2;
    static byte indexSun1 = 2;
    static byte indexSun2 = -3;
    static byte indexSun3 = 4;
    static byte indexSun4 = -2;
    static byte indexSun5 = -3;
    /**
     * Flash lengths that rainFlash picks from; filled by initRainData.
     */
    byte[] rndNum;
    /**
     * Inclusive tile range last seen by drawMapBuffer, used to spot which column or row came into
     * view after a scroll.
     */
    int lastStartX, lastStartY, lastEndX, lastEndY;
    /**
     * Frame counter shared by drawCloud and drawRain: either one re-initialises its particles
     * while it is 0, and initRainData also sets it back to 0.
     */
    int weatherIndex;
    int bjIndex;
    int rainIndex;
    /**
     * 60 drops of {x, y, frame}, where frame 0 or 1 picks a 6-pixel-wide slice of image 13.
     */
    short[][] rainData;
    static short[][] decData;
    /**
     * 40 firework particles; drawFireworks gives the meaning of each of the seven columns.
     */
    static short[][] flPos;
    /**
     * Set by createMapBuff so the next drawMapBuffer call records the visible tile range before
     * comparing against it.
     */
    boolean isBufferNull;
    int bufferWidth, bufferHeight;
    Pixmap mapBuffer;
    SpriteBatch bufferG;
    /**
     * Tile bytes per layer, stored column by column: the tile at column c, row r is at c *
     * mapSize_hight + r. A value of -1 marks an empty cell.
     */
    static byte[][] mData;
    static short[][] mProperties;

    /**
     * Per-layer image names, parallel to mProperties, which holds the short read after each name.
     */
    static String mName[][];
    
    public static int[][] clPos;
    public static int[][] clSpeed;
    
    static int mapSize_width;

    static int mapSize_hight;

    /**
     * Number of layers read from the map file; every per-tile loop over mData uses it as its
     * bound.
     */
    static int layer;

    /**
     * Map size in pixels: tiles across or down times the tile size.
     */
    static int mapW, mapH;

    /**
     * Fill colour and remaining half-steps of the screen flash; setScreenFlash sets both.
     */
    static int screenFlashColor = 0xff000000;
    static byte screenFlashTime = 0;
    static int flStart = 0;
    static int screenWidth, screenHeight;
    /**
     * Added to tile and decoration positions in drawTile and drawDecorations; createMap sets both
     * to 0.
     */
    static int offsetX, offsetY;
    /**
     * Camera position in map pixels; tile ranges and weather spawn areas are measured from it.
     */
    static int setOffX, setOffY;
    short[] tileProperties;
    /**
     * Read as signed bytes from the map file, so tile sizes must lie in 1..127; every tile-index
     * division uses them.
     */
    static byte tileWidth;
    static byte tileHight;
    static byte sceneState;
    final static byte SS_STOP = 0;
	final static byte SS_MOVE = 1;
	static boolean isScreenFlash;

	/**
	 * The screen size goes into static fields, so it applies to all instances; the camera starts
	 * at 0,0.
	 */
	public Map(int sceenWidth, int sceenHeight) {
		this.screenWidth = sceenWidth;
		this.screenHeight = sceenHeight;
		setOff(0, 0);
		
	}

	/**
	 * Drops the loaded tile data and weather particle state; the map buffer and the tile sizes are
	 * kept.
	 */
	public void free() {
		mData = null;
		mProperties = null;
		mName = null;
		weatherId = 0;
		weatherIndex = 0;
		
		weatherFree();
		System.gc();
		
	}
	
	public static void setOff(int x, int y) {
		setOffX = x;
		setOffY = y;
	}
	
	public boolean canRun(int x, int y) {
		return true;
	}
	/**
	 * Tile byte at pixel position x,y on a layer, found by column-major index. Example: tileWidth
	 * 48, tileHight 48, mapSize_hight 10, x 100, y 50 give 2 * 10 + 1 = 21. An index outside the
	 * layer array returns -1, the same as an empty tile.
	 */
	public static byte inMapData(int x, int y, int layer) {

		int n = x / tileWidth * mapSize_hight + y / tileHight;
		if (n >= 0 && n < mData[layer].length) {
			return mData[layer][n];
		} else {
			return -1;
		}
	}
	
    /**
     * Marks the tile under x,y as empty. Unlike inMapData there is no range check, so the position
     * must lie on the map or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static void setMapData(int x, int y, int layer) {
        int n = x / tileWidth * mapSize_hight + y / tileHight;
        mData[layer][n] = -1;
    }

    // the two top bits of a tile byte hold its transform
    public static int getTrans(int i) {
        // Works on sign-extended bytes too: -59 (0xC5) >> 6 is -1, and & 3 gives 3; an empty tile,
        // -1, also yields 3.
        return (i >> 6) & 0x3;
    }

    /**
     * Bit 6 of the tile byte: shifting left by one moves it to bit 7, and >> 7 brings it down to
     * bit 0. Example: 0x40 gives 128 >> 7 = 1.
     */
    public static int get2nd(int i) {
        return (i << 1) >> 7 & 0x1;
    }

    /**
     * Low six bits, the image index 0..63; for 0xC5 it gives 5.
     */
    public static int getLow(int i) {
        return i & 0x3f;
    }

    /**
     * Reads a byte as unsigned 0..255, so -1 becomes 255; used for the layer count and the map
     * dimensions.
     */
    static int bToi(byte b) {
        int i = b;
        return i < 0 ? i + 256 : i;
    }

	/**
	 * Same mask as getLow; an empty tile, -1, maps to 63, which is why callers test for -1 before
	 * drawing.
	 */
	public static int getIndex(int mapIndex) {
		return mapIndex & 0x3f;
	}

	public int getIndex(int x, int y, int layer) {
		return getIndex(inMapData(x, y, layer));
	}

	/**
	 * Returns 0 for any tile byte except -1, and -1 for that; drawTile draws only on 0. The layer
	 * argument has no effect.
	 */
	private int repaint(int mapIndex, int layer) {
		if(mapIndex!=-1)
			return 0;
		return -1;
	}
	
	/**
	 * In challenge mode the background frame is (gameRank + 3) % 4, so rank 1 picks frame 0 and
	 * rank 0 picks frame 3; otherwise it is the season number.
	 */
	public void drawMap() {
        if (Engine.isChallengeMode()) {
            Tools.addImage(18, (Engine.gameRank + 3) % 4, 0, 0, (byte) 0,
                    (byte) 0, 0);
        } else {
            Tools.addImage(18, Engine.gameSeason, 0, 0, (byte) 0, (byte) 0, 0);
        }
		setTile();
	}
	
	/**
	 * The start column is the camera's tile, and endX adds the screen width in tiles rounded up;
	 * the loops are inclusive, giving one extra column and row for a partly shown tile. Example:
	 * screenWidth 480, tileWidth 48, setOffX 100 cover columns 2 through 12.
	 */
	public void setTile() {
        int startX = setOffX / tileWidth;
        int endX = startX + (screenWidth + tileWidth - 1) / tileWidth;
        int startY = setOffY / tileHight;
        int endY = startY + (screenHeight + tileHight - 1) / tileHight;
        int y,x;
        // Positions wrap into the buffer, not the screen: start column 2 with tileWidth 48 and
        // bufferWidth 528 begins at 96, and each step past the buffer edge subtracts bufferWidth
        // once, which is enough because a tile is narrower than the buffer.
        y = tileHight * startY % bufferHeight;
        for (int i = startY; i <= endY; i++) {
            x = tileWidth * startX % bufferWidth;
            for (int j = startX; j <= endX; j++) {
                for (int k = 0; k < layer; k++) {
                    int mapIndex = inMapData(tileWidth * j, tileHight * i, k);
                    int imgIndex = getIndex(mapIndex);
                    int transData = getTrans(mapIndex);
                    // The cast compares only the low eight bits, so an empty cell is skipped on
                    // each layer while higher layers still queue over lower ones.
                    if ((byte)mapIndex != -1) {
                        Tools.addImage(Tools.mapGroup + k, imgIndex, x, y, 0,
                                0, tileWidth, tileHight, (byte) 0,
                                (byte) transData, 0);
                    }
                }
                x += tileWidth;
                if (x >= bufferWidth) {
                    x -= bufferWidth;
                }
            }
            y += tileHight;
            if (y >= bufferHeight) {
                y -= bufferHeight;
            }
        }
	}

	public void drawMapFG() {
	
		
		drawWeather();
		drawScreenFlash();
	}

	/**
	 * Centres the map when it is smaller than the screen and covers the margins with black
	 * rectangles at level 3000. Example: screenWidth 480 and mapW 384 give marginW 48, with bars
	 * at setOffX and setOffX + 432.
	 */
	private void drawBlackSide(){
		int marginW = (screenWidth - mapW) / 2;
		int marginH = (screenHeight - mapH) / 2;
		if (marginW > 0) {
			Tools.addRect(setOffX, setOffY, marginW, screenHeight, true,
					(byte) 0, 0xff000000, 3000);
			Tools.addRect(setOffX + mapW + marginW, setOffY, marginW,
					screenHeight, true, (byte) 0, 0xff000000, 3000);
		}
		if (marginH > 0) {
			Tools.addRect(setOffX, setOffY, screenWidth, marginH, true,
					(byte) 0, 0xff000000, 3000);
			Tools.addRect(setOffX, setOffY + mapH + marginH, screenWidth,
					marginH, true, (byte) 0, 0xff000000, 3000);
		}
	}

	/**
	 * Linear search for the first objData row whose id equals type; returns -1 when none matches.
	 * objData must be set before any call.
	 */
	static int getObjIndex(int type) {
		for (int i = 0; i < objData.length; i++) {
			if (objData[i][OBJ_ID] == type)
				return i;
		}
		return -1;
	}

	/**
	 * Rule 0 puts the item at level 0, rule 1 sorts it by y + 1000, rule 2 fixes it at 3000, rule
	 * 3 sorts it by y + 982, and other values use plain y. Example: rule 3 at y 200 gives 1182.
	 */
	static int getDeckDrawLevel(int paintdl, int y) {
		switch (paintdl) {
		case 0:
			return 0;
		case 1:
			return y + 1000;
		case 2:
			return 3000;
		case 3:
			return y + 1000 - 18;
		}
		return y;
	}

	/**
	 * Queues each decoration in image group 2 at its stored position plus offsetX/offsetY plus the
	 * object's anchor offset. Types with no objData row are skipped, and nothing is queued while
	 * decData is null.
	 */
	public void drawDecorations() {
		if (decData != null)
			for (int i = 0; i < decData.length; i++) {
				short type = decData[i][ITEM_TYPE];
				short x = (short) (decData[i][ITEM_X] + offsetX);
				short y = (short) (decData[i][ITEM_Y] + offsetY);
				byte trans = (byte) decData[i][ITEM_TR];

				int id = getObjIndex(type);
				if (id != -1) {
					short addx = objData[id][OBJ_ADDX];
					short addy = objData[id][OBJ_ADDY];

					short img = objData[id][OBJ_IMG];
					short dl = objData[id][OBJ_DL];
					// Same rule as getDeckDrawLevel, computed in short arithmetic.
					short drawLevel = y;
					switch (dl) {
					case 0:
						drawLevel = 0;
						break;
					case 1:
						drawLevel = (short) (y + 1000);
						break;
					case 2:
						drawLevel = 3000;
						break;
					case 3:
						drawLevel = (short) (y + 1000 - 18);
						break;
					}

					Tools.addImage(2, img, x + addx, y + addy,
							(byte) 2, trans,
							drawLevel);
				}
			}
	}

	static short[][] objData;
	
	/**
	 * Collects each distinct image id used by the decorations as a string, in first-seen order, so
	 * ids 5, 3, 5 load as "5" and "3"; Vector.contains compares with equals, so a repeated id is
	 * loaded once.
	 */
	void loadDeckImg() throws IOException {
		if (decData != null) {
			Vector v = new Vector();
			for (int i = 0; i < decData.length; i++) {
				int index = getObjIndex(decData[i][ITEM_TYPE]);
				if (index >= 0) {
					String type = objData[index][OBJ_IMG] + "";
					if (!v.contains(type)) {
						v.addElement(type);
					}
				}
			}
			String[] str = new String[v.size()];
			v.copyInto(str);
			Tools.loadImages(2, str);
		}
	}
	
	/**
	 * decData is cleared only after Rank.initDeck and loadDeckImg, because loadDeckImg reads it.
	 */
	void loadDecorationDat(String file) throws IOException{
		decData = Data.readArray("data/deck.pak", file);
		Rank.initDeck(decData,objData);
		loadDeckImg();
		decData=null;
	}

	void loadMapDat(String fileName) throws IOException{
		loadMap(fileName);
		Tools.createImage(mName);
	}

	/**
	 * Entry layout: an unsigned layer count, then for each layer an unsigned width and height in
	 * tiles, a signed tile width and height, width*height tile bytes, a short name count, and that
	 * many pairs of a byte-length-prefixed name and a short property. The size fields are
	 * overwritten layer by layer, so the last layer's values stand and all layers should share one
	 * size.
	 */
	public void loadMap(String file) throws IOException {
		DataInputStream dis = Tools.openFile("data/map.pak");
		System.out.println("loadMap file:" + file);
		int fileLen = Data.searchFile(dis, file);
		System.out.println("fileLen:" + fileLen);
		try {
			if (fileLen != -1) {
				layer = bToi(dis.readByte());
				mData = new byte[layer][];
				mProperties = new short[layer][];
				mName = new String[layer][];
				for (int i = 0; i < layer; i++) {
					mapSize_width = bToi(dis.readByte());
					mapSize_hight = bToi(dis.readByte());
					tileWidth = dis.readByte();
					tileHight = dis.readByte();
					mapW = mapSize_width * tileWidth;
					mapH = mapSize_hight * tileHight;
					int size = mapSize_width * mapSize_hight;
					mData[i] = new byte[size];
					Tools.read(dis, mData[i]);
					int len = dis.readShort();
					mName[i] = new String[len];
					mProperties[i] = new short[len];
					for (int j = 0; j < len; j++) {
						int nameLen = dis.readByte();
						byte[] names = new byte[nameLen];
						dis.readFully(names);
						// Decoded with the platform's default charset.
						mName[i][j] = new String(names);
						mProperties[i][j] = dis.readShort();
					}
				}
				// The stream is closed on success, on a missing entry and on a read error; a read
				// error is printed and not rethrown, so the arrays keep whatever was read so far.
				dis.close();
				return;
			}
			System.out.println("/data/map.pak文件不在~~~~");
			dis.close();
		} catch (IOException e) {
			System.out.println("************* Read Map Error !!! ******************");
			dis.close();
		}
	}
	
	/**
	 * Order matters: free clears the old map, and createMapBuff sizes the buffer from 48-pixel
	 * tiles before loadMap replaces the tile size with the file's values.
	 */
	public void createMap(String mapFile, String decFile) throws IOException{
		free();
		createMapBuff();
		loadMapDat(mapFile);
		loadDecorationDat(decFile);
		initWeather();
		offsetY = 0;
		offsetX = 0;
	}

	void initWeather() {
	}

	/**
	 * Resetting flStart makes the next drawFireworks call start a new burst.
	 */
	void weatherFree() {
		cloudFree();
		rainFree();
		flPos=null;
		flStart=0;
	}

	void drawWeather() {

	}

	/**
	 * >>> 1 clears the sign bit, so the remainder lies in 0..random-1; random must be positive or
	 * the modulo throws ArithmeticException.
	 */
	public static int random(int random) {
		return (Tools.rnd.nextInt() >>> 1) % random;
	}

	/**
	 * Spreads the clouds over eight equal bands of the screen: with screenWidth 480, band 3 gives
	 * x from setOffX + 180 to setOffX + 239; y falls anywhere over the map height.
	 */
	public void initCloud() {
		clPos = new int[CLNUM][2];
		clSpeed = new int[CLNUM][2];
		type = new int[CLNUM];
		for (int i = 0; i < CLNUM; i++) {
			clPos[i][0] = setOffX + screenWidth / 8 * random(8) + random(screenWidth / 8);
			clPos[i][1] = setOffY + random(mapH);
			clSpeed[i][0] = Tools.nextInt(2, 3);
			clSpeed[i][1] = 0;
			type[i] = random(2);
		}
		imgDat_cloud = new byte[][] { { 0, 0, 120, 35 }, { 120, 0, 84, 25 }, };

	}

	/**
	 * Each call moves every cloud right by its speed and queues it. Once a cloud is 120 pixels,
	 * the widest cloud's width, past the right edge, it respawns one screen width plus 120 to the
	 * left so it drifts back into view.
	 */
	public void drawCloud(int paintlv) {
		if (weatherIndex == 0) {
			this.initCloud();
		}
		for (int i = 0; i < CLNUM; i++) {
			clPos[i][0] += clSpeed[i][0];
			Tools.addImage(0, 6, clPos[i][0], clPos[i][1], imgDat_cloud[type[i]],
					(byte) 0, (byte) 1, paintlv);
			if (clPos[i][0] > setOffX + screenWidth + 120) {
				clPos[i][0] = setOffX + screenWidth / 8 * random(8)
						+ random(screenWidth / 8) - screenWidth - 120;
				clPos[i][1] = setOffY + random(mapH);
				clSpeed[i][0] = Tools.nextInt(2, 3);
				type[i] = random(2);
			}
		}
		weatherIndex++;
	}

	public void cloudFree() {
		clPos = null;
		clSpeed = null;
		type = null;
		imgDat_cloud=null;
	}

	
	void drawSunshine(int y) {
		Tools.addImage(0, 41, setOffX-3 , setOffY-20 + indexSun0, (byte) 0, (byte) 0, y);
		Tools.addImage(0, 41, setOffX-3 , setOffY-12 + indexSun1, (byte) 0, (byte) 0, y);
		Tools.addImage(0, 42, setOffX-3 , setOffY - 2 + indexSun2, (byte) 0, (byte) 0, y);
		Tools.addImage(0, 41, setOffX-3 , setOffY + 8 + indexSun3, (byte) 0, (byte) 0, y);
		Tools.addImage(0, 42, setOffX-3 , setOffY + 20 + indexSun4, (byte) 0, (byte) 0, y);
		Tools.addImage(0, 41, setOffX-3 , setOffY + 34 + indexSun5, (byte) 0, (byte) 0, y);
		if(GCanvas.gameTime%3 ==0){
			moveSun(isSun0,indexSun0,(byte)1,(byte)-4,(byte)0);
			moveSun(isSun1,indexSun1,(byte)3,(byte)-4,(byte)1);
			moveSun(isSun2,indexSun2,(byte)4,(byte)-2,(byte)2);
			moveSun(isSun3,indexSun3,(byte)3,(byte)-1,(byte)3);
			moveSun(isSun4,indexSun4,(byte)4,(byte)-3,(byte)4);
			moveSun(isSun5,indexSun5,(byte)2,(byte)-4,(byte)5);
		}
	}

	static boolean isSun0;
	static boolean isSun1;
	static boolean isSun2;
	static boolean isSun3;
	static boolean isSun4;
	static boolean isSun5;

	// swings a sun ray index back and forth between minIndex and maxIndex
	public static void moveSun(boolean isSun, byte curIndex, byte maxIndex, byte minIndex,byte id) {
		// The direction flips only after the index has passed a bound, so it swings from minIndex-1
		// to maxIndex+1; for id 0 (max 1, min -4) that is -5 to 2.
		if (curIndex>maxIndex) {
			isSun = false;
		} else if (curIndex < minIndex) {
			isSun = true;
		}
		byte indexSun = isSun ? ++curIndex : --curIndex;
		// Java passes isSun and curIndex by value, so the new direction and offset are written
		// back to the static fields picked by id; an id outside 0..5 changes nothing.
		switch (id) {
		case 0:
			isSun0 = isSun;
			indexSun0 =indexSun;
			break;
		case 1:
			isSun1 = isSun;
			indexSun1 =indexSun;
			break;
		case 2:
			isSun2 = isSun;
			indexSun2 =indexSun;
			break;
		case 3:
			isSun3 = isSun;
			indexSun3 =indexSun;
			break;
		case 4:
			isSun4 = isSun;
			indexSun4 =indexSun;
			break;
		case 5:
			isSun5 = isSun;
			indexSun5 =indexSun;
			break;
		}
	}

	/**
	 * Scatters 60 drops over the visible screen and resets the shared weatherIndex; drawRain then
	 * raises it to 1, so this is not called again until the counter returns to 0.
	 */
	public void initRainData() {
		rainData = new short[60][3];
		weatherIndex = 0;
		for (int i = 0; i < rainData.length; i++) {
			rainData[i][0] = (short) (setOffX + Tools.nextInt(screenWidth));
			rainData[i][1] = (short) (setOffY + Tools.nextInt(screenHeight));
			rainData[i][2] = (short) Tools.nextInt(2);
		}
		rndNum = new byte[] { 1, 1, 1, 1, 2, 2, 2, 2 };
		bjIndex = 0;
	}

	/**
	 * Drops move 8 right and 20 down per call; a drop past the right edge plus 10 or the bottom
	 * edge plus 20 respawns at a random screen position with a new frame.
	 */
	public void drawRain(int paintdl) {
		if (weatherIndex == 0) {
			this.initRainData();
		}
		for (int i = 0; i < rainData.length; i++) {
			rainData[i][0] += 8;
			rainData[i][1] += 20;
			if (rainData[i][0] >= setOffX + screenWidth + 10
					|| rainData[i][1] >= setOffY + screenHeight + 20) {
				rainData[i][0] = (short) (setOffX + Tools.nextInt(screenWidth));
				rainData[i][1] = (short) (setOffY + Tools.nextInt(screenHeight));
				rainData[i][2] = (short) Tools.nextInt(2);
			}

			Tools.addImage(0, 13, rainData[i][0], rainData[i][1], rainData[i][2] * 6, 0, 6,
					12, (byte) 2, (byte) 1, paintdl);

		}
		weatherIndex++;
	}

	/**
	 * Every 40th call may start a flash of 1 or 2 steps, taken from rndNum, in colour -1, all bits
	 * set, which is opaque white in ARGB. initRainData must have filled rndNum first.
	 */
	void rainFlash() {
		bjIndex++;
		if (bjIndex == 40) {
			bjIndex = 0;
			if (Tools.percent(Tools.nextInt(50))) {
				setScreenFlash(rndNum[Tools.nextInt(7)], -1);
			}
		}
	}

	void rainFree() {
		rainData = null;
		rndNum = null;
		bjIndex = 0;
	}

	/**
	 * Clears to black, then queues tiles centred in their cells for a block of nw columns by nh
	 * rows starting at the camera tile n; the block is two tiles larger than the screen so partial
	 * tiles at both edges are covered.
	 */
	public void drawTile() {
		Engine.drawColorScreenBG(0xff000000, 0);
		int n, i, s, j, k, x, y, nw, nh, imgIndex;
		n = setOffX / tileWidth * mapSize_hight + setOffY
				/ tileHight;
		nw = screenWidth / tileWidth + 2;
		nh = screenHeight / tileHight + 2;
		for (j = 0; j < nw; j++) {
			for (s = n + mapSize_hight * j, i = s; i < s + nh; i++) {
				if (i < mData[0].length && i >= 0) {
					// Column and row are recovered from the flat index: with mapSize_hight 10 and
					// 48-pixel tiles, i 23 is column 2, row 3, giving x = offsetX + 120 and y =
					// offsetY + 168.
					x = offsetX
							+ i
							/ mapSize_hight
							* tileWidth + tileWidth / 2;
					y = offsetY
							+ i
							% mapSize_hight
							* tileHight + tileHight / 2;
					for (k = 0; k < layer; k++) {
						imgIndex = getLow(mData[k][i]);
						switch (repaint(mData[k][i], k)) {
						case 0:
							Tools.addImage(Tools.mapGroup + k, imgIndex, x, y, 0, 0, tileWidth,
									tileHight, (byte) 4,
									(byte) getTrans(mData[k][i]), 0);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Sizes the buffer one tile wider and taller than the screen rounded up to 48-pixel tiles:
	 * 480x320 gives 11 * 48 = 528 by 8 * 48 = 384. It is built once; later calls only set
	 * isBufferNull.
	 */
	void createMapBuff() {
		isBufferNull = true;
		if(mapBuffer==null){
			tileWidth=48;
			tileHight=48;
			bufferWidth = (((screenWidth + tileWidth - 1) / tileWidth) + 1)
					* tileWidth;
			bufferHeight = (((screenHeight + tileHight - 1) / tileHight) + 1)
					* tileHight;
			
			mapBuffer = new Pixmap(bufferWidth, bufferHeight, Pixmap.Format.RGB565);
			
			if (mapBuffer == null) {
				try {
					throw new GameException("mapBuffer 创建失败！");
				} catch (GameException e) {
					e.printStackTrace();
				}
			}

			bufferG = new SpriteBatch();
			
		}
	}

	void drawBuffer(SpriteBatch canvas, int offx, int offy, int offw, int offh, int x, int y) {
		if (mapBuffer != null) {
			setClip(canvas, x, y, offw, offh);
			restoreClip(canvas);
		} else {
			setClip(canvas, 0, y, screenWidth, screenHeight);
		}
	}

	/**
	 * The parameters shadow the static camera fields. The first call after createMapBuff records
	 * the visible range; on later calls, a change of start column or row sets k to the column or
	 * row that came into view, lastEnd + 1 when scrolling right or down and lastStart - 1 when
	 * scrolling left or up.
	 */
	void drawMapBuffer(SpriteBatch canvas, int setOffX, int setOffY) {

		
		int startX = setOffX / tileWidth;
		int endX = startX + (screenWidth + tileWidth - 1) / tileWidth;
		int startY = setOffY / tileHight;
		int endY = startY + (screenHeight + tileHight - 1) / tileHight;

		int k;

		if (isBufferNull) {
			isBufferNull = false;

			lastStartX = startX;
			lastStartY = startY;
			lastEndX = endX;
			lastEndY = endY;
		}

		if (lastStartX != startX) {
			if (lastStartX < startX) {
				k = lastEndX + 1;
			} else {
				k = lastStartX - 1;
			}

			lastStartX = startX;
			lastEndX = endX;
		}
		if (lastStartY != startY) {
			if (lastStartY < startY) {
				k = lastEndY + 1;
			} else {
				k = lastStartY - 1;
			}

			lastStartY = startY;
			lastEndY = endY;
		}

		// the buffer wraps around, so the visible area may need up to four pieces
		int t1 = setOffX % bufferWidth;
		int t2 = setOffY % bufferHeight;
		int t3 = (screenWidth + setOffX) % bufferWidth;
		int t4 = (screenHeight + setOffY) % bufferHeight;

		// When the wrapped end lies past the wrapped start, that axis needs no split. Example:
		// bufferWidth 528, screenWidth 480, setOffX 100 give t1 100 and t3 52, so the view takes
		// 428 pixels from buffer x 100 and then 52 from buffer x 0, placed at screen x 428.
		if (t3 > t1) {
			if (t4 > t2) {
				drawBuffer(canvas, t1, t2, screenWidth, screenHeight, 0, 0);
			} else {

				drawBuffer(canvas, t1, t2, screenWidth, screenHeight - t4, 0, 0);
				drawBuffer(canvas, t1, 0, screenWidth, t4, 0, screenHeight - t4);

			}
		} else {
			if (t4 > t2) {


				drawBuffer(canvas, t1, t2, screenWidth - t3, screenHeight, 0, 0);
				drawBuffer(canvas, 0, t2, t3, screenHeight, screenWidth - t3, 0);

			} else {


				drawBuffer(canvas, t1, t2, screenWidth - t3, screenHeight - t4, 0, 0);
				drawBuffer(canvas, t1, 0, screenWidth - t3, t4, 0, screenHeight - t4);
				drawBuffer(canvas, 0, t2, t3, screenHeight - t4, screenWidth - t3, 0);
				drawBuffer(canvas, 0, 0, t3, t4, screenWidth - t3, screenHeight - t4);
			}
		}

	}
	/**
	 * flStart counts the frames of one burst. Particle columns: 0 x, 1 y, 2 animation frame, 3
	 * fall speed, 4 horizontal burst, 5 sideways drift, 6 vertical burst. The first call only sets
	 * up the particles; drawing starts on the next call.
	 */
	public static void drawFireworks(int x, int y) {
		if (flStart == 0) {
			flPos = new short[40][7];
			for (int i = 0; i < flPos.length; i++) {
				flPos[i][0] = (short) x;
				flPos[i][1] = (short) y;
				flPos[i][2] = (short) Tools.nextInt(7);
				flPos[i][3] = (short) (Tools.nextInt(5) + 1);
				flPos[i][4] = (short) (screenWidth / 2 - Tools.nextInt(screenWidth));
				flPos[i][5] = (short) (2 - Tools.nextInt(5));
				// The vertical burst is bounded by what the horizontal burst leaves of half the
				// screen width, so a particle thrown far sideways rises or falls little.
				flPos[i][6] = (short) (((screenWidth / 2 - Math.abs(flPos[i][4]) + 1) / 2) - Tools
						.nextInt(screenWidth / 2 - Math.abs(flPos[i][4]) + 1));
			}
		} else if (flStart < 5) {
			for (int i = 0; i < flPos.length; i++) {
				flPos[i][0] += flPos[i][4] / 4;
				// Squaring drops the sign, so it is put back: a vertical burst of -8 moves the
				// particle up 64 / 16 = 4 pixels per frame.
				flPos[i][1] += (flPos[i][6] * flPos[i][6] * (flPos[i][6] > 0 ? 1 : -1)) / 16;
			}
		} else {
			// After the fourth frame, particles drift sideways with jitter and fall at their own
			// speed.
			for (int i = 0; i < flPos.length; i++) {
				flPos[i][0] += flPos[i][5] + (1 - Tools.nextInt(3)) + 6 + Tools.nextInt(4);
				flPos[i][1] += flPos[i][3];
			}
		}
		if (flStart > 0) {
			for (int i = 0; i < flPos.length; i++) {
				Tools.addImage(0, 19, flPos[i][0], flPos[i][1], flPos[i][2] * 13, 0, 13, 12,
						(byte) 0, (byte) 0, 2000);
				flPos[i][2]++;
				if (flPos[i][2] >= 7) {
					flPos[i][2] = 0;
				}
			}
		}
		flStart++;
		// The end threshold is drawn anew on every call, so a burst lasts roughly 200 to 240
		// frames before flStart returns to 0.
		if (flStart > Tools.nextInt(200, 240)) {
			flStart = 0;
		}
	}

	/**
	 * Draws only on odd remaining counts, so the overlay blinks.
	 */
	public void drawScreenFlash() {
		if (screenFlashTime != 0) {
			screenFlashTime--;
			if (screenFlashTime % 2 != 0) {
				Tools.addRect(setOffX, setOffY, screenWidth, screenHeight, true, (byte) 0, screenFlashColor, 3000);
			}
		}
	}

	/**
	 * The time is doubled into a byte, so it should stay in 0..63. Example: time 2 sets 4; the
	 * next calls see 3, 2, 1 and 0 and draw on 3 and 1, giving two blinks.
	 */
	static void setScreenFlash(int time, int argb) {
		screenFlashTime = (byte) (time * 2);
		screenFlashColor = argb;
	}

	/**
	 * Snaps to the centre of the containing tile: with tileWidth 48, 100 becomes 2 * 48 + 24 =
	 * 120.
	 */
	static int getFullTileX(int src) {
		return ((src / tileWidth) * tileWidth) + tileWidth / 2;
	}

	static int getFullTileY(int src) {
		return ((src / tileHight) * tileHight) + tileHight / 2;
	}

	public static void setClip(SpriteBatch g, int x, int y, int w, int h) {
	}

	public static void restoreClip(SpriteBatch g) {
	}

	/**
	 * Paints a background picked from the season index, or from the rank index divided by 3 when
	 * the season index is 4. It then paints every tile in the given inclusive range with image id
	 * (Tools.mapGroup + k) * 800 + imgIndex, wrapping positions into the buffer as setTile does.
	 */
	void updateBuffer(SpriteBatch g, Paint p,int startX, int startY, int endX, int endY) {
		int mapImg = Engine.getSeasonIndex(Engine.gameRank);
		if (mapImg == 4) {
			int index = Engine.getRankIndex();
			mapImg = Engine.getRankIndex() / 3;
			System.out.println("index = " + index);
		}
		System.out.println("******************************************mapImg = " + mapImg);
		Tools.drawClipImage(g, mapImg + 14400, 0, 0, 0, 0, 533, 320, (byte) 0, 0);
		int y = tileHight * startY % bufferHeight;
		for (int i = startY; i <= endY; i++) {
			int x = tileWidth * startX % bufferWidth;
			for (int j = startX; j <= endX; j++) {
				for (int k = 0; k < layer; k++) {
					int mapIndex = inMapData(tileWidth * j, tileHight * i, k);
					int imgIndex = getIndex(mapIndex);
					int transData = getTrans(mapIndex);
					if ((byte) mapIndex != -1) {
						setClip(g, x, y, tileWidth, tileHight);
						Tools.drawClipImage(g, (Tools.mapGroup + k) * 800 + imgIndex, x, y, 0, 0,
								tileWidth, tileHight, (byte) 0, transData);
						restoreClip(g);
					} else if (k == 0) {
						setClip(g, x, y, tileWidth, tileHight);
						restoreClip(g);
					}
				}
				x += tileWidth;
				if (x >= bufferWidth) {
					x -= bufferWidth;
				}
			}
			y += tileHight;
			if (y >= bufferHeight) {
				y -= bufferHeight;
			}
		}
	}
}
