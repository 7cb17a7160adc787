/*
 * Builds a three-page screen: a ViewPager nested inside this fragment holds the search, main and
 * quiz pages, and three header areas each jump to one page. Three indicator views, one per page,
 * are kept in step with the selected page, with exactly one activated at a time. The pager opens
 * on the middle page, and its view id is handed to MainActivity through setViewPager. The page
 * indices 0, 1 and 2 are shared by the page list, the click handlers and the page-change listener,
 * so reordering the list means changing all three.
 */
package greek.latin.roots.english.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import greek.latin.roots.english.MainActivity;
import greek.latin.roots.english.R;
import greek.latin.roots.english.adapter.PagerAdapter;

import java.util.List;
import java.util.Vector;

public class FirstFragment extends Fragment {
	/**
	 * Adapter over the three page fragments; it is rebuilt each time the view is created.
	 */
	private PagerAdapter mPagerAdapter;
	/**
	 * Tap targets for the header; each one selects a fixed page index.
	 */
	private RelativeLayout relativeLyt1 = null;
	private RelativeLayout relativeLyt2 = null;
	private RelativeLayout relativeLyt3 = null;
	/**
	 * Indicators whose activated state marks the current page: searchBtn for page 0, textView for
	 * page 1, userBtn for page 2.
	 */
	private ImageView searchBtn = null;
	private TextView textView = null;
	private ImageButton userBtn = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.first_fragment, container,
				false);

		relativeLyt1 = (RelativeLayout) rootView
				.findViewById(R.id.relativeLyt1);
		relativeLyt2 = (RelativeLayout) rootView
				.findViewById(R.id.relativeLyt2);
		relativeLyt3 = (RelativeLayout) rootView
				.findViewById(R.id.relativeLyt3);

		// List order sets the page index: SearchFragment is 0, MainFragment is 1, QuizFragment is
		// 2.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(new SearchFragment());
		fragments.add(new MainFragment());
		fragments.add(new QuizFragment());
		// The child fragment manager is used because these pages live inside this fragment rather
		// than directly in the activity.
		this.mPagerAdapter = new PagerAdapter(getChildFragmentManager(),
				fragments);

		final ViewPager pager = (ViewPager) rootView
				.findViewById(R.id.secondViewPager);
		pager.setAdapter(this.mPagerAdapter);
		pager.setCurrentItem(1);
		((MainActivity) getActivity()).setViewPager(R.id.secondViewPager);

		searchBtn = (ImageView) rootView.findViewById(R.id.searchBtn);
		relativeLyt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0);
			}
		});

		textView = (TextView) rootView.findViewById(R.id.textView);
		relativeLyt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1);
			}
		});
		// Matches the starting page 1, because setCurrentItem(1) ran before the listener below was
		// set.
		textView.setActivated(true);

		userBtn = (ImageButton) rootView.findViewById(R.id.userBtn);
		relativeLyt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(2);
			}
		});

		// Only page selection matters here, so the two scroll callbacks are left empty.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// With three pages, the final branch covers only position 2.
				if (position == 0) {
					searchBtn.setActivated(true);
					textView.setActivated(false);
					userBtn.setActivated(false);
				} else if (position == 1) {
					searchBtn.setActivated(false);
					textView.setActivated(true);
					userBtn.setActivated(false);
				} else {
					searchBtn.setActivated(false);
					textView.setActivated(false);
					userBtn.setActivated(true);
				}
			}
		});

		return rootView;
	}
}
