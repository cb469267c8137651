package com.privevex.east;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtil {

	/**
	 * Whole calendar days from one date to the other in the device's time zone: 0 on the same
	 * day, 1 from 23:59 to 00:01 of the next day.
	 */
	public static int getDiffDays(Date from, Date to) {
		TimeZone zone = TimeZone.getDefault();
		long dayMillis = TimeUnit.DAYS.toMillis(1);
		long fromDay = (from.getTime() + zone.getOffset(from.getTime())) / dayMillis;
		long toDay = (to.getTime() + zone.getOffset(to.getTime())) / dayMillis;
		return (int) (toDay - fromDay);
	}

	/**
	 * The hour of the day, 0 to 23, of the given instant in the device's time zone.
	 */
	public static int getHours(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c.get(Calendar.HOUR_OF_DAY);
	}
}
