/*
 * Enters rank 3 until its script shows the pay-point-0 panel. A buy that EgamePay answers unpaid
 * must leave the panel up, the jewels unchanged and openRank false. Closing the panel must land on
 * the season screen's boss window (index 4) with boss mode open and an info box saying so.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayPanelTest {
	@Test
	public void scriptOpensThePanelUnpaidBuyGrantsNothingCloseOpensTheBossWindow() {
		Phone phone = Screens.payPanel(Screens.menu());
		assertEquals(GCanvas.SYS_PAYPOINT, GCanvas.getSystemEvent());
		// Read before the buy, so an unpaid answer can be shown to add nothing.
		int jewels = Rank.jewelCount;

		phone.tap(267, 283);
		// The toast text is the game's Chinese "payment cancelled" message, so a check on its
		// ending is enough.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("支付操作被取消。"));
		assertFalse(Message.openRank());
		assertEquals(jewels, Rank.jewelCount);
		assertEquals(GCanvas.SYS_PAYPOINT, GCanvas.getSystemEvent());

		phone.frames(30);
		phone.tap(512, 23);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_SEASON, GCanvas.gameStatus);
		assertEquals(4, UI.windowIndex);
		assertTrue(Data.isOpenBossMode());
		assertTrue("boss mode is opened: an info box says so", GCanvas.isRmdEvent());
		assertFalse("still unbought", Message.openRank());
	}
}
