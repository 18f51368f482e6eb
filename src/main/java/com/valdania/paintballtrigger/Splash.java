package com.valdania.paintballtrigger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity
{
	long m_dwSplashTime = 3000;
	volatile boolean m_bPaused = false;
	volatile boolean m_bSplashActive = true;

	public void onCreate(Bundle icicle)
	{
	   	super.onCreate(icicle);
	   	requestWindowFeature(Window.FEATURE_NO_TITLE);

	   	// The splash screen can be a traditional XML view
	   	setContentView(R.layout.splash);
	   	Window win = getWindow();
	   	win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	   				 WindowManager.LayoutParams.FLAG_FULLSCREEN);	

	   	// Each 300 ms sleep adds 300 to ms, so the splash lasts m_dwSplashTime, 3 seconds. No time
	   	// counts while m_bPaused is set, and clearing m_bSplashActive ends the wait early.
	   	Thread splashTimer = new Thread()
	   							{
	   	    						public void run()
	   	    						{
	   	    							// finish() in the finally block closes the splash even if
	   	    							// starting the menu throws.
	   	    							try
	   	    							{
	   	       								long ms = 0;
	   	       								
	   	       								while (m_bSplashActive && ms < m_dwSplashTime)
	   	       								{
	   	       									SystemClock.sleep(300);
	   	       									
	   	       									if(!m_bPaused) 
	   	       										ms += 300;
	   	       								}
	   	       								
	   	       								//Show the main menu when time is up
	   	       							
	   	       									Intent i = new Intent("com.valdania.paintballtrigger.MAINACTIVITY");
	   	    	    								
	   	       								// The menu is started by action name, which has to
	   	       								// match the target activity's intent filter.
	   	       								startActivity(i);
	   	    							} 
	   							   		catch (Exception e)
	   							   		{ 
	   							   			Log.e("Splash", e.toString());
	   	       							} 
	   						   		finally
	   						   		{
	   	    								// Close this activity
	   	    								finish();
	   	    							}
	   							}
	
	   	                   };

	   	splashTimer.start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		m_bPaused = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_bPaused = false;
	}

	// A touch skips the rest of the splash.
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		m_bSplashActive = false;
		return true;
	}

	
}
