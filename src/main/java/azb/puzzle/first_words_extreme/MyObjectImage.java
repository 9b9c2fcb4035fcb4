/*
 * Base class for bitmap pieces drawn inside a full-size view. A constructor decodes the drawable,
 * either downsampled by a ratio or resized to given sizes, gives the piece a sequential id from a
 * counter shared by all subclasses, and caches Width and Height for the subclass hit tests and
 * drag clamps. Each instance also creates its own click sound player, and ClearImage releases it
 * together with the bitmap. Subclasses supply SetOffset and CheckInBorders.
 */
package azb.puzzle.first_words_extreme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.View;

public abstract class MyObjectImage extends View
{
    /**
     * Shared by every instance of every subclass; ids start at 1.
     */
    private static int count = 1;

    private Bitmap img = null;
    private int id = 0;
    
    private int coordX = 0;
    private int coordY = 0;
    
    private int DstCoordX = 0;
    private int DstCoordY = 0;
    
    protected int Height = 0;
    protected int Width = 0;
    
    protected int OffsetX = 0;
    protected int OffsetY = 0;
    
    protected Context MyContext;
    
    protected Paint MyPaint;
    
    public boolean FixPosition; // если true, то перетаскивать элемент нельзя
    
    protected MediaPlayer MyClickSound;
    
    protected MediaPlayer MySelectSound;
    
    int SoundIndex;
    
    /**
     * The position is stored directly rather than through setX/setY, so a subclass's clamping
     * doesn't apply to the starting point.
     */
    public MyObjectImage(Context context, int drawable, Point point, boolean mFixPosition, int ResampleRatio) {
        super(context);
        
        Init(context, drawable, ResampleRatio);
        MyContext = context;
        this.coordX = point.x;
        this.coordY = point.y; 
        FixPosition = mFixPosition;
        
        MyPaint = new Paint();
        
        // MediaPlayer.create returns null when the sound can't be prepared, and ClearImage checks
        // for that.
        MyClickSound = MediaPlayer.create(MyContext, R.raw.ding);
    }
    
    public MyObjectImage(Context context, int drawable, Point point, boolean mFixPosition, int SizeX, int SizeY) {
        super(context);
        
        Init(context, drawable, SizeX, SizeY);
        MyContext = context;
        this.coordX = point.x;
        this.coordY = point.y;
        FixPosition = mFixPosition;
        
        MyPaint = new Paint();
        MyClickSound = MediaPlayer.create(MyContext, R.raw.ding);
    }  
    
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
    
    protected int getDstX() {
        return DstCoordX;
    }
    
    protected int getDstY() {
        return DstCoordY;
    }

    private void SetWidth()
    {
    		Width = img.getWidth();
    }
    
    private void SetHeight()
    {
		Height = img.getHeight();
		
    }
    
    /**
     * The resize rules work like this: two nonzero sizes stretch the bitmap exactly. SizeX 0 with
     * SizeY set keeps the aspect ratio, so a 300x150 bitmap with SizeY 75 gets width 150. SizeY 0
     * leaves the decoded size.
     */
    private void Init(Context context,int drawable, int SizeX, int SizeY) {
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        img = BitmapFactory.decodeResource(context.getResources(), drawable, opts);
        
        if((SizeX != 0)&&(SizeY != 0))
	    {	    	
	    	img = ResizeMyBitmap(img, SizeX, SizeY);
	    }
	    else
	    {
	    	if((SizeX == 0)&&(SizeY != 0))
	    	{
	    		int NewX = (int)(img.getWidth() * ((float)SizeY / img.getHeight()));
        		img = ResizeMyBitmap(img, NewX, SizeY);
	    	}
	    }

        // Each instance gets the next sequential id
        id = count;
        count++;
        
        SetWidth();
        SetHeight();
    }
    
    private void Init(Context context,int drawable, int ResampleRatio) {
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize decodes a smaller bitmap: 2 gives half the width and half the height, a
        // quarter of the pixels, and values below 1 act as 1.
        opts.inSampleSize = ResampleRatio;
        img = BitmapFactory.decodeResource(context.getResources(), drawable, opts);

        // Each instance gets the next sequential id
        id = count;
        count++;
        
        SetWidth();
        SetHeight();
    }
    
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
     * Once this runs, the recycled bitmap can't be drawn or read, so the piece must not be drawn
     * or hit-tested again.
     */
    public void ClearImage()
    {
    	img.recycle();
    	if(MyClickSound != null)
    		MyClickSound.release();
    }
    
    /**
     * Maps screen coordinates into the bitmap by subtracting the top-left corner, and any pixel
     * with a nonzero ARGB value counts as a hit. The point must lie inside the bitmap or getPixel
     * throws, so test the bounding box first.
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
    
    public void SetSoundIndex(int Index)
    {
    	SoundIndex = Index;
    }
    
    public int GetSoundIndex()
    {
    	return SoundIndex;
    }
    
    
    public abstract void SetOffset(int x, int y);
    
    public abstract boolean CheckInBorders(int x, int y);
}
