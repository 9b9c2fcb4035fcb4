/*
 * A drag-and-drop spelling puzzle: a fixed strip (Fix[0]) sits across the lower screen, the
 * current word's image (Fix[1]) is shown near the top, and the word's letters are placed in the
 * strip, then scattered by translate animations for the player to drag back. Touches arrive
 * through a listener on the StartLearnGame activity's main layout. On release a letter snaps to
 * the nearest free destination box, and a win (every letter inside the strip and CheckInOrder
 * true) plays sounds, runs a win animation and, 5 s later, calls FinishWord and StartNextWord.
 * Timing runs through Runnables posted on mHandler, and SoundMap maps fixed keys and per-letter
 * keys to SoundPool sample IDs. Shared puzzle state lives in Gdb.
 */
package azb.puzzle.first_words_extreme;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import java.util.HashMap;
import java.util.Random;

public class LearnView  extends View {
	/**
	 * Fraction of screen height at which the strip's top sits: with ScreenHeight 1000 it is at
	 * y=600.
	 */
	private static final double SQUARE_LOC_Y_FACTOR=0.6;
	/**
	 * SoundMap keys 1 to 3 are fixed sounds; letter sounds take keys from MaxFixSound_D upward, so
	 * a three-letter word uses 4, 5 and 6.
	 */
	private static final int Click_D = 1;
	private static final int AnimalNameSound_D=2;
	public static final int WinSound_D=3;
	private static final int MaxFixSound_D=4;
	
	private Context MyContext;

	private WordView CurrentWord;
	/**
	 * Fix[0] is the strip and Fix[1] the word image; DestBox holds one border box per letter at
	 * its starting spot.
	 */
	public MyObjectSquare[] Fix,DestBox;
	
	/**
	 * Cycles 0, 1, 2 to pick a different win animation each win.
	 */
	private int PuzzleAnimIndex=0;
	/**
	 * Counts finished scatter animations; touch is re-enabled once it reaches the letter count.
	 */
	int AnimFinishcount;
	private LetterView MySelectedView; 
	TranslateAnimation MyAnim;
	/**
	 * Gates the touch listener; it is false while letters animate and after a win.
	 */
	private boolean TouchEnable=false;

	public Handler mHandler = new Handler();
	public HashMap<Integer, Integer> SoundMap=new HashMap<Integer, Integer>();

