/*
 * Round-trips a scenario through its CSV text, with a comma in each text field.
 */
package com.valdania.paintballtrigger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SimulationSettingsTest
{
	@Test
	public void csvFormReadsBackWhatItWroteCommasIncluded()
	{
		SimulationSettings written = new SimulationSettings(5, 10, 70, 90, 20, 30, SimulationSettings.GAME_SCENARIO,
				"Fire, then hold", "Too slow, again", "Passed, well done", "Commas, here", 1);
		SimulationSettings read = new SimulationSettings(written.toSQLFriendlyCSVString());

		assertEquals("Fire, then hold", read.descriptionText);
		// Matching CSV forms check every field, not only the description.
		assertEquals(written.toSQLFriendlyCSVString(), read.toSQLFriendlyCSVString());
	}
}
