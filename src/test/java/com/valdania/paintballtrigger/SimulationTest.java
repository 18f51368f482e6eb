/*
 * Runs Simulation under Robolectric with a scenario put in MainActivity.gameSettings. Each test
 * fires shots by touching the trigger area on an advanced clock. It then reads the stats line and
 * the results dialog to check when a game ends and how it is judged.
 */
package com.valdania.paintballtrigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SimulationTest
{
	/**
	 * gameSettings must be set before the build, as Simulation reads it.
	 */
	static Simulation start(SimulationSettings settings)
	{
		MainActivity.gameSettings = settings;
		return Robolectric.buildActivity(Simulation.class).setup().get();
	}

	/** Presses and releases a finger on the trigger area, gapMs after the previous touch. */
	static void touch(Activity simulation, int times, long gapMs)
	{
		View area = simulation.findViewById(R.id.simulation_layout);
		for (int i = 0; i < times; i++)
		{
			// Moving the clock first puts each press gapMs after the one before, or after the
			// start.
			ShadowSystemClock.advanceBy(Duration.ofMillis(gapMs));
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
			// Runs work posted to the main thread before the next press.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String stats(Activity simulation)
	{
		return ((TextView) simulation.findViewById(R.id.realtime_stats)).getText().toString();
	}

	static String results(Dialog dialog)
	{
		return shadowOf(dialog).getTitle() + "\n" + ((TextView) dialog.findViewById(R.id.text)).getText();
	}

	@Test
	public void touchesFireShotsAndTheLastOneOpensPassedResults()
	{
		SimulationSettings warmUp = MainActivity.builtInScenarios()[1];
		Simulation simulation = start(warmUp);

		// These are 19 of Warm Up's 20 shots at 125 ms gaps: 1000 / 125 gives 8 BPS, and equal
		// gaps give 100% consistency.
		touch(simulation, 19, 125);
		assertEquals("Shots fired: 19\nCurrent BPS: 8\nCurrent Consistency: 100%", stats(simulation));
		assertNull(ShadowDialog.getLatestDialog());

		touch(simulation, 1, 125);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(results(dialog).startsWith("Scenario Passed\n" + warmUp.passText));
		// The pass is set on the very settings object given to the game.
		assertEquals(1, warmUp.completed);

		dialog.findViewById(R.id.button_results_OK).performClick();
		assertTrue(simulation.isFinishing());
	}

	@Test
	public void scenarioMissingAThresholdFailsWithItsFailText()
	{
		SimulationSettings warmUp = MainActivity.builtInScenarios()[1];
		// 19 gaps of 205 ms are 4.9 BPS, short of the 5 that Warm Up asks for
		touch(start(warmUp), 20, 205);

		assertTrue(results(ShadowDialog.getLatestDialog()).startsWith("Scenario Failed\n" + warmUp.failText));
		// A fail leaves the mark unset.
		assertEquals(0, warmUp.completed);
	}

	@Test
	public void freePlayNeverEnds()
	{
		// Ten shots go past the maximumShots of 5 with no dialog, so free play goes on.
		Simulation simulation = start(new SimulationSettings(-1, -1, -1, -1, -1, 5, SimulationSettings.GAME_FREEPLAY,
				"Free", "Fail", "Pass", "Free Play", 0));
		touch(simulation, 10, 125);

		assertTrue(stats(simulation).startsWith("Shots fired: 10\n"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void statsStayZeroUntilMoreThanThreeGaps()
	{
		Simulation simulation = start(MainActivity.builtInScenarios()[0]);

		// Three touches leave BPS and consistency at 0; the fourth gives 1000 / 100 = 10 BPS.
		touch(simulation, 3, 100);
		assertEquals("Shots fired: 3\nCurrent BPS: 0\nCurrent Consistency: 0%", stats(simulation));
		touch(simulation, 1, 100);
		assertTrue(stats(simulation).contains("\nCurrent BPS: 10\n"));
		assertFalse(stats(simulation).endsWith(" 0%"));
	}
}
