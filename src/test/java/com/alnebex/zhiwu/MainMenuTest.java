/*
 * Taps the main menu's start button and, once the screen change has settled, expects the season
 * screen.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Test
	public void startOpensTheSeasonScreen() {
		Phone phone = Screens.menu();
		phone.tap(268, 286);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_SEASON, GCanvas.gameStatus);
	}
}
