/*
 * Holds a fixed table of five cross-promotion entries, each with a display name, two drawable
 * resource ids and a package string, and hands out a random entry other than the one the caller
 * excludes. The constructor fills PromoArray in the same order as the public index constants, so a
 * constant can be passed as ignoreIndex to skip that entry.
 */
package azb.promo;

import android.util.Log;

public class Promo
{
    /**
     * Each constant equals the PromoArray slot the constructor fills for that app, so reordering
     * the entries there must keep these values in step.
     */
    public final static int ANIMAL_PUZZLE_FOR_KIDS = 0;
    public final static int PRINCESS_MAGIC_TALES = 1;
    public final static int ALIEN_PUZZLE_FOR_KIDS = 2;
    public final static int FIRST_WORDS_ANIMALS = 3;
    public final static int FIRST_WORDS_EXTREME = 4;
	
	private final static int NumOfPromo = 5;
	private int IgnoreIndex;
	public PromoObject[] PromoArray;
	
	public class PromoObject
	{
		public String AppName;
		public int Image1;
		public int Image2;
		public String AppPacket;
	}
	
	public Promo(int ignoreIndex)
	{
		IgnoreIndex = ignoreIndex;
		PromoArray = new PromoObject[NumOfPromo];
		
		PromoArray[0] = new PromoObject();
		PromoArray[0].AppName = "Animal Puzzle for Kids";
		PromoArray[0].Image1 = R.drawable.promo_animal_puzzle_1;
		PromoArray[0].Image2 = R.drawable.promo_animal_puzzle_2;
		PromoArray[0].AppPacket = "azb.puzzle.kids_lite";
		
		PromoArray[1] = new PromoObject();
		PromoArray[1].AppName = "Princess Magic Tales Puzzles";
		PromoArray[1].Image1 = R.drawable.promo_magic_creature_puzzle_1;
		PromoArray[1].Image2 = R.drawable.promo_magic_creature_puzzle_2;
		PromoArray[1].AppPacket = "azb.puzzle.magical_creatures";
		
		PromoArray[2] = new PromoObject();
		PromoArray[2].AppName = "Alien Puzzle for Kids";
		PromoArray[2].Image1 = R.drawable.promo_alien_puzzle_1;
		PromoArray[2].Image2 = R.drawable.promo_alien_puzzle_2;
		PromoArray[2].AppPacket = "azb.puzzle.aliens";
		
		PromoArray[3] = new PromoObject();
	    PromoArray[3].AppName = "First Words Animals";
	    PromoArray[3].Image1 = R.drawable.promo_first_words_1;
	    PromoArray[3].Image2 = R.drawable.promo_first_words_2;
	    PromoArray[3].AppPacket = "azb.puzzle.first_words";
		
		PromoArray[4] = new PromoObject();
		PromoArray[4].AppName = "First Words Extreme";
		PromoArray[4].Image1 = R.drawable.promo_magic_fw_extreme_1;
		PromoArray[4].Image2 = R.drawable.promo_magic_fw_extreme_2;
		PromoArray[4].AppPacket = "azb.puzzle.first_words_extreme";
		
		
		
	}
	
	public PromoObject GetPromo()
	{
		// Starting from IgnoreIndex forces at least one draw, and the loop redraws until the pick
		// differs. With ignoreIndex 4, a draw of 4 repeats and a draw of 0 to 3 returns. An
		// ignoreIndex outside 0..4 never matches a draw, so the first draw is kept.
		int index = IgnoreIndex;
		while(index == IgnoreIndex)
			index = (int)(Math.random() * NumOfPromo);
		Log.d("ExitPromo",  String.format("%d", index));
		return PromoArray[index];
	}
	
}
