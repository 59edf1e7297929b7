/*
 * Checks two script events. In rank 12, event 25 pauses the rank: a tap too low is ignored, and a
 * tap on a free tile plants a tower of soldier 33's type and ends the pause. In rank 11, event 27
 * stays up after a tap off the tower, and a tap on the pea in tower slot 0 raises it to type 2.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptEventsTest {
	@Test
	public void useTowerPlantsOnAFreeTileAndTheUpgradeCardTopsATower() {
		Phone phone = Screens.rank(Screens.menu(), 12);
		assertEquals("rank 12's script opens the use-tower event", 25, GCanvas.getSystemEvent());
		assertTrue(Rank.isPause());
		phone.frames(30);
		phone.tap(240, 300);
		assertEquals("nothing below the baseline", 25, GCanvas.getSystemEvent());
		assertNull(Rank.tower[0]);
		phone.tap(240, 80);
		assertEquals(GCanvas.SYS_NULL, GCanvas.getSystemEvent());
		assertFalse(Rank.isPause());
		assertEquals(Engine.soldier[33].type, Rank.tower[0].type);

		Screens.quitRank(phone);
		// Unlocked by hand, then entered from the rank list that quitRank leaves on screen.
		Rank.rankLock[11] = true;
		// SLOT[1] is the second slot of season 1's list, which is rank 11.
		phone.tap(Screens.SLOT[1][0], Screens.SLOT[1][1]);
		Screens.settle(phone);
		phone.frames(60);
		assertEquals("rank 11's script opens the upgrade-card event", 27, GCanvas.getSystemEvent());
		assertEquals(0, Rank.tower[0].type);
		phone.tap(300, 200);
		assertEquals("a tap off the tower leaves the card unused", 27, GCanvas.getSystemEvent());
		phone.tap(100, 100);
		assertEquals(GCanvas.SYS_NULL, GCanvas.getSystemEvent());
		assertEquals("the pea is at its group's top", 2, Rank.tower[0].type);
	}
}
