/*
 * Plays Warm Up from the menu to a pass, then checks its completed mark on the resumed menu and on
 * a new menu reading the same database; the static gameSettings carries the scenario between the
 * two activities.
 */
package com.valdania.paintballtrigger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void chosenScenarioIsPlayedAndStaysMarkedWhenPassed()
	{
		// A scenario left here by another test would be written back by onResume.
		MainActivity.gameSettings = null;
		ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
		ListAdapter list = menu.get().getListAdapter();
		// Position 1, as rows are listed by rowid in built-in order, after Free Play.
		assertEquals("Warm Up", list.getItem(1));

		menu.get().getListView().performItemClick(null, 1, 1);
		Intent started = shadowOf(menu.get()).getNextStartedActivity();
		assertEquals(Simulation.class.getName(), started.getComponent().getClassName());
		assertEquals("Warm Up", MainActivity.gameSettings.titleText);

		menu.pause();
		Simulation simulation = Robolectric.buildActivity(Simulation.class, started).setup().get();
		SimulationTest.touch(simulation, 20, 125);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_results_OK).performClick();
		// onResume now stores gameSettings with its mark.
		menu.resume();
		assertEquals("Warm Up (completed)", menu.get().getListAdapter().getItem(1));

		// A new instance shows that the mark came from the database.
		ListActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Warm Up (completed)", reopened.getListAdapter().getItem(1));
		assertEquals("Speed Burst", reopened.getListAdapter().getItem(2));
	}
}
