/*
 * Checks that day differences and hours follow the local calendar around midnight. Every instant
 * is built in the default time zone.
 */
package com.privevex.east;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilTest {

	@Test
	public void daysAndHoursFollowTheLocalCalendarAcrossMidnight() {
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.DECEMBER, 16, 23, 59, 0);
		Calendar next = (Calendar) c.clone();
		next.add(Calendar.MINUTE, 2);
		Calendar morning = (Calendar) c.clone();
		// Only the hour changes, so morning reads 00:59 on the same day as c.
		morning.set(Calendar.HOUR_OF_DAY, 0);

		assertEquals(0, DateUtil.getDiffDays(morning.getTime(), c.getTime()));
		assertEquals(1, DateUtil.getDiffDays(c.getTime(), next.getTime()));
		assertEquals(23, DateUtil.getHours(c.getTimeInMillis()));
		assertEquals(0, DateUtil.getHours(next.getTimeInMillis()));
	}
}
