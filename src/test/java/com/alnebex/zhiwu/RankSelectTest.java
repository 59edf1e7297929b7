/*
 * Opens season 1's rank list from its window. Tapping locked rank 2 only raises an info box, which
 * a later tap closes. Tapping open rank 1 sets Engine.gameRank, passes through ST_LOADNEXT and
 * ends in ST_RANK.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankSelectTest {
	@Test
	public void seasonOneOpensItsRanksALockedRankTellsWhyAnOpenOneLoads() {
		Phone phone = Screens.season(Screens.menu());
		phone.tap(266, 214);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
		// In Rank.rankLock, true marks a rank that can be played: here rank 1 is open and rank 2
		// is not yet.
		assertTrue(Rank.rankLock[1]);
		assertFalse(Rank.rankLock[2]);

		phone.tap(192, 134);
		assertTrue("rank 2 is locked", GCanvas.isRmdEvent());
		assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
		// Frames before and after the dismissing tap let the info box settle and then close before
		// rank 1 is tapped.
		phone.frames(10);
		phone.tap(192, 134);
		phone.frames(5);

		phone.tap(109, 134);
		assertEquals(1, Engine.gameRank);
		assertEquals(GCanvas.ST_LOADNEXT, GCanvas.gameStatus);
		assertEquals(Engine.SM_CHOOSERANK_RANK, GCanvas.SM_TYPE);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
	}
}
