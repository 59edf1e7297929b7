/*
 * Walks the season windows. The right arrow moves to season 2, which is locked and only raises an
 * info box. Two left arrows wrap from window 1 through 0 to the boss window 4, which is also
 * locked. A leftward swipe wraps from 4 back to 0, and the back button returns to the menu.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeasonTest {
	@Test
	public void arrowsAndSwipeWrapLockedWindowsTellWhyAndBackGoesToTheMenu() {
		Phone phone = Screens.season(Screens.menu());
		assertEquals(GCanvas.ST_SEASON, GCanvas.gameStatus);

		phone.tap(498, 175);
		phone.frames(25);
		assertEquals(1, Engine.gameSeason);
		phone.tap(266, 214);
		assertTrue("season 2 is locked: an info box says so", GCanvas.isRmdEvent());
		assertEquals(GCanvas.ST_SEASON, GCanvas.gameStatus);
		phone.frames(10);
		phone.tap(266, 214);
		phone.frames(5);
		assertFalse("a tap dismisses the info box", GCanvas.isRmdEvent());

		phone.tap(35, 175);
		phone.frames(25);
		phone.tap(35, 175);
		phone.frames(25);
		assertEquals("the left arrow wraps to the boss window", 4, UI.windowIndex);
		phone.tap(266, 214);
		assertTrue("the boss window is locked", GCanvas.isRmdEvent());
		assertEquals(GCanvas.ST_SEASON, GCanvas.gameStatus);
		phone.frames(10);
		phone.tap(266, 214);
		phone.frames(5);

		// This drag goes leftward, the same direction as HelpTest's forward page turn, so from the
		// last window it wraps to 0.
		phone.drag(300, 200, 150, 200);
		phone.frames(25);
		assertEquals("a swipe wraps too", 0, UI.windowIndex);

		phone.tap(30, 28);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
