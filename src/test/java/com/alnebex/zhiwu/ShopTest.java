/*
 * Buys pay point 0 from rank 3's panel and then works the in-rank shop. A card costs 60 jewels.
 * Too few jewels ask for pay point 1 and change nothing. The first jewel item is pay point 4,
 * gives 200 jewels and can be bought again. A used-up card asks for pay point 5, which refills
 * cards 0 and 4 to 5.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Test
	public void boughtPanelOpensTheShopWhereJewelsBuyCardsAndTooFewAskForJewels() {
		Phone phone = Screens.payPanel(Screens.menu());
		int jewels = Rank.jewelCount;
		EgamePay.answerNextPaid();
		phone.tap(267, 283);
		assertTrue(Message.openRank());
		assertEquals(jewels + 99, Rank.jewelCount);
		phone.frames(30);
		// 30 frames after the paid tap, the panel has closed and no system event is up.
		assertEquals("the panel closes and the rank goes on", GCanvas.SYS_NULL, GCanvas.getSystemEvent());

		phone.tap(57, 295);
		phone.frames(20);
		assertEquals(GCanvas.SYS_SHOP, GCanvas.getSystemEvent());
		phone.tap(93, 84);
		phone.frames(10);
		phone.tap(114, 194);
		phone.frames(5);
		int cards = Engine.cards[0].num;
		phone.tap(470, 301);
		// The 99 jewels from pay point 0 less 60 for the card.
		assertEquals(jewels + 99 - 60, Rank.jewelCount);
		assertEquals(cards + 1, Engine.cards[0].num);
		assertTrue(Engine.cards[0].isAcquire);

		// 10 jewels are below the card's 60, so the same buy has to turn to a pay point instead.
		Rank.jewelCount = 10;
		phone.frames(5);
		phone.tap(470, 301);
		assertEquals("too few jewels ask for pay point 1", 1, Message.index);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("支付操作被取消。"));
		// EgamePay answered unpaid, so the 10 jewels stay.
		assertEquals(10, Rank.jewelCount);

		phone.frames(5);
		phone.tap(319, 84);
		phone.frames(10);
		phone.tap(114, 194);
		phone.frames(5);
		EgamePay.answerNextPaid();
		phone.tap(470, 301);
		// Jewels stood at 10 from above, so 210 means pay point 4 added 200.
		assertEquals("the first jewel item is pay point 4", 10 + 200, Rank.jewelCount);
		assertTrue("and can be bought again", Message.canSendAgian(4));

		phone.frames(5);
		phone.tap(480, 25);
		phone.frames(20);
		assertEquals(GCanvas.SYS_NULL, GCanvas.getSystemEvent());

		phone.tap(157, 300);
		// Waits at most 40 times 5 frames for the card's use to end; afterwards card 0 is at 0.
		for (int i = 0; i < 40 && GCanvas.getSystemEvent() != GCanvas.SYS_NULL; i++)
			phone.frames(5);
		assertEquals(0, Engine.cards[0].num);
		// Only this pay call answers paid, so pay point 5 is granted on the next tap.
		EgamePay.answerNextPaid();
		phone.tap(157, 300);
		assertEquals("a used-up card asks for pay point 5", 5, Message.index);
		assertEquals(5, Engine.cards[0].num);
		assertEquals(5, Engine.cards[4].num);
	}
}
