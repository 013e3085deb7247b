/*
 * Shows one city's feed. When online, a background task fetches the city XML and builds parallel
 * arrays from every "result" element. Only the first entry fills the alert ticker, banner, city
 * name and audio player. The shared MediaPlayer is driven by the button, seek-bar touch, buffering
 * and completion callbacks, while a self-reposting handler loop refreshes the seek bar each second
 * during playback. Two more XML pages supply the about and contact text, and then the banner,
 * contact, change-city and photo buttons are wired. The photo flow captures to a fixed file and
 * offers to send it with a typed description.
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

/**
 * The activity is the listener for the three player buttons, seek-bar touches, playback completion
 * and buffering updates.
 */
public class DisplayActivity extends Activity implements OnClickListener, OnTouchListener, OnCompletionListener, OnBufferingUpdateListener

{
	
	String image_URL;
	Bitmap bannerBitmap;
	 ConnectivityManager conMgr;
	 Bundle bund;
	 Intent inte;
	 /**
	  * sponsor, sound and link are filled by the background task from every result element, but
	  * only index 0 is read afterwards.
	  */
	 String[] sponsor;
	 String[] sound;
	 String[] link;
	 ImageView iv11;
	 int counterBanner,countermp3;
	 int countActivity;
	 int index;
	 View view;
	 private ProgressBar progressBar;
	 TextView tvCityName;
	int numResults;	
	int numResults1;
	 /**
	  * Carries the one-second position refresh posted by primarySeekBarProgressUpdater; onDestroy
	  * clears its queue.
	  */
	 private Handler handler = new Handler();
	 /**
	  * Set on the UI thread once the sound is prepared; both the seek-bar percentage and the touch
	  * seek scale by it.
	  */
	 private int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class
	 private int mProgressStatus = 0;
	String extStorageDirectory;
	protected boolean _active = true;
	protected int _splashTime = 3000;
	
	private Handler mHandler = new Handler();
	private static final int PROGRESS = 1;
	private ProgressDialog progressDialog;
	/**
	 * Passed to showDialog and matched in onCreateDialog to build the connection error dialog.
	 */
	final static int DIALOG_ERROR_CONNECTION = 1;
	
@Override
    public void onCreate(Bundle savedInstanceState)
	    {
		 super.onCreate(savedInstanceState);
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 setContentView(R.layout.display);
		 // Checks connectivity before any network work; when offline the task is never started and
		 // the activity finishes right away.
		 if(isOnline(this) == false){
			 showDialog(DIALOG_ERROR_CONNECTION);
			 Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
				finish();
         }
		 else
	        {
	          // The task shows its progress dialog first, then loads everything off the UI thread.
	          new LoadViewTask().execute();
	        }
		 
	    }

@Override
public void onPause()
{
	// Playback pauses when the activity leaves the foreground; nothing here restarts it, so the
	// play button must be pressed again.
	if(mediaPlayer.isPlaying()){
	mediaPlayer.pause();}
	super.onPause();
}

@Override
public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Any configuration change forces portrait again.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

/**
 * Request code that onActivityResult matches to recognise the camera's result.
 */
int TAKE_PHOTO_CODE =0;



/**
 * One handler serves all three player buttons, told apart by view id. Each branch ends by
 * refreshing the seek bar, which also restarts the one-second update loop if the sound is now
 * playing.
 */
public void onClick(View clicked) {
   

	if (clicked.getId() == R.id.ButtonTestPlayPause) {

			/** MediaPlayer called to re-start after pause */
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				
			}

			// While playing, only pause is enabled, so the two buttons toggle each other.
			buttonPlay.setEnabled(false);
			buttonPause.setEnabled(true);
		primarySeekBarProgressUpdater();
	}

	if (clicked.getId() == R.id.ButtonTestPause) {

			if (mediaPlayer.isPlaying()) {
				/** MediaPlayer paused when the pause button is clicked */
				mediaPlayer.pause();
				// The enabled states change only if the sound was actually playing.
				buttonPlay.setEnabled(true);
				buttonPause.setEnabled(false);
			}

		primarySeekBarProgressUpdater();
	}

