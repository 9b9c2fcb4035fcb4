/*
 * Keeps up to NumOfLists index lists of ListSize entries each, filled in order.
 */
package azb.puzzle.first_words_extreme;

public  class WinList
{
	int[]   WList[];
	int NumOfLists;
	int ListSize;
	int CurrentListIndex;


	WinList(int _NumOfList, int _ListSize)
	{
		NumOfLists = _NumOfList;
		ListSize = _ListSize;

		WList = new int[NumOfLists][];
		CurrentListIndex = 0;	//  first list index is 0
		// List 0 is the identity order; for example, ListSize 3 gives 0, 1, 2.
		WList[CurrentListIndex] = new int[ListSize];

		for (int i=0; i<ListSize; i++)
		{
			WList[CurrentListIndex][i] = i;
		}
	}


	void  AddList(int[]  TheList)
	{
		// Only NumOfLists-1 calls fit, and TheList needs at least ListSize entries, of which the
		// first ListSize are copied.
		CurrentListIndex++;
		WList[CurrentListIndex] = new int[ListSize];
		for (int i=0; i<ListSize; i++)
			WList[CurrentListIndex][i] = TheList[i];
	}


	int  GetIndex(int  ListIndex, int IndexInList)
	{
		return (WList[ListIndex][IndexInList]);
	}
	
	int  GetNumOfLists()
	{
		return (NumOfLists);
	}
}
