/*
 * Draws a three-screen menu of image buttons (start, learn, time game) into the host activity's
 * FrameLayout and routes taps to the next screen, to other activities or to dialogs. A single
 * touch listener on the layout hit-tests the button children on ACTION_DOWN and dispatches by
 * ScreenState. Screens change by removing the current group of buttons and posting a Runnable that
 * sets ScreenState and adds the next group with staggered scale-in animations. The buttons, the
 * SoundPool and the sound ids are built once in InitFix and reused each time a screen is shown.
 */
package azb.puzzle.first_words_extreme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;

public class FirstWordMainView extends View {
	private Context MyContext;
	// Screen States
	public final static int State_Start_D = 0;
	public final static int State_Learn_D = 1;
	public final static int State_TimeGame_D = 2;
	/**
	 * Sizes MyButtons. The button constants below are its slots, and the three public ones also
	 * serve as the type value sent to StartLearnGame.
	 */
	private final static int MaxButtons_D = 9;
	private final static int LearnButton_D = 0;
	private final static int TimeGameButton_D = 1;
	public final static int FruitButton_D = 2;
	public final static int VegiButton_D = 3;
	public final static int FoodButton_D = 4;
	private final static int StartButton_D = 5;
	private final static int HighScoreButton_D = 6;
	private final static int MoreButton_D = 7;
	private final static int SettingsButton_D = 8;
	/**
	 * Keys into SoundMap, which maps them to the ids returned by SoundPool.load.
	 */
	private final static int Sound_Click_D = 0;
	private final static int Sound_Blob_D = 1;
	public final static String TYPE_D = "type";

	/**
	 * Written by each screen Runnable and by BackToStartState, and read by the touch listener to
	 * pick a handler.
	 */
	public int ScreenState = State_Start_D;
	private FrameLayout MyLayout;

	private MyObjectSquare[] MyButtons;
	/**
	 * Holds the last button tested by the touch listener, so it ends as the hit button or null.
	 */
	private MyObjectSquare MySelectedView = null;
	private SoundPool MySounds;
	private Handler mHandler = new Handler();

	AlertDialog HighScoresDialog;

	public HashMap<Integer, Integer> SoundMap = new HashMap<Integer, Integer>();

	// Init Start Screen
	private Runnable AddStartScreenButtons = new Runnable() {
		@Override
		public void run() {
			// Add the buttons to this view
			ScreenState = State_Start_D;
			// Buttons are centred horizontally, stacked from y 140 and shown at 0, 300 and 600 ms.
			// With heights of 220 for the two large buttons and 131 for More, the time-game button
			// sits at 140 + 220 + 30 = 390. More's y is 140 + 440 + 80 - 131 = 529, so its bottom
			// edge lands at 660.
			AddToView(
					(Gdb.ScreenWidth - MyButtons[LearnButton_D].Width) / 2,
					140, MyButtons[LearnButton_D], 0);
			AddToView(
					(Gdb.ScreenWidth - MyButtons[TimeGameButton_D].Width) / 2,
					140 + MyButtons[LearnButton_D].Height + 30,
					MyButtons[TimeGameButton_D], 300);
			AddToViewAbs(
					(Gdb.ScreenWidth - MyButtons[MoreButton_D].Width) / 2,
					140 + (2 * MyButtons[TimeGameButton_D].Height) + 80
							- MyButtons[MoreButton_D].Height,
					MyButtons[MoreButton_D], 600);
		}
	};

	// Init "Learn" Screen
	private Runnable AddLearnScreenButtons = new Runnable() {
		@Override
		public void run() {
			// Add the buttons to this view
			ScreenState = State_Learn_D;
			// With 131-high buttons, the three sit at y 150, then 150 + 131 + 40 = 321, then 150 +
			// 262 + 80 = 492, so each is 40 px below the last.
			AddToView(
					(Gdb.ScreenWidth - MyButtons[FruitButton_D].Width) / 2,
					150, MyButtons[FruitButton_D], 0);
			AddToView(
					(Gdb.ScreenWidth - MyButtons[VegiButton_D].Width) / 2,
					150 + MyButtons[FruitButton_D].Height + 40,
					MyButtons[VegiButton_D], 300);
			AddToView(
					(Gdb.ScreenWidth - MyButtons[FoodButton_D].Width) / 2,
					150
							+ (2 * MyButtons[VegiButton_D].Height)
							+ 80, MyButtons[FoodButton_D], 600);
		}
	};

