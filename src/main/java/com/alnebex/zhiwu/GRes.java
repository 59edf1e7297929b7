/*
 * Loads game resources through libGDX. Files are read from internal assets under fixed folders for
 * sounds, textures, atlases, fonts and particles, while writes go to local storage. Texture
 * regions, atlases and fonts are loaded flipped on y to match a y-down camera. parseBytes copies a
 * byte array through a stream into an array of exactly the read length, and
 * decodeByteArrayToTexture turns encoded image bytes into a Texture.
 */
package com.alnebex.zhiwu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class GRes {

	private final static String FILE_PATH_SOUND = "sound/";
	private final static String FILE_PATH_TEXTURE = "texture/"; 
	private final static String FILE_PATH_TEXTURE_ATLAS = "texture/pack/";
	private final static String FILE_PATH_FONT = "font/";
	private final static String FILE_PATH_PARTICLE = "particle/";

	/**
	 * Shared AssetManager returned by getAssetManager; nothing in this class loads into it.
	 */
	private static AssetManager sAssetManager = new AssetManager();

	public static InputStream openInputStream(String filePath){
		FileHandle fileHandle = openFileHandle(filePath);
		return fileHandle != null ? fileHandle.read() : null;
	}

	public static OutputStream openOutputStream(String filePath){
		FileHandle fileHandle = Gdx.files.local(filePath);
		// Internal files are read-only, so the local file is opened, in append mode.
		return fileHandle != null ? fileHandle.write(true) : null;
	}

	public static FileHandle openFileHandle(String filePath){
		return Gdx.files.internal(filePath);
	}

	/**
	 * Empty input returns null. The buffer starts at the input length; once it is full, one more
	 * byte is probed, and only if that byte exists is the buffer doubled. For a 10-byte array the
	 * first read fills all 10, the probe returns -1 and the loop ends, so the result is a 10-byte
	 * copy.
	 */
	public static byte[] parseBytes(byte[] oData) {
		final int length = oData.length;
		byte[] rData = null;
		if (length == 0) {
			rData = null;
		} else {
			byte[] buf = new byte[length];
			InputStream is = new ByteArrayInputStream(oData);
			int bufSize = 0;

			try {
				int nSize = 0;
				while ((nSize = is.read(buf, bufSize, buf.length - bufSize)) != -1) {
					bufSize += nSize;
					if (bufSize != buf.length) {
						continue;
					}
					int b;
					if ((b = is.read()) == -1) {
						break;
					}
					byte[] doubled = new byte[buf.length * 2];
					System.arraycopy(buf, 0, doubled, 0, bufSize);
					buf = doubled;
					buf[bufSize++] = (byte) b;
				}
			} catch (IOException e) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}

			// After a read error, the bytes read so far are still returned, trimmed to bufSize.
			if (bufSize < buf.length) {
				byte[] trimmed = new byte[bufSize];
				System.arraycopy(buf, 0, trimmed, 0, bufSize);
				buf = trimmed;
			}

			rData = buf;
		}
		return rData;
	}

	/**
	 * @param particleDirectory
	 * @return particle/{particleDirectory}/{particleDirectory}.p
	 */
	public static String getParticlePath(final String particleDirectory){
		return FILE_PATH_PARTICLE + particleDirectory + "/" + particleDirectory + ".p";
	}

	public static Texture decodeByteArrayToTexture(String index, int byteoffset,byte[] image){
		// The Pixmap decodes the encoded bytes and is disposed once the Texture has been created
		// from it.
		Pixmap pixmap = new Pixmap(image, 0, image.length);
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return texture;
	}

	public static TextureRegion loadTextureRegion(String textureFileName){
		final String textureFilePath = FILE_PATH_TEXTURE + textureFileName;

		Texture texture = new Texture(openFileHandle(textureFilePath));
		TextureRegion textureRegion = new TextureRegion(texture);
		// Flipped vertically so the region draws upright under a y-down camera.
		textureRegion.flip(false, true);

		return textureRegion;
	}

	public static TextureAtlas loadTextureAtlas(final String packName){
		final String packFilePath = FILE_PATH_TEXTURE_ATLAS  + packName;

		// The true argument flips the atlas regions on y, as with single texture regions.
		return new TextureAtlas(openFileHandle(packFilePath), true);
	}

	public static BitmapFont loadFont(String fontFileName){
		final String fontFilePath = FILE_PATH_FONT + fontFileName;

		return new BitmapFont(openFileHandle(fontFilePath), true);
	}

	public static BitmapFont loadDefaultFont(){
		return new BitmapFont(true);
	}	

	public static Sound loadSoundEffect(String fileName){
		final String soundFilePath = FILE_PATH_SOUND + fileName;
		return Gdx.audio.newSound(openFileHandle(soundFilePath));
	}

	public static Music loadSBGMusic(String fileName) {
		final String soundFilePath = FILE_PATH_SOUND + fileName;
		return Gdx.audio.newMusic(openFileHandle(soundFilePath));
	}

	public static AssetManager getAssetManager() {
		return sAssetManager;
	}
	/**
	 * Takes a path relative to the internal assets root, without the texture/ prefix that
	 * loadTextureRegion adds.
	 */
	public static Texture loadTexture(final String textureName) {		
		return new Texture(openFileHandle(textureName));
	}
	public static Texture loadTexture(FileHandle textureHandle) {		
		return new Texture(textureHandle);
	}
}
