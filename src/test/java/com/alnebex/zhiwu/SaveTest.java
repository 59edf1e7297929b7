/*
 * Checks three save paths: reaching the season screen writes songgetdrecord, and a restart from
 * the splash reads it back. Rank.addShowTower saves at once, so Record.readDB restores the slot.
 * GRes.openOutputStream writes into local storage.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	@Test
	public void theSaveIsWrittenAndReadBackAtTheNextStart() {
		Phone phone = Screens.season(Screens.menu());
		assertTrue(Gdx.files.local("songgetdrecord").exists());
		int jewels = Rank.jewelCount;
		int day = GMIDlet.lastDay;

		// The next start is a new process: the game begins again at the splash, with its
		// values unknown until the save is read.
		GCanvas.gameStatus = GCanvas.ST_SP;
		// Zeroed so that the checks below pass only if the values come back from the save.
		Rank.jewelCount = 0;
		GMIDlet.lastDay = 0;
		Screens.menu();
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		assertEquals(jewels, Rank.jewelCount);
		assertEquals(day, GMIDlet.lastDay);
	}

	@Test
	public void aPlantThatJoinsTheHandbookIsSavedAtOnce() {
		Screens.menu();
		// The first free handbook slot is the first one holding -1.
		int slot = 0;
		while (Rank.showTower[slot] != -1)
			slot++;
		Rank.addShowTower(36);
		assertEquals(36, Rank.showTower[slot]);
		// the game stops before the rank ends: the next start reads the save
		Rank.showTower[slot] = -1;
		Record.readDB();
		assertEquals(36, Rank.showTower[slot]);
	}

	@Test
	public void aFileOpenedForWritingTakesItsBytes() throws IOException {
		Phone.start();
		OutputStream out = GRes.openOutputStream("gres.dat");
		out.write(new byte[] { 1, 2 });
		out.close();
		assertArrayEquals(new byte[] { 1, 2 }, Gdx.files.local("gres.dat").readBytes());
	}
}
