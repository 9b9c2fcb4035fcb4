/*
 * Robolectric tests of the learn game: each reaches StartLearnGame by tapping Learn and a list on
 * the start screen, then builds the activity from the intent that the main activity started. They
 * read the puzzle through the static Gdb fields (Puzzle, PuzzleIndex, DstPoint, WordList) that the
 * game fills for the word on screen, and move letters with AppDriver's drags. Timing comes from
 * idling the main looper: waitForFlyOut before any drag, and several seconds after a win for the
 * next word to show.
 */
package azb.puzzle.first_words_extreme;

import static azb.puzzle.first_words_extreme.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** StartLearnGame and its LearnView, reached through Learn on the start screen. */
@RunWith(RobolectricTestRunner.class)
public class LearnGameTest
{
	/** Learn, then the list button at listIndex (Fruits, Vegetables, Food). */
	private static StartLearnGame openList(int listIndex)
	{
		FirstWordsMain app = startApp(4000);
		tapButton(app, 0);
		// The Learn page's buttons sit at indexes 0 to 2, so listIndex picks the list directly.
		tapButton(app, listIndex);
		return startNext(app, StartLearnGame.class).get();
	}

	/** The letters fly out 2 s after the word shows, for 1.5 s, and are free for touch 200 ms later. */
	private static void waitForFlyOut()
	{
		// 2 s plus 1.5 s plus 200 ms is 3.7 s, so 4000 ms leaves 300 ms to spare.
		idle(4000);
	}

	private static boolean inBox(LetterView letter, MyObjectSquare box)
	{
		// A letter counts as in a box only when its top-left corner equals the box's exactly;
		// being near is not enough.
		return letter.getCoordX() == box.getCoordX() && letter.getCoordY() == box.getCoordY();
	}

	@Test
	public void fruitWordIsSpelledAndTheNextFollows()
	{
		StartLearnGame game = openList(0);
		LearnView view = game.CurrentLearnView;
		// Fruits arrives as 2 in the TYPE_D extra; the default 0 would fail the check if the extra
		// were missing.
		assertEquals(2, game.getIntent().getIntExtra(FirstWordMainView.TYPE_D, 0));
		assertEquals(R.drawable.background_fruit, backgroundOf(game.main));
		assertEquals("kiwi", word());
		assertTrue(squares(game.main).contains(view.Fix[1]));
		// Before the fly-out each letter sits in its own box, so the word first shows spelled out.
		for (int i = 0; i < Gdb.Puzzle.length; i++)
			assertTrue(inBox(Gdb.Puzzle[i], view.DestBox[i]));

		waitForFlyOut();
		// After the fly-out each letter's x must equal its DstPoint's.
		for (int i = 0; i < Gdb.Puzzle.length; i++)
			assertEquals(Gdb.DstPoint[i].x, Gdb.Puzzle[i].getCoordX());

		ShadowSoundPool sounds = shadowOf(view.MySounds);
		// clearPlayed forgets the sounds played so far, so the checks below see only the tap's and
		// the win's.
		sounds.clearPlayed();
		// The tap lands 190 and 100 pixels into Fix[1] from its corner and must play the word's
		// own sound.
		tap(game.main, view.Fix[1].getCoordX() + 190, view.Fix[1].getCoordY() + 100);
		assertTrue(sounds.wasResourcePlayed(R.raw.fru_kiwi));

		solve(game.main, view.DestBox);
		for (int i = 0; i < Gdb.Puzzle.length; i++)
			assertTrue(inBox(Gdb.Puzzle[i], view.DestBox[i]));
		assertTrue(sounds.wasResourcePlayed(R.raw.win));

		// 6500 ms after the win brings the next word: index 0 becomes 1, kiwi becomes mango.
		idle(6500);
		assertEquals(1, Gdb.PuzzleIndex);
		assertEquals("mango", word());
	}

