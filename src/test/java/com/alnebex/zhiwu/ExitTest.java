/*
 * Checks both ways to the quit dialog: the exit button and the back key each show an alert dialog
 * and set ST_PAUSE. Cancelling keeps the pause until a tap brings back the menu. Confirming calls
 * System.exit, which the security manager turns into an exception, so the test keeps running and
 * can read the status.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	/** Turns System.exit into an exception that carries the status. */
	static class ExitTrap extends SecurityManager {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// The status goes into the message, which the test compares with "exit 0".
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void exitButtonAsksCancelPausesBackKeyAsksAgainAndConfirmQuits() {
		Phone phone = Screens.menu();
		phone.tap(24, 29);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		phone.step("cancel");
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		phone.tap(100, 100);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);

		phone.back();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		System.setSecurityManager(new ExitTrap());
		try {
			phone.step("ok");
			fail("the game did not quit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally, so later tests run without the trap.
			System.setSecurityManager(null);
		}
	}
}
