package org.WelnoVel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.widget.ProgressBar;

public class SplashScreenActivity extends Activity {
  protected boolean _active = true;
  protected int _splashTime = 3000;
  
  
  private ProgressBar progressBar;  
  private int mProgressStatus = 0; 
  private Thread splashThread;
  
	
  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash);


    Display display = getWindow().getWindowManager().getDefaultDisplay();
    progressBar = (ProgressBar) findViewById(R.id.progressBar1);
     // Top padding is 3/16 of the display height, e.g. 800 px gives 400-200-50 = 150 px.
     progressBar.setPadding(10,display.getHeight()/2-display.getHeight()/4-display.getHeight()/16,10,0);
      
    
    
  }

  @Override
  public void onStart() {
	    super.onStart();
	    // Fills the progress bar on a background thread, then opens the city screen
	    splashThread = new Thread() {
	  	@Override
	  	public void run() {
	  		try {

	  			 // Steps of 4 every 80 ms reach 100 after 25 steps, about two seconds.
	  			 while (mProgressStatus < 100) { 
			  		sleep(80);
			  		mProgressStatus+=4;
			  		progressBar.setProgress(mProgressStatus);
			  	 }
	  		} catch (InterruptedException e) {
	  			// onStop interrupts the wait when the user leaves: the city screen is not opened,
	  			// and onStart goes on from the same progress when the user comes back.
	  			return;
	  		}
	  		// The splash is closed first.
	  		finish();
	  		Intent i = new Intent(SplashScreenActivity.this, CityActivity.class);
	  		startActivity(i);
	  		}
	  	};
	  	splashThread.start();
	 
	  }

  @Override
  public void onStop() {
	    splashThread.interrupt();
	    super.onStop();
  }
  
}
