/*
 * The first test adds one effect and then EFFECTMAX effects of another kind. The first int[] must
 * keep its x and type, and no array may appear twice in Effect.EffectV, so a pooled record still
 * in use is never handed out again. The second test, in rank 5, checks that the path takes no
 * tower and too little money keeps the picker open. It also checks that the pea costs 100 and that
 * the upgrade and sell taps change the tower and money by soldier 1's prices.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TowerTest {
	/** Taps a free tile and then the picker's first icon (the pea, tower 0). */
	static void placePea(Phone phone, int x, int y) {
		phone.tap(x, y);
		phone.frames(5);
		// The picker opens at Rank.putTowerArea, and 20 px into it falls on its first icon.
		phone.tap(Rank.putTowerArea[0] + 20, Rank.putTowerArea[1] + 20);
		phone.frames(5);
	}

	@Test
	public void aLoopingEffectKeepsItsPooledRecord() {
		Effect.EffectV.clear();
		Effect.addEffect(10, 20, 18, 0, 0, -1, -1, 0, 0);
		int[] loop = Effect.EffectV.get(0);
		for (int i = 0; i < Effect.EFFECTMAX; i++)
			Effect.addEffect(30, 40, 19, 0, 0, 1, -1, 0, 0);
		assertEquals(10, loop[Effect.EFT_X]);
		assertEquals(18, loop[Effect.EFT_TYPE]);
		// A HashSet of arrays compares by identity, so its size counts distinct records.
		assertEquals("no record is listed twice", Effect.EFFECTMAX + 1, new HashSet<int[]>(Effect.EffectV).size());
		Effect.EffectV.clear();
	}

	@Test
	public void placeSellAndUpgradeWithTheirChecksAndPrices() {
		Phone phone = Screens.rank(Screens.menu(), 5);

		// (220, 140) lies on rank 5's enemy path, so the picker stays shut.
		phone.tap(220, 140);
		assertFalse("the enemy path takes no tower", Rank.isSelectedFloor);
		phone.frames(10);

		Rank.money = 50;
		placePea(phone, 220, 220);
		assertTrue("too little money keeps the picker open", Rank.isSelectedFloor);
		assertEquals(50, Rank.money);
		phone.tap(20, 20);
		phone.frames(5);
		assertFalse("a tap outside closes the picker", Rank.isSelectedFloor);

		Rank.money = 460;
		placePea(phone, 220, 220);
		// 460 - 360 = 100, the price of the pea.
		assertEquals(360, Rank.money);
		assertEquals(0, Rank.tower[0].type);

		phone.tap(220, 220);
		phone.frames(10);
		assertEquals(0, Rank.selectUnitIndex);
		// With a tower selected, 40 px to its right (260) upgrades it and 40 px to its left (180)
		// sells it.
		phone.tap(260, 220);
		phone.frames(5);
		assertEquals("upgraded in place", 1, Rank.tower[0].type);
		assertEquals(360 - Engine.soldier[1].priceCreate, Rank.money);

		int money = Rank.money;
		phone.tap(220, 220);
		phone.frames(10);
		phone.tap(180, 220);
		phone.frames(5);
		assertNull("sold", Rank.tower[0]);
		// Selling pays soldier 1's priceSell because the tower was upgraded to type 1.
		assertEquals(money + Engine.soldier[1].priceSell, Rank.money);
	}
}
