/*
 * Draws a text view that can lay a horizontal line in a fixed colour over its text.
 * setStrikeThrough stores the flag and asks for a redraw, and onDraw reads the flag on the next
 * pass.
 */
package greek.latin.roots.english.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import greek.latin.roots.english.R;

public class CustomTextView extends TextView {

    boolean strikeThrough = false;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Calling invalidate shows the change at once, without waiting for another layout or text
     * change.
     */
    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strikeThrough) {
            Paint paint = new Paint();
            paint.setColor(getContext().getResources().getColor(R.color.carmine));
            paint.setStyle(Paint.Style.FILL);
            paint.setStrikeThruText(true);
            paint.setStrokeWidth(4);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // The text is drawn first so the line lands on top of it.
            super.onDraw(canvas);
            float width = getWidth();
            float height = getHeight();
            // The line spans the full width, 5 pixels below the middle, with a 4-pixel stroke; for
            // a height of 40 it is drawn at y = 25.
            canvas.drawLine(0, height / 2 + 5, width, height / 2 + 5, paint);
        } else {
            super.onDraw(canvas);
        }
    }

}
