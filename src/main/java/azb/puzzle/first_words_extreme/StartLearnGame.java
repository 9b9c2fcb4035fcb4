/*
 * Runs one learning session over a word list picked by the intent's type extra. onCreate loads the
 * fruit, vegetable or food list and its background, creates a LearnView, and wires the back, next
 * and restart buttons. Each button tap detaches all three listeners, cancels the current view and
 * moves Gdb.PuzzleIndex with wraparound, except restart, which leaves it unchanged. It then posts
 * the view's StartPuzzleTask after one second and reattaches the listeners after two, so taps made
 * during the change are ignored. All delayed work goes through mHandler, which onDestroy clears.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class StartLearnGame extends Activity {
	Context MyContext;
	MediaPlayer MyClickSound;
	MediaPlayer AlmostThere;
	AlertDialog MyPrefDialog;
	LearnView CurrentLearnView;
	ImageView ViewBack, ViewNext, ViewRestart, ViewSettings;
	FrameLayout main;
	static Animation myAnimation;
	static double SQUARE_LOC_Y_FACTOR = 0.6;		
    AdView mAdView = null;  

    /**
     * One handler carries both delayed tasks, so each can be removed before it is reposted and all
     * of them can be cleared together.
     */
    private Handler mHandler = new Handler();
    /**
     * Reattaches the listeners that StopButtonListeners cleared.
     */
    public Runnable StartButtonListenersTask = new Runnable() {
        public void run() {
        	StartButtonListeners();
         }
    };	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MyContext = this;
		main = (FrameLayout) findViewById(R.id.main_view);

		AddAdvertising();

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Get game type from intent
		Bundle extras = getIntent().getExtras();
		// Fruit and vegetable types load their lists; food and any other value load food and its
		// background.
		int Type = extras.getInt(FirstWordMainView.TYPE_D);
		
		main = (FrameLayout) findViewById(R.id.main_view);
		
		switch(Type) {
		     case FirstWordMainView.FruitButton_D: FruitListLoad.Start(MyContext);
		                            main.setBackgroundDrawable(MyContext.getResources().getDrawable(R.drawable.background_fruit));
		                            break;
		     case FirstWordMainView.VegiButton_D: VegiListLoad.Start(MyContext);
		                            main.setBackgroundDrawable(MyContext.getResources().getDrawable(R.drawable.background_vegi));
		                            break;
		     case FirstWordMainView.FoodButton_D: foodListLoad.Start(MyContext);
		                            main.setBackgroundDrawable(MyContext.getResources().getDrawable(R.drawable.background_food));
		                            break;
		     default: foodListLoad.Start(MyContext);
                                 main.setBackgroundDrawable(MyContext.getResources().getDrawable(R.drawable.background_food));
                                 break;
		}
		
		
		// The LearnView has to exist before the buttons are live, because every handler reads
		// CurrentLearnView.
		SetNewPuzzle(Gdb.PuzzleIndex);

		StartButtonListeners();
		
	}		

	void StartButtonListeners() {
		ViewBack = ((ImageView) findViewById(R.id.game_button_back));
    	ViewBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				CancelCurrentPuzzle();
				// Back wraps from the first word to the last; with 5 words, index 0 becomes 4.
				if(Gdb.PuzzleIndex==0)
					Gdb.PuzzleIndex=Gdb.WordList.length-1;
				else
					Gdb.PuzzleIndex--;
            	SetNextPuzzle();
			}
    	});
		

		ViewNext = (ImageView) findViewById(R.id.game_button_next);
    	ViewNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
	    		CancelCurrentPuzzle();
            	// Next wraps from the last word to the first; with 5 words, index 4 becomes 0.
            	if(Gdb.PuzzleIndex<Gdb.WordList.length-1)
                    Gdb.PuzzleIndex++;
                else
                	Gdb.PuzzleIndex=0;
            	SetNextPuzzle();
			}
    	});

		
		ViewRestart = (ImageView) findViewById(R.id.game_button_restart);
    	ViewRestart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
	    		CancelCurrentPuzzle();
            	SetNextPuzzle();
			}
    	});		

	}
	
	/**
	 * The listeners are cleared first, so a second tap cannot start another change while this one
	 * is pending.
	 */
	void CancelCurrentPuzzle() {
		
		StopButtonListeners();
		if(CurrentLearnView!=null) CurrentLearnView.CancelAnimations();
		CurrentLearnView.FinishWord();

	}
	
	void SetNextPuzzle() { 
            // Removing before posting leaves at most one pending copy of each task after quick
            // repeated taps. The buttons come back 1000 ms after the word task starts.
            mHandler.removeCallbacks(CurrentLearnView.StartPuzzleTask);
            mHandler.postDelayed(CurrentLearnView.StartPuzzleTask, 1000);
			mHandler.removeCallbacks(StartButtonListenersTask);
			mHandler.postDelayed(StartButtonListenersTask, 2000);
    	}
	
	void StopButtonListeners() {
		if(ViewBack!=null) ViewBack.setOnClickListener(null);
		if(ViewNext!=null) ViewNext.setOnClickListener(null);
		if(ViewRestart!=null) ViewRestart.setOnClickListener(null);
	}

	/**
	 * Replaces CurrentLearnView with a new LearnView bound to this activity.
	 */
	void SetNewPuzzle(int Index) {
		CurrentLearnView = new LearnView(this);
	}	


    /**
     * Screens wider than 480 pixels get the larger banner size. The banner is added to the
     * my_ads_here frame and then asked to load.
     */
    private void AddAdvertising() {
        // Create the adView
    	if (Gdb.ScreenWidth>480) mAdView = new AdView(this, AdSize.IAB_BANNER, "YOUR_AD_UNIT_ID");
        else  mAdView = new AdView(this, AdSize.BANNER,  "YOUR_AD_UNIT_ID");
      FrameLayout ViewRootView = (FrameLayout) findViewById(R.id.my_ads_here);
      ViewRootView.addView(mAdView);
      mAdView.loadAd(new AdRequest());	
    }	
	
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    // One market value inflates a separate menu resource; every other value uses the default
	    // menu.
	    if(Gdb.Market==Gdb.SAMSUNG_MARKET)
	        inflater.inflate(R.menu.menu_no_apps, menu);
	    else
	        inflater.inflate(R.menu.menu, menu);
	    return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.MoreApps:
	        	Intent browserIntent;
	        	// The Google market opens a store search; any other value opens a web link instead.
	        	if(Gdb.Market==Gdb.GOOGLE_MARKET)
	                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Sample Studio"));
	        	else
	        		browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=azb.puzzle.kids_lite&showAll=1"));
	        	MyContext.startActivity(browserIntent);
	            break;

	        case R.id.WriteMe:
	            // The message/rfc822 type and the chooser let the user pick a mail app to send the
	            // feedback.
	            Intent mail = new Intent(Intent.ACTION_SEND);
	            mail.setType("message/rfc822");           
	            mail.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
	            mail.putExtra(Intent.EXTRA_SUBJECT, "First Words Extreme Comments");
	            Intent mailer = Intent.createChooser(mail, "Send email...");
	            MyContext.startActivity(mailer);
	            break;
	    }
	    // Returns true for every item, including ids not handled above.
	    return true;
	}
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return super.onKeyDown(keyCode, msg);
	}
	

	public void onDestroy() {
		// The learn view and the pending word and button tasks are stopped before the ad view is
		// destroyed and the activity goes away.
		CurrentLearnView.StopAll();
		// Passing null drops both pending tasks, so neither runs against a destroyed view.
		mHandler.removeCallbacksAndMessages(null);
	    if (mAdView != null) mAdView.destroy();
	    super.onDestroy();
	}	
	
}
