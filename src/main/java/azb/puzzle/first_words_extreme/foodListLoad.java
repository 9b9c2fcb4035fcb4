/*
 * Holds the food words as three position-matched arrays. Start fills Gdb.WordList with one
 * WordView per word, and IndexStart makes a single WordView for a given index. Letter size comes
 * from GetLetterSize, which depends on Gdb.ScreenHeight being set beforehand.
 */
package azb.puzzle.first_words_extreme;

import android.content.Context;

public class foodListLoad
{
	 static double SQUARE_WIDTH_FACTOR = 0.8;
	/**
	 * Twelve words; ImgRes and SoundRes must list their resources in this same order.
	 */
	public static String[] Word =
	{		
		"Tea", "Eggs", "Meat", "Milk", "Rice", "Bread", "Juice","Salad", "Water", "Cheese", "Coffee", "Sandwich"
	};

	public static int[] ImgRes =
	{
		R.drawable.food_tea,
		R.drawable.food_eggs, R.drawable.food_meat, R.drawable.food_milk,
		R.drawable.food_rice, R.drawable.food_bread, R.drawable.food_juice, R.drawable.food_salad,
		R.drawable.food_water, R.drawable.food_cheese, R.drawable.food_coffee, R.drawable.food_sandwich
	};
		
	public static int[] SoundRes =
	{
		R.raw.food_tea,
		R.raw.food_eggs, R.raw.food_meat, R.raw.food_milk,R.raw.food_rice, R.raw.food_bread,
		R.raw.food_juice, R.raw.food_salad, R.raw.food_water, R.raw.food_cheese, R.raw.food_coffee, R.raw.food_sandwich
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

		
		// An index at or past the end yields null, which the caller must handle.
		if (Index >= Word.length)	//  index out of range
			MyWord = null;
		else
		{
			LetterSize = GetLetterSize(Index);
			MyWord = new WordView(myContext, Word[Index], ImgRes[Index], SoundRes[Index], LetterSize);
		}
		
		return (MyWord);
	}



    static int GetLetterSize(int Index)
    {
        int LetterSize = 0;
        // With ScreenHeight 800 the base is 800*0.15*0.8 = 96, so "Coffee" (6 letters) gets two
        // thirds, 64, and "Sandwich" (8 letters) gets half, 48.
        if (Word[Index].length() <8)
                LetterSize =  (int) ((Gdb.ScreenHeight*0.15)*SQUARE_WIDTH_FACTOR*2.0/3.0);
        else
                LetterSize =  (int) ((Gdb.ScreenHeight*0.15)*SQUARE_WIDTH_FACTOR*1.0/2.0);

       return (LetterSize);
    }



}
