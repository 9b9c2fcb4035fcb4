package azb.puzzle.first_words_extreme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import java.util.HashMap;

public class TimeGamePuzzleView extends View {

	//---------------- Constants -------------------
	private static final int Click_D = 1;
	private static final int AnimalNameSound_D = 2;
	private static final int ExtraTime_D = 3;
	/**
	 * Per-word letter sounds are keyed from this value upward, so they never collide with the
	 * fixed keys 1 to 3; a 5-letter word uses keys 4 to 8.
	 */
	private static final int MaxFixSound_D = ExtraTime_D+1;
	
	//---------------- Constants and variables related to the graphics layout -------------
	private static final double SQUARE_LOC_Y_FACTOR = 0.6;  //The Y location of the destination box is at 0.6 of screen height
	
	//---------------- Game Layout Components ----------------
	private LetterView MySelectedView;
	private WordView CurrentWord;	//Current word
	public MyObjectSquare[] Fix;	//Images
	public MyObjectSquare[] DestBox;  //Destination boxes of the letters
	public int WordCount = 0;
	
	//--------------Runnable Handler ---------------------
	private Handler mHandler = new Handler();
	private Handler mTimeHandler = new Handler();
	
	//------------ Variables ---------------------
	private Context MyContext;
	int MaxWordLength;

	//------------------ Sounds --------------------------
	SoundPool MySounds;
	public HashMap<Integer, Integer> SoundMap = new HashMap<Integer, Integer>();
	private MyObjectSquare ExtraTimeView;
	
