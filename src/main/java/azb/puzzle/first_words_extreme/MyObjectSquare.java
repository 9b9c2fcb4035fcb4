/*
 * A concrete piece that draws its bitmap at its stored position and adds rectangle hit tests and
 * drag positioning. setX and setY take a touch coordinate, apply the grab offset recorded by
 * SetOffset and keep the piece on screen. setAbsX and setAbsY set the top-left corner exactly as
 * given.
 */
package azb.puzzle.first_words_extreme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

public class MyObjectSquare extends MyObjectImage 
{
    public MyObjectSquare(Context context, int drawable, Point point, boolean mFixPos, int SizeX, int SizeY) {
        super(context, drawable, point, mFixPos, SizeX, SizeY);
    } 
    
    public MyObjectSquare(Context context, int drawable, Point point, boolean mFixPos, int ResampleRatio) {
        super(context, drawable, point, mFixPos, ResampleRatio);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
  	  canvas.drawBitmap(getBitmap(), getCoordX(), getCoordY(), MyPaint);
    }
    
    protected void SetPaintAlpha(int Alpha)
    {
    	MyPaint.setAlpha(Alpha);
    }
    
    @Override
    public boolean CheckInBorders(int x, int y)
    {
    	// A fixed piece never reports a hit here, so it can't be picked up. Only the bounding box
    	// is tested.
    	if(!FixPosition)
    	{    	
	    	if((x > getCoordX())&&(x < getCoordX() + Width))
	    	{
	    		if((y > getCoordY())&&(y < getCoordY() + Height))
	    		{
	    			return true;
	    		}
	    	}
    	}
    	
    	return false;
    }
    
    /**
     * Ignores FixPosition and adds the pixel test, so the transparent parts of a piece don't count
     * as hits.
     */
    public boolean CheckInBordersFixView(int x, int y)
    {
    	if((x > getCoordX())&&(x < getCoordX() + Width))
    	{
    		if((y > getCoordY())&&(y < getCoordY() + Height))
    		{
    			return CheckPixel(x, y);
    		}
    	}
    	
    	return false;
    }
    
    @Override
    public void setX(int newValue) 
    {
    		// The left edge becomes newValue - Width/2 + OffsetX. In a clamped case the offset is
    		// dropped and the left edge is pinned at 0 or at ScreenWidth - Width.
    		if((OffsetX + newValue) < (Width / 2))
    			{
    				newValue = Width / 2;
    				OffsetX = 0;
    			}
    			if((Width + newValue + OffsetX) > Gdb.ScreenWidth)
    			{
    				newValue = Gdb.ScreenWidth - Width / 2;
    				OffsetX = 0;
    			}
    			
    			super.setX(newValue - Width / 2 + OffsetX);
    }
    
    @Override
    public void setY(int newValue)
    {
	    	if((OffsetY + newValue) < (Height / 2))
			{
				newValue = Height / 2;
				OffsetY = 0;
			}
			// Bottom clamp: newValue becomes ScreenHeight - 2*Height, so Height 80 on an 800 px
			// screen gives newValue 640 and a top edge of 600.
			if((Height + newValue + OffsetY) > Gdb.ScreenHeight)
			{
				newValue = Gdb.ScreenHeight -  Height * 2;
				OffsetY = 0;
			}
	    	
	    	super.setY(newValue - Height / 2 + OffsetY);
    }
    
    /**
     * Skips both the clamping and the grab offset; the value given becomes the top edge.
     */
    public void setAbsY(int newValue) 
    {
    	
    	super.setY(newValue);
    }
    
    /**
     * Skips both the clamping and the grab offset; the value given becomes the left edge.
     */
    public void setAbsX(int newValue) 
    {
    	
    	super.setX(newValue);
    }
    
    @Override
    public void SetOffset(int x, int y)
    {    	
	    int MiddleX = getCoordX() + Width / 2;
	    int MiddleY = getCoordY() + Height / 2;
	    
	    OffsetX = MiddleX - x;
	    OffsetY = MiddleY - y;
    }
}
