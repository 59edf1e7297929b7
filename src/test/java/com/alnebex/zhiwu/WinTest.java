/*
 * Places four peas along y 100 in rank 5, then taps (426, 297). The test plays in 25-frame chunks,
 * at most 400 of them, until the rank is won or lost. In each chunk it closes any card box and
 * upgrades one pea once money reaches 150. It then checks the win's stars, the unlock of rank 6
 * and the save file, and that the win screen's (326, 283) button loads rank 6.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WinTest {
	@Test
	public void defendedRankIsWonWithStarsUnlocksTheNextAndNextPlaysIt() {
		Phone phone = Screens.rank(Screens.menu(), 5);
		int[][] tiles = { { 180, 100 }, { 220, 100 }, { 260, 100 }, { 300, 100 } };
		for (int[] t : tiles)
			TowerTest.placePea(phone, t[0], t[1]);
		phone.tap(426, 297);
		int upgraded = 0;
		for (int i = 0; i < 400 && GCanvas.getSystemEvent() != GCanvas.SYS_WIN
				&& GCanvas.getSystemEvent() != GCanvas.SYS_FAIL; i++) {
			phone.frames(25);
			// A card box left open would block the taps that follow, so it is closed as soon as it
			// shows.
			if (GCanvas.getSystemEvent() == GCanvas.SYS_SHOWCARD)
				phone.tap(266, 160);
			// Upgrades at most one pea per chunk, in tile order, and only with no event up, so
			// that the taps reach the tower. The upgrade button is 40 px to the tower's right, as
			// in TowerTest.
			if (upgraded < tiles.length && Rank.money >= 150 && GCanvas.getSystemEvent() == GCanvas.SYS_NULL) {
				phone.tap(tiles[upgraded][0], tiles[upgraded][1]);
				phone.frames(10);
				phone.tap(tiles[upgraded][0] + 40, tiles[upgraded][1]);
				upgraded++;
			}
		}
		assertEquals(GCanvas.SYS_WIN, GCanvas.getSystemEvent());
		assertTrue(Rank.curHomeHp > 0);
		assertTrue(Rank.highScore[5] > 0);
		assertTrue("the next rank is unlocked", Rank.rankLock[6]);
		assertTrue(Gdx.files.local("songgetdrecord").exists());

		phone.frames(60);
		phone.tap(326, 283);
		Screens.settle(phone);
		assertEquals(6, Engine.gameRank);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
	}
}
