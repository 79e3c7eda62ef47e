/*
 * Wraps the dialog_review_2 layout, whose root is a ConstraintLayout, and exposes its two buttons
 * and two text views. The inflate overloads produce the root and hand it to bind. bind looks up
 * the four views by ID and builds the binding only when all are present. Otherwise it throws with
 * the resource name of the first absent ID.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class DialogReview2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dialogReview2LaterBtn;

  @NonNull
  public final Button dialogReview2RateBtn;

  @NonNull
  public final TextView dialogReview2Text;

  @NonNull
  public final TextView dialogReview2Title;

  private DialogReview2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button dialogReview2LaterBtn, @NonNull Button dialogReview2RateBtn,
      @NonNull TextView dialogReview2Text, @NonNull TextView dialogReview2Title) {
    this.rootView = rootView;
    this.dialogReview2LaterBtn = dialogReview2LaterBtn;
    this.dialogReview2RateBtn = dialogReview2RateBtn;
    this.dialogReview2Text = dialogReview2Text;
    this.dialogReview2Title = dialogReview2Title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReview2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes yield no layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. A non-null parent only shapes the root's layout
    // params here.
    View root = inflater.inflate(R.layout.dialog_review_2, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here, before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReview2Binding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.dialog_review_2_later_btn;
      Button dialogReview2LaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogReview2LaterBtn == null) {
        break missingId;
      }

      id = R.id.dialog_review_2_rate_btn;
      Button dialogReview2RateBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogReview2RateBtn == null) {
        break missingId;
      }

      id = R.id.dialog_review_2_text;
      TextView dialogReview2Text = ViewBindings.findChildViewById(rootView, id);
      if (dialogReview2Text == null) {
        break missingId;
      }

      id = R.id.dialog_review_2_title;
      TextView dialogReview2Title = ViewBindings.findChildViewById(rootView, id);
      if (dialogReview2Title == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout.
      return new DialogReview2Binding((ConstraintLayout) rootView, dialogReview2LaterBtn,
          dialogReview2RateBtn, dialogReview2Text, dialogReview2Title);
    }
    // Example: if both buttons exist but dialog_review_2_text does not, id holds
    // R.id.dialog_review_2_text at the break, and the message ends in id/dialog_review_2_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