	if (clicked.getId() == R.id.ButtonTestStop) {

			/** Starts playback when stopped, otherwise jumps back to the beginning */
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				
				
			} else {
				// Seeks to 1 ms instead of stopping, so playback goes on from the start.
				mediaPlayer.seekTo(1);
			}


		primarySeekBarProgressUpdater();
	}



}

/** Method which updates the SeekBar primary progress by current song playing position*/
private void primarySeekBarProgressUpdater() {
	// Example: at 45000 ms into a 180000 ms sound, 45000/180000 = 0.25, times 100 gives progress
	// 25.
	seekBarProgress.setProgress((int)(((float)mediaPlayer.getCurrentPosition()/mediaFileLengthInMilliseconds)*100)); // This math construction give a percentage of "was playing"/"song length"
	// Position in whole seconds: 45000 ms becomes 45, shown as "0:00:45".
	tvCurrentPosition.setText(durationInSecondsToString((mediaPlayer.getCurrentPosition()/1000)));
	// Reposts itself only while playing, so the chain ends on pause or completion, and the next
	// button click starts it again.
	if (mediaPlayer.isPlaying()) {
		Runnable notification = new Runnable() {
	        public void run() {
	        	primarySeekBarProgressUpdater();
	        }
	    };
	    handler.postDelayed(notification,1000);
	}
	
}

@Override
public void onBackPressed() {
	// reset puts the player back into its idle state before the activity finishes; onDestroy
	// releases it afterwards.
	if (mediaPlayer != null) {
		mediaPlayer.reset();	
	}
	
    finish();
    super.onBackPressed();
	

}

@Override
protected void onDestroy() {
	// Stops the position updates, which read the player, before it is released.
	handler.removeCallbacksAndMessages(null);
	// Released only after the pending position updates are removed, because those updates read the
	// player.
	mediaPlayer.release();
	super.onDestroy();
}

@Override
public void onCompletion(MediaPlayer mp) {
	
	 // When the sound ends, the activity leaves through the back path, which resets the player and
	 // finishes.
	 onBackPressed(); 
	 return;
}

public void onBufferingUpdate(MediaPlayer mp, int percent) {
	
	// The buffered percentage, 0 to 100, is drawn as secondary progress against the bar's maximum
	// of 99.
	seekBarProgress.setSecondaryProgress(percent);
}

/**
 * Returning false leaves the touch to the SeekBar itself, so its progress still follows the
 * finger.
 */
public boolean onTouch(View v, MotionEvent event) {

	/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
	if (v.getId() == R.id.SeekBarTestPlay) {

        // Seeks only while playing; while paused, the bar moves but the playback position does
        // not.
        if(mediaPlayer.isPlaying()){
            SeekBar sb = (SeekBar)v;
            // Integer maths: for 180050 ms, 180050/100 = 1800, and progress 40 gives 72000 ms. Any
            // remainder below 100 ms is dropped before multiplying.
            int playPositionInMilliseconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
           
            mediaPlayer.seekTo(playPositionInMilliseconds);
              
        }
	}
	return false;
}
/**
 * True only when an active network exists and reports itself connected.
 */
public  boolean isOnline(Context c) {
    ConnectivityManager cm =
        (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();
    if (ni != null &&
       ni.isConnected()) return true;
    else return false;

  }
/**
 * Builds dialogs for showDialog ids; any id other than DIALOG_ERROR_CONNECTION gets null.
 */
protected Dialog onCreateDialog(int id) {
	Dialog dialog = null;
	switch(id){
		case DIALOG_ERROR_CONNECTION:
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(this);
			errorDialog.setTitle("Error");
			errorDialog.setMessage("No internet connection.");
			errorDialog.setNeutralButton("OK", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					dialog.dismiss();
				}
			});
			dialog = errorDialog.create();
			break;
		}	
		return dialog;
	}

/**
 * Created with the activity; its data source is set once by the background task.
 */
public MediaPlayer mediaPlayer = new MediaPlayer();
private ImageButton buttonPlay;
private ImageButton buttonPause;
private ImageButton buttonStop;
private SeekBar seekBarProgress;

private TextView tvDuration;
private TextView tvCurrentPosition;
/**
 * The text also serves as a marker: showDialogue compares the shown message with it to decide
 * whether OK starts the camera.
 */
