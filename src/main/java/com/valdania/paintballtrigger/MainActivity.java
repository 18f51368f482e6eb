package com.valdania.paintballtrigger;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The main menu. Scenarios are stored one row each in the app's database as
 * toSQLFriendlyCSVString, filled with the built-ins on the first start. Choosing one puts it in
 * gameSettings and starts Simulation; back in the menu, the played scenario is written back, so a
 * pass stays marked.
 */
public class MainActivity extends ListActivity
{
	// Simulation reads the chosen scenario from here, and sets completed on it when it is passed.
	public static SimulationSettings gameSettings;

	SQLiteDatabase database;
	ArrayList<SimulationSettings> scenarios = new ArrayList<SimulationSettings>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		database = openOrCreateDatabase("scenarios.db", MODE_PRIVATE, null);
		database.execSQL("CREATE TABLE IF NOT EXISTS scenarios (title TEXT PRIMARY KEY, settings TEXT)");

		if (DatabaseUtils.queryNumEntries(database, "scenarios") == 0)
		{
			for (SimulationSettings scenario : builtInScenarios())
				database.execSQL("INSERT INTO scenarios (title, settings) VALUES (?, ?)",
						new Object[] { scenario.titleText, scenario.toSQLFriendlyCSVString() });
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Back from a game: store the played scenario with its completed mark
		if (gameSettings != null)
			database.execSQL("UPDATE scenarios SET settings = ? WHERE title = ?",
					new Object[] { gameSettings.toSQLFriendlyCSVString(), gameSettings.titleText });

		scenarios.clear();
		ArrayList<String> titles = new ArrayList<String>();
		Cursor cursor = database.rawQuery("SELECT settings FROM scenarios ORDER BY rowid", null);
		while (cursor.moveToNext())
		{
			SimulationSettings scenario = new SimulationSettings(cursor.getString(0));
			scenarios.add(scenario);
			titles.add(scenario.completed == 1 ? scenario.titleText + " (completed)" : scenario.titleText);
		}
		cursor.close();

		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id)
	{
		gameSettings = scenarios.get(position);
		startActivity(new Intent(this, Simulation.class));
	}

	@Override
	protected void onDestroy()
	{
		database.close();
		super.onDestroy();
	}

	/**
	 * Free play and the scenarios. The CSV form skips empty fields and doubles apostrophes, so no
	 * text is empty or holds an apostrophe. Only maximumShots ends a scenario.
	 */
	static SimulationSettings[] builtInScenarios()
	{
		return new SimulationSettings[] {
			new SimulationSettings(-1, -1, -1, -1, -1, -1, SimulationSettings.GAME_FREEPLAY,
					"Shoot as long as you like.", "Free play has no fail.", "Free play has no pass.",
					"Free Play", 0),
			new SimulationSettings(5, -1, -1, -1, -1, 20, SimulationSettings.GAME_SCENARIO,
					"Fire 20 shots at an average of at least 5 balls per second.",
					"Too slow. Keep the trigger moving.", "Well done, you kept up the pace.",
					"Warm Up", 0),
			new SimulationSettings(-1, 12, -1, -1, -1, 30, SimulationSettings.GAME_SCENARIO,
					"Reach a peak of 12 balls per second within 30 shots.",
					"You never reached 12 balls per second.", "Fast hands, 12 balls per second reached.",
					"Speed Burst", 0),
			new SimulationSettings(-1, -1, 70, 90, 25, 25, SimulationSettings.GAME_SCENARIO,
					"Fire 25 shots, steady: 70% average and 90% peak consistency.",
					"Your rhythm wandered.", "Steady as a metronome.",
					"Steady Rhythm", 0),
		};
	}
}
