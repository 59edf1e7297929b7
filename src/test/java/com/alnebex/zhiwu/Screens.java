/*
 * Each helper takes a Phone at a known screen, taps buttons, waits a fixed number of frames and
 * returns it at the next screen, so calls chain as Screens.rank(Screens.menu(), 5). The routes
 * that need unlocked content set Rank, Engine or Data statics before their taps, because the
 * screens read those flags when they are entered.
 */
package com.alnebex.zhiwu;

/** Ways through the front screens that the tests share (taps at the buttons' centres). */
final class Screens {
	private Screens() {
	}

	/** Starts the game and waits for the main menu. */
	static Phone menu() {
		Phone phone = Phone.start();
		// One fixed draw of the game's random numbers (drops, cards), so that a run repeats.
		Tools.rnd.setSeed(1);
		phone.frames(80);
		return phone;
	}

	/** Waits out a screen change: the loading screen, then the fade. */
	static void settle(Phone phone) {
		phone.frames(25);
	}

	/** From the main menu to the season screen, claiming the day's gift if it is shown. */
	static Phone season(Phone phone) {
		// Start button on the main menu, the same tap as in MainMenuTest.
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

	/**
	 * From the main menu to the challenge list, as a save would have it after the pay panel was
	 * closed: the boss window is open.
	 */
	static Phone challenge(Phone phone) {
		// Set before season() runs, so the boss window is already open when the season screen is
		// entered.
		Data.openBossMode = true;
		season(phone);
		// One left-arrow tap from window 0 wraps to the boss window (index 4), as SeasonTest
		// shows.
		phone.tap(35, 175);
		phone.frames(25);
		phone.tap(266, 214);
		settle(phone);
		return phone;
	}

	/** Into rank 3, whose script opens the pay-point-0 panel, and on until the panel stands. */
	static Phone payPanel(Phone phone) {
		rank(phone, 3);
		// Polls at most 20 times, 5 frames each, so a rank whose script never opens the panel
		// cannot hold the test forever.
		for (int i = 0; i < 20 && GCanvas.getSystemEvent() != GCanvas.SYS_PAYPOINT; i++)
			phone.frames(5);
		phone.frames(30);
		return phone;
	}

	/** Quits a rank from its mid-menu to the rank screen. */
	static void quitRank(Phone phone) {
		phone.tap(508, 297);
		phone.frames(10);
		phone.tap(33, 33);
		settle(phone);
	}

	/** Rank buttons of a season's slots 0..7 (ids 39..46), then the award slot (id 47). */
	static final int[][] SLOT = { { 109, 134 }, { 192, 134 }, { 267, 134 }, { 343, 134 }, { 417, 134 },
			{ 154, 214 }, { 233, 214 }, { 309, 214 }, { 393, 217 } };

	/**
	 * From the main menu into an adventure rank, as a save would have it unlocked, and through
	 * its opening banner until the script runs.
	 */
	static Phone rank(Phone phone, int rank) {
		// There are nine ranks to a season. Rank 12 gives season (12-1)/9 = 1 and SLOT[(12-1)%9] =
		// SLOT[2]; rank 9 gives season 0 and the award slot SLOT[8].
		int season = (rank - 1) / 9;
		Rank.rankLock[rank] = true;
		Engine.seasonLock[season] = true;
		season(phone);
		for (int i = 0; i < season; i++) {
			// Each right-arrow tap moves one season window on, as in SeasonTest.
			phone.tap(498, 175);
			phone.frames(25);
		}
		phone.tap(266, 214);
		settle(phone);
		int[] slot = SLOT[(rank - 1) % 9];
		phone.tap(slot[0], slot[1]);
		settle(phone);
		// RankTest sees the opening banner gone after 60 frames, so the rank's script is running
		// when this returns.
		phone.frames(60);
		return phone;
	}
}
