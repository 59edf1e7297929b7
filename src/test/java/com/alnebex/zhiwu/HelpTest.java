/*
 * Opens the help screen through the main menu's step menu and turns its pages three ways: the
 * right arrow moves from page 0 to 1, a leftward drag from 1 to 2, and the left arrow back to 1,
 * with UI.windowIndex checked after each. The back button then returns to the menu.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	@Test
	public void pagesTurnByArrowAndSwipeThenBackToTheMenu() {
		Phone phone = Screens.menu();
		// This is the tap that opens the step menu (SettingsTest sees ST_SETUP after it), and the
		// 10 frames let it open before its help entry is tapped.
		phone.tap(510, 32);
		phone.frames(10);
		phone.tap(504, 70);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_HELP, GCanvas.gameStatus);

		phone.tap(441, 145);
		phone.frames(15);
		assertEquals(1, UI.windowIndex);
		phone.drag(400, 160, 200, 160);
		phone.frames(15);
		assertEquals(2, UI.windowIndex);
		phone.tap(91, 145);
		phone.frames(15);
		assertEquals(1, UI.windowIndex);

		phone.tap(30, 28);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
