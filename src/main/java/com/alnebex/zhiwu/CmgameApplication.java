/*
 * Loads the native library megjb when the application starts, before any activity is created.
 */
package com.alnebex.zhiwu;

import android.app.Application;

public class CmgameApplication extends Application {
	
	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}

}
