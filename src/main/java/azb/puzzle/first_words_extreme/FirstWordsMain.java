/*
 * Runs the app's main activity. It first shows an intro background, and INTRO_TIME ms later a
 * delayed task switches to the game background, adds a banner ad and builds the FirstWordMainView.
 * On start it also stores the screen size in the shared Gdb fields, takes a screen-on wake lock
 * and loads an exit sound whose completion closes the app. The Back key returns the learn and
 * time-game screens to the start screen; on the start screen, or before the view exists, it leads
 * to an exit promo dialog or, for the Samsung market, straight to the exit sound. Gdb.Market
 * chooses the promo, the menu and the store links.
 */
package azb.puzzle.first_words_extreme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import azb.promo.Promo;

public class FirstWordsMain extends Activity 
{
	AdView 				mAdView				 = null;
	Promo				MyPromo				 = null;
	AlertDialog 		MyPromoDialog;
	Promo.PromoObject 	PromoItem;		
	Context 			MyContext;
	MediaPlayer 		ExitSound;
	PowerManager.WakeLock WakeLock;
	FirstWordMainView 	MyView;
	LinearLayout		IntroView;
	
	/**
	 * Created with the activity, so the delayed task runs on the main thread and may touch views.
	 */
	Handler  mHandler = new Handler();
	/**
	 * Delay in milliseconds before the intro screen gives way to the game.
	 */
	private int 	INTRO_TIME       = 2000;

	/**
	 * MyView is created only here, so it stays null for the first INTRO_TIME ms; onKeyDown and
	 * HighScoreClose depend on it.
	 */
	private Runnable FirstWordsMainTask = new Runnable() 
	{
		public void run() 
		{
			IntroView.setBackgroundResource(R.drawable.background_cleanblue);
			AddAdvertising();
			MyView = new FirstWordMainView(MyContext);
		}
	};
		
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		// Kept for the delayed task and the menu handlers, which start activities through it.
		MyContext = this;
		
		ShowStartScreen();
		
		// Samsung builds skip the promo here; ShowExitPromo creates it lazily if it is ever
		// needed.
		if(Gdb.Market != Gdb.SAMSUNG_MARKET){
		    MyPromo = new Promo(Promo.FIRST_WORDS_EXTREME);
		}
		
		// Must run before the delayed task, because AddAdvertising reads Gdb.ScreenWidth.
		InitScreen();
		InitSound();
		
