/*
 * Marks challenge 37 as earned, buys pay point 0 and moves through the challenge windows. The left
 * tap does nothing at the first window, the right tap reaches the second, and the second refuses
 * entry for too few stars. Back at the first window it enters rank 37, where home HP starts at
 * Data.rankTime[37] and counts down once the teaching event is passed. Quitting from the mid-menu
 * returns to the challenge list.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
	@Test
	public void windowsLockedByStarsAndAChallengeRankWhoseTimeIsItsLife() {
		Phone phone = Screens.menu();
		// a save in which the first challenge was earned by stars
		Rank.rankLock[37] = true;
		Screens.challenge(phone);
		assertEquals(GCanvas.ST_CHOOSEBOSS, GCanvas.gameStatus);
		EgamePay.answerNextPaid();
		phone.tap(240, 170);
		assertTrue(Message.openRank());
		phone.frames(10);

		phone.tap(35, 175);
		phone.frames(25);
		assertEquals("no wrap before the first", 0, UI.windowIndex);
		phone.tap(498, 175);
		phone.frames(25);
		assertEquals(1, UI.windowIndex);
		phone.tap(240, 170);
		assertTrue("the second challenge needs more stars", GCanvas.isRmdEvent());
		// The frames and the two taps below dismiss the reminder and go back to the first window.
		phone.frames(10);
		phone.tap(240, 170);
		phone.frames(10);
		phone.tap(35, 175);
		phone.frames(25);

		phone.tap(240, 170);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		assertEquals(37, Engine.gameRank);
		assertTrue(Engine.isChallengeMode());
		assertEquals("time is life", Data.rankTime[37], Rank.curHomeHp);
		for (int i = 0; i < 40 && GCanvas.getSystemEvent() != GCanvas.SYS_TEACH; i++)
			phone.frames(5);
		phone.frames(30);
		phone.tap(100, 20);
		// 150 frames after the lesson give the timer time to drop below its starting value.
		phone.frames(150);
		assertTrue("the timer counts down", Rank.curHomeHp < Data.rankTime[37]);

		phone.tap(508, 297);
		phone.frames(10);
		phone.tap(33, 33);
		Screens.settle(phone);
		assertEquals("quit goes back to the challenge list", GCanvas.ST_CHOOSEBOSS, GCanvas.gameStatus);
	}
}