String strjam = "In a traffic jam? Take a photo and add a description so we know about it!";

/**
 * Creates the pictures subfolder and an empty photo.jpg, then passes the file's URI as
 * EXTRA_OUTPUT so the camera writes the full image there. The file name is fixed, so each capture
 * replaces the previous one, and onActivityResult rebuilds the same path to attach it.
 */
void takePhoto()
{
	
	String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +"/picFolder/";
	File newdir = new File(dir); 
	  newdir.mkdirs(); 
	  String file = dir+"photo.jpg"; 
	  File newfile = new File(file); 
	  try {
	      // A failure to create the file is ignored, and the camera is still launched with that
	      // URI.
	      newfile.createNewFile(); 
	  }
	  catch (IOException e) 
	  {       
	  }
	  Uri outputFileUri = Uri.fromFile(newfile);
	    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);  
	
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{   
     super.onActivityResult(requestCode, resultCode, data);

     // Only a successful result for this request code opens the description prompt; a cancelled
     // capture does nothing.
     if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK)
     {
         Log.d("CameraDemo", "Pic saved");
         
         AlertDialog.Builder alert = new AlertDialog.Builder(this);
         alert.setTitle("Add Description");

         // Set an EditText view to get user input 
         final EditText input = new EditText(this);
         alert.setView(input);

         // Send builds an ACTION_SEND intent: the photo file is the attached stream, the typed
         // text is the body and the city name is the subject. A chooser lets the user pick the
         // sending app.
         alert.setPositiveButton("Send", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int whichButton) {
        String value = input.getText().toString();
       	 String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/picFolder/";
         String file = dir + "photo.jpg";
         
         Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
         emailIntent.setType("image/jpg");
         emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, 
             new String[]{"photos@cityfeed.example"});
           // tvCityName is set by the background task, so this reads the loaded city's name.
           emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, tvCityName.getText());
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, value );
         emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" +file));   
      startActivity(Intent.createChooser(emailIntent, "Send mail..."));
         }
         });

         alert.show();
           }
}

 /**
  * Shows a full-screen translucent dialog from the given layout, which must contain textViewText
  * and buttonOK.
  */
 public void showDialogue(String message,int resource)
 {
 	final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
     dialog.setContentView(resource);
     Typeface typeface = Typeface.createFromAsset(getAssets(), "mp_reg.otf");
     final TextView messageView =(TextView)dialog.findViewById(R.id.textViewText);
     messageView.setTypeface(typeface);
     messageView.setText(message);
     Button btn = (Button)dialog.findViewById(R.id.buttonOK);
     btn.setOnClickListener(new OnClickListener()
     {
       public void onClick(View v)
       {
         dialog.dismiss();
         // Only an exact match with strjam starts the camera, which separates the photo prompt
         // from the sponsor and contact dialogs that share the same layout.
         if(messageView.getText().toString().compareTo(strjam)==0)
         {
        takePhoto();
         }
         }
     });
    
     dialog.show();
 }


/**
 * Called on the UI thread after the sound is prepared. It attaches this activity to the buttons
 * and seek bar and registers the completion and buffering listeners on the player.
 */
private void initView(String path) {
	
	buttonPlay = (ImageButton) findViewById(R.id.ButtonTestPlayPause);
	buttonPause = (ImageButton) findViewById(R.id.ButtonTestPause);
	buttonStop = (ImageButton) findViewById(R.id.ButtonTestStop);
	seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);
	
	buttonPlay.setOnClickListener(this);
	buttonPause.setOnClickListener(this);
	buttonStop.setOnClickListener(this);

	seekBarProgress.setMax(99); // It means 100% .0-99
	seekBarProgress.setOnTouchListener(this);
    mediaPlayer.setOnBufferingUpdateListener(this);
	mediaPlayer.setOnCompletionListener(this); 
	}
/**
 * Example: 3725 s gives hours 1, mins 62 - 60 = 2 and secs 3725 - 3600 - 120 = 5, so the result is
 * "1:02:05".
 */
