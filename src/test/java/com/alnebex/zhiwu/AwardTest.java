/*
 * Buys pay point 0 on the challenge list with a paid answer queued, goes back to the rank choice
 * screen, exchanges jewels for stars and spends stars to enter rank 9. It then waits through the
 * award intro and the teaching event and checks that a tap smashes a jar and starts the timer.
 * Finally it plays on until the rank is won with the time at zero. Each wait polls frames with an
 * upper bound, so a stuck state fails the assertion that follows instead of hanging.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AwardTest {
	@Test
	public void starExchangeThenTheAwardRankSmashesJarsAndIsWonByTime() {
		// buy pay point 0 on the challenge list
		Phone phone = Screens.challenge(Screens.menu());
		// The answer is queued before the tap, so the purchase the tap starts is reported as paid
		// and Message.openRank turns true.
		EgamePay.answerNextPaid();
		phone.tap(240, 170);
		assertTrue(Message.openRank());
		phone.frames(10);
		phone.tap(30, 28);
		Screens.settle(phone);
		phone.tap(498, 175);
		phone.frames(25);
		phone.tap(266, 214);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);

		// Both counts are read before the exchange, so the checks below compare differences: 100
		// jewels out, 20 stars in.
		int jewels = Rank.jewelCount, stars = Rank.awardStart;
		phone.tap(267, 298);
		phone.frames(10);
		phone.tap(270, 233);
		assertEquals("100 jewels buy 20 stars", jewels - 100, Rank.jewelCount);
		assertEquals(stars + 20, Rank.awardStart);
		phone.frames(10);

		phone.tap(393, 217);
		phone.frames(10);
		phone.tap(270, 233);
		// Measured against the count before the exchange: +20 and then -8 leaves +12.
		assertEquals("entry costs 8 stars", stars + 12, Rank.awardStart);
		Screens.settle(phone);
		assertEquals(9, Engine.gameRank);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		// Polls at most 40 times five frames for the intro.
		for (int i = 0; i < 40 && GCanvas.getSystemEvent() != GCanvas.SYS_AWARD_TEACH; i++)
			phone.frames(5);
		assertEquals("the award intro", GCanvas.SYS_AWARD_TEACH, GCanvas.getSystemEvent());
		phone.frames(10);
		phone.tap(266, 160);
		for (int i = 0; i < 20 && GCanvas.getSystemEvent() != GCanvas.SYS_TEACH; i++)
			phone.frames(5);
		phone.frames(30);
		phone.tap(100, 20);
		phone.frames(30);
		assertEquals("the time bar lesson is over", GCanvas.SYS_NULL, GCanvas.getSystemEvent());

		int time = Rank.curAwardTime;
		phone.tap(60, 140);
		phone.frames(30);
		// curDeck goes from 0 to 1 with the first smashed jar.
		assertEquals("a tap smashes a jar", 1, Rank.curDeck);
		assertTrue("the timer runs", Rank.curAwardTime < time);

		// The same tap doubles Rank.gameSpeed in ControlsTest, so the wait for the win passes at
		// double speed.
		phone.tap(426, 297);
		for (int i = 0; i < 100 && GCanvas.getSystemEvent() != GCanvas.SYS_WIN; i++)
			phone.frames(25);
		assertEquals(GCanvas.SYS_WIN, GCanvas.getSystemEvent());
		assertEquals(0, Rank.curAwardTime);
	}
}