		/**
		 * InitFix must run before StartPuzzle, because Init reads Fix[0].Height and the strip must
		 * exist first; the context is cast to StartLearnGame throughout.
		 */
		public LearnView(Context context) {
			super(context);
            MyContext= context;
            InitFix();
            StartPuzzle();

            ((StartLearnGame)MyContext).main.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false while disabled leaves the event unconsumed.
					if(!TouchEnable) return false;
					int Count;
					int Index;
				  	int X=(int)event.getX(), Y=(int)event.getY();
     	 	 	    	switch(event.getAction())
     	 	 	    	{
     	 	 	    	case MotionEvent.ACTION_DOWN:
     	 	 	    		Count = ((ViewGroup)v).getChildCount();
     	 	 	    		// Pick the topmost letter under the touch point
     	 	 	    		for(Index = Count-1; Index>=0; Index--) {
     	 	 	    			if(((ViewGroup)v).getChildAt(Index) instanceof LetterView){
     	 	 	    				MySelectedView=(LetterView)((ViewGroup)v).getChildAt(Index);
     	 	 	    				if(MySelectedView.CheckInBorders(X, Y)){
 	     	 	 	    					// The letter is raised above the others, and every
 	     	 	 	    					// other unfixed letter is dimmed to alpha 70 while it
 	     	 	 	    					// is held.
 	     	 	 	    					MySelectedView.SetOffset(X, Y);  
 	     	 	 	    					MySelectedView.bringToFront();
 	     	 	 	    					SetOtherViewsAlpha(Gdb.Puzzle, MySelectedView, 70, false);
 	     	 	 	    					
 	     	 	 	    					// Letters that InitSound gave a sound have an index of
 	     	 	 	    					// 4 or more; otherwise the click plays.
 	     	 	 	    					if(MySelectedView.GetSoundIndex()!=0)
	     	 	 	    						PlayMyMusic(MySelectedView.GetSoundIndex());
	     	 	 	    					else PlayMyMusic(Click_D);
 	     	 	 	    					break;
 	     	 	 	    				}
     	 	 	    			}
     	 	 	    			else MySelectedView=null;
     	 	 	    		}
     	 	 	    		// Index reaches -1 only when no letter was hit.
     	 	 	    		if(Index<0) MySelectedView=null;
     	 	 	    		break;
     	 	 	    	case MotionEvent.ACTION_MOVE:
     	 	 	    		if(MySelectedView!=null){
     	 	 	    				MySelectedView.setXs(X); 
     	 	 	    				MySelectedView.setYs(Y); 
     	 	 	    				MySelectedView.invalidate();
     	 	 	    		}
     	 	 	    		break;
     	 	 	    	case MotionEvent.ACTION_UP:
     	 	 	    		if(MySelectedView!=null) {
     	 	 	    			PlayMyMusic(Click_D);
     	 	 	    			CheckSnap();
     	 	 	    		}
     	 	 	    		else if(CurrentWord.GetSoundRes()!=0)
     	 	 	    				if(Fix[1].CheckInBordersFixView(X, Y))
     	 	 	    					PlayMyMusic(AnimalNameSound_D);
     	 	 	    		MySelectedView=null; 
     	 	 	    		// The selection is cleared first, so no letter is excluded and all
     	 	 	    		// unfixed letters return to full alpha.
     	 	 	    		SetOtherViewsAlpha(Gdb.Puzzle, MySelectedView, 255,false);
     	 	 	    		if(CheckWinStatus()) WinEndGame();
     	 	 	    		break;
     	 	 	    	default:break;
     	 	 	    	}
					return true;
				}
			});
	}
	/**
	 * A missing key, such as the name sound for a word without one, plays nothing; play uses
	 * volume 1 on both channels, priority 1, no loop and normal rate.
	 */
	private void PlayMyMusic(int Index)
	{
		if( SoundMap != null && SoundMap.get(Index) != null)
			MySounds.play(SoundMap.get(Index),1, 1, 1, 0, 1);
	}
	/**
	 * Snaps only if the letter overlaps the strip vertically: with the strip at y=600, height 150
	 * and a letter height of 100, coordY must lie strictly between 550 and 800.
	 */
	void CheckSnap()
	{
		if((MySelectedView.getCoordY()+MySelectedView.Height/2>Fix[0].getCoordY())
		&&(MySelectedView.getCoordY()-MySelectedView.Height/2<Fix[0].getCoordY()+Fix[0].Height))
			CheckInBoxAndSnap();
	}

	/**
	 * Finds the destination box nearest the letter (ties keep the lower index), then refuses if
	 * any letter, the dragged one included, already sits exactly on that box. Returns true when
	 * the letter was moved.
	 */
	boolean CheckInBoxAndSnap()
	{
		boolean RetVal=true;
		int PuzzleLen=Gdb.Puzzle.length;
		int X=MySelectedView.getCoordX(), Y=MySelectedView.getCoordY();
		int MinIndex=0,MinDist=Integer.MAX_VALUE,Dist;
		for(int i=0;i<PuzzleLen;i++)
		{
			// Squared distance is enough for picking the nearest box.
			Dist=(int) (Math.pow(X-DestBox[i].getCoordX(), 2)+Math.pow(Y-DestBox[i].getCoordY(), 2)); 
			if(Dist<MinDist)
			{
				MinDist=Dist;
				MinIndex=i;
			}
		}
		// Only snap if no other letter already occupies the nearest box
		for(int i=0;i<PuzzleLen;i++)
			if(Gdb.Puzzle[i].getCoordX()==DestBox[MinIndex].getCoordX() && Gdb.Puzzle[i].getCoordY()==DestBox[MinIndex].getCoordY())
				RetVal=false;
		if(RetVal) {											
			MySelectedView.setX(DestBox[MinIndex].getCoordX());
			MySelectedView.setY(DestBox[MinIndex].getCoordY());
		}
		return RetVal;
	}

	/**
	 * Fails at the first letter whose y lies outside the strip's top-to-bottom range; only when
	 * all are inside is the word's order check used.
	 */
	boolean CheckWinStatus()
	{
		boolean won=false;
		for (int i = 0; i < Gdb.Puzzle.length; i++) {
			if( Gdb.Puzzle[i].getCoordY() < Fix[0].getCoordY() || Gdb.Puzzle[i].getCoordY() 
					> Fix[0].getCoordY() + Fix[0].Height) return won;
		}
		won = CurrentWord.CheckInOrder();
		return won;
	}
	/**
	 * Cancels pending tasks, releases the word's sounds and removes the image, boxes and letters
	 * from the layout.
	 */
	public void FinishWord()
	{
		mHandler.removeCallbacks(StartAnimationRun);
		mHandler.removeCallbacks(StartPuzzleTask);
		mHandler.removeCallbacks(SetNextPuzzle);
        TouchEnable=false;
        // After a win the word is gone until the next one starts: nothing is left to remove.
        if(Fix[1]==null) return;
        // The name sound may be absent, so it is unloaded only if present.
        Integer NameSound=SoundMap.remove(AnimalNameSound_D);
        if(NameSound!=null) MySounds.unload(NameSound);
        int i;
        for(i=0;i<CurrentWord.GetNumOfLetters();i++)
        {
        	// Each letter's sound is unloaded through its stored index, and key i+4 is dropped,
        	// the same keys InitSound assigned.
        	MySounds.unload(SoundMap.get(CurrentWord.GetLetter(i).GetSoundIndex()));
        	SoundMap.remove(i+MaxFixSound_D);
        }
		for(i=0;i<Gdb.Puzzle.length;i++)
			((StartLearnGame)MyContext).main.removeView(DestBox[i]);
		Fix[1].setAnimation(AnimationUtils.loadAnimation(MyContext, R.anim.shrink_to_middle));
		((StartLearnGame)MyContext).main.removeView(Fix[1]);
        for(i=0;i<Gdb.Puzzle.length;i++){
        	Gdb.Puzzle[i].setAnimation(AnimationUtils.loadAnimation(MyContext, R.anim.shrink_to_middle));
        	((StartLearnGame)MyContext).main.removeView(Gdb.Puzzle[i]);
        	Gdb.Puzzle[i]=null;
        }
		// Clearing Fix[1] last makes a second call return at the early check.
		Fix[1]=null;
	}
	void StartNextWord()
	{
		// Wraps to the first word after the last, then starts the next puzzle 1 s later.
		Gdb.PuzzleIndex++;
		if(Gdb.PuzzleIndex>=Gdb.WordList.length) Gdb.PuzzleIndex=0;
		mHandler.removeCallbacks(StartPuzzleTask);
		mHandler.postDelayed(StartPuzzleTask, 1000);
	}
	private void StartPuzzle()
	{
		// CurrentIndex is kept for PlayAnimalSoundTask.
		CurrentIndex=Gdb.PuzzleIndex;
		Init(CurrentIndex);
		int i;
		for(i = 0; i<Fix.length; i++)
			if(i!=0){
				Fix[i].setAnimation(AnimationUtils.loadAnimation(MyContext, R.anim.whirl));
				((StartLearnGame)MyContext).main.addView(Fix[i]);
			}
		// Boxes are added before the letters, so letters draw above them.
		AddDestBox();
		for(i=0;i<Gdb.Puzzle.length;i++){
			Gdb.Puzzle[i].setAnimation(AnimationUtils.loadAnimation(MyContext, R.anim.whirl));
			((StartLearnGame)MyContext).main.addView(Gdb.Puzzle[i]);
		}
		mHandler.removeCallbacks(StartAnimationRun);
        // The name sound plays after 1 s and the letters scatter after 2 s; removing before
        // posting keeps a single pending copy.
        mHandler.postDelayed(StartAnimationRun, 2000);
        mHandler.removeCallbacks(PlayAnimalSoundTask);
        mHandler.postDelayed(PlayAnimalSoundTask, 1000);
	}
	private void AddDestBox()
	{
		// Each box copies its letter's current position and size, which are the starting spots in
		// the strip, so snapping returns a letter to one of them.
		DestBox = new MyObjectSquare[Gdb.Puzzle.length];
		for(int i=0;i<Gdb.Puzzle.length;i++) {
			DestBox[i]=new MyObjectSquare(MyContext, R.drawable.border, new Point(Gdb.Puzzle[i].getCoordX(),Gdb.Puzzle[i].getCoordY()), true, Gdb.Puzzle[i].Height, Gdb.Puzzle[i].Width);
			((StartLearnGame)MyContext).main.addView(DestBox[i]);
		}
	}
	void InitFix()
	{
		// A pool of at most 3 simultaneous streams; the click and win sounds stay loaded for the
		// view's lifetime.
		MySounds = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		SoundMap.put(Click_D, MySounds.load(getContext(), R.raw.sound6, 1));
		SoundMap.put(WinSound_D, MySounds.load(getContext(), R.raw.win, 1));
		
		Point MyPoint = new Point();
		MyPoint.x = 0;
		MyPoint.y = (int) (Gdb.ScreenHeight * SQUARE_LOC_Y_FACTOR);
		// Play always starts from the first word.
		Gdb.PuzzleIndex = 0;
		Fix = new MyObjectSquare[2];
		// The strip starts at x 0 and is sized from the screen width and 15% of the screen height.
		Fix[0] = new MyObjectSquare(MyContext,R.drawable.dest_box,MyPoint,true,Gdb.ScreenWidth,(int)(Gdb.ScreenHeight*.15));
		((StartLearnGame)MyContext).main.addView(Fix[0]);
	}

	public Runnable StartPuzzleTask = new Runnable(){
		public void run() {
            StartPuzzle();
		}};
	private Runnable StartAnimationRun= new Runnable(){
		public void run() {
			EnablePuzzle();
			SetOtherViewsAlpha(Gdb.Puzzle, null, 255, false);
		}};
	/**
	 * Reads the word through CurrentIndex, set when the puzzle started.
	 */
	private Runnable PlayAnimalSoundTask = new Runnable(){
		public void run() {
			if(Gdb.WordList[CurrentIndex].GetSoundRes()!=0)
				PlayMyMusic(AnimalNameSound_D);
		}};

	private int CurrentIndex;	
	/**
	 * Posted 5 s after a win.
	 */
	private Runnable SetNextPuzzle = new Runnable(){
		public void run() {
            FinishWord();
            StartNextWord();
           }};

    SoundPool MySounds;
    
	private void InitSound() {
		int NumOfLetters = CurrentWord.GetNumOfLetters();
		if(CurrentWord.GetSoundRes()!=0)
			SoundMap.put(AnimalNameSound_D, MySounds.load(MyContext, CurrentWord.GetSoundRes(), 1));
		// Letter sounds are keyed after the fixed sounds
		for (int i = 0; i < NumOfLetters; i++) {
			// The letter keeps its key, so the touch listener and FinishWord can find its sample.
			SoundMap.put(i+MaxFixSound_D, MySounds.load(MyContext, CurrentWord.GetLetter(i).GetSoundResource(), 1));
			CurrentWord.GetLetter(i).SetSoundIndex(i+MaxFixSound_D);
		}		
	}
	void Init(int WordIndex)
	{
		CurrentWord = Gdb.WordList[WordIndex];
		InitSound();
		// Puzzle holds the views returned by the word's GetLetter, not new views.
		Gdb.Puzzle = new LetterView[CurrentWord.GetNumOfLetters()];
		// The image is placed 30 from the top and centred horizontally.
		Fix[1]=new MyObjectSquare(MyContext, CurrentWord.GetIamgeRes(), new Point(), true, 200,200);
        Fix[1].setAbsY(30);
        Fix[1].setAbsX(Gdb.ScreenWidth/2-Fix[1].Width/2);
		for (int i = 0; i < CurrentWord.GetNumOfLetters(); i++) {
			Gdb.Puzzle[i] = CurrentWord.GetLetter(i);
		}
		// Places the letters' starting spots in the strip, using its height and top y.
		CurrentWord.SetStartLetterInBox(Fix[0].Height, (int) (Gdb.ScreenHeight * SQUARE_LOC_Y_FACTOR));
	}

    public void EnablePuzzle()
    {
    	// Touch stays off while letters fly out; a task on mHandler turns it back on 200 ms after the
    	// last animation ends.
    	TouchEnable=false;
    	Gdb.DstPoint=new Point[Gdb.Puzzle.length];
        // Each letter gets a random target and a 1500 ms translate by the difference from its
        // current spot; fill-after keeps it drawn at the target when the animation ends.
        for(int Index=0;Index<Gdb.Puzzle.length;Index++)
        {
        	Gdb.DstPoint[Index]=GetRandPoint();
	        Gdb.Puzzle[Index].FixPosition=false;
	        MyAnim = new TranslateAnimation(0, Gdb.DstPoint[Index].x-Gdb.Puzzle[Index].getCoordX(),0,Gdb.DstPoint[Index].y-Gdb.Puzzle[Index].getCoordY());
	        MyAnim.setFillEnabled(true);
	        MyAnim.setFillAfter(true);
	        MyAnim.setDuration(1500);
	        
	        Gdb.Puzzle[Index].setAnimation(MyAnim);
	        // Reset inside the loop, but every reset happens before any animation can finish.
	        AnimFinishcount=0;
			MyAnim.setAnimationListener(new Animation.AnimationListener(){
				public void onAnimationEnd(Animation animation) {
					AnimFinishcount++;
					if((AnimFinishcount>=Gdb.Puzzle.length) ){
						// 200 ms after the last animation ends, each letter's animation is cleared
						// and its real position set to its target, so it is not shifted twice.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
		      					for(int Index=0;Index<Gdb.Puzzle.length;Index++){
		      						// FinishWord nulls these entries, so the task may run after
		      						// the word is gone.
		      						if(Gdb.Puzzle[Index]!=null){
		      							Gdb.Puzzle[Index].clearAnimation();
		      							Gdb.Puzzle[Index].SetOffset(0, 0);
			      				  		Gdb.Puzzle[Index].setX(Gdb.DstPoint[Index].x);
			      						Gdb.Puzzle[Index].setY(Gdb.DstPoint[Index].y);
		      						}	
		      					}
		      					TouchEnable=true;
							}
						}, 200);
					}
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}
			});
	        SetOtherViewsAlpha(Gdb.Puzzle, null, 255, false);
	        MyAnim.start();
        }
    }
    /**
     * Touch stays off until the next puzzle's animations finish.
     */
    void WinEndGame()
    {
    	TouchEnable=false;
		PlayMyMusic(AnimalNameSound_D);
    	PlayMyMusic(WinSound_D);
    	WinAnimation();
        mHandler.removeCallbacks(SetNextPuzzle);
        mHandler.postDelayed(SetNextPuzzle, 5000);
    }

    void WinAnimation()
    {
    	int PositionIndex[]= CurrentWord.getWinIndexOrder();
    	
		for (int i = 0; i < Gdb.Puzzle.length; i++) {
	    	Animation MyAnim;
			switch (PuzzleAnimIndex) {
			case 0:
				MyAnim=AnimationUtils.loadAnimation(MyContext, R.anim.rotate);
				MyAnim.setRepeatCount(1);
				break;
			case 1:
				MyAnim = MyAnimation.Grow(Gdb.Puzzle[PositionIndex[i]]);
				// Staggers letters over 2000 ms with integer division: three letters get offsets
				// 0, 666 and 1332.
				MyAnim.setStartOffset(2000/Gdb.Puzzle.length * i);
				break;
			default:
				MyAnim = MyAnimation.RotateWaveUp(Gdb.Puzzle[PositionIndex[i]]);
				MyAnim.setStartOffset(2000/Gdb.Puzzle.length * i);
				break;
			}
			Gdb.Puzzle[PositionIndex[i]].startAnimation(MyAnim);
		}
		PuzzleAnimIndex=(PuzzleAnimIndex+1)%3;
    }
    
    public void CancelAnimations()
    {
    	// A large negative count keeps the finish counter below the letter count, so the task
    	// that re-enables touch is never scheduled; one already scheduled is dropped.
    	AnimFinishcount = -100;
    	mHandler.removeCallbacksAndMessages(null);
    }
  	/**
  	 * x falls in 0 to 199 and y in 0 to 299, so scattered letters land near the layout's top-left
  	 * corner.
  	 */
  	protected Point GetRandPoint() {
  		Point MyPoint = new Point();
		Random generator = new Random();
		int MinX=0, MinY=0;
		MyPoint.x=generator.nextInt(200)+MinX;
		MyPoint.y=generator.nextInt(300)+MinY;
		return MyPoint;
	}
	void SetOtherViewsAlpha(LetterView[] puzzle, LetterView MySelectedView, int Alpha, boolean AllFlag)
  	{
      	int Count=puzzle.length;
  	    for(int Index=0;Index<Count;Index++)
		{
  	    	LetterView MyView = puzzle[Index];
  	    	// AllFlag changes every letter; otherwise the selected letter and fixed letters keep
  	    	// their alpha.
  	    	if(AllFlag || (MyView!=MySelectedView && !MyView.FixPosition)){
			    	MyView.SetPaintAlpha(Alpha);
	  	    		MyView.postInvalidate();
  	    	}
		}
  	}
  	void BringMyPircesToFront(ViewGroup v)
  	{
  		int Count = v.getChildCount();
  		MyObjectImage Obj;
  		for(int i=Count-1;i>=0;i--) {
  			// Every child is cast to MyObjectImage, walking from the topmost child down.
  			Obj=(MyObjectImage)v.getChildAt(i);
  			if(!Obj.FixPosition) 
  				Obj.bringToFront();
  		}
  	}
    /**
     * Cancels the three main scheduled tasks and pauses every playing stream; unlike
     * CancelAnimations it leaves other posted tasks in place.
     */
    void StopAll() {
  			mHandler.removeCallbacks(StartAnimationRun);
  			mHandler.removeCallbacks(StartPuzzleTask);
  			mHandler.removeCallbacks(SetNextPuzzle);                 
            MySounds.autoPause();  
	}
}
