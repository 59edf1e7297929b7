/*
 * Taps from the menu to the about screen and back, checking GCanvas.gameStatus after each move.
 * Frames run between the first two taps and after each step before the status is read.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Test
	public void aboutThenBackToTheMenu() {
		Phone phone = Screens.menu();
		phone.tap(510, 32);
		phone.frames(10);
		phone.tap(504, 102);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_ABOUT, GCanvas.gameStatus);
		phone.tap(30, 28);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
