/*
 * Gives typed access to the views of R.layout.activity_rca, whose ConstraintLayout root holds two
 * buttons, a RadioGroup, five RadioButtons and a ViewFlipper. inflate builds the tree without
 * attaching it, adds it to parent only on request, and calls bind. bind looks up the nine children
 * in a fixed order and either returns a binding or throws naming the first missing id.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityRcaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnRcaBack;

    @NonNull
    public final Button btnRcaNext;

    /**
     * bind finds progressSteps and the five step buttons each by their own id under the root, so
     * it does not check that the steps actually sit inside this RadioGroup.
     */
    @NonNull
    public final RadioGroup progressSteps;

    @NonNull
    public final RadioButton step1;

    @NonNull
    public final RadioButton step2;

    @NonNull
    public final RadioButton step3;

    @NonNull
    public final RadioButton step4;

    @NonNull
    public final RadioButton step5;

    @NonNull
    public final ViewFlipper viewFlipper;

    /**
     * Private; reached only from bind once all nine views are found, and it only stores them.
     */
    private ActivityRcaBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRcaBack,
            @NonNull Button btnRcaNext, @NonNull RadioGroup progressSteps,
            @NonNull RadioButton step1, @NonNull RadioButton step2, @NonNull RadioButton step3,
            @NonNull RadioButton step4, @NonNull RadioButton step5,
            @NonNull ViewFlipper viewFlipper) {
        this.rootView = rootView;
        this.btnRcaBack = btnRcaBack;
        this.btnRcaNext = btnRcaNext;
        this.progressSteps = progressSteps;
        this.step1 = step1;
        this.step2 = step2;
        this.step3 = step3;
        this.step4 = step4;
        this.step5 = step5;
        this.viewFlipper = viewFlipper;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRcaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRcaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root rather than parent, which bind casts
        // to ConstraintLayout; parent, when given, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_rca, parent, false);
        // Requires a non-null parent when attachToParent is true; the one-argument form passes
        // null with false, so it never reaches addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRcaBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported.
        int id;
        // break missingId leaves the block with id set to the lookup that failed; a full pass
        // returns from inside and never reaches the throw.
        missingId: {
            id = R.id.btn_rca_back;
            Button btnRcaBack = ViewBindings.findChildViewById(rootView, id);
            if (btnRcaBack == null) {
                break missingId;
            }

            id = R.id.btn_rca_next;
            Button btnRcaNext = ViewBindings.findChildViewById(rootView, id);
            if (btnRcaNext == null) {
                break missingId;
            }

            id = R.id.progress_steps;
            RadioGroup progressSteps = ViewBindings.findChildViewById(rootView, id);
            if (progressSteps == null) {
                break missingId;
            }

            id = R.id.step1;
            RadioButton step1 = ViewBindings.findChildViewById(rootView, id);
            if (step1 == null) {
                break missingId;
            }

            id = R.id.step2;
            RadioButton step2 = ViewBindings.findChildViewById(rootView, id);
            if (step2 == null) {
                break missingId;
            }

            id = R.id.step3;
            RadioButton step3 = ViewBindings.findChildViewById(rootView, id);
            if (step3 == null) {
                break missingId;
            }

            id = R.id.step4;
            RadioButton step4 = ViewBindings.findChildViewById(rootView, id);
            if (step4 == null) {
                break missingId;
            }

            // Worked case: if only step5 were missing, the seven lookups before it pass, id stays
            // R.id.step5, view_flipper is never searched, and the message names step5.
            id = R.id.step5;
            RadioButton step5 = ViewBindings.findChildViewById(rootView, id);
            if (step5 == null) {
                break missingId;
            }

            id = R.id.view_flipper;
            ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
            if (viewFlipper == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails here with ClassCastException, and only
            // after every child was found.
            return new ActivityRcaBinding((ConstraintLayout) rootView, btnRcaBack, btnRcaNext,
                    progressSteps, step1, step2, step3, step4, step5, viewFlipper);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
