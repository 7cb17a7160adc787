/*
 * Robolectric tests of browsing: the Greek and Latin root lists, a root's page with its example
 * words, and a word's page with its roots. They also cover the letter shown while scrolling, how a
 * tapped example sets its root apart, a tap counter kept in shared preferences, recreating the
 * activity, and the Back sequence. openGreekRoot, openWord and tap are shared with the other test
 * classes. tap finds a row by its text through Screen.column, so the tests depend on the rows'
 * order but not on which rows are on screen.
 */
package greek.latin.roots.english;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RootsTest {

	@Test
	public void aLatinRootOpensItsPageWithItsExamples() {
		MainActivity activity = Screen.start();
		// The Latin tab moves the inner pager to page 1. Screen.shown then finds only the Latin
		// list, because the Greek one is off screen.
		Screen.shown(activity, R.id.latinTxtVw).performClick();
		Screen.idle();
		assertTrue(activity.findViewById(R.id.latinTxtVw).isActivated());
		assertFalse(activity.findViewById(R.id.greekTxtVw).isActivated());
		ListView roots = Screen.shown(activity, R.id.listView);
		assertEquals(Arrays.asList("aud", "bene", "cred", "dict", "loqu", "magn", "port",
				"scrib, script", "spect", "vid, vis"), Screen.column(roots, R.id.rootTxtVw));
		// A root row opens outer page 1, with the root's examples in alphabetical order.
		tap(roots, "scrib, script");
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("scrib, script", Screen.text(activity, R.id.rootTxtVw));
		assertEquals("write", Screen.text(activity, R.id.meaningTxtVw));
		ListView words = Screen.shown(activity, R.id.listView);
		assertEquals(Arrays.asList("describe", "description", "manuscript", "scribble"),
				Screen.column(words, R.id.rootTxtVw));
		assertEquals("a text written by hand", Screen.column(words, R.id.meaningTxtVw).get(2));
	}

	@Test
	public void scrollingShowsTheTopRootsFirstLetterWhichFadesWhenTheListStops() {
		MainActivity activity = Screen.start();
		ListView roots = Screen.shown(activity, R.id.listView);
		// The letter view is a sibling of the list inside the list's parent.
		TextView index = ((View) roots.getParent()).findViewById(R.id.index);
		AbsListView.OnScrollListener scrolling = shadowOf(roots).getOnScrollListener();
		// The scroll state is passed to the listener directly because no real touch takes place.
		// setSelection(6) then puts row 6, whose root starts with "h", at the top.
		scrolling.onScrollStateChanged(roots, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		roots.setSelection(6);
		Screen.idle();
		assertEquals(View.VISIBLE, index.getVisibility());
		assertEquals("h", index.getText().toString());
		// Going idle starts an alpha animation with fillAfter, so the letter stays faded when it
		// ends.
		scrolling.onScrollStateChanged(roots, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(index.getAnimation() instanceof AlphaAnimation && index.getAnimation().getFillAfter());
	}

	@Test
	public void anExampleSetsItsRootApartAndPutsThePreviousOneBack() {
		MainActivity activity = Screen.start();
		openGreekRoot(activity, "graph");
		ListView words = Screen.shown(activity, R.id.listView);
		// In "bio-graph-y", "bio-" fills indices 0 to 3, so the carmine span covers "graph" from 4
		// up to, but not including, 9.
		TextView biography = tap(words, "biography");
		assertEquals("bio-graph-y", biography.getText().toString());
		ForegroundColorSpan span = ((Spanned) biography.getText()).getSpans(0, 11, ForegroundColorSpan.class)[0];
		assertEquals(activity.getResources().getColor(R.color.carmine), span.getForegroundColor());
		assertEquals(4, ((Spanned) biography.getText()).getSpanStart(span));
		assertEquals(9, ((Spanned) biography.getText()).getSpanEnd(span));
		// Setting the new word apart puts the previous row's text back to its plain form.
		assertEquals("auto-graph", tap(words, "autograph").getText().toString());
		assertEquals("biography", biography.getText().toString());
		// A word that is the root itself shows no hyphens.
		assertEquals("graph", tap(words, "graph").getText().toString());
	}

	@Test
	public void theRootsFirstAndLastFormsAreSetApartWithTheLastTriedFirst() {
		MainActivity activity = Screen.start();
		// The root has the forms "log" and "logy", and "logy" is tried first. Biology contains
		// "logy" and becomes bio-logy. Monologue lacks it, so it falls back to "log": mono-log-ue.
		openGreekRoot(activity, "log, logy");
		ListView words = Screen.shown(activity, R.id.listView);
		assertEquals("bio-logy", tap(words, "biology").getText().toString());
		assertEquals("mono-log-ue", tap(words, "monologue").getText().toString());
		activity.onBackPressed();
		Screen.idle();
		// A second root opened after Back must replace page 1 and not show the old root.
		openGreekRoot(activity, "tele");
		assertEquals("tele", Screen.text(activity, R.id.rootTxtVw));
		assertEquals("tele-phone", tap(Screen.<ListView>shown(activity, R.id.listView), "telephone").getText().toString());
	}

	@Test
	public void aWordShowsItsRootsAndARootOpensPageTwo() {
		MainActivity activity = Screen.start();
		// A tap on relativeLyt1 shows the word list, and a word opens page 1 with the word as its
		// title and its roots below.
		openWord(activity, "audiovisual");
		assertEquals("audiovisual", Screen.text(activity, R.id.rootTxtVw));
		ListView roots = Screen.shown(activity, R.id.listView);
		assertEquals(Arrays.asList("aud", "vid, vis"), Screen.column(roots, R.id.rootTxtVw));
		tap(roots, "vid, vis");
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("see", Screen.text(activity, R.id.meaningTxtVw));
		ListView words = Screen.shown(activity, R.id.listView);
		assertEquals(Arrays.asList("audiovisual", "evident", "visible"), Screen.column(words, R.id.rootTxtVw));
		TextView audiovisual = tap(words, "audiovisual");
		// "vis" is the last form and is tried first. Evident has no "vis", so it is split at
		// "vid".
		assertEquals("audio-vis-ual", audiovisual.getText().toString());
		assertEquals("e-vid-ent", tap(words, "evident").getText().toString());
		assertEquals("audiovisual", audiovisual.getText().toString());
		// The two example taps on page 2 leave the ADS2 counter at 2.
		assertEquals(2, prefs(activity).getInt("ADS2", 0));
	}

	@Test
	public void aGreekWordShowsItsGreekRoots() {
		MainActivity activity = Screen.start();
		openWord(activity, "anthropology");
		ListView roots = Screen.shown(activity, R.id.listView);
		assertEquals(Arrays.asList("anthrop", "log, logy"), Screen.column(roots, R.id.rootTxtVw));
		tap(roots, "log, logy");
		ListView words = Screen.shown(activity, R.id.listView);
		// The "logy" form is matched first, which leaves "anthropo" in front.
		assertEquals("anthropo-logy", tap(words, "anthropology").getText().toString());
	}

	@Test
	public void anOpenRootPageSurvivesARecreateAndOthersOpenAfterIt() {
		// Recreating the activity keeps root and page count in the saved state, and the restored
		// page 1 shows "bio". Opening "tele" afterwards checks that the restored page is still
		// replaced. PagerAdapter.instantiateItem puts the restored fragment into the list, so
		// switchViewPager can remove it from the manager.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		openGreekRoot(Screen.start(controller), "bio");
		// Screen.shown makes the new activity the one that idle settles.
		MainActivity activity = (MainActivity) Screen.shown(controller.recreate().get());
		assertEquals("bio", Screen.text(activity, R.id.rootTxtVw));
		activity.onBackPressed();
		Screen.idle();
		openGreekRoot(activity, "tele");
		assertEquals("tele", Screen.text(activity, R.id.rootTxtVw));
	}

	@Test
	public void theRootPageTapCounterRunsFromOneToTen() {
		MainActivity activity = Screen.start();
		// Starting at 9, one tap reaches 10 and the next wraps to 1.
		prefs(activity).edit().putInt("ADS3", 9).commit();
		openGreekRoot(activity, "bio");
		ListView words = Screen.shown(activity, R.id.listView);
		tap(words, "biology");
		assertEquals(10, prefs(activity).getInt("ADS3", 0));
		tap(words, "biography");
		assertEquals(1, prefs(activity).getInt("ADS3", 0));
	}

	@Test
	public void backGoesToTheRootsPageAndThenAsksWhetherToQuit() {
		MainActivity activity = Screen.start();
		openWord(activity, "audible");
		tap(Screen.<ListView>shown(activity, R.id.listView), "aud");
		ViewPager pager = activity.findViewById(R.id.viewPager);
		activity.onBackPressed();
		assertEquals(1, pager.getCurrentItem());
		activity.onBackPressed();
		assertEquals(0, pager.getCurrentItem());
		// The idle lets the outer pager finish scrolling before the inner pager is read.
		Screen.idle();
		ViewPager inner = activity.findViewById(R.id.secondViewPager);
		assertEquals(0, inner.getCurrentItem());
		activity.onBackPressed();
		assertEquals(1, inner.getCurrentItem());
		assertEquals(null, ShadowDialog.getLatestDialog());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertEquals("Do you want to quit?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_view)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	static void openGreekRoot(MainActivity activity, String root) {
		tap(Screen.<ListView>shown(activity, R.id.listView), root);
	}

	static void openWord(MainActivity activity, String word) {
		Screen.shown(activity, R.id.relativeLyt1).performClick();
		Screen.idle();
		tap(Screen.<ListView>shown(activity, R.id.listView), word);
	}

	/**
	 * Taps the row that shows this text, and hands back the row's text view.
	 */
	static TextView tap(ListView list, String text) {
		// indexOf gives -1 for a text that is missing, and the later steps then fail.
		int position = Screen.column(list, R.id.rootTxtVw).indexOf(text);
		list.setSelection(position);
		Screen.idle();
		// Turns the list position into a child index. For example, position 8 with row 5 first on
		// screen is child 3.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Screen.idle();
		return row.findViewById(R.id.rootTxtVw);
	}

	private static SharedPreferences prefs(MainActivity activity) {
		// The counters checked above, ADS2 and ADS3, are read from the private preferences file
		// "GREEKLATIN".
		return activity.getSharedPreferences("GREEKLATIN", Context.MODE_PRIVATE);
	}
}
