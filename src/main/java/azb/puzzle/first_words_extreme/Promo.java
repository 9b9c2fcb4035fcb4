/*
 * Holds a fixed table of four promoted apps, each with a display name, a package name and two
 * drawable ids, filled in by the constructor. GetPromo picks one entry at random, with each
 * equally likely.
 */
package azb.puzzle.first_words_extreme;

import android.util.Log;

public class Promo 
{
	PromoObject[] PromoArray;
	private int NumOfPromo = 4;
	
	/**
	 * The field is static, so each construction resets it for every instance.
	 */
	static int LastIndex;
    
    Promo()
    {
    	LastIndex = 0;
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
	}
    
    PromoObject GetPromo()
    {
    	// Math.random() is always below 1, so the index runs from 0 to NumOfPromo - 1. NumOfPromo
    	// must match the number of filled entries, or GetPromo can return null.
    	int index = (int)(Math.random() * NumOfPromo);
		Log.d("ExitPromo", String.format("%d", index));
    	return PromoArray[index];
    }
    	
    
    class PromoObject
    {
    	String AppName;
    	String AppPacket;
    	int Image1;
    	int Image2;
    }
}
