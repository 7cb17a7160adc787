package greek.latin.roots.english;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import greek.latin.roots.english.Dialog.CustomDialog;
import greek.latin.roots.english.adapter.PagerAdapter;
import greek.latin.roots.english.fragment.FirstFragment;
import greek.latin.roots.english.fragment.SecondFragment;
import greek.latin.roots.english.fragment.ThirdFragment;
import greek.latin.roots.english.model.Quiz;
import greek.latin.roots.english.model.RootWord;

import java.util.List;
import java.util.Vector;

/**
 * Hosts the outer pager. Page 0 is FirstFragment; page 1 (SecondFragment) and page 2
 * (ThirdFragment) exist only once something was chosen for them.
 */
public class MainActivity extends FragmentActivity {
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private List<Fragment> fragments = new Vector<Fragment>();
	private int secondViewPagerId;
	private RootWord root, root2;
	private Quiz quiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		fragments.add(new FirstFragment());
		if (savedInstanceState != null) {
			// The fragment manager brings back the pages that were open, and they read these
			root = (RootWord) savedInstanceState.getSerializable("root");
			root2 = (RootWord) savedInstanceState.getSerializable("root2");
			quiz = (Quiz) savedInstanceState.getSerializable("quiz");
			for (int page = 1; page < savedInstanceState.getInt("pages"); page++) {
				fragments.add(page == 1 ? new SecondFragment() : new ThirdFragment());
			}
		}
		pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("root", root);
		outState.putSerializable("root2", root2);
		outState.putSerializable("quiz", quiz);
		outState.putInt("pages", fragments.size());
	}

	/**
	 * Shows what was chosen on page 1 (a root, a word, or with a null root the quiz set by
	 * setQuiz) or on page 2 (a root), each time in a new fragment. The pages after it are dropped.
	 */
	public void switchViewPager(int page, RootWord root) {
		if (page == 1) {
			this.root = root;
		} else {
			root2 = root;
		}
		// They leave the fragment manager too, where the pager would find them again by position
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		while (fragments.size() > page) {
			transaction.remove(fragments.remove(fragments.size() - 1));
		}
		transaction.commit();
		getSupportFragmentManager().executePendingTransactions();
		fragments.add(page == 1 ? new SecondFragment() : new ThirdFragment());
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(page);
	}

	/**
	 * Keeps the id of FirstFragment's pager, which Back brings back to its middle page.
	 */
	public void setViewPager(int id) {
		secondViewPagerId = id;
	}

	public RootWord getRoot() {
		return root;
	}

	public RootWord getRoot2() {
		return root2;
	}

	public Quiz getQuiz() {
		return quiz;
	}

	public void setQuiz(Quiz quiz) {
		this.quiz = quiz;
	}

	/**
	 * Back goes one outer page back, then brings the inner pager to its middle page, and there
	 * asks whether to quit.
	 */
	@Override
	public void onBackPressed() {
		if (viewPager.getCurrentItem() > 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			return;
		}
		ViewPager secondViewPager = (ViewPager) findViewById(secondViewPagerId);
		if (secondViewPager.getCurrentItem() != 1) {
			secondViewPager.setCurrentItem(1);
		} else {
			new CustomDialog(this, null, new CustomDialog.OnDialogInteractionListener() {

				@Override
				public void onCancelButtonClick() {
				}

				@Override
				public void onOKButtonClick() {
					finish();
				}
			}).show();
		}
	}
}