	// Init Time Game Screen
	private Runnable AddTimeGameScreenButtons = new Runnable() {
		@Override
		public void run() {
			// Add the buttons to this view
			ScreenState = State_TimeGame_D;
			// Same layout as the learn screen, with the start button's height used for both
			// offsets.
			AddToView(
					(Gdb.ScreenWidth - MyButtons[StartButton_D].Width) / 2,
					150, MyButtons[StartButton_D], 0);
			AddToView(
					(Gdb.ScreenWidth - MyButtons[HighScoreButton_D].Width) / 2,
					150 + MyButtons[StartButton_D].Height + 40,
					MyButtons[HighScoreButton_D], 300);
			AddToView(
					(Gdb.ScreenWidth - MyButtons[SettingsButton_D].Width) / 2,
					150 + (2 * MyButtons[StartButton_D].Height)
							+ 80, MyButtons[SettingsButton_D], 600);
		}
	};

	public FirstWordMainView(Context context) {
		super(context);

		MyContext = context;
		// The context must be a FirstWordsMain activity, or the cast throws. Its layout is the
		// parent that every button is added to.
		MyLayout = ((FirstWordsMain) MyContext).GetLayout();
		InitFix();

		// Prepare to Add Start Screen a little later
		mHandler.removeCallbacks(AddStartScreenButtons);
		mHandler.postDelayed(AddStartScreenButtons, 0);

		// Taps are handled on the parent layout rather than on each button, so CheckInBorders is
		// tested with layout coordinates.
		MyLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int X = (int) event.getX();
				int Y = (int) event.getY();
				int Count;

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Count = ((ViewGroup) v).getChildCount();
					// Children are scanned in add order, and the first button whose borders
					// contain the tap wins. The click sound plays before the state handler runs.
					for (int Index = 0; Index < Count; Index++) {
						if (((ViewGroup) v).getChildAt(Index) instanceof MyObjectSquare) {
							MySelectedView = (MyObjectSquare) ((ViewGroup) v)
									.getChildAt(Index);
							if (MySelectedView.CheckInBorders(X, Y)) {
								PlayMyMusic(Sound_Click_D);
								switch (ScreenState) {
								case State_Learn_D:
									ProcessLearnState(MySelectedView);
									break;
								case State_TimeGame_D:
									ProcessTimeGameState(MySelectedView);
									break;
								default:
									ProcessStartState(MySelectedView);
									break;
								}

								return true;
							} else {
								MySelectedView = null;
							}
						}
					}
					break;
				}

