/*
 * Plays rank 5 with no towers. After the opening banner, wave 1 starts at full home HP and enemies
 * move. A path point 40 px ahead in any direction counts as an obstacle. Enemies then hit home
 * until it reaches 0 HP and the fail event shows. Retry restarts the rank at full HP, and the
 * other fail button goes back to the rank list.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
	@Test
	public void bannerWavesWalkingEnemiesHomeHitsThenFailRetryAndBack() {
		Phone phone = Screens.season(Screens.menu());
		phone.tap(266, 214);
		Screens.settle(phone);
		// Unlocks rank 5 by hand so that the fifth slot at (417, 134) can be entered.
		Rank.rankLock[5] = true;
		phone.tap(417, 134);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		assertEquals("the opening banner", GCanvas.SYS_SHOWRANK, GCanvas.getSystemEvent());
		phone.frames(60);
		assertEquals(GCanvas.SYS_NULL, GCanvas.getSystemEvent());
		assertEquals(Rank.homeHpMax, Rank.curHomeHp);

		phone.frames(40);
		assertEquals(1, Rank.curWave);
		assertTrue(Rank.running);
		int x = Rank.enemy[0].s.x, y = Rank.enemy[0].s.y;
		phone.frames(25);
		assertNotEquals("enemies walk the path", x * 1000 + y, Rank.enemy[0].s.x * 1000 + Rank.enemy[0].s.y);
		EnemyTD enemy = Rank.enemy[0];
		int dir = enemy.s.dir;
		for (int d = 0; d < 4; d++) {
			enemy.s.dir = d;
			// An entry {x, y, 0, 1} 40 px ahead, with the direction taken from these offsets: 0 is
			// up (y - 40), 1 is right, 2 is down and 3 is left.
			int[] ahead = { enemy.s.x + (d == 1 ? 40 : d == 3 ? -40 : 0), enemy.s.y + (d == 2 ? 40 : d == 0 ? -40 : 0), 0, 1 };
			Rank.pathVector.addElement(ahead);
			assertTrue("a rock 40 px ahead stops the enemy, direction " + d, enemy.hitObstacle());
			// Vector.removeElement compares arrays by identity, so only this added entry goes and
			// the real path is left as it was.
			Rank.pathVector.removeElement(ahead);
		}
		// The saved direction is put back so that the enemy walks on as before.
		enemy.s.dir = dir;

		// The first loop waits for the first hit on home, and the second for the fail event,
		// checking every 25 frames.
		while (Rank.curHomeHp == Rank.homeHpMax)
			phone.frames(25);
		while (GCanvas.getSystemEvent() != GCanvas.SYS_FAIL)
			phone.frames(25);
		assertEquals(0, Rank.curHomeHp);
		assertTrue(Rank.curWave >= 2);

		phone.frames(30);
		// On the fail screen, (326, 283) is retry and (209, 283) goes back to the rank list, as
		// the checks after each tap show.
		phone.tap(326, 283);
		Screens.settle(phone);
		phone.frames(20);
		assertEquals("retry restarts the rank", Rank.homeHpMax, Rank.curHomeHp);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);

		while (GCanvas.getSystemEvent() != GCanvas.SYS_FAIL)
			phone.frames(25);
		phone.frames(30);
		phone.tap(209, 283);
		Screens.settle(phone);
		assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
	}
}