public String durationInSecondsToString(int duration){
	int hours; int mins; int secs;
	hours = duration / 3600;
	mins = (duration / 60) - (hours * 60);
	secs = duration - (hours * 3600) - (mins * 60);
	return String.format("%d:%02d:%02d", hours,mins,secs);
}

/**
 * Network fetches and XML parsing run in doInBackground, and every view change is posted with
 * runOnUiThread. Each early return after an empty feed has already queued finish(), and
 * onPostExecute still dismisses the progress dialog.
 */
private class LoadViewTask extends AsyncTask<Void, Integer, Void>
{
String[] contact_name;
String[] contact_detail;
String[] about_name;
String[] about_detail;
String[] name;
String[] alert;
//Before running code in separate thread
@Override

protected void onPreExecute()
{

    //Create a new progress dialog
    progressDialog = ProgressDialog.show(DisplayActivity.this, "Loading...", "Loading application View, please wait...", false, false);
}

//The code to be executed in a background thread.
@Override
protected Void doInBackground(Void... params)
{
// The launching intent must carry an "id" extra for the city.
bund = getIntent().getExtras();
String id=bund.getString("id");

String xml1 = XMLfunctions.getXML("http://www.cityfeed.example/app/webservice_city_data.php?city_id="+id);	
Document doc = XMLfunctions.XMLfromString(xml1);
numResults = XMLfunctions.numResults(doc);	

// An empty or unparsable feed is reported as a lost connection: a toast, then finish, and loading
// stops.
if ((numResults <= 0))
{
	runOnUiThread(new Runnable() { public void run() {
	Toast.makeText(DisplayActivity.this, "No Internet connection", Toast.LENGTH_LONG).show();
	finish();
	}});
	return null;
}
NodeList nodes = doc.getElementsByTagName("result");
String[] banner;
ArrayList<String> name_list = new ArrayList<String>();
ArrayList<String> banner_list = new ArrayList<String>();
ArrayList<String> sound_list = new ArrayList<String>();
ArrayList<String> link_list = new ArrayList<String>();
ArrayList<String> alert_list = new ArrayList<String>();
ArrayList<String> sponsor_list = new ArrayList<String>();
// Every result adds exactly one entry to each list, so a given index refers to the same result in
// all six arrays.
for (int i1 = 0; i1 < nodes.getLength(); i1++) {
	Element e = (Element)nodes.item(i1);
	name_list.add(XMLfunctions.getValue(e, "name"));
	banner_list.add(XMLfunctions.getValue(e, "bannerPath"));
	sound_list.add(XMLfunctions.getValue(e, "sound"));
	link_list.add(XMLfunctions.getValue(e, "bannerLink"));
	alert_list.add(XMLfunctions.getValue(e, "alert"));
	sponsor_list.add(XMLfunctions.getValue(e, "sponsor"));
	}
name = new String[name_list.size()];

banner = new String[banner_list.size()];
alert = new String[alert_list.size()];
sponsor = new String[sponsor_list.size()];
sound= new String[sound_list.size()];
link=new String[link_list.size()];
name=name_list.toArray(name);
banner=banner_list.toArray(banner);
alert=alert_list.toArray(alert);
sponsor=sponsor_list.toArray(sponsor);
sound=sound_list.toArray(sound);
link=link_list.toArray(link);
runOnUiThread(new Runnable() { public void run() {
TextView tvAlert = (TextView) findViewById(R.id.textviewAlert);
tvAlert.setSelected(true);

// An empty alert is replaced by a placeholder message.
if(alert[0].compareTo("") == 0 ){
tvAlert.setText("No Traffic Alerts");
}
else{
	tvAlert.setText(alert[0]);
}

Button btnAbout = (Button) findViewById(R.id.btnAbout);
btnAbout.setOnClickListener(new OnClickListener()  
{
public void onClick(View v)  
{
	// The placeholder is written back into the array, so later clicks see it and skip this check.
	if(sponsor[0].length()<=0)
    {
		sponsor[0] = "No Sponsors Found";
	}
	showDialogue(sponsor[0], R.layout.about);
	}
});
}});

// The banner is stretched to the screen width and a fixed height of 100 pixels.
int width = getWindowManager().getDefaultDisplay().getWidth();
            ImageView bannerView = (ImageView) findViewById(R.id.image1);
            
            // Any download or scaling failure, including a null bitmap reaching
            // createScaledBitmap, lands in the empty catch, leaving the banner blank while loading
            // goes on.
            try{
            Bitmap bitmap = DownloadImage(banner[0]);
               Bitmap resizedBanner = Bitmap.createScaledBitmap(bitmap,width, 100, true); 
	   	    runOnUiThread(new Runnable() { public void run() {
	   	    bannerView.setImageBitmap(resizedBanner);
	   	    }});
            }
            catch (Exception e) {
            	
            }
       
            buttonPlay = (ImageButton) findViewById(R.id.ButtonTestPlayPause);
        	buttonPause = (ImageButton) findViewById(R.id.ButtonTestPause);
        	buttonStop = (ImageButton) findViewById(R.id.ButtonTestStop);
        	seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);
        	runOnUiThread(new Runnable() { public void run() {
        	seekBarProgress.setEnabled(false);
        	tvCurrentPosition = (TextView) findViewById(R.id.textCurrent);
            buttonPlay.setImageResource(R.drawable.btn_play);
        	}});
           
