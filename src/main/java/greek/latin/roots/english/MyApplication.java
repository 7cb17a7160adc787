package greek.latin.roots.english;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's analytics tracker and the address of the pronunciation files.
 */
public class MyApplication extends Application {

	/**
	 * Base URL of the pronunciation files. A word's file is googleUrl + word + ".mp3".
	 */
	public static String googleUrl = "http://ssl.gstatic.com/dictionary/static/sounds/de/0/";

	// Placeholder Google Analytics property
	private static final String PROPERTY_ID = "UA-00000000-0";

	public enum TrackerName {
		APP_TRACKER
	}

	private Tracker tracker;

	/**
	 * The app has one tracker. It is made on the first call and handed out from then on.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
		}
		return tracker;
	}
}
