/*
 * Shows one of three screens, chosen by the RootWord that MainActivity holds. A Greek or Latin
 * root gets its example words, and tapping one may play audio and marks the root inside the word.
 * Any other root type gets the roots behind it, and tapping one opens that root on pager page 2.
 * With no RootWord the screen is a quiz with five answers per question: onCreateView shuffles the
 * question order and calls displayQuizItem, onClick sends answer taps to clickView, and clickView
 * either moves on or strikes the answer out. At the end, clickView shows the score and the stars.
 */
package greek.latin.roots.english.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import greek.latin.roots.english.CustomView.CustomTextView;
import greek.latin.roots.english.MainActivity;
import greek.latin.roots.english.MyApplication;
import greek.latin.roots.english.R;
import greek.latin.roots.english.adapter.RootListCursorAdapter;
import greek.latin.roots.english.adapter.WordDefListCursorAdapter;
import greek.latin.roots.english.model.Quiz;
import greek.latin.roots.english.model.RootWord;
import greek.latin.roots.english.utils.CustomSQLiteAssetHelper;
import greek.latin.roots.english.utils.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class SecondFragment extends Fragment implements View.OnClickListener{
	
	private TextView meaningTxtVw, rootTxtVw;
	private ListView listView;
	private CustomSQLiteAssetHelper sqliteHelper;	
	private RootWord rootWord;
	/**
	 * Rows behind the list on screen. Both item click handlers move this cursor to the tapped
	 * position, so it must stay the cursor that the list's adapter was built on.
	 */
	private Cursor cursor;
	
	/**
	 * Row text last given hyphens and colour. Its hyphens are stripped when another row is tapped,
	 * so the earlier row goes back to plain text.
	 */
	private TextView selectedItem;
	private WordDefListCursorAdapter adapter;
	InterstitialAd mInterstitialAd;
	
	//TO QUIZ
	private ArrayList<CustomTextView> answerList = new ArrayList<CustomTextView>(5); 
	private TextView question, indexTxtVw, resultTxtVw, reviewTxtVw;
	private Quiz quiz;
	private Button tryAgainBtn;
	private Cursor itemCursor;	
	/**
	 * Root of the question on screen. clickView compares each picked answer's text with its
	 * meaning.
	 */
	private RootWord root;
	private LinearLayout quizLayout, resultLayout;
	private ArrayList<ImageView> starList = new ArrayList<ImageView>(5);
	/**
	 * correctNum counts questions answered right on the first pick. itemIndex is a position in
	 * questionOrder, not a cursor row.
	 */
	private int correctNum = 0, itemIndex = 0;	
	/**
	 * Goes false once a wrong answer is picked for the current question, so that question no
	 * longer adds to correctNum.
	 */
	private boolean correct = true;
	/**
	 * Quiz cursor positions 0..count-1 in shuffled order, one per question.
	 */
	private ArrayList<Integer> questionOrder = new ArrayList<Integer>();	
	/**
	 * Indexes into answerList. After each shuffle the first three slots get the right meaning and
	 * two in-quiz distractors, and the last two get meanings from roots outside the quiz.
	 */
	private ArrayList<Integer> answerSlots = new ArrayList<Integer>();
	
	private View rootView;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD) @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mInterstitialAd = new InterstitialAd(getActivity());
	    mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
	    requestNewInterstitial();
	    // A new ad is requested as soon as one closes, so a loaded ad can be ready for the next
	    // show.
	    mInterstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
	    
		// Null selects the quiz screen further down.
		rootWord = ((MainActivity)getActivity()).getRoot();
		// A view made again closes the last view's helper and cursors
		if (sqliteHelper != null) sqliteHelper.close();
		if (cursor != null) cursor.close();
		if (itemCursor != null) itemCursor.close();
		sqliteHelper = new CustomSQLiteAssetHelper(getActivity());
		if(rootWord != null){			
			if(rootWord.getType() == RootWord.RootType.GREEKROOT||rootWord.getType() == RootWord.RootType.LATINROOT){
				rootView = inflater.inflate(R.layout.second_fragment, container, false);
				
				listView = (ListView) rootView.findViewById(R.id.listView);
				listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int i, long l) {
						// The stored count runs 0,1,...,10 and then wraps to 1, because each tap
						// stores (count % 10) + 1. The ad shows when the read value is 3, so on
						// the fourth tap and then every tenth tap after that, if the network is up
						// and an ad has loaded.
						SharedPreferences sharedPrefs = getActivity().getSharedPreferences("GREEKLATIN", Context.MODE_PRIVATE);
						int adsCount = sharedPrefs.getInt("ADS3", 0);
						if (((adsCount % 10) == 3)&&(Helper.isNetworkConnected(getActivity()))&&(mInterstitialAd.isLoaded())) 
					        mInterstitialAd.show();	
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putInt("ADS3",((adsCount % 10) + 1));
						editor.commit();
						
						// This is the tapped row's own text view, not the rootTxtVw header field.
						TextView selectedwordTxtVw = (TextView) view.findViewById(R.id.rootTxtVw);
						cursor.moveToPosition(i);
						final String word = cursor.getString(cursor.getColumnIndex("word"));
						// A root entry may list several forms separated by commas. Each form is
						// trimmed before it is matched.
						String[] rootArray = rootWord.getRoot().split(",");						
						if (selectedItem != null) {
							// setText with a plain String also drops the earlier colour span.
							selectedItem.setText(selectedItem.getText().toString().replaceAll("-", ""));
						}			
						
						if(adapter.isAudioAvailable(word)){
							// MediaPlayer.prepare() blocks while fetching the remote file, so
							// playback is started off the UI thread. The player is released when
							// playback completes, or when it fails.
							Thread t = new Thread() {
							    public void run() {
							    	final MediaPlayer mp=new MediaPlayer();					        
							        try {
							        	mp.setDataSource(MyApplication.googleUrl+word+".mp3");
							        	mp.prepare();
										mp.start();
										mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									        public void onCompletion(MediaPlayer mp) {
									          mp.reset();
									          mp.release();
									        }
									    });
							        } catch (IOException e) {
							            Log.e("Log", "prepare() failed");
							            mp.release();
							        }							      
							    }
							};
						
							t.start();
						}
						
						// Highlight the last matching root inside the word and set it off with hyphens
						for (int j = rootArray.length - 1; j >= 0; j--) {
							if (word.contains(rootArray[j].trim())) {							
								int firstIndex = word.indexOf(rootArray[j].trim());
								int length = rootArray[j].trim().length();
								String hyphenated = word;
								// Worked example with "biology": root "bio" at 0 gives "bio-logy",
								// and root "log" at 3 gives "bio-log-y". A root that fills the
								// whole word gets no hyphen.
								if ((firstIndex == 0) 
										&& (firstIndex + length < word.length())){
									hyphenated = new StringBuilder(word).insert(firstIndex+length, "-").toString();
								}else if ((firstIndex > 0) 
										&& (firstIndex + length < word.length())){
									hyphenated = new StringBuilder(word).insert(firstIndex, "-").insert(firstIndex+length+1, "-").toString();
								}else if ((firstIndex > 0) 
										&& (firstIndex + length == word.length())){
									hyphenated = new StringBuilder(word).insert(firstIndex, "-").toString();
								}
								// The match is looked up again because a hyphen inserted before it
								// moves it one place to the right. For "log" in "bio-log-y" this
								// gives 4, so the span covers 4..7.
								int index = hyphenated.indexOf(rootArray[j].trim());
								Spannable wordtoSpan = new SpannableString(hyphenated);
								wordtoSpan.setSpan(
										new ForegroundColorSpan(getActivity().getResources().getColor(R.color.carmine)),
										index, index+length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								selectedwordTxtVw.setText(wordtoSpan);
								selectedItem = selectedwordTxtVw;
								break;
							}
						}
					}			
				});
				
				rootTxtVw = (TextView) rootView.findViewById(R.id.rootTxtVw);
				meaningTxtVw = (TextView) rootView.findViewById(R.id.meaningTxtVw);
				rootTxtVw.setText(rootWord.getRoot());
				meaningTxtVw.setText(rootWord.getMeaning());
				cursor = sqliteHelper.getRootExample(rootWord);
				
				adapter = new WordDefListCursorAdapter(getActivity(),cursor);
				listView.setAdapter(adapter);
			}else{
				rootView = inflater.inflate(R.layout.second_fragment_2, container, false);
				
				listView = (ListView) rootView.findViewById(R.id.listView);
				listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int i, long l) {		
						cursor.moveToPosition(i);
						// A Greek word leads to Greek roots and every other type to Latin roots.
						// The new RootWord is built from the tapped row and handed to pager page
						// 2.
						if (rootWord.getType() == RootWord.RootType.GREEKWORD) {
							RootWord rootWord2 = new RootWord(cursor.getInt(cursor
									.getColumnIndex("id")), cursor.getString(cursor
									.getColumnIndex("root")), cursor.getString(cursor
									.getColumnIndex("meaning")), RootWord.RootType.GREEKROOT);
							((MainActivity) getActivity()).switchViewPager(2, rootWord2);
						} else {
							RootWord rootWord2 = new RootWord(cursor.getInt(cursor
									.getColumnIndex("id")), cursor.getString(cursor
									.getColumnIndex("root")), cursor.getString(cursor
									.getColumnIndex("meaning")), RootWord.RootType.LATINROOT);
							((MainActivity) getActivity()).switchViewPager(2, rootWord2);
						}		
					}			
				});
				
				rootTxtVw = (TextView) rootView.findViewById(R.id.rootTxtVw);
				meaningTxtVw = (TextView) rootView.findViewById(R.id.meaningTxtVw);
				rootTxtVw.setText(rootWord.getRoot());
				meaningTxtVw.setText(rootWord.getMeaning());
				cursor = sqliteHelper.getRoot(rootWord);
				RootListCursorAdapter adapterRoots = new RootListCursorAdapter(getActivity(),cursor,R.layout.cell_root_list2);
				listView.setAdapter(adapterRoots);
				
			}				
		}else{
			rootView = inflater.inflate(R.layout.second_fragment_3, container, false);
			quiz = ((MainActivity)getActivity()).getQuiz();
			TextView quizTxtVw = (TextView) rootView.findViewById(R.id.quiz);
			question = (TextView) rootView.findViewById(R.id.question);
			quizLayout = (LinearLayout) rootView.findViewById(R.id.quizLayout);
			resultLayout = (LinearLayout) rootView.findViewById(R.id.resultLayout);
			
			// Each of the five tap areas maps to one answerList index in onClick.
			RelativeLayout layout1 = (RelativeLayout) rootView.findViewById(R.id.layout1);
			layout1.setOnClickListener(this);
			RelativeLayout layout2 = (RelativeLayout) rootView.findViewById(R.id.layout2);
			layout2.setOnClickListener(this);
			RelativeLayout layout3 = (RelativeLayout) rootView.findViewById(R.id.layout3);
			layout3.setOnClickListener(this);
			RelativeLayout layout4 = (RelativeLayout) rootView.findViewById(R.id.layout4);
			layout4.setOnClickListener(this);
			RelativeLayout layout5 = (RelativeLayout) rootView.findViewById(R.id.layout5);
			layout5.setOnClickListener(this);
			
			// A view made again for this fragment starts the quiz over on its own views
			answerList.clear();
			starList.clear();
			questionOrder.clear();
			answerSlots.clear();
			itemIndex = 0;
			correctNum = 0;
			correct = true;
			answerList.add((CustomTextView) rootView.findViewById(R.id.answer1));
			answerList.add((CustomTextView) rootView.findViewById(R.id.answer2));
			answerList.add((CustomTextView) rootView.findViewById(R.id.answer3));
			answerList.add((CustomTextView) rootView.findViewById(R.id.answer4));
			answerList.add((CustomTextView) rootView.findViewById(R.id.answer5));
			
			starList.add((ImageView) rootView.findViewById(R.id.star1));
			starList.add((ImageView) rootView.findViewById(R.id.star2));
			starList.add((ImageView) rootView.findViewById(R.id.star3));
			starList.add((ImageView) rootView.findViewById(R.id.star4));
			starList.add((ImageView) rootView.findViewById(R.id.star5));
			
			indexTxtVw = (TextView) rootView.findViewById(R.id.index);
			resultTxtVw = (TextView) rootView.findViewById(R.id.result);
			reviewTxtVw = (TextView) rootView.findViewById(R.id.reviewTxtVw);
			tryAgainBtn = (Button) rootView.findViewById(R.id.tryAgain);
			tryAgainBtn.setOnClickListener(this);
			
			quizTxtVw.setText("Quiz " + quiz.getName());
			itemCursor = sqliteHelper.getQuizItems(quiz);
			for(int i = 0;i<itemCursor.getCount(); i++){
				questionOrder.add(i);
				// answerSlots collects the five answer slot indexes 0..4. displayQuizItem reads
				// all five, so a quiz needs at least five items.
				if (answerSlots.size()<5) {
					answerSlots.add(i);
				}
			}	
			// get(0) below needs the quiz to have at least one item. displayQuizItem needs five.
			Collections.shuffle(questionOrder);
			displayQuizItem(questionOrder.get(0));
		}
		
		// Returning true marks any touch that reaches the root view itself as handled.
		rootView.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return rootView;
	}
	
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice("YOUR_DEVICE_HASH")
		        .build();
	    mInterstitialAd.loadAd(adRequest);
	}
	
	/**
     *  Display root item
     *  
     *  item: the index of the root word in quiz
     */
	void displayQuizItem(int item){
		// item is a cursor position. Each row's rootId is looked up again through the helper to
		// get the full root for this quiz type.
		itemCursor.moveToPosition(item);
		root = sqliteHelper.getRoot(itemCursor.getInt(itemCursor.getColumnIndex("rootId")), quiz.getType());
		question.setText(root.getRoot());
		ArrayList<Integer> otherItems = new ArrayList<Integer>();		
		for(int i = 0;i<itemCursor.getCount(); i++){
			if (i != item) {
				otherItems.add(i);
			}
		}	
		Collections.shuffle(otherItems);
		// otherItems excludes the current item, so the two in-quiz distractors are different
		// items from the question.
		itemCursor.moveToPosition(otherItems.get(0));
		RootWord distractor1 = sqliteHelper.getRoot(itemCursor.getInt(itemCursor.getColumnIndex("rootId")), quiz.getType());
		itemCursor.moveToPosition(otherItems.get(1));
		RootWord distractor2 = sqliteHelper.getRoot(itemCursor.getInt(itemCursor.getColumnIndex("rootId")), quiz.getType());
		// Reshuffling the slots puts the right meaning in a random one of the five answers for
		// each question.
		Collections.shuffle(answerSlots);
		answerList.get(answerSlots.get(0)).setText(root.getMeaning());
		answerList.get(answerSlots.get(1)).setText(distractor1.getMeaning());
		answerList.get(answerSlots.get(2)).setText(distractor2.getMeaning());
		
		// nextInt needs a positive bound, so this cursor must have at least two rows. rand2 is
		// drawn from count-1 values and moved up by one when it equals rand1. With 5 rows and
		// rand1 = 2, a rand2 of 2 becomes 3, so the two extra meanings come from different rows.
		Cursor cursorTemp = sqliteHelper.getRootsNotInQuiz(quiz);
		Random rand = new Random();		
	    int rand1 = rand.nextInt(cursorTemp.getCount());
	    int rand2 = rand.nextInt(cursorTemp.getCount()-1);
	    if (rand2==rand1) {
	        rand2++;
	    }
	    cursorTemp.moveToPosition(rand1);
	    answerList.get(answerSlots.get(3)).setText(cursorTemp.getString(cursorTemp.getColumnIndex("meaning")));
	    cursorTemp.moveToPosition(rand2);
	    answerList.get(answerSlots.get(4)).setText(cursorTemp.getString(cursorTemp.getColumnIndex("meaning")));
	    cursorTemp.close();
	    
		// Clears the strike-through that clickView set on wrong picks for the last question.
		answerList.get(1).setStrikeThrough(false);
		answerList.get(2).setStrikeThrough(false);
		answerList.get(3).setStrikeThrough(false);
		answerList.get(4).setStrikeThrough(false);
		answerList.get(0).setStrikeThrough(false);
		// Progress counts questions already answered plus one, for example "3/20".
		indexTxtVw.setText(String.valueOf(itemIndex+1) + "/" + String.valueOf(itemCursor.getCount()));
	}
	
	@Override
	public void onDetach() {
		super.onDetach();		
		sqliteHelper.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			clickView(answerList.get(0));
			break;
		case R.id.layout2:
			clickView(answerList.get(1));
			break;
		case R.id.layout3:
			clickView(answerList.get(2));
			break;
		case R.id.layout4:
			clickView(answerList.get(3));
			break;
		case R.id.layout5:
			clickView(answerList.get(4));
			break;
		// Starts again from the first position of the same questionOrder. The order is not
		// reshuffled, so the questions repeat in the same sequence.
		case R.id.tryAgain:
			itemIndex = 0;
			correct = true;
			correctNum = 0;
			displayQuizItem(questionOrder.get(itemIndex));
			resultLayout.setVisibility(View.GONE);
			quizLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
     *  Process click on answer
     *  
     */
	@SuppressLint("NewApi")
	void clickView(TextView v){
		// Only the text is compared. An answer that shows the same meaning as the right one also
		// counts as right.
		if(v.getText().equals(root.getMeaning())){
			itemIndex++;
			// The question scores only if no wrong answer came before the right one, and then the
			// flag resets for the next question.
			if(correct)correctNum++;
			correct = true;
			if(itemIndex < questionOrder.size()){
				displayQuizItem(questionOrder.get(itemIndex));
			}else{
				int quizSize = itemCursor.getCount(), numberStar;
				quizLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
				resultTxtVw.setText(String.valueOf(correctNum) + "/" + quizSize);
				// Worked example for 30 questions: 0..19 right gives 1 star, 20..22 gives 2,
				// 23..24 gives 3, 25..29 gives 4, and 30 gives 5. With 20 questions the 2-star
				// case cannot happen, because 13 and 14 already fall in the 3-star case.
				if(correctNum < quizSize*2/3){
					reviewTxtVw.setText("It could be better. You can do It!");
					numberStar = 1;
				}else if(correctNum < quizSize - 5){
					reviewTxtVw.setText("Very Good. Keep on trying!");
					if(correctNum < quizSize - 7){
						numberStar = 2;
					}else{
						numberStar = 3;
					}
				}else if(correctNum < quizSize){
					reviewTxtVw.setText("Great. Keep it up!");
					numberStar = 4;
				}else{
					reviewTxtVw.setText("Awesome. A job well done!");
					numberStar = 5;
				}
				
				// The first numberStar stars get the filled drawable and the rest get the black
				// one. setBackground exists only from Jelly Bean on, so older devices use
				// setBackgroundDrawable.
				for (int i = 0; i < 5; i++) {
			   		if (i < numberStar) {
			   			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				   			starList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.star));
				   		} else {
							starList.get(i).setBackground(getResources().getDrawable(R.drawable.star));
						}
			   		} else {
			   			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			   				starList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.star_black));
			   			} else {
			   				starList.get(i).setBackground(getResources().getDrawable(R.drawable.star_black));
						}
					}
				}
				
				// Get tracker.
				Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		        // Sends one analytics event each time a quiz is finished, labelled with the quiz
		        // name.
		        t.send(new HitBuilders.EventBuilder()
	            	.setCategory("user activity")
	            	.setAction("Finish Quiz")
	            	.setLabel("Quiz: " + quiz.getName())
	            	.build());
			}
		}else{
			// A wrong pick stays on the same question and strikes that answer out. It remains
			// struck out until the next question is shown.
			correct = false;
			((CustomTextView) v).setStrikeThrough(true);
		}
	}
}
