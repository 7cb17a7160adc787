/*
 * Shows one Greek or Latin root with its meaning above a list of example words read from the asset
 * database, and reacts to taps on those words. On a tap, the handler first advances a click
 * counter kept in shared preferences to decide whether to show an interstitial ad. It then plays
 * the word's audio if the adapter reports it available. Finally it rewrites the tapped row so the
 * matching root is set off with hyphens and colored. The cursor field links view creation to the
 * click handler, which reads the tapped word from it by position, and selectedItem carries the
 * last highlighted row from one tap to the next.
 */
package greek.latin.roots.english.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import greek.latin.roots.english.MainActivity;
import greek.latin.roots.english.MyApplication;
import greek.latin.roots.english.R;
import greek.latin.roots.english.adapter.WordDefListCursorAdapter;
import greek.latin.roots.english.model.RootWord;
import greek.latin.roots.english.model.RootWord.RootType;
import greek.latin.roots.english.utils.CustomSQLiteAssetHelper;
import greek.latin.roots.english.utils.Helper;

import java.io.IOException;

public class ThirdFragment extends Fragment {

	private View rootView;
	private ListView listView;
	private TextView rootTxtVw;
	private TextView meaningTxtVw;
	private Cursor cursor ;
	private CustomSQLiteAssetHelper sqliteHelper ;
	private RootWord rootWord ;
	private WordDefListCursorAdapter adapter;
	private TextView selectedItem ;
    InterstitialAd mInterstitialAd;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        requestNewInterstitial();
        // One ad is requested when the view is made and another each time a shown ad closes, so a
        // later tap can find one ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

		// The root comes from the hosting activity, so the cast only succeeds when this fragment
		// sits inside MainActivity.
		rootWord = ((MainActivity)getActivity()).getRoot2();
		sqliteHelper = new CustomSQLiteAssetHelper(getActivity());
		// Only the two root types get a layout; for a word type nothing is inflated, and the
		// method returns rootView as an earlier call left it, which is null on the first call.
		if(rootWord.getType() == RootType.GREEKROOT || rootWord.getType() == RootType.LATINROOT ){
			rootView = inflater.inflate(R.layout.second_fragment, container,
					false);

			listView =(ListView)rootView.findViewById(R.id.listView);
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	        listView.setOnItemClickListener(new OnItemClickListener() {

	                @Override
	                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GREEKLATIN" , Context.MODE_PRIVATE) ;
						int count = sharedPreferences.getInt("ADS2" , 0) ;
						// After the first tap the stored value runs from 1 to 10 (count % 10 + 1),
						// so an ad is offered once in every ten taps, when the value read is 3.
						// From a fresh start the taps read 0, 1, 2, 3, so the fourth tap offers
						// the ad; a read of 10 stores 1 and the cycle repeats.
						if(count % 10 == 3) {
							if (Helper.isNetworkConnected(getActivity())) {
								// If no ad has finished loading, the show is skipped for this tap
								// rather than queued.
								if (mInterstitialAd.isLoaded()) {
									mInterstitialAd.show();
								}
							}
						}
						SharedPreferences.Editor editor = sharedPreferences.edit() ;
						editor.putInt("ADS2" , count % 10 + 1) ;
						// commit writes synchronously, so the next tap reads the new count.
						editor.commit() ;


						// The tapped row's own text view, found by id inside the row; it receives
						// the hyphenated word.
						TextView selectedwordTxtVw = (TextView)view.findViewById(R.id.rootTxtVw);

						// List positions match cursor rows because the adapter is built on this
						// same cursor.
						cursor.moveToPosition(position);
						final String word = cursor.getString(cursor.getColumnIndex("word"));
						if(adapter.isAudioAvailable(word)){
				        	// MediaPlayer.prepare blocks while the stream is fetched, so playback
				        	// starts on its own thread, off the UI thread.
				        	Thread playAudio = new Thread(){
				      		  public void run(){
				              MediaPlayer mp = new MediaPlayer();
				    		 	try {
				    			 // The address is MyApplication's base URL with the word and an
				    			 // .mp3 ending appended.
				    			 mp.setDataSource(MyApplication.googleUrl  + word + ".mp3");
				    			 mp.prepare();
				    			 mp.start();
				    			 mp.setOnCompletionListener(new OnCompletionListener() {

				    	                // A played file frees the player here, a failed one in the catch.
				    	                @Override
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
				      	  playAudio.start();
						}
						         				 
						// The root text may list several spellings separated by commas; each one
						// is trimmed before matching.
						String[] rootArray = rootWord.getRoot().split(",");
						if (selectedItem != null) {
							// toString drops the color span, so the previously highlighted row
							// returns to plain text without hyphens.
							selectedItem.setText(selectedItem.getText().toString().replaceAll("-",""));
							selectedItem.setClickable(false);
						}
						// Set the first matching root (from the end) apart with hyphens and highlight it
						for(int i = (rootArray.length - 1) ; i >= 0   ;i--){
							if(!word.contains(rootArray[i].trim())){ 
								continue;
							}	
							// indexOf finds the first occurrence, so a root that appears twice is
							// marked where it first appears.
							int start = word.indexOf(rootArray[i].trim());
							int end = start + rootArray[i].trim().length() ;
							String hyphenated = word;
							// For root duct in conductor, start is 3 and end is 7, both inside the
							// word, so hyphens go at 3 and 8, giving con-duct-or. A root at the
							// start gets one hyphen after it, one at the end gets one before it,
							// and a root that is the whole word gets none.
							if(start==0 && end<word.length()){
								hyphenated = new StringBuilder(word).insert(end,"-").toString();
							}else if(start>0 && end<word.length()){
								// Use end + 1 because the first insert shifted the end position by
								// one.
								hyphenated = new StringBuilder(word).insert(start,"-").insert(end + 1,"-").toString();
							}else if(start>0 && end==word.length()){
								hyphenated = new StringBuilder(word).insert(start,"-").toString();
							}
							// The indexes are found again in the hyphenated text, so in
							// con-duct-or the span covers 4 to 8: the root itself, without its
							// hyphens.
							start = hyphenated.indexOf(rootArray[i].trim());
							end = start + rootArray[i].trim().length() ;
							Spannable wordtoSpan = new SpannableString(hyphenated); 				        	
							wordtoSpan.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.carmine)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							selectedwordTxtVw.setText(wordtoSpan);
							selectedItem = selectedwordTxtVw ;
							// Only the first matching root is marked; if no root matches, the
							// tapped row keeps its plain text.
							break;
						}
					}
			});			
	        
			rootTxtVw = (TextView) rootView.findViewById(R.id.rootTxtVw);
			meaningTxtVw = (TextView) rootView.findViewById(R.id.meaningTxtVw);
			
			rootTxtVw.setText(rootWord.getRoot());
			meaningTxtVw.setText(rootWord.getMeaning());
			
			// The cursor stays in a field because the click handler reads words from it. A view
			// made again closes the last view's cursor.
			if (cursor != null) cursor.close();
			cursor = sqliteHelper.getRootExample(rootWord);
			adapter = new WordDefListCursorAdapter(getActivity(), cursor );
			listView.setAdapter(adapter);
			sqliteHelper.close();
		}
		return rootView;
	}
    /**
     * Builds the request and starts an asynchronous load; isLoaded returns true only once that
     * load finishes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
