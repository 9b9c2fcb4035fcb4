/*
 * Runs one timed word round: onCreate sets up the ad banner, sound pool, a shuffled word order and
 * a new TimeGamePuzzleView, then starts a 30-second countdown. A Handler reposts mUpdateTimeTask
 * every 500 ms to redraw the clock and to start or stop a looping tick sound. On timeout it
 * disables touch, plays the end sound and schedules the high-score task two seconds later. That
 * task ranks GameView.WordCount against the stored table and either asks for a name or shows the
 * table. onPause and onResume carry the remaining time across pauses by shrinking mEndTime.
 */
package azb.puzzle.first_words_extreme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashMap;

public class TimeGame extends Activity {

	/**
	 * All timer and delayed dialog work is posted to this Handler, so removeCallbacks on it
	 * cancels that work.
	 */
	private Handler mHandler = new Handler();
    private long mStartTime = 0;
    /**
     * Remaining round time in milliseconds as of mStartTime; it is set to 30000 for each round and
     * reduced on each pause.
     */
    public long mEndTime = 30000;
	/**
	 * True while the looping tick sound should be playing, so the sound is started once rather
	 * than on every 500 ms tick.
	 */
	private Boolean TicTocFlag = false;
	public TextView WordCountText = null;
	/**
	 * Static, so it is shared across instances; it is cleared when a round ends, and onResume
	 * checks it to keep the clock stopped.
	 */
	public static boolean TouchEnable = false;
	public int [] RandomIndex = null;

