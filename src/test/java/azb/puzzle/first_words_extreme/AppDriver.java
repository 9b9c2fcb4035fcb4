package azb.puzzle.first_words_extreme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives the app as a user would: from the launcher, by touches on its views. */
class AppDriver
{
	/** Starts the manifest's launcher activity and waits out the intro and the buttons' animation. */
	static FirstWordsMain startApp(long waitMs)
	{
		FirstWordsMain main = launch(true).get();
		idle(waitMs);
		return main;
	}

	/**
	 * Starts the manifest's launcher activity. With sounds, the host gives every sound a length, so
	 * that MediaPlayer.create prepares it; without, MediaPlayer.create gives null.
	 */
	static ActivityController<FirstWordsMain> launch(boolean sounds)
	{
		if (sounds)
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("azb.puzzle.first_words_extreme");
		return Robolectric.buildActivity(FirstWordsMain.class, launch).setup();
	}

	static void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void pressBack(Activity activity)
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The drawable resource that a view's background was made from. */
	static int backgroundOf(View v)
	{
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static void touch(View v, int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View v, int x, int y)
	{
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** The MyObjectSquare children of a screen's main layout, in the order they were added. */
	static List<MyObjectSquare> squares(ViewGroup layout)
	{
		List<MyObjectSquare> list = new ArrayList<>();
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof MyObjectSquare)
				list.add((MyObjectSquare) layout.getChildAt(i));
		return list;
	}

	/** Taps the middle of the index-th button on the start screen's current page. */
	static void tapButton(FirstWordsMain app, int index)
	{
		MyObjectSquare button = squares(app.GetLayout()).get(index);
		tap(app.GetLayout(), button.getCoordX() + button.Width / 2, button.getCoordY() + button.Height / 2);
		idle(2000);
	}

	/** Builds the activity that the last startActivity asked for, with its intent. */
	static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type)
	{
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	/** Drags a letter by its middle and lets go of it at (x, y), the letter's new middle. */
	static void drag(View main, LetterView letter, int x, int y)
	{
		touch(main, MotionEvent.ACTION_DOWN, letter.getCoordX() + letter.Width / 2, letter.getCoordY() + letter.Height / 2);
		touch(main, MotionEvent.ACTION_MOVE, x, y);
		touch(main, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Drops each letter of Gdb.Puzzle near the box given by order[letter], topmost first, so that
	 * no other loose letter covers the one taken.
	 */
	static void placeLetters(ViewGroup main, MyObjectSquare[] boxes, int[] order)
	{
		List<LetterView> loose = new ArrayList<>(Arrays.asList(Gdb.Puzzle));
		while (!loose.isEmpty())
		{
			LetterView top = topmost(main, loose);
			loose.remove(top);
			MyObjectSquare box = boxes[order[Arrays.asList(Gdb.Puzzle).indexOf(top)]];
			drag(main, top, box.getCoordX() + box.Width / 2 + 7, box.getCoordY() + box.Height / 2 + 5);
		}
	}

	/** The one of these letters drawn over the others: no other of them covers its middle. */
	static LetterView topmost(ViewGroup main, List<LetterView> letters)
	{
		LetterView top = null;
		for (int i = 0; i < main.getChildCount(); i++)
			if (letters.contains(main.getChildAt(i)))
				top = (LetterView) main.getChildAt(i);
		return top;
	}

	/** Solves the word on screen: every letter into its own box. */
	static void solve(ViewGroup main, MyObjectSquare[] boxes)
	{
		int[] order = new int[Gdb.Puzzle.length];
		for (int i = 0; i < order.length; i++)
			order[i] = i;
		placeLetters(main, boxes, order);
	}

	/** The word that Gdb.Puzzle spells, in its letters' order. */
	static String word()
	{
		StringBuilder word = new StringBuilder();
		for (LetterView letter : Gdb.Puzzle)
			word.append(letter.Letter);
		return word.toString();
	}
}
