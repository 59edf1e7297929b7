/*
 * Opens the main menu's step menu and checks three of its entries. The sound entry flips
 * SSound.silence_sound on each tap. The more-games entry starts an ACTION_VIEW intent for a web
 * page. The top-right tap closes the menu while gameStatus stays ST_SETUP.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void stepMenuOpensTogglesSoundLinksMoreGamesAndCloses() {
		Phone phone = Screens.menu();
		phone.tap(510, 32);
		assertEquals(GCanvas.ST_SETUP, GCanvas.gameStatus);
		assertTrue(GCanvas.menuWhether);
		phone.frames(10);

		phone.tap(504, 134);
		assertTrue(SSound.silence_sound);
		// Frames between the two sound taps keep them apart, so each counts as its own toggle.
		phone.frames(3);
		phone.tap(504, 134);
		assertFalse(SSound.silence_sound);

		phone.tap(504, 166);
		// Robolectric records started activities instead of opening them, so the intent can be
		// read back here.
		Intent intent = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://wapgame.189.cn", intent.getDataString());

		phone.tap(500, 30);
		assertFalse(GCanvas.menuWhether);
		assertEquals(GCanvas.ST_SETUP, GCanvas.gameStatus);
	}
}
