/*
 * Binds the "root" and "meaning" columns of each cursor row into two text views, in a cell layout
 * the caller chooses. The column positions are found once in the constructor and reused for every
 * row bound later.
 */
package greek.latin.roots.english.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import greek.latin.roots.english.R;

public class RootListCursorAdapter extends CursorAdapter {
    private LayoutInflater mLayoutInflater;
    private int rootIndex;
    private int meaningIndex;
    private int layoutId;


    /**
     * The layout passed in must contain views with the ids rootTxtVw and meaningTxtVw. The cursor
     * must not be null, since its columns are read here.
     */
    public RootListCursorAdapter(Context context, Cursor c, int layoutId) {
        super(context, c);
        this.layoutId = layoutId;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getColumnIndex returns -1 for a missing column. A cursor swapped in later must keep the
        // same column order for these positions to stay right.
        rootIndex = c.getColumnIndex("root");
        meaningIndex = c.getColumnIndex("meaning");
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder;

        holder = (ViewHolder) view.getTag();

        holder.rootTxtVw.setText(cursor.getString(rootIndex));
        holder.meaningTxtVw.setText(cursor.getString(meaningIndex));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        ViewHolder holder;

        view = mLayoutInflater.inflate(layoutId, null);

        holder = new ViewHolder();
        holder.rootTxtVw = (TextView) view.findViewById(R.id.rootTxtVw);
        holder.meaningTxtVw = (TextView) view.findViewById(R.id.meaningTxtVw);
        view.setTag(holder);
        return view;
    }

    private static class ViewHolder {
        protected TextView rootTxtVw;
        protected TextView meaningTxtVw;
    }

}
