/*
 * Shows the list of quizzes from the bundled database in a grid. A tap reads the tapped row into a
 * Quiz, choosing Greek or Latin from the row's "type" column, and logs a "Do quiz" event. It then
 * passes the quiz to MainActivity.setQuiz and calls switchViewPager(1, null). A screen-view hit is
 * sent each time the view is created.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import greek.latin.roots.english.MainActivity;
import greek.latin.roots.english.MyApplication;
import greek.latin.roots.english.R;
import greek.latin.roots.english.adapter.QuizListCursorAdapter;
import greek.latin.roots.english.model.Quiz;
import greek.latin.roots.english.model.RootWord;
import greek.latin.roots.english.utils.CustomSQLiteAssetHelper;

public class QuizFragment extends Fragment {
	private GridView gridView;
	private RelativeLayout relativeLayout;

	private QuizListCursorAdapter adapter;
	private CustomSQLiteAssetHelper sqliteHelper;
	/**
	 * The grid's adapter and the click listener share this cursor.
	 */
	private Cursor cursor;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.quiz_fragment, container,
				false);

		Tracker t = ((MyApplication) getActivity().getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.setScreenName("QuizFragment");
		t.send(new HitBuilders.AppViewBuilder().build());
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		relativeLayout = (RelativeLayout) rootView.findViewById(R.id.layout);

		sqliteHelper = new CustomSQLiteAssetHelper(getActivity());
		// The cursor is assigned before the click listener is attached, so the listener needs no
		// null check. A view made again closes the last view's cursor.
		if (cursor != null) cursor.close();
		cursor = sqliteHelper.getQuizzList();
		// The adapter is built on the same cursor the listener reads, so grid positions and cursor
		// rows line up.
		adapter = new QuizListCursorAdapter(getActivity(), cursor);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Quiz quiz;
				// Moves the shared cursor to the tapped row; for example, the first grid cell
				// reads row 0.
				cursor.moveToPosition(position);
				// Type 0 means a Greek quiz, and any other value means Latin; this table is keyed
				// by "_id", not "id".
				if (cursor.getInt(cursor.getColumnIndex("type")) == 0) {
					quiz = new Quiz(cursor.getInt(cursor.getColumnIndex("_id")),
							cursor.getString(cursor.getColumnIndex("name")), 
							RootWord.RootType.GREEKROOT);
					
				} else {
					quiz = new Quiz(cursor.getInt(cursor.getColumnIndex("_id")),
							cursor.getString(cursor.getColumnIndex("name")), 
							RootWord.RootType.LATINROOT);
				}
				Tracker t = ((MyApplication) getActivity().getApplication())
						.getTracker(MyApplication.TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder()
						.setCategory("user activity")
						.setAction("Do quiz")
						.setLabel("Quiz " + quiz.getName() + ", " +  Build.MODEL)
		                .build());
				((MainActivity) getActivity()).setQuiz(quiz);
				((MainActivity) getActivity()).switchViewPager(1, null);
			}
		});

		gridView.setAdapter(adapter);
		sqliteHelper.close();
		return rootView;
	}

}
