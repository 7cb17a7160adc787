/*
 * Lists words with their meanings and marks which words have a pronunciation file. Binding a row
 * reads the word from the cursor and tags it on the row. It then either applies a cached audio
 * result or starts an AudioCheckTask, which requests MyApplication.googleUrl plus the word plus
 * ".mp3" and records whether the status was 200. Tapping a row logs an analytics event and opens
 * WebViewActivity with the word. The cache lasts only as long as this adapter.
 */
package greek.latin.roots.english.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import greek.latin.roots.english.MyApplication;
import greek.latin.roots.english.R;
import greek.latin.roots.english.WebViewActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class WordDefListCursorAdapter extends CursorAdapter {
    private LayoutInflater mLayoutInflater;
    private int wordIndex;
    private int meaningIndex;
    private Context context;
    /**
     * Maps each word to its audio result. A word stays absent until its check finishes, so binding
     * it again before then starts a second request.
     */
    HashMap<String, Boolean> map = new HashMap<String, Boolean>();

    /**
     * The context must be an Activity whose application is MyApplication, because the row click
     * casts to both.
     */
    public WordDefListCursorAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wordIndex = c.getColumnIndex("word");
        meaningIndex = c.getColumnIndex("meaning");
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder;

        holder = (ViewHolder) view.getTag();

        holder.rootTxtVw.setText(cursor.getString(wordIndex));
        holder.meaningTxtVw.setText(cursor.getString(meaningIndex));
        // The word is kept in tags so the click handler and the finished task read the word the
        // row shows now, not the cursor's current position.
        holder.speakerImgVw.setTag(cursor.getString(wordIndex));
        holder.layout.setTag(cursor.getString(wordIndex));
        // Each bind sets a new listener, which replaces the one from the row's previous word.
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            public void onClick(View v) {

                Activity activity = (Activity) WordDefListCursorAdapter.this.context;

                Tracker t = ((MyApplication) activity.getApplication()).getTracker(
                        MyApplication.TrackerName.APP_TRACKER);
                // For the word "graph" the label reads "Word: graph, " followed by the device
                // model.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("user activity")
                        .setAction("Go to Browser")
                        .setLabel("Word: " + v.getTag().toString() + ", " + Build.MODEL)
                        .build());
                Intent intent = new Intent(WordDefListCursorAdapter.this.context, WebViewActivity.class);
                intent.putExtra("word", v.getTag().toString());
                WordDefListCursorAdapter.this.context.startActivity(intent);

                // The fade pair applies to the activity just started, so this call must come right
                // after startActivity.
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // For an unchecked word, the icon keeps whatever state the recycled row last had until the
        // task finishes. A cached true shows the icon, and a cached false hides it while keeping
        // its space.
        if (!map.containsKey(holder.layout.getTag().toString())) {
            new AudioCheckTask(holder).execute(new String[]{cursor.getString(wordIndex)});
        } else if (map.get(holder.layout.getTag().toString()))
            holder.speakerImgVw.setVisibility(View.VISIBLE);
        else
            holder.speakerImgVw.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns false both when the word has no audio and when it has not been checked yet.
     */
    public boolean isAudioAvailable(String s) {
        if (!map.containsKey(s))
            return false;
        else return map.get(s);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        ViewHolder holder;

        view = mLayoutInflater.inflate(R.layout.cell_word_definition_list, null);

        holder = new ViewHolder();
        holder.rootTxtVw = (TextView) view.findViewById(R.id.rootTxtVw);
        holder.meaningTxtVw = (TextView) view.findViewById(R.id.meaningTxtVw);
        holder.speakerImgVw = (ImageView) view.findViewById(R.id.speaker);
        holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
        view.setTag(holder);
        return view;
    }

    private static class ViewHolder {
        protected TextView rootTxtVw;
        protected TextView meaningTxtVw;
        protected ImageView speakerImgVw;
        protected RelativeLayout layout;
    }

    // Checks whether an audio file exists for the word and shows the speaker icon accordingly
    private class AudioCheckTask extends AsyncTask<String, Void, Integer> {

        ViewHolder holder;
        String word;

        public AudioCheckTask(ViewHolder holder) {

            this.holder = holder;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The code stays 0 if the URL is malformed or the connection throws, and onPostExecute
            // treats that like any status other than 200.
            URL url = null;
            int responseCode = 0;
            word = params[0];
            try {
                // For the word "phone" the request goes to googleUrl followed by "phone.mp3".
                url = new URL(MyApplication.googleUrl + params[0] + ".mp3");
                try {
                    HttpURLConnection con = (HttpURLConnection) url
                            .openConnection();
                    // getResponseCode sends the request and waits for the status line. The body is
                    // never read before the connection is closed.
                    responseCode = con.getResponseCode();
                    con.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return responseCode;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            // Only 200 shows the icon. Any other code, including 0, is stored as false.
            // Runs on the main thread. The key is the word that was checked, and a recycled row
            // that shows another word by now keeps its icon.
            boolean sameRow = word.equals(holder.layout.getTag());
            if (responseCode == 200) {
                map.put(word, true);
                if (sameRow) holder.speakerImgVw.setVisibility(View.VISIBLE);
            } else {
                map.put(word, false);
                if (sameRow) holder.speakerImgVw.setVisibility(View.INVISIBLE);
            }
        }
    }
}
