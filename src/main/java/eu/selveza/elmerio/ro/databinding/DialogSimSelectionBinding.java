/*
 * Wraps the dialog_sim_selection layout: a ConstraintLayout root holding a RadioGroup and two
 * RadioButtons. The inflate overloads create the root and pass it to bind. bind finds the three
 * views by ID and constructs the binding only when all exist, throwing with the missing ID's name
 * otherwise.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class DialogSimSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton sim1RadioButton;

  @NonNull
  public final RadioButton sim2RadioButton;

  @NonNull
  public final RadioGroup simRadioGroup;

  private DialogSimSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton sim1RadioButton, @NonNull RadioButton sim2RadioButton,
      @NonNull RadioGroup simRadioGroup) {
    this.rootView = rootView;
    this.sim1RadioButton = sim1RadioButton;
    this.sim2RadioButton = sim2RadioButton;
    this.simRadioGroup = simRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching is done below, only when requested.
    View root = inflater.inflate(R.layout.dialog_sim_selection, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.sim1_radio_button;
      // Both radio buttons are searched from rootView, not from simRadioGroup, so the lookup does
      // not depend on where they sit under the root.
      RadioButton sim1RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (sim1RadioButton == null) {
        break missingId;
      }

      id = R.id.sim2_radio_button;
      RadioButton sim2RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (sim2RadioButton == null) {
        break missingId;
      }

      id = R.id.sim_radio_group;
      RadioGroup simRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (simRadioGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new DialogSimSelectionBinding((ConstraintLayout) rootView, sim1RadioButton,
          sim2RadioButton, simRadioGroup);
    }
    // Example: if sim1_radio_button exists but sim2_radio_button does not, id holds
    // R.id.sim2_radio_button after the break, and the message ends in id/sim2_radio_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
