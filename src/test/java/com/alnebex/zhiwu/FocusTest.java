package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusTest {
	@Test
	public void focusedDecorationIsDestroyedForMoneyAndADroppedJewelIsPickedUp() {
		Phone phone = Screens.rank(Screens.menu(), 5);
		TowerTest.placePea(phone, 380, 180);
		TowerTest.placePea(phone, 340, 220);
		TowerTest.placePea(phone, 220, 100);
		phone.tap(380, 220);
		phone.frames(5);
		assertEquals("a decoration is focused", 2, Rank.focusType);

		int decks = Rank.curDeck, money = Rank.money;
		for (int i = 0; i < 60 && Rank.curDeck == decks; i++)
			phone.frames(10);
		assertEquals("the towers destroyed it", decks + 1, Rank.curDeck);
		assertTrue("for money", Rank.money > money);

		Card jewel = null;
		for (int i = 0; i < 200 && jewel == null; i++) {
			phone.frames(5);
			for (Card c : Rank.cards)
				if (c.id == 8 && !c.isRemove)
					jewel = c;
		}
		phone.frames(10);
		int jewels = Rank.getJewelNumber;
		phone.tap(jewel.s.x, jewel.s.y);
		phone.frames(60);
		assertEquals("a dropped jewel is picked up", jewels + 1, Rank.getJewelNumber);
	}
}
