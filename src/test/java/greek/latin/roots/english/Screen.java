package greek.latin.roots.english;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pronunciation.PronunciationServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, and reads and taps what the screen shows.
 */
class Screen {

	private static Activity activity;

	static MainActivity start() {
		return start(Robolectric.buildActivity(MainActivity.class));
	}

	static MainActivity start(ActivityController<MainActivity> controller) {
		// A closed port on this machine: no test reaches the real pronunciation server
		MyApplication.googleUrl = "http://localhost:9/";
		return (MainActivity) shown(controller.setup().get());
	}

	/**
	 * Lets the activity run until it waits for the user.
	 */
	static Activity shown(Activity shown) {
		activity = shown;
		idle();
		return shown;
	}

	/**
	 * Starts the stand-in pronunciation server, points the app at it and tells the host's
	 * MediaPlayer of its files.
	 */
	static PronunciationServer pronunciation() throws IOException {
		File sounds = new File("stubs/pronunciation/sounds");
		PronunciationServer server = new PronunciationServer(sounds);
		MyApplication.googleUrl = server.url();
		for (String name : sounds.list()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + name),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		return server;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The host draws no frames, which would end the pagers' scrolls to their pages
		settle(activity.getWindow().getDecorView());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void settle(View view) {
		if (view instanceof ViewPager) {
			view.computeScroll();
			view.computeScroll();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				settle(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * The view with this id that lies on the screen now.
	 */
	@SuppressWarnings("unchecked")
	static <T extends View> T shown(Activity activity, int id) {
		return (T) find(activity.getWindow().getDecorView(), id);
	}

	private static View find(View view, int id) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The text of the view with this id in each row that the list holds.
	 */
	static List<String> column(AbsListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	static String text(Activity activity, int id) {
		return ((TextView) shown(activity, id)).getText().toString();
	}
}
