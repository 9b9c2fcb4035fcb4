/*
 * Holds the vegetable words as three arrays matched by position. Start builds a WordView for each
 * entry into Gdb.WordList, while IndexStart builds one on demand and gives null past the end. Both
 * size the letters through GetLetterSize, which reads Gdb.ScreenHeight, so that value must be set
 * first.
 */
package azb.puzzle.first_words_extreme;

import android.content.Context;

public class VegiListLoad
{
	static double SQUARE_WIDTH_FACTOR = 0.8;
	/**
	 * Kept in step with ImgRes and SoundRes: entry i of all three arrays is one word.
	 */
	public static String[] Word =
	{		
		"Corn", "Onion", "Potato", "Tomato", "Carrot", "Garlic", "Pepper", "Lettuce", "Cucumber", "Eggplant", "Mushroom"
	};
	public static int[] ImgRes =
	{
		R.drawable.veg_corn,
		R.drawable.veg_onions,
		R.drawable.veg_potatoes,
		R.drawable.veg_tomato,
		R.drawable.veg_carrots,
		R.drawable.veg_garlic,
		R.drawable.veg_pepper,
		R.drawable.veg_lettuce,
		R.drawable.veg_cucumber,
		R.drawable.veg_eggplant,
		R.drawable.veg_mushroom
	};
		
	public static int[] SoundRes =
	{
		R.raw.veg_corn,
		R.raw.veg_onion,
		R.raw.veg_potato,
		R.raw.veg_tomato,
		R.raw.veg_carrots,
		R.raw.veg_garlic,
		R.raw.veg_pepper,
		R.raw.veg_lettuce,
		R.raw.veg_cucumber,
		R.raw.veg_eggplant,
		R.raw.veg_mushroom
	};

	public static void Start(Context myContext)
	{
		int	LetterSize;


		Gdb.WordList = new WordView[Word.length];

		for (int i=0; i<Word.length; i++)
		{
			LetterSize = GetLetterSize(i);
			Gdb.WordList[i] = new WordView(myContext, Word[i], ImgRes[i], SoundRes[i], LetterSize);
		}
	}

	public static  WordView  IndexStart(Context myContext, int  Index)
	{
		WordView  MyWord = null;
		int LetterSize;

		if (Index >= Word.length)	//  index out of range
			MyWord = null;
		else
		{
			LetterSize = GetLetterSize(Index);
			MyWord = new WordView(myContext, Word[Index], ImgRes[Index],SoundRes[Index], LetterSize);
		}

		return (MyWord);
	}



    static int GetLetterSize(int Index)
    {
        int LetterSize = 0;
        // Words under 8 letters get two thirds of the square and longer ones get half. With
        // ScreenHeight 1000 the square is 1000*0.15*0.8 = 120, so "Lettuce" (7 letters) gets 80
        // and "Cucumber" (8 letters) gets 60.
        if (Word[Index].length() <8)
                LetterSize =  (int) ((Gdb.ScreenHeight*0.15)*SQUARE_WIDTH_FACTOR*2.0/3.0);
        else
                LetterSize =  (int) ((Gdb.ScreenHeight*0.15)*SQUARE_WIDTH_FACTOR*1.0/2.0);

       return (LetterSize);
    }



}
