package greek.latin.roots.english;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, and reads and taps what the screen shows.
 */
class Screen {

	static MainActivity start() {
		// A closed port on this machine: no test reaches the real pronunciation server
		MyApplication.googleUrl = "http://localhost:9/";
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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
	static List<String> column(ListView list, int id) {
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
