/*
 * Saves and loads game progress and purchase state in libgdx local files. writeDB writes fields of
 * Rank, Variable, Engine, Data, GCanvas and GMIDlet in a fixed order, and readDB reads them back
 * in the same order. Array lengths come from the current arrays, so the two methods must change
 * together, and a file written with different lengths will misalign. writeSmsDB and readSmsDB
 * store Message.PPData as raw bytes in a separate file. Helpers encode 2-D short arrays with byte
 * length prefixes and stamp save slots with a time and map name.
 */
package com.alnebex.zhiwu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Vector;

public final class Record {

	final static String filename = "songgetdrecord";

	static byte RECORDMAX = 2;
	/**
	 * Each slot holds month, day, hour and minute as bytes.
	 */
	static byte[][] saveTime = new byte[RECORDMAX][4];
	static String[] saveMapName = new String[RECORDMAX];

	static void setRecordInfo(int index) {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives 1–12.
		saveTime[index][0] = (byte) (cal.get(Calendar.MONTH) + 1);
		saveTime[index][1] = (byte) cal.get(Calendar.DATE);
		saveTime[index][2] = (byte) cal.get(Calendar.HOUR_OF_DAY);
		saveTime[index][3] = (byte) cal.get(Calendar.MINUTE);
		if (Rank.mapDat == null) {
			System.out.println("mapName null");
		}
		saveMapName[index] = Rank.mapDat;

	}

	// 文件
	private static void openDB() {
	}

	private static void closeDB() {
	}

	public static void initDB() {
		openDB();
		closeDB();
	}
	
	static FileHandle openRecord(String name) {
		return Gdx.files.local(name);
	}

	static InputStream openFileInput(String name) {
		return openRecord(name).read();
	}
	
	static OutputStream openFileOutput(String name, int mode) {
		// write(false) overwrites the file; the mode argument is ignored.
		return openRecord(name).write(false);
	}
	
	static void readSmsDB() {
		try {
			FileInputStream bais;
			// Any failure, such as a missing file, is swallowed and leaves PPData as initialised.
			bais = (FileInputStream) openFileInput(Message.filename_pp);
			DataInputStream dis = new DataInputStream(bais);
			dis.read(Message.PPData);
			dis.close();
		} catch (Exception e) {

		}
	}


