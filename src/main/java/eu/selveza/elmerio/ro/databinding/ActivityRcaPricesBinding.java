/*
 * Gives typed access to the views of R.layout.activity_rca_prices, whose ConstraintLayout root
 * holds three buttons, a RecyclerView, an ImageView, two text views and two LinearLayouts. The
 * inflate methods build that tree and hand its root to bind. bind looks up the nine children in a
 * fixed order and returns a binding only when all exist, otherwise throwing with the name of the
 * first missing id.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityRcaPricesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btn12months;

    @NonNull
    public final Button btn6months;

    @NonNull
    public final Button btnSelect;

    /**
     * emptyState, its text and list are all required, so the layout must contain each of them
     * whatever their visibility, since lookup by id finds hidden views as well.
     */
    @NonNull
    public final LinearLayout emptyState;

    @NonNull
    public final TextView emptyStateText;

    @NonNull
    public final ImageView imageBox;

    /**
     * Only located here: no adapter or layout manager is attached, so the RecyclerView shows
     * nothing until the code using the binding sets them.
     */
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView pricesTopMessage;

    @NonNull
    public final LinearLayout selectionLayout;

    /**
     * Private; bind calls it with nine views already found, and it only stores them in the
     * matching fields.
     */
    private ActivityRcaPricesBinding(@NonNull ConstraintLayout rootView, @NonNull Button btn12months,
            @NonNull Button btn6months, @NonNull Button btnSelect,
            @NonNull LinearLayout emptyState, @NonNull TextView emptyStateText,
            @NonNull ImageView imageBox, @NonNull RecyclerView list,
            @NonNull TextView pricesTopMessage, @NonNull LinearLayout selectionLayout) {
        this.rootView = rootView;
        this.btn12months = btn12months;
        this.btn6months = btn6months;
        this.btnSelect = btnSelect;
        this.emptyState = emptyState;
        this.emptyStateText = emptyStateText;
        this.imageBox = imageBox;
        this.list = list;
        this.pricesTopMessage = pricesTopMessage;
        this.selectionLayout = selectionLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRcaPricesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRcaPricesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root, the view bind casts to
        // ConstraintLayout; parent, if any, only supplies its layout params.
        View root = inflater.inflate(R.layout.activity_rca_prices, parent, false);
        // parent must be non-null when this is true; the binding is built only after the root is
        // added.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRcaPricesBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported.
        int id;
        // A break leaves this block for the throw; success returns from inside, so nothing after
        // the block runs when all nine views exist.
        missingId: {
            id = R.id.btn_12months;
            Button btn12months = ViewBindings.findChildViewById(rootView, id);
            if (btn12months == null) {
                break missingId;
            }

            id = R.id.btn_6months;
            Button btn6months = ViewBindings.findChildViewById(rootView, id);
            if (btn6months == null) {
                break missingId;
            }

            id = R.id.btn_select;
            Button btnSelect = ViewBindings.findChildViewById(rootView, id);
            if (btnSelect == null) {
                break missingId;
            }

            id = R.id.empty_state;
            LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }

            id = R.id.empty_state_text;
            TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateText == null) {
                break missingId;
            }

            // Worked case: if the layout lacked only imageBox, the five lookups above succeed, id
            // stays R.id.imageBox, and list, prices_top_message and selection_layout are never
            // searched.
            id = R.id.imageBox;
            ImageView imageBox = ViewBindings.findChildViewById(rootView, id);
            if (imageBox == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.prices_top_message;
            TextView pricesTopMessage = ViewBindings.findChildViewById(rootView, id);
            if (pricesTopMessage == null) {
                break missingId;
            }

            id = R.id.selection_layout;
            LinearLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectionLayout == null) {
                break missingId;
            }

            // The root cast runs last, so a root of another class surfaces as ClassCastException
            // only when no child is missing.
            return new ActivityRcaPricesBinding((ConstraintLayout) rootView, btn12months,
                    btn6months, btnSelect, emptyState, emptyStateText, imageBox, list,
                    pricesTopMessage, selectionLayout);
        }
        // Turns the recorded id into its package:type/entry name so the NullPointerException
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
