package greek.latin.roots.english;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theRootsPageListsTheGreekRootsOfTheDatabase() {
		MainActivity activity = Screen.start();
		ListView list = Screen.shown(activity, R.id.listView);
		assertEquals(Arrays.asList("anthrop", "auto", "bio", "chron", "geo", "graph", "hydr",
				"log, logy", "micro", "path", "phon", "tele"), Screen.column(list, R.id.rootTxtVw));
	}
}