		// Clears any pending run so the task is scheduled exactly once.
		mHandler.removeCallbacks(FirstWordsMainTask);
		mHandler.postDelayed(FirstWordsMainTask, INTRO_TIME); 
	}
	
	void ShowStartScreen()
	{
		IntroView = (LinearLayout)findViewById(R.id.MyLinearMain);		
		IntroView.setBackgroundResource(R.drawable.presentation_page);
	}
	
	void InitSound()
	{
		// Makes the volume keys adjust the music stream that the exit sound plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	
		// MediaPlayer.create returns null when it fails, so ExitSound may stay null; PromoExit and
		// onDestroy check for that.
		ExitSound = MediaPlayer.create(this, R.raw.byebye);
        if(ExitSound != null)
        {
        	ExitSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
    		{
    			public void onCompletion(MediaPlayer arg0)
    			{
    				CloseApp();
    			}
    		});
        }
	}
	
	void InitScreen()
	{
		// Pixel size of the default display in its current orientation.
		Display display = getWindowManager().getDefaultDisplay();     
		Gdb.ScreenWidth = display.getWidth();
		Gdb.ScreenHeight = display.getHeight();
	 
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on while the app is open. It is released in CloseApp and in onDestroy.
        WakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
        // Without reference counting, a single release drops the lock however many times it was
        // acquired.
        WakeLock.setReferenceCounted(false);
        WakeLock.acquire();
	}

	FrameLayout GetLayout()
 	{
        return (FrameLayout)findViewById(R.id.main);
 	}
	
	private void AddAdvertising()
	{
		// Screens wider than 480 pixels get the larger IAB banner size; the rest get the standard
		// banner.
		if(Gdb.ScreenWidth > 480)
			mAdView = new AdView(this, AdSize.IAB_BANNER, "YOUR_AD_UNIT_ID");
		else
			mAdView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
				
		// The R.id.my_ads_here container is looked up in the start layout set in onCreate.
		FrameLayout layout = (FrameLayout)findViewById(R.id.my_ads_here);
		layout.addView(mAdView);
        mAdView.loadAd(new AdRequest());
	}
	    
	/**
	 * Reached from the exit sound's completion listener; nulling ExitSound stops onDestroy from
	 * releasing the player again.
	 */
	void CloseApp()
    {
    	ExitSound.release();
    	ExitSound = null;
		WakeLock.release();
    	finish();
    }
	
	void ShowExitPromo()
	{		
		// Covers Samsung builds, where onCreate did not create the promo.
		if(MyPromo == null)
		    MyPromo = new Promo(Promo.FIRST_WORDS_EXTREME);
		// Kept in a field because PromoInstall later reads its AppPacket.
		PromoItem = MyPromo.GetPromo();
		
		LayoutInflater myLayout = getLayoutInflater();
		View ChoiseView = myLayout.inflate(R.layout.exitpromo, null);
	    
		Button ButtonExit  = (Button)ChoiseView.findViewById(R.id.PromoButtonExit);
    	Button ButtonInstall  = (Button)ChoiseView.findViewById(R.id.PromoButtonInstall);		
    	Button ButtonBack  = (Button)ChoiseView.findViewById(R.id.PromoButtonBack);		
   
    	ButtonExit.setText("Exit");
    	ButtonInstall.setText("Install");
    	ButtonBack.setText("Back");
    	
    	ImageView MyImage = (ImageView)ChoiseView.findViewById(R.id.PromoImage_1);
    	MyImage.setImageResource(PromoItem.Image1);
    	ImageView MyImage1 = (ImageView)ChoiseView.findViewById(R.id.PromoImage_2);
    	MyImage1.setImageResource(PromoItem.Image2);
    	
    	TextView MyText = (TextView)ChoiseView.findViewById(R.id.MyTitle);
    	MyText.setText(PromoItem.AppName);
    	
    	MyPromoDialog = new AlertDialog.Builder(this).setView(ChoiseView).create();
    	// Back cannot dismiss the dialog, so only its handlers close it.
    	MyPromoDialog.setCancelable(false);
    	MyPromoDialog.show();	
	}
	
	/**
	 * Also called from onKeyDown with a throwaway View; the argument is not used.
	 */
	public void PromoExit(View v) 
	{
	    // Starts the sound, and CloseApp follows from the completion listener; without the sound
	    // the app finishes at once, and onDestroy releases the wake lock.
	    if(ExitSound != null)
	    	ExitSound.start();
	    else
	    	finish();
	}
	
	public void PromoInstall(View v) 
	{
		// The dialog is closed before the store is opened.
		MyPromoDialog.cancel();	    
	    Uri marketUri;
	    
	    // Google builds search the market app by package name; every other Market value opens the
	    // Amazon web listing.
	    if(Gdb.Market == Gdb.GOOGLE_MARKET)
	    	marketUri = Uri.parse("market://search?q=pname:" + PromoItem.AppPacket);
	    else
	    	marketUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android/" + PromoItem.AppPacket);
	    
		Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
		startActivity(marketIntent);
	}
	
	public void PromoCancel(View v) 
	{
    	 MyPromoDialog.cancel();	    
    	 onResume();
	}
	
	public void HighScoreClose(View v) 
	{
		// Closes the high-score dialog held by the game view.
		MyView.HighScoresDialog.dismiss();	    
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {       
        // For Back, super is not called and false is returned, so the default back handling is not
        // invoked from here.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
           if (MyView != null)
           {
               // The Learn and Time Game screens go back to the start screen
               switch(MyView.ScreenState)
               {
    	           case FirstWordMainView.State_Learn_D:
    	        	  	MyView.BackToStartState();
    	        	  	break;
    	           
    	           case FirstWordMainView.State_TimeGame_D:	        	   
    	        	   MyView.BackToStartState();
    	        	   break;
    	           
    	           case FirstWordMainView.State_Start_D:
    					// Samsung builds show no promo and go straight to the exit sound.
    					if(Gdb.Market == Gdb.SAMSUNG_MARKET)
    						PromoExit(new View(this));				
    					else
    	                    ShowExitPromo();      
    	            	break;
               }
           }
           else
               ShowExitPromo();
           
           return false;           
        }

        return super.onKeyDown(keyCode, event);    
    }
    
    @Override
    public void onDestroy()
    {
      	// mAdView is still null if the activity ends before the delayed task has run.
      	if (mAdView != null)
      		mAdView.destroy();
      	// Stops the delayed task from running after the activity is gone.
      	mHandler.removeCallbacks(FirstWordsMainTask);
      	WakeLock.release();
      	if (ExitSound != null)
      		ExitSound.release();
      	
       	super.onDestroy();
    } 
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        MenuInflater inflater = getMenuInflater();
        
        // Samsung builds inflate a separate menu resource.
        if(Gdb.Market == Gdb.SAMSUNG_MARKET)
            inflater.inflate(R.menu.menu_no_apps, menu);
        else
            inflater.inflate(R.menu.menu, menu);
 
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
		Intent browserIntent;
		
    	// Items not matched here are ignored, but true is still returned.
    	switch (item.getItemId()) 
        {
    	
        case R.id.WriteMe:
        	Intent email = new Intent(Intent.ACTION_SEND);
        	email.setType("message/rfc822");
        	email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
        	email.putExtra(android.content.Intent.EXTRA_SUBJECT, "First Words Extreme Comments");        	
        	// The chooser lets the user pick the mail app that handles the message.
        	Intent emailChooser = Intent.createChooser(email, "Send email...");
        	MyContext.startActivity(emailChooser);
        	break;
        	
        case R.id.MoreApps:
        	// Same store split as PromoInstall: market search for Google, an Amazon web page
        	// otherwise.
        	if(Gdb.Market == Gdb.GOOGLE_MARKET)
        		browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Sample Studio"));
        	else
        		browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=azb.puzzle.kids_lite&showAll=1"));
	    	    	
	    	MyContext.startActivity(browserIntent);
			break;
        }
    	
        return true;
    }
}
