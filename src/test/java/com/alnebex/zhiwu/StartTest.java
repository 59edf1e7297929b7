package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashThenLogoThenMainMenuWithItsMusic() {
		Phone phone = Phone.start();
		phone.frames(19);
		assertEquals(GCanvas.ST_SP, GCanvas.gameStatus);
		phone.frames(1);
		assertEquals(GCanvas.ST_CP, GCanvas.gameStatus);
		phone.frames(38);
		assertEquals("the logo stays for 40 frames", GCanvas.ST_CP, GCanvas.gameStatus);
		phone.frames(3);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		assertSame("bgm_open.ogg", SSound.sName);
	}
}
