/*
 * Sends the activity to the background and checks that resuming, plus 5 frames, still shows the
 * pause screen. Only a tap brings the menu back.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	@Test
	public void pausedActivityShowsThePauseScreenUntilATap() {
		Phone phone = Screens.menu();
		phone.pause();
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		phone.resume();
		phone.frames(5);
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		phone.tap(100, 100);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
