/*
 * Runs one timed trigger session. Each tap on the trigger area plays the gun animation and a shot
 * sound, stores the gap since the previous shot in shotTimes, and refreshes live shots, BPS and
 * consistency figures taken over recent gaps. Peak BPS and peak consistency are kept across the
 * session. In a scenario, reaching the maximum shot count ends play and opens a results dialog
 * that judges the run against the limits in the shared settings. The touch listener fires a shot
 * and the click listener re-arms the trigger, so one tap gives one shot.
 */
package com.valdania.paintballtrigger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class Simulation extends Activity implements AdWhirlLayout.AdWhirlInterface
{
	/**
	 * Same object as MainActivity.gameSettings, read once in onCreate, so setting completed in
	 * gameOver() changes it there too.
	 */
	SimulationSettings settings;
	
	/**
	 * Milliseconds between consecutive shots. The first entry is measured from the first shot to
	 * itself, giving the leading 0 that the averages skip. Both this list and numshots grow only
	 * together in shoot(), so its size equals numshots.
	 */
	ArrayList<Integer> shotTimes;
	
	/**
	 * Set by the first touch event of a gesture, so that gesture's later move and up events fire
	 * nothing; cleared when the view reports a click on release.
	 */
	boolean hasAlreadyTouched = false;
	/**
	 * Once true, shoot() ignores every touch.
	 */
	boolean gameOver = false;
	
	private int numshots = 0;
	private long lastShotTime = 0;
	long currentShotTime = 0;
	
	/**
	 * Highest live values seen in the session, shown and checked at the end.
	 */
	float peakConsistency = 0;
	float peakBPS = 0;
	
	AnimationDrawable gunAnim;
	
	// SFX Vars
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	public static final int SOUND_SHOT = 1;	
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState); 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       	Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.simulation);
        
        setupAdWhirlAds();
        
        initSounds();
        
        shotTimes = new ArrayList<Integer>();
        
	    settings = MainActivity.gameSettings;

	    // Setup Animation Drawable for the gun animation
	    ImageView gunGraphic = (ImageView)findViewById(R.id.trigger_area);
	    // The cast requires the layout to give this ImageView an AnimationDrawable;
	    // setOneShot(true) stops the animation on its last frame instead of looping.
	    gunAnim = (AnimationDrawable)gunGraphic.getDrawable();
	    gunAnim.setOneShot(true);

	    float DENSITY = getResources().getDisplayMetrics().density;
   		// Converts 502 and 232 dp to pixels, rounding to nearest: at density 1.5, 502 * 1.5 + .5 =
   		// 753.5, which truncates to 753.
   		int gunLeft = (int) (502 * DENSITY + .5f);
	    int gunTop = (int) (232 * DENSITY + .5f);
	    gunAnim.setBounds(gunLeft,gunTop,gunLeft,gunTop);

	    // Setup Game description area and display stuff for the scenario
        TextView descriptionArea = (TextView)findViewById(R.id.game_description);
	    descriptionArea.setText(settings.descriptionText + "\n\nTouch to start.");
	    // The overlay hides itself on its first touch; returning false leaves the event
	    // unconsumed.
	    descriptionArea.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	v.setVisibility(View.GONE);
				return false;
		    }
		});
	    
	    LinearLayout triggerArea = (LinearLayout)findViewById(R.id.simulation_layout);
	    // Every touch event (down, move and up) calls shoot(). Returning false lets the view's own
	    // handling run, so the click listener still fires on release.
	    triggerArea.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	shoot();
				return false;
		    }
		});	    

	    triggerArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Allow the next touch to fire a shot
				hasAlreadyTouched=false;

			}
		});	    
    }
    
    /**
     * Loads the shot sample into a pool of up to four simultaneous streams on the music stream. It
     * maps SOUND_SHOT to the sample id that load returns, which playSound looks up.
     */
    private void initSounds() {

      // Load the sounds
      soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
      soundPoolMap = new HashMap<Integer, Integer>();
      
      soundPoolMap.put(SOUND_SHOT, soundPool.load(this, R.raw.shot, 1));

    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		soundPool.release();
	}
	
    /**
     * Plays at the music stream's current volume as a fraction of its maximum, on both channels,
     * with priority 1, no loop and normal rate. For example, level 5 of 15 gives 0.33.
     */
    public void playSound(int sound) {
    	 AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
         float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
         float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
         float volume = streamVolumeCurrent / streamVolumeMax;
         soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
    }    
	
    /**
     * The averages here use every gap after the leading 0, not the ten-gap window used for the
     * live stats. Pressing OK finishes the activity.
     */
    private void gameOver() {
    	final Dialog dialog = new Dialog(this);
    	dialog.setContentView(R.layout.results);

    	TextView text = (TextView) dialog.findViewById(R.id.text);
    	String resultsString = "";
    	
    	if(isScenarioFailed())
    	{
    		dialog.setTitle("Scenario Failed");
    		resultsString = settings.failText + "\n";
		} else {
		   	dialog.setTitle("Scenario Passed");
		   	resultsString = settings.passText + "\n";
		   	// Marks the shared settings object; see the settings field.
		   	settings.completed = 1;
		}
        
    	resultsString += "\nShots fired:\t" + numshots;
    	
    	// The (int) cast truncates, so 7.9 BPS shows as 7.
    	resultsString += "\n\nPeak BPS:   \t" + (int)peakBPS;
    	resultsString += "\nAvg. BPS:   \t" + (int)getBPS(shotTimes.size());     	

    	resultsString += "\n\nPeak Consistency: " + (int)peakConsistency + "%";
    	resultsString += "\nAvg. Consistency:\t" + (int)getConsistency(shotTimes.size())+ "%";
        
    	text.setText(resultsString);

        Button okButton = (Button) dialog.findViewById(R.id.button_results_OK);
        
        okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        
        dialog.show();
    }
 
    /**
     * Checks each limit in turn and fails on the first one broken; -1 turns a limit off, and
     * freeplay never fails. Averages use every gap after the leading 0, while the peaks come from
     * the live windows.
     */
    private boolean isScenarioFailed()
    {
    	float avgBPS = getBPS(shotTimes.size());
    	float avgConsistency = getConsistency(shotTimes.size());
    	
    	if( settings.gameMode == SimulationSettings.GAME_FREEPLAY)
    		return false;
    	
    	if(settings.maximumShots != -1 && numshots > settings.maximumShots)
            return true; //fired too many shots
	   	if(settings.minimumAvgBPS != -1 && avgBPS < settings.minimumAvgBPS) 
            return true; //avgBPS too low
	   	if(settings.minimumAvgConsistency != -1 && avgConsistency < settings.minimumAvgConsistency) 
            return true; //avgConsistency too low
	   	if(settings.minimumPeakBPS != -1 && peakBPS < settings.minimumPeakBPS)
            return true; //peakBPS too low
	   	if(settings.minimumPeakConsistency != -1 && peakConsistency < settings.minimumPeakConsistency) 
            return true; //peakConsistency too low
	   	if(settings.minimumShots != -1 && numshots < settings.minimumShots) 
            return true; //too few shots
	   
    	return false;
    }
    
    /**
     * Only the maximum shot count ends a scenario. With maximumShots 20 the twentieth shot returns
     * true; with -1 a scenario never ends here.
     */
    private boolean isScenarioOver(float bps, float consistency)
    {
        if(settings.gameMode == SimulationSettings.GAME_FREEPLAY)
            return false;
        
        if(settings.maximumShots != -1 && numshots >= settings.maximumShots)
            return true;

        return false;
    }
    
    private void shoot() {
		
    	if ((!hasAlreadyTouched) && (!gameOver)) {
    		
    		hasAlreadyTouched = true;

    		if(gunAnim!=null) {
    			gunAnim.run();
    		}

    		currentShotTime = System.currentTimeMillis();
    		
    		// On the first shot lastShotTime is set to now, so the first gap is measured from this
    		// same shot.
    		if(shotTimes.size() == 0) //zero the timer 
    			lastShotTime = currentShotTime;
    			
	    	shotTimes.add((int)(System.currentTimeMillis() - lastShotTime));
	    	lastShotTime = currentShotTime;
	    	numshots++;
    		
	    	playSound(SOUND_SHOT);
	    	
	    	// Live figures use the last ten gaps for BPS and, as traced in getConsistency, the
	    	// last nine for consistency.
	    	float bps = getBPS();
	    	float consistency = getConsistency();
	
	    	if (bps > peakBPS) peakBPS = bps;
	    	if (consistency > peakConsistency) peakConsistency = consistency;
	    	
	    	TextView shotCounter =(TextView)findViewById(R.id.realtime_stats);
	    	String formattedBPS = String.format("%.0f", bps);
	    	String formattedConsistency = String.format("%.0f", consistency);
	    	shotCounter.setText("Shots fired: " + numshots + "\nCurrent BPS: " + formattedBPS + "\nCurrent Consistency: " + formattedConsistency + "%");
	    	
	    	// The flag is set before the dialog opens, so touches behind it fire nothing more.
	    	if(isScenarioOver(bps, consistency)) {
				gameOver = true;
				gameOver();
    		}
    	}
    }
	
	private float getBPS()
	{
		return getBPS(10);
	}
	
    /**
     * Averages the last sampleSize gaps and turns that into shots per second; gaps averaging 125
     * ms give 1000 / 125 = 8 BPS. The leading 0 is never in the window. Returns 0 until more than
     * three gaps exist.
     */
    private float getBPS(int sampleSize)
    {
    	long bufferBPS = 0;
    	
    	if(shotTimes.size() > 3) //need more than three shot times to average
    	{
    		//we only want to use up to the last sampleSize shots, after the leading 0;
    		if(shotTimes.size() <= sampleSize)
    			sampleSize = shotTimes.size() - 1;

    		//get the starting index
    		int startingIndex = shotTimes.size() - sampleSize;
    		
    		//add up the last 'sampleSize' shots
    		for(int i=0; i<sampleSize; i++)
    			bufferBPS += shotTimes.get(startingIndex + i);
    		
    		//return the average
    		return  ( 1000 / (bufferBPS  * 1f / sampleSize));
    	}
    	
    	return 0;
    }

	private float getConsistency()
	{
		return getConsistency(10);
	}
    
    /**
     * Turns the spread of recent gaps into a score from 0 to 100. The window is subList(size -
     * sampleSize + 1, size), so it never includes the leading 0. With 15 entries and sampleSize 10
     * it takes the last nine gaps; with 6 entries sampleSize becomes 6 and it takes the five gaps
     * at indexes 1 to 5. A stddev of 20 ms scores 100 - 20 + 4 = 84, a stddev of 4 ms or less
     * scores 100, and one of 104 ms or more scores 0.
     */
    private float getConsistency(int sampleSize)
	{
		float retVal = 0;
		
		int totalShots = shotTimes.size();
		
		// Four entries, meaning three real gaps, are the minimum.
		if(totalShots <= 3) 
			retVal = 0; //need more than three shot times to calculate consistency
		else
		{
			//we only want to use up to the last sampleSize shots;
    		if(shotTimes.size() < sampleSize)
    			sampleSize = shotTimes.size();
			
						
			//get the standard deviation (the miliseconds off shot we might expect on average) 
			float stddev = (float)Statistics.stddev(shotTimes.subList(totalShots - sampleSize + 1, totalShots));       
			
			// y = 100-x + 4, clamped to 0..100
			retVal = 100 - stddev + 4;

			if(retVal < 0)
				retVal = 0;
			
			if(retVal > 100)
				retVal = 100;
		}

		return retVal; 
	}     

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void adWhirlGeneric() {
	}

	/**
	 * Adds the ad layout over the inflated content with addContentView, inside a left-aligned
	 * container 320 dp wide.
	 */
	private void setupAdWhirlAds()
	{
		final float DENSITY = getResources().getDisplayMetrics().density;

	    int adWidth = (int) (320 * DENSITY + .5f);
	    
		AdWhirlLayout adWhirlLayout = new AdWhirlLayout(Simulation.this, "YOUR_ADWHIRL_KEY");
	    RelativeLayout relativeLayout = new RelativeLayout(Simulation.this);

	    addContentView(relativeLayout, new ViewGroup.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
	    relativeLayout.setHorizontalGravity(Gravity.LEFT);
	    relativeLayout.addView(adWhirlLayout);
		}
		
}
