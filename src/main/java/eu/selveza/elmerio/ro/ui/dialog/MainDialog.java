/*
 * A custom dialog whose title, three body texts, text colors and two optional minute views are
 * configured through setters and applied to the layout in onCreate. The setters only store values
 * in fields, and onCreate is the only place those fields are copied into the views, so
 * configuration has to happen before the dialog is first shown. The Next button dismisses the
 * dialog and reports true to the listener. Cancel and Close only dismiss, so the listener is never
 * called with false.
 */
package eu.selveza.elmerio.ro.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.interfaces.OnCompleteListener;

public class MainDialog extends Dialog {
    private Button btnNext;
    private Button btnCancel;
    private ImageView btnClose;
    private TextView mainTextView;
    private TextView titleTextView;
    private TextView secondTextView;
    private TextView thridTextView;

    private TextView imageMinuteTextView;
    private TextView textMinuteTextView;
    /**
     * An empty string means "not set"; onCreate then leaves the layout's own text in place for
     * that minute view.
     */
    private String imageMinuteText = "";
    private String textMinuteText = "";
    private String mainText = "";
    private String titleText = "";
    private String secondText = "";
    private String thirdText = "";

    /**
     * The color fields hold color resource ids, not ARGB values. They are resolved through
     * ContextCompat.getColor in onCreate, so a setter must be given an R.color id.
     */
    private int titleTextColor = R.color.text_color_black;
    private int mainTextColor = R.color.text_color_black;
    private int secondTextColor = R.color.text_color_black;
    private int thirdTextColor = R.color.text_color_black;

    /**
     * These hold View visibility constants; with the GONE default both minute views stay hidden
     * unless a caller sets them.
     */
    private int imageMinuteView = View.GONE;
    private int textMinuteView = View.GONE;

    private Activity activity;
    private OnCompleteListener<Boolean> listener;


    public MainDialog(Activity activity, OnCompleteListener<Boolean> listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_main);
        Window window = getWindow();
        // The width spans the screen and the height wraps the content. The transparent background
        // removes the default dialog frame, so only the layout's own background shows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Initialize views
        btnNext = findViewById(R.id.main_dialog_next_btn);
        btnCancel = findViewById(R.id.main_dialog_cancel_btn);
        btnClose = findViewById(R.id.main_dialog_close);
        titleTextView = findViewById(R.id.main_dialog_title_text_view);
        mainTextView = findViewById(R.id.main_dialog_text_view);
        secondTextView = findViewById(R.id.main_dialog_second_text_view);
        thridTextView = findViewById(R.id.main_dialog_third_text_view);

        imageMinuteTextView = findViewById(R.id.main_dialog_min_btn);
        textMinuteTextView = findViewById(R.id.main_dialog_min_text);

        // imageMinuteText and textMinuteText are applied only when set, so the layout's own text
        // stays otherwise; the visibility of these views is always set.
        if (!imageMinuteText.isEmpty()) {
            imageMinuteTextView.setText(imageMinuteText);
        }
        if (!textMinuteText.isEmpty()) {
            textMinuteTextView.setText(textMinuteText);
        }
        imageMinuteTextView.setVisibility(imageMinuteView);
        textMinuteTextView.setVisibility(textMinuteView);
        // Unlike the minute texts, these four texts are always applied, so an unset value of ""
        // clears whatever text the layout declares.
        titleTextView.setText(titleText);
        mainTextView.setText(mainText);
        secondTextView.setText(secondText);
        thridTextView.setText(thirdText);

        titleTextView.setTextColor(ContextCompat.getColor(activity, titleTextColor));
        mainTextView.setTextColor(ContextCompat.getColor(activity, mainTextColor));
        secondTextView.setTextColor(ContextCompat.getColor(activity, secondTextColor));
        thridTextView.setTextColor(ContextCompat.getColor(activity, thirdTextColor));

        // The dialog dismisses itself before calling the listener, and it only ever passes true.
        btnNext.setOnClickListener(view -> {
            dismiss();
            listener.onComplete(true);
        });

        // Cancel and Close share the same behavior: both dismiss without notifying the listener.
        btnCancel.setOnClickListener(view -> {
            dismiss();
        });

        btnClose.setOnClickListener(view -> {
            dismiss();
        });
    }

    /**
     * This takes a String, so it is an overload of Dialog's setTitle rather than an override. It
     * only stores the text shown in the layout's title view, because the window title is removed
     * in onCreate.
     */
    public void setTitle(String text) {
        this.titleText = text;
    }

    /**
     * This only stores the value; calling it after the dialog has been shown does not update the
     * visible text.
     */
    public void setMainText(String text) {
        this.mainText = text;
    }

    public void setSecondText(String text) {
        this.secondText = text;
    }

    public void setThirdText(String text) {
        this.thirdText = text;
    }

    public void setImageMinuteTextViewText(String text) {
        this.imageMinuteText = text;
    }

    public void setTextMinuteTextViewText(String text) {
        this.textMinuteText = text;
    }

    /**
     * This expects View.VISIBLE, View.INVISIBLE or View.GONE, and the value is applied as-is in
     * onCreate.
     */
    public void setImageMinuteTextViewVisibility(int visibility) {
        this.imageMinuteView = visibility;
    }

    public void setTextMinuteTextViewVisibility(int visibility) {
        this.textMinuteView = visibility;
    }

    /**
     * Pass a color resource id here; it is resolved against the activity when the dialog is
     * created.
     */
    public void setTitleTextColor(int color) {
        this.titleTextColor = color;
    }

    public void setMainTextColor(int color) {
        this.mainTextColor = color;
    }

    public void setSecondTextColor(int color) {
        this.secondTextColor = color;
    }

    public void setThirdTextColor(int color) {
        this.thirdTextColor = color;
    }
}
