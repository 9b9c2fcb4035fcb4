/*
 * Robolectric tests that launch the app through AppDriver, press Back to bring up the exit promo
 * dialog, and check its buttons, the options menus of the main and learn activities, and Promo's
 * random pick. Each test reads the dialog through ShadowAlertDialog's latest dialog, so it sees
 * only the one shown last. Gdb.Market is static and shared by every test in the run, so the
 * Samsung tests depend on the @After reset to leave the Google market for the tests that follow.
 */
package azb.puzzle.first_words_extreme;

import static azb.puzzle.first_words_extreme.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import azb.promo.Promo;

/** The exit promo, the options menus and azb.promo.Promo. */
@RunWith(RobolectricTestRunner.class)
public class ExitPromoTest
{
	/**
	 * Runs after each test, because a test that sets the static Gdb.Market would otherwise carry
	 * that market into later tests.
	 */
	@After
	public void backToGoogleMarket()
	{
		Gdb.Market = Gdb.GOOGLE_MARKET;
	}

	/** Presses Back and gives the promo dialog's view, or null when no dialog shows. */
	private static View promoAfterBack(FirstWordsMain app)
	{
		pressBack(app);
		// A null latest dialog means Back showed none; otherwise getView gives the custom view
		// that the dialog was built with.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	/** The promoted app that the dialog names; it is never this one. */
	private static Promo.PromoObject shownApp(View promo)
	{
		String title = ((TextView) promo.findViewById(R.id.MyTitle)).getText().toString();
		// Promo(-1) serves as the full list to look the title up in: promoNeverGivesTheIgnoredApp
		// shows that -1 leaves no app out of GetPromo's picks (5 seen, against 4 when this app's
		// index is given).
		Promo all = new Promo(-1);
		assertNotEquals(all.PromoArray[Promo.FIRST_WORDS_EXTREME].AppName, title);
		for (Promo.PromoObject app : all.PromoArray)
			if (app.AppName.equals(title))
				return app;
		// A title that matches no PromoArray entry fails the test here rather than returning null
		// to the caller.
		throw new AssertionError("no such app: " + title);
	}

	@Test
	public void exitPlaysGoodbyeThenCloses()
	{
		// 4000 ms lets the intro and the buttons' animation finish before Back is pressed.
		FirstWordsMain app = startApp(4000);
		View promo = promoAfterBack(app);
		Promo.PromoObject shown = shownApp(promo);
		ImageView image = promo.findViewById(R.id.PromoImage_1);
		// The first promo image must come from the same entry's Image1, so picture and title name
		// one app.
		assertEquals(shown.Image1, shadowOf(image.getDrawable()).getCreatedFromResId());

		promo.findViewById(R.id.PromoButtonExit).performClick();
		// With sounds, Exit first plays the goodbye sound, so the activity is not finishing yet;
		// the 500 ms idle is well past the 100 ms length that launch gives every sound.
		assertFalse(app.isFinishing());
		idle(500);
		assertTrue(app.isFinishing());
	}

	@Test
	public void exitClosesAtOnceWithoutTheGoodbyeSound()
	{
		// launch(false) gives no media info, so MediaPlayer.create returns null and Exit has no
		// sound to wait for: finishing must come without any idle time.
		FirstWordsMain app = launch(false).get();
		idle(4000);
		promoAfterBack(app).findViewById(R.id.PromoButtonExit).performClick();
		assertTrue(app.isFinishing());
	}

	@Test
	public void backDuringTheIntroShowsThePromoToo()
	{
		// startApp(0) leaves the intro running, so Back comes before the start screen is built.
		FirstWordsMain app = startApp(0);
		shownApp(promoAfterBack(app));
	}

	@Test
	public void installOpensTheStorePageOfTheAppShown()
	{
		FirstWordsMain app = startApp(4000);
		View promo = promoAfterBack(app);
		Promo.PromoObject shown = shownApp(promo);
		promo.findViewById(R.id.PromoButtonInstall).performClick();
		// getNextStartedActivity gives the intent that Install asked for; its market search URI
		// must carry the package name of the app the dialog named.
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pname:" + shown.AppPacket, store.getDataString());
	}

	@Test
	public void backButtonClosesThePromoEveryTime()
	{
		FirstWordsMain app = startApp(4000);
		// Twenty rounds check that each Back brings a dialog again and that its Back button
		// dismisses it, without the activity ever finishing.
		for (int i = 0; i < 20; i++)
		{
			View promo = promoAfterBack(app);
			shownApp(promo);
			promo.findViewById(R.id.PromoButtonBack).performClick();
			assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		}
		assertFalse(app.isFinishing());
	}

	@Test
	public void samsungBackExitsWithoutThePromo()
	{
		// Set before startApp so the activity sees the Samsung market from its first step.
		Gdb.Market = Gdb.SAMSUNG_MARKET;
		FirstWordsMain app = startApp(4000);
		assertNull(promoAfterBack(app));
		// On that market Back shows no dialog and the activity must be finishing 500 ms later.
		idle(500);
		assertTrue(app.isFinishing());
	}

	/** Write Me sends mail to the feedback address; More Apps opens the store search. */
	private static void checkMenu(Activity activity)
	{
		// RoboMenu is Robolectric's menu that onCreateOptionsMenu inflates into, so items can be
		// found by id and handed to onOptionsItemSelected.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.WriteMe));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("First Words Extreme Comments", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		activity.onOptionsItemSelected(menu.findItem(R.id.MoreApps));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=Sample Studio", store.getDataString());
	}

	@Test
	public void menuWritesMeAndShowsMoreApps()
	{
		FirstWordsMain app = startApp(4000);
		checkMenu(app);
		// The first tap opens the Learn page and the second its first list, which starts
		// StartLearnGame; the same menu checks then run on that activity.
		tapButton(app, 0);
		tapButton(app, 0);
		checkMenu(startNext(app, StartLearnGame.class).get());
	}

	@Test
	public void samsungMenuHasNoMoreApps()
	{
		Gdb.Market = Gdb.SAMSUNG_MARKET;
		FirstWordsMain app = startApp(4000);
		Menu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		// Only More Apps goes away on the Samsung market; Write Me stays.
		assertNull(menu.findItem(R.id.MoreApps));
		assertNotNull(menu.findItem(R.id.WriteMe));
	}

	@Test
	public void promoNeverGivesTheIgnoredApp()
	{
		Promo promo = new Promo(Promo.FIRST_WORDS_EXTREME);
		Set<String> seen = new HashSet<>();
		// 400 draws make it all but certain that each eligible app turns up, so the set's size
		// counts the apps GetPromo can give.
		for (int i = 0; i < 400; i++)
			seen.add(promo.GetPromo().AppPacket);
		assertEquals(4, seen.size());
		assertFalse(seen.contains(promo.PromoArray[Promo.FIRST_WORDS_EXTREME].AppPacket));

		Promo all = new Promo(-1);
		seen.clear();
		for (int i = 0; i < 400; i++)
			seen.add(all.GetPromo().AppPacket);
		assertEquals(5, seen.size());
	}
}
