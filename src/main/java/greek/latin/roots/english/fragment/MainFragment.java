package greek.latin.roots.english.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import greek.latin.roots.english.R;
import greek.latin.roots.english.adapter.PagerAdapter;

import java.util.List;
import java.util.Vector;

/**
 * Hosts the Greek and Latin root lists in a two-page pager. The header tabs greekTxtVw and
 * latinTxtVw select pages 0 and 1, and each page highlights its own tab.
 */
public class MainFragment extends Fragment {
	private TextView greekTxtVw = null;
	private TextView latinTxtVw = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.main_fragment, container,
				false);

		// Page 0 lists the Greek roots, page 1 the Latin roots.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(new GreekFragment());
		fragments.add(new LatinFragment());

		final ViewPager pager = (ViewPager) rootView
				.findViewById(R.id.rootViewPager);
		pager.setAdapter(new PagerAdapter(getChildFragmentManager(),
				fragments));

		greekTxtVw = (TextView) rootView.findViewById(R.id.greekTxtVw);
		greekTxtVw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0);
			}
		});
		latinTxtVw = (TextView) rootView.findViewById(R.id.latinTxtVw);
		latinTxtVw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1);
			}
		});
		// The pager opens on page 0 without calling the listener below.
		greekTxtVw.setActivated(true);

		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				greekTxtVw.setActivated(position == 0);
				latinTxtVw.setActivated(position == 1);
			}
		});

		return rootView;
	}
}
