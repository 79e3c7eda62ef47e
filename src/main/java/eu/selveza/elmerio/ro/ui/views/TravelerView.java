/*
 * Inflates the traveler layout and adds it as the only child of this ConstraintLayout, with no
 * behaviour of its own.
 */
package eu.selveza.elmerio.ro.ui.views;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.selveza.elmerio.ro.R;

public class TravelerView extends ConstraintLayout {

    public TravelerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_traveler, null);
        addView(view);
    }
}