	private TimeGamePuzzleView GameView;
	private Context MyContext;
    SoundPool MySounds = null;
	public HashMap<Integer,Integer> SoundMap = new HashMap<Integer,Integer>();
	/**
	 * Maps a sound key to the stream ID returned by play, which StopMyMusic needs in order to stop
	 * that sound.
	 */
	private HashMap<Integer,Integer> StreamMap = new HashMap<Integer,Integer>();
	public static final int TicToc_D = 1;
	public static final int TimesUp_D = 2;
	AdView mAdView = null;
	public FrameLayout main;
	public TextView WordCount;
	View EnterHighScoreView;
	AlertDialog EnterScoreDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.time_game);
        MyContext = this;
        
        main = (FrameLayout) findViewById(R.id.main_view);

        AddAdvertising();
        InitSound();
        // MixWords runs before SetNewPuzzle so that RandomIndex is filled before the puzzle view
        // is created.
        MixWords();
        
        SetNewPuzzle(0);
        StartGameTimer();
        
        TouchEnable = true;
    }
    
    private void PlayMyMusic(int Index, int Loop)
    {
    	// Loop is passed to SoundPool.play: -1 repeats until stopped and 0 plays once. Nothing
    	// plays for a key that was never loaded.
    	if ((SoundMap!=null) && (null!=SoundMap.get(Index)))
    		StreamMap.put(Index, MySounds.play(SoundMap.get(Index), 1, 1, 1, Loop, 1f));
    }
    
    private void StopMyMusic(int Index)
    {
    	if (null!=StreamMap.get(Index))
			MySounds.stop(StreamMap.get(Index));
    }

    private void InitSound()
    {
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	
    	TicTocFlag = false;
    	// At most two streams play at once, which covers the tick and end sounds together.
    	MySounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    	SoundMap.put(TicToc_D, MySounds.load(MyContext, R.raw.time_game_clock_ticking, 1));    	    	
    	SoundMap.put(TimesUp_D, MySounds.load(MyContext, R.raw.time_game_times_up, 1));    	
    }
    
    private void StartGameTimer()
    {
    	mEndTime = 30000;
    	ContinueGameTimer();
    }
    
    private void ContinueGameTimer()
    {    	
    	// Restarting from now measures elapsed time against the current mEndTime, which onPause
    	// has already reduced.
    	mStartTime = System.currentTimeMillis();
        // Removing first keeps only one update pending, even if this is called while one is
        // already queued.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 500);
    }
    
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long CurrentTime = System.currentTimeMillis();
            // Integer division truncates: with 30000 ms left and 500 ms elapsed this gives 29, and
            // with under 1000 ms left it gives 0, which ends the round.
            long mRemTime = (mEndTime - (CurrentTime-mStartTime))/1000;
           	TextView MyClock = (TextView) findViewById(R.id.TimeGameCounter);
            
            if (mRemTime > 0)
            {
	            MyClock.setText(String.format("%d", (mRemTime)));
	            mHandler.removeCallbacks(mUpdateTimeTask);
	            mHandler.postDelayed(mUpdateTimeTask, 500);
	            // Below 6 whole seconds the tick loop starts once. The else branch stops it if the
	            // value is 6 or more again, as happens when mEndTime is raised.
	            if ((mRemTime < 6) && (TicTocFlag == false))
	            {
	            	TicTocFlag = true;	            	
	            	PlayMyMusic(TicToc_D, -1);
	            }
	            else
	        		if ((mRemTime >= 6) && (TicTocFlag == true))
	        		{
	        			TicTocFlag = false;
	        			StopMyMusic(TicToc_D);
	        		}
            }
            else
            {
            	// Time ran out, so touch is turned off, the tick loop stops, the end sound plays
            	// once and the high-score step is posted 2000 ms later.
            	TouchEnable = false;
            	TicTocFlag = false;
       			StopMyMusic(TicToc_D);
       			PlayMyMusic(TimesUp_D, 0);
            	MyClock.setText(String.format("Times UP!!!"));
            	mHandler.removeCallbacks(mUpdateTimeTask);
            	mHandler.removeCallbacks(CallHighScoreWindowtask);
            	mHandler.postDelayed(CallHighScoreWindowtask, 2000);
            }
        }
    };

    private Runnable CallHighScoreWindowtask = new Runnable() {
        public void run() {
       		// Position is the rank from 0 to 4 that the score would take, or 5 when it does not
       		// qualify.
       		int Position = CheckIfHighScore();
       		if (Position < 5)
       		{
	    		EnterHighScoreView = ((Activity)MyContext).getLayoutInflater().inflate(R.layout.enter_high_score, null);
	    		TextView Score = (TextView)EnterHighScoreView.findViewById(R.id.Score);
	    		Score.setText(String.format("Your Score is: %d", GameView.WordCount));
				EnterHighScoreView.setMinimumWidth(Gdb.ScreenWidth);
				// Rank 0 is a new best score, so the first-place image is shown.
				if (Position == 0)
				{
					ImageView MyImage = (ImageView)EnterHighScoreView.findViewById(R.id.WinImage);
					MyImage.setImageResource(R.drawable.first_place);
				}
				
		        EnterScoreDialog = (new AlertDialog.Builder(MyContext)).setView(EnterHighScoreView).create();
		        // Not cancelable, so the back key cannot close it; it is dismissed by
		        // ShowHighScores, PlayAgain or ExitGame.
		        EnterScoreDialog.setCancelable(false);
		        EnterScoreDialog.show();
       		}
       		else
       		{
       			// Clearing the field keeps ShowHighScores from dismissing an old dialog; the new
       			// View only fills its parameter.
       			EnterScoreDialog = null;
       			ShowHighScores(new View(MyContext));
       		}
        }
    };

    /**
     * Ends the round early through the same steps a timeout takes, but without the clock text.
     */
    void WinGameWindow()
    {
    	TouchEnable = false;
    	TicTocFlag = false;
    	StopMyMusic(TicToc_D);
	    PlayMyMusic(TimesUp_D, 0);
       	mHandler.removeCallbacks(mUpdateTimeTask);
       	mHandler.removeCallbacks(CallHighScoreWindowtask);
       	mHandler.postDelayed(CallHighScoreWindowtask, 2000);
    }
    
    /**
     * Has the View signature layouts use for onClick handlers. It saves the score, closes any open
     * dialog and shows the table in a cancelable dialog.
     */
    public void ShowHighScores(View V)
    {
    	UpdateHighScores();
        if (EnterScoreDialog != null)
        	EnterScoreDialog.dismiss();
        
        View view = ((Activity)MyContext).getLayoutInflater().inflate(R.layout.in_time_game_high_scores, null);
		view.setMinimumWidth(Gdb.ScreenWidth);
        
		FirstWordMainView.LoadHighScores(MyContext, view);
        
        EnterScoreDialog = (new AlertDialog.Builder(MyContext)).setView(view).create();
        EnterScoreDialog.setCancelable(true);
        EnterScoreDialog.show();
    }
    
    public void PlayAgain(View v)
    {
        // Expects a dialog to be showing. A fresh shuffle, puzzle view and 30-second timer then
        // start a new round in the cleared frame.
        EnterScoreDialog.dismiss();
        main.removeAllViews();
        MixWords();
        SetNewPuzzle(0);        
        StartGameTimer();
    }

    public void ExitGame(View v)
    {
        EnterScoreDialog.dismiss();
        finish();
    }

	private void UpdateHighScores()
	{
        DBAdapter MyDb = new DBAdapter(MyContext);
		MyDb.Open();
		Cursor MyCursor = MyDb.getAllNames();
		// Empty table: the entered name takes the first row and four Player rows with score -1
		// fill the rest, so the table holds five rows.
		if (MyCursor.getCount() == 0)
		{
			EditText MyText = (EditText)EnterHighScoreView.findViewById(R.id.Name);
			MyDb.insertName(MyText.getText().toString(), GameView.WordCount);
			
			for (int i = 1 ; i < 5 ; i ++)
				MyDb.insertName("Player", -1);
		}
		else
		{
			// Every stored row is deleted by name, and then five rows are reinserted from the
			// cursor's contents.
			MyCursor.moveToFirst();
			while (MyCursor.isAfterLast() == false)
			{
				MyDb.deleteName(MyCursor.getString(0));
				MyCursor.moveToNext();
			}			

			// Rows are copied until the first one that scores below WordCount, where the new entry
			// goes. After that each row comes from position i-1, shifting down by one and dropping
			// the last. Example: 10, 8, 6, 4, 2 with a score of 7 becomes 10, 8, 7, 6, 4.
			boolean Found = false;
			for (int i = 0 ; i < 5 ; i++)
			{
				if (Found == false)
				{
					MyCursor.moveToPosition(i);
					if (MyCursor.getInt(1) < GameView.WordCount)
					{
						Found = true;
						EditText MyText = (EditText)EnterHighScoreView.findViewById(R.id.Name);
						MyDb.insertName(MyText.getText().toString(), GameView.WordCount);
					}
					else
						MyDb.insertName(MyCursor.getString(0), MyCursor.getInt(1));
				}
				else
				{
					MyCursor.moveToPosition(i-1);
					MyDb.insertName(MyCursor.getString(0), MyCursor.getInt(1));					
				}
			}				
		}
		MyCursor.close();
		MyDb.Close();
	}
	
	private int CheckIfHighScore()
	{
        DBAdapter MyDb = new DBAdapter(MyContext);
		int Count = 0;
		MyDb.Open();
		Cursor MyCursor = MyDb.getAllNames();
		
		// With five or more rows, the walk stops at the first lower score, so ties rank below the
		// stored score: for rows 10, 8, 6, 4, 2, a score of 8 gives 2 and a score of 1 gives 5. An
		// empty table gives 0, and one to four rows give 5.
		if (MyCursor.getCount()>=5)
		{
			MyCursor.moveToFirst();
			while ((MyCursor.isAfterLast() == false) && (GameView.WordCount <= MyCursor.getInt(1)))
			{
				MyCursor.moveToNext();
				Count ++;
			}
		}
		else
			if (MyCursor.getCount() == 0)
				Count = 0;
			else
				Count = 5; 
		MyCursor.close();
		MyDb.Close();
			
		return (Count);
	}
	
	void SetNewPuzzle(int Index)
	{
	    WordCountText = (TextView) findViewById(R.id.WordCount);
	    
	    // Each call builds a new TimeGamePuzzleView for this activity and replaces GameView; Index
	    // is not used.
	    GameView  = new TimeGamePuzzleView(this);
	}
	
	void MixWords()
	{
		int i;
		// RandomIndex gets one entry per word across the fruit, food and vegetable lists, starting
		// as 0 to NumOfWords-1.
		int NumOfWords = FruitListLoad.Word.length+foodListLoad.Word.length+VegiListLoad.Word.length;
		int FruitListSize = FruitListLoad.Word.length;
		int FoodListSize = foodListLoad.Word.length;
		int VegiListSize = VegiListLoad.Word.length;
		RandomIndex = new int[NumOfWords];
		for(i = 0 ; i < NumOfWords ; i ++)
		{
			RandomIndex[i] = i;
		}

		// Shuffle the word indexes by random swaps
		for(i = 0 ; i < NumOfWords ; i ++)
		{
			// Math.random() is below 1, so NewPlace ranges from 0 to NumOfWords-2.
			int NewPlace = (int)(Math.random()*(NumOfWords-1));
			int Temp = RandomIndex[i];
			RandomIndex[i] = RandomIndex[NewPlace];
			RandomIndex[NewPlace] = Temp;
		
		}
	 }

	private void AddAdvertising()
	{
        // A ScreenWidth above 480, such as 720, gets the IAB banner size; anything else gets the
        // standard banner.
        if (Gdb.ScreenWidth > 480)
        	mAdView = new AdView(this, AdSize.IAB_BANNER, "YOUR_AD_UNIT_ID");
        else
        	mAdView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
      
	    FrameLayout layout = (FrameLayout)findViewById(R.id.my_ads_here);
	      
	    layout.addView(mAdView);
	    
	    mAdView.loadAd(new AdRequest());
	};

    public void onPause(){
    	GameView.StopAll();
        if (MySounds != null)
        	MySounds.autoPause();
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Keeps only the time still left: pausing 12000 ms into a fresh round leaves mEndTime at
        // 18000, which ContinueGameTimer counts down from on resume.
        mEndTime -= System.currentTimeMillis() - mStartTime;
        super.onPause();
    }
    
    public void onResume(){
        super.onResume();
        // After the game has ended (touch off) the clock stays stopped.
        if (TouchEnable)
        	ContinueGameTimer();
    }
    
	@Override
	public void onDestroy() {
	    if (mAdView != null)
			mAdView.destroy();
	    // A pending high-score task is dropped so it cannot open a dialog after the activity is
	    // destroyed.
	    mHandler.removeCallbacks(CallHighScoreWindowtask);
	    MySounds.release();
	    // The puzzle view's own SoundPool is released as well.
	    GameView.MySounds.release();
		
	    super.onDestroy();

	}       
    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        // The Samsung market uses the menu variant without the more-apps entry.
        if(Gdb.Market==Gdb.SAMSUNG_MARKET)
            inflater.inflate (R.menu.menu_no_apps, menu);
        else
        	inflater.inflate (R.menu.menu, menu);
        		
        // Returning true lets the menu be shown.
        return (true);        
    }
    
    public boolean onOptionsItemSelected (MenuItem item)
    {
        switch (item.getItemId()) 
        {
            case R.id.MoreApps:
            {
            	Intent browserIntent;
            	// The Google market opens a store search; any other value opens the web store link.
            	if(Gdb.Market == Gdb.GOOGLE_MARKET)
            		browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Sample Studio"));
            	else
            		browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=example.puzzle.kids_lite&showAll=1"));
            	
            	MyContext.startActivity(browserIntent);
                break;
            }    
            case R.id.WriteMe:
            {
            	// ACTION_SEND with the message/rfc822 type, wrapped in a chooser, lets the user
            	// pick a mail app for feedback.
            	Intent intent = new Intent(Intent.ACTION_SEND);
            	intent.setType("message/rfc822");
            	intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
            	intent.putExtra(Intent.EXTRA_SUBJECT, "First Words Extreme Comments");
            	Intent chooser = Intent.createChooser(intent, "Send email...");
            	MyContext.startActivity(chooser);
                break;
            }    
        }
      	// Every item is reported as handled, including ids not matched above.
      	return (true);
    }
    
}
