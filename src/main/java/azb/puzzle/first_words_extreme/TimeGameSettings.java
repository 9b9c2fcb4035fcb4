package azb.puzzle.first_words_extreme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class TimeGameSettings extends Activity implements RadioGroup.OnCheckedChangeListener
{

	public static final String PREFS_NAME = "TimeGameSettings";
    public static final String MaxWordLengthName = "MaxWordLength";
	
	Context MyContext;
	
	//------------ Map word length to play with ---------------------------
	RadioGroup mRadioGroup;


	//from where we obtain persistance options
	SharedPreferences settings;

	//-------------------- Advertising Layer --------------------------------
	AdView mAdView = null;	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_game_settings);
        
        MyContext = this;
        
        //Restore preferences
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // An unset value reads as 0, which means words of any length.
        int MaxWordLength = settings.getInt(MaxWordLengthName, 0);

	  	/* Init Advertising */
        AddAdvertising();
        
        mRadioGroup = (RadioGroup)findViewById(R.id.RadWordLenGroup);
        // Any stored value other than 6 or 8 shows as the "all words" choice.
        switch (MaxWordLength)
        {
        	default:
        		mRadioGroup.check(R.id.WordsAll);
        		break;
        	case 6:
        		mRadioGroup.check(R.id.Words6);
        		break;
        	case 8:
        		mRadioGroup.check(R.id.Words8);
        		break;
        }
        // The listener is attached after the saved choice is restored, so restoring it does not
        // write the preference back.
        mRadioGroup.setOnCheckedChangeListener(this);
        
        
        Button ResetButton = (Button)findViewById(R.id.ResetScoreButton);
        
        ResetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				//Put up the Yes/No message box
				AlertDialog.Builder builder = new AlertDialog.Builder(MyContext);
				builder
				.setTitle("HighScores")
				.setMessage("Do you want to clear the High Scores Table?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							//Close the dialog and clear the table
							dialog.dismiss();
							// The table is cleared only on "Yes"; the database is opened and
							// closed around the single call.
							DBAdapter MyDb = new DBAdapter(MyContext);
							MyDb.Open();
							MyDb.ClearTable();
							MyDb.Close();
						}
					});
				builder
				.setNegativeButton("Don't Erase", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				builder
				.setCancelable(true);
				
				AlertDialog alert = builder.create();
				alert.show(); 
			}
		});
    }
    
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		if (group.getId() == R.id.RadWordLenGroup)
		{
			// An unmatched id, such as the -1 sent when the group is cleared, stores 0, meaning no
			// length limit.
			int MaxWordLen=0;
			
			mRadioGroup.check(checkedId);
			switch (checkedId)
			{
				case R.id.WordsAll:
					mRadioGroup.check(R.id.WordsAll);
					MaxWordLen = 0;
					break;
				case R.id.Words6:
					mRadioGroup.check(R.id.Words6);
					MaxWordLen = 6;
					break;
				case R.id.Words8:
					mRadioGroup.check(R.id.Words8);
					MaxWordLen = 8;
					break;
			}
			
			// We need an Editor object to make preference changes.
			SharedPreferences.Editor editor = settings.edit();
			// TimeGamePuzzleView reads this key in InitFix, so the new limit applies from the next
			// game view.
			editor.putInt(MaxWordLengthName, MaxWordLen);
			
			// Commit the edits!
			editor.commit();
		}
	}
	
	public void onClick(View v)
	{
		// Clearing the group calls onCheckedChanged with -1, which stores 0.
		mRadioGroup.clearCheck();
	}
	
	//---------------------------- Advertising Functions -------------------------------
	private void AddAdvertising()
	{
		// Create the adView
		if (Gdb.ScreenWidth > 480)
			mAdView = new AdView(this, AdSize.IAB_BANNER, "YOUR_AD_UNIT_ID");
		else
			mAdView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		
		// Lookup the layout that holds the ads
		FrameLayout layout = (FrameLayout)findViewById(R.id.my_ads_here);
		
		// Add the adView to it
		layout.addView(mAdView);
		
		// Initiate a generic request to load it with an ad
		mAdView.loadAd(new AdRequest());
	}
	
	@Override
	public void onDestroy() {
	  if (mAdView != null) {
	    mAdView.destroy();
	  }
	  super.onDestroy();
	}

	//----------------------------- Option Menus Data ---------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the currently selected menu XML resource.
		MenuInflater inflater = getMenuInflater();
		// The Samsung market gets the alternate menu resource; every other value gets the default
		// menu.
		if (Gdb.Market == Gdb.SAMSUNG_MARKET)
			inflater.inflate(R.menu.menu_no_apps, menu);
		else
			inflater.inflate(R.menu.menu, menu);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent browserIntent; 
		
	    switch (item.getItemId())
	    {
	    	case R.id.MoreApps:
				// The Google market opens a market: search, and every other value opens a web link.
				if (Gdb.Market == Gdb.GOOGLE_MARKET)
		    		 browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Example Games"));
				else
			   		browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=example.puzzle.kids_lite&showAll=1"));
				MyContext.startActivity(browserIntent);
				break;
	    	case R.id.WriteMe:
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ "developer@mail.example"});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "First Words Extreme Comments");
				Intent chooser = Intent.createChooser(emailIntent, "Send email...");
				MyContext.startActivity(chooser);
	    		break;
	    }
	    // true is returned for every item, handled or not.
	    return true;
	}

}
