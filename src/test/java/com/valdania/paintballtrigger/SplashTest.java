/*
 * Checks that the splash finishes after about three seconds and starts the menu, resolving the
 * started intent through the manifest.
 */
package com.valdania.paintballtrigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
	@Test
	public void splashOpensTheMenuAfterThreeSeconds() throws Exception
	{
		long start = SystemClock.uptimeMillis();
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Polls for at most ten real seconds.
		Intent next = StartApp.afterSplash(splash);

		assertTrue(splash.isFinishing());
		assertEquals(MainActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
		// The 300 ms delta accepts 2700 to 3300 ms of uptime from before the build.
		assertEquals(3000, SystemClock.uptimeMillis() - start, 300);
	}
}
