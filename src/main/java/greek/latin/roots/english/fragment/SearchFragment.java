package greek.latin.roots.english.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import greek.latin.roots.english.MainActivity;
import greek.latin.roots.english.MyApplication;
import greek.latin.roots.english.R;
import greek.latin.roots.english.adapter.WordListCursorAdapter;
import greek.latin.roots.english.model.RootWord;
import greek.latin.roots.english.utils.CustomSQLiteAssetHelper;

/**
 * This class represents the Search fragment screen and it
 * contains relevant logic for this fragment
 */
public class SearchFragment extends Fragment {

    private TextView categoryTxtVw, secondCategoryTxtVw;
    private EditText searchEdtTxt;
    private ImageButton imgBtn;
    private WordListCursorAdapter adapter;
    private ListView listView;
    private CustomSQLiteAssetHelper sqliteHelper;
    private TextWatcher watcher;
    private Cursor cursor;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fragment, container, false);

        categoryTxtVw = (TextView) rootView.findViewById(R.id.categoryTxtVw);
        secondCategoryTxtVw = (TextView) rootView.findViewById(R.id.secondCategoryTxtVw);

        //click listener for the category text view that allows user to switch search category.
        categoryTxtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second label acts as a dropdown; each click on the first label toggles it
                // with a slide animation.
                if (secondCategoryTxtVw.getVisibility() == View.INVISIBLE) {
                    // The second label always offers the other category: "GRE" when the current
                    // one contains "All", otherwise "All".
                    if (categoryTxtVw.getText().toString().contains("All")) {
                        secondCategoryTxtVw.setText("GRE");
                    } else {
                        secondCategoryTxtVw.setText("All");
                    }
                    Animation slide_down = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_down);
                    secondCategoryTxtVw.startAnimation(slide_down);
                    secondCategoryTxtVw.setVisibility(View.VISIBLE);
                } else {
                    Animation slide_up = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_up);
                    secondCategoryTxtVw.startAnimation(slide_up);
                    secondCategoryTxtVw.setVisibility(View.INVISIBLE);
                }
            }
        });

        //click listener for the second category text view that allows user to switch search category.
        secondCategoryTxtVw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                categoryTxtVw.setText(secondCategoryTxtVw.getText());
                secondCategoryTxtVw.setVisibility(View.INVISIBLE);
                // Clearing the text fires the watcher's afterTextChanged, which re-runs the filter
                // and so reloads the list under the newly chosen category.
                searchEdtTxt.setText("");
            }
        });

        // Get tracker.
        Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);

        // Set screen name.
        t.setScreenName("SearchFragment");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        listView = (ListView) rootView.findViewById(R.id.listView);

        // setOverScrollMode was added in Gingerbread (API 9), so it is only called there and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        //click listener for the list items for any word selected by the user.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Any interaction with the list, the field or the button closes an open category
                // dropdown.
                if (secondCategoryTxtVw.getVisibility() == View.VISIBLE)
                    secondCategoryTxtVw.setVisibility(View.INVISIBLE);
                // The list position equals the row of the cursor that the adapter shows now, which
                // a filter run swaps on this thread.
                Cursor cursor = adapter.getCursor();
                cursor.moveToPosition(pos);
                RootWord root;
                // The root type comes only from the helper's isGreekWord check on the word; every
                // other word is treated as Latin.
                if (sqliteHelper.isGreekWord(cursor.getString(cursor.getColumnIndex("word")))) {
                    root = new RootWord(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("word")),
                            cursor.getString(cursor.getColumnIndex("meaning")),
                            RootWord.RootType.GREEKWORD);
                } else {
                    root = new RootWord(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("word")),
                            cursor.getString(cursor.getColumnIndex("meaning")),
                            RootWord.RootType.LATINWORD);
                }

                //report tracking information
                Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                        MyApplication.TrackerName.APP_TRACKER);

                // Build and send an Event.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("user activity")
                        .setAction("Lookup Word")
                        .setLabel("Word: " + root.getRoot() + ", " + Build.MODEL)
                        .build());

                //activate the second tab and pass word information.
                ((MainActivity)getActivity()).switchViewPager(1, root);
            }
        });

        searchEdtTxt = (EditText) rootView.findViewById(R.id.searchEdtText);

        //click listener for the search edit text.
        searchEdtTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondCategoryTxtVw.getVisibility() == View.VISIBLE)
                    secondCategoryTxtVw.setVisibility(View.INVISIBLE);
                searchEdtTxt.setCursorVisible(true);
                Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                        MyApplication.TrackerName.APP_TRACKER);

                //report tracking information.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("user activity")
                        .setAction("Search")
                        .setLabel("")
                        .build());
            }
        });

        //listener to close soft keyboard when the user presses SEARCH on the virtual keyboard.
        searchEdtTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Returning true consumes the search action; any other action is left to the
                    // default handling.
                    return true;
                } else {
                    return false;
                }
            }
        });

        imgBtn = (ImageButton) rootView.findViewById(R.id.imgBtn);
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            //switch the image button between clear and search icons.
            @SuppressLint("NewApi")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The button shows the clear icon while there is text and the search icon when the
                // field is empty.
                if (searchEdtTxt.getText().toString().length() > 0) {
                    // setBackground only exists from Jelly Bean (API 16), so older versions use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        imgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.clear));
                    else
                        imgBtn.setBackground(getResources().getDrawable(R.drawable.clear));
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        imgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_search));
                    else
                        imgBtn.setBackground(getResources().getDrawable(R.drawable.ic_search));
                }
            }

            //update the list view with the new query.
            @Override
            public void afterTextChanged(Editable editable) {
                // The filter result arrives later through the FilterQueryProvider; setSelection(0)
                // moves the list back to the top.
                adapter.getFilter().filter(editable.toString());
                listView.setSelection(0);
            }
        };

        searchEdtTxt.addTextChangedListener(watcher);

        //listener for image button that clears search edit text
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdtTxt.setText("");
                if (secondCategoryTxtVw.getVisibility() == View.VISIBLE)
                    secondCategoryTxtVw.setVisibility(View.INVISIBLE);
            }
        });

        // The helper must exist before onActivityCreated, which builds the first cursor from it;
        // a view made again closes the last view's helper, and onDetach the last one.
        if (sqliteHelper != null) sqliteHelper.close();
        sqliteHelper = new CustomSQLiteAssetHelper(getActivity());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The category is restored before the query is run, so both the first cursor and later
        // filter runs use the saved category. A view made again closes the last view's cursor.
        if (cursor != null) cursor.close();
        if (savedInstanceState != null) {
            String query = savedInstanceState.getString("query");
            String category = savedInstanceState.getString("category");
            categoryTxtVw.setText(category);
            // Both keys must match the ones written in onSaveInstanceState.
            cursor = sqliteHelper.getWords(query, category);
        } else {
            // On a fresh start the list is loaded for the category shown in the label, with no
            // query.
            cursor = sqliteHelper.getWords(categoryTxtVw.getText().toString());
        }
        adapter = new WordListCursorAdapter(getActivity(), cursor);
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence charSequence) {
                // The field keeps the newest cursor for a view made again to close. The category is
                // read at filter time, so a category change applies to the next filter run.
                cursor = sqliteHelper.getWords(charSequence.toString(), categoryTxtVw.getText().toString());
                return cursor;
            }
        });

        listView.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The query and category saved here are read back in onActivityCreated to rebuild the
        // cursor.
        outState.putString("query", searchEdtTxt.getText().toString());
        outState.putString("category", categoryTxtVw.getText().toString());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        sqliteHelper.close();
        // The watcher is removed so that later text changes no longer trigger filtering.
        searchEdtTxt.removeTextChangedListener(watcher);
        if (secondCategoryTxtVw.getVisibility() == View.VISIBLE)
            secondCategoryTxtVw.setVisibility(View.INVISIBLE);
    }

}
