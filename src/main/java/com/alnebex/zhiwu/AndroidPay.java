/*
 * Implements PayInterface by posting purchase, exit and about requests as messages 0, 1 and 2 on
 * MainActivity's shared handler, which does the work; the other calls go to static MainActivity
 * helpers, and canSendAgain and panduan return fixed false and true.
 */
package com.alnebex.zhiwu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AndroidPay implements PayInterface{

	public Context context;
	
	public AndroidPay(Context context){
		this.context = context;
	}
	
	public boolean canSendAgain() {
		return false;
	}

	public void send(int paraID) {
		// The paraID is boxed into the message's obj field, so the handler must read it from obj.
		MainActivity.handler.sendMessage(
				MainActivity.handler.obtainMessage(0, paraID));
	}

	public void exit() {
		MainActivity.handler.sendMessage(
				MainActivity.handler.obtainMessage(1));
	}

	public void about() {
		MainActivity.handler.sendMessage(
				MainActivity.handler.obtainMessage(2));
	}

	public void moreGame() {
		Intent intent = new Intent("android.intent.action.VIEW", Uri
				.parse("http://wapgame.189.cn"));
		MainActivity.me.startActivity(intent);
	}

	@Override
	public void vibrate() {
		MainActivity.vibrate();
	}

	@Override
	public void showToast(String str) {
		MainActivity.showToast(str);
	}

	@Override
	public void showSuccess() {
		MainActivity.Xianshi();
	}

	@Override
	public boolean panduan() {
		return true;
	}
}
