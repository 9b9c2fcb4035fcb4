/*
 * Tests SelectView through PictureSelect, a subclass that fills the two object arrays SelectView
 * reads and only records the index given to StartPuzzleIntent. Touches go straight to the view
 * through AppDriver, and the view is drawn into a 480 x 800 bitmap to check which image shows at
 * chosen points.
 */
package azb.puzzle.first_words_extreme;

import static azb.puzzle.first_words_extreme.AppDriver.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SelectView, through the least subclass that a caller would write. */
@RunWith(RobolectricTestRunner.class)
public class SelectViewTest
{
	static class PictureSelect extends SelectView
	{
		int started = -1;

		PictureSelect(Context context)
		{
			super(context);
			// Two fixed pictures of 100 x 100, at x 0 and x 200, serve as touch targets.
			FixObjList = new MyObjectImage[] {
					new MyObjectSquare(context, R.drawable.fru_apple, new Point(0, 0), false, 100, 100),
					new MyObjectSquare(context, R.drawable.veg_corn, new Point(200, 0), false, 100, 100)};
			// One background object at (0, 300), 64 x 64, drawn but not touched.
			BackObjList = new MyObjectImage[] {
					new MyObjectSquare(context, R.drawable.border, new Point(0, 300), true, 64, 64)};
		}

		@Override
		protected void StartPuzzleIntent(int index)
		{
			// Keeping only the index lets the test tell which object was chosen, with -1 meaning
			// none.
			started = index;
		}
	}

	@Test
	public void pressAndReleaseOnAFixedObjectHandsOnItsIndex()
	{
		Context context = RuntimeEnvironment.getApplication();
		PictureSelect view = new PictureSelect(context);
		// (250, 50) lies inside the second object, x 200 to 300, so index 1 is handed on.
		tap(view, 250, 50);
		assertEquals(1, view.started);

		view.started = -1;
		// The press at (150, 500) hits no object, and a release on the first object alone does not
		// count as a choice.
		touch(view, MotionEvent.ACTION_DOWN, 150, 500);
		touch(view, MotionEvent.ACTION_UP, 50, 50);
		assertEquals(-1, view.started);

		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		int background = BitmapFactory.decodeResource(context.getResources(), R.drawable.my_background).getPixel(0, 0);
		// (400, 700) is off every object, so it must show the background's pixel.
		assertEquals(background, screen.getPixel(400, 700));
		// (250, 50) is pixel (50, 50) of the second object, which starts at x 200.
		assertEquals(view.FixObjList[1].getBitmap().getPixel(50, 50), screen.getPixel(250, 50));
		// (30, 330) is 30 pixels into the background object at (0, 300), so it must match that
		// bitmap's pixel (30, 30).
		assertEquals(view.BackObjList[0].getBitmap().getPixel(30, 30), screen.getPixel(30, 330));
	}
}
