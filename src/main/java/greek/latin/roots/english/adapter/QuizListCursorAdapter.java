/*
 * Lists one numbered row per cursor row for the quiz list. The label is the row's 1-based
 * position, and no column of the cursor is read.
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

public class QuizListCursorAdapter extends CursorAdapter implements Filterable {
    private LayoutInflater mLayoutInflater;

    public QuizListCursorAdapter(Context context, Cursor c) {
        super(context, c);
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // Position 0 shows "1" and position 9 shows "10".
        holder.nameTxtVw.setText(String.valueOf(cursor.getPosition() + 1));

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Because no parent is passed, the list does not apply the layout parameters of the cell's
        // root view.
        view = mLayoutInflater.inflate(R.layout.cell_quiz_list, null);

        holder = new ViewHolder();
        holder.nameTxtVw = (TextView) view.findViewById(R.id.rootTxtVw);
        // The holder kept in the tag lets bindView reuse the text view found here when a row is
        // recycled.
        view.setTag(holder);
        return view;
    }

    private static class ViewHolder {
        protected TextView nameTxtVw;
    }


}
