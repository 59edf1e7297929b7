/*
 * Keeps a fixed stack of ten drawing states (origin, scale, rotation, alpha and RGB color), with a
 * shared index marking the current one. init must run first to fill the array. After that, save
 * copies the current entry into the next slot and makes that slot current. restore steps back but
 * never below slot 0, and the static setters change only the current entry.
 */
package com.alnebex.zhiwu;

public class GraphicsInfo {
	private static int index;
	public static GraphicsInfo[] gInfo;
	int ox = 0;// graphics origin
	int oy = 0;
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	float angle = 0f;
	float alpha = 1.0f;
	float red = 1f;
	float green = 1.0f;
	float blue = 1f;
	private GraphicsInfo() {
	}
	private void setAlpha_(int alpha) {
		// Maps 0..255 onto 0..1, e.g. 128 gives about 0.502.
		this.alpha = ((float) alpha) / 255.0f;
	}
	private void setRotate_(int px, int py, int angle) {
		this.ox = px;
		this.oy = py;
		this.angle = (float) angle;
	}
	private void setScale_(int px, int py, int scaleX, int scaleY) {
		this.ox = px;
		this.oy = py;
		// Scale arrives as a percent: 150 becomes 1.5 and 100 leaves size unchanged.
		this.scaleX = ((float) scaleX) / 100.0f;
		this.scaleY = ((float) scaleY) / 100.0f;
	}
	private void setScale2_(int px, int py, float scaleX, float scaleY) {
		this.ox = px;
		this.oy = py;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	private void setColor_(int col) {
		// Reads the value as 0xRRGGBB and masks off anything above it, so 0x336699 gives red 0.2,
		// green 0.4, blue 0.6.
		red = (float) ((col >> 16) & 0xff) / 255.0f;
		green = (float) ((col >> 8) & 0xff) / 255.0f;
		blue = (float) ((col >> 0) & 0xff) / 255.0f;
	}
	/**
	 * Resets only this entry back to the defaults; the stack index is left where it is.
	 */
	public void reset(){
		ox = 0;// graphics origin
		oy = 0;
		scaleX = 1.0f;
		scaleY = 1.0f;
		angle = 0f;
		alpha = 1.0f;
		red = 1f;
		green = 1.0f;
		blue = 1f;	}
	public static void init() {
		gInfo = new GraphicsInfo[10];
		for (int i = 0; i < gInfo.length; i++) {
			gInfo[i] = new GraphicsInfo();
		}
	}
	public static void save() {
		// The index grows by one per save and the array has ten slots, so it runs from 0 to 9 and
		// at most nine saves can be open at once.
		index++;
		gInfo[index].ox = gInfo[index - 1].ox;
		gInfo[index].oy = gInfo[index - 1].oy;
		gInfo[index].scaleX = gInfo[index - 1].scaleX;
		gInfo[index].scaleY = gInfo[index - 1].scaleY;
		gInfo[index].angle = gInfo[index - 1].angle;
		gInfo[index].alpha = gInfo[index - 1].alpha;
		gInfo[index].red = gInfo[index - 1].red;
		gInfo[index].green = gInfo[index - 1].green;
		gInfo[index].blue = gInfo[index - 1].blue;
	}
	public static void restore() {
		if (index > 0) {
			index--;
		} 
	}
	public static GraphicsInfo getInfo() {
		return gInfo[index];
	}
	public static void setAlpha(int alpha) {
		getInfo().setAlpha_(alpha);
	}
	public static void setRotate(int px, int py, int angle) {
		getInfo().setRotate_(px, py, angle);
	}
	public static void setScale(int px, int py, int scaleX, int scaleY) {
		getInfo().setScale_(px, py, scaleX, scaleY);
	}
	public static void setScale2(int px, int py, float scaleX, float scaleY) {
		getInfo().setScale2_(px, py, scaleX, scaleY);
	}
	public static void setColor(int col) {
		getInfo().setColor_(col);
	}

}
