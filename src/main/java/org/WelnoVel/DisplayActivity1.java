/*
 * Shows one city's page. On create it checks connectivity, then a background task fetches the city
 * record and two static pages as XML, downloads the city's banner and prepares its sound in the
 * shared MediaPlayer, and onPostExecute fills the views and wires the buttons. Play, pause and
 * restart buttons drive that player, and a Handler runnable that reposts itself mirrors the play
 * position onto the seek bar and a time label once per second while it plays. Touching the seek
 * bar seeks by percentage, buffering updates fill its secondary progress, and completion leaves
 * the screen. A capture button opens a message dialog that, for the traffic-jam text, launches the
 * camera into a fixed file and then offers to mail that photo with a typed description.
 */
package org.WelnoVel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DisplayActivity1 extends Activity implements OnClickListener,OnTouchListener, OnCompletionListener, OnBufferingUpdateListener 
{
	ConnectivityManager conMgr;
	 /**
	  * Id passed to showDialog and matched in onCreateDialog to build the no-connection alert.
	  */
	 static final int DIALOG_ERROR_CONNECTION = 1;
	private ImageButton buttonPlay;
	private ImageButton buttonPause;
	private ImageButton buttonStop;
	
	private SeekBar seekBarProgress;
	private TextView tvDuration;
	TextView tvCityName;
     ImageView iv11,bannerView;
	Button btnAbout,btnChangeCity,btnContact;
	Button capture;
	TextView tvAlert;
	/**
	 * Shown by LoadViewTask.onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog progressDialog;
	private ProgressBar progressBar;
    Intent inte;
	/**
	 * Carries the once-per-second position updates; onDestroy empties its queue before the player
	 * is released.
	 */
	private Handler handler = new Handler();
	private int mProgressStatus = 0;
	private static final int PROGRESS = 0x1;
	 
    private TextView tvCurrentPosition;
    
    /**
     * Created with the activity and shared by the loading task, which sets its source and prepares
     * it, and by the button, seek bar and lifecycle callbacks.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Filled from getDuration in onPostExecute and read by the seek-bar percentage math and the
     * duration label.
     */
    private int mediaFileLengthInMilliseconds;
	protected boolean _active = true;
    protected int _splashTime = 3000;
    /**
     * Sound URLs, banner links and sponsor texts parsed by LoadViewTask; only entry [0] of each is
     * read.
     */
    String[] sound,link,sponsor;
    
    Bundle bund;
    String image_URL,extStorageDirectory;
    Bitmap bannerBitmap;
	
    int numResults,numResults1;
    int countermp3,counterBanner,countActivity;
    int index;
    /**
     * Request code for the camera activity, checked again in onActivityResult.
     */
    int TAKE_PHOTO_CODE = 0;
    View view;
      
	private Handler mHandler = new Handler();
	
	/**
	 * Text the capture button shows; showDialogue compares its message to this exact string to
	 * decide whether OK starts the camera.
	 */
	String strjam="In a traffic jam? Take a photo and add a description so we know about it!";
	
    /**
     * Keeps the screen on, binds the views, then either shows the connection error and closes or
     * starts the loading task.
     */
    public void onCreate(Bundle savedInstanceState) 
    { 	

        super.onCreate(savedInstanceState); 
      
		this.getWindow().addFlags(
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.display); 
		// Must run before the task starts, because onPostExecute and the player listeners use the
		// views bound here.
		initView();
	
		if (isOnline(this) != true) 
        {
        	
        	showDialog(DIALOG_ERROR_CONNECTION);
        	Toast.makeText(DisplayActivity1.this, "No Internet Connection", Toast.LENGTH_LONG).show();
        	finish();
        }
        else
        {
        	 new LoadViewTask().execute();
        } 
		
		
    } 

	
	/**
	 * When a configuration change is delivered here, the activity forces portrait orientation
	 * instead of adapting.
	 */
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
    
    public void onPause()
    {
     	
    	// Only pauses; nothing in this class resumes playback on return, so play must be pressed
    	// again.
    	if(mediaPlayer.isPlaying())
    	{
    		mediaPlayer.pause();
    	}
    	
    	super.onPause();
    
    }
    
    /**
     * Creates an empty photo.jpg in picFolder under the public Pictures directory and asks a
     * camera app to write its capture there; the result returns to onActivityResult with
     * TAKE_PHOTO_CODE.
     */
    void takePhoto()
    {
    	String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ "/picFolder/";
		File newdir = new File(dir);
		// The result of mkdirs is not checked; an existing folder is left as is.
		newdir.mkdirs();
		// The name is fixed, so each capture replaces the previous one.
		String file = dir + "photo.jpg";
		File newfile = new File(file);
		try {
			// Returns false if the file already exists; an IOException is swallowed and the camera
			// is still launched with the URI.
			newfile.createNewFile();
		} catch (IOException e) {
		}

		Uri outputFileUri = Uri.fromFile(newfile);

		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);

    	
    }

    /**
     * Runs when the camera returns; only a successful TAKE_PHOTO_CODE result opens the description
     * dialog, so a cancelled capture does nothing.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
            Log.d("CameraDemo", "Pic saved");

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Add Description");

            // The typed text becomes the mail body when Send is pressed.
            final EditText input = new EditText(this);
            alert.setView(input);

            alert.setPositiveButton("Send", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton) {
                	
                    String value = input.getText().toString();
                    
                    // This path must match the one built in takePhoto, because the photo is found
                    // again by name, not by a stored reference.
                    String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                			+ "/picFolder/";
                	                    
                    String file = dir + "photo.jpg";
                    
                    Intent emailIntent=new Intent(Intent.ACTION_SEND);                    
                    
                    emailIntent.setType("image/jpg");	
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						    new String[] { "photos@photo-desk.example" });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,tvCityName.getText() );
                    emailIntent.putExtra(Intent.EXTRA_TEXT,value);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file));
                    
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    
                    
               
                }
            });

           

            alert.show();

    	
    }
    }
    
    /**
     * Binds the views and registers this activity as listener for the three player buttons, seek
     * bar touches and the player's buffering and completion events.
     */
    private void initView() 
    { 
    	
    	buttonPlay = (ImageButton) findViewById(R.id.ButtonTestPlayPause);
		buttonPause = (ImageButton) findViewById(R.id.ButtonTestPause);
		buttonStop = (ImageButton) findViewById(R.id.ButtonTestStop);
		
		seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);
		  seekBarProgress.setEnabled(false);
		tvCurrentPosition = (TextView) findViewById(R.id.textCurrent);
		tvAlert = (TextView) findViewById(R.id.textviewAlert);
	    btnAbout = (Button) findViewById(R.id.btnAbout);
	    capture = (Button) findViewById(R.id.btnSponser);
	    bannerView = (ImageView) findViewById(R.id.image1);
	    tvCityName = (TextView)findViewById(R.id.textName);
	    
	    btnContact = (Button)findViewById(R.id.btnContact);
	    
	    btnChangeCity = (Button)findViewById(R.id.btnChangeCity);
		
		tvDuration = (TextView) findViewById(R.id.textLength);
		
		buttonPlay = (ImageButton) findViewById(R.id.ButtonTestPlayPause);
		buttonPause = (ImageButton) findViewById(R.id.ButtonTestPause);
		buttonStop = (ImageButton) findViewById(R.id.ButtonTestStop);
		seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);
		
		buttonPlay.setOnClickListener(this);
		buttonPause.setOnClickListener(this);
		buttonStop.setOnClickListener(this);
		seekBarProgress.setMax(99); // It means 100% .0-99
		// Seeking is driven by touch events rather than seek-bar change callbacks; see onTouch.
		seekBarProgress.setOnTouchListener(this);
		 
		
		// Buffering percent goes to the secondary progress; completion closes the screen through
		// onBackPressed.
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
    } 
	 
	
  
 
	/**
	 * One handler for all three player buttons, told apart by view id.
	 */
	@Override
	public void onClick(View clicked) 
	{ 
        if (clicked.getId() == R.id.ButtonTestPlayPause) 
        { 
        /** ImageButton onClick event handler. Method which starts mediaplayer playing */
			
			if(!mediaPlayer.isPlaying())
			{
            mediaPlayer.start();
			}
           
           // Play is disabled and pause enabled; the pause branch reverses this only if the player
           // was actually playing.
           buttonPlay.setEnabled(false);
           buttonPause.setEnabled(true);
          
           // Starts the refresh chain, which keeps reposting itself while the player plays.
           primarySeekBarProgressUpdater();
        }
        
        if (clicked.getId() == R.id.ButtonTestPause) 
        {
        	
	        /** ImageButton onClick event handler. Method which pauses the playing music */
 
	        if(mediaPlayer.isPlaying())
	        	{ mediaPlayer.pause();
	            buttonPlay.setEnabled(true);
	            buttonPause.setEnabled(false);
	            }
	        
	        primarySeekBarProgressUpdater();
        }
        if (clicked.getId() == R.id.ButtonTestStop) 
        {	
        	/** Method which restarts the music, or starts it when not playing */
        	if(mediaPlayer.isPlaying())
        	{
        		// Jumping to 1 ms replays from the start; the play and pause button states are
        		// left as they were.
        		mediaPlayer.seekTo(1);
        	}
        	
        	else
        	{
        		mediaPlayer.start();
        	}
        	
        	primarySeekBarProgressUpdater();
        }
    } 

	/**
	 * Seeks only while playing; the target is one hundredth of the length times the bar's
	 * progress, e.g. a 200000 ms sound at progress 25 gives 2000 × 25 = 50000 ms.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if (v.getId() == R.id.SeekBarTestPlay) {
		    /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar progress position */
		    if(mediaPlayer.isPlaying()){
		        SeekBar sb = (SeekBar)v;
		        int playPositionInMilliseconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
		        mediaPlayer.seekTo(playPositionInMilliseconds);
		    }
		}
		// Returning false lets the SeekBar handle the touch as well, so its thumb still moves.
		return false; 	
	}
	
	/**
	 * True only when an active network exists and reports itself connected; a null network info
	 * counts as offline.
	 */
	public boolean isOnline(Context c) 
    {
         ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo ni = cm.getActiveNetworkInfo();
         if (ni != null && ni.isConnected()) 
         {
               return true;
         }

         return false;
   }
	
	
	
	
	/**
	 * Builds the dialog for the id given to showDialog; any id other than DIALOG_ERROR_CONNECTION
	 * yields null.
	 */
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case DIALOG_ERROR_CONNECTION:

			AlertDialog.Builder errorDialog = new AlertDialog.Builder(this);
			errorDialog.setTitle("Error");
			errorDialog.setMessage("No internet connection.");
			errorDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
					
					dialog.dismiss();
				}
			});
			dialog = errorDialog.create();
			break;
		}

		return dialog;
	}

	
	//for play
	private void primarySeekBarProgressUpdater() 
    {
        // Position over length as a percentage, e.g. 30000 ms of 120000 ms gives 0.25 × 100 = 25.
        seekBarProgress.setProgress((int)(((float)mediaPlayer.getCurrentPosition()/mediaFileLengthInMilliseconds)*100)); // This math construction give a percentage of "was playing"/"song length"
        // The label shows whole seconds, so 65400 ms reads 0:01:05.
        tvCurrentPosition.setText(durationInSecondsToString(mediaPlayer.getCurrentPosition()/1000));
   
        // While playing, the method reposts itself to run again in one second; once paused or
        // finished, the chain ends after this update.
        if (mediaPlayer.isPlaying()) 
    		{
	            Runnable notification = new Runnable() 
	            {
	                public void run() 
	                {
	                    primarySeekBarProgressUpdater();
	                }
	            };
	            handler.postDelayed(notification,1000);
    		}   
    }
	
	/**
	 * Resets the player, dropping its source, before the activity closes; onCompletion also ends
	 * up here.
	 */
	@Override
	public void onBackPressed()
	{
		if( mediaPlayer !=null)
			mediaPlayer.reset();
		finish();
		super.onBackPressed();
		
	}


	@Override
	protected void onDestroy()
	{
		// Stops the position updates, which read the player, before it is released.
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.release();
		super.onDestroy();
	}


	/**
	 * When the sound finishes, the screen closes as if back were pressed.
	 */
	public void onCompletion(MediaPlayer mp)
	{
		onBackPressed();
		
	}


	public void onBufferingUpdate(MediaPlayer mp, int percent) 
	{
		// percent runs 0 to 100 against a bar maximum of 99, so a fully buffered stream fills the
		// secondary bar.
		seekBarProgress.setSecondaryProgress(percent);
		
	}
	
	/**
	 * Shows message in a full-screen translucent dialog built from the given layout, which must
	 * contain textViewText and buttonOK; the text uses the mp_reg.otf asset font.
	 */
	public void showDialogue(final String message,int resource)
	{
		final Dialog dialog=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		
		dialog.setContentView(resource);
		Typeface typeface = Typeface.createFromAsset(getAssets(),"mp_reg.otf");
		final TextView messageView=(TextView) dialog.findViewById(R.id.textViewText);
		messageView.setTypeface(typeface);
		messageView.setText(message);
		
		Button btn=(Button) dialog.findViewById(R.id.buttonOK);
		btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The dialog closes first; then only a message equal to strjam, as the capture
				// button passes, goes on to takePhoto, while the about and contact dialogs just
				// close.
				dialog.dismiss();
				
				//For Taking Photo For Traffic Jam
				if(messageView.getText().toString().compareTo(strjam)==0)
				{
				takePhoto();
				}
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Splits seconds into h:mm:ss, e.g. 3725 gives hours 1, minutes 62 − 60 = 2, seconds 3725 −
	 * 3600 − 120 = 5, so "1:02:05"; hours are not zero-padded.
	 */
	public String durationInSecondsToString(int duration) 
    {
        int hours = duration / 3600;
        int minutes = (duration / 60) - (hours*60);
        int seconds = duration - (hours*3600) - (minutes*60);

        return String.format("%d:%02d:%02d", hours, minutes, seconds);
    } 
	
	
	 /**
	  * Returns the decoded bitmap, or null when the request fails or the body cannot be decoded;
	  * an IOException is printed, not rethrown.
	  */
	 private Bitmap DownloadImage(String URL)
		{        
		    Bitmap bitmap = null;
		    InputStream in = null;        
		    try 
		    {
		        in = OpenHttpConnection(URL);
		        bitmap = BitmapFactory.decodeStream(in);
		        if (in != null)
		        	in.close();
		    } 
		    catch (IOException e1) 
		    {
		        e1.printStackTrace();
		    }
		    return bitmap;                
		}
	    
	    /**
	     * Sends a GET that follows redirects and returns the body stream only for HTTP 200; any
	     * other status yields null, and a non-HTTP URL raises IOException.
	     */
	    private InputStream OpenHttpConnection(String urlString) throws IOException
		{
		    InputStream in = null;
		    int response = -1;
		           
		    URL url = new URL(urlString); 
		    URLConnection conn = url.openConnection();
		             
		    if (!(conn instanceof HttpURLConnection)) 
		    {               
		        throw new IOException("Not an HTTP connection");
		    }
		    
		    try
		    {
		        HttpURLConnection httpConn = (HttpURLConnection) conn;
		        httpConn.setAllowUserInteraction(false);
		        httpConn.setInstanceFollowRedirects(true);
		        httpConn.setRequestMethod("GET");
		        httpConn.connect(); 
		        response = httpConn.getResponseCode();                 
		        if (response == HttpURLConnection.HTTP_OK) 
		        {
		            in = httpConn.getInputStream();                                 
		        }                     
		    }
		    
		    
		    catch (Exception ex)
		    {
		        // Any failure while connecting is rethrown as an IOException with the same message
		        // and no cause.
		        throw new IOException("Error connecting");            
		    }
		    return in;     
		}
	    
	    
	    /**
	     * Loads all remote data on a worker thread and applies it in onPostExecute; the progress
	     * dialog covers the screen meanwhile.
	     */
	    private class LoadViewTask extends AsyncTask<Void, Integer, Void>
		{
	        /**
	         * Parsed arrays kept on the task for onPostExecute; sound, link and sponsor go to
	         * activity fields instead.
	         */
	        String[] name,banner,alert,about_detail,about_name,contact_detail,contact_name;

			
			protected void onPreExecute()
			{
				 // Not cancelable, so the user waits until onPostExecute dismisses it.
				 progressDialog = ProgressDialog.show(DisplayActivity1.this, "Loading...", "Loading application View, please wait...", false, false);
			}
	            
			protected Void doInBackground(Void... params) 
			{
				// Three requests run one after another on the worker thread: city data, then
				// static page 2 (about), then static page 1 (contact). For each, only entry [0] is
				// used later. The city's banner and sound are fetched here too, after its data.
				bund=getIntent().getExtras();
		    	
		    	// The id extra from the launching intent selects the city and is appended to the
		    	// request URL.
		    	String id= bund. getString("id");
		    	
		    	String xml0 = XMLfunctions.getXML("http://www.city-feed.example/app/webservice_city_data.php?city_id="+id);
				Document doc0 = XMLfunctions.XMLfromString(xml0);
				numResults = XMLfunctions.numResults(doc0); 


				// A count of zero or less closes the activity on the UI thread and ends the task
				// early; onPostExecute then finds the activity finishing.
				if ((numResults <= 0)) 
				{
					runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(DisplayActivity1.this, "No Internet connection", Toast.LENGTH_LONG).show();
					finish();
					}});
					return null;
				} 
				NodeList nodes0 = doc0.getElementsByTagName("result");
				ArrayList<String> database_city_name = new ArrayList<String>();
				ArrayList<String> database_city_img = new ArrayList<String>();
				ArrayList<String> database_city_sound = new ArrayList<String>();
				ArrayList<String> database_city_link = new ArrayList<String>();
				ArrayList<String> database_city_alert = new ArrayList<String>();
				ArrayList<String> database_city_sponsor = new ArrayList<String>();
				
				
				// Each result element adds one entry to every list, so the six lists stay
				// index-aligned.
				for (int e = 0; e < nodes0.getLength(); e++) 
				{
					Element element = (Element) nodes0.item(e);
					database_city_name.add(XMLfunctions.getValue(element, "name"));
					database_city_img.add(XMLfunctions.getValue(element, "bannerPath"));
					database_city_sound.add(XMLfunctions.getValue(element, "sound"));
					database_city_link.add(XMLfunctions.getValue(element, "bannerLink"));
					database_city_alert.add(XMLfunctions.getValue(element, "alert"));
					database_city_sponsor.add(XMLfunctions.getValue(element, "sponsor"));			
				}
				name = new String[database_city_name.size()];
				banner = new String[database_city_img.size()];
				alert = new String[database_city_alert.size()];
				sponsor = new String[database_city_sponsor.size()];
				
				sound = new String[database_city_sound.size()];
				link = new String[database_city_link.size()];
				
				
				name = database_city_name.toArray(name);
				banner = database_city_img.toArray(banner);
				alert = database_city_alert.toArray(alert);
				sponsor = database_city_sponsor.toArray(sponsor);
				
				sound = database_city_sound.toArray(sound);
				link = database_city_link.toArray(link);
				// Downloaded here on the worker thread; a failed download leaves bannerBitmap
				// null.
				bannerBitmap = DownloadImage(banner[0]);
				
				try 
				{
				    mediaPlayer.setDataSource(sound[0]);
				    // prepare() returns only once the stream is ready, so getDuration in
				    // onPostExecute reads the real length. On failure the error is only printed.
				    mediaPlayer.prepare();
				} 
	            catch (Exception e) 
				{
					e.printStackTrace();
				} 
					
				
				
				String about_xml = XMLfunctions.getXML("http://www.city-feed.example/app/webservice_staticpage.php?id=2");
				Document about_doc = XMLfunctions.XMLfromString(about_xml);
				int about_numResults = XMLfunctions.numResults(about_doc); 


				// Same early exit as for the city data.
				if ((about_numResults <= 0)) 
				{
					runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(DisplayActivity1.this, "No Internet Connection", Toast.LENGTH_LONG).show();
					finish();
					}});
					return null;
				} 
				NodeList about_nodes = about_doc.getElementsByTagName("result");
				
				ArrayList<String> about_xml_name = new ArrayList<String>();
				ArrayList<String> about_xml_detail = new ArrayList<String>();
				
				for (int a = 0; a < about_nodes.getLength(); a++) 
				{
					Element element = (Element) about_nodes.item(a);
					about_xml_name.add(XMLfunctions.getValue(element, "name"));
					about_xml_detail.add(XMLfunctions.getValue(element, "detail"));
					
				}
				
				
				about_name = new String[about_xml_name.size()];
				about_detail = new String[about_xml_detail.size()];
				
				
				about_name = about_xml_name.toArray(about_name);
				about_detail = about_xml_detail.toArray(about_detail);
				
				//for contact
				
				String contact_xml = XMLfunctions.getXML("http://www.city-feed.example/app/webservice_staticpage.php?id=1");
				// Static page 1 supplies the contact text; contact_detail[0] is what the contact
				// button shows.
				Document contact_doc = XMLfunctions.XMLfromString(contact_xml);
				int contact_numResults = XMLfunctions.numResults(contact_doc); 


				if ((contact_numResults <= 0)) 
				{
					runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(DisplayActivity1.this, "No Internet Connection", Toast.LENGTH_LONG).show();
					finish();
					}});
					return null;
				} 
				NodeList contact_nodes = contact_doc.getElementsByTagName("result");
				
				ArrayList<String> contact_xml_name = new ArrayList<String>();
				ArrayList<String> contact_xml_detail = new ArrayList<String>();
				
				for (int a = 0; a < contact_nodes.getLength(); a++) 
				{
					Element element = (Element) contact_nodes.item(a);
					contact_xml_name.add(XMLfunctions.getValue(element, "name"));
					contact_xml_detail.add(XMLfunctions.getValue(element, "detail"));
					
				}
				
				
				contact_name = new String[contact_xml_name.size()];
				contact_detail = new String[contact_xml_detail.size()];
				
				
				contact_name = contact_xml_name.toArray(contact_name);
				contact_detail = contact_xml_detail.toArray(contact_detail);

				
			
				return null;
			}
			
			protected void onProgressUpdate(Integer... progress)
			{
				progressDialog.setProgress((progress[0]));
			}
	        
			@SuppressWarnings("deprecation")
			protected void onPostExecute(Void result)
			{
				// After an early exit in doInBackground the arrays may be unset, so only the
				// dialog is closed.
				if (isFinishing())
				{
					progressDialog.dismiss();
					return;
				}
				// Selection lets the alert text scroll when the layout gives it marquee
				// ellipsizing.
				tvAlert.setSelected(true);
				
				// An empty alert string shows a default message instead.
				if(alert[0].compareTo("")==0)
					tvAlert.setText("No Traffic Alerts");
				else
				tvAlert.setText(alert[0]);

				btnAbout.setOnClickListener(new OnClickListener() 
                {
					
					@Override
					public void onClick(View v) 
					{
						// An empty sponsor text is replaced in the array itself, so later clicks
						// show the default too.
						if(sponsor[0].length()<=0)
							sponsor[0]="No Sponsors Found";
						
						showDialogue(sponsor[0],R.layout.about);
						
					}
                });
				
			    Display display = getWindowManager().getDefaultDisplay();
			    int width = display.getWidth();  // deprecated
			    
			     
			    try
				    {
					// The banner is stretched to the screen width and a fixed height of 100 px; if
					// the download failed, the exception is swallowed and the banner is not set.
					Bitmap resizedBanner = Bitmap.createScaledBitmap(bannerBitmap, width,100, true);
	            	bannerView.setImageBitmap(resizedBanner);
				    }
				   catch(Exception e)
				    {}
				
				buttonPlay.setImageResource(R.drawable.btn_play);
				
				mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
				seekBarProgress.setEnabled(true); // initView disables it until the sound is prepared
				 
	           
	            
	            // Draws the starting position once; the player is not playing yet, so no refresh
	            // chain begins.
	            primarySeekBarProgressUpdater();

			    Typeface typeface = Typeface.createFromAsset(getAssets(),"mp_reg.otf");
				    // Shown in whole seconds, e.g. a 185000 ms sound reads 0:03:05.
				    tvDuration.setText(durationInSecondsToString(mediaFileLengthInMilliseconds/1000));
				    tvDuration.setTypeface(typeface);
				    tvCurrentPosition.setTypeface(typeface);
				    tvCityName.setText(name[0]);
				    
				    bannerView.setOnClickListener(new OnClickListener()
					{
						 @Override
						public void onClick(View arg0) 
						{
							
						// A missing or empty link makes the banner click do nothing.
						if(link[0] != null && !link[0].equals(""))
							{
								 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]));
								 startActivity(browserIntent);	
							}	
						}
					});
				    btnChangeCity.setOnClickListener(new OnClickListener() 
	                {
						
						@Override
						public void onClick(View arg0) 
						{
								// Changing city simply closes this activity.
								finish();
						}  
	                });
				    
				    
				    btnContact.setOnClickListener(new OnClickListener() 
	                {
						
						@Override
						public void onClick(View v) 
						{
								// Shows the contact text from static page 1.
								showDialogue(contact_detail[0],R.layout.about);
						}  
	                });
				    
				    capture.setOnClickListener(new OnClickListener() 
	                {
						
						@Override
						public void onClick(View v) 
						{
								// Passing strjam is what makes the dialog's OK button start the
								// camera.
								showDialogue(strjam,R.layout.about);
						}  
	                });
	            
	            

				
			    // Dismissed last, once all views and listeners are in place.
			    progressDialog.dismiss();
			}
		}    
	
}
