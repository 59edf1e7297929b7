/*
 * Loads purchasable items from payPoint.txt into parallel static arrays and keeps PPData as the
 * per-item purchase state. It passes a purchase request to GMIDlet.pay and applies the reward when
 * the result arrives through sendSucess or sendfaile. toSendState checks canSendAgian, stores the
 * shared static index, sets sendpp and calls send. The result handlers act on whatever index was
 * stored last. On success the item is marked bought, the reward is granted, reSetPP re-enables
 * rebuyable items, and Record saves both PPData and game progress.
 */
package com.alnebex.zhiwu;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Message {
	static final String filename_pp = "td_ppdata";
	
	static Message me;
	
	public static final byte	PP_CONTEXT		= 0;
	public static final byte	PP_REBUY		= 1;
	public static final byte	PP_NAME			= 2;
	public static final byte	PP_PRICE		= 3;
	public static final byte	PP_VACODE		= 4;
	public static final byte	PP_INFO			= 5;
	
	/**
	 * True from the moment a request is sent until sendSucess or sendfaile clears it.
	 */
	static boolean sendpp = false;

	static int index;
	
	/**
	 * One entry per pay point: 1 means it can still be sent, 0 means it was bought.
	 * Record.writeSmsDB and readSmsDB persist it.
	 */
	static byte[] PPData;
	static byte[] reBuy;
	static String[] PPContext;
	static String[] PPName;
	static String[] PPPrice;
	static String[] PPVacode;
	static String[] PPInfo;

	boolean isKey;
	int pageIndex;
	int pages;
	private int rowMax = 20;
	private int charLineMax = 20;
	private byte ppctrlindex = -1;
	
	public Message() throws IOException { 
		me = this;
		initPPData();
	}


	/**
	 * An index of -1 sends nothing, but music is still muted unless sound is silenced. Index 0
	 * sets Data.openBossMode as soon as the request goes out, before any result arrives.
	 */
	public void toSendState(int index) {
		if(index != -1 && canSendAgian(index)) {
			// Writes the static index through the instance, so the result handlers read this value
			// later.
			this.index = index;
			sendpp = true;
			send(this.index);
			
			if (index == 0)
				Data.openBossMode = true;
		}
		if(!SSound.silence_sound)
			SSound.setMusicVolume(0.00f);
	}


	public static void send(int index) {
		Message.index = index;
		GMIDlet.pay.send(Message.index);
	}
	
	
	// 文件
	private void initPPData() throws IOException {
		// The first line is skipped. Each later line is split on '#' into context, rebuy flag,
		// name, price, code and info, in that order.
		String[] data = Variable.splitString(Script.loadTxt("payPoint.txt"), "\n");
		final int len = data.length - 1;
		PPData = new byte[len];
		
		PPContext = new String[len];
		reBuy = new byte[len];
		PPName = new String[len];
		PPPrice = new String[len];
		PPVacode = new String[len];
		PPInfo = new String[len];

		for(int i = 0; i < len; i++) {
			String[] dat = Variable.splitString(data[i + 1], "#");
			PPContext[i] = dat[0];
			reBuy[i] = Byte.parseByte(dat[1]);
			
			PPName[i] = dat[2];
			PPPrice[i] = dat[3];
			PPVacode[i] = dat[4];
			
			PPInfo[i] = dat[5];
			
			// Every item starts as sendable; readSmsDB may later overwrite this with the saved
			// state.
			PPData[i] = 1;
		}
	}
	
	static boolean openRank() {
		// Becomes true once item 0 has been bought and its entry set to 0.
		return PPData[0] != 1;
	}
	
	private void reSetPP() {
		// A rebuy flag of 0 leaves PPData at 0, so canSendAgian refuses the item from then on.
		if (reBuy[index] == 0) {
			return;
		}
		PPData[index] = 1;
	}

	static boolean canSendAgian(int id) {
		return PPData[id] > 0;
	}
	
	public void paint(int iii){
	}
	
	private final int[][] POSITION_ST_PAY = { 		{ 162, 180,  50,  46 },
													{ 320, 180,  50,  46 }};
	
	private void  drawButton(int index, int level){
		// The label is "确定" for button 0 and "返回" otherwise. x is the box centre minus strHeight;
		// for example, 162 + 50/2 − h gives 187 − h.
		Tools.addString(index == 0 ? "确定" : "返回", POSITION_ST_PAY[index][0]+POSITION_ST_PAY[index][2]/2 - GCanvas.strHeight, POSITION_ST_PAY[index][1]+POSITION_ST_PAY[index][3]/2, (byte) 4, 0xFF000000, level, GCanvas.strHeight);
	}
	
	public void ctrl_pressed(int [] k)
	{
	}

	public void ctrl_released(int [] k)
	{
		
	}
	void sendSucess() throws FileNotFoundException
	{
		System.out.println("sendSucess()发送成功");
		sendpp = false;
		// Cleared before the reward so that reSetPP, run afterwards, can set it back to 1 for
		// rebuyable items.
		PPData[index] = 0;
		switch(index){
		case 0:
			//各种赠送
			Rank.freePayPoint();
			Rank.jewelCount += 99;
			break;
		case 1:
			// Counts from the end of getNumber. With 4 entries, index 1 reads getNumber[3] and
			// index 4 reads getNumber[0].
			Rank.jewelCount += Rank.getNumber[Rank.getNumber.length - index];
			initBuyJewel();
			break;
		case 2:
			Rank.jewelCount += Rank.getNumber[Rank.getNumber.length - index];
			initBuyJewel();
			break;
		case 3:
			Rank.jewelCount += Rank.getNumber[Rank.getNumber.length - index];
			initBuyJewel();
			break;
		case 4:
			Rank.jewelCount += Rank.getNumber[Rank.getNumber.length - index];
			initBuyJewel();
			break;
		case 5:
			gift();
			break;
		}	
	
		SSound.playSound("sell.ogg");
		// Runs after the reward and before both saves, so the saved PPData already reflects
		// rebuyability.
		reSetPP();
		Record.writeSmsDB();
		Record.writeDB();
		if(!SSound.silence_sound)
  			SSound.setMusicVolume(1.00f);
	}
	
	private void initBuyJewel(){
		// Reopens the buy effect only in that one event/window state. Its x column is ((shopFocus
		// − nextIndex) % 3) * 150 + 120; a difference of 4 gives 270.
		if(GCanvas.getSystemEvent() == 23){
			if(UI.dragWindow[8] == 6){
				Rank.initBuy(((Rank.shopFocus - UI.nextIndex) % 3) * 150 + 120, 230);
			}
		}
	}
	
	private void gift(){
		// Adds 5 copies to, and unlocks, every card except the last two.
		for (int i = 0; i < Engine.cards.length - 2; i++) {
			Engine.cards[i].num += 5;
			Engine.cards[i].isAcquire = true;
		}
	}
	
	void sendfaile()
	{
		System.out.println("sendfaile()发送失败");
		// Only item 0 has failure cleanup, which resets three Rank fields to 0.
		switch (index){
		case 0:
			Rank.payIndex=0;
			Rank.stopTime=0;
			Rank.stpe=0;
			break;
		}	
		sendpp = false;
		if(!SSound.silence_sound)
  			SSound.setMusicVolume(1.00f);
	}
	
	public void showMsgDialog()
	{
		String name = PPName[index];
		String info = PPInfo[index];
	}

}