	public static void writeSmsDB() throws FileNotFoundException {
		FileOutputStream baos;
		// The whole PPData array is rewritten on each call; write errors are ignored.
		baos = (FileOutputStream) openFileOutput(Message.filename_pp, 0);
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.write(Message.PPData);
			dos.close();
		} catch (Exception ex) {
		}
		closeDB();
	}

	public static boolean fileIsExists() {
		// Uses a fixed absolute path rather than Gdx.files.local, unlike the read and write
		// methods.
		File f = new File("/data/data/com.alnebex.zhiwu/files/songgetdrecord");
		return f.exists();
	}

	public static void createFile() {
		File f = new File("/data/data/com.alnebex.zhiwu/files/songgetdrecord");
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
			}
		}
	}

	public static void deleteFile() {
		File file = new File("/data/data/com.alnebex.zhiwu/files/songgetdrecord");
		if (file.exists()) { 
			file.delete();
		} 
	}

	static boolean writeDB() {
		try {
			FileOutputStream fos = (FileOutputStream) openFileOutput(filename, 0);
			DataOutputStream dos = new DataOutputStream(fos);
			for (int i = 0; i < Rank.highScore.length; i++) {
				dos.writeInt(Rank.highScore[i]);
			}
			for (int i = 0; i < Rank.rankLock.length; i++) {
				dos.writeBoolean(Rank.rankLock[i]);
			}
			for (int i = 0; i < Rank.clearDeck.length; i++) {
				dos.writeBoolean(Rank.clearDeck[i]);
			}
			for (int i = 0; i < Variable.scriptVar.length; i++) {
				dos.writeByte(Variable.scriptVar[i]);
			}
			for (int i = 0; i < Engine.seasonLock.length; i++) {
				dos.writeBoolean(Engine.seasonLock[i]);
			}
			
			// Each card is stored as a short count followed by its acquired flag.
			for (int i = 0; i < Engine.cards.length; i++) {
				dos.writeShort(Engine.cards[i].num);
				dos.writeBoolean(Engine.cards[i].isAcquire);
			}
			
			for (int i = 0, j = Rank.showTower.length; i < j; i++) {
				dos.writeInt(Rank.showTower[i]);
			}
			
			for (int i = 0, j = Rank.updateDegree.length; i < j; i++) {
				dos.writeByte(Rank.updateDegree[i]);
			}
			for (int i = 0; i < Rank.openPlant.length; i++) {
				dos.writeBoolean(Rank.openPlant[i]);
			}
			
			dos.writeInt(Rank.jewelCount);
			dos.writeBoolean(Data.dropTeachCard);
			dos.writeBoolean(Data.openBossMode);
			dos.writeBoolean(Data.showOpenBoss);
			dos.writeInt(GCanvas.takeIndex);
			dos.writeInt(GMIDlet.lastYear);
			dos.writeInt(GMIDlet.lastMonth);
			dos.writeInt(GMIDlet.lastDay);
			dos.writeInt(Rank.awardStart);
			

			fos.close();
			dos.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	// 读取记录文件
	static boolean readDB() {

		openDB();
		try {
			// On any exception, including end of file in a shorter file, false is returned, and
			// fields read before the error stay overwritten.
			FileInputStream fis = (FileInputStream) openFileInput(filename);
			DataInputStream dis = new DataInputStream(fis);

			
			for (int i = 0; i < Rank.highScore.length; i++) {
				Rank.highScore[i] = dis.readInt();
			}
			for (int i = 0; i < Rank.rankLock.length; i++) {
				Rank.rankLock[i] = dis.readBoolean();
			}
			for (int i = 0; i < Rank.clearDeck.length; i++) {
				Rank.clearDeck[i] = dis.readBoolean();
			}
			for (int i = 0; i < Variable.scriptVar.length; i++) {
				Variable.scriptVar[i] = dis.readByte();
			}
			for (int i = 0; i < Engine.seasonLock.length; i++) {
				Engine.seasonLock[i] = dis.readBoolean();
			}
			
			for (int i = 0; i < Engine.cards.length; i++) {
				Engine.cards[i].num = dis.readShort();
				Engine.cards[i].isAcquire = dis.readBoolean();
			}
			
			for (int i = 0, j = Rank.showTower.length; i < j; i++) {
				Rank.showTower[i] = dis.readInt();
			}
			
			for (int i = 0, j = Rank.updateDegree.length; i < j; i++) {
				Rank.updateDegree[i] = dis.readByte();
			}
			
			for (int i = 0; i < Rank.openPlant.length; i++) {
				Rank.openPlant[i] = dis.readBoolean();
			}
			
			Rank.jewelCount = dis.readInt();
			Data.dropTeachCard = dis.readBoolean();
			Data.openBossMode = dis.readBoolean();
			Data.showOpenBoss = dis.readBoolean();
			GCanvas.takeIndex = dis.readInt();
			GMIDlet.lastYear = dis.readInt();
			GMIDlet.lastMonth = dis.readInt();
			GMIDlet.lastDay = dis.readInt();
			Rank.awardStart  = dis.readInt();
			
			// Derived from the loaded scores rather than stored.
			Rank.allScore = Rank.getAllScore();
			
			fis.close();
			dis.close();

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	//保存short二维数组
	static void writeArray(DataOutputStream dos, short val[][])
			throws IOException {
		// Format: a row count byte, then for each row a length byte and its shorts; null or empty
		// is written as 0. {{1,2},null} becomes 2, 2, 1, 2, 0. Counts above 127 come back negative
		// from readByte.
		if (val == null) {
			dos.writeByte(0);
			return;
		}
		dos.writeByte(val.length);
		for (int i = 0; i < val.length; i++) {
			if (val[i] == null) {
				dos.writeByte(0);
				continue;
			}
			dos.writeByte(val[i].length);
			for (int j = 0; j < val[i].length; j++) {
				dos.writeShort(val[i][j]);
			}
		}// end for
	}
	
	//读取short二维数组
	static short[][] readArray(DataInputStream dis) throws IOException {
		short val[][] = null;
		int len = dis.readByte();
		// A count of 0 yields null, and a row length of 0 leaves that row null, so empty arrays
		// read back as null.
		if (len == 0)
			return val;
		val = new short[len][];

		for (int i = 0; i < val.length; i++) {
			len = dis.readByte();
			if (len == 0)
				continue;
			val[i] = new short[len];

			for (int j = 0; j < val[i].length; j++) {
				val[i][j] = dis.readShort();
			}
		}
		
		return val;
	}
	
	/**
	 * Expects a Vector of short[] rows; an empty Vector yields null, and any other element type
	 * makes copyInto throw.
	 */
	public static short[][] getVector(Vector v) {
		short[][] temp;
		int len = v.size();
		if (len == 0) {
			temp = null;
		} else {
			temp = new short[len][];
			v.copyInto(temp);
		}
		
		return temp;
	}

}
