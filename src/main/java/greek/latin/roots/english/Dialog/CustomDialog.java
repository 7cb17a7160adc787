/*
 * Shows a confirmation dialog with no title, one message and two buttons. Each button click first
 * notifies the listener given to the constructor and then closes the dialog. The message is
 * applied when the dialog is created, not in the constructor.
 */
package greek.latin.roots.english.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import greek.latin.roots.english.R;

public class CustomDialog extends Dialog {

    private Context context;
    private Button cancelButton;
    private Button okButton;
    private TextView containTextVw;
    private String message;
    public OnDialogInteractionListener listener;


    /**
     * Both click handlers call the listener with no null check, so it must be non-null before
     * either button is pressed.
     */
    public CustomDialog(Context context, String message, OnDialogInteractionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView, or the framework rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        okButton = (Button) findViewById(R.id.ok_btn);
        containTextVw = (TextView) findViewById(R.id.dialog_text_view);

        // A null message leaves whatever text the layout defines.
        if (message != null) {
            containTextVw.setText(message);
        }

        // The font is loaded from the app's assets separately for each button.
        cancelButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Whitney-Semibold.otf"));
        okButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Whitney-Semibold.otf"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the dialog is still showing while it
                // executes.
                listener.onCancelButtonClick();
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOKButtonClick();
                dismiss();
            }
        });
    }

    public interface OnDialogInteractionListener {
        public void onCancelButtonClick();
        public void onOKButtonClick();
    }



}
