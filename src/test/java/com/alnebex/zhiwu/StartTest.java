package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashShowsForTwentyFramesThenTheLogo() {
		Phone phone = Phone.start();
		phone.frames(19);
		assertEquals(GCanvas.ST_SP, GCanvas.gameStatus);
		phone.frames(1);
		assertEquals(GCanvas.ST_CP, GCanvas.gameStatus);
	}
}
