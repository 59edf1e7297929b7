/*
 * In rank 5, once the first wave has started, toggles speed and pause on the bottom buttons. It
 * then opens the mid-menu, which pauses the rank, and from there checks resume, the sound switch,
 * handbook selection, restart and quit. Each toggle is tapped twice and checked to return to its
 * first value.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	@Test
	public void speedPauseMidMenuSoundHandbookRestartAndQuit() {
		Phone phone = Screens.rank(Screens.menu(), 5);
		phone.frames(40);
		assertEquals(1, Rank.curWave);

		phone.tap(426, 297);
		assertEquals(2, Rank.gameSpeed);
		phone.frames(5);
		phone.tap(426, 297);
		assertEquals(1, Rank.gameSpeed);

		phone.tap(467, 297);
		assertTrue(Rank.isPause());
		phone.frames(5);
		phone.tap(467, 297);
		assertFalse(Rank.isPause());

		phone.tap(508, 297);
		assertEquals(GCanvas.SYS_MIDMENU, GCanvas.getSystemEvent());
		assertTrue(Rank.isPause());
		phone.frames(10);
		phone.tap(278, 164);
		assertEquals("resume", GCanvas.SYS_NULL, GCanvas.getSystemEvent());
		assertFalse(Rank.isPause());

		phone.tap(508, 297);
		phone.frames(10);
		phone.tap(83, 33);
		assertTrue(SSound.silence_sound);
		phone.tap(83, 33);
		assertFalse(SSound.silence_sound);

		phone.tap(133, 33);
		phone.frames(10);
		assertEquals(GCanvas.SYS_HAND_BOOK, GCanvas.getSystemEvent());
		// This tap selects column 2, row 1; the back tap then returns to the mid-menu rather than
		// closing it.
		phone.tap(65 + 110, 95 + 55);
		assertEquals(2, GCanvas.selectCol);
		assertEquals(1, GCanvas.selectRow);
		phone.tap(480, 25);
		assertEquals("back to the mid-menu", GCanvas.SYS_MIDMENU, GCanvas.getSystemEvent());

		phone.frames(10);
		phone.tap(278, 218);
		Screens.settle(phone);
		assertEquals("restart", GCanvas.ST_RANK, GCanvas.gameStatus);
		assertEquals(GCanvas.SYS_SHOWRANK, GCanvas.getSystemEvent());
		// Restart shows the rank again with the wave count back at 0.
		assertEquals(0, Rank.curWave);
		phone.frames(60);

		Screens.quitRank(phone);
		assertEquals("quit", GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
	}
}
