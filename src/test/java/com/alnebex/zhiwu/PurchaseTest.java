/*
 * Buys pay point 0 from the challenge list's enter button. An unpaid answer grants nothing and
 * writes no td_ppdata. A paid answer sets openRank, adds 99 jewels and writes td_ppdata. A second
 * paid tap buys nothing more, and a restart from the splash reads the purchase back. The second
 * test checks that a toast asked for through GMIDlet.pay reaches Android.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@Test
	public void challengeEnterAsksForPayPointZeroUnpaidGrantsNothingPaidGrantsOnce() {
		Phone phone = Screens.challenge(Screens.menu());
		assertEquals(GCanvas.ST_CHOOSEBOSS, GCanvas.gameStatus);
		int jewels = Rank.jewelCount;

		phone.tap(240, 170);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("支付操作被取消。"));
		assertFalse(Message.sendpp);
		assertFalse(Message.openRank());
		assertEquals(jewels, Rank.jewelCount);
		assertFalse(Gdx.files.local("td_ppdata").exists());

		// EgamePay clears its paid flag after one pay call, so each paid answer needs its own call
		// before the tap.
		EgamePay.answerNextPaid();
		phone.tap(240, 170);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("支付成功。"));
		assertTrue(Message.openRank());
		assertEquals(jewels + 99, Rank.jewelCount);
		assertTrue(Gdx.files.local("td_ppdata").exists());

		EgamePay.answerNextPaid();
		phone.tap(240, 170);
		assertEquals("pay point 0 cannot be bought twice", jewels + 99, Rank.jewelCount);
		// With pay point 0 already owned, the tap goes on to the challenge rank's own entry check,
		// which raises an info box instead of entering.
		assertTrue("the first challenge rank needs stars", GCanvas.isRmdEvent());
		assertEquals(GCanvas.ST_CHOOSEBOSS, GCanvas.gameStatus);

		// the next start (a new process) reads the purchase back from td_ppdata
		GCanvas.gameStatus = GCanvas.ST_SP;
		Screens.menu();
		assertTrue(Message.openRank());
		assertEquals(jewels + 99, Rank.jewelCount);
	}

	@Test
	public void theGameShowsAToastThroughItsPayInterface() {
		Phone.start();
		GMIDlet.pay.showToast("hello");
		// The toast is shown only once the main looper has run, so the check comes after idling
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
