/*
 * Shows only the "word" column of each cursor row, in one text view per cell. A holder stored in
 * the cell's tag lets recycled cells skip the id lookup.
 */
package greek.latin.roots.english.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import greek.latin.roots.english.R;

public class WordListCursorAdapter extends CursorAdapter implements Filterable {
    private LayoutInflater mLayoutInflater;
    private int wordIndex;

    public WordListCursorAdapter(Context context, Cursor c) {
        super(context, c);
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The index is found once here and is -1 if the cursor has no "word" column. A cursor
        // swapped in later must keep this column at the same position.
        wordIndex = c.getColumnIndex("word");
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder;

        holder = (ViewHolder) view.getTag();

        holder.rootTxtVw.setText(cursor.getString(wordIndex));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Every cell uses cell_word_list and is inflated without a parent.
        view = mLayoutInflater.inflate(R.layout.cell_word_list, null);

        holder = new ViewHolder();
        holder.rootTxtVw = (TextView) view.findViewById(R.id.rootTxtVw);
        view.setTag(holder);
        return view;
    }

    private static class ViewHolder {
        protected TextView rootTxtVw;
    }


}
