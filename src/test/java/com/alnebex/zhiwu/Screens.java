package com.alnebex.zhiwu;

/** Ways through the front screens that the tests share (taps at the buttons' centres). */
final class Screens {
	private Screens() {
	}

	/** Starts the game and waits for the main menu. */
	static Phone menu() {
		Phone phone = Phone.start();
		phone.frames(80);
		return phone;
	}

	/** Waits out a screen change: the loading screen, then the fade. */
	static void settle(Phone phone) {
		phone.frames(25);
	}

	/** From the main menu to the season screen, claiming the day's gift if it is shown. */
	static Phone season(Phone phone) {
		phone.tap(268, 286);
		settle(phone);
		if (!GCanvas.haveGet) {
			phone.tap(269, 292);
			phone.frames(10);
			phone.tap(269, 292);
			phone.frames(5);
		}
		return phone;
	}
}
