/*
 * Shows an app-rating prompt as an AlertDialog built from one of two layouts, chosen by an integer
 * type. Type 1 uses a layout with only rate and later buttons, and any other type uses one that
 * also has a never button. Each button saves a preference through PrefsManager, logs a
 * "rating5stars_dialog" analytics event carrying the matching outcome constant, and dismisses the
 * dialog. The rate button also opens the app's store listing.
 */
package eu.selveza.elmerio.ro.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;

import java.util.Date;

public class ReviewDialog {
    /**
     * One value per button outcome, logged under the "rating5stars_requested" key.
     */
    private static final String RATING_ACCEPTED = "rating5stars_accepted";
    private static final String RATING_POSTPONED = "rating5stars_postponed";
    private static final String RATING_REFUSED = "rating5stars_refused";

    private final Activity activity;


    private AlertDialog dialog;
    private AlertDialog.Builder builder;

    private LinearLayout reviewBtn;
    private Button reviewBtn2;
    private Button neverBtn;
    private Button laterBtn;

    private PrefsManager prefsManager;

    public ReviewDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only 1 selects the second layout; 0, negative numbers and every other value select the
     * first.
     */
    public void createDialog(int type) {
        if (type == 1) {
            createDialog2(type);
        } else {
            createDialog1(type);
        }
    }

    /**
     * This expects a type other than 1. The reviewBtn and neverBtn fields it wires are only
     * assigned by initLayout, and initBuilder must run first because it inflates the view and
     * fills those fields.
     */
    public void createDialog1(int type) {
        prefsManager = new PrefsManager();
        initBuilder(type);
        dialog = builder.create();

        reviewBtn.setOnClickListener(view -> reviewApp());
        laterBtn.setOnClickListener(view -> reviewLater());
        neverBtn.setOnClickListener(view -> reviewNever());

        // The transparent background lets the layout's own shape show. Disabling outside touches
        // keeps a stray tap from closing the prompt without a choice.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * This expects type 1, because reviewBtn2 is only assigned by initLayout2. This layout has no
     * never button, so reviewNever cannot be reached from it.
     */
    public void createDialog2(int type) {
        prefsManager = new PrefsManager();
        initBuilder(type);
        dialog = builder.create();

        reviewBtn2.setOnClickListener(view -> reviewApp());
        laterBtn.setOnClickListener(view -> reviewLater());

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    private void initBuilder(int type) {
        builder = new AlertDialog.Builder(activity);
        if (type == 1) {
            this.initLayout2();
        } else {
            this.initLayout();
        }
    }

    private void initLayout2() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_review_2, null);
        builder.setView(view);
        reviewBtn2 = view.findViewById(R.id.dialog_review_2_rate_btn);
        laterBtn = view.findViewById(R.id.dialog_review_2_later_btn);
    }

    private void initLayout() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_review, null);
        builder.setView(view);
        reviewBtn = view.findViewById(R.id.review_rating_button);
        laterBtn = view.findViewById(R.id.btn_later);
        neverBtn = view.findViewById(R.id.btn_never);
    }

    private void reviewApp() {
        //save to never show again & cancel
        prefsManager.saveNeverReview(activity, true);

        //track click
        Bundle bundle = new Bundle();
        bundle.putString("rating5stars_requested", RATING_ACCEPTED);
        AnalyticsManager.getInstance().logEvent("rating5stars_dialog", bundle);

        // The market scheme needs an app store that handles it; without one the link is skipped
        // and the dialog is still dismissed.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=eu.selveza.elmerio.ro")));
        } catch (ActivityNotFoundException e) {
            // no app store available to open the link
        }
        // This dismisses whether or not a store app opened the link.
        dialog.dismiss();
    }

    private void reviewLater() {
        //update last displayed date to be today
        Date today = new Date();
        // This stores the current time in milliseconds since the epoch. Unlike the other two
        // choices, it does not set the never-review flag.
        prefsManager.saveLastReview(activity, today.getTime());

        //track click
        Bundle bundle = new Bundle();
        bundle.putString("rating5stars_requested", RATING_POSTPONED);
        AnalyticsManager.getInstance().logEvent("rating5stars_dialog", bundle);

        dialog.dismiss();
    }

    /**
     * This sets the same flag as reviewApp but does not open the store.
     */
    private void reviewNever() {
        prefsManager.saveNeverReview(activity, true);
        //track click
        Bundle bundle = new Bundle();
        bundle.putString("rating5stars_requested", RATING_REFUSED);
        AnalyticsManager.getInstance().logEvent("rating5stars_dialog", bundle);

        dialog.dismiss();
    }
}