	@Test
	public void backNextAndRestartWrapAroundTheList()
	{
		StartLearnGame game = openList(0);
		// Back on the first word wraps to the list's last index, Word.length - 1.
		game.findViewById(R.id.game_button_back).performClick();
		idle(2000);
		assertEquals(FruitListLoad.Word.length - 1, Gdb.PuzzleIndex);
		assertEquals("watermelon", word());

		game.findViewById(R.id.game_button_next).performClick();
		idle(2000);
		assertEquals("kiwi", word());

		// Restart goes back to index 0 and puts the first letter into the main layout again.
		game.findViewById(R.id.game_button_restart).performClick();
		idle(2000);
		assertEquals(0, Gdb.PuzzleIndex);
		assertEquals("kiwi", word());
		assertTrue(game.main.indexOfChild(Gdb.Puzzle[0]) >= 0);
	}

	@Test
	public void nextBetweenTwoWordsGoesOn()
	{
		// Next in the second between a win and the next word.
		StartLearnGame game = openList(0);
		waitForFlyOut();
		solve(game.main, game.CurrentLearnView.DestBox);
		// 5500 ms after the win lands between the win and the next word; Next there must still
		// move on, so the word ends two past kiwi, at melon: one step for the win and one for
		// Next.
		idle(5500);
		game.findViewById(R.id.game_button_next).performClick();
		idle(2000);
		assertEquals("melon", word());

		// Next as the letters land, then a tap on the screen before the next word shows.
		idle(1100);
		// Next, then a tap 300 ms later before the next word shows; the tap must not stop the
		// change from melon to apple.
		game.findViewById(R.id.game_button_next).performClick();
		idle(300);
		tap(game.main, 10, 10);
		idle(1000);
		assertEquals("apple", word());
	}

	@Test
	public void droppedLetterSnapsOnlyOverTheStripAndIntoAFreeBox()
	{
		StartLearnGame game = openList(0);
		LearnView view = game.CurrentLearnView;
		waitForFlyOut();
		MyObjectSquare box = view.DestBox[0];
		List<LetterView> loose = new ArrayList<>(Arrays.asList(Gdb.Puzzle));
		LetterView first = topmost(game.main, loose);
		loose.remove(first);

		// Let go away from the strip, at (300, 400), the letter stays where it was dropped: its
		// middle at x = 300, so its left edge at 300 - Width / 2.
		drag(game.main, first, 300, 400);
		assertEquals(300 - first.Width / 2, first.getCoordX());
		assertFalse(inBox(first, box));

		// A drop 20 pixels inside the box's corner is close enough for the letter to snap onto the
		// box's corner.
		drag(game.main, first, box.getCoordX() + 20, box.getCoordY() + 20);
		assertTrue(inBox(first, box));

		LetterView second = topmost(game.main, loose);
		// A second letter dropped on the taken box does not snap; it stays with its middle at the
		// drop point.
		drag(game.main, second, box.getCoordX() + 20, box.getCoordY() + 20);
		assertFalse(inBox(second, box));
		assertEquals(box.getCoordX() + 20 - second.Width / 2, second.getCoordX());
	}

	@Test
	public void lettersOutOfOrderDoNotWin()
	{
		StartLearnGame game = openList(0);
		waitForFlyOut();
		// order[letter] gives the box, so letter 0 goes to box 2 and letter 2 to box 0: kiwi's k
		// and w swap, the boxes read wiki, and no win sound may play.
		placeLetters(game.main, game.CurrentLearnView.DestBox, new int[] {2, 1, 0, 3});
		assertFalse(shadowOf(game.CurrentLearnView.MySounds).wasResourcePlayed(R.raw.win));
	}

	@Test
	public void vegetablesAndFoodLoadTheirOwnLists()
	{
		StartLearnGame game = openList(1);
		assertEquals(R.drawable.background_vegi, backgroundOf(game.main));
		// WordList holds the chosen list, so its length must equal the vegetable list's.
		assertEquals(VegiListLoad.Word.length, Gdb.WordList.length);
		assertEquals("corn", word());

		// openList starts a fresh app each time, so the food list is reached again from the start
		// screen.
		game = openList(2);
		assertEquals(R.drawable.background_food, backgroundOf(game.main));
		assertEquals(foodListLoad.Word.length, Gdb.WordList.length);
		assertEquals("tea", word());
	}
}
