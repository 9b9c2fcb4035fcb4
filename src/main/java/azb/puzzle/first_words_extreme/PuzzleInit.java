/*
 * Holds parallel arrays describing a puzzle's movable and fixed pieces, sized at construction.
 * Every Point is created up front so callers can set x and y directly, while resource ids and
 * alpha values start at 0.
 */
package azb.puzzle.first_words_extreme;

import android.graphics.Point;

public class PuzzleInit 
{
	int[] DrawingResource;
	Point[] DstPoint;
	
	int[] FixDrawingResource;
	Point[] FixDstPoint;
	int[] FixAlpha;
	
	PuzzleInit(int PuzzleSize, int FixPiecesSize)
	{
		DrawingResource = new int[PuzzleSize];
		DstPoint = new Point[PuzzleSize];
		
		for(int i = 0; i < PuzzleSize; i++)
			DstPoint[i] = new Point();
		
		FixDrawingResource = new int[FixPiecesSize];		
		FixAlpha = new int[FixPiecesSize];			
		FixDstPoint = new Point[FixPiecesSize];
		
		for(int i = 0; i < FixPiecesSize; i++)
			FixDstPoint[i] = new Point();
	}
}