            try{
        		  // setDataSource and prepare run synchronously on the background thread. On
        		  // failure the trace is printed and loading continues with an unprepared player.
        		  mediaPlayer.setDataSource(sound[0]);
        		  mediaPlayer.prepare();
        	
            } catch (Exception e) {
        		e.printStackTrace();
        		}
	        Button btnContact = (Button) findViewById(R.id.btnContact);
	         Button btnChangeCity = (Button) findViewById(R.id.btnChangeCity);
        	runOnUiThread(new Runnable() { public void run() {
        	  // The duration is read here, after prepare has returned, and it feeds both the
        	  // length label and the seek math.
        	  mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
        	  seekBarProgress.setEnabled(true); // disabled above until the sound is prepared
        	  primarySeekBarProgressUpdater();
        	
        	  Typeface typeface = Typeface.createFromAsset(getAssets(), "mp_reg.otf");
        	tvDuration = (TextView) findViewById(R.id.textLength);
        	tvDuration.setText(durationInSecondsToString(mediaFileLengthInMilliseconds/1000));
        	tvDuration.setTypeface(typeface);
        	tvCurrentPosition.setTypeface(typeface);
        	// Listeners are attached only now, so the player controls do nothing before the sound
        	// is prepared.
        	initView(sound[0]);
            tvCityName=(TextView) findViewById(R.id.textName);
        tvCityName.setText(name[0]);
        	}});
        
        	    
        // The static page with id 2 gives the about text, and id 1 the contact text. Both use the
        // same result, name and detail layout.
        String about_xml1 = XMLfunctions.getXML("http://www.cityfeed.example/app/webservice_staticpage.php?id=2");	
        Document about_doc = XMLfunctions.XMLfromString(about_xml1);
        
