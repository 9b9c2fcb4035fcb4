/*
 * Holds static state shared across the game: market constants, and the screen size, word list and
 * puzzle data that other classes set and read.
 */
package azb.puzzle.first_words_extreme;

import android.graphics.Point;

public class Gdb 
{	
	public static final int	GOOGLE_MARKET = 0;
	public static final int	AMAZON_MARKET = 1;
    public static final int	KINDLE_FIRE   = 2;
    public static final int SAMSUNG_MARKET= 3;

	/**
	 * FirstWordsMain compares this with GOOGLE_MARKET and SAMSUNG_MARKET.
	 */
	static int			Market        = GOOGLE_MARKET;
	static int			PuzzleIndex	  = 0;

    static LetterView[]   Puzzle;
	static Point[]		  DstPoint;
	static WordView[]	  WordList;

	static int			SelectedPuzzle;
	/**
	 * Set by FirstWordsMain.InitScreen.
	 */
	static int	  		ScreenWidth;
	static int	  		ScreenHeight;
}
