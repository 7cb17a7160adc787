/*
 * Lists the Latin roots from the bundled database, built the same way as the Greek list but with
 * RootType.LATINROOT. A tap reads the tapped row into a RootWord, sends a "Lookup Latin Root"
 * analytics event and calls MainActivity.switchViewPager(1, root). Scrolling shows the first
 * letter of the topmost visible root in an index label, which fades once the list is idle. The one
 * cursor field backs the adapter, the click handler and the scroll handler.
 */
package greek.latin.roots.english.fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import greek.latin.roots.english.MainActivity;
import greek.latin.roots.english.MyApplication;
import greek.latin.roots.english.R;
import greek.latin.roots.english.adapter.RootListCursorAdapter;
import greek.latin.roots.english.model.RootWord;
import greek.latin.roots.english.utils.CustomSQLiteAssetHelper;

@SuppressLint("NewApi")
public class LatinFragment extends Fragment {
	private ListView listView;
	/**
	 * Created once per fragment instance, not per view, so each onCreateView sets its duration and
	 * fill again on the same object.
	 */
	private AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);

	private RootListCursorAdapter adapter;
	private CustomSQLiteAssetHelper sqliteHelper;
	/**
	 * Shared with both listeners; each one moves it with moveToPosition before reading a column.
	 */
	private Cursor cursor;
	private TextView indexTxVw;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sends one screen-view hit for every view creation.
		Tracker t = ((MyApplication) getActivity().getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		t.setScreenName("LatinFragment");
		t.send(new HitBuilders.AppViewBuilder().build());

		View rootView = inflater.inflate(R.layout.latin_fragment, container,
				false);

		// Plays one 600 ms fade to zero alpha; fill-after holds the faded state once it finishes.
		anim.setDuration(600); // duration -in millisecond
		anim.setRepeatCount(0); // animation repeat count
		anim.setFillEnabled(true);
		anim.setFillAfter(true);

		listView = (ListView) rootView.findViewById(R.id.listView);
		indexTxVw = (TextView) rootView.findViewById(R.id.index);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row index matches the list position, because the adapter wraps this same
				// cursor.
				cursor.moveToPosition(position);
				// Reads the "id", "root" and "meaning" columns of the tapped row.
				RootWord root = new RootWord(
						cursor.getInt(cursor.getColumnIndex("id")),
						cursor.getString(cursor.getColumnIndex("root")),
						cursor.getString(cursor.getColumnIndex("meaning")),
						RootWord.RootType.LATINROOT
						);
				
				Tracker t = ((MyApplication) getActivity().getApplication())
						.getTracker(MyApplication.TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder()
						.setCategory("user activity")
						.setAction("Lookup Latin Root")
						.setLabel("Root: " + root.getRoot() + ", " +  Build.MODEL)
		                .build());
				((MainActivity) getActivity()).switchViewPager(1, root);

			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Scroll callbacks may come before the cursor is set below; those are skipped.
				if (cursor != null) {
					cursor.moveToPosition(firstVisibleItem);
					// Only the first character of the root is shown; for "scrib" the label reads
					// "s".
					String str = cursor.getString(
							cursor.getColumnIndex("root")).substring(0, 1);
					indexTxVw.setText(str);
				}

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops the label fades; any other scroll state brings it back and
				// cancels the fade.
				if (scrollState == SCROLL_STATE_IDLE) {
					indexTxVw.startAnimation(anim);
				} else {
					indexTxVw.setVisibility(View.VISIBLE);
					anim.cancel();
				}
			}
		});


		sqliteHelper = new CustomSQLiteAssetHelper(getActivity());
		// A view made again closes the last view's cursor
		if (cursor != null) cursor.close();
		// Queried before the adapter is created, because the adapter wraps this cursor.
		cursor = sqliteHelper.getLatinRoots();
		adapter = new RootListCursorAdapter(getActivity(), cursor,
				R.layout.cell_root_list);
		listView.setAdapter(adapter);

		
		sqliteHelper.close();
		return rootView;
	}

}
