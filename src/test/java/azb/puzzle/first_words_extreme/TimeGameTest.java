/*
 * Robolectric tests of the time game, its high-score flow and its settings, reached from the start
 * screen's Time Game page, whose buttons 0, 1 and 2 start a game, show the High Scores table and
 * open Settings. Scores live in DBAdapter's database: storeScores seeds rows before a test and
 * storedScores reads them back, each opening and closing its own adapter. A full game runs out in
 * 32000 ms of idle time, after which the dialog is read through ShadowAlertDialog's latest one.
 * Gdb.Puzzle and the static TouchEnable show the word on screen and whether the game still takes
 * touches.
 */
package azb.puzzle.first_words_extreme;

import static azb.puzzle.first_words_extreme.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** TimeGame, its high scores, the High Scores table, Settings and DBAdapter. */
@RunWith(RobolectricTestRunner.class)
public class TimeGameTest
{
	/**
	 * tapButton(app, 1) turns the start screen to the Time Game page.
	 */
	private static FirstWordsMain openTimeGamePage()
	{
		FirstWordsMain app = startApp(4000);
		tapButton(app, 1);
		return app;
	}

	/**
	 * The page's first button starts the game; the controller is returned so tests can also pause,
	 * restart or destroy the activity.
	 */
	private static ActivityController<TimeGame> startGame()
	{
		FirstWordsMain app = openTimeGamePage();
		tapButton(app, 0);
		return startNext(app, TimeGame.class);
	}

