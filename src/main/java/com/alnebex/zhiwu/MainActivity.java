/*
 * Hosts the libGDX game on Android and links it to platform features: the payment SDK, vibration,
 * toasts and dialogs. onCreate hands a payment object to the game and starts it. It also stores
 * the activity in static fields that the static helpers read, so those helpers work only after
 * onCreate. Game code reaches the UI by posting to handler: what 0 buys the item whose index is in
 * obj, 1 asks to exit and 2 shows the about box. Payment and dialog results flow back into the
 * game through static GCanvas and Rank calls.
 */
package com.alnebex.zhiwu;

import android.app.AlertDialog.Builder;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.io.FileNotFoundException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AndroidApplication {
	static MainActivity me;
	public static Context context;
	public static Vibrator vibrator;
	/**
	 * Wait 0 ms, vibrate 300, pause 300, vibrate 0; vibrate passes -1 as the repeat index, so the
	 * pattern plays once.
	 */
	public static long[] pattern = new long[] { 0, 300, 300, 0 };
	static Format format=new SimpleDateFormat("yyyyMMddHHmmss");
	public static Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==0){
				
					// obj must hold an Integer item index, or this cast throws.
					int t=(Integer) msg.obj;
					me.pay(t);
				
			}
			if(msg.what==1){
				exitGame();
			}
			if(msg.what==2){
				aboutDialog();
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		GMIDlet midlet = new GMIDlet();
		GMIDlet.pay = new AndroidPay(this);
		initialize(midlet, cfg);
		// me and context are assigned only here, and the static pay, dialog and toast helpers all
		// read them.
		me = this;
		context = this;

		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		EgamePay.init(this);
	}

	public static void Xianshi() {
		Toast.makeText(context, "抱歉！非联通用户无法继续游戏", 1000)
				.show();
	}
	public void pay(int index){
		System.out.println("道具id"+index);
		Map<String ,String> payParams=new HashMap<String, String>();
		// The index picks the alias from Message.PPContext, which is sent to the SDK under the key
		// toolsAlias; an index outside that array throws.
		String namePP=Message.PPContext[index];
		payParams.put("toolsAlias", namePP);
		pay1(payParams);
	}
	public static void pay1(Map<String, String> alias) {
		EgamePay.pay(me, alias, new EgamePayListener() {

			
			public void payFailed(Map<String, String> alias, int errorInt) {
				Toast.makeText(
						me,
						new StringBuilder(String.valueOf(alias.toString()))
								.append("支付失败").append(errorInt).toString(), 1)
						.show();
				// Both failure and cancel report failure to the game; the success path reports
				// success, and a FileNotFoundException from that call is only printed.
				GCanvas.msg.sendfaile();
			}

			
			public void paySuccess(Map<String, String> alias) {
				System.out.println("/********************* 电信新版sdK ***********************/paySuccess");
				Toast.makeText(
						me,
						new StringBuilder(String.valueOf(alias.toString()))
								.append("支付成功。").toString(), 1).show();
				try {
					GCanvas.msg.sendSucess();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			
			public void payCancel(Map<String, String> alias) {
				Toast.makeText(
						me,
						new StringBuilder(String.valueOf(alias.toString()))
								.append("支付操作被取消。").toString(), 1).show();
				GCanvas.msg.sendfaile();
			}

			
		});
	}

	public static void vibrate() {
		vibrator.vibrate(pattern, -1);
	}

	public void onBackPressed() {
		Builder builder = new Builder(this);
		builder.setCancelable(false);
		// The game is notified before the dialog appears. setCancelable(false) means only the
		// buttons close it: confirm ends the process, and cancel calls Rank.relieveSparePause so
		// play continues.
		GCanvas.me.showNotify();
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.exit(0);

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Rank.relieveSparePause();

			}
		});
		builder.create().show();
	}

	public static void showToast(final String text) {
		// Posting the task to handler means callers on any thread can use this; the toast is built
		// and shown when handler runs it.
		handler.post(new Runnable() {
			
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});

	}

	protected void onDestroy() {
		System.out.println("MainActivity.onDestroy()");
		// The game is notified before the activity's own teardown runs.
		GCanvas.me.showNotify();
		super.onDestroy();
	}

	protected void onPause() {
		System.out.println("MainActivity.onPause()");
		super.onPause();
	}

	protected void onResume() {
		System.out.println("MainActivity.onResume()");
		super.onResume();
	}

	protected void onStop() {
		System.out.println("MainActivity.onStop()");
		super.onStop();
	}
	public static void sendDialog(final int id){
			// Notifies the game, then only logs the item's name, alias and info for this id.
			GCanvas.me.showNotify();
			byte b = Message.reBuy[id];
			System.out.println("id:" + id);
			System.out.println(Message.PPName[id]);
			System.out.println(Message.PPContext[id]);
			System.out.println(Message.PPInfo[id]);
	}
	private static void dialog(final int id) {
		Builder builder = new Builder(me);
		builder.setCancelable(false);
		String title = Message.PPName[id];
		String content = Message.PPInfo[id];
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					// The buy button reports success straight to the game without calling pay.
					Message.me.sendSucess();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Message.me.sendfaile();
			}
		});
		builder.create().show();
	}
	/**
	 * Same confirm-or-resume flow as onBackPressed, reached from game code through handler message
	 * 1.
	 */
	public static void exitGame() {
		Builder builder =new Builder(me);
		GCanvas.me.showNotify();
		builder.setCancelable(false);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Rank.relieveSparePause();
			}
		});
		builder.create().show();
		
	}
	public static void aboutDialog(){
		// Unlike the exit dialogs, this one keeps the default cancelable setting, so back also
		// closes it.
		Builder builder =new Builder(me);
		builder.setMessage("游戏名称:CS反恐精英-使命召唤\n" + "游戏类型:射击\n" + "开发商:示例工作室\n" + "客服电话:000-00000000\n"
				 + "本游戏的版权归示例工作\n" + "室所有游戏中的文字、图片等内容均为游\n" +
				 "戏版权所有者的个人态度或立场，中国电\n" + "信对此不承担任何法律责任。\n version:1.07");
		builder.setTitle("关于");
		builder.setNegativeButton("返回",new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	static void print(){
		System.out.println("women");
	}
}
