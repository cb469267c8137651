/*
 * Runs PushService's hourly check by hand at chosen local hours and reads the posted notices from
 * the shadow notification manager. The clock is set by moving the JVM-wide default time zone, and
 * the executor is read through its static field by reflection.
 */
package com.privevex.east;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	private final TimeZone deviceZone = TimeZone.getDefault();
	private PushService service;
	private ShadowNotificationManager notices;

	@Before
	public void startService() {
		service = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
		notices = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@After
	public void restoreZone() {
		// The default zone is shared by the whole JVM, so leaving it changed would shift the clock
		// for later tests.
		TimeZone.setDefault(deviceZone);
	}

	/** Moves the device to the time zone in which the clock reads the given hour now. */
	private static void setLocalHour(int hour) {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Offsets wrap to 0 to 23 hours ahead of UTC: for 9 o'clock at 14 UTC, (9 - 14 + 24) % 24
		// = 19, and 14 + 19 reads 09 the next day.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (hour - utcHour + 24) % 24));
	}

	private void runCheck() {
		// Runs one check on the test thread at once; the inner task class needs the service as its
		// outer instance.
		service.new sendNtfTask().run();
	}

	@Test
	public void hourlyCheckPostsEachSlotsNotice() throws Exception {
		setLocalHour(9);
		runCheck();

		Notification first = notices.getNotification(1000);
		assertEquals("伊斯特戰記", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("商店物品已刷新，快去看看！", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("新消息", first.tickerText.toString());
		assertEquals(R.drawable.app_icon, first.icon);
		assertEquals(Notification.DEFAULT_SOUND, first.defaults);
		assertEquals(UnityPlayerNativeActivity.class.getName(),
				shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());

		// three hours later, at noon
		Field lastSendTime = PushService.class.getDeclaredField("lastSendTime");
		lastSendTime.setAccessible(true);
		// Backdating the last send by three hours makes this check look like the noon run that
		// follows the 9 o'clock one.
		lastSendTime.set(service, new Date(System.currentTimeMillis() - 3 * 60 * 60 * 1000));
		setLocalHour(12);
		runCheck();

		assertEquals(2, notices.size());
		assertEquals("豪華午餐已準備好了,你聞到烤肉的香味了麼?",
				notices.getNotification(1001).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void otherHoursAndRepeatsInTheSameSlotPostNothing() {
		setLocalHour(10);
		runCheck();
		assertEquals(0, notices.size());

		setLocalHour(21);
		runCheck();
		// The second run in the 21 o'clock slot must post nothing, leaving the one notice.
		runCheck();
		assertEquals(1, notices.size());
	}

	@Test
	public void restartAndDestroyStopTheEarlierHourlyCheck() throws Exception {
		Field executor = PushService.class.getDeclaredField("scheduleService");
		executor.setAccessible(true);
		// The executor field is static, so it is read with a null target.
		ScheduledExecutorService first = (ScheduledExecutorService) executor.get(null);

		service.onStartCommand(null, 0, 2);
		ScheduledExecutorService second = (ScheduledExecutorService) executor.get(null);
		assertTrue(first.isShutdown());
		assertFalse(second.isShutdown());

		service.onDestroy();
		assertTrue(second.isShutdown());
	}
}
