/*
 * Robolectric tests of the main activity: the intro, the start screen it builds once the intro
 * ends, how it lets go of what it holds when closed during the intro, and how the start screen's
 * three buttons switch pages. Launching and taps go through AppDriver, and idling the main looper
 * lets the delayed steps run.
 */
package azb.puzzle.first_words_extreme;

import static azb.puzzle.first_words_extreme.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import com.google.ads.AdView;

/** The intro, then the start screen and its pages. */
@RunWith(RobolectricTestRunner.class)
public class FirstWordsMainTest
{
	@Test
	public void startShowsIntroThenStartScreen()
	{
		FirstWordsMain app = startApp(0);
		// At time zero only the intro background shows and the main layout holds no views yet.
		assertEquals(R.drawable.presentation_page, backgroundOf(app.findViewById(R.id.MyLinearMain)));
		assertEquals(0, app.GetLayout().getChildCount());

		// 2000 ms of idle time is enough for the intro to give way to the start screen.
		idle(2000);
		assertEquals(R.drawable.background_cleanblue, backgroundOf(app.findViewById(R.id.MyLinearMain)));
		FrameLayout ads = app.findViewById(R.id.my_ads_here);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertEquals(3, squares(app.GetLayout()).size());
		// The banner keeps its own height, and the buttons show above it in the main layout.
		assertEquals(50, ads.getChildAt(0).getHeight());
		MyObjectSquare more = squares(app.GetLayout()).get(2);
		// getCoordY plus Height is the button's bottom edge, which must not pass the main layout's
		// height.
		assertTrue(more.getCoordY() + more.Height <= app.GetLayout().getHeight());
		System.out.println("Start screen of " + app.getString(R.string.app_name) + ": Learn, Time Game, More");
	}

	@Test
	public void closingDuringTheIntroReleasesWhatTheAppHolds()
	{
		ActivityController<FirstWordsMain> controller = launch(true);
		FirstWordsMain app = controller.get();
		// The activity is torn down before the intro ends; idling afterwards lets any delayed step
		// run, and MyView must still be null, the wake lock released and the exit sound player
		// ended.
		controller.pause().stop().destroy();
		idle(2000);
		assertNull(app.MyView);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(app.ExitSound).getState());
	}

	@Test
	public void startScreenButtonsOpenTheirPages()
	{
		FirstWordsMain app = startApp(4000);
		tapButton(app, 0);
		// Learn keeps three squares on screen, the list buttons that LearnGameTest picks from by
		// index.
		assertEquals(FirstWordMainView.State_Learn_D, app.MyView.ScreenState);
		assertEquals(3, squares(app.GetLayout()).size());

		// Back from a page returns to the start page instead of showing the exit promo; 2000 ms
		// lets the buttons settle before the next tap.
		pressBack(app);
		idle(2000);
		assertEquals(FirstWordMainView.State_Start_D, app.MyView.ScreenState);
		tapButton(app, 1);
		assertEquals(FirstWordMainView.State_TimeGame_D, app.MyView.ScreenState);

		pressBack(app);
		idle(2000);
		tapButton(app, 2);
		// The third button, More, shows a purchase dialog and leaves the start page and its three
		// buttons as they were.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Buy Full Version", shadowOf(dialog).getTitle());
		assertEquals(FirstWordMainView.State_Start_D, app.MyView.ScreenState);
		assertEquals(3, squares(app.GetLayout()).size());
	}
}
