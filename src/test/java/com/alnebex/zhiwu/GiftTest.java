/*
 * checkDay returns the number of days from the given day to today. It returns -1 for a day after
 * today, and 100 for a day two months back or a zero date, while crossing a year end still counts
 * one day. The second test claims the daily gift and checks that a second visit the same day finds
 * it taken. It checks that the next day offers slot 1, worth 10 jewels more, and that a gap of
 * more than a day starts again at slot 0.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {
	@Test
	public void checkDayCountsDaysAcrossMonthsAndGivesUpAfterTwoMonths() {
		Calendar today = new GregorianCalendar(2026, Calendar.MARCH, 2);
		assertEquals(0, GMIDlet.checkDay(today, 2026, 3, 2));
		assertEquals(1, GMIDlet.checkDay(today, 2026, 3, 1));
		assertEquals("February counts 28 days", 2, GMIDlet.checkDay(today, 2026, 2, 28));
		assertEquals(-1, GMIDlet.checkDay(today, 2026, 3, 3));
		assertEquals(100, GMIDlet.checkDay(today, 2026, 1, 31));
		assertEquals(100, GMIDlet.checkDay(today, 0, 0, 0));
		Calendar newYear = new GregorianCalendar(2027, Calendar.JANUARY, 1);
		assertEquals(1, GMIDlet.checkDay(newYear, 2026, 12, 31));
	}

	@Test
	public void giftIsClaimedOnceADayAndTheNextDayGivesTheNextSlot() {
		Phone phone = Screens.menu();
		int jewels = Rank.jewelCount;
		phone.tap(268, 286);
		Screens.settle(phone);
		// haveGet false means the gift can still be taken.
		assertFalse("a new player gets a gift", GCanvas.haveGet);
		assertEquals(0, GCanvas.takeIndex);
		phone.tap(269, 292);
		assertEquals(jewels + 5, Rank.jewelCount);
		assertTrue(GCanvas.isRmdEvent());
		// The second tap closes the reminder, and the gift is then marked as taken.
		phone.tap(269, 292);
		assertTrue(GCanvas.haveGet);

		phone.tap(30, 28);
		Screens.settle(phone);
		phone.tap(268, 286);
		Screens.settle(phone);
		assertTrue("no second gift the same day", GCanvas.haveGet);

		GMIDlet.c.add(Calendar.DATE, 1);
		phone.tap(30, 28);
		Screens.settle(phone);
		phone.tap(268, 286);
		Screens.settle(phone);
		assertFalse(GCanvas.haveGet);
		assertEquals("the next day gives the next slot", 1, GCanvas.takeIndex);
		phone.tap(269, 292);
		assertEquals(jewels + 15, Rank.jewelCount);

		// Two more days pass, so one day is missed; the tap after this closes the reminder of the
		// slot 1 claim.
		GMIDlet.c.add(Calendar.DATE, 2);
		phone.tap(269, 292);
		phone.tap(30, 28);
		Screens.settle(phone);
		phone.tap(268, 286);
		Screens.settle(phone);
		assertEquals("a missed day starts again at the first slot", 0, GCanvas.takeIndex);
	}
}
