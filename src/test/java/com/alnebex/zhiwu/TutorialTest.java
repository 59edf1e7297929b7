/*
 * Plays PLAY one step at a time on a fresh start and counts each change of Rank.teachId. It then
 * checks that the tutorial rank is won, that soldier 3 is activated, that at least five teach
 * steps showed and that rank 2 is open.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	/** A new player's way through rank 1: each teach step's taps, the hammer lesson's drag. */
	static final String PLAY = "tap 268 286; frames 25; tap 269 292; frames 10; tap 269 292; frames 5;"
			+ " tap 266 214; frames 25; tap 109 134; frames 150;"
			+ " tap 140 140; frames 20; tap 100 140; frames 20; tap 140 140; frames 20; tap 180 140; frames 450;"
			+ " tap 140 220; frames 100; tap 267 286; frames 500; tap 266 160; frames 500; tap 320 160; frames 300;"
			+ " tap 266 160; frames 30; tap 266 160; frames 30; drag 243 300 340 150; frames 1000;"
			+ " tap 60 300; frames 80; tap 480 25; frames 1500; tap 266 160; frames 1500";

	@Test
	public void theTutorialRankTeachesItsStepsAndIsWon() {
		Phone phone = Screens.menu();
		int teachSteps = 0, last = -1;
		// split leaves a leading space on every step after the first; Phone.step trims it.
		for (String step : PLAY.split(";")) {
			phone.step(step);
			// Counts changes, not distinct ids, so an id that returns after another counts again,
			// and the first step counts too because last starts at -1.
			if (Rank.teachId != last) {
				last = Rank.teachId;
				teachSteps++;
			}
		}
		assertEquals(GCanvas.SYS_WIN, GCanvas.getSystemEvent());
		assertTrue("the held-back ice pea was released", Engine.soldierActivateStatus[3] == 1);
		assertTrue(teachSteps >= 5);
		assertTrue(Rank.rankLock[2]);
	}
}