        // Same rule as the city feed: no results finishes the activity.
        if ((XMLfunctions.numResults(about_doc) <= 0))
        {
        	runOnUiThread(new Runnable() { public void run() {
        	Toast.makeText(DisplayActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
        	finish();
        	}});
        	return null;
        }
        NodeList about_nodes = about_doc.getElementsByTagName("result");
        
        ArrayList<String> about_name_list = new ArrayList<String>();
        ArrayList<String> about_detail_list = new ArrayList<String>();
        
        for (int i1 = 0; i1 < about_nodes.getLength(); i1++) {
        	Element e = (Element)about_nodes.item(i1);
        	about_name_list.add(XMLfunctions.getValue(e, "name"));
        	about_detail_list.add(XMLfunctions.getValue(e, "detail"));
        }
        
        about_name = new String[about_name_list.size()];
        about_detail = new String[about_detail_list.size()];
      
        about_name=about_name_list.toArray(about_name);
        about_detail=about_detail_list.toArray(about_detail);
        
        
        String contact_xml1 = XMLfunctions.getXML("http://www.cityfeed.example/app/webservice_staticpage.php?id=1");	
        Document contact_doc = XMLfunctions.XMLfromString(contact_xml1);
        
        if ((XMLfunctions.numResults(contact_doc) <= 0))
        {
        	runOnUiThread(new Runnable() { public void run() {
        	Toast.makeText(DisplayActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
        	finish();
        	}});
        	return null;
        }
        NodeList contact_nodes = contact_doc.getElementsByTagName("result");
        
        ArrayList<String> contact_name_list = new ArrayList<String>();
        ArrayList<String> contact_detail_list = new ArrayList<String>();
        
        for (int i1 = 0; i1 < contact_nodes.getLength(); i1++) {
        	Element e = (Element)contact_nodes.item(i1);
        	contact_name_list.add(XMLfunctions.getValue(e, "name"));
        	contact_detail_list.add(XMLfunctions.getValue(e, "detail"));
        }
        
        contact_name = new String[contact_name_list.size()];
        contact_detail = new String[contact_detail_list.size()];
      
        contact_name=contact_name_list.toArray(contact_name);
        contact_detail=contact_detail_list.toArray(contact_detail);
        
	// The last UI runnable wires the banner, change-city, contact and photo buttons. If either
	// static page fails above, these stay unwired.
	runOnUiThread(new Runnable() { public void run() {
	bannerView.setOnClickListener(new View.OnClickListener()  
	   {
	   public void onClick(View arg0)
	   {
		   // An empty link leaves the banner click doing nothing.
		   if(!"".equals(link[0]))
	       	{
		     Intent browserIntent;
		     browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(link[0]));
		   startActivity(browserIntent);
	     }}
	   })  ;           
	btnChangeCity.setOnClickListener(new View.OnClickListener()  
		   {
		   public void onClick(View arg0)
		   {
			
		// Changing city just finishes, going back to the previous screen.
		finish();
		   }}
		   );
	
	btnContact.setOnClickListener(new View.OnClickListener()  
	{
	public void onClick(View v)  
	{
		// Only the first contact detail is shown.
		showDialogue(contact_detail[0],R.layout.about);
	}
	});
	
	
	Button capture = (Button) findViewById(R.id.btnSponser);
	capture.setOnClickListener(new View.OnClickListener()  
	{
	public void onClick(View v)  
	{
		// The photo prompt uses strjam as its message, which makes OK start the camera.
		showDialogue(strjam,R.layout.about);
	}
	});
	}});


return null;
}

//Update the progress
@Override
protected void onProgressUpdate(Integer... values)
{
    //set the current progress of the progress dialog
    progressDialog.setProgress(values[0]);
}

//after executing the code in the thread
@Override
protected void onPostExecute(Void result)
{
    //close the progress dialog
    progressDialog.dismiss();
}

}

/**
 * Returns null when the server answers anything other than 200, or when an IOException occurs.
 */
private Bitmap DownloadImage(String URL)
{    
   Bitmap bitmap = null;
   InputStream in = null;        
   try {
       in = OpenHttpConnection(URL);        
       bitmap = BitmapFactory.decodeStream(in);
       // The stream is closed only if it was opened.
       if (in != null)
           in.close();
   } catch (IOException e1) {
       e1.printStackTrace();
   }              
   return bitmap;                
}

private InputStream OpenHttpConnection(String urlString) throws IOException
{
   InputStream in = null;
   int response = -1;
           
   URL url = new URL(urlString);             
   URLConnection conn = url.openConnection();                

   // Only HTTP(S) URLs are accepted; any other scheme fails here.
   if(!(conn instanceof HttpURLConnection))                     
       throw new IOException("Not an HTTP connection");

   try{
       HttpURLConnection httpConn = (HttpURLConnection) conn;
       httpConn.setAllowUserInteraction(false);
       httpConn.setInstanceFollowRedirects(true);
       httpConn.setRequestMethod("GET");
       httpConn.connect(); 
       // The stream is returned only for a 200 response; for any other status, in stays null.
       response = httpConn.getResponseCode();                 
       if(response == HttpURLConnection.HTTP_OK){

           in = httpConn.getInputStream();     
                             
       }                     
   }catch(Exception e){
       // Any failure while connecting is rethrown as a generic IOException without the original
       // cause.
       throw new IOException("Error connecting");            
   } 
   return in;
}

}
