/*
 * Builds a white dialog in code: a bold title, a grey message and a trailing row with a negative
 * then a positive button. Each part stays hidden until its setter fills it in and shows it. The
 * setters only change views made in the constructor, so they work in any order, before or after
 * the dialog is shown.
 */
package com.solneria.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small message dialog with an optional title and up to two buttons; the title, message and
 * buttons appear when they are set.
 */
public class AlertDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public AlertDialog(Context context) {
        this(context, true);
    }

    public AlertDialog(Context context, boolean cancelable) {
        super(context);
        // Must come before setContentView, as Android refuses window features once content is set;
        // the system title bar is dropped and titleView takes its place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels; at density 2 this is 32 px, with half of it, 16 px, below the buttons
        // and around the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(15);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        // END packs the buttons to the trailing edge, so the negative button, added first, sits
        // before the positive one.
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        buttons.addView(negativeButton);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(positiveButton);
        root.addView(buttons);

        setContentView(root);
        setCancelable(cancelable);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog's title so the text shows in titleView instead of the hidden system
        // title bar.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    /**
     * The button does not dismiss the dialog by itself; a listener that should close it must call
     * dismiss. Calling again replaces both the text and the listener.
     */
    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