	public TimeGamePuzzleView(Context context) {		//Constructor
		super(context);
		MyContext = context;
		
		/* Init the data */
		InitFix();
		
		/* Init the game data - also init new word */
		StartPuzzle();
								
		((TimeGame)MyContext).main.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (TimeGame.TouchEnable == false)
					return false;
		   	     // Get coordinates from event
		        int X = (int)event.getX();
		        int Y = (int)event.getY();
		        switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN:
						int Count = ((ViewGroup)v).getChildCount();
						int Index;
						// Children are scanned from last to first so the topmost letter under the
						// finger is the one picked; a break leaves Index at 0 or more.
						for (Index=Count-1;Index>=0;Index--)
							if (((ViewGroup)v).getChildAt(Index) instanceof LetterView) 
							{
								MySelectedView = (LetterView) ((ViewGroup)v).getChildAt(Index);
								if (MySelectedView.CheckInBorders(X,Y))
								{
									MySelectedView.SetOffset(X, Y);
									MySelectedView.bringToFront();
									SetOtherViewsAlpha(Gdb.Puzzle,MySelectedView,70,false);
									if (MySelectedView.GetSoundIndex() != 0)
										PlayMyMusic(MySelectedView.GetSoundIndex());
									else
										PlayMyMusic(Click_D);
									break;
								}
							}
							else 
							{
								MySelectedView = null;
							}
						// The loop ran out without a hit, so no letter is held even if the last
						// child checked was a letter.
						if (Index <0)
							MySelectedView = null;
						break;
		            case MotionEvent.ACTION_MOVE: 
		            	if (MySelectedView != null)
		            	{
		            		MySelectedView.setXs(X);
		            		MySelectedView.setYs(Y);
		            		MySelectedView.invalidate();
		            	}
		            	break;
		            case MotionEvent.ACTION_UP:
		            	if (MySelectedView != null)
		            	{
		            		PlayMyMusic(Click_D);
		            		CheckSnap();
		            	}
		            	else
		            	{
		            		// A tap with no letter held replays the word's name, but only on the
		            		// image and only when the word has a sound.
		            		if (CurrentWord.GetSoundRes() != 0)
		            			if (Fix[1].CheckInBordersFixView(X,Y) == true)
		            				PlayMyMusic(AnimalNameSound_D);
		            	}
		            	MySelectedView = null;
		            	// MySelectedView is null by now, so every letter not in a fixed position
		            	// goes back to full alpha.
		            	SetOtherViewsAlpha(Gdb.Puzzle,MySelectedView,255,false);
		            	if (CheckWinStatus() == true)
		            		FinishWord();
		            	break;
		         }
				// Returning true keeps MOVE and UP events coming for this gesture; the false above
				// drops the whole gesture while touch is disabled.
				return true;
			}
		});
	}
	
	private void PlayMyMusic(int Index)
	{
		if (SoundMap.get(Index) != null)
			MySounds.play(SoundMap.get(Index), 1, 1, 1, 0, (float) 1.0);
	}
	
	void CheckSnap()
	{
		// Snapping is tried only when the letter's span, getCoordY plus or minus half its height,
		// overlaps the Fix[0] band.
		int LetterMinPointY = MySelectedView.getCoordY() + MySelectedView.Height/2;
		
		/* We only support snapping on one box */
		if	(LetterMinPointY > Fix[0].getCoordY() && 
				MySelectedView.getCoordY() - MySelectedView.Height/2 < Fix[0].getCoordY()+Fix[0].Height)
			CheckInBoxAndSnap();
	}
	
	boolean CheckInBoxAndSnap()
	{
		boolean RetVal = true;	//By default the box is free
		int PuzzleLen = Gdb.Puzzle.length;

		int X = MySelectedView.getCoordX();
		int Y = MySelectedView.getCoordY();
		/* Look for the closest box */
		int MinDist = Integer.MAX_VALUE;
		int MinIndex = 0;
		int i;
		for (i=0;i<PuzzleLen;i++)
		{
			int Dist = (int) (Math.pow(X-DestBox[i].getCoordX(),2) + Math.pow(Y-DestBox[i].getCoordY(),2));
			if (Dist < MinDist)
			{
				MinDist = Dist;
				MinIndex = i;
			}
		}
			
		/* The closest box is taken if a letter already sits on it */
		for (i=0;i<PuzzleLen;i++)
		{
			// A box counts as taken only when a letter sits at exactly its coordinates; a letter
			// already on this box also counts, leaving it where it is.
			if (Gdb.Puzzle[i].getCoordX() == DestBox[MinIndex].getCoordX() && Gdb.Puzzle[i].getCoordY() == DestBox[MinIndex].getCoordY())
					RetVal = false;
		}
		/* Now snap to the ' matching' location */
		if (RetVal == true)
		{
			MySelectedView.setX(DestBox[MinIndex].getCoordX());
			MySelectedView.setY(DestBox[MinIndex].getCoordY());
		}
		return RetVal;
	}
		
	/**
	 * The word is won only when every letter's getCoordY lies inside the Fix[0] band and CheckInOrder
	 * agrees.
	 */
	boolean CheckWinStatus()
	{
		boolean RetVal = false;
		int i;
		for (i=0;i<Gdb.Puzzle.length;i++)
			if (Gdb.Puzzle[i].getCoordY() >= Fix[0].getCoordY() && Gdb.Puzzle[i].getCoordY() <= Fix[0].getCoordY()+Fix[0].Height)
				
				{
					
				}
			else
				return RetVal;
		
		/* Now check the order of the word */
		RetVal = CurrentWord.CheckInOrder();

		return RetVal;
	}
	
	private void FinishWord()
	{
		// Removing before posting means two quick releases queue only one FinishWordTask.
		mHandler.removeCallbacks(FinishWordTask);
		mHandler.postDelayed(FinishWordTask, 50);
	}
		
	/* Checks word length - if it is to long go the next word */
	boolean checkWordLength()
	{
		int FoodListSize = foodListLoad.Word.length;
		int FruitListSize = FruitListLoad.Word.length;
		int WordIndex = ((TimeGame)MyContext).RandomIndex[Gdb.PuzzleIndex];
		boolean CurrentLengthOK = false;
		
		// MaxWordLength 0 means no limit. Otherwise longer words are skipped by advancing
		// PuzzleIndex, and false is returned once the list runs out.
		if (MaxWordLength == 0) //No priority on size
			CurrentLengthOK = true;
		else
		{
			while (!CurrentLengthOK)
			{
				// Indexes run over food words, then fruit words, then vegetable words; with 10
				// food and 8 fruit, index 12 is fruit 2 and index 20 is vegetable 2.
				if (WordIndex < FoodListSize)
					CurrentWord = foodListLoad.IndexStart(MyContext,WordIndex);
				else
				if (WordIndex < FoodListSize + FruitListSize)
					CurrentWord = FruitListLoad.IndexStart(MyContext,WordIndex - FoodListSize);
				else
					CurrentWord = VegiListLoad.IndexStart(MyContext,WordIndex - (FoodListSize + FruitListSize));
				
				if (CurrentWord.GetNumOfLetters() <= MaxWordLength)
					CurrentLengthOK = true;
				else
				{
					Gdb.PuzzleIndex++;
					if (Gdb.PuzzleIndex >= ((TimeGame)MyContext).RandomIndex.length)
					{
							/* We arrived to the end of word list */
							((TimeGame)MyContext).WinGameWindow();
							return false;
					}
					WordIndex = ((TimeGame)MyContext).RandomIndex[Gdb.PuzzleIndex];
				}
			}
		}
		return true;
	}
	
	/* Initiate a new puzzle */
	private void StartPuzzle()
	{
		int i;
		
		((TimeGame)MyContext).WordCountText.setText(String.format("Word Count = %d", WordCount));
		
		/* Enough to check word length only at start of puzzle */
		if (checkWordLength())
		{
			/* Now we do have a random index */
			Init(((TimeGame)MyContext).RandomIndex[Gdb.PuzzleIndex]);
		
			/* Draw the destination picture */
			CurrentWord.SetStartLetterInBox(Fix[0].Height,(int) (Gdb.ScreenHeight*SQUARE_LOC_Y_FACTOR));
			for (i=0;i<Fix.length;i++)
			{
				// Only the word image whirls in; the Fix[0] band appears without animation.
				if (i != 0)
					Fix[i].setAnimation(AnimationUtils.loadAnimation(MyContext, R.anim.whirl));
				((TimeGame)MyContext).main.addView(Fix[i]);
			}
	
			// Destination boxes copy the letters' positions, so this runs after
			// SetStartLetterInBox and before SetStartLetterRandom moves the letters.
			AddDestBox();
			/* Draw the letters */
			CurrentWord.SetStartLetterRandom();
			for (i=0;i<Gdb.Puzzle.length;i++)
			{
				Gdb.Puzzle[i].setAnimation(AnimationUtils.loadAnimation(MyContext, R.anim.whirl));
				((TimeGame)MyContext).main.addView(Gdb.Puzzle[i]);
			}
			PlayMyMusic(AnimalNameSound_D);
			// Touch is enabled only once the new word is fully on screen; FinishWordTask turns it
			// off.
			TimeGame.TouchEnable = true;
		}
	}
	
	/* Add image of Destination Box */
	private void AddDestBox()
	{
		
		DestBox = new MyObjectSquare[Gdb.Puzzle.length]; 
		for (int i=0;i<Gdb.Puzzle.length;i++)
		{
			DestBox[i] = new MyObjectSquare(MyContext,R.drawable.border,new Point(Gdb.Puzzle[i].getCoordX(),Gdb.Puzzle[i].getCoordY()),true,Gdb.Puzzle[i].Width,Gdb.Puzzle[i].Height);
			((TimeGame)MyContext).main.addView(DestBox[i]);
		}
	}

	/* Fix is the part in the program that doesn't change during runtime */
	void InitFix()
	{
		SharedPreferences settings = MyContext.getSharedPreferences(TimeGameSettings.PREFS_NAME,Context.MODE_PRIVATE);


		/* Get Expected Max Size */
		MaxWordLength = settings.getInt(TimeGameSettings.MaxWordLengthName, 0);
		
		/* Init Sounds */
		MySounds = new SoundPool(3, AudioManager.STREAM_MUSIC,0);
		SoundMap.put(Click_D, MySounds.load(getContext(), R.raw.sound6, 1));
		SoundMap.put(ExtraTime_D, MySounds.load(getContext(), R.raw.time_game_extratime, 1));
		/* Destination box for the letters */
		Point MyPoint = new Point();
		MyPoint.x = 0;
		MyPoint.y = (int) (Gdb.ScreenHeight*SQUARE_LOC_Y_FACTOR);

		WordCount = 0;
		
		Gdb.PuzzleIndex = 0;
		Fix = new MyObjectSquare[2];
		// Full-width band at 0.6 of the screen height and 0.15 of it tall; on an 800-pixel screen
		// that is y 480 and height 120.
		Fix[0] = new MyObjectSquare(MyContext, R.drawable.dest_box,MyPoint,true,Gdb.ScreenWidth,(int) (Gdb.ScreenHeight*0.15));
		
		ExtraTimeView = new MyObjectSquare(MyContext, R.drawable.game_10sec_more,new Point(),true,4);
		ExtraTimeView.setAbsY(Gdb.ScreenHeight/2 - ExtraTimeView.Height/2);
		ExtraTimeView.setAbsX(Gdb.ScreenWidth/2 - ExtraTimeView.Width/2);
	}
	
	/* Loads the sounds of the various letters and the animal sound itself */
	private void InitSound()
	{
		int NumOfLetters = CurrentWord.GetNumOfLetters();
		if (CurrentWord.GetSoundRes() != 0)
			SoundMap.put(AnimalNameSound_D, MySounds.load(MyContext, CurrentWord.GetSoundRes(), 1));
		for (int i=0;i<NumOfLetters;i++)
		{
			// The letter keeps its key so a touch on it plays its own sound.
			SoundMap.put(i + MaxFixSound_D, MySounds.load(MyContext,CurrentWord.GetLetter(i).GetSoundResource(),1));
			CurrentWord.GetLetter(i).SetSoundIndex(i + MaxFixSound_D);
		}
	}
	
	/* Init is related to the current word */
	void Init(int WordIndex)
	{
		int FoodListSize = foodListLoad.Word.length;
		int FruitListSize = FruitListLoad.Word.length;
		
		/* Set Background according to group */
		LinearLayout BackLayout = (LinearLayout)((Activity)MyContext).findViewById(R.id.MainGameLayout);
		if (WordIndex < FoodListSize)
		{
			CurrentWord = foodListLoad.IndexStart(MyContext,WordIndex);
			BackLayout.setBackgroundDrawable(MyContext.getResources().getDrawable(R.drawable.background_food));
		}
		else
		if (WordIndex < FoodListSize + FruitListSize)
		{
			CurrentWord = FruitListLoad.IndexStart(MyContext,WordIndex - FoodListSize);
			BackLayout.setBackgroundDrawable(MyContext.getResources().getDrawable(R.drawable.background_fruit));
		}
		else
		{
			CurrentWord = VegiListLoad.IndexStart(MyContext,WordIndex - (FoodListSize + FruitListSize));
			BackLayout.setBackgroundDrawable(MyContext.getResources().getDrawable(R.drawable.background_vegi));
		}
		InitSound();
		Gdb.Puzzle = new LetterView[CurrentWord.GetNumOfLetters()];
		// On a 480-pixel-wide screen, the 200-pixel image is centred at x 140.
		Fix[1] = new MyObjectSquare(MyContext, CurrentWord.GetIamgeRes(),new Point(),true,200,200);
		Fix[1].setAbsY(30);
		Fix[1].setAbsX(Gdb.ScreenWidth/2 - Fix[1].Width/2);
		
		for (int i=0;i<CurrentWord.GetNumOfLetters();i++)
		{
			Gdb.Puzzle[i] = CurrentWord.GetLetter(i);
		}
	}
	
	/*SelectedView set the alpha of other Views to Alpha*/
	void SetOtherViewsAlpha(LetterView [] puzzle,LetterView MySelectedView,int Alpha,boolean AllFlag)
	{
		int Count = puzzle.length;
		for (int Index=0;Index<Count;Index++)
		{
			LetterView MyView = puzzle[Index];
			if (AllFlag==true || (MyView != MySelectedView && MyView.FixPosition == false))
			{
				MyView.SetPaintAlpha(Alpha);
				MyView.postInvalidate();
			}
		}
	}
	
	/* Make all pices seen when clicking the main image */
	void BringMyPircesToFront(ViewGroup v)
	{
		MyObjectImage Obj;
		int Count = v.getChildCount();
		
		for (int i=Count-1;i>=0;i--)
		{
			// Every child of v must be a MyObjectImage, or this cast throws.
			Obj = (MyObjectImage) v.getChildAt(i);
			if (Obj.FixPosition == false)
				Obj.bringToFront();
		}
	}

	private Runnable FinishWordTask = new Runnable() 
	{
		@Override
		public void run() {

			int i;
			
			// Touch goes off first so no drag can start on views that are being removed.
			TimeGame.TouchEnable = false;
			
			/* Remove animal sound and letter sounds */
			Integer NameSound = SoundMap.remove(AnimalNameSound_D);
			if (NameSound != null)
				MySounds.unload(NameSound);
			for (i=0;i<CurrentWord.GetNumOfLetters();i++)
			{
				// The pool id is looked up through the letter's key before that key is removed.
				MySounds.unload(SoundMap.get(CurrentWord.GetLetter(i).GetSoundIndex()));
				SoundMap.remove(i + MaxFixSound_D);
			}	
			
			/* Remove destination boxes and fixed images */
			for (i=0;i<Gdb.Puzzle.length;i++)
				((TimeGame)MyContext).main.removeView(DestBox[i]);
			((TimeGame)MyContext).main.removeView(Fix[0]);
			((TimeGame)MyContext).main.removeView(Fix[1]);
			
			/* Remove the letters */
			for (i=0;i < Gdb.Puzzle.length;i++)
			{
				Gdb.Puzzle[i].setAnimation(AnimationUtils.loadAnimation(MyContext, R.anim.shrink_to_middle));
				((TimeGame)MyContext).main.removeView(Gdb.Puzzle[i]);
				Gdb.Puzzle[i] = null;
			}
			
			/* Dispose animal image */
			Fix[1].ClearImage();
			Fix[1] = null;
			
			/* Add 10 seconds of extra time */
			((TimeGame)MyContext).mEndTime+=10000;
			// A word solved within 3 s of the last one finds the view still shown: take it off first.
			((TimeGame)MyContext).main.removeView(ExtraTimeView);
			((TimeGame)MyContext).main.addView(ExtraTimeView);

			PlayMyMusic(ExtraTime_D);
			
			mTimeHandler.removeCallbacks(RemoveAddTimeView);
			mTimeHandler.postDelayed(RemoveAddTimeView, 3000);	/* Remove the extra time view after 3 seconds */
			
			/* Update the game data to the next word */
			Gdb.PuzzleIndex++;
			/* Update UI words counter */
			WordCount++;		
			// PuzzleIndex was advanced above, so this either starts the next word or ends the
			// game.
			if (Gdb.PuzzleIndex < ((TimeGame)MyContext).RandomIndex.length)
				StartPuzzle();
			else
			{
				/* We arrived to the end of word list */
				((TimeGame)MyContext).WinGameWindow();
			}
		}
	};

	private Runnable RemoveAddTimeView = new Runnable() 
	{

		@Override
		public void run() {
			((TimeGame)MyContext).main.removeView(ExtraTimeView);
		}
	};
	
	void StopAll()
	{
		// Cancelling both pending tasks keeps them from touching the layout after the game stops.
		mTimeHandler.removeCallbacks(RemoveAddTimeView);		
		mHandler.removeCallbacks(FinishWordTask);
		MySounds.autoPause();
	}

}
