/*
 * Lists the Greek roots from the bundled database. Tapping a row turns that cursor row into a
 * RootWord, logs an analytics event, and calls MainActivity.switchViewPager(1, root). While the
 * list scrolls, a floating label shows the first letter of the topmost visible root, and it fades
 * out once scrolling stops. One cursor is shared by the adapter and both listeners, so each
 * listener moves it to the row it needs before reading.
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
public class GreekFragment extends Fragment {
	private ListView listView;
	private TextView indexTxVw;
	/**
	 * A new fade is built on each onCreateView, and all scroll events of that view share it.
	 */
	AlphaAnimation anim;

	private RootListCursorAdapter adapter;
	private CustomSQLiteAssetHelper sqliteHelper;
	/**
	 * Its position is moved by scrolling, clicks and the adapter alike, so no code may assume
	 * where it points.
	 */
	private Cursor cursor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// One screen-view hit is sent each time the view is created.
		Tracker t = ((MyApplication) getActivity().getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		t.setScreenName("GreekFragment");
		t.send(new HitBuilders.AppViewBuilder().build());
		View rootView = inflater.inflate(R.layout.greek_fragment, container,
				false);

		// Fades from opaque to transparent once over 600 ms; fill-after keeps the label at zero
		// alpha when the fade ends instead of snapping back.
		anim = new AlphaAnimation(1.0f, 0.0f);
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
				// List position equals cursor row because the adapter is built on this same
				// cursor; for example, tapping the third row reads row 2.
				cursor.moveToPosition(position);
				RootWord root = new RootWord(
						cursor.getInt(cursor.getColumnIndex("id")),
						cursor.getString(cursor.getColumnIndex("root")),
						cursor.getString(cursor.getColumnIndex("meaning")),
						RootWord.RootType.GREEKROOT);

				Tracker t = ((MyApplication) getActivity().getApplication())
						.getTracker(MyApplication.TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder()
						.setCategory("user activity")
						.setAction("Lookup Greek Root")
						.setLabel("Root: " + root.getRoot() + ", " +  Build.MODEL)
		                .build()); 
				((MainActivity) getActivity()).switchViewPager(1, root);

			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Guards scroll callbacks that arrive before the cursor is assigned further down.
				if (cursor != null) {
					// If the topmost visible row's root is "chron", the label shows "c".
					cursor.moveToPosition(firstVisibleItem);
					String str = cursor.getString(
							cursor.getColumnIndex("root")).substring(0, 1);
					indexTxVw.setText(str);
				}

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Idle starts the fade; touch scrolling or flinging makes the label visible again
				// and stops any fade in progress.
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
		// The cursor must exist before the adapter is created, since the adapter is built on it.
		cursor = sqliteHelper.getGreekRoots();
		adapter = new RootListCursorAdapter(getActivity(), cursor,
				R.layout.cell_root_list);
		listView.setAdapter(adapter);

		sqliteHelper.close();
		return rootView;
	}

}
