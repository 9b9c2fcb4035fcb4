/*
 * Holds the fruit word set as parallel tables, where the word, picture and sound resource for one
 * fruit share an index, and builds WordView objects from them. Start fills Gdb.WordList with one
 * view per word, and IndexStart builds a single view. Letter size comes from Gdb.ScreenHeight, so
 * the screen size must already be stored there.
 */
package azb.puzzle.first_words_extreme;

import android.content.Context;

public class FruitListLoad {

	/**
	 * Scales the 15% of screen height used as the base for letter size.
	 */
	static double SQUARE_WIDTH_FACTOR = 0.8; 

	/**
	 * Its order and length must match ImgRes and SoundRes, since index i links all three.
	 */
	public static String[] Word = {"Kiwi",
	                               "Mango",
	                               "Melon",
	                               "Apple",
						           "Banana",
	                               "Cherry",
	                               "Grapes",
	                               "Orange",
	                               "Avocado",
	                               "Pineapple",
						           "Strawberry",
	                               "Watermelon"};
		
	public static int[] ImgRes = {R.drawable.fru_kiwi,
	                              R.drawable.fru_mangos,
	                              R.drawable.fru_melon,
	                              R.drawable.fru_apple,
	                              R.drawable.fru_banana,
	                              R.drawable.fru_cherry,
	                              R.drawable.fru_grapes,
	                              R.drawable.fru_orange,
	                              R.drawable.fru_avocado,
                                  R.drawable.fru_pineapple,
                                  R.drawable.fru_strawberries,
                                  R.drawable.fru_watermelon};

	public static int[] SoundRes = {R.raw.fru_kiwi,
			R.raw.fru_mango,
			R.raw.fru_melon,
			R.raw.fru_apple,
            R.raw.fru_banana,
            R.raw.fru_cherry,
            R.raw.fru_grapes,
            R.raw.fru_orange,
            R.raw.fru_avocado,
            R.raw.fru_pineapple,
            R.raw.fru_strawberry,
            R.raw.fru_watermelon};

	public static void Start(Context myContext)
	{
        // Replaces the whole list, one entry per word.
        Gdb.WordList = new WordView[Word.length];
		
		for(int i = 0; i < Word.length; i++)
		{
			int LetterSize = GetLetterSize(i);

            Gdb.WordList[i] = new WordView(myContext, Word[i], ImgRes[i], SoundRes[i], LetterSize);
		}	
	}
	
	public static WordView IndexStart(Context myContext, int Index)
	{
		// An index equal to or past the word count gives null.
		if(Index >= Word.length)
            return null;
			
		int LetterSize = GetLetterSize(Index);           
        return new WordView(myContext, Word[Index], ImgRes[Index], SoundRes[Index], LetterSize);
	}
    
	
	static int GetLetterSize(int Index)
	{
        int LetterSize;

        // With ScreenHeight 800 the base is 800*0.15*0.8 = 96, so words under 8 letters such as
        // "Avocado" get 64, and longer ones such as "Pineapple" get 48.
        if(FruitListLoad.Word[Index].length() < 8)
		    LetterSize = (int)(Gdb.ScreenHeight*0.15*SQUARE_WIDTH_FACTOR*2/3);
        else
            LetterSize = (int)(Gdb.ScreenHeight*0.15*SQUARE_WIDTH_FACTOR*1/2);

        return LetterSize;
	}

}