	private static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id)
	{
		return text(activity.getWindow().getDecorView(), id);
	}

	private static View dialogView()
	{
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	/**
	 * Depth-first search of the view tree for the first TextView with exactly this text, or null
	 * when none matches.
	 */
	private static View buttonWithText(View root, String text)
	{
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View found = buttonWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The letters' boxes on screen: the squares of a letter's size, in the order they were added. */
	private static MyObjectSquare[] boxes(ViewGroup main)
	{
		// Boxes are told from other squares by size alone: exactly the first letter's width and
		// height.
		List<MyObjectSquare> boxes = new ArrayList<>();
		for (MyObjectSquare square : squares(main))
			if (square.Width == Gdb.Puzzle[0].Width && square.Height == Gdb.Puzzle[0].Height)
				boxes.add(square);
		return boxes.toArray(new MyObjectSquare[0]);
	}

	private static DBAdapter openScores()
	{
		return new DBAdapter(RuntimeEnvironment.getApplication()).Open();
	}

	/** The stored rows, "name:count" each, in the order getAllNames gives them. */
	private static List<String> storedScores()
	{
		List<String> rows = new ArrayList<>();
		DBAdapter db = openScores();
		Cursor cursor = db.getAllNames();
		while (cursor.moveToNext())
			rows.add(cursor.getString(0) + ":" + cursor.getInt(1));
		cursor.close();
		db.Close();
		return rows;
	}

	private static void storeScores(String... rows)
	{
		DBAdapter db = openScores();
		for (String row : rows)
			db.insertName(row.split(":")[0], Integer.parseInt(row.split(":")[1]));
		db.Close();
	}

	/** The seconds on the game's clock. The host's clock also runs while the words whirl in. */
	private static int secondsLeft(TimeGame game)
	{
		// While the game runs the counter holds only a number; after the end it reads Times UP!!!,
		// which parseInt would reject.
		return Integer.parseInt(text(game, R.id.TimeGameCounter));
	}

	@Test
	public void solvedWordsCountAndAddTimeUntilTimesUp()
	{
		TimeGame game = startGame().get();
		assertEquals("Word Count = 0", text(game, R.id.WordCount));
		idle(500);
		int start = secondsLeft(game);
		// After 500 ms the clock reads 27 to 30: the start value less what ran while the words
		// whirled in.
		assertTrue(start <= 30 && start >= 27);
		idle(3000);
		int before = secondsLeft(game);
		assertTrue(before <= start - 3);
		MyObjectSquare picture = null;
		// The word's picture is the one 200 x 200 square.
		for (MyObjectSquare square : squares(game.main))
			if (square.Width == 200 && square.Height == 200)
				picture = square;

		solve(game.main, boxes(game.main));
		// A solved word adds one to the count, ends the picture's click sound player, moves to the
		// next puzzle and adds time; the check asks for 8 s over the last reading, leaving room
		// for the idle and whole-second rounding.
		idle(600);
		assertEquals("Word Count = 1", text(game, R.id.WordCount));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(picture.MyClickSound).getState());
		assertEquals(1, Gdb.PuzzleIndex);
		assertTrue(secondsLeft(game) >= before + 8);
		boolean tenSecondsMore = false;
		// A 200 x 100 square shows for the added time.
		for (MyObjectSquare square : squares(game.main))
			tenSecondsMore |= square.Width == 200 && square.Height == 100;
		assertTrue(tenSecondsMore);

		solve(game.main, boxes(game.main));
		idle(100);
		assertEquals("Word Count = 2", text(game, R.id.WordCount));

		// 60000 ms runs out the clock even with the time that two words added.
		idle(60000);
		assertEquals("Times UP!!!", text(game, R.id.TimeGameCounter));
		// The game's SoundPool must have played the ticking clock and the times-up sound by the
		// end.
		assertTrue(shadowOf(game.MySounds).wasResourcePlayed(R.raw.time_game_clock_ticking));
		assertTrue(shadowOf(game.MySounds).wasResourcePlayed(R.raw.time_game_times_up));
	}

	@Test
	public void pausingKeepsTheTimeLeft()
	{
		ActivityController<TimeGame> controller = startGame();
		idle(5000);
		int before = secondsLeft(controller.get());
		// Ten seconds paused must not come off the clock: after resuming, it reads the same as
		// before or one second less.
		controller.pause();
		idle(10000);
		controller.resume();
		idle(500);
		int after = secondsLeft(controller.get());
		assertTrue(after <= before && after >= before - 1);
	}

	@Test
	public void returningAfterTheEndDoesNotEndTheGameAgain()
	{
		ActivityController<TimeGame> controller = startGame();
		// 32000 ms ends the game and shows the score entry; leaving and coming back must not end
		// it again, so the latest dialog stays the same object.
		idle(32000);
		AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
		controller.pause().stop().restart().resume();
		idle(3000);
		assertSame(entry, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void closingRightAfterTheEndShowsNoDialog()
	{
		ActivityController<TimeGame> controller = startGame();
		// Idling 100 ms at a time stops right at Times UP!!!, so Back and destroy come before the
		// score dialog, which then must never show.
		while (!"Times UP!!!".equals(text(controller.get(), R.id.TimeGameCounter)))
			idle(100);
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		idle(3000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void topFiveScoreIsNamedStoredAndShown()
	{
		TimeGame game = startGame().get();
		idle(32000);
		View entry = dialogView();
		// With no stored rows a score of 0 still ranks first and earns the first-place image.
		assertEquals("Your Score is: 0", text(entry, R.id.Score));
		ImageView winImage = entry.findViewById(R.id.WinImage);
		assertEquals(R.drawable.first_place, shadowOf(winImage.getDrawable()).getCreatedFromResId());
		((EditText) entry.findViewById(R.id.Name)).setText("Ann");
		entry.findViewById(R.id.ScoreOk).performClick();

		View table = dialogView();
		assertEquals("Ann", text(table, R.id.Name));
		assertEquals("0", text(table, R.id.Score));
		// Empty places read Player, and their stored -1 shows as " 0".
		assertEquals("Player", text(table, R.id.Name5));
		assertEquals(" 0", text(table, R.id.Score5));

		// Play Again closes the table and starts a new game with the clock back near 30 s.
		buttonWithText(table, "Play Again").performClick();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		idle(500);
		assertTrue(secondsLeft(game) >= 27);

		// The same score again ranks second, under the name left empty; the last Player drops.
		idle(32000);
		// The second score of 0 gets no image; its name is left empty, it ranks under the first,
		// and one Player:-1 row drops so five rows remain.
		entry = dialogView();
		assertNull(((ImageView) entry.findViewById(R.id.WinImage)).getDrawable());
		entry.findViewById(R.id.ScoreOk).performClick();
		assertEquals(List.of("Ann:0", ":0", "Player:-1", "Player:-1", "Player:-1"), storedScores());
		assertEquals("", text(dialogView(), R.id.Name2));

		// Exit must finish the game activity.
		buttonWithText(dialogView(), "Exit").performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void scoreBelowTheTopFiveGoesStraightToTheTable()
	{
		// With five stored rows all above 0, the score 0 does not rank, so the table shows at once
		// without ScoreOk and the rows stay as they were.
		storeScores("Ann:5", "Bob:4", "Cy:3", "Dee:2", "Eve:1");
		startGame();
		idle(32000);
		View table = dialogView();
		assertNull(table.findViewById(R.id.ScoreOk));
		assertEquals("Eve", text(table, R.id.Name5));
		assertEquals(List.of("Ann:5", "Bob:4", "Cy:3", "Dee:2", "Eve:1"), storedScores());
	}

	@Test
	public void highScoresDialogListsTheStoredScores()
	{
		// The fifth row's -1 shows in the table as " 0".
		storeScores("Ann:5", "Bob:3", "Cy:2", "Dee:1", "Player:-1");
		FirstWordsMain app = openTimeGamePage();
		tapButton(app, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View table = dialogView();
		assertEquals("Ann", text(table, R.id.Name));
		assertEquals("5", text(table, R.id.Score));
		assertEquals("Cy", text(table, R.id.Name3));
		assertEquals(" 0", text(table, R.id.Score5));

		// The table's Back button dismisses the dialog.
		table.findViewById(R.id.BackButton).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wordLengthSettingIsKeptAndLimitsTheNextGame()
	{
		FirstWordsMain app = openTimeGamePage();
		tapButton(app, 2);
		TimeGameSettings settings = startNext(app, TimeGameSettings.class).get();
		// All word lengths is the default; choosing Words6 must still be checked in a fresh
		// settings activity.
		assertTrue(((RadioButton) settings.findViewById(R.id.WordsAll)).isChecked());
		settings.findViewById(R.id.Words6).performClick();

		tapButton(app, 2);
		settings = startNext(app, TimeGameSettings.class).get();
		assertTrue(((RadioButton) settings.findViewById(R.id.Words6)).isChecked());

		tapButton(app, 0);
		TimeGame game = startNext(app, TimeGame.class).get();
		// Counts every word of six letters or fewer across the three lists; the game must serve
		// exactly that many before it stops taking touches.
		int shortWords = 0;
		for (String[] list : new String[][] {FruitListLoad.Word, VegiListLoad.Word, foodListLoad.Word})
			for (String word : list)
				if (word.length() <= 6)
					shortWords++;
		int solved = 0;
		// Solving each word 100 ms apart keeps the clock from running out, so the loop ends only
		// when the short words are used up.
		while (TimeGame.TouchEnable)
		{
			// The word is the assertion's message, so a failure names the word that was too long.
			assertTrue(word(), word().length() <= 6);
			solve(game.main, boxes(game.main));
			idle(100);
			solved++;
		}
		assertEquals(shortWords, solved);
	}

	@Test
	public void resetClearsTheScoresOnlyOnYes()
	{
		storeScores("Ann:5");
		FirstWordsMain app = openTimeGamePage();
		tapButton(app, 2);
		TimeGameSettings settings = startNext(app, TimeGameSettings.class).get();

		settings.findViewById(R.id.ResetScoreButton).performClick();
		// The reset asks first: the negative button keeps the rows, the positive one deletes them
		// all.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertEquals(List.of("Ann:5"), storedScores());

		settings.findViewById(R.id.ResetScoreButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(List.of(), storedScores());
	}

	@Test
	public void dbAdapterUpdatesByRowIdAndDeletesByName()
	{
		DBAdapter db = openScores();
		// insertName returns the row id that updateName takes; deleteName matches by name and
		// gives false when no row matched; storedScores opens its own adapter while this one is
		// still open.
		long ann = db.insertName("Ann", 3);
		db.insertName("Bob", 1);
		assertTrue(db.updateName(ann, "Anne", 4));
		assertEquals(List.of("Anne:4", "Bob:1"), storedScores());
		assertFalse(db.deleteName("Zed"));
		assertTrue(db.deleteName("Bob"));
		db.Close();
		assertEquals(List.of("Anne:4"), storedScores());
	}
}
