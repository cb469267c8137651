/*
 * Runs as a started service that posts hourly local notifications. onStartCommand builds one
 * reusable Notification and a PendingIntent that opens UnityPlayerNativeActivity, then schedules
 * sendNtfTask on a single-thread executor kept in a static field. Each run asks getServerMessage
 * for the notice of the current hour (9, 12, 18 or 21). If there is one and its hour differs from
 * the last notice sent today, the run posts it under a fresh ID and records the send time.
 * onDestroy stops the executor.
 */
package com.privevex.east;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PushService extends Service{
	
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	
	private static final int messageNotificationID = 1000 ;
	/**
	 * Starts at 1000 and grows by one per post, so each notice gets its own slot instead of
	 * replacing the previous one.
	 */
	private int _messageNotificationID = messageNotificationID ;
	private Notification messageNotification = null;
	private NotificationManager messageNotificationManager = null;
	
	/**
	 * Static, so a later start can shut down the executor made by an earlier one.
	 */
	private static ScheduledExecutorService scheduleService;
	
	/**
	 * Null until the first post, so the first run compares against hour 0.
	 */
	private Date lastSendTime = null ;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.app_icon;
		messageNotification.tickerText = "新消息";
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		messageIntent = new Intent(PushService.this, UnityPlayerNativeActivity.class);
		messagePendingIntent = PendingIntent.getActivity(PushService.this, 0, messageIntent, 0);
		
		// first run at the start of the next hour, then every hour; an earlier start's check stops
		if (scheduleService != null) {
			scheduleService.shutdownNow();
		}
		scheduleService = Executors.newScheduledThreadPool(1);
		long nowMill = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY,1) ;
		c.set(Calendar.MINUTE, 0) ;
		c.set(Calendar.SECOND, 0) ;
		// Example: at 14:37:20, c becomes 15:00:00 and the delay is about 22 minutes 40 seconds;
		// at 23:xx, add carries over to midnight of the next day.
		long delay = c.getTime().getTime()-nowMill ;
		// Fixed delay counts each hour from the end of the previous run, so start times can slowly
		// drift later.
		scheduleService.scheduleWithFixedDelay(new sendNtfTask(), 
				delay, 60*60*1000, TimeUnit.MILLISECONDS);
		
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	
	@Override
	public void onDestroy() {
		if (scheduleService != null) {
			scheduleService.shutdownNow();
		}
		super.onDestroy();
	}
	
	/**
	 * Returns null for every other hour; hour is in the device's local time zone.
	 */
	public RetNotice getServerMessage() {
		RetNotice ret = null; 
	    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	    if(hour == 9){
	    	ret = new RetNotice();
	    	ret.setCon("商店物品已刷新，快去看看！") ;
	    	ret.setHour(hour);
	    }
	    if(hour == 12){
	    	ret = new RetNotice();
	    	ret.setCon("豪華午餐已準備好了,你聞到烤肉的香味了麼?") ;
	    	ret.setHour(hour);
	    }
	    if(hour == 18){
	    	ret = new RetNotice();
	    	ret.setCon("豪華晚餐已準備好了,你聞到烤肉的香味了麼?") ;
	    	ret.setHour(hour);
	    }
	    if(hour == 21){
	    	ret = new RetNotice();
	    	ret.setCon("豪華夜宵準備好了,你聞到烤肉的香味了麼?") ;
	    	ret.setHour(hour);
	    }
	    return ret;
	}
	
	class RetNotice {
		private String con ;

		public String getCon() {
			return con;
		}

		public void setCon(String con) {
			this.con = con;
		}

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}
		
		private int hour;
	}
	
	  class sendNtfTask implements Runnable{
		
		@SuppressLint("NewApi")
		@Override
		public void run() {
			RetNotice msg = getServerMessage();
			Date now = new Date() ;
			// hour of the last notification if it was sent today, so the same notice is not repeated
			int lastHour = 0;
			if(lastSendTime != null){
				// lastHour stays 0 when DateUtil.getDiffDays reports a different day.
				if( DateUtil.getDiffDays(lastSendTime, now) == 0 ){
					lastHour = DateUtil.getHours(lastSendTime.getTime()) ;
				}
			}
			// Example: last post at 12:00 today and run at 12 again, so 12 == 12 and the notice is
			// skipped; at 18 it is posted.
			if (msg!=null && lastHour!=msg.getHour()) {
				Log.e(msg.getCon() , "running") ;
				messageNotification.setLatestEventInfo( PushService.this, "伊斯特戰記",
						msg.getCon(), messagePendingIntent);
				
				// Reuses the same Notification object, changing only its event info.
				messageNotificationManager.notify(_messageNotificationID, messageNotification);
				_messageNotificationID++;
				lastSendTime = now ;
			}
		}
	}

}
