package com.valdania.paintballtrigger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, not a test: Robolectric is the app's host here. Run it with
 * mvn -B -q test -Dtest=StartApp
 * It launches Splash as the launcher would, lets the splash time pass, opens the screen that
 * Splash starts and prints what it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	/** Starts the activity that the intent resolves to through the manifest. */
	static Activity open(Intent intent) throws Exception
	{
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> activity = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Waits, ten real seconds at most, for the splash to finish, and returns what it started. */
	static Intent afterSplash(Activity splash) throws InterruptedException
	{
		for (int i = 0; i < 1000 && !splash.isFinishing(); i++)
			Thread.sleep(10);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void start() throws Exception
	{
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.valdania.paintballtrigger");
		ListActivity menu = (ListActivity) open(afterSplash(open(launcher)));
		System.out.println(menu.getTitle());
		for (int i = 0; i < menu.getListAdapter().getCount(); i++)
			System.out.println("  " + menu.getListAdapter().getItem(i));
	}
}
