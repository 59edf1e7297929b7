/*
 * Declares what the game needs from the host platform: sending a purchase by id, exit, more games,
 * toasts, vibration and an about screen.
 */
package com.alnebex.zhiwu;

/**
 * 支付接口
 *
 */
public interface PayInterface {
	
	//点击更多游戏接口
	public void moreGame();
	//点击离开游戏接口
	public void exit();
	
	public boolean panduan();
	//发送支付请求接口
	public void send(int id);
	
	public void showToast(String text);
	
	public boolean canSendAgain();
	
	public void showSuccess();
	
	public void vibrate();
	
	public void about();

}
