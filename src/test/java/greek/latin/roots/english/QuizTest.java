/*
 * Robolectric tests of the quiz flow. A tap on relativeLyt3 shows a grid of quizzes, and a grid
 * item opens its quiz on outer page 1. Each question shows a root and five meanings, only one of
 * them the root's own. The helpers look up each root's right meaning in the database through
 * CustomSQLiteAssetHelper, so the tests hold whatever order the questions and answers come in.
 * Score, review text and stars are checked after a full run, after Try again, after a second quiz
 * and after the quiz page's view is made again.
 */
package greek.latin.roots.english;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import greek.latin.roots.english.CustomView.CustomTextView;
import greek.latin.roots.english.model.RootWord;
import greek.latin.roots.english.utils.CustomSQLiteAssetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/**
	 * Both arrays keep their ids in screen order: five answer slots and five result stars.
	 */
	private static final int[] ANSWERS = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4, R.id.answer5};
	private static final int[] STARS = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};

	@Test
	public void aQuizAnsweredRightScoresFullAndTryAgainStartsOver() {
		// Grid position 0 is labelled "1" and opens "Quiz 1", whose roots the helpers read from
		// the Greek table.
		MainActivity activity = quiz(Screen.start(), 0);
		assertEquals("Quiz 1", Screen.text(activity, R.id.quiz));
		answer(activity, 0);
		assertEquals("6/6", Screen.text(activity, R.id.result));
		assertEquals("Awesome. A job well done!", Screen.text(activity, R.id.reviewTxtVw));
		assertEquals(5, stars(activity));

		// Try again must hide the result and go back to question 1 of the same quiz.
		Screen.shown(activity, R.id.tryAgain).performClick();
		Screen.idle();
		assertEquals(View.GONE, activity.findViewById(R.id.resultLayout).getVisibility());
		assertEquals("1/6", Screen.text(activity, R.id.index));
		// Three roots answered wrong first lose their points: 6 − 3 = 3. The test expects that
		// score to earn one star and the lowest review.
		answer(activity, 3);
		assertEquals("3/6", Screen.text(activity, R.id.result));
		assertEquals("It could be better. You can do It!", Screen.text(activity, R.id.reviewTxtVw));
		assertEquals(1, stars(activity));
	}

	@Test
	public void aWrongMeaningIsStruckThroughAndCostsTheRootItsPoint() throws Exception {
		MainActivity activity = quiz(Screen.start(), 0);
		String question = Screen.text(activity, R.id.question);
		CustomTextView wrong = answers(activity, question, false).get(0);
		((View) wrong.getParent()).performClick();
		assertTrue(struck(wrong));
		assertEquals(question, Screen.text(activity, R.id.question));
		assertEquals("1/6", Screen.text(activity, R.id.index));
		((View) answers(activity, question, true).get(0).getParent()).performClick();
		assertEquals("2/6", Screen.text(activity, R.id.index));
		assertFalse(struck(wrong));
		// Only the first root lost its point, so the score is 5/6, with four stars.
		answer(activity, 0);
		assertEquals("5/6", Screen.text(activity, R.id.result));
		assertEquals("Great. Keep it up!", Screen.text(activity, R.id.reviewTxtVw));
		assertEquals(4, stars(activity));
	}

	@Test
	public void anotherQuizChosenAfterwardsShowsItsOwnRoots() {
		MainActivity activity = quiz(Screen.start(), 0);
		activity.onBackPressed();
		Screen.idle();
		quiz(activity, 1);
		assertEquals("Quiz 2", Screen.text(activity, R.id.quiz));
		assertTrue(meanings(activity, false).containsKey(Screen.text(activity, R.id.question)));
		answer(activity, 0);
		assertEquals("6/6", Screen.text(activity, R.id.result));
	}

	@Test
	public void aQuizPageWhoseViewIsMadeAgainStartsOverAndScoresOutOfItsRoots() {
		MainActivity activity = quiz(Screen.start(), 0);
		((View) answers(activity, Screen.text(activity, R.id.question), true).get(0).getParent()).performClick();
		// What the pager does with a page that leaves it and comes back: the same fragment, a new view
		FragmentManager manager = activity.getSupportFragmentManager();
		// FragmentPagerAdapter tags the fragment at position 1 of the outer pager this way.
		Fragment page = manager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
		manager.beginTransaction().detach(page).commit();
		manager.executePendingTransactions();
		manager.beginTransaction().attach(page).commit();
		manager.executePendingTransactions();
		Screen.idle();
		assertEquals("1/6", Screen.text(activity, R.id.index));
		answer(activity, 0);
		assertEquals("6/6", Screen.text(activity, R.id.result));
	}

	@Test
	public void aQuizRootReadByIdIsARootWithItsExampleWords() {
		CustomSQLiteAssetHelper helper = new CustomSQLiteAssetHelper(Screen.start());
		RootWord tele = helper.getRoot(12, RootWord.RootType.GREEKROOT);
		Cursor words = helper.getRootExample(tele);
		assertEquals("telephone", words.getString(words.getColumnIndex("word")));
		assertEquals(2, words.getCount());
	}

	/**
	 * Checks that grid item `position` is labelled position + 1 before tapping it. Using
	 * getChildAt(position) assumes the grid is not scrolled.
	 */
	private static MainActivity quiz(MainActivity activity, int position) {
		Screen.shown(activity, R.id.relativeLyt3).performClick();
		Screen.idle();
		GridView grid = Screen.shown(activity, R.id.gridView);
		assertEquals("" + (position + 1), Screen.column(grid, R.id.rootTxtVw).get(position));
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
		Screen.idle();
		return activity;
	}

	/**
	 * Answers each question left, the first `wrong` of them with a wrong meaning first.
	 */
	private static void answer(MainActivity activity, int wrong) {
		// quizLayout stops being visible once the result shows, which ends the loop.
		while (activity.findViewById(R.id.quizLayout).getVisibility() == View.VISIBLE) {
			String question = Screen.text(activity, R.id.question);
			// The post-decrement gives the first `wrong` questions a wrong tap first. With wrong =
			// 3, questions 1 to 3 get one, and question 4 sees 0 and gets none.
			if (wrong-- > 0) {
				((View) answers(activity, question, false).get(0).getParent()).performClick();
			}
			((View) answers(activity, question, true).get(0).getParent()).performClick();
		}
		// One more idle lets the result layout settle before it is read.
		Screen.idle();
	}

	/**
	 * The five meanings shown, the right one or the wrong ones for this root.
	 */
	private static List<CustomTextView> answers(MainActivity activity, String root, boolean right) {
		boolean greek = Screen.text(activity, R.id.quiz).equals("Quiz 1");
		String meaning = meanings(activity, greek).get(root);
		List<CustomTextView> answers = new ArrayList<CustomTextView>();
		for (int id : ANSWERS) {
			CustomTextView answer = activity.findViewById(id);
			// Comparing the match with `right` keeps either the single view showing the root's
			// meaning or the four that don't.
			if (answer.getText().toString().equals(meaning) == right) {
				answers.add(answer);
			}
		}
		// A meaning shown twice, or not at all, fails here.
		assertEquals(right ? 1 : 4, answers.size());
		return answers;
	}

	private static Map<String, String> meanings(MainActivity activity, boolean greek) {
		CustomSQLiteAssetHelper helper = new CustomSQLiteAssetHelper(activity);
		Cursor roots = greek ? helper.getGreekRoots() : helper.getLatinRoots();
		Map<String, String> meanings = new HashMap<String, String>();
		// The do-while reads the first row before moving on, so the roots cursor must already sit
		// on its first row. An empty cursor would fail on the first read.
		do {
			meanings.put(roots.getString(roots.getColumnIndex("root")), roots.getString(roots.getColumnIndex("meaning")));
		} while (roots.moveToNext());
		return meanings;
	}

	private static int stars(MainActivity activity) {
		int stars = 0;
		for (int id : STARS) {
			// A star counts as earned when its background was inflated from R.drawable.star.
			if (shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.star) {
				stars++;
			}
		}
		return stars;
	}

	private static boolean struck(CustomTextView answer) throws Exception {
		// Reads CustomTextView's private boolean strikeThrough by reflection.
		java.lang.reflect.Field strikeThrough = CustomTextView.class.getDeclaredField("strikeThrough");
		strikeThrough.setAccessible(true);
		return strikeThrough.getBoolean(answer);
	}
}
