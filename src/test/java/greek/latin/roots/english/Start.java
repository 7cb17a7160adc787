package greek.latin.roots.english;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pronunciation.PronunciationServer;

import java.io.IOException;

/**
 * The app's start under its host here: starts the stand-in pronunciation server, launches
 * MainActivity, the manifest's launcher activity, under Robolectric and prints the visible texts
 * of the first screen. The test command leaves this class out; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws IOException {
		PronunciationServer server = Screen.pronunciation();
		Activity activity = Screen.shown(Robolectric.buildActivity(MainActivity.class).setup().get());
		print(activity.getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		// Only what lies on the screen: the pager's other pages lie beside it
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
