/*
 * Holds one scenario's pass limits, mode and texts, and converts them to and from a single
 * comma-separated string. Both conversions use the same field order. Commas inside texts are
 * written as <comma> so they don't split fields.
 */
package com.valdania.paintballtrigger;

import java.util.StringTokenizer;

public class SimulationSettings  {

    public static final int GAME_FREEPLAY = 0;
    public static final int GAME_SCENARIO = 1;
    
	/**
	 * Simulation compares each limit only when it is not -1.
	 */
	public int minimumAvgBPS;
	public int minimumPeakBPS;
	
	public int minimumAvgConsistency;
	public int minimumPeakConsistency;
	
	public int minimumShots;
	public int maximumShots;
	
	public int gameMode;
	
	public String descriptionText;
	
	public String failText;
	public String passText;
	
	public String titleText;
	
	/**
	 * Simulation sets this to 1 when the scenario is passed.
	 */
	public int completed;

	public SimulationSettings(int minAvgBPS, int minPeakBPS, int minAvgConsistency, int minPeakConsistency, 
			         int minShots, int maxShots, int mode, String description, String fail, 
			         String pass, String title, int isCompleted) {

		minimumAvgBPS = minAvgBPS;
		minimumPeakBPS = minPeakBPS;
		minimumAvgConsistency = minAvgConsistency;
		minimumPeakConsistency = minPeakConsistency;
		minimumShots = minShots;
		maximumShots = maxShots;
		gameMode = mode;
		descriptionText = description;
		failText = fail;
		passText = pass;
		titleText = title;
		completed = isCompleted;
	}
	
	/**
	 * Reads the twelve fields in the order toSQLFriendlyCSVString writes them. A missing token
	 * throws NoSuchElementException and a non-numeric one throws NumberFormatException.
	 * StringTokenizer skips empty tokens, so an empty text would shift every later field.
	 */
	public SimulationSettings(String databaseCSVString) {
		
		StringTokenizer myTokens = new StringTokenizer(databaseCSVString, ",");

		minimumAvgBPS = Integer.parseInt(myTokens.nextToken());
		minimumPeakBPS = Integer.parseInt(myTokens.nextToken());
		minimumAvgConsistency = Integer.parseInt( myTokens.nextToken());
		minimumPeakConsistency = Integer.parseInt( myTokens.nextToken());
		minimumShots = Integer.parseInt(myTokens.nextToken());
		maximumShots = Integer.parseInt(myTokens.nextToken());
		gameMode = Integer.parseInt(myTokens.nextToken());
		descriptionText =  myTokens.nextToken().replace("<comma>", ",");
		failText =  myTokens.nextToken().replace("<comma>", ",");
		passText =  myTokens.nextToken().replace("<comma>", ",");
		titleText =  myTokens.nextToken().replace("<comma>", ",");
		completed = Integer.parseInt( myTokens.nextToken() );
	}
	
	public String toSQLFriendlyCSVString() { 

		String temp = new String();
		temp += minimumAvgBPS + ",";
		temp += minimumPeakBPS + ",";
		
		temp += minimumAvgConsistency + ",";
		temp += minimumPeakConsistency + ",";
	
		temp += minimumShots + ",";
		temp += maximumShots + ",";
		
		temp += gameMode + ",";	
		
		temp += descriptionText.replace(",", "<comma>") + ",";
		temp += failText.replace(",", "<comma>") + ",";
		temp += passText.replace(",", "<comma>") + ",";	

		temp += titleText.replace(",", "<comma>") + ",";
	
		temp += completed;
		// Doubles single quotes so the string can sit inside a quoted SQL literal.
		return temp.replace("'", "''");
	}		
}
