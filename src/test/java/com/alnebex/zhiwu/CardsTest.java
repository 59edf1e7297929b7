/*
 * Gives the save one of each of the first six item cards, enters rank 5 and plays them by tapping
 * the card bar at the x positions in the constants. Heal and power are tapped first while nothing
 * needs them; each shows a reminder and keeps its count. Then hammer, money, bomb and finally heal
 * are used, each bringing its card count to zero, and their effects are checked.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {
	/**
	 * x positions on the card bar, all tapped at y 300; the card indices used with them are 3 for
	 * HEAL, 5 for POWER, 2 for HAMMER, 0 for MONEY and 1 for BOMB.
	 */
	static final int MONEY = 157, BOMB = 200, HAMMER = 243, HEAL = 286, POWER = 372;

	/**
	 * Waits, taps the reminder and waits again, so the next tap reaches the card bar.
	 */
	static void dismissInfo(Phone phone) {
		phone.frames(10);
		phone.tap(266, 160);
		phone.frames(10);
	}

	@Test
	public void itemCardsWithTheirChecks() {
		Phone phone = Screens.menu();
		// a save holding one of each item card
		for (int i = 0; i < 6; i++) {
			Engine.cards[i].num = 1;
			Engine.cards[i].isAcquire = true;
		}
		Screens.rank(phone, 5);

		phone.tap(HEAL, 300);
		assertTrue("the sunflower is healthy", GCanvas.isRmdEvent());
		assertEquals(1, Engine.cards[3].num);
		dismissInfo(phone);
		phone.tap(POWER, 300);
		assertTrue("no tower yet", GCanvas.isRmdEvent());
		assertEquals(1, Engine.cards[5].num);
		dismissInfo(phone);

		phone.tap(HAMMER, 300);
		assertEquals(GCanvas.SYS_USECLEAN_DECK, GCanvas.getSystemEvent());
		phone.frames(5);
		// The second tap picks the target; after it the card is spent and the event is closed.
		phone.tap(380, 220);
		phone.frames(5);
		assertEquals(0, Engine.cards[2].num);
		assertEquals(GCanvas.SYS_NULL, GCanvas.getSystemEvent());
		boolean smashed = false;
		for (Deck d : Rank.deck)
			smashed |= d.isDead();
		assertTrue("the hammer smashed a decoration", smashed);

		int money = Rank.money;
		phone.tap(MONEY, 300);
		assertEquals(GCanvas.SYS_BUYMONEY, GCanvas.getSystemEvent());
		// Polls up to 40 times five frames for the buy event to close.
		for (int i = 0; i < 40 && GCanvas.getSystemEvent() != GCanvas.SYS_NULL; i++)
			phone.frames(5);
		assertEquals(money + 1000, Rank.money);
		assertEquals(0, Engine.cards[0].num);

		// Waits until an enemy exists and the first one is alive, then 40 more frames before the
		// bomb.
		for (int i = 0; i < 40 && (Rank.enemy == null || Rank.enemy[0].isDead()); i++)
			phone.frames(5);
		phone.frames(40);
		phone.tap(BOMB, 300);
		assertEquals(0, Engine.cards[1].num);
		phone.frames(5);
		assertTrue("the bomb kills what is on screen", Rank.enemy[0].isDead());

		// No bound here: frames run until the home has lost HP, so the heal has something to
		// restore.
		while (Rank.curHomeHp == Rank.homeHpMax)
			phone.frames(25);
		int hp = Rank.curHomeHp;
		phone.tap(HEAL, 300);
		assertEquals(hp + 1, Rank.curHomeHp);
		assertEquals(0, Engine.cards[3].num);
		// A heal that works shows no reminder, unlike the first heal tap.
		assertFalse(GCanvas.isRmdEvent());
	}
}
