/*
 * Robolectric tests of the search page, reached from the start screen by tapping the relativeLyt1
 * header tab. Each test drives the page through the helpers at the end, which tap or type and then
 * call Screen.idle before the next read. The tests check the word list, the query field, the
 * category label and the clear button, covering prefix filtering, a category switch that empties
 * the query, state kept across a recreate, and the keyboard hiding on the search action.
 */
package greek.latin.roots.english;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The seven GRE words in the order the list shows them; the prefix checks expect leading
	 * slices of it, such as the first two for "a".
	 */
	private static final List<String> GRE = Arrays.asList("anachronism", "apathy", "benevolent",
			"incredulous", "loquacious", "magnanimous", "philanthropy");

	@Test
	public void aPrefixFiltersTheWordsAndGreShowsOnlyGreWords() {
		MainActivity activity = searchPage(Screen.start());
		assertEquals("All", Screen.text(activity, R.id.categoryTxtVw));
		List<String> all = words(activity);
		assertEquals(47, all.size());
		// Sorting a copy and comparing it with the shown list proves that the 47 words under All
		// already come in alphabetical order.
		List<String> sorted = new ArrayList<String>(all);
		Collections.sort(sorted);
		assertEquals(sorted, all);

		// Upper-case "TE" still matches telephone and telescope, so the filter ignores letter
		// case.
		type(activity, "TE");
		assertEquals(Arrays.asList("telephone", "telescope"), words(activity));
		choose(activity, "GRE");
		// Picking a category empties the query, so the full GRE list shows before the next filter
		// is typed.
		assertEquals("", Screen.text(activity, R.id.searchEdtText));
		assertEquals(GRE, words(activity));
		type(activity, "a");
		assertEquals(Arrays.asList("anachronism", "apathy"), words(activity));
	}

	@Test
	public void theButtonShowsClearWhileThereIsTextAndClearsTheField() {
		MainActivity activity = searchPage(Screen.start());
		View button = Screen.shown(activity, R.id.imgBtn);
		type(activity, "bio");
		assertEquals(Arrays.asList("biography", "biology"), words(activity));
		// getCreatedFromResId names the drawable resource the background was made from; the same
		// view's background turns from clear to ic_search once the field is empty.
		assertEquals(R.drawable.clear, shadowOf(button.getBackground()).getCreatedFromResId());
		button.performClick();
		Screen.idle();
		assertEquals("", Screen.text(activity, R.id.searchEdtText));
		assertEquals(47, words(activity).size());
		assertEquals(R.drawable.ic_search, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void theLabelOffersTheOtherCategoryAndATapHidesItAgain() {
		MainActivity activity = searchPage(Screen.start());
		View label = Screen.shown(activity, R.id.categoryTxtVw);
		label.performClick();
		assertEquals("GRE", Screen.text(activity, R.id.secondCategoryTxtVw));
		label.performClick();
		// A second tap on the label hides the offer again, as INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.secondCategoryTxtVw).getVisibility());
		choose(activity, "GRE");
		label.performClick();
		assertEquals("All", Screen.text(activity, R.id.secondCategoryTxtVw));
	}

	@Test
	public void queryAndCategorySurviveARecreate() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		searchPage(Screen.start(controller));
		choose(controller.get(), "GRE");
		type(controller.get(), "ma");
		// Of the seven GRE words only magnanimous starts with "ma", so this list shows the rebuilt
		// activity applying the restored query within the restored category.
		MainActivity activity = (MainActivity) Screen.shown(controller.recreate().get());
		assertEquals("GRE", Screen.text(activity, R.id.categoryTxtVw));
		assertEquals("ma", Screen.text(activity, R.id.searchEdtText));
		assertEquals(Arrays.asList("magnanimous"), words(activity));
	}

	@Test
	public void theSearchActionHidesTheKeyboard() {
		MainActivity activity = searchPage(Screen.start());
		EditText field = Screen.shown(activity, R.id.searchEdtText);
		// The host here keeps the focus that a tap into the field gives
		shadowOf(activity).setCurrentFocus(field);
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Showing the keyboard first makes the assertion detect a hide rather than the starting
		// state.
		keyboard.showSoftInput(field, 0);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	private static MainActivity searchPage(MainActivity activity) {
		Screen.shown(activity, R.id.relativeLyt1).performClick();
		Screen.idle();
		return activity;
	}

	private static void type(MainActivity activity, String text) {
		((EditText) Screen.shown(activity, R.id.searchEdtText)).setText(text);
		Screen.idle();
	}

	/**
	 * The assertion makes a test that assumes the wrong current category fail here instead of
	 * tapping the other one.
	 */
	private static void choose(MainActivity activity, String category) {
		Screen.shown(activity, R.id.categoryTxtVw).performClick();
		View second = Screen.shown(activity, R.id.secondCategoryTxtVw);
		assertEquals(category, ((android.widget.TextView) second).getText().toString());
		second.performClick();
		Screen.idle();
	}

	private static List<String> words(MainActivity activity) {
		return Screen.column(Screen.<ListView>shown(activity, R.id.listView), R.id.rootTxtVw);
	}
}
