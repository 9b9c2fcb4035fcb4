/*
 * A letter tile that the user can drag is drawn as a bitmap. The constructor maps a lowercase
 * letter to a drawable id and a sound id, decodes the drawable and may resize it, then stores the
 * tile's top-left position. Hit tests use the cached Width and Height and then the bitmap's
 * pixels. Dragging calls SetOffset at touch-down and then setXs/setYs with each touch point, and
 * these keep the tile on screen. The view draws the bitmap at its stored coordinates inside its
 * own canvas.
 */
package azb.puzzle.first_words_extreme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public class LetterView extends View
{
	public boolean FixPosition; // если true, то перетаскивать элемент нельзя
	protected int SoundIndex;
	
	private int DrawableRes = 0;
	private int SoundRes = 0;
    /**
     * Shared by every LetterView: it holds the id the next instance will get, starting at 1.
     */
    private static int count = 1;
    public char Letter = 0;
    private Bitmap img = null;
    
    private int coordX = 0;
    private int coordY = 0;
    private int id = 0;
    
    protected Context MyContext = null;
    protected Paint MyPaint = null;
    
    protected int Height = 0;
    protected int Width = 0;
    
    protected int OffsetX = 0;
    protected int OffsetY = 0;

    /**
     * SetDrawableAndMusic must run before Init, because Init decodes DrawableRes. The point
     * becomes the bitmap's top-left corner inside this view's canvas.
     */
    public LetterView(Context context, char _Letter, int SizeX, int SizeY, Point point)
    {
        super(context);
        
        SetDrawableAndMusic(_Letter);
        Init(context, SizeX, SizeY);
        
        Letter = _Letter;
        
        MyContext = context;
        this.coordX = point.x;
        this.coordY = point.y;     
        
        MyPaint = new Paint();
    }
    
    /**
     * Returns the id the next instance will get, which is one more than the number created so far.
     */
    public static int getCount() {
        return count;
    }

    public void setX(int newValue) {
        coordX = newValue;
    }
    public int getCoordX() {
        return coordX;
    }

    public void setY(int newValue) {
        coordY = newValue;
    }
    public int getCoordY() {
        return coordY;
    }
    public int getID() {
        return id;
    }
    
    public Bitmap getBitmap() {
        return img;
    }

    private void SetWidth()
    {
    		Width = img.getWidth();
    }
    
    private void SetHeight()
    {
		Height = img.getHeight();
		
    }
    
    public int GetImgHegiht()
    {
    	return Height;
    }
    
    public int GetWidth()
    {
    	return img.getWidth();
    }
    
    private void Init(Context context, int SizeX, int SizeY) {
    	
	    BitmapFactory.Options opts = new BitmapFactory.Options();
	    opts.inJustDecodeBounds = true;
	    img = BitmapFactory.decodeResource(context.getResources(), DrawableRes);
	    
	    // When both sizes are given, the bitmap is stretched to exactly SizeX by SizeY and its
	    // aspect ratio is not kept.
	    if((SizeX != 0)&&(SizeY != 0))
	    {	    	
	    	img = ResizeMyBitmap(img, SizeX, SizeY);
	    }
	    else
	    {
	    	if((SizeX == 0)&&(SizeY != 0))
	    	{
	    		// When only the height is given, the width keeps the aspect ratio: a 200x100
	    		// bitmap with SizeY 50 gives NewX 200 * 0.5 = 100. A zero SizeY leaves the bitmap
	    		// at its decoded size, whatever SizeX is.
	    		int NewX = (int)(img.getWidth() * ((float)SizeY / img.getHeight()));
        		img = ResizeMyBitmap(img, NewX, SizeY);
	    	}
	    }
	    // Each instance gets the next sequential id
        id = count;
        count++;

	    // Width and Height cache the final bitmap's size, and the hit tests and drag clamps rely
	    // on them.
	    SetWidth();
	    SetHeight();
    }
    
    /**
     * Builds a new bitmap scaled on each axis by the ratio of new size to old size, with filtering
     * off.
     */
    Bitmap ResizeMyBitmap(Bitmap MyBitmap, int newWidth, int newHeight) {
		int width = MyBitmap.getWidth();
		int height = MyBitmap.getHeight();
		
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(MyBitmap, 0, 0, width, height, matrix, false);
		return resizedBitmap;
    }
    
    
    /**
     * Converts screen coordinates into bitmap coordinates by subtracting the top-left corner. A
     * hit is any pixel whose ARGB value isn't 0, so fully transparent areas around the letter
     * don't count. Bitmap.getPixel throws if the point lies outside the bitmap, so go through
     * CheckInBorders first.
     */
    public boolean CheckPixel(int mx, int my)
    {
    	int MyPix = img.getPixel(mx - getCoordX(), my - getCoordY());
    	
    	if(MyPix != 0)
    	{
    		return true;
    	}
    	return false;
    }
    
    public boolean CheckInBorders(int x, int y)
    {
    	// The strict comparisons keep x - coordX within 1..Width-1, so the pixel lookup stays
    	// inside the bitmap.
    	if((x > getCoordX())&&(x < getCoordX() + Width))
    	{
    		if((y > getCoordY())&&(y < getCoordY() + Height))
    		{
    			return CheckPixel(x, y);
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Stores how far the tile's centre lies from the touch point, so that later setXs/setYs calls
     * keep the grabbed spot under the finger.
     */
    public void SetOffset(int x, int y)
    {    	
	    int MiddleX = getCoordX() + Width / 2;
	    int MiddleY = getCoordY() + Height / 2;
	    
	    OffsetX = MiddleX - x;
	    OffsetY = MiddleY - y;
    }
    
    /**
     * Moving the tile only changes the stored coordinates, so a redraw must be requested before
     * the new position shows.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
  	  canvas.drawBitmap(getBitmap(), getCoordX(), getCoordY(), MyPaint);
    }  
    
    protected void SetPaintAlpha(int Alpha)
    {
    	MyPaint.setAlpha(Alpha);
    }
    
    /**
     * Takes the touch x and sets the left edge to newValue - Width/2 + OffsetX. For example, with
     * left 100, Width 80 and a touch at 110, OffsetX is 30, so setXs(110) gives 110 - 40 + 30 =
     * 100 and the tile doesn't jump.
     */
    public void setXs(int newValue) 
    {
    		// Left clamp: the left edge is pinned at 0 and the grab offset is dropped.
    		if((OffsetX + newValue) < (Width / 2))
    			{
    				newValue = Width / 2;
    				OffsetX = 0;
    			}
    			// Right clamp: newValue becomes ScreenWidth - Width/2, which puts the left edge at
    			// ScreenWidth - Width.
    			if((Width + newValue + OffsetX) > Gdb.ScreenWidth)
    			{
    				newValue = Gdb.ScreenWidth - Width / 2;
    				OffsetX = 0;
    			}
    			setX(newValue - Width / 2 + OffsetX);
    
    }
    
    public void setYs(int newValue)
    {
	    	// Top clamp, the same as in setXs: the top edge is pinned at 0.
	    	if((OffsetY + newValue) < (Height / 2))
			{
				newValue = Height / 2;
				OffsetY = 0;
			}
			if((Height + newValue + OffsetY) > Gdb.ScreenHeight - 100)
			{
				// The bottom ends 100 px above the screen bottom: Height 80 on an 800 px screen
				// gives newValue 660 and top 620.
				newValue = Gdb.ScreenHeight -  Height / 2 - 100;
				OffsetY = 0;
			}
	    	
	    	setY(newValue - Height / 2 + OffsetY);
    }
    
    public int GetDrawableRes()
    {
    	return DrawableRes;
    }
    
	public void SetSoundIndex(int soundIndex)
	{
		SoundIndex = soundIndex;
	}
	
	public int GetSoundIndex()
	{
		return SoundIndex;
	}
	
	public int GetSoundResource()
	{
		return SoundRes;
	}
    
    /**
     * Any character outside 'a' to 'z', capitals included, leaves both resource ids at 0.
     */
    private void SetDrawableAndMusic(char Letter)
    {
    	switch(Letter)
    	{
    	case 'a':
			DrawableRes = R.drawable.a;
    		SoundRes = R.raw.a;
			break;
    	case 'b':
    		DrawableRes = R.drawable.b;
    		SoundRes = R.raw.b;
			break;
    	case 'c':
    		DrawableRes = R.drawable.c;
    		SoundRes = R.raw.c;
			break;
    	case 'd':
    		DrawableRes = R.drawable.d;
    		SoundRes = R.raw.d;
			break;
    	case 'e':
    		DrawableRes = R.drawable.e;
    		SoundRes = R.raw.e;
			break;
    	case 'f':
    		DrawableRes = R.drawable.f;
    		SoundRes = R.raw.f;
			break;
    	case 'g':
    		DrawableRes = R.drawable.g;
    		SoundRes = R.raw.g;
			break;
    	case 'h':
    		DrawableRes = R.drawable.h;
    		SoundRes = R.raw.h;
			break;
    	case 'i':
    		DrawableRes = R.drawable.i;
    		SoundRes = R.raw.i;
			break;
    	case 'j':
    		DrawableRes = R.drawable.j;
    		SoundRes = R.raw.j;
			break;
    	case 'k':
    		DrawableRes = R.drawable.k;
    		SoundRes = R.raw.k;
			break;
    	case 'l':
    		DrawableRes = R.drawable.l;
    		SoundRes = R.raw.l;
			break;
    	case 'm':
    		DrawableRes = R.drawable.m;
    		SoundRes = R.raw.m;
			break;
    	case 'n':
    		DrawableRes = R.drawable.n;
    		SoundRes = R.raw.n;
			break;
    	case 'o':
    		DrawableRes = R.drawable.o;
    		SoundRes = R.raw.o;
			break;
    	case 'p':
    		DrawableRes = R.drawable.p;
    		SoundRes = R.raw.p;
			break;
    	case 'q':
    		DrawableRes = R.drawable.q;
    		SoundRes = R.raw.q;
			break;
    	case 'r':
    		DrawableRes = R.drawable.r;
    		SoundRes = R.raw.r;
			break;
    	case 's':
    		DrawableRes = R.drawable.s;
    		SoundRes = R.raw.s;
			break;
    	case 't':
    		DrawableRes = R.drawable.t;
    		SoundRes = R.raw.t;
			break;
    	case 'u':
    		DrawableRes = R.drawable.u;
    		SoundRes = R.raw.u;
			break;
    	case 'v':
    		DrawableRes = R.drawable.v;
    		SoundRes = R.raw.v;
			break;
    	case 'w':
    		DrawableRes = R.drawable.w;
    		SoundRes = R.raw.w;
			break;
    	case 'x':
    		DrawableRes = R.drawable.x;
    		SoundRes = R.raw.x;
			break;
    	case 'y':
    		DrawableRes = R.drawable.y;
    		SoundRes = R.raw.y;
			break;
    	case 'z':
    		DrawableRes = R.drawable.z;
    		SoundRes = R.raw.z;
			break;
    	}
    }
}
