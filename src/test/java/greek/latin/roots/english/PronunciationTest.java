/*
 * Robolectric tests of the example-word rows on a root page. A word's speaker icon shows only when
 * its pronunciation file can be fetched, a tap on that word plays the file in a MediaPlayer, and
 * the define area opens WebViewActivity on the word's definition page. Screen.start points the app
 * at a closed local port, so a test that wants sound must call Screen.pronunciation after it. The
 * server it returns is kept in a field so stopServer can stop it.
 */
package greek.latin.roots.english;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import pronunciation.PronunciationServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {

	private PronunciationServer server;

	@Before
	public void checkAudioAtOnce() {
		// The adapter's audio checks run as they are started, so each answer is in when the
		// looper is idle
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Only the first test starts a server, so the field is still null after the other tests.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void aWordWithAFileShowsTheSpeakerAndATapPlaysIt() throws Exception {
		MainActivity activity = Screen.start();
		// This must come after Screen.start, which sets googleUrl to the closed port. Calling it
		// first would let start overwrite the server's address.
		server = Screen.pronunciation();
		// Every MediaPlayer the app creates adds its shadow here. Being copy-on-write, the list
		// can be read by the poll below while a player is being added.
		List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// In the tele root, row 0 is telephone and row 1 is telescope. The asserts expect only
		// telephone to have a file.
		RootsTest.openGreekRoot(activity, "tele");
		ListView words = Screen.shown(activity, R.id.listView);
		assertEquals(View.VISIBLE, speaker(words, 0).getVisibility());
		assertEquals(View.INVISIBLE, speaker(words, 1).getVisibility());

		// Telescope has no file, so its tap must create no player. The size check of 1 below
		// proves that.
		RootsTest.tap(words, "telescope");
		RootsTest.tap(words, "telephone");
		// Waits at most 250 × 20 ms = 5 s for the first player to start, and stops early once it
		// plays.
		for (int i = 0; i < 250 && (players.isEmpty() || !players.get(0).isReallyPlaying()); i++) {
			Thread.sleep(20);
		}
		assertEquals(1, players.size());
		// The source is googleUrl + word + ".mp3", with googleUrl now the server's address.
		assertEquals(DataSource.toDataSource(server.url() + "telephone.mp3"), players.get(0).getDataSource());
		assertTrue(players.get(0).isReallyPlaying());
	}

	@Test
	public void noSpeakerShowsWhenTheServerCannotBeReached() {
		MainActivity activity = Screen.start();
		RootsTest.openGreekRoot(activity, "tele");
		// With no server the audio check fails, so even telephone's speaker stays invisible.
		assertEquals(View.INVISIBLE, speaker(Screen.<ListView>shown(activity, R.id.listView), 0).getVisibility());
	}

	@Test
	public void theDefineAreaOpensTheWordsDefinitionPage() {
		MainActivity activity = Screen.start();
		RootsTest.openGreekRoot(activity, "tele");
		ListView words = Screen.shown(activity, R.id.listView);
		// Child 1 is the telescope row, so the started intent must carry "telescope".
		words.getChildAt(1).findViewById(R.id.layout).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("telescope", intent.getStringExtra("word"));
		assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// WebViewActivity's only content view is its WebView, so it is child 0 of the content
		// frame.
		WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.google.com/#q=define+telescope", shadowOf(view).getLastLoadedUrl());
	}

	/**
	 * getChildAt counts from the first visible row, so it matches the list position only while the
	 * list sits at its top, as it does here.
	 */
	private static View speaker(ListView words, int position) {
		return words.getChildAt(position).findViewById(R.id.speaker);
	}
}
