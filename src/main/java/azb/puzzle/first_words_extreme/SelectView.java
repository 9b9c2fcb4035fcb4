/*
 * An abstract selection screen that draws a background image, then the images in FixObjList, then
 * those in BackObjList, so back objects are painted over fixed ones. Touch handling works over
 * FixObjList: a press inside a fixed image records its id and vibrates briefly. A later release
 * inside a fixed image hands that image's array index to the subclass's StartPuzzleIntent.
 * Subclasses must fill both arrays before the first draw or touch, because both loops read them
 * without a null check on the array itself.
 */
package azb.puzzle.first_words_extreme;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

public abstract class SelectView extends View {

	protected MyObjectImage[] BackObjList;
	protected MyObjectImage[] FixObjList;	
	/**
	 * Id of the fixed image under the last press, or 0 when the press missed every image; a
	 * release only starts a puzzle when this is positive.
	 */
	private int balID = 0;	
	protected Context MyContext;
    private Vibrator myVib;
	
	
	protected abstract void StartPuzzleIntent(int index);
	
	
	
	public SelectView(Context context) {
		super(context);
		MyContext = context;
		
	    myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		
		setFocusable(true);
	}	
	
	@Override 
    protected void onDraw(Canvas canvas) {
		
		//Draw background
		canvas.drawBitmap(BitmapFactory.decodeResource(MyContext.getResources(), R.drawable.my_background), 0, 0, null);

		//Draw Fix objects    
		for (MyObjectImage MyObj : FixObjList)
			if (MyObj != null)
				canvas.drawBitmap(MyObj.getBitmap(), MyObj.getCoordX(), MyObj.getCoordY(), null);

		//Draw Back objects    
		for (MyObjectImage MyObj : BackObjList)
			if (MyObj != null)
				canvas.drawBitmap(MyObj.getBitmap(), MyObj.getCoordX(), MyObj.getCoordY(), null);

    }

	/**
	 * The index passed on release is that of the image under the release point, not the pressed
	 * one; for example, a press on index 1 and a release over index 2 calls StartPuzzleIntent(2).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			int eventaction = event.getAction();

			int X = (int) event.getX();
			int Y = (int) event.getY();

			switch (eventaction) {
			case MotionEvent.ACTION_DOWN:				
				balID = 0;			
				for (MyObjectImage MyObj : FixObjList)
					if (MyObj != null)
						if (MyObj.CheckInBorders(X, Y)) {
							balID = MyObj.getID();
					        myVib.vibrate(50);
							break;
						}
				break;
			}

			break;
		}

		case MotionEvent.ACTION_UP: {
			if (balID > 0) {
				int Length = FixObjList.length;
				for (int Index = 0; Index < Length; Index++)
					if (FixObjList[Index] != null) {
						if (FixObjList[Index].CheckInBorders((int) event.getX(), (int) event.getY())) {
							StartPuzzleIntent(Index);
							break;
						}
					}
			}
			break;
		}
		}

		// Returning true claims every event, which keeps the release arriving after a press.
		invalidate();
		return true;
	}	
	

}
