/*
 * Wraps the dialog_add_plate_number layout in typed references. The inflate overloads build the
 * view tree, may add its root to a parent, and then pass the root to bind. bind finds the one
 * required EditText and keeps it together with the root.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class DialogAddPlateNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText addPlateNrEditText;

  /**
   * Holds the same object as rootView, because bind takes both from the root view cast to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout2;

  private DialogAddPlateNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText addPlateNrEditText, @NonNull ConstraintLayout constraintLayout2) {
    this.rootView = rootView;
    this.addPlateNrEditText = addPlateNrEditText;
    this.constraintLayout2 = constraintLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddPlateNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a container until
    // a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddPlateNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and
    // parent can still supply layout params; attaching is then done by hand.
    View root = inflater.inflate(R.layout.dialog_add_plate_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddPlateNumberBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id still holding the view that was not found, so the
    // message below can name it.
    missingId: {
      id = R.id.add_plate_nr_edit_text;
      EditText addPlateNrEditText = ViewBindings.findChildViewById(rootView, id);
      if (addPlateNrEditText == null) {
        break missingId;
      }

      ConstraintLayout constraintLayout2 = (ConstraintLayout) rootView;

      return new DialogAddPlateNumberBinding((ConstraintLayout) rootView, addPlateNrEditText,
          constraintLayout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
