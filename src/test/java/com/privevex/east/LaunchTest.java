/*
 * Launches the app as the launcher would and checks that it opens the Unity screen, has the app
 * icon and starts PushService.
 */
package com.privevex.east;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Starts the app as the launcher does: the manifest's launch intent and the activity it names. */
	@Test
	public void launcherOpensGameScreenAndStartsNotices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The intent comes from the manifest, so these asserts check the manifest's launcher
		// activity and icon.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> screen =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		assertEquals(UnityPlayerNativeActivity.class, screen);
		assertEquals(R.drawable.app_icon, app.getApplicationInfo().icon);

		// setup() drives the activity through create, start and resume, so onCreate has set the
		// content and started the service.
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

		// setContentView puts the player as the first child of the content frame.
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
	}
}