				// Every event is consumed, including non-down actions and taps that miss all
				// buttons.
				return true;
			}
		});
	}

	// Process Start State
	void ProcessStartState(MyObjectSquare MyObj) {
		// The learn and time-game buttons leave the start screen. Any other button, which here is
		// More, shows the full-version dialog and keeps the screen as it is.
		boolean RemoveButtons = true;
		if (MyObj == MyButtons[LearnButton_D]) {
			// Prepare to Add Learn Screen a little later
			mHandler.removeCallbacks(AddLearnScreenButtons);
			mHandler.postDelayed(AddLearnScreenButtons, 0);
		} else if (MyObj == MyButtons[TimeGameButton_D]) {
			// Prepare to Add Time Game Screen a little later
			mHandler.removeCallbacks(AddTimeGameScreenButtons);
			mHandler.postDelayed(AddTimeGameScreenButtons, 0);
		} else {
			ShowDialog();
			RemoveButtons = false;
		}

		// Removal runs now, while the posted Runnable adds the next screen later, so old and new
		// buttons are never attached together.
		if (RemoveButtons) {
			// Remove Start Screen Buttons
			RemoveFromView(MyButtons[LearnButton_D]);
			RemoveFromView(MyButtons[TimeGameButton_D]);
			RemoveFromView(MyButtons[MoreButton_D]);
		}
	}

	private void ShowDialog() 
	{
		// A modal notice with one Dismiss button. It leaves ScreenState and the buttons unchanged.
		AlertDialog.Builder builder = new AlertDialog.Builder(MyContext);
		builder.setTitle("Buy Full Version");
		builder.setMessage("This feature is supported only on full Version.");
		builder.setNeutralButton("Dismiss", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		}).show();
		builder.setCancelable(false);
	}

	// Process Learn State
	void ProcessLearnState(MyObjectSquare MyObj) {
		Bundle bundle = new Bundle();
		Intent myIntent = new Intent(MyContext, StartLearnGame.class);

		// The tapped button's own index goes into the type extra, and any button other than fruit
		// or vegetable falls through to food, so StartLearnGame receives 2, 3 or 4.
		if (MyObj == MyButtons[FruitButton_D]) {
			bundle.putInt(TYPE_D, FruitButton_D);
		} else if (MyObj == MyButtons[VegiButton_D]) {
			bundle.putInt(TYPE_D, VegiButton_D);
		} else {
			bundle.putInt(TYPE_D, FoodButton_D);
		}

		myIntent.putExtras(bundle);
		MyContext.startActivity(myIntent);
	}

	// Process Time Game State
	void ProcessTimeGameState(MyObjectSquare MyObj) {
		if (MyObj == MyButtons[StartButton_D]) {
			Intent myIntent = new Intent(MyContext, TimeGame.class);
			MyContext.startActivity(myIntent);
		} else if (MyObj == MyButtons[HighScoreButton_D]) {
			// The content is freshly inflated from high_scores and filled from the database before
			// the dialog is shown, so each tap reflects the rows stored at that moment.
			View view = ((Activity) MyContext).getLayoutInflater().inflate(
					R.layout.high_scores, null);
			LoadHighScores(MyContext, view);
			HighScoresDialog = new AlertDialog.Builder(MyContext).setView(view)
					.create();
			HighScoresDialog.setCancelable(true);
			HighScoresDialog.show();
		} else {
			// Any other button, which here is Settings, opens TimeGameSettings.
			Intent myIntent = new Intent(MyContext, TimeGameSettings.class);
			MyContext.startActivity(myIntent);
		}
	}

	// Back To Start State
	void BackToStartState() {
		// The removal below depends on ScreenState still holding the screen being left, so it must
		// run before ScreenState is reset. The posted Runnable adds the start buttons afterwards.
		mHandler.removeCallbacks(AddStartScreenButtons);
		mHandler.postDelayed(AddStartScreenButtons, 0);

		// Remove Other Screen Buttons
		if (ScreenState == State_Learn_D) {
			RemoveFromView(MyButtons[FruitButton_D]);
			RemoveFromView(MyButtons[VegiButton_D]);
			RemoveFromView(MyButtons[FoodButton_D]);
		} else if (ScreenState == State_TimeGame_D) {
			RemoveFromView(MyButtons[StartButton_D]);
			RemoveFromView(MyButtons[HighScoreButton_D]);
			RemoveFromView(MyButtons[SettingsButton_D]);
		}

		// Set now, so any tap that arrives before the Runnable runs is routed to the start
		// handler.
		ScreenState = State_Start_D;
	}

	void InitFix() {
		ScreenState = State_Start_D;

		// At most two sounds can play at once. Each load returns the id that play needs, which is
		// stored under its sound key.
		MySounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		SoundMap.put(Sound_Click_D,
				MySounds.load(MyContext, R.raw.sound6, 1));
		SoundMap.put(Sound_Blob_D, MySounds.load(MyContext, R.raw.bloop4,
				1));

		// Create buttons
		MyButtons = new MyObjectSquare[MaxButtons_D];
		MyButtons[LearnButton_D] = new MyObjectSquare(MyContext,
				R.drawable.button_learn, new Point(), false, 350, 220);
		MyButtons[TimeGameButton_D] = new MyObjectSquare(MyContext,
				R.drawable.button_timegame, new Point(), false, 350, 220);
		MyButtons[FruitButton_D] = new MyObjectSquare(MyContext,
				R.drawable.button_fruits, new Point(), false, 350, 131);
		MyButtons[VegiButton_D] = new MyObjectSquare(MyContext,
				R.drawable.button_vegi, new Point(), false, 350, 131);
		MyButtons[FoodButton_D] = new MyObjectSquare(MyContext,
				R.drawable.button_food, new Point(), false, 350, 131);
		MyButtons[StartButton_D] = new MyObjectSquare(MyContext,
				R.drawable.button_startgame, new Point(), false, 350, 131);
		MyButtons[HighScoreButton_D] = new MyObjectSquare(MyContext,
				R.drawable.button_highscores, new Point(), false, 350, 131);
		MyButtons[MoreButton_D] = new MyObjectSquare(MyContext,
				R.drawable.button_more, new Point(), false, 350, 131);
		MyButtons[SettingsButton_D] = new MyObjectSquare(MyContext,
				R.drawable.button_settings, new Point(), false, 350, 131);
	}

	void AddToView(int x, int y, MyObjectSquare MyObject, int StartOffset) {
		// The position is set before the animation is built because FadeInAmiation reads getCoordX
		// and getCoordY for its pivot.
		MyObject.setAbsX(x);
		MyObject.setY(y);
		MyObject.setAnimation(FadeInAmiation(MyObject, StartOffset));
		MyLayout.addView(MyObject);
	}

	/**
	 * Differs from AddToView only in setting y through setAbsY. The start screen uses it for the
	 * More button.
	 */
	void AddToViewAbs(int x, int y, MyObjectSquare MyObject, int StartOffset) {
		MyObject.setAbsX(x);
		MyObject.setAbsY(y);
		MyObject.setAnimation(FadeInAmiation(MyObject, StartOffset));
		MyLayout.addView(MyObject);
	}

	void RemoveFromView(MyObjectSquare MyObj) {
		// Clearing the animation before removal lets a later AddToView attach a fresh one when the
		// button is shown again.
		MyObj.setAnimation(null);
		MyLayout.removeView(MyObj);
	}

	// +++ Animation Functions +++
	// Scale up past full size, then settle back
	Animation FadeInAmiation(MyObjectSquare MyObject, int StartOffset) {
		// Frame Animation
		AnimationSet MySet = new AnimationSet(false);
		MySet.setStartOffset(StartOffset);
		MySet.setFillAfter(true);
		MySet.setFillBefore(true);

		// The pivot is the button centre, getCoordX + Width/2 and getCoordY + Height/2.
		ScaleAnimation MyAnim = new ScaleAnimation(0, 1.2f, 0, 1.2f, Animation.ABSOLUTE,
				MyObject.getCoordX() + MyObject.Width / 2, Animation.ABSOLUTE, MyObject.getCoordY()
						+ MyObject.Height / 2);
		// Grows from nothing to 1.2 times size over 800 ms, and the blob sound plays when this
		// growth ends.
		MyAnim.setDuration(800);
		MySet.addAnimation(MyAnim);
		MyAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				PlayMyMusic(Sound_Blob_D);
			}
		});

		ScaleAnimation MyAnim2 = new ScaleAnimation(1.2f, 0.9f, 1.2f, 0.9f, Animation.ABSOLUTE,
				MyObject.getCoordX() + MyObject.Width / 2, Animation.ABSOLUTE, MyObject.getCoordY()
						+ MyObject.Height / 2);
		// Starts when the first scale finishes and shrinks from 1.2 to 0.9 over 500 ms, so each
		// button's entry lasts 1300 ms after its offset.
		MyAnim2.setStartOffset(800);
		MyAnim2.setDuration(500);
		MySet.addAnimation(MyAnim2);

		return MySet;
	}

	// Play a sound effect
	private void PlayMyMusic(int Index) {
		// Index must be a key in SoundMap, or unboxing the null id throws. The call plays at full
		// volume on both sides, with priority 1, no loop and normal rate.
		MySounds.play(SoundMap.get(Index), 1, 1, 1, 0, 1f);
	}

	static void LoadHighScores(Context mContext, View view) {
		// Opens the database, walks the cursor in stored order and fills at most five name and
		// score pairs in the given view. Rows past the fifth are ignored, and an empty table
		// leaves the view untouched. The cursor and the database are both closed at the end.
		DBAdapter MyDb = new DBAdapter(mContext);
		int Count = 0;
		TextView MyName = null;
		TextView MyCount = null;
		MyDb.Open();
		Cursor MyCursor = MyDb.getAllNames();
		MyCursor.moveToFirst();

		int Index = 0;
		// moveToFirst fails on an empty cursor, so this check keeps the loop from reading a row
		// that is not there.
		if (MyCursor.getCount() > 0) {
			while (MyCursor.isAfterLast() == false && Count < 5) {
				Count++;
				// Count selects the next TextView pair, from Name/Score for the first row through
				// Name5/Score5 for the fifth.
				switch (Count) {
				case 1:
					MyName = (TextView) view.findViewById(R.id.Name);
					MyCount = (TextView) view.findViewById(R.id.Score);
					break;

				case 2:
					MyName = (TextView) view.findViewById(R.id.Name2);
					MyCount = (TextView) view.findViewById(R.id.Score2);
					break;

				case 3:
					MyName = (TextView) view.findViewById(R.id.Name3);
					MyCount = (TextView) view.findViewById(R.id.Score3);
					break;

				case 4:
					MyName = (TextView) view.findViewById(R.id.Name4);
					MyCount = (TextView) view.findViewById(R.id.Score4);
					break;

				case 5:
					MyName = (TextView) view.findViewById(R.id.Name5);
					MyCount = (TextView) view.findViewById(R.id.Score5);
					break;
				}

				// Index stays 0, so the name comes from column 0 and the count from column 1,
				// matching the projection in getAllNames.
				MyName.setText(MyCursor.getString(Index));
				// A stored count of -1 is shown as " 0". That format string has no specifier, so
				// its argument is ignored.
				if (MyCursor.getInt(Index + 1) == -1) {
					MyCount.setText(String.format(" 0",
							MyCursor.getInt(Index + 1)));
				} else {
					MyCount.setText(String.format("%d",
							MyCursor.getInt(Index + 1)));
				}
				MyCursor.moveToNext();
			}
		}
		MyCursor.close();
		MyDb.Close();
	}
}
