/*
 * A configurable information dialog with a title, three lines of text, up to four action buttons,
 * an OK button and a close icon. Callers set texts, colour resource ids, button labels and button
 * visibility through the setters before the dialog is first shown. onCreate copies those fields
 * into the views once, so setter calls made after that do not change a dialog already created. An
 * action button dismisses the dialog and then passes its action constant to the
 * OnCompleteListener, while OK and close only dismiss.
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

public class DialogInfo extends Dialog {

    /**
     * Values passed to the listener to say which action button was pressed. Compare the result
     * against these constants.
     */
    public static final String action1 = "action_btn_1";
    public static final String action2 = "action_btn_2";
    public static final String action3 = "action_btn_3";
    public static final String action4 = "action_btn_4";

    private Activity activity;
    private Button btnOk;
    private Button btnAction1;
    private Button btnAction2;
    private Button btnAction3;
    private Button btnAction4;
    private ImageView btnClose;

    //Options Text
    private TextView titleTextView;
    private TextView mainTextView;
    private TextView secondTextView;
    private TextView thridTextView;

    /**
     * true makes a button visible. false leaves the visibility the layout declares.
     */
    boolean btnVisibility1 = false;
    boolean btnVisibility2 = false;
    boolean btnVisibility3 = false;
    boolean btnVisibility4 = false;

    private String mainText = "";
    private String titleText = "";
    private String secondText = "";
    private String thirdText = "";
    private String btnAction1Text = "";
    private String btnAction2Text = "";
    private String btnAction3Text = "";
    private String btnAction4Text = "";
    /**
     * These are colour resource ids, not colour values. onCreate resolves them with
     * ContextCompat.getColor, which throws if given an int that is not a colour resource id.
     */
    private int titleTextColor = R.color.text_color_black;
    private int mainTextColor = R.color.text_color_black;
    private int secondTextColor = R.color.text_color_black;
    private int thirdTextColor = R.color.text_color_black;

    private OnCompleteListener<String> listener;


    public DialogInfo(Activity activity, OnCompleteListener<String> listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);

        Window window = this.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // A transparent window background means only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnOk = findViewById(R.id.dialog_info_ok_btn);
        btnAction1 = findViewById(R.id.dialog_info_action_btn1);
        btnAction2 = findViewById(R.id.dialog_info_action_btn2);
        btnAction3 = findViewById(R.id.dialog_info_action_btn3);
        btnAction4 = findViewById(R.id.dialog_info_action_btn4);
        btnClose = findViewById(R.id.dialog_info_close);

        titleTextView = findViewById(R.id.dialog_info_title_text_view);
        mainTextView = findViewById(R.id.dialog_info_text_view);
        secondTextView = findViewById(R.id.dialog_info_second_text_view);
        thridTextView = findViewById(R.id.dialog_info_third_text_view);

        titleTextView.setText(titleText);
        mainTextView.setText(mainText);
        secondTextView.setText(secondText);
        thridTextView.setText(thirdText);

        titleTextView.setTextColor(ContextCompat.getColor(activity, titleTextColor));
        mainTextView.setTextColor(ContextCompat.getColor(activity, mainTextColor));
        secondTextView.setTextColor(ContextCompat.getColor(activity, secondTextColor));
        thridTextView.setTextColor(ContextCompat.getColor(activity, thirdTextColor));

        // A button whose flag is false keeps the layout's visibility, and its label is set only
        // when the button is shown.
        if(btnVisibility1){
            btnAction1.setVisibility(View.VISIBLE);
            btnAction1.setText(btnAction1Text);
        }
        if(btnVisibility2){
            btnAction2.setVisibility(View.VISIBLE);
            btnAction2.setText(btnAction2Text);
        }

        if(btnVisibility3){
            btnAction3.setVisibility(View.VISIBLE);
            btnAction3.setText(btnAction3Text);
        }
        if(btnVisibility4){
            btnAction4.setVisibility(View.VISIBLE);
            btnAction4.setText(btnAction4Text);
        }

        // Each action button dismisses the dialog before reporting its constant. Listeners are
        // attached to hidden buttons too, but a view that is not visible receives no clicks.
        btnAction1.setOnClickListener(view -> {
            dismiss();
            listener.onComplete(action1);
        });

        btnAction2.setOnClickListener(view -> {
            dismiss();
            listener.onComplete(action2);
        });

        btnAction3.setOnClickListener(view -> {
            dismiss();
            listener.onComplete(action3);
        });

        btnAction4.setOnClickListener(view -> {
            dismiss();
            listener.onComplete(action4);
        });

        btnOk.setOnClickListener(view -> dismiss());
        btnClose.setOnClickListener(view -> dismiss());
    }

    /**
     * Takes a String, so a call with a String picks this overload. It only stores the text for
     * onCreate and does not change the Dialog's window title.
     */
    public void setTitle(String text){
        this.titleText = text;
    }
    public void setMainText(String text){
        this.mainText = text;
    }
    public void setSecondText(String text){
        this.secondText = text;
    }
    public void setThirdText(String text){
        this.thirdText = text;
    }

    /**
     * Expects a colour resource id such as R.color.text_color_black.
     */
    public void setTitleTextColor(int color){
         this.titleTextColor = color;
    }
    public void setMainTextColor(int color){
        this.mainTextColor = color;
    }
    public void setSecondTextColor(int color){
        this.secondTextColor = color;
    }
    public void setThirdTextColor(int color){
        this.thirdTextColor = color;
    }

    /**
     * Returns null until onCreate has run, which happens on the first show.
     */
    public Button getActionBtn1(){
        return this.btnAction1;
    }
    public Button getActionBtn2(){
        return this.btnAction2;
    }

    public void setActionBtn1Text(String text){
        this.btnAction1Text = text;
    }
    public void setActionBtn2Text(String text){
        this.btnAction2Text = text;
    }

    public void setActionBtn1Visibility(boolean visibility){
        this.btnVisibility1 = visibility;
    }
    public void setActionBtn2Visibility(boolean visibility){
        this.btnVisibility2 = visibility;
    }

    /**
     * Sets all four flags at once. Buttons 3 and 4 have no setter of their own.
     */
    public void setActionBtnVisibility(boolean visibility1, boolean visibility2, boolean visibility3, boolean visibility4){
        this.btnVisibility1 = visibility1;
        this.btnVisibility2 = visibility2;
        this.btnVisibility3 = visibility3;
        this.btnVisibility4 = visibility4;
    }


    /**
     * Replaces all four labels, so pass the current text for any button that should keep it.
     */
    public void setActionBtnText(String text1, String text2, String text3, String text4){
        this.btnAction1Text = text1;
        this.btnAction2Text = text2;
        this.btnAction3Text = text3;
        this.btnAction4Text = text4;
    }
}
