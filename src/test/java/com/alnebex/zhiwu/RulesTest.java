/*
 * Calls Rank's private getScore and addAward by reflection to check how stars follow from home HP
 * in risk and challenge modes, and what a win unlocks. Each check sets the static fields those
 * methods read beforehand.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Invokes a static no-argument method of Rank by name, and setAccessible lets it reach the
	 * private ones.
	 */
	static Object rank(String name) throws ReflectiveOperationException {
		Method m = Rank.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(null);
	}

	/**
	 * getScore takes no argument but reads Rank.curHomeHp against homeHpMax, so the HP is set
	 * first.
	 */
	static int stars(int hp) throws ReflectiveOperationException {
		Rank.curHomeHp = hp;
		return (Integer) rank("getScore");
	}

	@Test
	public void starsFromHomeHpAndWhatAWinUnlocks() throws ReflectiveOperationException {
		Screens.menu();
		Rank.homeHpMax = 10;
		Engine.gameMode = Engine.MODE_RISK;
		// With homeHpMax 10 in risk mode, 10 HP gives 3 stars, 5 gives 2 and 4 gives 1; in
		// challenge mode 2 HP is already 3 stars.
		assertEquals(3, stars(10));
		assertEquals(2, stars(5));
		assertEquals(1, stars(4));
		assertEquals(0, stars(0));
		Engine.gameMode = Engine.MODE_CHALLENGE;
		assertEquals("challenge: a fifth of the time is enough", 3, stars(2));
		assertEquals(2, stars(1));
		Engine.gameMode = Engine.MODE_RISK;

		// the last slot of season 1 won with full HP, with 6 stars already earned
		for (int r = 1; r <= 8; r++)
			Rank.rankLock[r] = true;
		// Ranks 1 and 2 at 3 stars each are the 6 stars already earned; the 3 won here make 9.
		Rank.highScore[1] = Rank.highScore[2] = 3;
		Engine.gameRank = 8;
		// Rank 9 is the season's award slot, the rank this win is set to unlock.
		Rank.unlocked_rank = new short[] { 9 };
		Rank.curHomeHp = 10;
		int stars = Rank.awardStart;
		rank("addAward");
		assertEquals(3, Rank.highScore[8]);
		assertEquals(stars + 3, Rank.awardStart);
		assertTrue("the award slot", Rank.rankLock[9]);
		assertTrue("and the next season's first rank", Rank.rankLock[10]);
		assertTrue(Engine.seasonLock[1]);
		// 9 stars open challenge rank 37, but not yet rank 38.
		assertTrue("9 stars unlock the first challenge", Rank.rankLock[37]);
		assertFalse(Rank.rankLock[38]);

		// 4 HP is worth 1 star, below the stored 3, so neither highScore nor awardStart changes.
		Rank.curHomeHp = 4;
		rank("addAward");
		assertEquals("a worse replay keeps the best score", 3, Rank.highScore[8]);
		assertEquals(stars + 3, Rank.awardStart);
	}
}
