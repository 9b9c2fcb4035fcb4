package azb.puzzle.first_words_extreme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;

import java.util.Random;

public class WordView extends View
{

	   static int   count = 0;

	private int  NumOfLetters = 0;
	private int  ImageRes = 0;
	private int  SoundRes = 0;
	private Bitmap   Image = null;
 	private String   Word = null;
	private LetterView[]  MyLetters;



	public WordView(Context context, String word,int imgRes, int soundRes, int LetterSize)
	{
		super(context);

		Word = word.toLowerCase();
		NumOfLetters = Word.length();
		MyLetters = new LetterView[NumOfLetters];
		ImageRes = imgRes;
		SoundRes = soundRes;


		Image = BitmapFactory.decodeResource(context.getResources(), ImageRes);

		for (int LetterIndex=0; LetterIndex<NumOfLetters; LetterIndex++) 
		{
			/**
			 * Create a LetterView for a single letter in the word
			 */
			MyLetters[LetterIndex] = new LetterView(context, Word.charAt(LetterIndex), LetterSize, LetterSize, new Point(0, 0));
		}

	}

    public static int getCount()
    {
        return count;
    }


	public Bitmap  GetIamge()
	{
		return (Image);
	}

	public int  GetIamgeRes()
	{
		return (ImageRes);
	}

	public int  GetSoundRes()
	{
		return (SoundRes);
	}

	public LetterView GetLetter(int  LetterIndex)
	{
		return (MyLetters[LetterIndex]);
	}
		
	public int GetNumOfLetters()
	{
		return (NumOfLetters);
	}

	
	/**
	 * Place each letter of the word in its own square,
	 * spread evenly across the screen width.
	 * @param SquareSize
	 * @param yPos
	 */
	public void SetStartLetterInBox(int SquareSize, int yPos)
	{
		
		for (int i=0; i<NumOfLetters; i++)
		{
			//  place it in center of the square in the Y direction
			 MyLetters[i].setY((SquareSize - MyLetters[i].Width)/2 + yPos);
			 // Splits the width into NumOfLetters+1 slots. Example: width 900 and 5 letters give
			 // 150, so x = 75, 225, 375, 525, 675.
			 int PosSize = Gdb.ScreenWidth/ (NumOfLetters+1);
			 MyLetters[i].setX(PosSize/2 + (PosSize*i));

		}
	}
	
	
	/**
	 * put letters in random places on the screen
	 */
	public void SetStartLetterRandom()
	{
		for (int i=0; i<NumOfLetters; i++)
		{
			Point MyPoint = GetRandPoint();
			MyLetters[i].setY(MyPoint.y);
			MyLetters[i].setX(MyPoint.x);
		}
	}	
	
	
	/**
	 * X falls in [0, ScreenWidth-100) and Y in the upper half of the screen. nextInt needs a
	 * positive bound, so ScreenWidth must exceed 100.
	 */
	private Point GetRandPoint()
	{
        Random generator = new Random();
        int MinX = 0;
        int MaxX = Gdb.ScreenWidth -100;
        int MinY = 0;
        int MaxY = (Gdb.ScreenHeight/2);
        int  RandX = generator.nextInt(MaxX-MinX) + MinX;
        int  RandY = generator.nextInt(MaxY-MinY) + MinY;
        
        Point MyPoint = new Point();
        MyPoint.x = RandX;
        MyPoint.y = RandY;

        return (MyPoint);
    }


    /** Create win order list for that word (NumOfLetters).
	 * 
	 *  Each int is a letterIndex and the order of this index
	 *  is the winning order.
	 *
	 */
	
	public int[] getWinIndexOrder()
	{
		// Walks the letters from left to right by getCoordX. The start of -600 lies below any
		// position on screen.
		int  IndexOrder[] = new int[NumOfLetters];  //  letters winning order
		int PrevMin = -600; //  previous min
		int LetterIndex;
		
		
		
		for(int i=0; i<NumOfLetters; i++)
		{
			LetterIndex = SearchMin(PrevMin);
			IndexOrder[i] = LetterIndex; 
			PrevMin = MyLetters[IndexOrder[i]].getCoordX();
		}
		
		return (IndexOrder);
	}
	
	
	
	/**
	 * Check if In Order
	 * 
	 * just search minimum and put it in the left
	 * 
	 * @return (true or false)
	 */
	
	public boolean  CheckInOrder()
	{
		boolean  IsInOrder = true;
		int  PrevMin = -600; //  previous min
		int  LetterIndex;
		
		for(int j=0; j<MyLetters.length; j++)
		{ 
			LetterIndex = SearchMin(PrevMin); 
			// A letter that cannot be found, because it lies too close to its left neighbour,
			// counts as out of order.
			if (LetterIndex < 0)
			{
				IsInOrder = false;
				break;
			}
			
			// Compares drawables rather than indices, so repeated letters with the same drawable
			// may sit in either order.
			if (MyLetters[LetterIndex].GetDrawableRes() == MyLetters[j].GetDrawableRes())
			{
				PrevMin = MyLetters[LetterIndex].getCoordX();
				IsInOrder = true;
			}
			else
			{
				IsInOrder = false;
				break;
			}
		}

		return (IsInOrder);
	}
	/**
	 * search the letter with the minimum X position
	 * @param MinLimit -- search after this limit
	 * @return index of that letter, or -1 if none
	 */
	private  int  SearchMin(int  MinLimit)
	{ 
		int Rval = -1;
		// Letters at x 65535 or more are never picked.
		int Min = 0xFFFF;  //  upper bound for the search
		int LetterDistance = (MyLetters[0].GetWidth())/4;
		 
		// The limit is -600 on the first pass, so this also shifts it by a quarter letter width. A
		// letter must lie more than that distance right of the previous one to be found.
		if (MinLimit != 0)
			MinLimit = MinLimit + LetterDistance; //  there must be a minimum distance between 2 letters
		
		for(int i=0; i<(MyLetters.length); i++)
		{
			int  Pos = MyLetters[i].getCoordX();  //  for each letter we take his X position
			
			if ((Pos > MinLimit) &&
				 (Pos < Min))
			{
				Min = MyLetters[i].getCoordX();
				Rval = i;  //  index of the letter with the minimum X
			}
		}
		
		return (Rval);
	}
	
	


}
