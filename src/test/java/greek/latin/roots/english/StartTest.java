/*
 * Robolectric tests of the first screen after start. The roots page lists the Greek roots from the
 * database in alphabetical order, and the three header tabs switch the inner pager and move the
 * activated state between their views.
 */
package greek.latin.roots.english;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theRootsPageListsTheGreekRootsOfTheDatabase() {
		MainActivity activity = Screen.start();
		ListView list = Screen.shown(activity, R.id.listView);
		// "log, logy" is one entry holding two forms, sorted under its first.
		assertEquals(Arrays.asList("anthrop", "auto", "bio", "chron", "geo", "graph", "hydr",
				"log, logy", "micro", "path", "phon", "tele"), Screen.column(list, R.id.rootTxtVw));
	}

	@Test
	public void theHeaderTabsChooseTheInnerPagesAndMoveTheActivation() {
		MainActivity activity = Screen.start();
		ViewPager pager = activity.findViewById(R.id.secondViewPager);
		View search = activity.findViewById(R.id.searchBtn);
		View roots = activity.findViewById(R.id.textView);
		View quiz = activity.findViewById(R.id.userBtn);
		// The app opens on the middle page, 1, with the roots tab activated.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(roots.isActivated());
		activity.findViewById(R.id.relativeLyt1).performClick();
		assertEquals(0, pager.getCurrentItem());
		// Each tap leaves the tapped tab activated and checks that the previously activated one no
		// longer is.
		assertTrue(search.isActivated() && !roots.isActivated());
		activity.findViewById(R.id.relativeLyt3).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(quiz.isActivated() && !search.isActivated());
		activity.findViewById(R.id.relativeLyt2).performClick();
		assertTrue(roots.isActivated() && !quiz.isActivated());
	}
}
